/*
 * Holds a group-buy detail response in data: one activity's product, prices, times, order and
 * group state, plus members, the people who joined. The types carry no logic, so every field is
 * read as delivered and interpreted by the code that uses it.
 */
package com.rendanix.global.manager.bean.group;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupBuyDetailBean extends ResponseBean {
    public GroupBuyDetailData data;

    /**
     * Non-static inner class, so each instance is bound to an enclosing GroupBuyDetailBean; prices
     * are floats while ids mix String and long types.
     */
    public class GroupBuyDetailData implements Serializable {
        public String activityId;
        public long activityBeginTime;
        public long activityEndTime;
        public long store;
        public long orderId;
        public String countryFlag;
        public String productId;
        public String productName;
        public String productImg;
        public String intro;
        public float uncrossPrice;
        public int groupsNum;
        public String shopId;
        public float crossPrice;
        public int joinGroupsNum;
        public float differencePrice;
        public String isSuccess;
        public String goodsExplain;
        public String produceCountry;
        public long enabledTime;
        public long orderCancelTimeOut;
        public String fightGroupsId;
        public int groupPeople;
        /**
         * Its element type GroupMemeber is also a non-static inner class, here of
         * GroupBuyDetailData.
         */
        public ArrayList<GroupMemeber> members;
        public String statusText;
        public String status;
        public String rapMoney;
        public String emsMoney;
        public String emsDesc;
        public String ptTipTitle;
        public String ptTip;

        public class GroupMemeber implements Serializable {
            public long memberId;
            public String headImg;
            public String nickName;
            public String type;
            public String joinTime;
        }
    }
}
