/*
 * Fetches the coupon list, with its size passed as a string, into IMyCouponListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IMyCouponListener;

public interface IMyCouponModel {

    void getMyCouponList(String size, IMyCouponListener myCouponListener);
}
