/*
 * Gets the coupon with the given id and reports through GetCouponsListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.GetCouponsListener;

public interface IGetCouponsModel {

    void getCoupons(String couponsId, GetCouponsListener getCouponsListener);
}
