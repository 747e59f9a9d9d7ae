/*
 * Covers advance refunds. One listener receives the refund overview, refund applications and
 * records, along with loading, completion and hide signals. One callback set drives paging and
 * refresh.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.advance.AdvanceRefundBean;
import com.rendanix.global.manager.bean.usercenter.advance.RefundApplyBean;
import com.rendanix.global.manager.bean.usercenter.advance.RefundRecordBean;

public interface AdvanceRefundCallbacks {
    interface AdvanceRefundListener extends LoadingView {
        void showAdvanceRefund(AdvanceRefundBean bean);
        void showRefundApply(RefundApplyBean bean);
        void showRefundRecord(RefundRecordBean bean);
        void showRefundLoading();
        void completeRefund();
        void hideRefundLoading();
    }

    interface AdvanceRefundActionCallbacks {
        /**
         * pageSize comes before pageNum; both are ints, so a swapped call still compiles.
         */
        void changeRefundPage(int pageSize, int pageNum);
        void loadMoreRefund();
        void refreshRefund();
    }
}
