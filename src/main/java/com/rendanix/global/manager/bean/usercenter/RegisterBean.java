package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;

/**
 * Answer of registering: data.result tells whether the account was made; otherwise data.message
 * says why, and data.captchaImageUrl carries a new captcha when one is asked for.
 */
public class RegisterBean extends ResponseBean {

    public Data data;

    public class Data {
        public boolean result;
        public String message;
        public String captchaImageUrl;
    }
}
