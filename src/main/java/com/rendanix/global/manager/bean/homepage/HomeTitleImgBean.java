/*
 * Gson model for a titled home-page block with left and right images and a jump target; annotated
 * fields come from server keys, and the rest are matched by field name.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeTitleImgBean extends HomeBaseBean implements Serializable {


    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("mainTitle")
    public String mainTitle;
    @SerializedName("subheading")
    public String subheading;
    @SerializedName("titleImage")
    public String titleImage;

    public String articleTag;


    @SerializedName("leftImage")
    public String leftImage;

    @SerializedName("rightImage")
    public String rightImage;

    /**
     * pointType is an int here but a String in SlidAdv and NewConfigureVOsBean.ConfigureBean, so
     * shared jump handling must convert one form to the other.
     */
    public int pointType;

    public String productId;
    public String adUrl;
    public int physicalShop;


    /**
     * sort is a String here, so numeric ordering needs parsing; compared as text, "10" sorts
     * before "9".
     */
    @SerializedName("sort")
    public String sort;


    @SerializedName("isPublish")
    public String isPublish;
    @SerializedName("isDelete")
    public String isDelete;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("lastModify")
    public String lastModify;
    public String brandId;
    public String catId;


    public String subcatId;

    public String shopId;


    public String topicId;

    public String rightBtnWord;


    public String searchWords;


}
