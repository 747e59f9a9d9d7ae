/*
 * Carries the data for one goods item and its SKU: names, images, prices, stock, shop and
 * physical-store details, promotion, presale and coupon data, comments, praise, topics, labels,
 * videos and address. It has only public fields and nested element types, so nothing keeps related
 * fields consistent. Gson, whose annotations it uses, builds it through the no-argument
 * constructor, so a field given an initial value here keeps it when its key is missing.
 */
package com.rendanix.global.manager.bean.product.goods;

import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.bean.product.member.PraisePerson;
import com.rendanix.global.manager.bean.product.shop.ShopTips;
import com.rendanix.global.manager.bean.product.spec.SkuName;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public final class GlobalGoodsDetail implements Serializable {

    public String tracInfoUrl;

    /**
     * Boxed Integer, like returnWithoutReason and noWorryAfterSale, so it stays null when unset;
     * unboxing a null value throws NullPointerException.
     */
    public Integer selfOperated;

    /**
     * 是否现货 graySkuProperty
     * //String	否	库存类型.STOCK_WAY(现货增加cell10标签)
     */
    public String ressf;

    /**
     * 商品是否在新手专享活动上
     */
    public String actityId;

    /**
     * 商品是否在秒杀活动上
     */
    public boolean seckillActity;

    /**
     * 商品是否在拼团活动上
     */
    public String settingid;
    /*
     * 当前时间（服务器时间）
     */
    public long sysDate;

    public String backCate;

    /**
     * 商品id
     */
    public long goodsId;

    /**
     * sku id
     */
    public long productId;

    public String productType;
    /**
     * 商品名字
     */
    public String goodsName = "";
    /**
     * 商品图片的地址
     */
    public String goodsImageUrl = "";
    public String physicalShopLogo;
    /**
     * SKU图片地址
     */
    public String productImageUrl = "";

    /**
     * 商品的品牌
     */
    public String brand = "";

    public int onLineProductStore;
    public Integer returnWithoutReason;
    public Integer noWorryAfterSale;
    public String sfDisplay;
    public String returnWithoutReasonRemark;
    public double physicalShopLatitude;
    public int physicalShopType;
    public Long onLineShopId;
    /**
     * Starts true, as does marketable, so a payload without this key leaves it true.
     */
    public boolean canShop = true;
    public int madeInType;
    /**
     * bonded, bondedFlag and the int isBonded are stored independently; none is derived from
     * another here.
     */
    public boolean bonded;

    public List<SkuPromotionActivity> promotionActivities;

    public List<BackCateVos> backCateVos;

    /**
     * The annotation pins the JSON key, so renaming the field does not change what is read.
     */
    @SerializedName("expectServiceRuleList")
    public List<ExpectServiceRule> expectServiceRuleList;
    public int isBonded;
    public int canBuyNum;

    public String buyButtonTips;

    @SerializedName("tabLabelProxyVos")
    public List<TabLabelProxyVosBean> tabLabelProxyVos;

    public List<GoodsPropsvosBean> goodsPropsVos;

    public BrandObj brandObj;

    public boolean bondedFlag;

    public int isDiscount;

    /**
     * Null when the payload has no presale block; presellFlag is a separate boolean, not computed
     * from it.
     */
    public PreSellVoBean preSellVo;

    public boolean presellFlag;


    /**
     * SKU上面的优惠券
     */
    public List<Conp> conpList = null;

    public long shopId;

    /**
     * 门店名称
     */
    public String shopName = "";

    /**
     * 店铺logo
     */
    public String shopLogo = "";

    public String shopMobile;

    public String shopActDesc;

    /**
     * 快递费和快递时间说明
     */
    public String expressDesc = "";

    /**
     * 商品评论个数
     */
    public int commentCount = 0;

    /**
     * 商品点赞个数
     */
    public int praiseCount = 0;

    @SerializedName("shopKmDesc")
    public String shopKmDesc;

    /**
     * 商品的简介
     */
    public String brief = "";

    /**
     * 商品评论内容
     */
    public List<Comments.Data2> comments = null;

    /**
     * 点赞的人
     */
    public List<PraisePerson> praiseMembs = null;

    /**
     * 门店公告
     */
    public List<ShopTips> goodsTip = null;

    /**
     * 商品支持的标签 例如 免邮费 可退款
     */
    public List<ProductSupport> goodsSupport = null;

    /**
     * 上架状态
     */
    public String goodsStatus;
    /**
     * 商品库存
     */
    public int store = 0;

    /**
     * SKU名字
     */
    public String productName = "";

    /*
     * onLineProductId 	Long 	是
     * 线上对应的productId的Id
     *
     * onLineShopName 	String 	是
     * 线上对应的productId的所属的店铺名称
     *
     * onLineGoodsId 	Long	是
     * 线上对应的productId的所属的商品Id
     *
     * onLineShopId 	Long	是
     * 线上对应的productId的所属商品Id所坐落的店铺的Id
     *
     */
    public Long onLineProductId;


    /**
     * sku名称列表
     */
    public List<SkuName> skuNames;

    /**
     * 商品规格
     */
    public List<ProductSpecVo> productSpecs = null;


    // 规格文案，只显示第1个属性
    public String productSpecText = "";

    /**
     * 商品的原价(使用元)，比如 1.00元
     */
    public String priceYuan = "";

    /**
     * 商品的实际成交的价格(使用元)，比如 1.00元
     */
    public String payPriceYuan = "";

    /**
     * 产地，比如 中国香港
     */
    public String produceCountry = "";

    /**
     * 商品说明
     */
    public String goodsExplain = "";

    /**
     * 产地类型：0大陆/香港商家 1海外商家
     */
    public String countryFlag = "";

    /**
     * 商品是否已上架
     */
    public boolean marketable = true;

    /**
     * 商品详情数据
     */
    public String intro = "";

    /**
     * storeTotalNum, store, canBuyNum and onLineProductStore are separate ints; nothing here keeps
     * them consistent.
     */
    public int storeTotalNum = 0;

    public long activityEndDate = 0;

    /**
     * 活动开始的时间（long）
     */
    public long activityStartDate = 0;

    /**
     * 本人是否点赞过
     */
    public boolean isPraise = false;

    /**
     * 如果该订单有购买过  该值为true
     */
    public boolean hasBuy = false;

    /**
     * 如果已经购买过，订单的 物流信息
     */
    public long orderDate = 0;
    public long orderId = 0;
    public String address = "";

    public String supportTransportType;
    public TransportAddress transportAddress;

    public String saleCount;

    /**
     * discountPrecent, discountNum and isDiscount are set separately; none is computed from the
     * others here.
     */
    public double discountPrecent;

    public int discountNum;

    public String warmTagImg;

    public boolean selfSupport;

    public String salePoint;

    public List<ImageVo> goodsImages;

    public String customerUrl = "";

    @SerializedName("actId")
    public String actId;


    public String guaranteeImgUrl;

    public String completeAddress;

    /**
     * topics and selectTopic share the Topic element type, each with its own hasSelect flag; both
     * lists are null when unset.
     */
    public ArrayList<Topic> topics;

    public ArrayList<Topic> selectTopic;

    public ArrayList<Label> labels;

    public List<VideoVo> videoList;

    /**
     * 过期时间
     */
    public String expirationdate;

    /**
     * 出货仓地址
     */
    public String warehouseAddress;

    /**
     * Same two flags as in Favorite, read from identically named JSON keys.
     */
    @SerializedName("showOldUserPrice")
    public boolean showOldUserPrice;
    @SerializedName("showNewUserPrice")
    public boolean showNewUserPrice;

    /**
     * Non-static inner class: each instance holds a reference to an enclosing GlobalGoodsDetail,
     * so creating one in code needs an outer instance; addrId is boxed and may be null.
     */
    public class TransportAddress implements Serializable {
        public Integer addrId;
        public String province;
        public String city;
        public String township;
        public String street;
        public String areaInfo;
        public int type;
        public String shipAddr;
    }

    /**
     * Static nested, unlike TransportAddress, so instances need no outer object; the JSON key read
     * for the id is tabLabelId.
     */
    public static class TabLabelProxyVosBean implements Serializable {
        /**
         * tabName : 商品功效
         * tabId : 1
         * tabContent : 年轻
         */

        @SerializedName("tabName")
        public String tabName;
        @SerializedName("tabLabelId")
        public long tabLabelId;
        @SerializedName("tabContent")
        public String tabContent;
    }

    /**
     * Static nested holder for one goods property, carrying both the value text and its valueId as
     * strings.
     */
    public static class GoodsPropsvosBean implements Serializable {
        /**
         * id : 5
         * name : 毛重
         * value : 21g
         */

        public String id;
        public String name;
        public String value;

        public String valueId;
    }

    /**
     * Inner like TransportAddress; holds only the back-category name for each backCateVos entry.
     */
    public class BackCateVos implements Serializable {
        public String catbackName;
    }

    public class Topic implements Serializable {
        public String topicId;
        public String topicName;
        public String topicImageUrl;
        public boolean hasSelect;
        public String refTopCommentCount;
        public String refCommentCount;

    }

    public class Label implements Serializable {
        public String labelId;
        public String labelName;
        public boolean hasSelect;
    }

    /**
     * payNum is a long count kept apart from saleCount, which is a String.
     */
    public long payNum;

    /**
     * With onLineProductId and onLineShopId declared earlier, these complete the online-item
     * group; onLineGoodsId is a boxed Long and may be null.
     */
    public String onLineShopName;
    public Long onLineGoodsId;

    /**
     * Element of expectServiceRuleList; each field is bound to its JSON key by annotation, and the
     * two times are longs that default to 0.
     */
    public class ExpectServiceRule implements Serializable {

        @SerializedName("id")
        public int id;
        @SerializedName("code")
        public String code;
        @SerializedName("name")
        public String name;
        @SerializedName("rule")
        public String rule;
        @SerializedName("description")
        public String description;
        @SerializedName("createTime")
        public long createTime;
        @SerializedName("updateTime")
        public long updateTime;
    }

    /**
     * Integer prices as longs, separate from the priceYuan and payPriceYuan text; no conversion
     * between them happens here.
     */
    public long price;
    public long crossedPrice;

    public long unCrossedPrice;
    /*
     * 引入的线下实体门店
     */
    public int hasPhysicalShop;
    /**
     * Longitude pairs with physicalShopLatitude declared near the top; both default to 0.0 when
     * the payload omits them.
     */
    public double physicalShopLongitude;
}
