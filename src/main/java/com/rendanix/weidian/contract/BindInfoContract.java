/*
 * Contract pairing a single String-parameter bind-info request with a view that shows either an
 * error text or the parsed WDBindInfoBean.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDBindInfoBean;
import com.rendanix.weidian.base.BaseView;

public interface BindInfoContract {

    interface Model {
        void requestBindInfo(String data);

    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showBindInfo(WDBindInfoBean bindInfoBean);
    }
}
