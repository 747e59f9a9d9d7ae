/*
 * Runs a fan search from a condition handed over by the fan list screen and shows paged results
 * inside a SearchView. initView reads that condition from the intent, builds the adapter and the
 * list of search types, and passes them to the SearchView, which calls onSearch or onSearchAgain.
 * Both send keyword, numeric type id, page and page size to the presenter, which answers through
 * showFansList or showError. Each new search starts at page 1, each response sets currentPage, and
 * load-more derives the next page from the rows already held.
 */
package com.rendanix.weidian.ui.activity.home;

import android.net.Uri;

import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity2;
import com.rendanix.weidian.bean.WDFansBean;
import com.rendanix.weidian.contract.FansListContract;
import com.rendanix.weidian.presenter.FansPagePresenter;
import com.rendanix.weidian.ui.pop.model.ListItem;
import com.rendanix.weidian.utils.StringUtils;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.rendanix.weidian.widget.search.SearchHistoryItem;
import com.rendanix.weidian.widget.search.SearchListener;
import com.rendanix.weidian.widget.search.SearchView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class WDFansSearchActivity extends BaseActivity2 implements FansListContract.View2, SearchListener {
    private BaseQuickAdapter<WDFansBean.RowsBean, BaseViewHolder> adapter;
    private FansPagePresenter fansSearchRequester;
    /**
     * Replaced on each search and read again by load-more, so later pages use the latest keyword
     * and type.
     */
    private SearchHistoryItem searchCondition;
    private int currentPage = 1;
    private int pageSize = 10;
    private SearchView searchView;
    private String defaultSearchTag = "fansSearch";
    private List<ListItem> searchTypes = new ArrayList<>();


    @Override
    public void initData() {
        setContentView(R.layout.wd_activity_serarch);
    }

    @Override
    public void initView() {
        searchView = (SearchView) findViewById(R.id.wd_search_view);
        // The extra must be present, since getTypeName is called on it at once; a missing extra
        // throws NullPointerException.
        searchCondition = (SearchHistoryItem) getIntent().getSerializableExtra("intent_data");
        searchView.setHint("请输入" + searchCondition.getTypeName());

        // Builds the adapter and hands it, searchTypes and the search condition to the SearchView.
        showEmptyLayout();
        initEmptyLayout();
    }

    private void initEmptyLayout() {
        // These ids and labels match the type constants on the fan list screen.
        searchTypes.add(new ListItem("1", "星购ID"));
        searchTypes.add(new ListItem("2", "手机号码"));
        searchTypes.add(new ListItem("3", "昵称"));
    }

    /**
     * 初始化搜索结果适配器及加载更多监听
     */
    private void showEmptyLayout() {
        adapter = new BaseQuickAdapter<WDFansBean.RowsBean, BaseViewHolder>(R.layout.wd_adapter_fans) {
            @Override
            protected void convert(BaseViewHolder helper, WDFansBean.RowsBean item) {
                convertFans(helper, item);
            }

            // Binds each row in the same way as the fan list screen, hiding the name when it is
            // empty.
            protected void convertFans(BaseViewHolder helper, WDFansBean.RowsBean item) {
                if (!StringUtils.isEmptyObject(item.nickName)) {
                    helper.setText(R.id.wd_user_name, item.nickName);
                    helper.setVisible(R.id.wd_user_name, true);
                } else {
                    helper.setVisible(R.id.wd_user_name, false);
                }
                helper.setText(R.id.wd_user_id, "ID: " + item.memberId);
                if (StringUtils.isEmptyObject(item.lastRecordTime)) {
                    helper.setText(R.id.wd_order_dete, "最后下单时间：");
                } else {
                    helper.setText(R.id.wd_order_dete, "最后下单时间：" + DateUtils2.formatDateTime(item.lastRecordTime));
                }
                helper.setText(R.id.wd_fans_order_count, item.orderCount + "");
                helper.setText(R.id.wd_fans_money_sum, StringUtils.formatNumber(item.orderAmount, "###,###,##0.00"));
                helper.setText(R.id.wd_fans_cumulative_sum, StringUtils.formatNumber(item.incomeAmount, "###,###,##0.00"));
                helper.setText(R.id.wd_user_phone, item.mobile);
                if (!StringUtils.isEmptyObject(item.headImg)) {
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.wd_user_icon);
                    simpleDraweeView.setImageURI(Uri.parse(item.headImg));
                }
            }
        };

        adapter.setLoadMoreView(new CustomLoadMoreView(this));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Next page from rows held: 30 rows at pageSize 10 gives page 4; with 7 rows, 7 /
                // 10 is 0 and page 1 is requested.
                currentPage = adapter.getData().size() / pageSize;
                currentPage = currentPage + 1;
                showProgress(false, "");
                // The type id must be a numeric string, or parseInt throws NumberFormatException.
                int typeId = Integer.parseInt(searchCondition.getTypeId());
                fansSearchRequester.requestFansList(searchCondition.getKeyword(), typeId, currentPage, pageSize);
            }
        }, searchView.getRecyclerView());
        adapter.disableLoadMoreIfNotFullPage();
        adapter.openLoadAnimation(2);
        searchView.initData(searchTypes, searchCondition, adapter, defaultSearchTag, this);
    }

    @Override
    public void initListener() {
        // Created once; both search callbacks create it on demand if it is still missing.
        if (fansSearchRequester == null) {
            fansSearchRequester = new FansPagePresenter(this, destroyTransformer);
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String permission, boolean isGranted) {
    }

    @Override
    public void onSearch(SearchHistoryItem searchItem) {
        showProgress(false, "");
        searchCondition = searchItem;
        int typeId = Integer.parseInt(searchCondition.getTypeId());
        currentPage = 1;
        // Old results are cleared and redrawn before the request, so they vanish while the new
        // search loads.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        if (fansSearchRequester == null) {
            initListener();
        }
        fansSearchRequester.requestFansList(searchCondition.getKeyword(), typeId, currentPage, pageSize);
    }

    @Override
    public void onSearchAgain(SearchHistoryItem searchItem) {
        // Unlike onSearch, this shows no progress and keeps the current rows; page 1 of the
        // response replaces them through setNewData.
        searchCondition = searchItem;
        int typeId = Integer.parseInt(searchCondition.getTypeId());
        currentPage = 1;
        if (fansSearchRequester == null) {
            initListener();
        }
        fansSearchRequester.requestFansList(searchCondition.getKeyword(), typeId, currentPage, pageSize);
    }

    @Override
    public void showFansList(WDFansBean data) {
        hideProgress();
        searchView.showResults(true);
        searchView.hideLoading();
        adapter.setEnableLoadMore(true);
        // The page comes from the response, so page 1 replaces the rows and later pages are
        // appended.
        currentPage = data.data.currentPage;
        if (null != data.data.rows && data.data.rows.size() > 0) {
            if (currentPage == 1) {
                adapter.setNewData(data.data.rows);
            } else {
                adapter.addData(data.data.rows);
            }
        } else {
            // An empty or missing row list takes the error path, which on page 1 sets the empty
            // view.
            showError("");
        }
        adapter.loadMoreComplete();
        // At the last page load-more ends, so scrolling sends no further requests.
        if (currentPage == data.data.pages) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showError(String e) {
        searchView.showResults(true);
        hideProgress();
        searchView.hideLoading();
        // On page 1 the empty view takes the list's place; on later pages the load-more footer
        // shows failure.
        if (currentPage == 1) {
            EmptyLayout emptyLayout = new EmptyLayout(WDFansSearchActivity.this);
            emptyLayout.setEmptyContent("没有相关的粉丝..", R.mipmap.wd_fans_empty, false);
            adapter.setEmptyView(emptyLayout);
        } else {
            pageSize--;
            adapter.loadMoreFail();
        }
    }
}
