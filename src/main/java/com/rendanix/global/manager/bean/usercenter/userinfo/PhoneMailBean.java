/*
 * Response shape carrying a time value and a nested entity with an email address and a mobile
 * number.
 */
package com.rendanix.global.manager.bean.usercenter.userinfo;

import com.rendanix.global.manager.bean.ResponseBean;

public class PhoneMailBean extends ResponseBean {

    public int time;
    public DataEntity data;

    public static class DataEntity {

        public String email;
        public String mobile;
    }
}
