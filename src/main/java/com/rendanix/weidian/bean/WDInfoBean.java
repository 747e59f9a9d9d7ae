/*
 * Shop owner profile response. DataBean holds the shop's identity, status, amounts, images, links
 * and bound account ids, plus a list of unread messages. Both nested classes are static and
 * Serializable, like the outer response.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 微店个人信息
 */
public class WDInfoBean extends WDResponseBean implements Serializable {

    @SerializedName(value = "data")
    public DataBean data;

    public static class DataBean implements Serializable {
        public int shopId;
        public int memberId;
        public String shopName;
        public String shopIntro;
        public int ownerFixedCommissionRatio;
        public int shopStatus;
        public int unReadCount;
        public long createTime;
        public int isDelete;
        public long lastUpdateTime;
        public String frozeReason;
        /**
         * Object, so the JSON shape decides the runtime type.
         */
        public Object frozeTime;
        /**
         * Amounts such as returnAmount, preformAmout and unsettlment are strings as received;
         * parse them before doing arithmetic.
         */
        public String returnAmount;
        /**
         * The annotated name equals the field name, so the JSON key stays fixed even if the field
         * is renamed.
         */
        @SerializedName(value = "preformAmout")
        public String preformAmout;
        @SerializedName(value = "unsettlment")
        public String unsettlment;
        public String ownerAvatar;
        public String shopBackground;
        public String centerUrl;
        public String appCenterUrl;
        public String weiboBandId;
        public String weixinBandId;
        @SerializedName(value = "unReadMessageVos")
        public List<UnReadMessageVosBean> unReadMessageVos;
    }

    public static class UnReadMessageVosBean implements Serializable {

        public String showContent;
        /**
         * Most message fields are Object, so ids and states arrive in Gson's generic form, with
         * numbers as Double.
         */
        public Object applyId;
        public int shopId;
        public Object messageId;
        public Object orderState;
        public Object stateUpdateTime;
        public Object goodsImgKey;
        public Object goodsId;
        public Object msgdisTime;
        public Object orderId;
        public Object memberId;
        public Object readState;
        public boolean isHasMore;
    }
}
