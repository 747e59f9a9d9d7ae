/*
 * ResponseBean that adds only a Gson-mapped integer time field to the shared response fields.
 */
package com.rendanix.global.manager.bean.product.shop;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public class ConcernShopBean extends ResponseBean {

    @SerializedName("time")
    public int time;

}
