/*
 * Base for most responses here. It maps the top-level code, msg, tmessage and _error object, and
 * adds success and tokenMiss flags.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WDResponseBean implements Serializable {

    @SerializedName(value = "tmessage")
    public String tmessage;

    @SerializedName(value = "_error")
    public ResponseError error;

    @SerializedName(value = "code")
    public String code;

    @SerializedName(value = "msg")
    public String msg;

    /**
     * Not annotated, so Gson matches the JSON key success by field name; both flags start false
     * when built in code.
     */
    public boolean success = false;
    //异地登录
    public boolean tokenMiss = false;

    /**
     * Error body whose data is read as a string, so an object value there makes Gson fail the
     * parse.
     */
    public class ResponseError implements Serializable {
        @SerializedName(value = "msg")
        public String msg;

        @SerializedName(value = "appcode")
        public String appcode;

        @SerializedName(value = "data")
        public String data;
    }
}
