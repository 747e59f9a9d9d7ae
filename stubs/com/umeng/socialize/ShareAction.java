package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Umeng Share (social share and login), written for this project: the SDK is not
 * served by any registry, and its platforms (WeChat, QQ, Weibo) are not installed here.
 * A share answers, through its callback's error path, that the target app is not installed. The
 * share board has no platform to offer, so open() shows none and its callback hears the same about
 * the first listed platform.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private final List<BaseMediaObject> media = new ArrayList<>();
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media.add(media);
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList.clear();
        displayList.addAll(Arrays.asList(platforms));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void share() {
        notInstalled(platform);
    }

    public void open() {
        if (!displayList.isEmpty()) {
            notInstalled(displayList.get(0));
        }
    }

    private void notInstalled(SHARE_MEDIA target) {
        if (callback != null) {
            callback.onError(target, new Throwable(UMShareAPI.notInstalledMessage(target)));
        }
    }
}
