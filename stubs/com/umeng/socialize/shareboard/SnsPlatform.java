package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng Share (social share and login), written for this project: the SDK is not
 * served by any registry, and its platforms (WeChat, QQ, Weibo) are not installed here.
 * One entry of the share board.
 */
public class SnsPlatform {
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }
}
