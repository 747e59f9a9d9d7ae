/*
 * Maps the recharge-activity response: data carries the activity flag, id, name and rule code,
 * start and end times as strings, the accepted pay methods, a lottery URL and a list of
 * ActBtnsBean buttons, each with a name, image URL, type, page and URL.
 */
package com.rendanix.global.manager.bean.rechargeactivity;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RechargeActivityBean extends ResponseBean {

    @SerializedName("data")
    public Data data;

    public class Data {
        public List<ActBtnsBean> actBtns;
        /** 是否有充值活动 */
        public boolean hasRechargeActivity;
        /** 结束时间 */
        public String endTime;
        /** 活动id */
        public int activityId;
        /** 活动规则码 */
        public String activityRuleCode;
        /** 活动名字 */
        public String activityName;
        /** 开始时间 */
        public String startITime;
        /** 支付类型 */
        public List<String> payMethod;
        public String lotteryUrl;
    }

    public class ActBtnsBean {
        public String name;
        public String imgUrl;
        public String type;
        public String page;
        public String url;
    }
}
