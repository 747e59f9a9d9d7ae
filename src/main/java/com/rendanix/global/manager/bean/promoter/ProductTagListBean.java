/*
 * Response wrapper whose data reuses the ProductTags type nested in GoodsListBean instead of
 * declaring its own.
 */
package com.rendanix.global.manager.bean.promoter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;

public class ProductTagListBean extends ResponseBean {

    public GoodsListBean.ProductTags data;
}
