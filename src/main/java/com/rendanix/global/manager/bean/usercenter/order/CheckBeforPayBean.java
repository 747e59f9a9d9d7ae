/*
 * Wraps a nested result: the outer data object holds its own boolean data plus a code and msg, so
 * the flag is read as data.data.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

//支付前检测服务器端订单
public class CheckBeforPayBean extends ResponseBean implements Serializable {


    public Data data;

    public class Data {
        public boolean data;
        public int code;
        public String msg;
    }


}
