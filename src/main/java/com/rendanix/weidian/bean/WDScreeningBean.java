/*
 * Product filter options. DataBean lists category facets, goods statuses, brand facets and goods
 * sources. Each category facet pairs one ParentCateBean with its ChildrenCateBean list, and each
 * facet carries a count next to its name and id.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WDScreeningBean extends WDResponseBean {

    @SerializedName(value = "data")
    public DataBean data;

    public class DataBean {
        public List<FacetCateBean> facetCate;
        public List<GoodsStatusListBean> goodsStatusList;
        public List<FacetBrandBean> facetBrand;
        public List<GoodsSourceListBean> goodsSourceList;
    }

    public class GoodsStatusListBean {
        public String name;
        public int value;
    }

    public class FacetBrandBean {
        public int count;
        public String name;
        /**
         * Brand ids are longs, while the category ids below are ints.
         */
        public long id;
    }

    public class GoodsSourceListBean {
        public String name;
        public int value;

    }
    public class FacetCateBean {
        public ParentCateBean parentCate;
        public List<ChildrenCateBean> childrenCate;
    }

    public class ParentCateBean {
        public int count;
        public String name;
        public int id;

    }
    public class ChildrenCateBean {
        public int count;
        public String name;
        public int id;

    }
}
