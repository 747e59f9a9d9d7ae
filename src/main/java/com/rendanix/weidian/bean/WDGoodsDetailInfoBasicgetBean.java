/*
 * Basic product detail response. data is one large DataBean describing the goods and its product,
 * shop, brand, prices, stock, promotions, comments, praise and SKU options, and the nested classes
 * below model its lists. time sits beside data at the top level. Fields typed Object or List<?>
 * have no fixed model and keep whatever JSON shape arrives.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 商品基本信息
 */
public class WDGoodsDetailInfoBasicgetBean extends WDResponseBean implements Serializable {

    @SerializedName(value = "data")
    public DataBean data;
    /**
     * Top-level time value, read as a long alongside the inherited code and msg.
     */
    public long time;

    public class DataBean {
        public long goodsId;
        public long productId;
        public String goodsSf;
        public String xfrap;
        public String zzrap;
        public String exciseDiscount;
        /**
         * A double, like crossedPrice, so fractional values parse here, unlike in the long price
         * fields below.
         */
        public double unCrossedPrice;
        public String ressf;
        public String goodsrap;
        public double crossedPrice;
        /**
         * Declared as Object, so Gson fills it with a map, list, Double, String or Boolean; check
         * the runtime type before casting.
         */
        public Object skuMap;
        public String grrap;
        /**
         * Object as well, so a numeric count arrives as a Double, not an int.
         */
        public Object canBuyNum;
        public String expressDesc;
        public long activityStartDate;
        public String priceYuan;
        public String longro;
        public String productImageUrl;
        public long storeTotalNum;
        public long productType;
        public long commentCount;
        public boolean supportDelivery;
        public String productSpecText;
        public long shopId;
        public String shopLogo;
        public String brand;
        /**
         * Nested brand object; brand above is the plain string form.
         */
        public BrandObjBean brandObj;
        /**
         * A long, so a payload value with a fraction, such as 12.5, makes Gson fail the whole
         * parse, while crossedPrice and unCrossedPrice accept it.
         */
        public long price;
        public long mkPrice;
        public String salePoint;
        public long saleCount;
        public String microUrl;
        public boolean marketable;
        public String buyButtonTips;
        public boolean skillSfCross;
        public boolean seckillActity;
        public String type1;
        public String brief;
        public long activityEndDate;
        public Object actityId;
        public String warehouseAddress;
        public String grossWeight;
        /**
         * goodsImages and productImages share the same key-and-URL shape but use the separate
         * classes GoodsImagesBean and ProductImagesBean.
         */
        public List<GoodsImagesBean> goodsImages;
        public Object combPackage;
        public long sysDate;
        public Object type2;
        public String countryFlag;
        public boolean dutyFree;
        public Object dutyType;
        public long praiseCount;
        public Object orderDate;
        public Object goodsPackage;
        public String address;
        public double commission;
        public double commissionRate;
        public Object unitSize;
        public String goodsImageUrl;
        public String payPrice;
        public String payPriceYuan;
        public String goodsBn;
        public String goodsName;
        public long goodsStatus;
        public String productName;
        public String shopName;
        public Object orderId;
        public Object favoriteList;
        public long store;
        public String settingid;
        public List<GoodsTipBean> goodsTip;
        public List<CommentsBean> comments;
        public List<ProductImagesBean> productImages;
        public boolean hasBuy;
        public String produceCountry;
        public List<PromotionActivitiesBean> promotionActivities;
        public String salePolong;
        /**
         * List<?> keeps each element in Gson's generic form.
         */
        public List<?> conpList;
        public boolean isPraise;
        public String prductIds;
        public String goodsExplain;
        public Object goodsBizName;
        public String customerUrl;
        public List<PraiseMembsBean> praiseMembs;
        public String sfDisplay;
        public List<?> productSpecs;
        public String vatDiscount;
        public Object allTopic;
        public Object selectTopic;
        /**
         * SKU dimensions: each SkuNamesBean lists its ValuesBean options.
         */
        public List<SkuNamesBean> skuNames;
        /**
         * Video entries use WDVideoVo, a type defined outside this response.
         */
        public List<WDVideoVo> videoList;
    }

    public class GoodsImagesBean {

        public String imageKey;
        public String imageUrl;

    }

    public class GoodsTipBean {

        public long sortId;
        public String tipTitle;
        public String titContent;

    }

    public class CommentsBean {

        public String disabled;
        public boolean customerService;
        public Object selectTopics;
        public String comment;
        public Object productId;
        public boolean isPraise;
        public String profileImgUrl;
        public long commentId;
        public String commentTimeDistanceNew;
        public long commentTime;
        public long memberId;
        public String commentTimeDistance;
        public String nickName;
        /**
         * Object here, while WDMemberProductCommentAllListBean models a reply as ReplyForBean.
         */
        public Object replyFor;
        /**
         * A String here, while the comment list bean reads hasOrder as a boolean.
         */
        public String hasOrder;
        public long countPraise;
        public boolean isPrimePraise;
        public List<String> imgUrlList;
        public List<String> imgUrlHDList;
        public List<?> labels;
        public List<?> topics;

    }

    public class ProductImagesBean {

        public String imageKey;
        public String imageUrl;

    }

    public class PromotionActivitiesBean {

        public String gift;
        public String text;
        public String ad;
        public String price;
        /**
         * priceCent is numeric, while price above is text.
         */
        public long priceCent;
        public long endTime;
        public String type;
        public String name;
        public Object tips;
        public String actId;
        public long toolLevel;
        /**
         * Extra display data; only a special-price logo URL is modelled.
         */
        public ExtrasBean extras;
        /**
         * List<?> of gifts, beside the single gift string above.
         */
        public List<?> gifts;
    }

    public class ExtrasBean {

        public String specialPriceLogoUrl;

    }

    public class PraiseMembsBean {

        public String memberHeadUrl;
        public String memberName;
        public long memberId;
        public long productId;

    }

    public class SkuNamesBean {

        public String id;
        public String name;
        public List<ValuesBean> values;

    }

    public class ValuesBean {

        public String text;
        /**
         * checked and disable are separate flags, so an option can be both marked and disabled at
         * once.
         */
        public boolean checked;
        public boolean disable;
        public String name;
        public String id;

    }

    public class BrandObjBean {

        public String brandName;
        public long goodsCount;
        public String brandId;
        public String brandLogo;
        public String brandDescribe;

    }
}
