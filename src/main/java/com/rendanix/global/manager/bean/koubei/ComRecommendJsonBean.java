/*
 * Holds the list of recommended items shown after a product is shared. Each item carries display
 * data, a validity window and two optional targets: a product id in ComProduct, or a
 * RecVideoContentEntity floor that holds a brand product list and a single floor product. All
 * nested types implement Serializable, so a whole item graph can be serialized together. Apart
 * from two Object fields, the types contain only strings, numbers, booleans, lists and further
 * nested holders, with no methods.
 */
package com.rendanix.global.manager.bean.koubei;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc 口碑首页某商品分享后推荐商品列表实体类
 */

public class ComRecommendJsonBean extends ResponseBean implements Serializable {

    /**
     * Declared as ArrayList, not List, so callers get ArrayList methods directly. It stays null
     * until it is filled.
     */
    public ArrayList<ComRecommend> data;

    /**
     * One recommendation entry. Its display fields and its jump fields are read side by side by
     * whatever code opens the item.
     */
    public static class ComRecommend implements Serializable {
        public String bpmAdId;
        public String imgUrl;
        /**
         * Width and height are held as text, so using them as sizes requires parsing them into
         * numbers first.
         */
        public String imgWidth;
        public String imgHeight;
        //跳转商城页面的商品id(如果不是跳转的商城商品详情，那么这个就是传递的跳转的id)
        public String recUrl;
        //跳转商城页面的商品id(如果不是跳转的商城商品详情，那么这个就是传递的title)
        public String linkData;
        //标题
        public String title;
        //排序的数值
        public String sort;
        public String recType;
        public String videoRecId;
        public String dataType;//OrderH5|CommonH5|GtaH5 广告类型
        public String userSex;
        /**
         * The start and end times are strings, not numeric timestamps, so comparing them with the
         * current time requires parsing.
         */
        public String startTime;//广告生效的时间
        public String endTime;//广告失效的时间
        /**
         * The product id is read through product.productId. The object itself is null until it is
         * filled, so that check comes first.
         */
        public ComProduct product;//商品在库存中对应的id
        public RecVideoContentEntity recVideoContent; //需要跳转到商品的

        /**
         * Wraps only the product id.
         */
        public static class ComProduct implements Serializable {
            public String productId;
        }

        //需要跳转到商品的广告位
        public static class RecVideoContentEntity implements Serializable{
            public String floorPointType;//楼层跳转的点击类型URL 商品点击广告访问类型 如果为0 表示query为0（表示请求数据），如果为1表示query为1（表示广告主标识），如果为2表示query为null
            //品牌跳转的楼层标识
            public String floorUrl;
            //单独商品楼层图片
            public String floorImg;
            //单独商品楼层向上加号的楼层图片
            public String addFloorImg;
            //商品点击广告访问类型 如果为0 表示query为0（表示请求数据），如果为1表示query为1（表示广告主标识），如果为2表示query为null
            public String pointType;

            //品牌专区的地址链接
            public String typeUrl;
            //品牌专区跳转的分享地址
            public String shareUrl;
            //品牌楼层内的商品列表
            public List<ProductsEntity> products;
            //需要跳转到商品的楼层
            public FloorProductEntity floorProduct;

            /**
             * One product inside a brand floor. Prices such as costPrice, umpPrice, mktPrice and
             * salePrice are ints, grade is a double, and createTime is a long.
             */
            public static class ProductsEntity implements Serializable {

                public String productId;
                public String goodsId;
                public String barcode;
                public String goodsName;
                public String catePath;
                public String twoDomain;
                public int spuId;
                public int commentCount;
                public int saleCount;
                public int costPrice;
                public boolean supportDispatch;
                public int marketable;
                public String buyType;
                public String goodsBn;
                public String productBn;
                public int productGroupType;
                /**
                 * Declared as Object, so callers must check its runtime type before casting; the
                 * same holds for groupTag.
                 */
                public Object groupNum;
                public int isVirtualStore;
                public String flagShopType;
                public String goodsImage;
                public String hlField;
                public String umpIds;
                public String dispatchArea;
                public String warehouseArea;
                public String goodsImageUrl;
                public String umpTags;
                public String characterTag;
                /**
                 * Per-channel values keyed pc, wap, app, freshApp and globalApp. The unit-price
                 * map holds ints, while umpPriceMap holds the same keys as strings.
                 */
                public UmpUnitPriceMapEntity umpUnitPriceMap;
                public UmpPriceMapEntity umpPriceMap;
                public int umpPrice;
                public int umpBuyType;
                public int shopId;
                public String shopName;
                public int shopType;
                public int storeCount;
                public double grade;
                public long createTime;
                public int mktPrice;
                public Object groupTag;
                public int salePrice;

                /**
                 * Fields are ints, so a missing value reads as 0 rather than null.
                 */
                public static class UmpUnitPriceMapEntity implements Serializable{

                    /**
                     * pc : 20
                     * wap : 20
                     * app : 30
                     * freshApp : 40
                     * globalApp : 50
                     */
                    public int pc;
                    public int wap;
                    public int app;
                    public int freshApp;
                    public int globalApp;
                }

                /**
                 * Same channel keys as the unit-price map, but as strings, so a missing value
                 * stays null and numeric use requires parsing.
                 */
                public static class UmpPriceMapEntity implements Serializable{

                    /**
                     * pc : 6000
                     * wap : 6000
                     * app : 6000
                     * freshApp : 6000
                     * globalApp : 6000
                     */
                    public String pc;
                    public String wap;
                    public String app;
                    public String freshApp;
                    public String globalApp;
                }
            }

            /**
             * Target product of the floor, holding only its id, name and image.
             */
            public static class FloorProductEntity implements Serializable{
                public String productId;
                public String productName;
                public String productImg;
            }
        }

    }
}
