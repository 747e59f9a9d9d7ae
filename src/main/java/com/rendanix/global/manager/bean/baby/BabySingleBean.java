/*
 * Response holding one BabyBean under data with an int time, built on BabyBaseBean.
 */
package com.rendanix.global.manager.bean.baby;

import com.google.gson.annotations.SerializedName;

public final class BabySingleBean extends BabyBaseBean {

    @SerializedName("time")
    public int time;

    @SerializedName("data")
    public BabyBean data;
}
