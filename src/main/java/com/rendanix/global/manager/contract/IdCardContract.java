package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBaseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;

public interface IdCardContract {

    /**
     * The ID card block of the checkout address view: the member's ID cards, adding one, and
     * using one for the order.
     */
    interface IdCardView {
        void onIdCardListSuccess(IDCardListBean listBean);

        void onIdCardListFailure(String message);

        void onAddIdCardSuccess(IDCardInfoBaseBean cardBaseBean);

        void onAddIdCardFailure(String msg);

        /**
         * The checkout with the chosen ID card.
         */
        void onSelectIdCardSuccess(SettleAccountsBean bean);

        void onSelectIdCardFailure(String msg);

        void showLoading(boolean cancelable, String title);

        void hideLoading();

        /**
         * A request ended without an answer for the view (the session expired).
         */
        void onRequestFinished();
    }
}
