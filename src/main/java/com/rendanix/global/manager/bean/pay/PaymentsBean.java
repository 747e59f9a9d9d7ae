/*
 * Models the list of payment methods under "data", each with a code, a name, an icon, a balance
 * and discount texts. isSelected and isClickable have no annotation, so Gson sets them only from
 * same-named keys and otherwise leaves them false.
 */
package com.rendanix.global.manager.bean.pay;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentsBean extends ResponseBean {

    @SerializedName("data")
    public List<Payments> data;

    public class Payments {
        @SerializedName("code")
        public int code;
        @SerializedName("name")
        public String name;
        @SerializedName("iconUrl")
        public String iconUrl;
        /**
         * The balance arrives as a string, so any arithmetic needs parsing and a null check for
         * when the key is absent.
         */
        @SerializedName("yue")
        public String yue;//余额
        @SerializedName("discountAd")
        public String discountAd;
        @SerializedName("discountName")
        public String discountName;
        @SerializedName("discountDetail")
        public String discountDetail;//优惠详情
        @SerializedName("discountHref")
        public String discountHref;//链接

        //扩展字段，是否选择
        public boolean isSelected;
        //是否可以选择
        public boolean isClickable;
        /**
         * Read as a string, although it looks like a count; it is null when the key is absent.
         */
        @SerializedName("curDateRemainActNum")
        public String curDateRemainActNum;
    }
}
