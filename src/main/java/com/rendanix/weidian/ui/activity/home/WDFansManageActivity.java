/*
 * Shows a paged, pull-to-refresh list of fans with a search bar that collapses as the list
 * scrolls, and opens the search screen with the chosen search type. initView builds the adapter
 * and its listeners, initListener creates the presenter and sends the first request through
 * initEmptyLayout, and the presenter answers through showFans or showError. currentPage and
 * pageSize are shared by refresh, load-more and the result callbacks: refresh resets to page 1,
 * load-more derives the next page from the rows already loaded, and each result sets currentPage
 * from the response. A first page with rows reveals the search bar and lets the scroll listener
 * shrink it; an empty or failed first page hides it and shows an empty view.
 */
package com.rendanix.weidian.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadView;
import com.rendanix.umeng.Analytics;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity2;
import com.rendanix.weidian.bean.WDFansBean;
import com.rendanix.weidian.contract.FansContract;
import com.rendanix.weidian.presenter.FansPresenter;
import com.rendanix.weidian.ui.pop.ListDialog;
import com.rendanix.weidian.ui.pop.model.ListItem;
import com.rendanix.weidian.utils.StringUtils;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.rendanix.weidian.widget.search.SearchHistoryItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class WDFansManageActivity extends BaseActivity2 implements View.OnClickListener, OnRefreshListener, FansContract.View2 {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<WDFansBean.RowsBean, BaseViewHolder> adapter;
    private RefreshLoadView refreshLoadView;
    private FansPresenter fansPresenter;


    private RelativeLayout searchBarLayout;
    private TextView searchTypeText;
    /**
     * Handed to the search screen when search is tapped; initEmptyLayout sets it to the third
     * search type and the selection dialog replaces it.
     */
    private ListItem selectedSearchType;
    /**
     * Set to true only when a first page with rows arrives; while false the scroll listener leaves
     * the search bar's height alone.
     */
    public boolean searchBarShown = false;


    /**
     * Page of the latest response, counted from 1; showFans and showError use it to choose between
     * replacing and appending.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    private List<ListItem> searchTypes = new ArrayList<>();

    private View titleDivider;

    /**
     * Each id pairs with the label after it; the id travels to the search screen, where
     * Integer.parseInt reads it, so ids must stay numeric strings.
     */
    public static final String SEARCH_TYPE_1 = "1";
    public static final String SEARCH_TYPE_1_LABEL = "星购ID";
    public static final String SEARCH_TYPE_2 = "2";
    public static final String SEARCH_TYPE_2_LABEL = "手机号码";
    public static final String SEARCH_TYPE_3 = "3";
    public static final String SEARCH_TYPE_3_LABEL = "昵称";

    @Override
    public void initData() {
        // The layout has to be in place before initView's findViewById calls can find any views.
        setContentView(R.layout.wd_activity_fansmanager);
    }

    @Override
    public void initView() {
        refreshLoadView = (RefreshLoadView) findViewById(R.id.refreshLoadView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchBarLayout = (RelativeLayout) findViewById(R.id.wd_search_bar);
        searchTypeText = (TextView) findViewById(R.id.wd_search_select);
        setTitleBar("粉丝管理", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_trans_black_90);
        titleDivider = (View) findViewById(R.id.view_line);
        // Builds the adapter, scroll listener and load-more handling, so it must follow the
        // recyclerView lookup above, which it attaches to.
        showEmptyLayout();
        // A tap on the search entry goes to onClick, which opens the search screen.
        contentHolder.setOnClickListener(R.id.wd_search, this);
        // Pull-to-refresh calls onRefresh, which reloads from page 1.
        refreshLoadView.setRefreshListener(this, true, false);
        searchTypeText.setOnClickListener(this);
    }


    /**
     * 初始化粉丝列表适配器、滚动及加载更多监听
     */
    private void showEmptyLayout() {
        adapter = new BaseQuickAdapter<WDFansBean.RowsBean, BaseViewHolder>(R.layout.wd_adapter_fans) {
            @Override
            protected void convert(BaseViewHolder helper, WDFansBean.RowsBean item) {
                convertFans(helper, item);
            }

            protected void convertFans(BaseViewHolder helper, WDFansBean.RowsBean item) {
                // Rows are recycled, so visibility is set in both branches; otherwise a reused row
                // could keep the previous fan's hidden or shown name.
                if (!StringUtils.isEmptyObject(item.nickName)) {
                    helper.setText(R.id.wd_user_name, item.nickName);
                    helper.setVisible(R.id.wd_user_name, true);
                } else {
                    helper.setVisible(R.id.wd_user_name, false);
                }
                helper.setText(R.id.wd_user_id, "ID: " + item.memberId);
                // With no timestamp only the label is shown; otherwise the formatted time is
                // appended to it.
                if (StringUtils.isEmptyObject(item.lastRecordTime)) {
                    helper.setText(R.id.wd_order_dete, "最后下单时间：");
                } else {
                    helper.setText(R.id.wd_order_dete, "最后下单时间：" + DateUtils2.formatDateTime(item.lastRecordTime));
                }
                helper.setText(R.id.wd_fans_order_count, item.orderCount + "");
                // In DecimalFormat pattern syntax this groups thousands with commas and keeps
                // exactly two decimals, so 1234567.5 reads 1,234,567.50.
                helper.setText(R.id.wd_fans_money_sum, StringUtils.formatNumber(item.orderAmount, "###,###,##0.00"));
                helper.setText(R.id.wd_fans_cumulative_sum, StringUtils.formatNumber(item.incomeAmount, "###,###,##0.00"));
                helper.setText(R.id.wd_user_phone, item.mobile);
                if (!StringUtils.isEmptyObject(item.headImg)) {
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.wd_user_icon);
                    simpleDraweeView.setImageURI(Uri.parse(item.headImg));
                }
            }
        };

        // Collapses the search bar as the list scrolls, but only after searchBarShown is set.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Accumulates for the life of this listener, giving how far the bar is collapsed, from
            // 0 up to 50dp.
            private int scrollY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!searchBarShown) return;
                int absMax = ScreenUtils.dp2px(50f);
                // The cast requires the search bar's parent to be a LinearLayout; any other parent
                // type throws ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchBarLayout.getLayoutParams();
                // With no params yet, a full-width set is created; its height is overwritten
                // below.
                if (null == layoutParams) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Only a quarter of each delta counts, with integer division: dy 80 adds 20, while
                // dy 3 adds nothing.
                scrollY += (dy / 4);
                if (scrollY > absMax) {
                    scrollY = (absMax);
                }
                // 隐藏标题栏底线
                titleDivider.setVisibility(View.GONE);
                if (scrollY <= 0) {
                    scrollY = 0;
                    // 显示标题栏底线
                    titleDivider.setVisibility(View.VISIBLE);
                }

                // If 50dp is 150px and scrollY is 20, the bar is 130px tall; at scrollY 150 it is
                // 0.
                layoutParams.height = absMax - scrollY;
                searchBarLayout.setLayoutParams(layoutParams);
            }
        });


        adapter.setLoadMoreView(new CustomLoadMoreView(this));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Derives the next page from rows held: 20 rows at pageSize 10 gives 2, so page 3
                // is requested; 25 rows also gives 2.
                currentPage = adapter.getData().size() / pageSize;

                // Fewer rows than one page gives 0, and no request is sent.
                if (currentPage == 0) {
                    return;
                }
                currentPage = currentPage + 1;
                showProgress(false, "");
                fansPresenter.requestFans(currentPage, pageSize);
            }
        }, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.openLoadAnimation(2);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 设置搜索栏可见状态
     *
     * @param visible
     */
    public void setSearchBarVisible(boolean visible) {
        // The bar and the divider are shown or hidden together.
        searchBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        titleDivider.setVisibility(visible ? View.VISIBLE : View.GONE);

        // Showing resets the height to the full 50dp, so a bar collapsed by scrolling reopens at
        // full size; visible is true inside this branch, so the height is always absMax.
        if (visible) {
            int absMax = ScreenUtils.dp2px(50f);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchBarLayout.getLayoutParams();
            layoutParams.height = !visible ? 0 : absMax;
            searchBarLayout.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void initListener() {
        // Created once; initEmptyLayout, onRefresh and load-more all send requests through it.
        if (fansPresenter == null) {
            fansPresenter = new FansPresenter(this, destroyTransformer);
        }

        // Sends the first page request and fills the search types.
        initEmptyLayout();
    }

    /**
     * 请求首页粉丝数据并初始化搜索类型
     */
    public void initEmptyLayout() {
        // initEmptyLayout and initListener guard each other: whichever runs first creates the
        // presenter, and a call arriving from initListener finds it already set, so there is no
        // recursion.
        showProgress(true, "");
        if (fansPresenter == null) {
            initListener();
        }
        fansPresenter.requestFans(currentPage, pageSize);

        searchTypes.add(new ListItem(SEARCH_TYPE_1, SEARCH_TYPE_1_LABEL));
        searchTypes.add(new ListItem(SEARCH_TYPE_2, SEARCH_TYPE_2_LABEL));
        searchTypes.add(new ListItem(SEARCH_TYPE_3, SEARCH_TYPE_3_LABEL));
        // The third entry is the default; its label is shown in the selector.
        selectedSearchType = searchTypes.get(2);
        searchTypeText.setText(selectedSearchType.getDesc());
    }

    @Override
    public void onPermissionResult(int requestCode, String permission, boolean isGranted) {

    }


    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // The search screen reads this item from the intent_data extra and calls methods on it at
        // once, so selectedSearchType must be set by then.
        if (id == R.id.wd_search) {
            Intent intent = new Intent(this, WDFansSearchActivity.class);
            intent.putExtra("intent_data", new SearchHistoryItem(selectedSearchType.getName(), selectedSearchType.getDesc()));
            startActivity(intent);
            Analytics.onEvent(this, "13_5_1");
        } else if (id == R.id.wd_search_select) {
            // Picking an item updates the label and selectedSearchType together, so the next
            // search uses the new type.
            final ListDialog listDialog = new ListDialog(this);
            listDialog.setItems(searchTypes);
            listDialog.setItemSelectListener(new ListDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(ListItem item) {
                    searchTypeText.setText(item.getDesc());
                    selectedSearchType = item;
                    listDialog.dismiss();
                }
            });
            listDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
            listDialog.update();
            // The status bar is darkened while the dialog is open and set back to white by the
            // dismiss listener below.
            StatusBarUtils.setStatusBarColor(this, 0x7C000000);
            listDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    StatusBarUtils.setStatusBarColor(WDFansManageActivity.this, Color.WHITE);
                }
            });
        }
    }

    public void onRequestFinished() {
    }


    @Override
    public void onRefresh() {
        showProgress(true, "");
        // Page 1 makes showFans replace the list instead of appending.
        currentPage = 1;
        fansPresenter.requestFans(currentPage, pageSize);
    }

    @Override
    public void showFans(WDFansBean data) {
        hideProgress();
        refreshLoadView.refreshComplete();
        adapter.setEnableLoadMore(true);
        // The page comes from the response, so replacing or appending follows the server's page
        // number.
        currentPage = data.data.currentPage;
        if (null != data.data.rows && data.data.rows.size() > 0) {
            // Page 1 replaces the rows and reveals the search bar; later pages are appended.
            if (currentPage == 1) {

                adapter.setNewData(data.data.rows);
                setSearchBarVisible(true);
                searchBarShown = true;
            } else {
                adapter.addData(data.data.rows);
            }
        } else {
            // A missing or empty row list goes through the error path, which on page 1 shows the
            // empty view.
            showError("");
        }
        adapter.loadMoreComplete();
        // At the last page load-more ends, so no further page requests fire.
        if (currentPage == data.data.pages) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showError(String e) {
        hideProgress();
        refreshLoadView.refreshComplete();
        // On page 1 the search bar is hidden and the empty view set; on later pages the load-more
        // footer shows failure.
        if (currentPage == 1) {
            setSearchBarVisible(false);
            searchBarShown = false;
            EmptyLayout emptyLayout = new EmptyLayout(WDFansManageActivity.this);
            emptyLayout.setEmptyContent("没有相关的粉丝..", R.mipmap.wd_fans_empty, false);
            adapter.setEmptyView(emptyLayout);
        } else {
            pageSize--;
            adapter.loadMoreFail();
        }
    }
}
