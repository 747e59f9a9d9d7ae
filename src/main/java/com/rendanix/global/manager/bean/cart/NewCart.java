/*
 * Models the newer cart response: data holds one NewCartData with cart-wide totals and a promotion
 * banner, and its groups list one CartGroups per shop. Each shop splits into PromotionGroupsBean
 * entries that gather ProductsBean items, GiftBean gifts and the selected promotion. Invalid items
 * sit apart in invalidGroups as per-shop InvalidProduct lists, and each shop's coupons reuse
 * AvailableCouponsResponse.AvailableCoupons. Most nested classes are static and can be built
 * alone, but SpecialListBean, GiftBean and SpecsListBean are inner classes that need an enclosing
 * instance. Money and count fields are mostly int here, where the older Cart uses long or Long.
 */
package com.rendanix.global.manager.bean.cart;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车
 */
public final class NewCart extends ResponseBean {

    public NewCartData data;

    /**
     * Static, unlike Cart.CartData, so it can be instantiated without a NewCart.
     */
    public static class NewCartData implements Serializable {

        /**
         * 是否超出了限购
         */
        public boolean exceedLimit;
        /**
         * 全部商品的重量
         */
        public double productWeight;
        /**
         * 活动子标签
         */
        public PromotionShow promotionShow;
        /**
         * 选中商品总数
         */
        public int selected;
        /**
         * 全部商品的重量
         */
        public double totalWeight;
        //-----------------未跟进使用--------------
        public int totalProductType;
        public int totalProductTaxation;
        public int totalProductQuantity;
        public int totalProductPrice;
        //---------------------------------------
        /**
         * 完税超过单次限额的提示
         */
        public long diffTotalPrice;
        /**
         * 运费
         */
        public int totalFreight;
        /**
         * 实际支付总额
         */
        public int totalPrice;
        /**
         * 实际支付总额
         */
        public int totalRealPrice;
        /**
         * 优惠总额
         */
        public int totalPmt;
        /**
         * 商品总类型数
         */
        public int totalType;
        /**
         * 完税后总价
         */
        public int totalTariff;
        /**
         * 商品分类列表
         */
        public List<CartGroups> groups;
        /**
         * 失效商品分组列表
         */
        public List<NewCartData.InvalidGroups> invalidGroups;
        /**
         * 被删除商品列表   -----no use-----
         */
        @Deprecated
        public List<InvalidProduct> invalidProducts;
        /**
         * 购物车中单选的商品总数量
         */
        public int totalQuantity;





        /**
         * Shaped like ProductsBean but a separate class: it lacks fields such as payNum and
         * isPlastic, uses its own SpecialListBean and OrderPromotionListBean, and is referenced
         * both from the deprecated invalidProducts list and from InvalidGroups.
         */
        public static class InvalidProduct implements Serializable {
            /**
             * 促销信息
             */
            public List<OrderPromotionListBean> orderPromotionList;
            /**
             * 商品规格名
             */
            public String productAd;
            /**
             * 是否最大限额比对
             */
            public boolean overflowLimitAmount;
            /**
             * 商品状态
             */
            public int productStatus;
            /**
             * 限购数量
             */
            public int limit;
            /**
             * 选中状态 0,1
             */
            public int selected; // 1表示未失效但被取消勾选的商品,0表示失效
            /**
             * 商品重量
             */
            public double weight;
            /**
             * 商品库存
             */
            public int stock;
            /**
             * 商品原价
             */
            public int price;
            /**
             * 商品折后价
             */
            public int salePrice;
            /**
             * 促销优惠描述
             */
            public String statusTip;
            /**
             * An int here, but long in Cart.Gifts and a boxed Long in Cart.ProductVo.
             */
            public int bargainPrice;
            /**
             * 商品单位
             */
            public String unit;
            /**
             * 限购类型 0 无限购，
             */
            public int limitKind;
            /**
             * 商品粮油店配置类型
             */
            public int buyType;
            /**
             * 商品条形码
             */
            public String barcode;
            /**
             * 购买数量
             */
            public int quantity;
            /**
             * 商品规格
             */
            public List<SpecialListBean> specList;
            /**
             * 商品保税区标示
             */
            public int shopType;
            /**
             * 后台类目id
             */
            public int backCatId;
            /**
             * goodsId and productId are long while shopId and backCatId are int in this class, so
             * copying ids from Cart.ProductVo, which uses long for all four, narrows shopId and
             * backCatId.
             */
            public long goodsId;
            public long productId;
            /**
             * 是否可售
             */
            public boolean sale;

