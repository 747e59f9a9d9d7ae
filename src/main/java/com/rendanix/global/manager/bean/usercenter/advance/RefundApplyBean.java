/*
 * Maps a refund-application reply whose data is a bare int, with time beside it; missing keys read
 * as 0.
 */
package com.rendanix.global.manager.bean.usercenter.advance;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public class RefundApplyBean extends ResponseBean {
    @SerializedName("data")
    public int data;
    @SerializedName("time")
    public int time;
}
