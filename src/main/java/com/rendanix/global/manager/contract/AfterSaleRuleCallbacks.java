/*
 * The listener receives the rules as a List of AfterSaleRuleListBean.Rule, or an error message; a
 * separate callback requests a refresh.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleRuleListBean;

import java.util.List;

public interface AfterSaleRuleCallbacks {
    interface AfterSaleRuleListListener extends LoadingView {
        void showRules(List<AfterSaleRuleListBean.Rule> rules);
        void showRuleError(String message);
    }

    interface AfterSaleRuleRefreshCallback {
        void refreshRules();
    }
}
