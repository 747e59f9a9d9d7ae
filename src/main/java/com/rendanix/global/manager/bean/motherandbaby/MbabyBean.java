/*
 * Gson response model for a mother-and-baby page. The data object splits into four arrays: chars
 * entries, single ads, multi ads and products. Each array is a list of one of the nested classes
 * below, and each class binds its fields to JSON keys through SerializedName. MbabyProductBean is
 * a second response shape whose data is a bare product array instead of that object. Every nested
 * class is a non-static inner class. Creating one in code therefore needs an enclosing MbabyBean
 * instance, and Java serialization of one also writes the enclosing instance.
 */
package com.rendanix.global.manager.bean.motherandbaby;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.homepage.HomeLabelBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MbabyBean extends ResponseBean implements Serializable {

    private static final long serialVersionUID = -2849059859968394169L;

    /**
     * Holds the whole page payload; the four lists inside it may each be absent from the JSON and
     * then stay null.
     */
    @SerializedName("data")
    public Data data;

    /**
     * Entry of the chars array, pointing at an ad target, a product or an activity, with its own
     * seckill flag.
     */
    public class MbabyChars implements Serializable {

        @SerializedName("id")
        public String id;
        @SerializedName("activityId")
        public String activityId;
        @SerializedName("adName")
        public String adName;
        @SerializedName("adImg")
        public String adImg;
        @SerializedName("adUrl")
        public String adUrl;
        @SerializedName("pointType")
        public String pointType;
        @SerializedName("productId")
        public String productId;
        @SerializedName("searchWords")
        public String searchWords;
        @SerializedName("isNav")
        public String isNav;

        /**
         * Primitive boolean, so a missing key leaves it false.
         */
        @SerializedName("secKill")
        public boolean secKill;

    }

    /**
     * Single ad entry from adsOne. Its begin and end times and its image width and height arrive
     * as strings and are kept unparsed.
     */
    public class MbabyAds implements Serializable {

        @SerializedName("id")
        public String id;
        @SerializedName("adName")
        public String adName;
        @SerializedName("adImg")
        public String adImg;
        @SerializedName("adUrl")
        public String adUrl;
        @SerializedName("pointType")
        public String pointType;
        @SerializedName("searchWords")
        public String searchWords;
        @SerializedName("beginTime")
        public String beginTime;
        @SerializedName("endTime")
        public String endTime;
        @SerializedName("isNav")
        public String isNav;
        @SerializedName("imgWidth")
        public String imgWidth;
        @SerializedName("imgHeight")
        public String imgHeight;


    }

    /**
     * Multi ad entry from adsMore; it carries the same fields as MbabyAds plus a list of further
     * entries of its own type.
     */
    public class MbabyTwoAds implements Serializable {

        @SerializedName("id")
        public String id;
        @SerializedName("adName")
        public String adName;
        @SerializedName("adImg")
        public String adImg;
        @SerializedName("adUrl")
        public String adUrl;
        @SerializedName("pointType")
        public String pointType;
        @SerializedName("searchWords")
        public String searchWords;
        @SerializedName("beginTime")
        public String beginTime;
        @SerializedName("endTime")
        public String endTime;
        @SerializedName("isNav")
        public String isNav;
        /**
         * Nested entries share this class, so the tree can go to any depth the JSON gives; a leaf
         * entry may have this list null.
         */
        @SerializedName("list")
        public ArrayList<MbabyTwoAds> list;
        @SerializedName("imgWidth")
        public String imgWidth;
        @SerializedName("imgHeight")
        public String imgHeight;
    }

    /**
     * Product entry from the products array. Unlike HomeRecommedProductBean it keeps activity
     * times and sysDate as strings, and praise and comment counts as ints.
     */
    public class MbabyProducts implements Serializable {

        @SerializedName("productId")
        public String productId;
        @SerializedName("goodsId")
        public String goodsId;
        @SerializedName("productName")
        public String productName;
        @SerializedName("price")
        public float price;
        @SerializedName("payPrice")
        public float payPrice;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("secKillActivityId")
        public String secKillActivityId;
        @SerializedName("secKill")
        public boolean secKill;
        @SerializedName("brandId")
        public String brandId;
        /**
         * JSON key bn is stored as proBn.
         */
        @SerializedName("bn")
        public String proBn;
        @SerializedName("barCode")
        public String barCode;
        @SerializedName("marketable")
        public String marketable;
        @SerializedName("mkPrice")
        public float mkPrice;
        @SerializedName("activityId")
        public String activityId;
        @SerializedName("activityStartTime")
        public String activityStartTime;
        @SerializedName("activityEndTime")
        public String activityEndTime;
        @SerializedName("activityName")
        public String activityName;
        @SerializedName("produceCountry")
        public String produceCountry;
        @SerializedName("goodsExplain")
        public String goodsExplain;
        @SerializedName("countryFlag")
        public String countryFlag;
        @SerializedName("praiseCount")
        public int praiseCount;
        @SerializedName("commentCount")
        public int commentCount;
        @SerializedName("imageKey")
        public String imageKey;
        @SerializedName("crossedPrice")
        public float crossedPrice;
        @SerializedName("unCrosedPrice")
        public float unCrosedPrice;
        @SerializedName("store")
        public int store;
        @SerializedName("productType")
        public int productType;
        @SerializedName("realStore")
        public int realStore;
        /**
         * Preset to -1; a value present in the JSON replaces it.
         */
        @SerializedName("goodsStatus")
        public int goodsStatus = -1;
        @SerializedName("sysDate")
        public String sysDate;
        @SerializedName("imgWidth")
        public String imgWidth;
        @SerializedName("imgHeight")
        public String imgHeight;

        @SerializedName("umpLabelVo")
        public HomeLabelBean umpLabelVo;

        @SerializedName("salePoint")
        public String salePoint;
    }

    /**
     * JSON keys differ from field names here: adsMore fills twoAds and adsOne fills ads.
     */
    public class Data implements Serializable {

        @SerializedName("chars")
        public ArrayList<MbabyChars> chars;

        @SerializedName("adsMore")
        public ArrayList<MbabyTwoAds> twoAds;

        @SerializedName("adsOne")
        public ArrayList<MbabyAds> ads;

        // 商品
        @SerializedName("products")
        public ArrayList<MbabyProducts> products;
    }

    /**
     * Alternate response whose data key is a plain array of products rather than a Data object; it
     * reuses MbabyProducts for each element.
     */
    public class MbabyProductBean extends ResponseBean implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("data")
        public ArrayList<MbabyProducts> dataList;

    }

}
