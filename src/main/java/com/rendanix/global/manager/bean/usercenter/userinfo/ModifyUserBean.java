/*
 * Wraps the answer to a profile change in two layers. The outer data (DataBeanX) holds the
 * service's code and message. Its own data (DataBean) holds the status that tells whether the
 * change was refused.
 */
package com.rendanix.global.manager.bean.usercenter.userinfo;

import com.google.gson.annotations.SerializedName;
import com.rendanix.global.manager.bean.ResponseBean;

/**
 * Answer of a profile change (nickname, signature, head image...). data.data.status 1 or 2 means
 * refused, with data.message as the reason.
 */
public class ModifyUserBean extends ResponseBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * The JSON key code is read into codeX through Gson's SerializedName.
         */
        @SerializedName("code")
        private int codeX;
        private String message;
        private DataBean data;

        public int getCodeX() {
            return codeX;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private int status;

            public int getStatus() {
                return status;
            }
        }
    }
}
