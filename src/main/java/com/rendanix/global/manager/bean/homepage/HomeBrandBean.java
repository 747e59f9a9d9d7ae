/*
 * Describes a brand block on the home page: an ad with image, name, link and ids, plus brandList
 * of BranBean entries for the brands shown.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeBrandBean extends HomeBaseBean implements Serializable {
    /**
     * adImg : /group1/M00/00/03/rBCoyFYH5OmAYLnEAAHmEYeB7Ck797.png
     * adName : 小广告
     * pointType : 1
     * brandId : 0
     * catId : 0
     * productId :
     */
    @SerializedName("adImg")
    public String adImg;
    @SerializedName("adName")
    public String adName;
    @SerializedName("adUrl")
    public String adUrl;
    @SerializedName("pointType")
    public String pointType;
    @SerializedName("brandId")
    public String brandId;

    /**
     * catId, subcatId, productId and searchWords have no annotation, so their keys are the field
     * names.
     */
    public String catId;
    public String subcatId;

    public String productId;
    public String searchWords;
    @SerializedName("brandList")
    public List<BranBean> brandList;

    /**
     * Static nested, so it can be built without a HomeBrandBean; sort is an int here, while
     * several other beans here keep sort as a String.
     */
    public static class BranBean implements Serializable {
        /**
         * sort : 1
         * brandId : 0
         * brandName : ly
         * brandImg : /group1/M00/00/03/rBCoyFYH5OuARATgAANlRo6rvMg065.png
         */
        @SerializedName("sort")
        public int sort;
        @SerializedName("brandId")
        public String brandId;
        @SerializedName("brandName")
        public String brandName;
        @SerializedName("brandImg")
        public String brandImg;
        @SerializedName("configName")
        public String configName;

        @SerializedName("imgWidth")
        public String imgWidth;

        @SerializedName("imgHeight")
        public String imgHeight;
    }
}
