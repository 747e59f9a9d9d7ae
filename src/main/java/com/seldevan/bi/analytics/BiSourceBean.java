/*
 * A Serializable holder for a source or channel record, made of string fields with getters and
 * setters, plus four constant key names kept beside it.
 */
package com.seldevan.bi.analytics;

import java.io.Serializable;

public class BiSourceBean implements Serializable {
    /**
     * Constant key names for channel track, active code, channel track token and shop id values;
     * this class does not use them itself.
     */
    public static final String CHANNEL_TRACK_KEY = "channelTrack";
    public static final String ACTIVE_CODE_KEY = "activeCode";
    public static final String CHANNEL_TRACK_TK_KEY = "channelTrackTk";
    public static final String FR_SHOP_ID_KEY = "frShopId";
    private String channelName;
    private String actId;
    private String url;
    private String key;
    private String kid;
    private String extra1;
    private String extra2;
    private String extra3;

    public String getChannelName() {
        return this.channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKid() {
        return this.kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActId() {
        return this.actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getExtra1() {
        return this.extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return this.extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    @Override
    public String toString() {
        // Prints only channelName, actId, url, key and kid, under snake_case labels, so the extra
        // fields never show in this text.
        return "BISourceBean{channel_name='" + this.channelName + '\'' + ", act_id='" + this.actId + '\'' + ", url='" + this.url + '\'' + ", key='" + this.key + '\'' + ", kid='" + this.kid + '\'' + '}';
    }
}
