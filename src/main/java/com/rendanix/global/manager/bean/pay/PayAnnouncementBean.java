/*
 * Models a response whose data is a list of announcements, each with a title and an info text;
 * both are null when absent.
 */
package com.rendanix.global.manager.bean.pay;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PayAnnouncementBean extends ResponseBean {
    public ArrayList<Data> data;
   public class Data{
        @SerializedName("title")
        public String title;
       @SerializedName("info")
        public String info;
    }
}
