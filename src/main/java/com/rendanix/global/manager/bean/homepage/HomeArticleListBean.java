/*
 * Describes one article teaser on the home page: author, cover images, title, avatar, link and
 * view counts, each read from the JSON key of the same name.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeArticleListBean extends HomeBaseBean implements Serializable {

    /**
     * author : none
     * cover : ""
     * adUrl :
     * title : 群英会上回德意见MQQOVGCT
     * indexCover : /static/img/default/img_cover_s.jpg
     * avatar : /static/img/user_default.png
     * pageViews : 0
     * pageViewsCount : 0
     * id :
     * pageViewsFake :
     */

    @SerializedName("author")
    public String author;
    @SerializedName("cover")
    public String cover;
    @SerializedName("adUrl")
    public String adUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("indexCover")
    public String indexCover;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("pageViews")
    public String pageViews;
    /**
     * The only numeric field: pageViewsCount is an int while pageViews and pageViewsFake stay
     * strings, so an absent key leaves it at 0.
     */
    @SerializedName("pageViewsCount")
    public int pageViewsCount;
    @SerializedName("id")
    public String id;
    @SerializedName("pageViewsFake")
    public String pageViewsFake;
}
