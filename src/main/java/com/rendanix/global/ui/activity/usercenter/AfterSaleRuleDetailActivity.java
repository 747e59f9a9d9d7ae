/*
 * Shows the content of one after-sale rule inside a WebFragment. The caller passes a helpId extra
 * through start; bindListeners creates the presenter and requests the rule for that id, and
 * showRuleDetail puts the result into the content container. The container's fragment is found and
 * replaced under one tag, so an existing WebFragment is reused instead of a second one being
 * added.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleRuleDetailBean;
import com.rendanix.global.manager.contract.AfterSaleRuleDetailCallbacks.AfterSaleRuleDetailErrorListener;
import com.rendanix.global.manager.contract.AfterSaleRuleDetailCallbacks.AfterSaleRuleDetailListener;
import com.rendanix.global.manager.presenter.aftersale.ReturnRulePresenter;
import com.rendanix.global.ui.fragment.WebFragment;
import com.rendanix.tools.toast.ToastUtils;

/**
 * 描述:售后规则详情
 */
public final class AfterSaleRuleDetailActivity extends BaseActivity5 implements AfterSaleRuleDetailListener {

    private WebFragment detailFragment;
    private AfterSaleRuleDetailErrorListener presenter;

    public static void start(BaseActivity2 source, int helpId) {
        Intent intent = new Intent(source, AfterSaleRuleDetailActivity.class);
        // The detail request reads this key as an int, and 0 is used when it is absent.
        intent.putExtra("helpId", helpId);
        source.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_aftersale_rule_detail);
    }


    @Override
    public void loadData() {
        // Only the title bar is set up here, because the request itself starts in bindListeners.
        setTitleBar("规则详情", R.mipmap.icon_back, "", R.color.white, R.color.color_3, R.color.theme_red);
    }

    /**
     * 检查出当前fragment
     */
    public Fragment onCheckoutClicked() {
        // Uses the same container tag that showFragment writes, so it returns the fragment placed
        // by the last showFragment call, if there is one.
        return getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.fl_content));
    }

    /**
     * 切换fragment
     */
    public void showFragment(Fragment target) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_content, target, getFragmentTag(R.id.fl_content));
        // Commits at once and does not throw if the activity state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void bindListeners() {
        if (presenter == null) {
            // The presenter is created before the intent check, so it exists even when no request
            // is sent.
            presenter = new ReturnRulePresenter(this, lifecycleTransformer);
        }

        if (getIntent() == null) {
            return;
        }

        // A missing extra gives 0, which is still sent to the presenter.
        int helpId = getIntent().getIntExtra("helpId", 0);
        presenter.showErrorCode(helpId);
    }

    @Override
    public void showRuleDetail(AfterSaleRuleDetailBean.Detail data) {
        Fragment fragment = onCheckoutClicked();
        // A WebFragment that is reused keeps its current content; data.content is used only when a
        // new fragment is built.
        if (fragment != null && fragment instanceof WebFragment) {
            detailFragment = (WebFragment) fragment;
        } else {
            detailFragment = WebFragment.newUrlInstance(data.content, false);
        }
        showFragment(detailFragment);
    }

    @Override
    public void showRuleDetailError(String errInfo) {
        // A failed load only shows a message and leaves the container as it is.
        ToastUtils.showMessage(this, errInfo);
    }
}
