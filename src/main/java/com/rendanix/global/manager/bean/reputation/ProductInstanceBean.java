/*
 * Describes one product inside reputation responses; ProductDetailBean and ReputationBean both
 * embed it. Every field except the list is a string, ids, both prices, the stock count and the
 * marketable flag included, so numeric or boolean checks need parsing first. productImages is one
 * string, while joinPublicPraiseList is a list of strings.
 */
package com.rendanix.global.manager.bean.reputation;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductInstanceBean extends ResponseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;
    /**
     * Each annotation repeats its field name, which pins the JSON key even if the field is
     * renamed.
     */
    @SerializedName("goodsId")
    public String goodsId; 
    @SerializedName("productId")
    public String productId; 
    @SerializedName("productName")
    public String productName; 
    @SerializedName("productTitle")
    public String productTitle; 
    @SerializedName("uncrossPrice")
    public String uncrossPrice; 
    @SerializedName("crossPrice")
    public String crossPrice; 
    @SerializedName("productLabel")
    public String productLabel; 
    @SerializedName("productImages")
    public String productImages; 
    @SerializedName("marketable")
    public String marketable; //上下架标记 true 为 上架 fase 为 下架
    @SerializedName("storeCount")
    public String storeCount; 
    @SerializedName("joinPublicPraiseList")
    public ArrayList<String> joinPublicPraiseList;
    @SerializedName("buyType")
    public String buyType;

}
