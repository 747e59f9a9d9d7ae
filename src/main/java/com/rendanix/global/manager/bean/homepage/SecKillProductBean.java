/*
 * Response whose "data" array is read as HomePageBean.SecKillData items, each of which also
 * inherits the ResponseBean fields.
 */
package com.rendanix.global.manager.bean.homepage;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页广告商品类型bean
 */
public class SecKillProductBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public ArrayList<HomePageBean.SecKillData> data;


}
