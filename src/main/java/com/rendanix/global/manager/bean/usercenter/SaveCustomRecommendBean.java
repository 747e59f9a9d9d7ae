/*
 * Maps the reply to saving a custom recommendation, whose data object holds a single flag.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveCustomRecommendBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
        /**
         * Primitive, so an absent flag reads as false.
         */
        @SerializedName("flag")
        public boolean flag;
    }
}
