/*
 * Response for adding a baby: an integer time and a BabyBean under the data key.
 */
package com.rendanix.global.manager.bean.baby;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public final class BabyAddBean extends ResponseBean {


    @SerializedName("time")
    public int time;

    @SerializedName("data")
    public BabyBean data;
}
