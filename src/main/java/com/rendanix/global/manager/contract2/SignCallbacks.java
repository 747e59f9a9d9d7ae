/*
 * Declares sign-in commands and their result listener: calendar, records, sign-in, a special
 * coupon, and reading or setting the sign status. Most commands have a matching pair of Loaded and
 * Failed methods on SignListener, and onSignError is an extra failure path beside them.
 */
package com.rendanix.global.manager.contract2;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.community.GodCouponBean;
import com.rendanix.global.manager.bean.community.SignCalenderList;
import com.rendanix.global.manager.bean.community.SignInBean;
import com.rendanix.global.manager.bean.community.SignRecordBean;
import com.rendanix.global.manager.bean.community.SignStatusBean;
import com.rendanix.global.manager.bean.community.SignStatusSetBean;

public interface SignCallbacks {
    interface SignActionCallback {
        /**
         * The date is passed as a String; its format is not fixed by this interface.
         */
        void getCalendarList(String thedate);

        void getSigninRecords();

        /**
         * The retroactive flag is an int, not a boolean, so its values are left to the
         * implementer.
         */
        void signIn(int retroactive);

        void getGodCoupon();

        void getSignStatus();

        /**
         * The status is an int; the result arrives through onSignStatusSetLoaded, which has no
         * matching failure method.
         */
        void setSignStatus(int status);
    }

    interface SignListener extends LoadingView {
        void onSignStatusLoaded(SignStatusBean bean);
        void onSignStatusFailed(String errorMsg);
        void onSignStatusSetLoaded(SignStatusSetBean bean);
        void onSignInLoaded(SignInBean bean);
        void onSignInFailed(String errorMsg);
        void onSignError(String errorMsg);
        void onSignCalendarFailed(String errorMsg);
        void onSignCalendarLoaded(SignCalenderList bean);
        void onSignRecordFailed(String errorMsg);
        void onSignRecordLoaded(SignRecordBean bean);
        void onGodCouponFailed(String errorMsg);
        void onGodCouponLoaded(GodCouponBean bean);
    }
}
