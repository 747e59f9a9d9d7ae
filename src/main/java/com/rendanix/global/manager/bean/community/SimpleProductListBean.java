/*
 * Carries a product list directly in data as GoodsListBean.GoodsBean entries, plus a time value,
 * in a ResponseBean.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;

import java.util.List;

/**
 * describe 相关商品的父分类的相关级联的bean类
 */

public class SimpleProductListBean extends ResponseBean {

    public int time;
    public List<GoodsListBean.GoodsBean> data;


}
