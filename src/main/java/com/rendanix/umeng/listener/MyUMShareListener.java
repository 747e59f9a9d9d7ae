/*
 * Receives Umeng share events for one share action. onStart turns the platform into a text label
 * for the callback. Success, error and cancel each show a toast, recycle the shared bitmap, then
 * notify the callback and clear the listener held by ShareManager. Once any of these three has
 * run, the ShareContent bitmap can no longer be drawn.
 */
package com.rendanix.umeng.listener;

import android.app.Activity;

import com.rendanix.tools.AppInitializer;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public final class MyUMShareListener implements UMShareListener {

    private ShareContent shareContent;

    private Activity activity;
    /**
     * May be null; in that case no callback is invoked and ShareManager's listener is not cleared.
     */
    private ShareCallback callback; //分享结果状态回调

    /**
     * Controls only the success toast; error and cancel always show a message.
     */
    private boolean showResultToast = false; //是否显示分享结果

    public MyUMShareListener(ShareContent shareContent, Activity activity, ShareCallback callback) {
        this.shareContent = shareContent;
        this.activity = activity;
        this.callback = callback;
    }

    public MyUMShareListener(ShareContent shareContent, Activity activity, ShareCallback callback, boolean showResultToast) {
        this.shareContent = shareContent;
        this.activity = activity;
        this.callback = callback;
        this.showResultToast = showResultToast;
    }

    //分享开始的回调
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if(callback != null){
            // Any platform other than the five listed below reaches the callback as an empty
            // string.
            String platform = "";
            if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                platform = "WECHAT";
            } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
                platform = "WECHATCIRCLE";
            } else if (SHARE_MEDIA.SINA.equals(share_media)) {
                platform = "WEIBO";
            } else if (SHARE_MEDIA.QQ.equals(share_media)) {
                platform = "QQ";
            } else if (SHARE_MEDIA.QZONE.equals(share_media)) {
                platform = "QZONE";
            }
            callback.onShareStart(platform);
        }
    }

    //分享成功的回调
    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (showResultToast) {
            showToast("分享成功");
        }

        // The bitmap is recycled before the callback runs, so the callback must not use it.
        recycleShareImage();

        if (callback != null) {
            callback.onShareSuccess(platform);
            // Only the path with a callback clears ShareManager's listener.
            ShareManager.getInstance().setShareListener(null);
        }
    }

    private void showToast(String message) {
        // When the activity is missing or finishing, the toast goes through the application
        // context so the message is still shown.
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.show(activity, message);
        } else {
            ToastUtils.show(AppInitializer.getContext(), message);
        }
    }

    //分享失败的回调
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // Only a missing app gets a specific message; for example, an error from an installed QQ
        // falls through to the final generic branch.
        if (SHARE_MEDIA.SINA.equals(platform) && !isAppInstalled(platform)) {
            showToast("分享失败,未安装新浪");
        } else if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
            if (!isAppInstalled(platform)) {
                showToast("分享失败,未安装微信");
            } else {
                ToastUtils.show(AppInitializer.getContext(), "分享失败");
                showToast("分享失败");
            }
        } else if ((SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) && !isAppInstalled(platform)) {
            showToast("分享失败,未安装QQ");
        } else {
            ToastUtils.show(AppInitializer.getContext(), "分享失败");
            showToast("分享失败");
        }

        recycleShareImage();

        if (callback != null) {
            callback.onShareError();
            ShareManager.getInstance().setShareListener(null);
        }
    }

    //分享取消的回调
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        //分享取消后提示
        ToastUtils.show(AppInitializer.getContext(), "分享取消");
        showToast("分享取消");

        recycleShareImage();

        if (callback != null) {
            callback.onCancel();
            ShareManager.getInstance().setShareListener(null);
        }
    }

    private void recycleShareImage(){
        // The isRecycled check keeps a second recycle harmless if more than one finishing callback
        // fires.
        if(shareContent != null && shareContent.getBitmap() != null && !shareContent.getBitmap().isRecycled()){
            shareContent.getBitmap().recycle();
        }
    }

    /**
     * 判断是否安装该应用
     *
     * @return 是否已安装
     */
    private boolean isAppInstalled(SHARE_MEDIA shareMed) {
        return UMShareAPI.get(AppInitializer.getContext()).isInstall(activity, shareMed);
    }
}
