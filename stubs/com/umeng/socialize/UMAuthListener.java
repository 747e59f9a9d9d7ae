package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Stand-in for Umeng Share (social share and login), written for this project: the SDK is not
 * served by any registry, and its platforms (WeChat, QQ, Weibo) are not installed here.
 * Hears the result of a sign-in (authorisation or user info) on a platform.
 */
public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
