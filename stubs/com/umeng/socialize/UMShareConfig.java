package com.umeng.socialize;

/**
 * Stand-in for Umeng Share (social share and login), written for this project: the SDK is not
 * served by any registry, and its platforms (WeChat, QQ, Weibo) are not installed here.
 * Share and sign-in options; there is no platform here to apply them to.
 */
public class UMShareConfig {

    public void setSinaAuthType(int type) {
    }

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }

    public void isOpenShareEditActivity(boolean open) {
    }
}
