/*
 * Fans contract: a paged request keyed by tab, and a view that shows an error text or a
 * WDFansBean.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDFansBean;
import com.rendanix.weidian.base.BaseView;

public interface FansContract {
    interface Model {
        void requestFans(int tabType, int offset);
    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showFans(WDFansBean wdFansBean);
    }
}
