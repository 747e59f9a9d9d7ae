/*
 * Models a product search response: data holds keyword variants, a flat goods list, grouped goods
 * as a list of lists, and a Facet of filter options. Filter options are built from Cate entries,
 * which are reused by brands, spec values, props values and category pairs, while Range covers
 * price bands. Props.add merges one props entry into another. All nested types are non-static
 * inner classes, so creating one outside a GoodsListBean instance needs an enclosing instance.
 */
package com.rendanix.global.manager.bean.goodslist;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表数据bean
 */
public class GoodsListBean extends ResponseBean {
    public SearchResult data;


    /**
     * Distinguishes where a video product comes from; a new VideoGoodsBean starts as
     * VIDEO_PRODUCT_SEARCH.
     */
    public enum Type {
        VIDEO_PRODUCT_SEARCH, //搜索
        VIDEO_PRODUCT_CART   // 购物车
    }

    /**
     * Inherits every product field from GoodsBean and adds only the source type.
     */
    public class VideoGoodsBean extends GoodsBean implements Serializable {
        /**
         * Defaults to the search source, so cart items need VIDEO_PRODUCT_CART set explicitly.
         */
        public Type type = Type.VIDEO_PRODUCT_SEARCH;
    }

    public class SearchResult {
        public String fCateName;      //一级类目名称
        public String brandName;      //品牌名称
        public String shopCateName;   //店铺类目名称
        public String keywordSubstitute;   //替换关键字
        public String keywordOri; //返回的原始关键字
        public String keywordFormat; //返回的关键字
        public List<String> hideSpecNames;//需要隐藏的规格 如果有，则针对grid全球购
        public int count;

        public ArrayList<GoodsBean> goods;          //普通单品商品列表数据
        /**
         * Each inner list is one merged group, so the outer size counts groups, not products.
         */
        public ArrayList<ArrayList<GoodsBean>> goodsGroup;   //合并的商品组商品列表数据
        public Facet facet; //facet 搜索条件

        public int step; //搜索调用的service step 0 -1

        public List<String> relevanceSearch; //关联搜索的词
    }

    public class ProductTagsItem {
        public int id;
        public String value;
    }

    /**
     * Five separate tag lists, each made of ProductTagsItem id and value pairs.
     */
    public class ProductTags {
        public List<ProductTagsItem> ads;
        public List<ProductTagsItem> corner;
        public List<ProductTagsItem> goods;
        public List<ProductTagsItem> price;
        public List<ProductTagsItem> spec;
    }


    /**
     * Prices here are strings while the comment and praise counts are boxed Long, so numeric work
     * needs parsing and null checks.
     */
    public class GoodsBean implements Serializable {// 普通单品
        public String crossedPrice;             //成本价
        public String unCrossedPrice;          //原价（划线价格）
        public String salePrice;                //零售价
        public String mktPrice;                 //促销价
        public String umpPrice;                 //商品活动共同显示的字段，如果促销商品umpPrice=mktPrice，否则umpPrice=salePrice
        public String costPrice;                //进价
        public Long commentCount;               //评价数量
        public String groupTag;                 //是否是拼团商品，1为拼团商品
        public String goodsId;
        public String goodsBn;                  //货号
        public String goodsName;
        public String goodsExplain;
        public String barcode;                  //条形码
        public String productType;              //跨境商品类型
        public String isVirtualStore;           //跨境商品类型
        public String saleCount;                //销量
        public String salePoint;
        public String groupNum;                 //拼团人数
        public String groupUnitPrice;           //拼团单价
        public String goodsImage;
        public String marketable;
        public String twoDomain;
        public String countryFlag;
        public String storeCount;
        public String goodsImageUrl;
        public String produceCountry;           //原产地
        public String buyType;                  //购买类型
        public String productId;
        public String shopId;                   //店铺id
        public String shopName;                 //店铺名称
        public String hlField;                  //搜索关键字高亮
        public String catePath;
        public String dispatchArea;             //发货渠道代码

        /**
         * Boxed, so it can be null; unboxing a null showPrice or goodsStatus throws
         * NullPointerException.
         */
        public Integer showPrice;                           //临时字段showPrice=1显示商品原价，否则显示商品的unCrossedPrice
        public Long praiseCount;                            //赞数量

