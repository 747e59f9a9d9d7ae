/*
 * Gson maps a goods-list response onto this bean, with "data" becoming a flat product list and
 * "groupdata" a list of product groups, beside the fields inherited from ResponseBean.
 */
package com.rendanix.global.manager.bean.goodslist;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.HomeRecommedProductBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewGoodsListBean extends ResponseBean {
    /**
     * Keep this fixed so existing serialized instances still match the class.
     */
    private static final long serialVersionUID = 6500977941089159715L;

    @SerializedName("data")
    public ArrayList<HomeRecommedProductBean> productsArray;//商品组

    /**
     * Each inner list is one group, and either field stays null when its key is missing from the
     * JSON.
     */
    @SerializedName("groupdata")
    public ArrayList<ArrayList<HomeProductBean>> groupProductsArray;//合并的商品组

}
