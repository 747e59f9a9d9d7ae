/*
 * Ad banner row for the home page recommendations: it adds the banner's name, image, link, point
 * type, search words and nav flag to the base row fields, each bound by Gson to the JSON key of
 * the same name.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeRecommedAdBannerBean extends HomePageRecommedBaseBean implements Serializable {
    private static final long serialVersionUID = 6500977941089159715L;
    @SerializedName("adName")
    public String adName;

    @SerializedName("adImg")
    public String adImg;

    @SerializedName("adUrl")
    public String adUrl;

    @SerializedName("pointType")
    public String pointType;

    @SerializedName("searchWords")
    public String searchWords;

    @SerializedName("isNav")
    public String isNav;
}
