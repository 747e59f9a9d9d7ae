package com.rendanix.global.manager.bean.cart;

/**
 * 塑料袋信息
 */

public class PlasticBagVosBean extends NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean {
    /**
     * 规格文字，形如 "规格:大号;"
     */
    public String specText;

}