            /**
             * 店铺id
             */
            public int shopId;
            public String shopName;
            public boolean exceedLimit;
            public boolean favorite;
            public boolean idCheck;
            public String productImage;
            public int crossedPrice;
            public String productName;
            public String bn;

            public long addTime;
            public int unCrossedPrice;
            public int mktprice;
            public int tariff;

            /**
             * A non-static inner class of InvalidProduct, so creating one in code takes
             * invalidProduct.new SpecialListBean(); it holds only name and value, without the ids
             * that Cart.ProductSpecVo has.
             */
            public class SpecialListBean implements Serializable {
                public String name;
                public String value;
            }

            /**
             * Distinct from ProductsBean.OrderPromotionListBean, which adds isCheck and plat;
             * neither type is assignable to the other, so moving an invalid product's promotions
             * across means copying field by field.
             */
            public static class OrderPromotionListBean {
                /**
                 * 归属活动标识
                 */
                public int activityId;
                /**
                 * 促销前端文案
                 */
                public String ad;
                /**
                 * 营销活动类型（注：新人一口价现在是没有活动ID的，跳转时同首页一样处理，tool_code == "one_price"）
                 */
                public String toolCode;
                /**
                 * 优惠名称
                 */
                public String name;
                /**
                 * 优惠描述
                 */
                public String toolName;
            }
        }

        /**
         * Repeats the shop fields of CartGroups (shopId, shopName, shopType, selfOperated,
         * hasPhysicalShop) but none of its totals, and carries only its invalidProducts list.
         */
        public static class InvalidGroups implements Serializable {
            public int hasPhysicalShop;
            public int shopId;
            public String shopName;
            /**
             * 商家类型
             */
            public int shopType;
            /**
             * 自营（1是，0否）
             */
            public int selfOperated;
            /**
             * 失效商品列表
             */
            public List<InvalidProduct> invalidProducts;
        }

        /**
         * One shop's section of the cart: its int totals and double weights sit beside
         * promotionGroups, which hold the products, and cartCouponGroup, which holds that shop's
         * coupons.
         */
        public static class CartGroups implements Serializable {
            public int totalPmt;
            /**
             * 当前选中的配送方式
             */
            public SelectedDeliveryBean selectedDelivery;
            /**
             * 店铺id
             */
            public int shopId;
            /**
             * 选中的商品数量
             */
            public int selected;
            /**
             * productWeight and totalWeight are both double and are filled independently; nothing
             * in this class relates them.
             */
            public double productWeight;
            /**
             * 店铺类型
             */
            public int shopType;
            /**
             * 商家名称
             */
            public String shopName;
            /**
             * 商品信息集合
             */
            public List<PromotionGroupsBean> promotionGroups;
            /**
             * Typed as PlasticBagVosBean, which extends ProductsBean and adds nothing, so each bag
             * entry carries every product field, including isPlastic.
             */
            public List<PlasticBagVosBean> plasticBagVos;
            /**
             * 商家是否有实体店(0:没有 1：有)
             */
            public int hasPhysicalShop;
            /**
             * 实体店所在地纬度
             */
            public double physicalShopLatitude;
            /**
             * 实体店所在地经度
             */
            public double physicalShopLongitude;
            /**
             * 实体店铺身份（1：实体店</br>2：超级自提点</br>3:随身提的身份集合</br>4：自提点</br>）
             */
            public int physicalShopType;
            /**
             * Shop totals are int here, where Cart.CartGroup keeps totalPrice as long and freight
             * and tariff as boxed Long, so an absent value reads as 0 rather than null.
             */
            public int totalPrice;

