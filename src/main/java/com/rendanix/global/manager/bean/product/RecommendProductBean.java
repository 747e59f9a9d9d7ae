/*
 * Recommendation response: data holds three product lists, brandLike, catLike and guessYouLike,
 * plus a top-level int time. The three item classes have identical field sets, each with its own
 * nested UmpLabelVoBean, yet they are unrelated types, so a change to one must be repeated in the
 * other two to keep them alike, and display code cannot take all three without a conversion. All
 * nested classes are static, so each can be built without an enclosing instance. Every field
 * carries an explicit @SerializedName equal to its Java name.
 */
package com.rendanix.global.manager.bean.product;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendProductBean extends ResponseBean{

    /**
     * data is null when the payload omits it; each list inside is also null, not empty, when its
     * key is absent.
     */
    @SerializedName("data")
    public DataBean data;
    /**
     * Top-level int; a value above 2,147,483,647 in the payload fails to parse instead of
     * wrapping.
     */
    @SerializedName("time")
    public int time;

    /**
     * Groups the three lists by the key each arrives under; nothing here merges them or removes
     * items present in more than one list.
     */
    public static class DataBean {
        @SerializedName("brandLike")
        public List<BrandLikeBean> brandLike;
        @SerializedName("catLike")
        public List<CatLikeBean> catLike;
        @SerializedName("guessYouLike")
        public List<GuessYouLikeBean> guessYouLike;

        /**
         * One recommended product entry; primitive fields read 0 or false when missing, while
         * String and Object fields read null.
         */
        public static class BrandLikeBean {

            /**
             * activityStartTime and activityEndTime are longs, wide enough for millisecond
             * timestamps, while startTime and endTime further down are untyped Object fields.
             */
            @SerializedName("activityEndTime")
            public long activityEndTime;
            @SerializedName("activityId")
            public String activityId;
            @SerializedName("activityName")
            public String activityName;
            @SerializedName("activityStartTime")
            public long activityStartTime;
            /**
             * Object fields take whatever JSON type arrives: with Gson's default mapping a number
             * becomes a Double, an object a Map, an array a List and text a String, so 12 reads
             * back as 12.0 and callers must check the type before casting.
             */
            @SerializedName("barCode")
            public Object barCode;
            @SerializedName("bn")
            public Object bn;
            @SerializedName("bpmAdId")
            public Object bpmAdId;
            @SerializedName("brandId")
            public Object brandId;
            /**
             * Primitive boolean: the JSON must be true or false, or a string such as "true"; a 0
             * or 1 here fails to parse.
             */
            @SerializedName("canShop")
            public boolean canShop;
            @SerializedName("commentCount")
            public int commentCount;
            @SerializedName("countryFlag")
            public Object countryFlag;
            /**
             * crossedPrice, mkPrice, payPrice, price and unCrosedPrice are ints with no unit
             * stated here; a whole-number value such as 1999.0 still parses, but 19.99 fails.
             */
            @SerializedName("crossedPrice")
            public int crossedPrice;
            @SerializedName("endTime")
            public Object endTime;
            @SerializedName("flagXsqg")
            public boolean flagXsqg;
            @SerializedName("goodsExplain")
            public Object goodsExplain;
            /**
             * goodsId and productId are longs, unlike activityId, which is a String.
             */
            @SerializedName("goodsId")
            public long goodsId;
            @SerializedName("goodsStatus")
            public int goodsStatus;
            @SerializedName("groupTag")
            public Object groupTag;
            /**
             * hasPhysicalShop is an int, not a boolean, so a true or false in the payload fails to
             * parse; compare it as a number.
             */
            @SerializedName("hasPhysicalShop")
            public int hasPhysicalShop;
            @SerializedName("imageKey")
            public String imageKey;
            @SerializedName("imageUrl")
            public String imageUrl;
            /**
             * imgHeight and imgWidth are Strings: a numeric JSON value is kept as its text, e.g.
             * 750 reads as "750", so layout code must parse them before using them as sizes.
             */
            @SerializedName("imgHeight")
            public String imgHeight;
            @SerializedName("imgWidth")
            public String imgWidth;
            /**
             * marketable is text too, so a flag sent as a number or boolean arrives in string
             * form, such as "1" or "true".
             */
            @SerializedName("marketable")
            public String marketable;
            @SerializedName("mkPrice")
            public int mkPrice;
            @SerializedName("originImg")
            public String originImg;
            /**
             * payNum, praiseCount, saleCount, commentCount, realStore and store are ints, each 0
             * when absent, so a 0 cannot tell a missing count from a real zero.
             */
            @SerializedName("payNum")
            public int payNum;
            @SerializedName("payPrice")
            public int payPrice;
            /**
             * Latitude and longitude are Objects, so numeric coordinates arrive as Doubles and
             * text coordinates as Strings.
             */
            @SerializedName("physicalShopLatitude")
            public Object physicalShopLatitude;
            @SerializedName("physicalShopLongitude")
            public Object physicalShopLongitude;
            @SerializedName("praiseCount")
            public int praiseCount;
            @SerializedName("price")
            public int price;
            @SerializedName("produceCountry")
            public Object produceCountry;
            @SerializedName("productId")
            public long productId;
            @SerializedName("productName")
            public String productName;
            @SerializedName("productType")
            public int productType;
            @SerializedName("promotionActivities")
            public Object promotionActivities;
            @SerializedName("realStore")
            public int realStore;
            @SerializedName("saleCount")
            public int saleCount;
            @SerializedName("salePoint")
            public Object salePoint;
            /**
             * secKill and flagXsqg are separate booleans; nothing here ties them together or
             * checks them against secKillActivityId.
             */
            @SerializedName("secKill")
            public boolean secKill;
            @SerializedName("secKillActivityId")
            public Object secKillActivityId;
            @SerializedName("shopMobile")
            public Object shopMobile;
            @SerializedName("shopType")
            public int shopType;
            /**
             * showNewUserPrice and showOldUserPrice are independent, so both may be true, or both
             * false, at once.
             */
            @SerializedName("showNewUserPrice")
            public boolean showNewUserPrice;
            @SerializedName("showOldUserPrice")
            public boolean showOldUserPrice;
            @SerializedName("sort")
            public int sort;
            @SerializedName("startTime")
            public Object startTime;
            @SerializedName("store")
            public int store;
            /**
             * sysDate is a long read as sent; nothing here compares it with the activity times.
             */
            @SerializedName("sysDate")
            public long sysDate;
            /**
             * umpLabelVo is null when absent; its nested type belongs to BrandLikeBean only.
             */
            @SerializedName("umpLabelVo")
            public UmpLabelVoBean umpLabelVo;
            @SerializedName("unCrosedPrice")
            public int unCrosedPrice;
            @SerializedName("warmTagImg")
            public Object warmTagImg;

            /**
             * Label settings where only labelType and umpLabelType are typed ints; every other
             * field is an Object whose runtime type follows the payload, e.g. isShow could arrive
             * as a Boolean, a Double or a String.
             */
            public static class UmpLabelVoBean {

                @SerializedName("appImageKey")
                public Object appImageKey;
                @SerializedName("bgColor")
                public Object bgColor;
                @SerializedName("imageKey")
                public Object imageKey;
                @SerializedName("isShow")
                public Object isShow;
                @SerializedName("labelName")
                public Object labelName;
                /**
                 * labelType and umpLabelType both read 0 when missing, so 0 cannot tell an absent
                 * label type from one sent as 0.
                 */
                @SerializedName("labelType")
                public int labelType;
                @SerializedName("location")
                public Object location;
                @SerializedName("remark")
                public Object remark;
                @SerializedName("targetId")
                public Object targetId;
                @SerializedName("transparency")
                public Object transparency;
                @SerializedName("umpLabelType")
                public int umpLabelType;
                @SerializedName("wordColor")
                public Object wordColor;
            }
        }

        /**
         * Same fields and JSON keys as BrandLikeBean, so one payload item can be read into either
         * class; the notes on BrandLikeBean's fields hold here unchanged.
         */
        public static class CatLikeBean {

            @SerializedName("activityEndTime")
            public long activityEndTime;
            @SerializedName("activityId")
            public String activityId;
            @SerializedName("activityName")
            public String activityName;
            @SerializedName("activityStartTime")
            public long activityStartTime;
            @SerializedName("barCode")
            public Object barCode;
            @SerializedName("bn")
            public Object bn;
            @SerializedName("bpmAdId")
            public Object bpmAdId;
            @SerializedName("brandId")
            public Object brandId;
            @SerializedName("canShop")
            public boolean canShop;
            @SerializedName("commentCount")
            public int commentCount;
            @SerializedName("countryFlag")
            public Object countryFlag;
            @SerializedName("crossedPrice")
            public int crossedPrice;
            @SerializedName("endTime")
            public Object endTime;
            @SerializedName("flagXsqg")
            public boolean flagXsqg;
            @SerializedName("goodsExplain")
            public Object goodsExplain;
            @SerializedName("goodsId")
            public long goodsId;
            @SerializedName("goodsStatus")
            public int goodsStatus;
            @SerializedName("groupTag")
            public Object groupTag;
            @SerializedName("hasPhysicalShop")
            public int hasPhysicalShop;
            @SerializedName("imageKey")
            public String imageKey;
            @SerializedName("imageUrl")
            public String imageUrl;
            @SerializedName("imgHeight")
            public String imgHeight;
            @SerializedName("imgWidth")
            public String imgWidth;
            @SerializedName("marketable")
            public String marketable;
            @SerializedName("mkPrice")
            public int mkPrice;
            @SerializedName("originImg")
            public String originImg;
            @SerializedName("payNum")
            public int payNum;
            @SerializedName("payPrice")
            public int payPrice;
            @SerializedName("physicalShopLatitude")
            public Object physicalShopLatitude;
            @SerializedName("physicalShopLongitude")
            public Object physicalShopLongitude;
            @SerializedName("praiseCount")
            public int praiseCount;
            @SerializedName("price")
            public int price;
            @SerializedName("produceCountry")
            public Object produceCountry;
            @SerializedName("productId")
            public long productId;
            @SerializedName("productName")
            public String productName;
            @SerializedName("productType")
            public int productType;
            @SerializedName("promotionActivities")
            public Object promotionActivities;
            @SerializedName("realStore")
            public int realStore;
            @SerializedName("saleCount")
            public int saleCount;
            /**
             * salePoint, goodsExplain and promotionActivities are Objects, so a list of activities
             * arrives as a List of Maps rather than as typed entries.
             */
            @SerializedName("salePoint")
            public Object salePoint;
            @SerializedName("secKill")
            public boolean secKill;
            @SerializedName("secKillActivityId")
            public Object secKillActivityId;
            @SerializedName("shopMobile")
            public Object shopMobile;
            @SerializedName("shopType")
            public int shopType;
            @SerializedName("showNewUserPrice")
            public boolean showNewUserPrice;
            @SerializedName("showOldUserPrice")
            public boolean showOldUserPrice;
            @SerializedName("sort")
            public int sort;
            @SerializedName("startTime")
            public Object startTime;
            @SerializedName("store")
            public int store;
            @SerializedName("sysDate")
            public long sysDate;
            /**
             * This umpLabelVo is typed CatLikeBean.UmpLabelVoBean, a different class from
             * BrandLikeBean's even though both share the name and keys.
             */
            @SerializedName("umpLabelVo")
            public UmpLabelVoBean umpLabelVo;
            @SerializedName("unCrosedPrice")
            public int unCrosedPrice;
            @SerializedName("warmTagImg")
            public Object warmTagImg;

            /**
             * CatLikeBean's own label type; code that formats labels from several lists needs one
             * path per nested type, or a copy into a shared form.
             */
            public static class UmpLabelVoBean {

                @SerializedName("appImageKey")
                public Object appImageKey;
                @SerializedName("bgColor")
                public Object bgColor;
                @SerializedName("imageKey")
                public Object imageKey;
                @SerializedName("isShow")
                public Object isShow;
                @SerializedName("labelName")
                public Object labelName;
                @SerializedName("labelType")
                public int labelType;
                @SerializedName("location")
                public Object location;
                @SerializedName("remark")
                public Object remark;
                @SerializedName("targetId")
                public Object targetId;
                @SerializedName("transparency")
                public Object transparency;
                @SerializedName("umpLabelType")
                public int umpLabelType;
                @SerializedName("wordColor")
                public Object wordColor;
            }
        }

        /**
         * Third copy of the same item layout, filled from the guessYouLike key.
         */
        public static class GuessYouLikeBean {

            @SerializedName("activityEndTime")
            public long activityEndTime;
            @SerializedName("activityId")
            public String activityId;
            @SerializedName("activityName")
            public String activityName;
            @SerializedName("activityStartTime")
            public long activityStartTime;
            /**
             * barCode and bn are Objects; a long numeric code sent as a number arrives as a Double
             * and may lose digits beyond about 15 significant figures, while one sent as text
             * keeps them all.
             */
            @SerializedName("barCode")
            public Object barCode;
            @SerializedName("bn")
            public Object bn;
            @SerializedName("bpmAdId")
            public Object bpmAdId;
            @SerializedName("brandId")
            public Object brandId;
            @SerializedName("canShop")
            public boolean canShop;
            @SerializedName("commentCount")
            public int commentCount;
            @SerializedName("countryFlag")
            public Object countryFlag;
            @SerializedName("crossedPrice")
            public int crossedPrice;
            @SerializedName("endTime")
            public Object endTime;
            @SerializedName("flagXsqg")
            public boolean flagXsqg;
            @SerializedName("goodsExplain")
            public Object goodsExplain;
            @SerializedName("goodsId")
            public long goodsId;
            @SerializedName("goodsStatus")
            public int goodsStatus;
            @SerializedName("groupTag")
            public Object groupTag;
            @SerializedName("hasPhysicalShop")
            public int hasPhysicalShop;
            @SerializedName("imageKey")
            public String imageKey;
            @SerializedName("imageUrl")
            public String imageUrl;
            @SerializedName("imgHeight")
            public String imgHeight;
            @SerializedName("imgWidth")
            public String imgWidth;
            @SerializedName("marketable")
            public String marketable;
            @SerializedName("mkPrice")
            public int mkPrice;
            @SerializedName("originImg")
            public String originImg;
            @SerializedName("payNum")
            public int payNum;
            @SerializedName("payPrice")
            public int payPrice;
            @SerializedName("physicalShopLatitude")
            public Object physicalShopLatitude;
            @SerializedName("physicalShopLongitude")
            public Object physicalShopLongitude;
            @SerializedName("praiseCount")
            public int praiseCount;
            /**
             * price is an int, so with Gson a value above 2,147,483,647 or one with a fraction
             * makes the whole response fail to parse, not only this item.
             */
            @SerializedName("price")
            public int price;
            @SerializedName("produceCountry")
            public Object produceCountry;
            /**
             * productId is a long, so ids beyond the int range, e.g. 3,000,000,000, still parse
             * here.
             */
            @SerializedName("productId")
            public long productId;
            @SerializedName("productName")
            public String productName;
            @SerializedName("productType")
            public int productType;
            @SerializedName("promotionActivities")
            public Object promotionActivities;
            @SerializedName("realStore")
            public int realStore;
            @SerializedName("saleCount")
            public int saleCount;
            @SerializedName("salePoint")
            public Object salePoint;
            @SerializedName("secKill")
            public boolean secKill;
            @SerializedName("secKillActivityId")
            public Object secKillActivityId;
            @SerializedName("shopMobile")
            public Object shopMobile;
            @SerializedName("shopType")
            public int shopType;
            @SerializedName("showNewUserPrice")
            public boolean showNewUserPrice;
            @SerializedName("showOldUserPrice")
            public boolean showOldUserPrice;
            @SerializedName("sort")
            public int sort;
            @SerializedName("startTime")
            public Object startTime;
            @SerializedName("store")
            public int store;
            @SerializedName("sysDate")
            public long sysDate;
            @SerializedName("umpLabelVo")
            public UmpLabelVoBean umpLabelVo;
            @SerializedName("unCrosedPrice")
            public int unCrosedPrice;
            @SerializedName("warmTagImg")
            public Object warmTagImg;

            /**
             * Third UmpLabelVoBean, nested under GuessYouLikeBean; its twelve fields mirror the
             * other two.
             */
            public static class UmpLabelVoBean {

                @SerializedName("appImageKey")
                public Object appImageKey;
                @SerializedName("bgColor")
                public Object bgColor;
                @SerializedName("imageKey")
                public Object imageKey;
                @SerializedName("isShow")
                public Object isShow;
                @SerializedName("labelName")
                public Object labelName;
                @SerializedName("labelType")
                public int labelType;
                @SerializedName("location")
                public Object location;
                @SerializedName("remark")
                public Object remark;
                @SerializedName("targetId")
                public Object targetId;
                @SerializedName("transparency")
                public Object transparency;
                @SerializedName("umpLabelType")
                public int umpLabelType;
                /**
                 * wordColor and bgColor are Objects, so a text value arrives as a String and a
                 * numeric one as a Double, which a caller must handle before use.
                 */
                @SerializedName("wordColor")
                public Object wordColor;
            }
        }
    }
}
