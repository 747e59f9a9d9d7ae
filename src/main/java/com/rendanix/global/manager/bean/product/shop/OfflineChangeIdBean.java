/*
 * ResponseBean whose data object carries a single productId string, mapped by plain field name.
 */
package com.rendanix.global.manager.bean.product.shop;

import com.rendanix.global.manager.bean.ResponseBean;

/**
 * 商品详情与实体店铺号切换
 */

public class OfflineChangeIdBean extends ResponseBean {

    public Data data;

    public class Data {
        public String productId;
    }
}
