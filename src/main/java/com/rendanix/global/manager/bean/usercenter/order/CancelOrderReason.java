/*
 * Reads data as an object with an aftersaleType code, a list of tips and a list of reason strings,
 * each matched by field name.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

//取消订单原因
public class CancelOrderReason extends ResponseBean implements Serializable {

    public Data data;

    public class Data {
        public int aftersaleType;
        public List<String> tips;
        public List<String> reasons;
    }


}
