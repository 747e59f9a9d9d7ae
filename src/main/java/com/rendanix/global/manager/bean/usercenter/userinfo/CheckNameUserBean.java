package com.rendanix.global.manager.bean.usercenter.userinfo;

import com.google.gson.annotations.SerializedName;
import com.rendanix.global.manager.bean.ResponseBean;

/**
 * Answer of checking a new account name: data.code 0 means it may be used, otherwise data.message
 * says why not.
 */
public class CheckNameUserBean extends ResponseBean {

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
