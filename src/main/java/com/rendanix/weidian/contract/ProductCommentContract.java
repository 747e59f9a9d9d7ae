/*
 * Product comment contract: a paged, tabbed request by long product id, and a view receiving the
 * comment list bean.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDMemberProductCommentAllListBean;
import com.rendanix.weidian.base.BaseView;

public interface ProductCommentContract {

    interface Model {
        void requestProductComments(long productId, int tabType, int offset);
    }

    /**
     * No error callback is declared, so only successful comment lists reach this view through the
     * contract.
     */
    interface View2 extends BaseView {
        void showProductComments(WDMemberProductCommentAllListBean wdMemberProductCommentAllListBean);
    }
}
