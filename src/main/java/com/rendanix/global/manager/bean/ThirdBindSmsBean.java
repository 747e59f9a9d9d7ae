/*
 * Holds the SMS step response for third-party binding as three Strings: success, msg and
 * sessionId.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

public class ThirdBindSmsBean extends ResponseBean {

    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("sessionId")
    public String sessionId;
}
