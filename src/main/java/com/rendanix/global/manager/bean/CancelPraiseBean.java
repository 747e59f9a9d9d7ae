/*
 * Response to the cancel-praise call; data is a primitive boolean, so a missing key reads as
 * false, which means failure.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/* 取消点赞接口 */
public class CancelPraiseBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public boolean data;
    /* 返回结果,true:成功,false:失败 */

}
