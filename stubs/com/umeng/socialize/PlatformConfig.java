package com.umeng.socialize;

/**
 * Stand-in for Umeng Share (social share and login), written for this project: the SDK is not
 * served by any registry, and its platforms (WeChat, QQ, Weibo) are not installed here.
 * The platforms' app ids; there is no platform here to register them with.
 */
public class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
