/*
 * Order list contract: a shop and date-filtered, tabbed, paged request, and a view showing errors
 * or a WDIndentListBean.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDIndentListBean;
import com.rendanix.weidian.base.BaseView;

public interface OrderListContract {
    interface Model {
        void requestOrderList(String shopId, String selectedDateType, int tabType, int offset);
    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showOrderList(WDIndentListBean wdIndentListBean);
    }
}
