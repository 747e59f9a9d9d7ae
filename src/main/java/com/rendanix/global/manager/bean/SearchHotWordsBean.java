/*
 * Response listing hot search words, each saying where the client should jump when it is tapped
 * and where it sits in the display order.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class SearchHotWordsBean extends ResponseBean {

    public ArrayList<HotWord> data;

    /**
     * infoType is a String, so compare it against "0", "1" or "2" as text; infoType and url have
     * no SerializedName and take their keys from the field names.
     */
    public static class HotWord implements Serializable {

        /**
         * 搜索词
         */
        @SerializedName("word")
        public String word;

        /**
         * 搜索词ID
         * 当跳转类型InfoType为2（跳转至营销活动)时有用
         */
        @SerializedName("umpId")
        public String umpId;
        /**
         * 顺序,由小到大
         */
        @SerializedName("sort")
        public int sort;
        /**
         * 跳转类型：0（跳转至搜索结果搜索词传),搜索接口不使用);1(跳转URL(webview)，这种情况也不要传过来url是空的);2（跳转至营销活动);
         */
        public String infoType;
        /**
         * infoType是1时，要跳转的url
         */
        public String url;
    }
}
