/*
 * ResponseBean listing a shop's categories. Each DataBean holds id, name, sort, state and
 * parentId, and childList holds ChildBean subcategories with the same fields, giving a two-level
 * tree.
 */
package com.rendanix.global.manager.bean.product.shop;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopSortBean extends ResponseBean {

    @SerializedName("time")
    public int time;

    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean {
        @SerializedName("parentId")
        public int parentId;
        @SerializedName("cateId")
        public String cateId;
        @SerializedName("createTime")
        public long createTime;
        @SerializedName("shopId")
        public int shopId;
        @SerializedName("name")
        public String name;
        @SerializedName("sort")
        public int sort;
        @SerializedName("state")
        public boolean state;
        /**
         * ChildBean has no childList, so the tree ends at this level.
         */
        @SerializedName("childList")
        public List<ChildBean> childList;
    }
}
