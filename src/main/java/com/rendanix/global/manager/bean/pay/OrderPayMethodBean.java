/*
 * Models a response whose data is a list of payment methods, each reduced to an integer code, a
 * display name and an icon URL.
 */
package com.rendanix.global.manager.bean.pay;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderPayMethodBean extends ResponseBean implements Serializable {
    public ArrayList<Data> data;
   public class Data{
        @SerializedName("code")
        public int code;
        @SerializedName("name")
        public String name;
        @SerializedName("iconUrl")
        public String iconUrl;
    }
}
