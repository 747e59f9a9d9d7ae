/*
 * Shows the user's after-sale applications as a paged pull-to-refresh list and handles the actions
 * on each row. Data flows from loadData or a pull gesture into requestList, then to the presenter,
 * and comes back through the listener methods, where showApplyList merges each page into the
 * adapter's own list. pageNum, totalCount and the isRefresh flag are shared between these steps: a
 * pull down resets to page 1 and clears the list, while a pull up moves to the next page only
 * while rows are still missing. Row actions open the detail or express screens, or confirm a
 * request, after which the list is reloaded.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyListBean;
import com.rendanix.global.manager.contract.AfterSaleCallbacks.AfterSaleApplyListener;
import com.rendanix.global.manager.presenter.aftersale.AfterSaleListPresenter;
import com.rendanix.global.ui.activity.compensation.RefundTaxListActivity;
import com.rendanix.global.ui.adapter.ApplyAfterSaleListAdapter;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.seldevan.bi.analytics.PageRoute;

import java.util.ArrayList;

public final class AfterSaleListActivity extends BaseActivity2 implements AfterSaleApplyListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ApplyAfterSaleListAdapter adapter;
    private AfterSaleListPresenter presenter;
    /**
     * Page index sent to the presenter; it starts at 1 and is reset to 1 by a pull down.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Server-reported total from the last page response; onRefresh and showApplyList compare it
     * with the rows already loaded.
     */
    private int totalCount;
    /**
     * When true, the next response replaces the list instead of being appended to it.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_aftersale_list);
    }

    @Override
    public void rightTitleOnClick(View v) {
        // The right title button only acts when the "refundTax" config value is "1", which is the
        // same case in which initData gives it a label.
        if (LoadingConfigManager.getConfigValue("refundTax").equals("1")) {
            startActivity(new Intent(this, RefundTaxListActivity.class));
        }
    }

    @Override
    public void initData() {

        if (LoadingConfigManager.getConfigValue("refundTax").equals("1")) {
            setTitleWithRight("退换/售后", R.mipmap.icon_back, "退税申请");
        } else {
            setTitleWithRight("退换/售后", R.mipmap.icon_back, "");
        }

        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_aftersale);
        refreshListView.setLayoutAnimation(ViewAnimations.createListEnterAnimation());
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();
        // The adapter starts with an empty list, and showApplyList then edits that list through
        // getData() directly.
        adapter = new ApplyAfterSaleListAdapter(this, this, new ArrayList<AfterSaleApplyListBean.OrderData>());
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // The presenter is built only once, with this activity as its callback target and
        // destroySignal tied to the screen's life, so reloads reuse it.
        if (presenter == null) {
            presenter = new AfterSaleListPresenter(this, destroySignal);
        }
        requestList();
    }

    /**
     * Shows the loading view and requests the current page; each result callback below hides it
     * again.
     */
    public void requestList() {
        showLoading(true, "");
        presenter.changeQuantity(pageNum, pageSize);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling from the start means a full reload; any other mode is treated as loading more.
        if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            isRefresh = true;
            isLoadMore = false;
            pageNum = 1;
        } else {
            isRefresh = false;
            isLoadMore = true;
            // only advance the page while more items remain
            if (adapter.getData().size() < totalCount) {
                pageNum++;
            }
        }
        requestList();
        // The pull indicator is stamped and closed right after the request is sent, not when the
        // response arrives.
        refreshOrders();
    }

    private void refreshOrders() {
        // The label is the current date and time in abbreviated form, shown as the last update
        // time of the pull header.
        String label = DateUtils.formatDateTime(
                getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        refreshListView.onRefreshComplete();
    }

    private void onDialogConfirmed() {
        // Turns off pulling in both directions while the list is empty, then shows the empty-state
        // view.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        setEmptyState(ResUtils.getString(R.string.after_sale_null), R.mipmap.after_sale_null, false);
        if (emptyLayout != null) {
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The empty layout is pushed down by the title bar height so that it does not cover
            // the title bar.
            params.topMargin = ResUtils.getDimensionPixelSize2(R.dimen.base_title_bar_height);
            emptyLayout.setLayoutParams(params);
        }
    }

    @Override
    public void showApplyList(final AfterSaleApplyListBean bean) {
        hideLoading();
        try {
            totalCount = bean.data.totalSize;
            // The list is cleared before the new page is checked, so on a refresh the size
            // comparison below starts from 0.
            if (isRefresh) {
                adapter.getData().clear();
            }
            if (bean != null && bean.data != null && bean.data.data != null) {
                // A page is appended only while fewer rows than totalCount are loaded; otherwise
                // the page is dropped and a toast is shown.
                if (adapter.getData().size() < totalCount) {
                    adapter.getData().addAll(bean.data.data);
                } else {
                    ToastUtils.show(AfterSaleListActivity.this, R.string.no_more_data);
                }
            }
            // Runs after merging, so the empty state appears only when the server returned no rows
            // at all.
            if (adapter.getData() == null || adapter.getData().size() <= 0) {
                onDialogConfirmed();
            }
            // Any exception in the merge is logged and swallowed, so the screen stays as it was.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showApplyError(String message) {
        hideLoading();
        ToastUtils.show(this, message);
    }

    @Override
    public void showApplyCancel(AfterSaleApplyCancelBean bean) {
        hideLoading();
        // pageNum is left unchanged, so this reload clears the list and fetches the page that was
        // last requested.
        isRefresh = true;
        ToastUtils.show(this, "取消成功");
        requestList();
    }

    @Override
    public void showApplyWarning(String message) {
        hideLoading();
        ToastUtils.show(this, message);
    }

    @Override
    public void showApplyOrder(final AfterSaleApplyListBean.OrderData order) {
        AlertDialogManager.getInstance().
                showConfirmDialog(this, getString(R.string.dialog_deleteaftersale_msg), getString(R.string.comfirm), "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading(true, "");
                        // Runs only after the user confirms; the loading view started here is
                        // hidden by whichever listener callback answers.
                        presenter.changeQuantityWithKey(order.reverseApplyId, "");
                    }
                });
    }

    @Override
    public void showApplyOrderDetail(AfterSaleApplyListBean.OrderData order) {
        Intent intent = new Intent(AfterSaleListActivity.this, AfterSaleDetailActivity.class);
        intent.putExtra("reverseApplyId", order.reverseApplyId);
        intent.putExtra("ref_page", PageRoute.REFUND.getPagePath());
        startActivity(intent);
    }

    @Override
    public void showApplyOrderSummary(AfterSaleApplyListBean.OrderData order) {
        // 101 is the same number that onActivityResult checks as a result code.
        AfterSaleExpressActivity.start(this, order.reverseApplyId, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code decides the reload, and requestCode is not checked; the reload clears
        // the list before the new page is filled in.
        if (resultCode == 101) {
            isRefresh = true;
            requestList();
        }
    }
}
