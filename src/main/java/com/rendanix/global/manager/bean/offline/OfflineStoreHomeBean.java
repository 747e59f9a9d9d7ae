/*
 * Response for a store's home page, bundling everything under one DataBean: an ad, a featured
 * activity with its products, a notice, a list of activities, recommended products, an interior
 * image URL, and category and service lists. The nested types are static classes, so each can be
 * created without an enclosing instance, and most of them implement Serializable. Several fields
 * are typed Object, so their JSON values arrive untyped and need a check before use.
 */
package com.rendanix.global.manager.bean.offline;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.PreSellVoBean;

import java.io.Serializable;
import java.util.List;

public class OfflineStoreHomeBean extends ResponseBean implements Serializable {

    public int time;
    public DataBean data;

    public static class DataBean implements Serializable {
        public ShopAdConfigBean shopAdConfig;
        public ActivityBean activity;
        public NoticeBean notice;
        /**
         * Holds lighter ActivityListBean entries, while activity above is the single one that
         * carries products and a time window.
         */
        public List<ActivityListBean> activityList;
        public List<RecommendProductsBean> recommendProducts;
        /**
         * The only DataBean member that is a plain string; the others are nested types or lists of
         * them.
         */
        public String shopInnerImg;
        public List<CategoryListBean> categoryList;
        public List<ServerListBean> serverList;

        /**
         * All four fields, including id, are strings, so nothing here parses them as numbers.
         */
        public static class ShopAdConfigBean implements Serializable {
            public String id;
            public String skipType;
            public String skipParam;
            public String adImgUrl;
        }

        /**
         * Featured activity: the same fields as ActivityListBean plus startTime, endTime and a
         * productList of items priced with crossed and uncrossed values.
         */
        public static class ActivityBean implements Serializable {
            public int id;
            public int activityId;
            public int toolId;
            public int shopId;
            public String shopName;
            public String toolName;
            public String activityName;

            /**
             * isHide and del are held as ints, not booleans, so callers compare them with numeric
             * values.
             */
            public int isHide;
            public int del;
            public long createTime;
            public long updateTime;
            public long startTime; //活动开始日期
            public long endTime;   //活动结束日期

            public List<ProductListBean> productList;

            /**
             * One product of the featured activity; goodsImage and goodsImageUrl are separate
             * strings, and both are kept.
             */
            public static class ProductListBean implements Serializable {
                public long goodsId;
                public long productId;
                public String goodsName;
                public String goodsImage;
                public String goodsImageUrl;
                public long unCrossedPrice;
                /**
                 * crossedPrice and unCrossedPrice are both longs and held side by side.
                 */
                public long crossedPrice;
                public String activityName;
                public String activityText;
                /**
                 * showOldUserPrice and showNewUserPrice are independent flags; nothing here stops
                 * both being true.
                 */
                public boolean showOldUserPrice;
                public boolean showNewUserPrice;
            }
        }

        /**
         * sort and iconUrl are typed Object here, while ServerListBean holds the same names as int
         * and String.
         */
        public static class NoticeBean implements Serializable {
            public int id;
            public String name;
            public int type;
            public String content;
            public Object sort;
            public Object iconUrl;
            public int del;
            public long createTime;
            public long updateTime;
        }

        /**
         * Activity entry without the time window or products that ActivityBean carries.
         */
        public static class ActivityListBean implements Serializable {
            public int id;
            public int activityId;
            public int toolId;
            public int shopId;
            public String toolName;
            public String activityName;
            public int isHide;
            public int del;
            public long createTime;
            public long updateTime;
            public String shopName;
        }

        /**
         * Recommended product with pricing, stock, sales counts, activity window, presale and
         * label data. Prices come in several forms: price and mkPrice as int, crossedPrice and
         * unCrosedPrice as long, and payPrice as Object.
         */
        public static class RecommendProductsBean implements Serializable {
            public String activityId;
            public long productId;
            public long goodsId;
            public int goodsStatus;
            public String productName;
            public Object salePoint;
            public Object brandId;
            public int shopId;
            public int shopType;
            public String marketable;
            public Object goodsExplain;
            public int price;
            public int mkPrice;
            public long crossedPrice;
            public long unCrosedPrice;
            public int store;
            public String imageKey;
            public long startTime;
            public long endTime;
            public int commentCount;
            public int payNum;
            public int saleCount;
            public int praiseCount;
            public Object hasPhysicalShop;
            public Object physicalShopLongitude;
            public Object physicalShopLatitude;
            public boolean secKill;
            public Object shopMobile;
            public boolean isZiYin;
            public Object groupTag;
            public int realStore;
            public boolean putawayTag;
            public String imageUrl;
            public String originImg;
            /**
             * imgWidth and imgHeight are strings, so layout code must parse them before using them
             * as sizes.
             */
            public String imgWidth;
            public String imgHeight;
            public int productType;
            public String activityName;
            /**
             * activityStartTime and activityEndTime are kept apart from startTime and endTime
             * above; all four are longs.
             */
            public long activityStartTime;
            public long activityEndTime;
            public boolean showOldUserPrice;
            public boolean showNewUserPrice;
            public int sort;
            public Object secKillActivityId;
            public String warmTagImg;
            public Object promotionActivities;
            public Object payPrice;
            public boolean canShop;
            public long sysDate;
            /**
             * presellFlag is its own boolean, next to the PreSellVoBean details in preSellVo.
             */
            public boolean presellFlag;
            public PreSellVoBean preSellVo;
            public boolean flagXsqg;
            public Object produceCountry;
            public Object bpmAdId;
            public Object bn;
            public Object barCode;
            public Object countryFlag;
            public UmpLabelVoBean umpLabelVo;


            /**
             * Label attached to a recommended product; apart from appImageKey and location as
             * strings and labelType and umpLabelType as ints, every field is typed Object.
             */
            public static class UmpLabelVoBean {
                public String appImageKey;
                public Object bgColor;
                public Object imageKey;
                public Object isShow;
                public Object labelName;
                public int labelType;
                public String location;
                public Object remark;
                public Object targetId;
                public Object transparency;
                public int umpLabelType;
                public Object wordColor;
            }
        }

        /**
         * Category record carrying parentId and catPath next to its own catId, plus isLeaf,
         * isHidden and disabled flags and numeric type and targetType codes.
         */
        public static class CategoryListBean implements Serializable {
            public int catId;
            public String catName;
            public int parentId;
            public int catSort;
            public boolean isLeaf;
            public String catPath;
            public String imageKey;
            public String linkUrl;
            public boolean isHidden;
            public boolean disabled;
            /**
             * created and modified are long values, named differently from createTime and
             * updateTime in the sibling types.
             */
            public long created;
            public long modified;
            public Object reserved;
            public int type;
            public Object remark;
            public int showCount;
            public int targetType;
            public boolean updatedParentId;
        }

        /**
         * Service entry with the same fields as NoticeBean, but sort is an int and iconUrl a
         * String instead of Object.
         */
        public static class ServerListBean implements Serializable {
            public int id;
            public String name;
            public int type;
            public String content;
            public String iconUrl;
            public int sort;
            public int del;
            public long createTime;
            public long updateTime;
        }
    }
}
