/*
 * Response for a coupon exchange check: data.flag holds the boolean result and data.msg the
 * accompanying text.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public class ExChangeCouponsBean extends ResponseBean {


    /**
     * data : {"flag":true,"msg":"可以使用"}
     * time : 8
     */

    @SerializedName("data")
    public DataBean data;
    @SerializedName("time")
    public int time;


        /**
         * Static nested, so Gson can build it without an outer instance.
         */
        public static class DataBean {
            /**
             * flag : true
             * msg : 可以使用
             */

            @SerializedName("flag")
            public boolean flag;
            @SerializedName("msg")
            public String msg;

        }
}
