/*
 * Holds one coupon's id, name, amounts, type and tips as data; amount is an int while conAmount is
 * a long.
 */
package com.rendanix.global.manager.bean.goodslist;

import com.rendanix.global.manager.bean.ResponseBean;

public class SimpleCouponBean extends ResponseBean{
    public Data data;
    

    public class Data {
        public String couponId;
        public String name;
        public int amount;
        public int type;
        public String typeName;
        public String info;
        public long conAmount;
        public boolean plat;
        public String conAmountTips;
    }
}
