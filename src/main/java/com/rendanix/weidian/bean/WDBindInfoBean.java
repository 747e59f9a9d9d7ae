/*
 * Lists the third-party bindings already made. Each BindItem ties a bindId and a platformId to a
 * shopId and carries that account's openId, unionId, access token, nickname and avatar.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 第三方已经绑定信息接口
 */
public class WDBindInfoBean extends WDResponseBean implements Serializable {

    @SerializedName(value = "data")
    public ArrayList<BindItem> data;


    /**
     * Static nested class, so items can be created without an enclosing response.
     */
    public static class BindItem implements Serializable {
        public String nickName;
        public String bindId;
        public String platformId;
        public String openId;
        public String shopId;
        public String headImg;
        public String unionId;
        public String accessToken;
    }
}
