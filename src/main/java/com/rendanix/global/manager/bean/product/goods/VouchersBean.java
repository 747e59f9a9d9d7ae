/*
 * Response bean whose data is a single Voucher with status and message strings.
 */
package com.rendanix.global.manager.bean.product.goods;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public class VouchersBean extends ResponseBean {

    @SerializedName("data")
    public Voucher data;

}
