/*
 * Using and not using a coupon by id both report to the same UseCouponsListener, so either outcome
 * arrives as a SettleAccountsBean.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.UseCouponsListener;

public interface IUseCouponsModel {

    void useCoupons(String id, UseCouponsListener useCouponsListener);

    void notUseCoupons(String id, UseCouponsListener useCouponsListener);
}
