package com.rendanix.global.manager.bean.paycenter;

import com.rendanix.global.manager.bean.ResponseBean;

/**
 * What the chosen shopping cards take off the order: how many cards, the amount deducted and the
 * balance left on them, in cents.
 */
public class UseShoppingCardResultBean extends ResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int useFinCardNum;
        private long finCardDeductionSumAmount;
        private long finCardDeductionSumBalance;

        public int getUseFinCardNum() {
            return useFinCardNum;
        }

        public long getFinCardDeductionSumAmount() {
            return finCardDeductionSumAmount;
        }

        public long getFinCardDeductionSumBalance() {
            return finCardDeductionSumBalance;
        }
    }
}
