/*
 * Share response for an internal promo code: data carries a status code, a message and a string
 * payload.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public class DiscountShareBean extends ResponseBean{

    /**
     * data : {"codeX":2,"data":"测试验证码","msgX":"成功"}
     * time : 114
     */

    @SerializedName("data")
    public DataBean data;
    @SerializedName("time")
    public int time;

    public static class DataBean {
        /**
         * codeX : 2 (0.不满足条件。1.不是所属用户 2.未使用。3.不存在内购券。4.系统错误)
         * data : 测试验证码
         * msgX : 成功
         */

        @SerializedName("code")
        public int codeX;
        @SerializedName("data")
        public String data;
        @SerializedName("msg")
        public String msgX;
    }
}
