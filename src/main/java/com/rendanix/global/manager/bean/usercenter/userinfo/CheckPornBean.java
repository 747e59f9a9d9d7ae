/*
 * Response shape holding a nested Data object with an integer code, an integer data value and a
 * message.
 */
package com.rendanix.global.manager.bean.usercenter.userinfo;

import com.rendanix.global.manager.bean.ResponseBean;

public class CheckPornBean extends ResponseBean {
    public Data data;

    public class Data {
        public int code;
        public int data;
        public String msg;

    }
}
