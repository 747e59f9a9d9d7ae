/*
 * Batch shelf-status response whose data is another instance of this same class, so the nested
 * object has the same inherited code and msg and its own data field.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @describe 批量上下架
 */
public class WDMicroShopGoodsStatusChangeBatchBean extends WDResponseBean implements Serializable {


    @SerializedName(value = "data")
    public WDMicroShopGoodsStatusChangeBatchBean data;
}
