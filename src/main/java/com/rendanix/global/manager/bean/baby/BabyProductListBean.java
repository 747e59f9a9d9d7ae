/*
 * List of BabyProductBean under data with an int time, built on BabyBaseBean.
 */
package com.rendanix.global.manager.bean.baby;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class BabyProductListBean extends BabyBaseBean {

    @SerializedName("time")
    public int time;

    @SerializedName("data")
    public List<BabyProductBean> data;
}
