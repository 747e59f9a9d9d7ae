/*
 * Message-detail contract keyed by one id string; the view shows an error text or a
 * WDMsgDetailsBean.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDMsgDetailsBean;
import com.rendanix.weidian.base.BaseView;

public interface MsgDetailContract {
    interface Model {
        void requestMsgDetail(String id);

    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showMsgDetail(WDMsgDetailsBean wdMsgDetailsBean);
    }
}
