/*
 * Response listing physical stores grouped by city: each DataBean has a city name and its
 * ShopGroupBean stores. cityNamePinyin and isCheck carry no SerializedName, so Gson maps them by
 * field name only if the JSON has keys spelled that way.
 */
package com.rendanix.global.manager.bean.offline;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OfflineAllStoreBean extends ResponseBean implements Serializable{

    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        @SerializedName("cityName")
        public String cityName;
        @SerializedName("shopGroup")
        public List<ShopGroupBean> shopGroup;
        public String cityNamePinyin;
        public boolean isCheck;
    }
}
