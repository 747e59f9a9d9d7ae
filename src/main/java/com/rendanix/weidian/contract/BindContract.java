/*
 * Contract for binding: a Model with delete and save requests, each taking one String, and a View2
 * with separate result callbacks for each.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDBindDelBean;
import com.rendanix.weidian.bean.WDBindSaveBean;
import com.rendanix.weidian.base.BaseView;

public interface BindContract {

    interface Model {
        void requestDelBind(String data);

        void requestSaveBind(String data);
    }

    /**
     * Errors and warnings arrive as plain text through separate methods, apart from the typed
     * results.
     */
    interface View2 extends BaseView {
        void showError(String errMsg);

        void showWarning(String warningMsg);

        void showDelResult(WDBindDelBean bindDelBean);

        void showSaveResult(WDBindSaveBean bindSaveBean);
    }
}
