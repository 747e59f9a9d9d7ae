/*
 * Order ("indent") list contract: a shop and date-filtered paged request, and a view showing
 * errors or a WDIndentListBean.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDIndentListBean;
import com.rendanix.weidian.base.BaseView;

public interface IndentListContract {
    interface Model {
        /**
         * Same parameters as OrderListContract.requestOrderList plus a trailing int type.
         */
        void requestIndentList(String shopId, String selectedDateType, int tabType, int offset, int type);
    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showIndentList(WDIndentListBean wdIndentListBean);
    }
}