        public double discountPrecent;                      //全球购商品折扣
        @SerializedName("goodsStatus")
        public Integer goodsStatus;                        //商品状态，1=已售完，0=上架中
        public boolean putawayTag;                          //上架标示，用于拼团
        public int physicalShopCount;                       //支持自提商品数量
        public int discountNum;                            //全球购商品活动标签

        public ProductTags productTags;                         //商品标签
        public double physicalShopLatitude;                 //自提商品距离
        public double physicalShopLongitude;                 //自提商品距离
        public int hasPhysicalShop;                        //是否支持自提标签
        @SerializedName("shopKmDesc")
        public String shopKmDesc;                        //自提的距离信息，用于显示门店距离

        //商品列表标示，排除全球购之外的其他频道
        //1、全球购   2、奶粉   3、易捷免邮   4、首单特惠   5、运营商频道   6、预售  7、拼团预售(现阶段赠送礼品只有拼团预售)  8 、 仓储配送9、秒杀 10、新用户专享
        public String activityName;
        /**
         * Starts as true, so a product is treated as buyable unless something sets this to false.
         */
        public boolean canShop = true;                      //其他频道功能 是否可以购买标识

        public boolean showOldUserPrice;                      //是否显示老用户专享Icon
        public boolean showNewUserPrice;                      //是否显示新用户专享Icon

        public int isDiscount;
        public String price;

        public boolean isZiYin; //是否是自营商品，true是自营，false非自营
        public String umpTagAds;//商品标签

        public boolean flagXsqg; //是否是限时抢购商品

        public boolean isChecked = false;//是否选中商品（收藏夹、水光店长使用到此变量）
        /**
         * Held as a long like commissionPrice, unlike the string price fields above.
         */
        public long balanceAmount; // 额度支付金额
        public long commissionPrice;
    }

    public class ShopType implements Serializable {
    }

    public class Shop implements Serializable {
    }

    public class Spec implements Serializable {
        public String specId;
        public String specName;
        public ArrayList<Cate> specValues;
        public boolean isExpand;//是否展开
    }

    /**
     * The bounds are strings, so left and right must be parsed before any ranges are compared.
     */
    public class Range implements Serializable {
        public String count; //个数
        public String left; //左
        public String right; //右
        public boolean checked; //标注是否使用
    }

    /**
     * Shared entry type for brands, spec values, props values and category pairs; checked and
     * isExpanded hold its selection and expansion state.
     */
    public class Cate implements Serializable {
        public String id;
        public String count; //个数
        public String name;
        public boolean checked; //是否选中
        public boolean isExpanded;

    }

    public class Props implements Serializable {
        public String propsId;
        public String propsName;
        public ArrayList<Cate> propsValues;
        public boolean isExpand;//是否展开
        public boolean isSelected;//测试字段
        public boolean isSelectedAll;

        /**
         * Merges p into this entry. The id, the name and the three flags are overwritten with p's
         * values, and p's values are appended to this list. For example, 2 existing values plus 3
         * from p give 5, with no duplicate removal.
         */
        public void add(Props p) {
            this.propsId = p.propsId;
            this.propsName = p.propsName;
            // Both this.propsValues and p.propsValues must be non-null, or addAll throws
            // NullPointerException.
            propsValues.addAll(p.propsValues);
            isExpand = p.isExpand;
            isSelected = p.isSelected;
            isSelectedAll = p.isSelectedAll;
        }
    }

    /**
     * Pairs one parent category with its child categories, one level deep.
     */
    public class FacetCate implements Serializable {
        public Cate parentCate;
        public ArrayList<Cate> childrenCate;
    }

    /**
     * facet
     */
    public class Facet implements Serializable {
        /**
         * Filter options grouped by kind; GoodsListFacetBean returns this same type on its own.
         */
        public ArrayList<ShopType> facetShopType;
        public ArrayList<Shop> facetShop;
        public ArrayList<Cate> facetBrand;
        public ArrayList<Spec> facetSpec;
        public ArrayList<FacetCate> facetCate;
        public ArrayList<Range> facetPriceRange;
        public ArrayList<Props> facetProps;
        /**
         * Same name and type as SearchResult.hideSpecNames, so either object can carry the list.
         */
        public List<String> hideSpecNames; //需要隐藏的规格 如果有，则针对grid全球购

    }

}
