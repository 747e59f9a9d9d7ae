package com.rendanix.global.manager.contract;

public interface PayCenterContracts {

    /**
     * The shopping card callbacks (list, record, binding, use) under the pay-center name; they
     * are coupon.ShoppingCardCallbacks'.
     */
    interface ShoppingCardCallbacks extends com.rendanix.global.manager.coupon.ShoppingCardCallbacks {
    }
}
