/*
 * Models a response whose data carries one amount, a long that stays 0 when absent.
 */
package com.rendanix.global.manager.bean.pay;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class ShareCouponBean extends ResponseBean{
    public Data data;

    public class Data implements Serializable{
        public long amount;
    }
}
