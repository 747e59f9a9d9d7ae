package com.rendanix.global.manager.contract.usercenter;

import com.rendanix.global.manager.bean.usercenter.ShoppingCardRecord;

public interface ShoppingCardContract {

    /**
     * The use record of one shopping card, a page at a time.
     */
    interface RecordView {
        void showLoading();

        void hideLoading();

        /**
         * A request started; cancelable and the text to show while it runs.
         */
        void showProgress(boolean cancelable, String msg);

        void onRecordLoaded(ShoppingCardRecord shoppingCardRecord);

        void onRecordFailed(String msg);
    }
}
