/*
 * Screening contract with a no-argument request; the view shows an error text or a
 * WDScreeningBean.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDScreeningBean;
import com.rendanix.weidian.base.BaseView;

public interface ScreeningContract {
    interface Model {
        void requestScreening();

    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showScreening(WDScreeningBean wdScreeningBean);

    }
}
