/*
 * A single internal promo code as read by Gson: amounts, type and typeValue, the code string, the
 * scheme id and name, and the ids of the products it covers.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 内购码(红包)
 */
public class InternalPromoCodeBean implements Serializable {

    @SerializedName("totalAmount")
    public int totalAmount;
    @SerializedName("discountAmount")
    public int discountAmount;
    @SerializedName("amount")
    public int amount;
    @SerializedName("type")
    public int type;
    @SerializedName("typeValue")
    public int typeValue;
    @SerializedName("internalPromoCode")
    public String internalPromoCode;
    @SerializedName("id")
    public int id;
    @SerializedName("internalPromoSchemeId")
    public int internalPromoSchemeId;
    @SerializedName("internalPromoSchemeName")
    public String internalPromoSchemeName;
    /**
     * Holds a list of Long product ids rather than product objects.
     */
    @SerializedName("promotionProducts")
    public List<Long> promotionProducts;

}
