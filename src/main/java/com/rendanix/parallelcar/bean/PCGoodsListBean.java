package com.rendanix.parallelcar.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the car search (PCSearchListFragment), Gson-mapped: the cars come in groups (a row
 * shows the first of its group), facet holds the filter options of the search. Prices are text,
 * in yuan.
 */
public class PCGoodsListBean implements Serializable {

    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public int total;
        public ArrayList<ArrayList<GoodsBean>> goodsGroup;
        public Facet facet;
    }

    public static class GoodsBean implements Serializable {
        public String productId;
        public String goodsName;
        public String goodsImageUrl;
        public String countryFlag;
        public String produceCountry;
        public String unCrossedPrice;
        public String crossedPrice;
    }

    /** The filter options of a search: categories, brands, properties and specs. */
    public static class Facet implements Serializable {
        public ArrayList<FacetCate> facetCate;
        public ArrayList<Cate> facetBrand;
        public ArrayList<Props> facetProps;
        public ArrayList<Spec> facetSpec;
    }

    public static class FacetCate implements Serializable {
        public Cate parentCate;
        public ArrayList<Cate> childrenCate;
    }

    /** One option (a category, a brand, a property or spec value). */
    public static class Cate implements Serializable {
        public String id;
        public String name;
        public boolean checked;
    }

    public static class Props implements Serializable {
        public String propsId;
        public String propsName;
        public ArrayList<Cate> propsValues;
    }

    public static class Spec implements Serializable {
        public String specId;
        public String specName;
        public ArrayList<Cate> specValues;
    }
}
