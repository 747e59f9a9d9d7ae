/*
 * Response for an ad callback whose data object carries one boolean flag next to an integer time.
 */
package com.rendanix.global.manager.bean.ad;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public final class AdCallBackBean extends ResponseBean {

    /**
     * code : 0
     * msg :
     * data : {"flag":false}
     * time : 0
     */
    @SerializedName("time")
    public int time;
    @SerializedName("data")
    public DataBean data;

    /**
     * flag is a primitive boolean, so it reads false when the key is absent.
     */
    public static class DataBean {
        /**
         * flag : false
         */

        @SerializedName("flag")
        public boolean flag;
    }
}
