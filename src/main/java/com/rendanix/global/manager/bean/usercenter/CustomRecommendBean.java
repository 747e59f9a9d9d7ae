/*
 * Recommendation response. data carries the user's age and sex as strings and a list of
 * RecommendTypeBean categories, each with an id, sort value, name, image, image size and a
 * selected flag.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomRecommendBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public Data data;
    @SerializedName("time")
    public int time;

    public class Data  implements Serializable
    {
        @SerializedName("age")
        public String age;
        @SerializedName("sex")
        public String sex;

        @SerializedName("list")
        public List<RecommendTypeBean> list;

        public class RecommendTypeBean  implements Serializable
        {
            @SerializedName("catId")
            public String catId;
            @SerializedName("sort")
            public String sort;
            @SerializedName("catName")
            public String catName;
            @SerializedName("catImg")
            public String catImg;
            /**
             * Width and height arrive as strings, so sizing code must parse them and handle
             * non-numeric text.
             */
            @SerializedName("imgWidth")
            public String imgWidth;
            @SerializedName("imgHeight")
            public String imgHeight;
            /**
             * Defaults to false when the key is absent.
             */
            @SerializedName("selected")
            public boolean selected;
        }
    }
}
