/*
 * Serializable response listing BabyBean profiles under data with an int time; it extends
 * ResponseBean directly, not BabyBaseBean.
 */
package com.rendanix.global.manager.bean.baby;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class BabyListBean extends ResponseBean implements Serializable {

    @SerializedName("time")
    public int time;

    @SerializedName("data")
    public List<BabyBean> data;
}
