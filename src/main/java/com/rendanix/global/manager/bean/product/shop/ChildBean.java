/*
 * Gson-mapped subcategory used as the element type of ShopSortBean.DataBean.childList. It has the
 * parent's fields but no child list, so nesting stops there.
 */
package com.rendanix.global.manager.bean.product.shop;

import com.google.gson.annotations.SerializedName;

public class ChildBean {

    @SerializedName("cateId")
    public String cateId;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("name")
    public String name;
    @SerializedName("parentId")
    public int parentId;
    @SerializedName("shopId")
    public int shopId;
    @SerializedName("sort")
    public int sort;
    @SerializedName("state")
    public boolean state;

}
