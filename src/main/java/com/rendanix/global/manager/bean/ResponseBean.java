package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseBean implements Serializable {
    @SerializedName("msg")
    public String msg;
    @SerializedName("code")
    public String code;
    /**
     * A tip from the server that the screens show as a toast, whatever the code.
     */
    @SerializedName("tmessage")
    public String tmessage;
    /**
     * The error object of a failed answer; its msg is the text to show.
     */
    @SerializedName("error")
    public ResponseBean error;
    /**
     * These fields have no annotation, so they are read from the keys success and tokenMiss. If a
     * key is missing, the field stays false.
     */
    public boolean success = false;
    public boolean tokenMiss = false;
}
