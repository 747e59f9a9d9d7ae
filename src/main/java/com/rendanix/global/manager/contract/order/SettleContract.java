package com.rendanix.global.manager.contract.order;

/**
 * A product page going on to the settlement.
 */
public interface SettleContract {
    interface Callback {
        void openSettle();
    }
}
