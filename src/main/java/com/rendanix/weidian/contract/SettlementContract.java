/*
 * Settlement contract taking one String; the view shows an error text or the
 * WDSettlementCenterBean.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDSettlementCenterBean;
import com.rendanix.weidian.base.BaseView;

public interface SettlementContract {

    interface Model {
        void requestSettlement(String data);

    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showSettlement(WDSettlementCenterBean data);
    }
}
