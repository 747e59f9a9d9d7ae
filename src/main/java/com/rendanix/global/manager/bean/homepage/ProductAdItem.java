/*
 * Gson model of one advertised product. It extends ResponseBean, so each item also accepts the
 * envelope fields, and several numeric values arrive as Strings.
 */
package com.rendanix.global.manager.bean.homepage;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.PreSellVoBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductAdItem extends ResponseBean implements Serializable {
    private static final long serialVersionUID = 6500977941089159715L;
    
    @SerializedName("productId")
    public String productId;
    
    @SerializedName("goodsId")
    public String goodsId;
    
    @SerializedName("goodsStatus")
    public int goodsStatus;
    
    @SerializedName("productName")
    public String productName;
    
    /**
     * payPrice, mkPrice, store, realStore and price are Strings, so any arithmetic needs parsing
     * first; HomeProductBean keeps price as a long.
     */
    @SerializedName("payPrice")
    public String payPrice;
    
    /**
     * payNum is a long here, while the ranking beans hold payNum as an int.
     */
    @SerializedName("payNum")
    public long payNum;
    
    @SerializedName("mkPrice")
    public String mkPrice;
    
    @SerializedName("store")
    public String store;
    
    @SerializedName("realStore")
    public String realStore;
    
    @SerializedName("productImg")
    public String productImg;
    
    @SerializedName("warmTagImg")
    public String warmTagImg;
    
    /**
     * 原币价格,单位分
     */
    @SerializedName("price")
    public String price;
    
    /**
     * crossedPrice and unCrosedPrice are longs although price is a String, so comparing them
     * requires parsing price first.
     */
    @SerializedName("crossedPrice")
    public long crossedPrice;
    
    @SerializedName("unCrosedPrice")
    public long unCrosedPrice;
    
    @SerializedName("imageUrl")
    public String imageUrl;
    
    /**
     * Uses the full ProductLabelBean, not the two-field label classes of the seckill ranking
     * beans.
     */
    @SerializedName("umpLabelVo")
    public ProductLabelBean umpLabelVo;
    
    @SerializedName("flagXsqg")
    public boolean flagXsqg;
    
    @SerializedName("presellFlag")
    public boolean presellFlag;
    
    @SerializedName("preSellVo")
    public PreSellVoBean preSellVo;
    
    //新人价显示标识
    @SerializedName("showNewUserPrice")
    public boolean showNewUserPrice;
    
    //老人价显示标识
    @SerializedName("showOldUserPrice")
    public boolean showOldUserPrice;
}
