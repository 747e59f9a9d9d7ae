/*
 * Serializable response whose data key holds an ArrayList of AddressBean entries, null when the
 * key is absent.
 */
package com.rendanix.global.manager.bean.addresslist;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class AddressListBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public ArrayList<AddressBean> data;
}
