/*
 * List of activity entries on top of BabyBaseBean, each with an ad id, name, image and link, image
 * size as strings and an integer sort.
 */
package com.rendanix.global.manager.bean.baby;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class BabyActivityBean extends BabyBaseBean {

    @SerializedName("data")
    public List<DataBean> data;

    /**
     * Same fields as BabyArchivesBean.DataBean.ActivitysBean, but a separate class that does not
     * extend BabyBaseBean.
     */
    public static class DataBean {

        @SerializedName("adId")
        public String adId;

        @SerializedName("actName")
        public String actName;

        @SerializedName("actImg")
        public String actImg;

        @SerializedName("actUrl")
        public String actUrl;

        @SerializedName("imgWidth")
        public String imgWidth;

        @SerializedName("imgHeigth")
        public String imgHeigth;

        /**
         * Primitive int, so it is 0 when the key is absent.
         */
        @SerializedName("sort")
        public int sort;
    }
}
