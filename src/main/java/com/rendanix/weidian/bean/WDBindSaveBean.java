/*
 * Response to saving a binding. Its data returns its own code and msg plus a bindId for the saved
 * binding.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WDBindSaveBean extends WDResponseBean {

    @SerializedName(value = "data")
    public Data data;


    public class Data implements Serializable {
        public String code;
        public String msg;
        public String bindId;
    }
}
