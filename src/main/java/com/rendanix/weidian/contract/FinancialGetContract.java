/*
 * Contract pairing a single String-parameter financial lookup with a view showing an error text or
 * a WDFinancialGetBean.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDFinancialGetBean;
import com.rendanix.weidian.base.BaseView;

public interface FinancialGetContract {

    interface Model {
        void requestFinancial(String data);

    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showFinancial(WDFinancialGetBean financialGetBean);
    }
}
