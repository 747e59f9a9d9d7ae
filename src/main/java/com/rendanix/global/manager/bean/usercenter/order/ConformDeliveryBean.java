/*
 * Wraps a nested result whose boolean sits at data.data beside a msg; a missing flag reads as
 * false.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class ConformDeliveryBean extends ResponseBean implements Serializable {


    public Data data;

    public class Data {
        public boolean data;
        public String msg;
    }

}
