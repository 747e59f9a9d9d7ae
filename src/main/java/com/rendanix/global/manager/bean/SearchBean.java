/*
 * Response of a goods search: each Data carries a hit count, a list of goods, facet groups for
 * filtering, and keyword strings. Facet groups spec, property, category, shop, price-range and
 * brand options, each as its own list. FacetSpec and FacetShop declare no fields, so any content
 * in those arrays is not kept.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchBean extends ResponseBean {
    /**
     * data is a list, and each element is a full result block with its own count and goods.
     */
    public ArrayList<Data> data;

    public class Data {
        @SerializedName("count")
        public long count;
        @SerializedName("goods")
        public ArrayList<Good> goods;
        @SerializedName("facet")
        public ArrayList<Facet> facet;
        @SerializedName("keywordFormat")
        public String keywordFormat;
        /**
         * relevanceSearch is a List of strings and is null when the key is absent.
         */
        @SerializedName("relevanceSearch")
        public List<String> relevanceSearch;
        @SerializedName("keywordOri")
        public String keywordOri;
    }

    public class PropsValues {
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("count")
        public long count;
    }

    /**
     * A price bucket bounded by left and right, with a count; all three are ints, for example left
     * 0, right 100, count 12.
     */
    public class FacetPriceRange {
        @SerializedName("right")
        public int right;
        @SerializedName("count")
        public int count;
        @SerializedName("left")
        public int left;
    }

    /**
     * ParentCate and ChildrenCate have the same id, name and count shape, but they are separate
     * types so FacetCate keeps the two lists apart.
     */
    public class ChildrenCate {
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("count")
        public long count;
    }

    public class Facet {

        @SerializedName("facetSpec")
        public ArrayList<FacetSpec> facetSpec;
        @SerializedName("facetProps")
        public ArrayList<FacetProps> facetProps;
        @SerializedName("facetCate")
        public ArrayList<FacetCate> facetCate;
        @SerializedName("facetShop")
        public ArrayList<FacetShop> facetShop;
        @SerializedName("facetPriceRange")
        public ArrayList<FacetPriceRange> facetPriceRange;
        @SerializedName("facetBrand")
        public ArrayList<FacetBrand> facetBrand;

    }

    public class ParentCate {
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("count")
        public long count;
    }

    /**
     * One goods hit; ids, prices and counts are mostly ints filled from keys of the same name.
     */
    public class Good {
        @SerializedName("goodsId")
        public int goodsId;//商品ID
        @SerializedName("productId")
        public int productId;//商品货号ID
        @SerializedName("goodsName")
        public String goodsName;//商品名称
        @SerializedName("goodsExplain")
        public String goodsExplain;//商品说明
        @SerializedName("buyType")
        public int buyType;//商品类型 1:实物 2：虚拟
        @SerializedName("goodsImage")
        public String goodsImage;//商品图片地址（商品图片key）
        @SerializedName("goodsImageUrl")
        public String goodsImageUrl;//商品图片地址
        @SerializedName("salePrice")
        public int salePrice;//商品售价
        @SerializedName("umpPrice")
        public int umpPrice;
        @SerializedName("mktPrice")
        public int mktPrice;//划线价
        @SerializedName("costPrice")
        public int costPrice;//成本价
        @SerializedName("goodsBn")
        public int goodsBn;//商品编号
        @SerializedName("storeCount")
        public int storeCount;//存库
        /**
         * praiseCount is a String while commentCount and saleCount are ints, so these counts need
         * different handling.
         */
        @SerializedName("praiseCount")
        public String praiseCount;//点赞数量
        @SerializedName("commentCount")
        public int commentCount;//评论数量
        @SerializedName("saleCount")
        public int saleCount;//销量
        /**
         * marketable, isVirtualStore and twoDomain use 1 and 2 rather than 1 and 0, so a missing
         * key leaves 0, which matches neither documented value.
         */
        @SerializedName("marketable")
        public int marketable;//是否上架：1：上架，2：下架
        @SerializedName("dispatchArea")
        public String dispatchArea;//配送地ID
        @SerializedName("catePath")
        public String catePath;//规格属性id串
        @SerializedName("barcode")
        public int barcode;//条形码
        @SerializedName("produceCountry")
        public String produceCountry;//原产国
        @SerializedName("isVirtualStore")
        public int isVirtualStore;//是否虚拟库存,1：是，2：否
        @SerializedName("twoDomain")
        public int twoDomain;//是否是二级域名，1是，2不是
        @SerializedName("countryFlag")
        public String countryFlag;
        @SerializedName("shopName")
        public String shopName;
        @SerializedName("shopId")
        public int shopId;
        @SerializedName("hlField")
        public String hlField;

    }

    /**
     * Declares no fields, so Gson keeps nothing from inside each facetSpec element.
     */
    public class FacetSpec {
    }

    public class FacetBrand {
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("count")
        public long count;
    }

    /**
     * Splits category options into a parent list and a child list.
     */
    public class FacetCate {

        @SerializedName("parentCate")
        public ArrayList<ParentCate> parentCate;
        @SerializedName("childrenCate")
        public ArrayList<ChildrenCate> childrenCate;
    }

    /**
     * One property with its selectable values, each PropsValues carrying an id, a name and a
     * count.
     */
    public class FacetProps {

        @SerializedName("propsName")
        public String propsName;
        @SerializedName("propsId")
        public long propsId;
        @SerializedName("propsValues")
        public ArrayList<PropsValues> propsValues;
    }

    /**
     * Declares no fields, so nothing inside each facetShop element is kept.
     */
    public class FacetShop {
    }
}
