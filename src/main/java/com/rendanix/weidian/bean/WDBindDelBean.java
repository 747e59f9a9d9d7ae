/*
 * Response to removing a binding. Its data holds a code and message of its own, separate from the
 * inherited top-level code and msg.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WDBindDelBean extends WDResponseBean {

    @SerializedName(value = "data")
    public UnBind data;

    public class UnBind implements Serializable {
        public String code;
        public String msg;
    }
}
