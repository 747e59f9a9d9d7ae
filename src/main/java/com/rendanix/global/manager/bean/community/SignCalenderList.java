/*
 * Carries CalendarBean.Calendar entries as the data list of a ResponseBean.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区活动日历的list
 */
public final class SignCalenderList extends ResponseBean implements Serializable{

    @SerializedName("data")
    public ArrayList<CalendarBean.Calendar> data;
}
