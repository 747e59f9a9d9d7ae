/*
 * Parses the featured makeup page with Gson. The outer "data" key holds a Data page with its own
 * inner "data" list of MakeUpFeaturesBean, plus count, pageNumber and size for paging.
 */
package com.rendanix.global.manager.bean.makeup;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 彩妆精选 数据解析Bean
 */

public class MakeUpFeaturesBeanList extends ResponseBean implements Serializable {

    @SerializedName("data")
    public Data data;

    /**
     * Fixed serialization id, so Java serialization compatibility is checked against this value.
     */
    private static final long serialVersionUID = -2849059859968394169L;

    public class MakeUpFeaturesBean implements Serializable {
        @SerializedName("praiseCount")
        public int praiseCount;
        @SerializedName("img")
        public String img;
        @SerializedName("favoriteCount")
        public int favoriteCount;
        @SerializedName("seriesId")
        public String seriesId;
        @SerializedName("sort")
        public String sort;
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;
        @SerializedName("id")
        public String id;
        @SerializedName("type")
        public String type;
    }

    /**
     * Page wrapper. Both this class and the outer bean use the key "data", so the items are read
     * through data.data.
     */
    public class Data implements Serializable {
        @SerializedName("data")
        public ArrayList<MakeUpFeaturesBean> data;
        @SerializedName("count")
        public int count;
        @SerializedName("pageNumber")
        public int pageNumber;
        @SerializedName("size")
        public int size;
    }
}
