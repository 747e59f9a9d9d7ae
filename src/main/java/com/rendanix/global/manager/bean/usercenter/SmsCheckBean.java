/*
 * Maps a check reply whose data holds a string and a requireCaptcha flag, bound by field name.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;

/**
 * 说明: 滑动验证
 */
public class SmsCheckBean extends ResponseBean {
    public Data data;

    public class Data {
        public String data;
        public boolean requireCaptcha;


    }

}
