/*
 * Lists the after-sale rules in a RecyclerView and opens the detail screen for the rule that is
 * tapped. loadData asks the presenter to refresh the rules, showRules swaps the whole list into
 * the adapter, and onItemClick passes the row's artId to AfterSaleRuleDetailActivity.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleRuleListBean;
import com.rendanix.global.manager.contract.AfterSaleRuleCallbacks.AfterSaleRuleListListener;
import com.rendanix.global.manager.contract.AfterSaleRuleCallbacks.AfterSaleRuleRefreshCallback;
import com.rendanix.global.manager.presenter.aftersale.ReturnRuleListPresenter;
import com.rendanix.global.ui.adapter.RuleAdapter;
import com.rendanix.tools.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 描述:售后规则列表
 */
public final class AfterSaleRuleActivity extends BaseActivity2 implements AfterSaleRuleListListener, BaseQuickAdapter.OnItemClickListener {

    private RuleAdapter adapter;
    private AfterSaleRuleRefreshCallback presenter;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_aftersale_rule);
    }

    /**
     * Entry point for other screens; no extras are needed.
     */
    public static void start(BaseActivity2 source) {
        source.startActivity(new Intent(source, AfterSaleRuleActivity.class));
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight("售后规则", R.mipmap.icon_back, "", R.color.white, R.color.color_3, R.color.theme_red);

        // The view is looked up through the base class's contentHolder rather than through
        // findViewById.
        RecyclerView rvRule = (RecyclerView) contentHolder.findView(R.id.rv_rule);
        rvRule.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RuleAdapter();
        adapter.setOnItemClickListener(this);
        rvRule.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if (presenter == null) {
            // Created once and kept, so every later loadData reuses the same presenter.
            presenter = new ReturnRuleListPresenter(this, destroySignal);
        }
        presenter.refreshRules();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The parameter named adapter shadows the field, so this.adapter is used to read the
        // clicked Rule.
        AfterSaleRuleListBean.Rule item = (AfterSaleRuleListBean.Rule) this.adapter.getItem(position);
        // A null item means the row has no data, and the click is ignored.
        if (item != null) {
            AfterSaleRuleDetailActivity.start(this, item.artId);
        }
    }

    @Override
    public void showRules(List<AfterSaleRuleListBean.Rule> list) {
        if (adapter != null) {
            // setNewData replaces the list as a whole, so each refresh shows exactly the rules
            // returned.
            adapter.setNewData(list);
        }
    }

    @Override
    public void showRuleError(String error) {
        // Errors only produce a message, and the previous list stays on screen.
        ToastUtils.showMessage(this, error);
    }
}
