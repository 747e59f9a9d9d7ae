/*
 * Maps the WeChat update reply, whose data holds code and msg as strings; code is a String here,
 * unlike the int in UnbindWeChatBean.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public class UpdateWechatBean extends ResponseBean {
    public Data data;

    public class Data {
        @SerializedName("code")
        public String code;
        @SerializedName("msg")
        public String msg;


    }
}
