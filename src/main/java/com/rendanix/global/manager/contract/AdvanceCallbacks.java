/*
 * Covers the personal advance balance, recharge activities and tips, verification codes, SMS
 * sending and advance payment. Each listener that extends LoadingView pairs a show method for its
 * bean with a show...Error method taking a message. VerifyCodeListener also reports warnings and
 * sent SMS results. The other interfaces do not extend LoadingView and carry single requests or
 * messages.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.advance.SendSmsBean;
import com.rendanix.global.manager.bean.advance.VerifyCodeBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityTipsBean;
import com.rendanix.global.manager.bean.usercenter.advance.AdvancePayBean;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceBean;

public interface AdvanceCallbacks {
    interface PersonalAdvanceListener extends LoadingView {
        void showPersonalAdvance(PersonalAdvanceBean bean);
        void showPersonalAdvanceError(String message);
    }

    interface RechargeActivityListener extends LoadingView {
        void showRechargeActivity(RechargeActivityBean bean);
        void showRechargeActivityError(String message);
    }

    interface RechargeTipsListener extends LoadingView {
        void showRechargeTips(RechargeActivityTipsBean bean);
        void showRechargeTipsError(String message);
    }

    interface VerifyCodeListener extends LoadingView {
        void showVerifyCode(VerifyCodeBean bean);
        void showVerifyError(String message);
        void showVerifyWarning(String message);
        void showSmsSent(SendSmsBean bean);
    }

    interface AdvanceErrorListener {
        void showError(String message);
    }

    interface RechargeAmountCallback {
        /**
         * The parameter order is int, String, double, so the amount is always the last argument.
         */
        void chooseRechargeAmount(int activityId, String value1, double amount);
    }

    interface AdvanceRefreshCallback {
        void refreshAdvance();
    }

    interface SmsErrorCallback {
        void showSmsError(String message);
    }

    /**
     * The Strings are named only value1 to value3, so callers and implementers must agree on the
     * argument order.
     */
    interface SmsSendCallbacks {
        void sendSms(String value1, String value2);
        void sendSmsWithCode(String value1, String value2, String value3);
        void sendVerifySms(String value1, String value2, String value3);
    }

    interface AdvancePayListener extends LoadingView {
        void showAdvancePay(AdvancePayBean bean);
        void showAdvancePayError(String message);
    }
}
