/*
 * Reads data as an object with msg and code, both strings, matched by field name.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;

//订单取消
public class OrderCancelBean extends ResponseBean {
    public OrderCancelBeanData data;

    public class OrderCancelBeanData {
        public String msg;
        public String code;
    }

}
