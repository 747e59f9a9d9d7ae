/*
 * Holds one process-wide settlement lucky-money group and reads its valid count and use amount,
 * returning zero for both until a group is set. Callers fetch the single instance through
 * getInstance, store a group with setLuckyMoneyGroup, and then read it.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.SettleAccountsBean;

public class LuckyMoneyManager extends StringHolder {

    public static LuckyMoneyManager instance;

    SettleAccountsBean.LuckyMoneyGroup luckyMoneyGroup;

    private LuckyMoneyManager() {
    }

    /**
     * Creates the instance lazily on the first call and returns the same object afterwards;
     * instance is also a public field.
     */
    public static LuckyMoneyManager getInstance() {
        if (instance == null) {
            instance = new LuckyMoneyManager();
        }
        return instance;
    }

    /**
     * Passing null returns both getters to zero.
     */
    public void setLuckyMoneyGroup(SettleAccountsBean.LuckyMoneyGroup luckyMoneyGroup) {
        this.luckyMoneyGroup = luckyMoneyGroup;
    }


    public int getValidLuckyCount() {
        if (luckyMoneyGroup != null) {
            return luckyMoneyGroup.validLuckyCount;
        }
        return 0;
    }


    public long getLuckyUseAmount() {
        if (luckyMoneyGroup != null) {
            return luckyMoneyGroup.luckyUseAmount;
        }
        return 0;
    }

}
