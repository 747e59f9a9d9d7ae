package com.rendanix.global.manager.bean.rechargeactivity;

import com.rendanix.global.manager.bean.ResponseBean;

/**
 * What a recharge earned in the running recharge activity: the amount given back and how many
 * lottery draws it won.
 */
public class RechargeActivityTipsBean extends ResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String donationAmount;
        private String lotteryTime;

        public String getDonationAmount() {
            return donationAmount;
        }

        public String getLotteryTime() {
            return lotteryTime;
        }
    }
}