            public int totalFreight;
            public int totalTariff;
            /**
             * 购物车中的商品总重量
             */
            public double totalWeight;

            /**
             * 自营（1是，0否）
             */
            public int selfOperated;
            /**
             * 实际支付金额
             */
            public int totalRealPrice;
            /**
             * An int here but a String in Cart.CartGroup.tipStatus, so code shared between the two
             * cart models cannot read it the same way.
             */
            public int tipStatus;
            public String tarrifPrompt;

            public String maxAmountPrompt;

            /**
             * 是否有现金券
             */
            public boolean hasCoupon;
            /**
             * An object reference that stays null unless set, independent of the hasCoupon flag
             * above, so reading its lists needs a null check on the group and on each list.
             */
            public CartCouponGroup cartCouponGroup;

            public boolean exceedLimit;

            /**
             * id is int here but long in Cart.SelectedDelivery; diffNumber is the only long field.
             */
            public static class SelectedDeliveryBean implements Serializable {
                public long diffNumber;
                /**
                 * 描述
                 */
                public String description;
                /**
                 * 主键
                 */
                public int id;
                /**
                 * 标题
                 */
                public String title;
            }

            /**
             * Both lists hold AvailableCouponsResponse.AvailableCoupons, an inner class, so
             * building entries locally needs an AvailableCouponsResponse instance as their
             * enclosing object.
             */
            public static class CartCouponGroup implements Serializable {
                /**
                 * 已有现金券
                 */
                public List<AvailableCouponsResponse.AvailableCoupons> receivedCoupons;
                /**
                 * 可领取现金券
                 */
                public List<AvailableCouponsResponse.AvailableCoupons> canReceiveCoupons;

            }

            /**
             * Groups products that share one selected promotion; products, gifts and unableGifts
             * are separate lists, and any of them is null when not set.
             */
            public static class PromotionGroupsBean implements Serializable {
                public int selected;

                public List<ProductsBean> products;
                /**
                 * The wildcard element type means elements read back only as Object, and nothing
                 * but null can be added.
                 */
                public List<?> unableGifts;
                /**
                 * 赠品
                 */
                public List<GiftBean> gifts;
                public SelectPromotionBean selectPromotion;

                /**
                 * Inner rather than static, so it needs a PromotionGroupsBean as its enclosing
                 * instance, unlike the static ProductsBean beside it.
                 */
                public class GiftBean implements Serializable {

                    public int quantity;
                    /**
                     * 0:普通赠品 1：阶梯 2：满赠
                     */
                    public int type;
                    public boolean idCheck;
                    public long productId;
                    public long goodsId;
                    public long targetId;
                    public int limit;
                    public int limitKind;
                    public int backCatId;
                    public String bn;
                    public int price;
                    public int bargainPrice;
                    public int salePrice;
                    public int tariff;
                    public int crossedPrice;
                    public double weight;
                    public String unit;
                    public String barcode;
                    public String productImage;
                    public int shopId;
                    public int shopType;
                    public boolean favorite;
                    public boolean sale;
                    public String productName;
                    public int productStatus;
                    public int stock;
                    public int selected;
                    public String statusTip;
                    public int mktprice;
                    public int buyType;
                    public String productAd;
                    public int unCrossedPrice;
                    /**
                     * 赠品个数
                     */
                    public int num;
                    /**
                     * Uses SpecsListBean, a third name/value spec class distinct from
                     * ProductsBean.SpecListBean and InvalidProduct.SpecialListBean, so code that
                     * renders specs has to handle each type.
                     */
                    public List<SpecsListBean> specList;


                    public class SpecsListBean implements Serializable {
                        /**
                         * 规格值
                         */
                        public String value;
                        /**
                         * 规格名称
                         */
                        public String name;
                    }


                }

