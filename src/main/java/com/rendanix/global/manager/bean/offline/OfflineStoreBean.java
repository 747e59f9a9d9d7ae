/*
 * Response wrapping a single ShopGroupBean store record under data, with an int time beside it.
 */
package com.rendanix.global.manager.bean.offline;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public class OfflineStoreBean extends ResponseBean{

    @SerializedName("time")
    public int time;
    @SerializedName("data")
    public ShopGroupBean data;
}
