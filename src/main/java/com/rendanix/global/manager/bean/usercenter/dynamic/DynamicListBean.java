/*
 * Base for the message item types in DynamicBean, supplying the fields every list shares.
 * readState is an int that defaults to 0, and msgdisTime is text.
 */
package com.rendanix.global.manager.bean.usercenter.dynamic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DynamicListBean implements Serializable {

    @SerializedName("msgdisTime")
    public String msgdisTime;

    @SerializedName("readState")
    public int readState;

    @SerializedName("memberId")
    public String memberId;

    @SerializedName("goodsImgKey")
    public String goodsImgKey;  //公共子类  图片

    @SerializedName("messageId")
    public String messageId;
}
