/*
 * Maps a response carrying a time value and a data object with a package type and a package count,
 * both ints that stay 0 when their keys are absent.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public class PackagesCountBean extends ResponseBean {

    /**
     * time : 1582458820230
     * data : {"packageType":1,"packageCount":2}
     */

    @SerializedName("time")
    public int time;
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        /**
         * packageType : 1
         * packageCount : 2
         */

        @SerializedName("packageType")
        public int packageType;
        @SerializedName("packageCount")
        public int packageCount;
    }
}
