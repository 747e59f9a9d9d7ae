/*
 * Serializable list of BabyCouponBean under data with an int time, built on BabyBaseBean.
 */
package com.rendanix.global.manager.bean.baby;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class BabyCouponListBean extends BabyBaseBean implements Serializable {

    @SerializedName("time")
    public int time;

    @SerializedName("data")
    public List<BabyCouponBean> data;
}
