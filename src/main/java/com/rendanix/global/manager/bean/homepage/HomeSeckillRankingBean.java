/*
 * Gson model of a home section that pairs a sales ranking list with one seckill block. The ranking
 * items and the seckill products use two separate nested classes with the same fields, and each
 * has its own label class. Because the copies are independent, a field added to one is not read
 * into the other. None of the nested classes declares a serialVersionUID, so any field change
 * alters the computed value and old serialized copies stop loading.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeSeckillRankingBean extends HomeBaseBean implements Serializable {


    /**
     * Gson fills List fields with an ArrayList, which is Serializable, so the ranking list goes
     * through Java serialization together with the bean.
     */
    @SerializedName("rankingList")
    public List<RankingListBean> rankingList;
    @SerializedName("seckill")
    public SeckillBean seckill;

    /**
     * Static nested, so Gson and other code can create it without an outer HomeSeckillRankingBean.
     */
    public static class RankingListBean implements Serializable {

        /**
         * goodsId and productId are longs here, but HomeProductBean and ProductAdItem keep
         * productId as a String, so ids need converting when passed between them.
         */
        @SerializedName("goodsId")
        public long goodsId;
        @SerializedName("productId")
        public long productId;
        @SerializedName("imageKey")
        public String imageKey;
        @SerializedName("productName")
        public String productName;
        /**
         * price is an int here but a long in HomeProductBean, so values above 2147483647 cannot be
         * held in this field.
         */
        @SerializedName("price")
        public int price;
        /**
         * saleCount is an int here but a String in HomeProductBean.
         */
        @SerializedName("saleCount")
        public int saleCount;
        @SerializedName("store")
        public int store;

        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("commentCount")
        public int commentCount;
        @SerializedName("praiseCount")
        public int praiseCount;
        @SerializedName("crossedPrice")
        public long crossedPrice;
        @SerializedName("unCrosedPrice")
        public long unCrosedPrice;
        @SerializedName("marketable")
        public String marketable;
        @SerializedName("canShop")
        public boolean canShop;
        /**
         * goodsStatus is a primitive int with no initializer, so a missing key gives 0, not the -1
         * that HomeProductBean starts with.
         */
        @SerializedName("goodsStatus")
        public int goodsStatus;
        /**
         * Its type is the nested UmpLabelVoBeanX, which reads only labelType and umpLabelType, not
         * the fuller ProductLabelBean.
         */
        @SerializedName("umpLabelVo")
        public UmpLabelVoBeanX umpLabelVo;
        @SerializedName("secKill")
        public boolean secKill;

        @SerializedName("flagXsqg")
        public boolean flagXsqg;


        @SerializedName("sort")
        public int sort;
        @SerializedName("activityId")
        public String activityId;
        @SerializedName("payNum")
        public int payNum;
        /**
         * activityStartTime and activityEndTime are longs from the same JSON as sysDate, so they
         * can be compared with it directly, without parsing.
         */
        @SerializedName("activityStartTime")
        public long activityStartTime;
        @SerializedName("activityEndTime")
        public long activityEndTime;
        /**
         * shopId is an int here, while SlidAdv and HomeTitleImgBean carry it as a String.
         */
        @SerializedName("shopId")
        public int shopId;
        @SerializedName("shopType")
        public int shopType;


        @SerializedName("productType")
        public int productType;
        /**
         * mkPrice is an int here but a String in ProductAdItem.
         */
        @SerializedName("mkPrice")
        public int mkPrice;
        @SerializedName("originImg")
        public String originImg;
        @SerializedName("realStore")
        public int realStore;


        @SerializedName("presellFlag")
        public boolean presellFlag;


        @SerializedName("showNewUserPrice")
        public boolean showNewUserPrice;

        //老人价显示标识
        @SerializedName("showOldUserPrice")
        public boolean showOldUserPrice;

        @SerializedName("sysDate")
        public long sysDate;


        @SerializedName("imgWidth")
        public String imgWidth;
        @SerializedName("imgHeight")
        public String imgHeight;


        /**
         * Must stay Serializable because RankingListBean holds it in a field; otherwise
         * serializing a ranking item with umpLabelVo set throws NotSerializableException.
         */
        public static class UmpLabelVoBeanX implements Serializable {
            /**
             * 1:限时抢购
             * 2:预售
             * 3:特卖
             * 4:折扣
             * 5:满减
             * 6:满折
             * 10：满赠
             */
            @SerializedName("labelType")
            public int labelType;
            /**
             * 商品列表标签类型:
             * 1、支持退货
             * 2、及时送
             * 3、正品保证
             * 4、包邮
             * 5、正品授权
             * 6、顺丰包邮
             * 7、秒杀
             */

            @SerializedName("umpLabelType")
            public int umpLabelType;
        }
    }

    /**
     * Holds one seckill window: startTime, endTime and sysTime are longs from the same response,
     * and productList holds its items.
     */
    public static class SeckillBean implements Serializable {

        @SerializedName("startTime")
        public long startTime;
        @SerializedName("endTime")
        public long endTime;
        @SerializedName("sysTime")
        public long sysTime;
        @SerializedName("productList")
        public List<ProductListBean> productList;

        /**
         * Matches RankingListBean field for field apart from the order of sysDate and
         * showOldUserPrice, which does not matter to Gson because keys are matched by name.
         */
        public static class ProductListBean implements Serializable {

            @SerializedName("goodsId")
            public long goodsId;
            @SerializedName("productId")
            public long productId;
            @SerializedName("imageKey")
            public String imageKey;
            @SerializedName("productName")
            public String productName;
            @SerializedName("price")
            public int price;
            @SerializedName("saleCount")
            public int saleCount;
            @SerializedName("store")
            public int store;

            @SerializedName("imageUrl")
            public String imageUrl;
            @SerializedName("commentCount")
            public int commentCount;
            @SerializedName("praiseCount")
            public int praiseCount;
            @SerializedName("crossedPrice")
            public long crossedPrice;
            @SerializedName("unCrosedPrice")
            public long unCrosedPrice;
            @SerializedName("marketable")
            public String marketable;
            @SerializedName("canShop")
            public boolean canShop;
            @SerializedName("goodsStatus")
            public int goodsStatus;
            /**
             * UmpLabelVoBean duplicates RankingListBean.UmpLabelVoBeanX, but they are distinct
             * types, so a label object cannot be assigned from one to the other.
             */
            @SerializedName("umpLabelVo")
            public UmpLabelVoBean umpLabelVo;
            @SerializedName("secKill")
            public boolean secKill;

            @SerializedName("flagXsqg")
            public boolean flagXsqg;


            @SerializedName("sort")
            public int sort;
            @SerializedName("activityId")
            public String activityId;
            @SerializedName("payNum")
            public int payNum;
            @SerializedName("activityStartTime")
            public long activityStartTime;
            @SerializedName("activityEndTime")
            public long activityEndTime;
            @SerializedName("shopId")
            public int shopId;
            @SerializedName("shopType")
            public int shopType;


            @SerializedName("productType")
            public int productType;
            @SerializedName("mkPrice")
            public int mkPrice;
            @SerializedName("originImg")
            public String originImg;
            @SerializedName("realStore")
            public int realStore;


            @SerializedName("presellFlag")
            public boolean presellFlag;


            @SerializedName("showNewUserPrice")
            public boolean showNewUserPrice;


            @SerializedName("sysDate")
            public long sysDate;


            //老人价显示标识
            @SerializedName("showOldUserPrice")
            public boolean showOldUserPrice;


            @SerializedName("imgWidth")
            public String imgWidth;
            @SerializedName("imgHeight")
            public String imgHeight;


            /**
             * Holds the same two codes as UmpLabelVoBeanX and stays Serializable for the same
             * reason, since ProductListBean holds it.
             */
            public static class UmpLabelVoBean implements Serializable {
                /**
                 * 1:限时抢购
                 * 2:预售
                 * 3:特卖
                 * 4:折扣
                 * 5:满减
                 * 6:满折
                 * 10：满赠
                 */
                @SerializedName("labelType")
                public int labelType;
                /**
                 * 商品列表标签类型:
                 * 1、支持退货
                 * 2、及时送
                 * 3、正品保证
                 * 4、包邮
                 * 5、正品授权
                 * 6、顺丰包邮
                 * 7、秒杀
                 */

                @SerializedName("umpLabelType")
                public int umpLabelType;
            }
        }
    }
}
