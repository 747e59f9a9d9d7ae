/*
 * Shows after-sale rule entries in a BaseQuickAdapter list, with one row per rule that puts the
 * rule's title into rule_title.
 */
package com.rendanix.global.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleRuleListBean;

/**
 * The after-sale rules: one title per row.
 */
public class RuleAdapter extends BaseQuickAdapter<AfterSaleRuleListBean.Rule, BaseViewHolder> {

    public RuleAdapter() {
        // Every row inflates this one layout.
        super(R.layout.core_item_rule);
    }

    @Override
    protected void convert(BaseViewHolder helper, AfterSaleRuleListBean.Rule item) {
        helper.setText(R.id.rule_title, item.title);
    }
}
