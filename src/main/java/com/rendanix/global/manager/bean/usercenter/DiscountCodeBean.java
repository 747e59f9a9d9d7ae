/*
 * Response listing internal promo codes: data splits AvailableItemsBean entries into
 * availableItems and unableItems and adds describe, a ready-made text summarising the counts.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountCodeBean extends ResponseBean{

    /**
     * data : {"availableItems":[{"id":10,"source":null,"internalPromoCodeId":9,"internalPromoSchemeId":1,"memberId":1000000000000000000,"status":0,"codeValid":false,"amount":10000,"type":0,"inValidStatus":3,"inValidTips":"内购加购红包金额未满足优惠券使用条件"}],"unableItems":[],"describe":"可用3个，已使用2个，不可用2个"}
     * time : 8
     */

    @SerializedName("data")
    public DataBean data;
    @SerializedName("time")
    public int time;

    public class DataBean {
        /**
         * availableItems : [{"id":10,"source":null,"internalPromoCodeId":9,"internalPromoSchemeId":1,"memberId":1000000000000000000,"status":0,"codeValid":false,"amount":10000,"type":0,"inValidStatus":3,"inValidTips":"内购加购红包金额未满足优惠券使用条件"}]
         * unableItems : []
         * describe : 可用3个，已使用2个，不可用2个
         */

        @SerializedName("describe")
        public String describe;
        @SerializedName("availableItems")
        public List<AvailableItemsBean> availableItems;
        /**
         * An empty JSON array gives an empty list, while an absent key leaves the field null.
         */
        @SerializedName("unableItems")
        public List<AvailableItemsBean> unableItems;


    }
}
