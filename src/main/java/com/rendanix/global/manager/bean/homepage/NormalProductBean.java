/*
 * Home-page product response that can carry data in two places: the "data" object with article and
 * product lists, and a top-level "productsArray" beside it.
 */
package com.rendanix.global.manager.bean.homepage;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页普通商品
 */
public class NormalProductBean extends ResponseBean implements Serializable {
    private static final long serialVersionUID = 6500977941089159715L;
    
    @SerializedName("data")
    public DataBean data;

    @SerializedName("productsArray")
    public ArrayList<HomeRecommedProductBean> productsArray;
    
    /**
     * Static nested, so Gson creates DataBean without an outer NormalProductBean.
     */
    public static class DataBean {
    
        @SerializedName("articleList")
        public List<HomeArticleListBean> articleList;
        
        @SerializedName("productList")
        public List<HomeProductBean> productList;
    }
}
