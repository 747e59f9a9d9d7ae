/*
 * Models a cart response as a tree: Cart.data holds one CartData with cart-wide totals, and its
 * groups list one CartGroup per shop. Each group splits into WareHouses, each holding ProductVo
 * items, and also carries its promotions, gifts and chosen delivery. ProductVo and Gifts describe
 * their specs with this file's ProductSpecVo, a different type from the ProductSpecVo in the
 * product.goods package. Every nested class is a non-static inner class, so constructing one
 * directly requires an enclosing Cart instance. Money fields mix primitive and boxed types, and
 * boxed ones are null rather than zero until set.
 */
package com.rendanix.global.manager.bean.cart;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

public final class Cart extends ResponseBean {
    private static final long serialVersionUID = 1L;
    public CartData data;


    public class CartData implements Serializable {
        /**
         * Explicit serialization version: keeping it fixed lets previously serialized CartData
         * still deserialize after compatible field changes, while changing it makes such data fail
         * with InvalidClassException.
         */
        private static final long serialVersionUID = 6498497728308953226L;
        //缓存标志
        public long lastModify;
        /**
         * 购物车商品列表
         */
        public List<CartGroup> groups;
        /**
         *商品总数
         */
        public int totalQuantity;
        /**
         * 已选商品总数
         */
        public int selected;
        /**
         * 商品总金额
         */
        public long totalRealPrice;
        /**
         * 优惠总额,相对于商品总价
         */
        public int totalPmt;
        /**
         * 全部商品总重量
         */
        public float productWeight;
        public int totalType;
        public int totalTariff;
        /**
         * Boxed, so it is null when not set; a direct unboxing test such as if (exceedLimit) then
         * throws NullPointerException, whereas Boolean.TRUE.equals(exceedLimit) reads null as
         * false.
         */
        public Boolean exceedLimit;

    }

    /**
     * Sku规格
     */
    public class ProductSpecVo implements Serializable {
        /**
         * Each spec pairs an id with display text twice, specId with name for the dimension and
         * valueId with value for the chosen option; the ids are long and the texts String.
         */
        private static final long serialVersionUID = 4665193857727672276L;
        /**
         * 规格字段
         */
        public long specId;
        /*
         * 规格名
         */
        public String name;
        /**
         * 规格值字段
         */
        public long valueId;
        /**
         * 规格值
         */
        public String value;
    }

    /**
     * 商品管理标签
     */
    public class Promotion implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 营销优惠的分类名字
         */
        public String toolName;

