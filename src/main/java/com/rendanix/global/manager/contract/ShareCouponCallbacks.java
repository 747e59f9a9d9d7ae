/*
 * The listener receives ShareCouponBean.Data or an error message, and a standalone error listener
 * reports messages without LoadingView.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.pay.ShareCouponBean;

public interface ShareCouponCallbacks {
    interface ShareCouponListener extends LoadingView {
        void showShareCoupon(ShareCouponBean.Data bean);
        void showShareCouponError(String message);
    }

    interface ShareCouponErrorListener {
        void showError(String message);
    }
}
