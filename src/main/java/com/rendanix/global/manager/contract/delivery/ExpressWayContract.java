package com.rendanix.global.manager.contract.delivery;

import com.rendanix.global.manager.bean.SettleAccountsBean;

public interface ExpressWayContract {

    /**
     * The delivery-way page: the checkout as it stands after a delivery way was chosen.
     */
    interface View {
        /**
         * The checkout answer, whatever its code; the page shows msg when the code is not "0000".
         */
        void onDataLoaded(SettleAccountsBean settleAccountsBean);

        void onLoadFail(String error);
    }
}