        public int discount;
        /**
         * 营销优惠的关键字
         */
        public String ad;
    }

    /**
     * 可用以结算/礼品信息
     */
    public class Gifts implements Serializable {
        /**
         * 赠品数量
         */
        public int num;
        /**
         * 商品类型
         */
        public String type;
        /**
         * 选中状态
         */
        public boolean idCheck;
        /**
         * 商品ID
         */
        public String productId;
        /**
         * 商品限制 0-未限制 1-限制类型
         */
        public String limit;
        /**
         * 限制类型 1 :限购x件，
         */
        public String limitKind;
        /**
         * 是否可售
         */
        public boolean sale;
        /**
         * 商品Id
         */
        public String goodsId;
        /**
         * 商品购买个数
         */
        public int quantity;
        /**
         * 商品现价
         */
        public long price;
        /**
         * Primitive long here, so an absent value reads as 0, whereas ProductVo.bargainPrice is a
         * boxed Long that reads as null.
         */
        public long bargainPrice;
        /**
         * 商品展示金额
         */
        public String salePrice;
        /**
         * 规格Id
         */
        public String bn;
        /**
         * 是否关注
         */
        public boolean favorite;
        /**
         * 商品名称
         */
        public String productName;
        /**
         * 商品图片
         */
        public String productImage;
        /**
         * Gifts keeps weight, stock, limit and similar numeric fields as String, unlike ProductVo,
         * so arithmetic needs Integer.parseInt or Long.parseLong, which throw
         * NumberFormatException on null or non-digit text.
         */
        public String weight;
        /**
         * 库存
         */
        public String stock;

        /**
         * 提示信息
         */
        public String statusTip;
        /**
         * 选择类型
         */
        public String selected;
        /**
         * 单位
         */
        public String unit;
        /**
         * 后台类目id
         */
        public String backCatId;
        /**
         * 货物Id
         */
        public String targetId;
        /**
         * 条形码
         */
        public String barcode;
        public String productAd;
        public String buyType;
        /**
         * 税费
         */
        public String tariff;
        /**
         * These are String here but long and int in ProductVo and CartGroup, so matching a gift to
         * its shop group needs a conversion first.
         */
        public String shopId;
        public String shopType;
        /**
         * 商品状态
         */
        public String productStatus;
        /**
         * 商品规格
         */
        public List<ProductSpecVo> specList;
        /**
         * 商品添加时间
         */
        public String addTime;
    }

    /**
     * 快递信息
     */
    public class SelectedDelivery implements Serializable {
        /**
         * Declares no serialVersionUID, so Java serialization computes one from the class's shape
         * and any field change alters it; the same holds for Gifts and WareHouses.
         */
        public long id;
        public String title;
        public String description;
    }

    /**
     * 商品
     */
    public class ProductVo implements Serializable {
        /**
         * Prices mix int (price, salePrice, totalRealPrice) and boxed Long (bargainPrice, tariff,
         * crossedPrice, unCrossedPrice); the Long ones start as null and must be null-checked
         * before unboxing in arithmetic.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 货物限购类型
         */
        public int buyType;
        /**
         * 1 -普通商品
         * 2-保税区商品
         * 3-海外商品（暂不支持国际包邮的商品）
         */
        public int shopType;
        /**
         * 选中数量
         */
        public int selected;
        /*
         * 库存
         */
        public int stock;
        /**
         * 商品id
         */
        public long productId;
        /**
         * 货物id
         */
        public long goodsId;
        /**
         * Boxed, unlike productId and goodsId, so a missing target id is null rather than 0.
         */
        public Long targetId;
        /**
         * 商品图片
         */
        public String productImage;
        /**
         * 选取类型，暂时不用
         */
        public boolean idCheck;
        /**
         * 商品购买个数
         */
        public int quantity;
        /**
         * 商品现价
         */
        public int price;
        /**
         * 商品高赞价（临时）
         */
        public Long bargainPrice;

        /**
         * 商品展示金额
         */
        public int salePrice;
        /**
         * 规格Id
         */
        public String bn;
        /**
         * 是否关注
         */
        public boolean favorite;
        /**
         * 商品名
         */
        public String productName;
        /**
         * Per-item weight as float; totalWeight below is a separate field, and nothing in this
         * class computes it from weight times quantity.
         */
        public float weight;
        /**
         * 是否在售
         */
        public boolean sale;
        public String unit;

        /**
         * 商品税费（老版本）分
         */
        public Long tariff;
        /**
         * 实际总价 单位：分
         */
        public int totalRealPrice;

        /**
         * 后台类目id
         */
        public long backCatId;
        /**
         * 货物重量
         */
        public float totalWeight;
        /**
         * 店铺id
         */
        public long shopId;
        /**
         * 商品状态
         */
        public int productStatus;
        /**
         * 限购类型 0-没限制 1 -限制
         */
        public int limitKind;
        /**
         * 限购数量
         */
        public int limit;
        /**
         * 商品购买状态
         */
        public String statusTip;
        /**
         * 商品规格
         */
        public List<ProductSpecVo> specList;
        /**
         * 商品添加时间
         */
        public long addTime;
        /**
         * 条形码
         */
        public String barcode;
        /**
         * 商品标签说明
         */
        public String productAd;
        /**
         * 市场价格 单位：分
         */
        public Long crossedPrice;
        /**
         * 活动商品未参加的划线价（这个价格是各种营销力度优惠之后的价格）
         */
        public Long unCrossedPrice;

    }

    /**
     * 商品集合
     */
    public class WareHouses implements Serializable {
        /**
         * 仓库名称
         */
        public String warehouseName;
        /**
         * 仓库商品
         */
        public List<ProductVo> products;
        /**
         * 仓库id
         */
        public String warehouseId;
        /**
         * 免税金额提示（单仓库）
         */
        public String maxAmountPrompt;
        /**
         * 税费提示（单仓库）
         */
        public String tarrifPrompt;
        /**
         * Boxed like goodsTotalPrice, so both stay null until set; the per-warehouse display texts
         * sit in tarrifPrompt and maxAmountPrompt.
         */
        public Long tarrif;
        /**
         * 商品图片可见，自己添加的
         */
        public boolean isVisibility = false;
        /**
         * 积分商品刚降价了要弹框，这个值需要返回给server 自己添加
         */
        public boolean scoreOut = false;
        /**
         * 选中状态
         */
        public int selected;

        public Long goodsTotalPrice;

    }

    /**
     * 一组店铺
     */
    public class CartGroup implements Serializable {
        /**
         * totalPrice is a primitive long that reads 0 when absent, while totalRealPrice, totalPmt,
         * totalTariff and totalFreight are boxed Long that read null; CartData.totalPmt is int, so
         * summing group discounts into it narrows the type.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 店铺id
         */
        public long shopId;
        /**
         * 店铺名称
         */
        public String shopName;
        public int selected;
        /**
         * 免税额增加税费提示，只在跨境类型下返回
         */
        public String tipStatus;
        /**
         * 店铺仓库包含的商品
         */
        public List<WareHouses> warehouses;
        /**
         * 店铺总金额
         */
        public long totalPrice;
        public int shopType;
        /**
         * 实际需要支付的金额
         */
        public Long totalRealPrice;
        /**
         * 优惠总额,相对于商品总价
         */
        public Long totalPmt;
        /**
         * 促销信息
         */
        public List<Promotion> promotions;
        /**
         * 跨境类型下显示
         */
        public Long totalTariff;
        /**
         * 运费
         */
        public Long totalFreight;
        /**
         * 累计商品重量
         */
        public float productWeight;
        /**
         * One delivery choice per shop group; it is null when none is set, so reading its id or
         * title needs a null check first.
         */
        public SelectedDelivery selectedDelivery;
        /**
         * 赠品
         */
        public List<Gifts> gifts;
    }

}
