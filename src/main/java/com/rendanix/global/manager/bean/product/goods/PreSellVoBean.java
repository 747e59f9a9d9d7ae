/*
 * Holds presale terms: deposit and presale start and end times, an express time, shown price,
 * limit and real values, deposit settings and a balance amount.
 */
package com.rendanix.global.manager.bean.product.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreSellVoBean implements Serializable {


    /**
     * depositEndDate : 1478232413000
     * expressDate : 0
     * showPrice : 7500
     * presellStartDate : 1478232280000
     * presellEndDate : 1478232413000
     * limitValue : 1000
     * depositStartDate : 1478232258000
     * realValue : 1000
     * depositInt : 1
     * depositRate : 10
     * depositRefund : 2
     */

    @SerializedName("depositEndDate")
    public long depositEndDate;
    @SerializedName("expressDate")
    public long expressDate;
    /**
     * Boxed Integer, so it is null when not set, unlike the primitive ints, which default to 0;
     * unboxing null throws NullPointerException.
     */
    @SerializedName("showPrice")
    public Integer showPrice;
    @SerializedName("presellStartDate")
    public long presellStartDate;
    @SerializedName("presellEndDate")
    public long presellEndDate;
    @SerializedName("limitValue")
    public int limitValue;
    @SerializedName("depositStartDate")
    public long depositStartDate;
    @SerializedName("realValue")
    public int realValue;
    @SerializedName("depositInt")
    public int depositInt;
    @SerializedName("depositRate")
    public int depositRate;
    @SerializedName("depositRefund")
    public int depositRefund;

    /**
     * Not annotated; Gson falls back to the field name balanceAmount as the key.
     */
    public long balanceAmount;
}
