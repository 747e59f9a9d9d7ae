/*
 * Response for the products of the other home tabs; the JSON "data" array is read into dataList as
 * HomeProductBean items.
 */
package com.rendanix.global.manager.bean.homepage;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 其他tab商品
 */

public class OtherTabProductBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public ArrayList<HomeProductBean> dataList;


}
