/*
 * Category tree fixed at three levels. DataBean lists ChildCategoriesBeanX children, which list
 * ChildCategoriesBean children, whose own childCategories is only a string, so the tree stops
 * there. Every level repeats the same name, id, path, parent id, sort, image, charts and leaf
 * fields.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 获取类目下的分类列表
 */
public class WDGoodsCategoriesTypeGetBean extends WDResponseBean implements Serializable {

    @SerializedName(value = "data")
    public List<DataBean> data;

    public class DataBean {
        public String catName;
        public long catId;
        public String catPath;
        public long parentId;
        public long targetType;
        public String imageUrl;
        public long catSort;
        /**
         * List<?> keeps each chart element in Gson's generic form: a map, list, Double, String or
         * Boolean.
         */
        public List<?> charts;
        public List<ChildCategoriesBeanX> childCategories;
        public boolean isLeaf;
    }

    public class ChildCategoriesBeanX {
        public String catName;
        public long catId;
        public String catPath;
        public long parentId;
        public long targetType;
        public String imageUrl;
        public long catSort;
        public List<?> charts;
        public List<ChildCategoriesBean> childCategories;
        public boolean isLeaf;
    }

    public class ChildCategoriesBean {
        public String catName;
        public long catId;
        public String catPath;
        public long parentId;
        public long targetType;
        public String imageUrl;
        public long catSort;
        public List<?> charts;
        /**
         * A string here, not a list, so nothing below this level is parsed into objects.
         */
        public String childCategories;
        public boolean isLeaf;

    }
}