                /**
                 * Static and Serializable, and the base class of PlasticBagVosBean, so a field
                 * added here also appears on every bag entry in CartGroups.plasticBagVos.
                 */
                public static class ProductsBean implements Serializable {
                    public long goodsId;
                    public long productId;
                    public boolean exceedLimit;
                    public boolean idCheck;
                    public boolean favorite;
                    public String productImage;
                    public int buyType;
                    public int backCatId;
                    public String bn;
                    public int price;
                    /**
                     * 商品重量
                     */
                    public double weight;
                    /**
                     * 庫存
                     */
                    public int stock;
                    public int salePrice;
                    /**
                     * 收费标识
                     */
                    public String businessType;
                    public int shopType;
                    /**
                     * 配送类型
                     */
                    public String deleveryType;
                    public int shopId;
                    /**
                     * 购物车增加属性 成员是否选中
                     */
                    public int selected;
                    /**
                     * 商品关键字
                     */
                    public String specialMark;
                    public int crossedPrice;
                    /**
                     * 商品条形码
                     */
                    public String barcode;
                    public boolean sale;
                    public String statusTip;
                    public boolean flagXsqg;
                    public String warmTagImg;
                    public String productAd;
                    /**
                     * 单位
                     */
                    public String unit;
                    /**
                     * 购买数量
                     */
                    public int quantity;

                    public int limit;
                    public long addTime;


                    public int unCrossedPrice;

                    public List<OrderPromotionListBean> orderPromotionList;
                    public int goodsSpecsNum;
                    public long payNum;
                    public int tariff;

                    /**
                     * 限购类型
                     */
                    public int limitKind;
                    public int productStatus;
                    public int bargainPrice;

                    public int mktprice;
                    /**
                     * Starts false on a newly constructed object; PlasticBagVosBean inherits this
                     * flag.
                     */
                    public boolean isPlastic = false;

                    public long onLineProduct;
                    /**
                     * Same element type as orderPromotionList above, so one routine can process
                     * both lists.
                     */
                    public List<OrderPromotionListBean> orderMultiplePromotionList;
                    /**
                     * 商品名称
                     */
                    public String productName;
                    /**
                     * 商品规格
                     */
                    public List<SpecListBean> specList;
                    /**
                     * 完税后的价格
                     */
                    public int totalTaxation;
                    /**
                     * 保税＼跨境
                     */
                    public int type;
                    public boolean overflowLimitAmount;
                    public long addPrice;


                    public static class SpecListBean {
                        /**
                         * 规格属性
                         */
                        public String name;
                        /**
                         * 规格属性
                         */
                        public String value;
                    }

                    public static class OrderPromotionListBean {
                        /**
                         * 营销活动对应的ID
                         */
                        public int activityId;
                        /**
                         * 活动信息
                         */
                        public String ad;
                        public boolean isCheck;
                        public boolean plat;
                        /**
                         * toolCode one_price：新人一口价到手
                         */
                        public String toolCode;
                        /**
                         * 优惠名称
                         */
                        public String toolName;

                        public String name;
                    }

                }

                /**
                 * Holds the promotion the group is using; plat also appears on
                 * ProductsBean.OrderPromotionListBean and useFlag on PromotionShow, so the same
                 * promotion flags recur at product, group and cart level.
                 */
                public static class SelectPromotionBean implements Serializable {
                    /**
                     * 活动ID
                     */
                    public int activityId;
                    /**
                     * 活动标题
                     */
                    public String ad;
                    /**
                     * (换购价格互斥)（0不互斥，1互斥）
                     */
                    public int changeWay;
                    /**
                     * 活动类型
                     */
                    public String toolCode;
                    /**
                     * 活动和优惠名称
                     */
                    public String toolName;
                    public String tips;
                    public boolean plat;
                    public int useFlag;
                }
            }

        }

        /**
         * Cart-level banner that shares activityId, toolName, ad and useFlag with
         * SelectPromotionBean, but activityId is long here and int there.
         */
        public static class PromotionShow implements Serializable {
            public int showType;
            /**
             * 活动Id
             */
            public long activityId;
            /**
             * 运费减免 freecarriage
             */
            public String toolName;
            /**
             * tips 已享受商家满减减免15.00元
             */
            public String tips;
            public String ad;
            public int useFlag;
        }
    }

}
