package com.rendanix.global.manager.contract;

/**
 * Paying a recharge for someone else; the pay key comes from PaymentPresenterImpl.
 */
public interface RechargeContract {

    interface PayCallback extends PaymentContract.PayCallback {
    }
}
