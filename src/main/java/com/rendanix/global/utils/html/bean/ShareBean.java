/*
 * Plain data holder for share content. URL, image, title and text default to empty strings, while
 * menus and both page-tracking fields start as null.
 */
package com.rendanix.global.utils.html.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description:分享实体类
 */
public final class ShareBean {
    /* 分享的URL */
    public String url = "";
    /* 分享的图片URL */
    public String image = "";
    /* 分享的标题 */
    public String title = "";
    /* 分享的文案 */
    public String text = "";
    @SerializedName("menus")
    public List<String> menus;
    //埋点所用
    public String currentPage;//	当前页面
    public String refPage;//	跳转页面
}
