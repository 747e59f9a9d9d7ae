package com.rendanix.umeng.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享状态回调
 */
public interface ShareCallback {
    /**
     * 开始分享
     * @param platform 分享平台名称
     */
    void onShareStart(String platform);

    /**
     * 分享成功回调
     * @param platform 分享平台
     */
    void onShareSuccess(SHARE_MEDIA platform);

    /**
     * 分享失败回调
     */
    void onShareError();

    /**
     * 分享取消回调
     */
    void onCancel();
}
