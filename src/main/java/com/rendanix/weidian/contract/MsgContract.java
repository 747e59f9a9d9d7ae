/*
 * Contract fetching messages by id string; the view shows an error text or a WDMsgBean.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDMsgBean;
import com.rendanix.weidian.base.BaseView;

public interface MsgContract {

    interface Model {
        void requestMsg(String msgId);

    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showMsg(WDMsgBean wdMsgBean);
    }
}
