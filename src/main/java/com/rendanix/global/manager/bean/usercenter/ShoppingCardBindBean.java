package com.rendanix.global.manager.bean.usercenter;

import com.google.gson.annotations.SerializedName;
import com.rendanix.global.manager.bean.ResponseBean;

/**
 * Answer of binding a shopping card: data.code 0 means bound, data.message is the text to show.
 */
public class ShoppingCardBindBean extends ResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("code")
        private int codeX;
        private String message;

        public int getCodeX() {
            return codeX;
        }

        public String getMessage() {
            return message;
        }
    }
}
