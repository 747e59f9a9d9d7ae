/*
 * Carries share settings (target platform, text, type and extra key/value params) through one
 * process-wide instance, from where a share is set up to the code that reads them later. Values
 * stay until they are overwritten or until clear() drops the params and the instance.
 */
package com.rendanix.global.manager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享时用
 */

public final class ShareManager {

    private static volatile ShareManager instance;

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    private ShareManager() {
    }

    // 平台信息
    private SHARE_MEDIA platform;

    private String shareText;

    private int shareType;

    private Map<String, String> params;

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public Map<String, String> getParams() {
        // This never returns null: with no params set it returns a new empty HashMap, and entries
        // put into that map are not kept.
        return params == null ? new HashMap<String, String>() : params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * The stored map itself is emptied, so any caller still holding it sees it empty. Platform,
     * text and type are not reset on this object, but later getInstance() calls get a new instance
     * with default values.
     */
    public void clear() {
        if (params != null) {
            params.clear();
        }
        params = null;
        instance = null;
    }
}
