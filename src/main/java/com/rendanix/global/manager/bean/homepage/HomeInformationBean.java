/*
 * Describes an information tab: subtab title, type and style, a sort position, a titleShow flag
 * and a list of ListBean entries. Each ListBean extends HomeBaseBean and may hold its own list of
 * ListBean, so entries nest to any depth.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeInformationBean implements Serializable {

    /**
     * adName : 全球攻略
     * platform : zh-CN
     * adDesc : xxx
     * endTime : 0
     * type : 2
     * startTime : 0
     * id : 11
     * list : [{"adArtup":"2","adDesc":"xxx","startTime":1472907083000,"adImg":"http://xxx.png","endTime":0,"adArtview":"2016-01-01","type":"0","adArtid":"2","id":"","role":"2","adName":"手机","adUrl":"/group1/M00/00/00/CmSAoFbdhlOAewkQAACadeNnegE051.jpg","adArtstatus":"1"}]
     * sort : 2
     */
    @SerializedName("subtabTitle")
    public String subtabTitle;
    @SerializedName("subtabType")
    public String subtabType;
    /**
     * tabStyle is a String here, unlike the int tabStyle in HomeBannerBean.
     */
    @SerializedName("tabStyle")
    public String tabStyle;
    /**
     * sort is an int here but a String inside ListBean, so values at the two levels compare
     * differently.
     */
    @SerializedName("sort")
    public int sort;
    @SerializedName("list")
    public List<ListBean> list;
    /**
     * 是否显示一级im中间的横线,1显示，0不显示,默认显示
     */
    @SerializedName("titleShow")
    public String titleShow;

    /**
     * Static nested and itself a HomeBaseBean, so entries also carry the shared layout and ad
     * fields. All of its own fields are strings, including startTime and endTime, whose sample
     * values are numeric.
     */
    public static class ListBean extends HomeBaseBean implements Serializable {
        /**
         * adArtup : 2
         * adDesc : xxx
         * startTime : 1472907083000
         * adImg : http://xxx.png
         * endTime : 0
         * adArtview : 2016-01-01
         * type : 0
         * adArtid : 2
         * id :
         * role : 2
         * adName : 手机
         * adUrl : /group1/M00/00/00/CmSAoFbdhlOAewkQAACadeNnegE051.jpg
         * adArtstatus : 1
         */
        @SerializedName("adArtup")
        public String adArtup;
        @SerializedName("adDesc")
        public String adDesc;
        @SerializedName("startTime")
        public String startTime;
        @SerializedName("adImg")
        public String adImg;
        @SerializedName("endTime")
        public String endTime;
        @SerializedName("adArtview")
        public String adArtview;
        @SerializedName("type")
        public String type;
        @SerializedName("adArtid")
        public String adArtid;
        @SerializedName("id")
        public String id;
        @SerializedName("adName")
        public String adName;
        @SerializedName("adUrl")
        public String adUrl;
        @SerializedName("adType")
        public String adType;
        @SerializedName("adSource")
        public String adSource;
        @SerializedName("userType")
        public String userType;
        @SerializedName("userSex")
        public String userSex;
        @SerializedName("author")
        public String author;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("indexCover")
        public String indexCover;
        @SerializedName("sort")
        public String sort;
        /**
         * Uses the same JSON key "list" as the outer field, so each level is read the same way;
         * walking the tree must stop on null or empty lists.
         */
        @SerializedName("list")
        public ArrayList<ListBean> list;
    }

}
