/*
 * Shop-home list item carrying a goods group, or flagged by isTitle or isDivide instead.
 */
package com.rendanix.global.manager.bean.product.shop;

import com.rendanix.global.manager.bean.goodslist.GoodsListBean;

import java.util.ArrayList;

public class ShopHomeGoodList extends ShopHomeBaseBean {

    public boolean isTitle;//是否是标题
    public ArrayList<GoodsListBean.GoodsBean> goodsGroup;
    public boolean isDivide;//是否是每个元素的分割线

}
