/*
 * Models a response whose JSON "data" value is a plain string, which the annotation binds to the
 * paykey field.
 */
package com.rendanix.global.manager.bean.pay;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayKeyBean extends ResponseBean implements Serializable{

    @SerializedName("data")
    public String paykey;

    public class Data {
        public String code;
        public String msg;
        public String paykey;
    }
}
