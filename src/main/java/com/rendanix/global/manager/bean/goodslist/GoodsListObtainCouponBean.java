/*
 * Holds a reply whose data carries only a boolean flag and a message string.
 */
package com.rendanix.global.manager.bean.goodslist;

import com.rendanix.global.manager.bean.ResponseBean;

public class GoodsListObtainCouponBean extends ResponseBean{

    public Data data;

    public class Data{
        public boolean flag;
        public String msg;
    }
}
