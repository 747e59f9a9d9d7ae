package com.rendanix.global.manager.bean.cart;

/**
 * 塑料袋信息
 */

public class PlasticBagVosBean extends NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean {

}
