/*
 * Serializable response whose data key holds a single AddressBean.
 */
package com.rendanix.global.manager.bean.addresslist;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AddressDetailBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public AddressBean data;
}
