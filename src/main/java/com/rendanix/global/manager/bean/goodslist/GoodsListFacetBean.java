/*
 * Wraps a single GoodsListBean.Facet as the data of a response.
 */
package com.rendanix.global.manager.bean.goodslist;

import com.rendanix.global.manager.bean.ResponseBean;

public class GoodsListFacetBean extends ResponseBean{
    public GoodsListBean.Facet data;
}
