/*
 * Describes one category entry inside HRCategoryBean.catList: name, image, id, image size, ad id
 * and sort, all kept as strings.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HRCategoryCatListBean implements Serializable {
    /**
     * catName : 美妆/个护
     * catId : 4
     */
    private static final long serialVersionUID = 6501977941089159715L;
    @SerializedName("catName")
    public String catName;
    @SerializedName("catImg")
    public String catImg;
    @SerializedName("catId")
    public String catId;
    /**
     * Width and height arrive as strings, so callers parse them before sizing an image.
     */
    @SerializedName("imgWidth")
    public String imgWidth;
    @SerializedName("imgHeight")
    public String imgHeight;
    @SerializedName("bpmAdId")
    public String bpmAdId;
    @SerializedName("sort")
    public String sort;
}
