/*
 * Holds the session a login answer returns: data is a DataBean carrying the member id, level id,
 * access token and secret. These are read only through getters, since the class declares no
 * setters.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;

/**
 * Answer of the one-tap (carrier) login: the session of the member it logged in.
 */
public class LoginShanYanResponseBean extends ResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * memberId is a primitive long, so an answer without it reads as 0 rather than null.
         */
        private long memberId;
        private String memberLvId;
        private String accessToken;
        private String secret;

        public long getMemberId() {
            return memberId;
        }

        public String getMemberLvId() {
            return memberLvId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getSecret() {
            return secret;
        }
    }
}
