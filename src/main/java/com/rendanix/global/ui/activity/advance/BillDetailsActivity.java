/*
 * Shows the user's income and expense history as a list that loads page by page. runAction builds
 * the title bar and list and sets this activity as the list's load-more listener; initData creates
 * the presenter once and requests the first page. Each page result is appended to the adapter and
 * the list footer is updated from totalPageCount, while a failed request offers a dialog that
 * retries the same page.
 */
package com.rendanix.global.ui.activity.advance;

import android.content.Context;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.PersonalAdvanceDetailCallbacks;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceDetailBean;
import com.rendanix.global.manager.presenter.PersonalAdvanceDetailPresenter;
import com.rendanix.global.ui.adapter.BillDetailsAdapter;
import com.rendanix.global.ui.widget.AutoLoadListView;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshAutoLoadListView;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.google.gson.JsonObject;

public final class BillDetailsActivity extends BaseActivity2 implements
        PersonalAdvanceDetailCallbacks.PersonalAdvanceDetailListener,
        AutoLoadListView.OnLoadMoreListener,
        PullToRefreshBase.OnRefreshListener3 {

    private Context context = this;
    private BillDetailsAdapter adapter;
    private PersonalAdvanceDetailPresenter presenter;
    private PullToRefreshAutoLoadListView pullRefreshView;
    private AutoLoadListView listView;
    /**
     * One-based page counter shared by onLoadMore, the retry button and requestPage.
     */
    private int pageIndex = 1;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_bill_details);
        initViews();
    }

    private void initViews() {
        initToolbar();

        pullRefreshView = (PullToRefreshAutoLoadListView) contentHolder.getView(R.id.personal_advan_listview);
        // 允许刷新时滚动
        pullRefreshView.setScrollingWhileRefreshingEnabled(true);
        // 禁用下拉刷新
        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The pull-to-refresh callbacks below are empty, since pull refresh is disabled on this
        // view.
        pullRefreshView.setOnRefreshListener(this);
        listView = (AutoLoadListView) pullRefreshView.getRefreshableView();
        // Passing this makes the list call onLoadMore when it needs the next page.
        listView.init(context, this);
        registerNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        adapter = new BillDetailsAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Creating the presenter only once lets initData run again without losing it.
        if (presenter == null) {
            presenter = new PersonalAdvanceDetailPresenter(this, destroySignal);
        }
        showLoading(true, "加载中...");
        requestPage(pageIndex);
    }

    private void initToolbar() {
        setTitleBarStyle("收支明细", R.mipmap.icon_back, R.color.white, R.color.trans_black_90);
        findTitleBar().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 2001 is set only when leaving through the title bar back button, not
                // through the system back key.
                setResult(2001);
                finish();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {

    }

    @Override
    public void onLoadMore() {
        // The counter moves forward before the request, so a failed request followed by retry asks
        // again for the same, already advanced page.
        pageIndex++;
        requestPage(pageIndex);
    }

    public void onNoMoreData() {
        listView.showNoMoreData();
    }

    public void onDialogConfirmed() {
        listView.finishLoadMore();
    }

    public void contactService() {
        listView.showLoadMoreError();
    }

    @Override
    public void showPersonalAdvanceDetail(PersonalAdvanceDetailBean personalAdvanceDetailBean) {
        hideLoading();
        // An empty page only shows a toast; the footer state is still updated below.
        if (personalAdvanceDetailBean.data.data.size() > 0) {
            adapter.addItems(personalAdvanceDetailBean.data.data);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(this, "暂无收支明细");
        }
        // While pageIndex is below totalPageCount the list is put into the state set by
        // contactService; on the last page it shows no more data.
        if (pageIndex < personalAdvanceDetailBean.data.totalPageCount) {
            contactService();
        } else {
            onNoMoreData();
        }
    }

    @Override
    public void showPersonalAdvanceDetailError(String message) {
        hideLoading();
        AlertDialogManager.getInstance().showMessageWithButton(context, "网络不给力，请重试！", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPage(pageIndex);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field's current value.
     */
    private void requestPage(int pageIndex) {
        JsonObject json = new JsonObject();
        json.addProperty("pageIndex", pageIndex);
        json.addProperty("size", 20);
        // The request body is a JSON string holding the page number and a fixed size of 20, sent
        // through the presenter.
        presenter.showError(json.toString());
    }

    @Override
    public void emptyRefreshClick(View view) {
        super.emptyRefreshClick(view);
    }
}
