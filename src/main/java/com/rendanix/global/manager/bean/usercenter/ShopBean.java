/*
 * Maps one shop record with its id, logo, name, three average scores and a favorite flag, all at
 * the top level rather than under a data object.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 说明: 收藏品店铺
 */
public class ShopBean extends ResponseBean {

    @SerializedName("shopId")
    public long shopId;
    @SerializedName("logoUrl")
    public String logoUrl;
    @SerializedName("shopName")
    public String shopName;
    @SerializedName("shopSendAvg")
    public double shopSendAvg;
    @SerializedName("shopServiceAvg")
    public double shopServiceAvg;
    /**
     * Typed Object, so Gson fills it and the other Object fields with whatever JSON arrives: a
     * String, a Double for any number (5 becomes 5.0), a Boolean, a list, a map, or null. Callers
     * must check the runtime type.
     */
    @SerializedName("address")
    public Object address;
    @SerializedName("shopSignUrl")
    public Object shopSignUrl;
    @SerializedName("startTime")
    public Object startTime;
    @SerializedName("goodsTemplateVo")
    public Object goodsTemplateVo;
    @SerializedName("settingId")
    public Object settingId;
    @SerializedName("shopQualityAvg")
    public double shopQualityAvg;
    @SerializedName("favorite")
    public boolean favorite;
}
