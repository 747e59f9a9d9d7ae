/*
 * The listener receives one rule's AfterSaleRuleDetailBean.Detail or an error message. The error
 * listener reports an int code without any message text.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleRuleDetailBean;

public interface AfterSaleRuleDetailCallbacks {
    interface AfterSaleRuleDetailListener extends LoadingView {
        void showRuleDetail(AfterSaleRuleDetailBean.Detail bean);
        void showRuleDetailError(String message);
    }

    interface AfterSaleRuleDetailErrorListener {
        void showErrorCode(int code);
    }
}
