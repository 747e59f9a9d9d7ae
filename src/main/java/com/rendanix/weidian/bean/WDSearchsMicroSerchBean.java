/*
 * Typed holder for a goods search response. The outer class carries one DataBean, and every other
 * nested class hangs off it: facet lists for filtering, the filters currently selected, a flat
 * goods list and a grouped goods list. SearchContract hands the view only the GoodsBean list,
 * while MicroShopSearchContract hands over the whole bean. All nested classes are non-static inner
 * classes, so creating one with new needs an enclosing WDSearchsMicroSerchBean instance.
 */
package com.rendanix.weidian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds the search payload on top of the fields inherited from WDResponseBean.
 */
public class WDSearchsMicroSerchBean extends WDResponseBean implements Serializable {

    public DataBean data;

    /**
     * Top of the payload. count and productCount are separate long totals, and nothing here ties
     * either one to the size of goods.
     */
    public class DataBean {

        public long count;
        public FacetBean facet;
        public long productCount;
        public String keywordFormat;
        public SelectedBean selected;
        public String keywordOri;
        public List<GoodsBean> goods;
        /**
         * A list of lists: each inner list is one group of GoodsGroupBean entries, so a grouped
         * layout walks two levels while goods stays flat.
         */
        public List<List<GoodsGroupBean>> goodsGroup;
        /**
         * The wildcard element type leaves the entries unbound to any bean, so readers must check
         * each element's runtime type before use.
         */
        public List<?> relevanceSearch;
    }

    /**
     * Groups the facet lists offered for narrowing a search. facetProps and facetShopType use
     * wildcard element types, so their contents have no typed shape here.
     */
    public class FacetBean {

        public List<FacetBrandBean> facetBrand;
        public List<FacetCateBean> facetCate;
        public List<?> facetProps;
        public List<FacetSpecBean> facetSpec;
        public List<FacetPriceRangeBean> facetPriceRange;
        public List<FacetShopBean> facetShop;
        public List<?> facetShopType;
    }

    /**
     * The only bean in this file that keeps its field private behind a getter and setter; every
     * other bean exposes public fields.
     */
    public class FacetShopBean {
        private long shopId;

        public long getShopId() {
            return shopId;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

    }

    /**
     * Pairs one parent category with its child categories, each child carrying its own id, name
     * and count.
     */
    public class FacetCateBean {

        public ParentCateBean parentCate;
        public List<ChildrenCateBean> childrenCate;
    }

    public class ParentCateBean {

        public long id;
        public String name;
        public long count;
    }

    public class ChildrenCateBean {

        public long id;
        public String name;
        public long count;
    }

    public class FacetSpecBean {

        public String specName;
        public long specId;
        public List<SpecValuesBean> specValues;
    }

    public class SpecValuesBean {

        public String name;
        public long id;
        public long count;
    }

    /**
     * One price bucket: left and right bounds as whole numbers, with count holding the number
     * reported for that bucket.
     */
    public class FacetPriceRangeBean {

        public long left;
        public long right;
        public long count;
    }

    public class FacetBrandBean {

        public long id;
        public String name;
        public long count;
    }

    /**
     * Echoes the filters in effect. cateid is typed Object, so it may hold whatever type the
     * payload supplies, and callers must check it before casting.
     */
    public class SelectedBean {

        public Object cateid;
        public PriceBean price;
        public List<BrandsBean> brands;
        public List<?> props;
        public List<?> specs;
    }

    public class PriceBean {

        public long left;
        public long right;
    }

    /**
     * Only id and desc are typed; pid, name and pname are Object, so reading name as text needs a
     * type check first.
     */
    public class BrandsBean {

        public long id;
        public Object pid;
        public Object name;
        public String desc;
        public Object pname;
    }

    /**
     * One search hit. Price fields use mixed types: costPrice, crossedPrice, unCrossedPrice and
     * umpPrice are long, mktPrice and salePrice are float, and commission and commissionRate are
     * double, so comparing or summing them needs explicit conversion.
     */
    public class GoodsBean {

        public long goodsId;
        public long productId;
        public String goodsName;
        public String goodsBn;
        public long buyCount;
        public String dispatchArea;
        public long commentCount;
        public String activityText;
        public long shopId;
        public long costPrice;
        public float mktPrice;
        public float salePrice;
        public long storeCount;
        public long productGroupType;
        public String goodsImage;
        public double commissionRate;
        public long goodsStatus;
        public long buyType;
        public long praiseCount;
        public String twoDomain;
        public String produceCountry;
        public String countryFlag;
        public String barcode;
        public double commission;
        public long saleCount;
        public String catePath;
        public String salePolong;
        public long marketable;
        public long unCrossedPrice;
        public long crossedPrice;
        public String groupNum;
        public String groupTag;
        public long groupUnitPrice;
        public long productType;
        public String goodsImageUrl;
        public long umpPrice;
        public long umpPrice4Sort;
        public String goodsExplain;
        public String hlField;
        public long isVirtualStore;
        public String shopName;
        public boolean isZiYin;
        public boolean isTicked;
    }

    /**
     * Has exactly the same field names and types as GoodsBean, listed alphabetically, but the two
     * classes are unrelated types. A GoodsGroupBean cannot be passed where a GoodsBean is
     * expected, and a field added to one must be added to the other by hand.
     */
    public class GoodsGroupBean {

        public String activityText;
        public String barcode;
        public long buyCount;
        public long buyType;
        public String catePath;
        public long commentCount;
        public double commission;
        public double commissionRate;
        public long costPrice;
        public String countryFlag;
        public long crossedPrice;
        public String dispatchArea;
        public String goodsBn;
        public String goodsExplain;
        public long goodsId;
        public String goodsImage;
        public String goodsImageUrl;
        public String goodsName;
        public long goodsStatus;
        public String groupNum;
        public String groupTag;
        public long groupUnitPrice;
        public String hlField;
        public boolean isTicked;
        public long isVirtualStore;
        public boolean isZiYin;
        public long marketable;
        public float mktPrice;
        public long praiseCount;
        public String produceCountry;
        public long productGroupType;
        public long productId;
        public long productType;
        public long saleCount;
        public String salePolong;
        public float salePrice;
        public long shopId;
        public String shopName;
        public long storeCount;
        public String twoDomain;
        public long umpPrice;
        public long umpPrice4Sort;
        public long unCrossedPrice;
    }
}
