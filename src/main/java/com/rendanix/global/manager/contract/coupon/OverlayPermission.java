package com.rendanix.global.manager.contract.coupon;

/**
 * A screen that may ask for the permissions its store actions need (camera for scanning,
 * location for the nearest store). It gets no answer through this type: the answers come through
 * the activity's own permission result.
 */
public interface OverlayPermission {

    interface Callback {
    }
}
