/*
 * Serializable data holder for mini-program sharing. Its URLs, image, title and content default to
 * empty strings, while article id, first-share flag, menus and tracking pages start as null and
 * isAuthor starts at zero.
 */
package com.rendanix.global.utils.html.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description:小程序分享实体类
 */
public final class ShareMiniBean implements Serializable {
    public String articleid;//分享id
    public String firstshare;
    public int isAuthor;
    /* 分享的URL */
    public String clickurl = "";
    public String shareurl = "";
    /* 分享的图片URL */
    public String shareimage = "";
    /* 分享的标题 */
    public String sharetitle = "";
    /* 分享的文案 */
    public String sharecontent = "";
    /**
     * Unlike ShareBean, menus is a single string here, not a list.
     */
    @SerializedName("menus")
    public String menus;
    //埋点所用
    public String currentPage;//	当前页面
    public String refPage;//	跳转页面
}
