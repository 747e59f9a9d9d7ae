/*
 * Maps the unbind reply; its data fields are package-private, so only classes in this package can
 * read them.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;

public class UnbindWeChatBean extends ResponseBean {

    public Data data;

    public class Data {
        int code;
        String msg;

    }

}
