/*
 * Contract for saving financial data from one String, with a view that shows a warning or the
 * WDFinancialSaveBean result.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDFinancialSaveBean;
import com.rendanix.weidian.base.BaseView;

public interface FinancialSaveContract {

    interface Model {
        void requestSaveFinancial(String data);

    }

    /**
     * Declares a warning callback, unlike the error callback on FinancialGetContract's view.
     */
    interface View2 extends BaseView {
        void showWarning(String warningMsg);

        void showSaveResult(WDFinancialSaveBean bean);
    }
}
