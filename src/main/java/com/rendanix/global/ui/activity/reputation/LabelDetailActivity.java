/*
 * Shows the reviews attached to one label as a paged list, with pull-to-refresh at the top and
 * automatic loading of more at the bottom. The label id comes from the launching intent and is
 * sent in a first presenter request. When the label detail callback arrives, the title is set and
 * page 1 of the reviews is requested. Each reviews callback either replaces the adapter contents
 * (page 1) or appends to them (later pages), then sets the list footer to no-more or complete from
 * the response's hasNext flag. The page and hasNext fields are the paging state that the refresh,
 * load-more and result callbacks share.
 */
package com.rendanix.global.ui.activity.reputation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.reputation.LabelDetailBean;
import com.rendanix.global.manager.bean.reputation.ReputationListBean;
import com.rendanix.global.manager.contract.ReputationListCallbacks;
import com.rendanix.global.manager.presenter.ReputationPresenterImpl;
import com.rendanix.global.ui.activity.reputation.adapter.KouBeiAdapter;
import com.rendanix.global.ui.widget.AutoLoadListView;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshAutoLoadListView;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

public final class LabelDetailActivity extends BaseActivity2 implements ReputationListCallbacks.LabelDetailListener, AutoLoadListView.OnLoadMoreListener, PullToRefreshBase.OnRefreshListener3<AutoLoadListView> {

    public static final String EXTRA_LABEL_ID = "label_id";

    private AutoLoadListView listView;
    private PullToRefreshAutoLoadListView refreshLayout;
    private KouBeiAdapter adapter;

    private ReputationPresenterImpl presenter;
    private String labelId;
    /**
     * Page number sent with each list request: reset to 1 by the label detail callback and by
     * pull-down, and incremented by load-more. showLabelPraises uses it to decide whether results
     * replace the list or are appended.
     */
    private int page;
    private boolean hasNext;
    private Context context;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_reputation_label_detail);
        EventTracker.trackSimpleEvent(this, PageRoute.COMMENT_LABLE.getRouteCode(), PageRoute.COMMENT_LABLE.getPagePath());
    }

    @Override
    public void initData() {
        setTitleBarStyle("", R.mipmap.icon_back, R.color.white, R.color.color_3);
        refreshLayout = (PullToRefreshAutoLoadListView) this.findViewById(R.id.list_reputation);
        // Only pulling from the top is enabled, so the bottom of the list is served by the list's
        // own load-more listener rather than by onPullUpToRefresh.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setScrollingWhileRefreshingEnabled(false);
        refreshLayout.setOnRefreshListener(this);

        listView = (AutoLoadListView) refreshLayout.getRefreshableView();
        listView.setOnLoadMoreListener(context, this);
        listView.setDivider(ResUtils.getDrawable2(R.drawable.divider_f6));
        listView.setDividerHeight(ScreenUtils.dp2px(1.0F));

        adapter = new KouBeiAdapter(this, PageRoute.COMMENT_LABLE.getPagePath(), pageTag);
        adapter.setSource("label_in");
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that it is already non-null if base setup reaches initData,
        // which passes it to the list view.
        context = this;
        super.onCreate(savedInstanceState);
        registerNetworkReceiver();
    }

    @Override
    public void loadData() {
        // Created once; later calls keep the existing presenter.
        if (presenter == null) {
            presenter = new ReputationPresenterImpl(this, destroySignal);
        }
    }

    private void registerNetworkReceiver() {
        Intent intent = getIntent();
        if (intent != null) {
            labelId = intent.getStringExtra(EXTRA_LABEL_ID);
        }
        showLoading(false, null);
        // Needs presenter to be non-null, so loadData must already have run before this is
        // reached. A missing extra leaves labelId null, and the null is still sent.
        presenter.showError(labelId);
    }

    private void showLabelPraises(ReputationListBean data) {
        // An empty or missing page leaves hasNext and the footer untouched, and shows the empty
        // view only when nothing is listed yet. For example, an empty page 3 keeps the reviews
        // from pages 1 and 2 on screen.
        if (data == null || data.data == null || data.data.PublicPraiseVo == null || data.data.PublicPraiseVo.size() <= 0) {
            if (adapter.getCount() == 0) {
                contentHolder.setVisibility(R.id.empty_data_layout, View.VISIBLE);
            }
            return;
        }

        // Only the exact string "true" keeps paging on; null, "TRUE" or "1" all mark the end.
        hasNext = "true".equals(data.data.hasNext);
        if (page == 1) {
            contentHolder.setVisibility(R.id.empty_data_layout, View.GONE);
            adapter.setReputations(data.data.PublicPraiseVo);
        } else {
            adapter.appendReputations(data.data.PublicPraiseVo);
        }
        adapter.notifyDataSetChanged();

        if (!hasNext) {
            showNoMoreData();
        } else {
            contactService();
        }
    }

    @Override
    public void showLabelDetail(LabelDetailBean value) {
        if (value != null && value.data != null) {
            findTitleBar().setTitleBar(value.data.labelTitle);
        }
        // Starting at page 1 here means the first reviews request always follows the label lookup.
        page = 1;
        presenter.showErrorWithCode(labelId, page);
    }

    @Override
    public void showLabelError(String message) {
        hideLoading();
        ToastUtils.showToast(this, message);
    }

    @Override
    public void showReputationList(ReputationListBean value) {
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
        hideLoading();
        showLabelPraises(value);
    }

    @Override
    public void showLabelWarning(String message) {
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
        hideLoading();
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<AutoLoadListView> refreshView) {
        page = 1;
        presenter.showErrorWithCode(labelId, page);
    }

    /**
     * Left empty because the mode set in initData never triggers a pull from the end.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<AutoLoadListView> refreshView) {
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the result of this call is appended by
        // showLabelPraises rather than replacing the list.
        page++;
        presenter.showErrorWithCode(labelId, page);
    }

    public void showNoMoreData() {
        listView.setNoMore();
    }

    public void onDialogConfirmed() {
        listView.setLoadError();
    }

    public void contactService() {
        listView.setLoadComplete();
    }
}
