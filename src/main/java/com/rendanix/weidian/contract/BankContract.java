/*
 * Declares a bank view with error and bank-bean callbacks, plus a callback that receives a raw
 * response string; no Model is declared here.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDBankBean;
import com.rendanix.weidian.base.BaseView;

public interface BankContract {


    interface View2 extends BaseView {
        void showError(String errMsg);

        void showBank(WDBankBean bankBean);
    }

    /**
     * A single-method interface, so it can be supplied as a lambda.
     */
    interface ResultCallback {
        void onResult(String gson);
    }


}
