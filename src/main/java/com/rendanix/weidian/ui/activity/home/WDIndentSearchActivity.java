/*
 * Searches orders by a chosen field and shows them in a paged list, each order row holding a
 * nested, collapsible list of its products. The search type and keyword arrive as a
 * SearchHistoryItem in the launching intent, and the SearchView calls back into onSearch or
 * onSearchAgain, which ask the presenter for a page. Results come back through showOrderList or
 * showError, which share pageNum with the load-more listener to decide whether to replace, append
 * or roll back a page. The presenter is created in initListener and must exist before any search
 * or load-more request runs.
 */
package com.rendanix.weidian.ui.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.button.StateButton;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity2;
import com.rendanix.weidian.bean.WDIndentListBean;
import com.rendanix.weidian.contract.OrderListContract;
import com.rendanix.weidian.presenter.IndentPagePresenter;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;
import com.rendanix.weidian.ui.pop.model.ListItem;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.rendanix.weidian.widget.search.SearchHistoryItem;
import com.rendanix.weidian.widget.search.SearchListener;
import com.rendanix.weidian.widget.search.SearchView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class WDIndentSearchActivity extends BaseActivity2 implements OrderListContract.View2, SearchListener {
    /**
     * Outer order adapter; it is handed to the SearchView and also filled directly by
     * showOrderList.
     */
    private BaseQuickAdapter<WDIndentListBean.RowsBean, BaseViewHolder> adapter;
    /**
     * One-based page of the last request; the load-more listener recomputes it, the server
     * response overwrites it, and showError rolls it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private SearchView searchView;
    private String searchTag = "indentSearch";
    /**
     * Current search type and keyword, replaced on every search so that load-more pages reuse the
     * latest query.
     */
    private SearchHistoryItem searchParams;
    private IndentPagePresenter presenter;
    private List<ListItem> filterItems = new ArrayList<>();

    @Override
    public void initData() {
        setContentView(R.layout.wd_activity_serarch);
    }

    @Override
    public void initView() {
        searchView = (SearchView) findViewById(R.id.wd_search_view);
        // A launching intent without the "intent_data" extra leaves searchParams null, and the
        // next line then throws.
        searchParams = (SearchHistoryItem) getIntent().getSerializableExtra("intent_data");
        searchView.setHint("请输入" + searchParams.getTypeName());
        initAdapter();
        initFilterItems();
    }

    /**
     * 设置过滤条件
     */
    private void initFilterItems() {
        // Each ListItem pairs the field key sent as the search type with the label shown to the
        // user.
        filterItems.add(new ListItem("buyerMemberId", "示例商城ID"));
        filterItems.add(new ListItem("productId", "商品ID"));
        filterItems.add(new ListItem("orderId", "订单ID"));
        filterItems.add(new ListItem("productName", "商品名称"));
    }

    public void initAdapter() {
        adapter = new BaseQuickAdapter<WDIndentListBean.RowsBean, BaseViewHolder>(R.layout.wd_item_indent) {
            @Override
            protected void convert(BaseViewHolder helper, final WDIndentListBean.RowsBean item) {
                // A status not listed in the switch leaves the label empty.
                String mStatus = "";
                switch (item.orderStatus) {
                    case "wait_pay":
                        mStatus = "待付款";
                        break;
                    case "paid":
                        mStatus = "已付款";
                        break;
                    case "finish_send_goods":
                        mStatus = "已发货";
                        break;
                    case "reject_sign":
                        mStatus = "已拒收";
                        break;
                    case "wait_self_take":
                        mStatus = "待自提";
                        break;
                    case "finish_sign":
                        mStatus = "已签收";
                        break;
                    case "ship_success":
                        mStatus = "配送成功";
                        break;
                    case "ship_failed":
                        mStatus = "配送失败";
                        break;
                    case "trade_success":
                        mStatus = "交易成功";
                        break;
                    case "trade_failed":
                        mStatus = "交易失败";
                        break;
                    case "canceling":
                        mStatus = "取消中";
                        break;
                    case "canceled":
                        mStatus = "已取消";
                        break;
                }
                helper.setText(R.id.wd_indent_state, mStatus);
                helper.setText(R.id.wd_indent_orderid, "订单ID: " + item.orderId);
                helper.setText(R.id.wd_indent_user_id, "示例商城ID: " + item.buyerMemberId);
                helper.setText(R.id.wd_indent_date, item.recordTime);
                helper.setText(R.id.wd_goods_count, "共" + item.totalNum + "件商品");
                String mBrokerage = "(佣金:" + item.commission + ")";
                // The span runs from length-3 to length-1, so it covers the two characters before
                // the closing bracket; for commission "12.50" the text "(佣金:12.50)" has 10
                // characters and the span covers "50".
                helper.setText(R.id.wd_indent_brokerage, com.rendanix.weidian.utils.StringUtils.setAbsoluteSizeSpan(mBrokerage, mBrokerage.length() - 3, mBrokerage.length() - 1, 10));
                String mMoney = "合计：¥" + item.orderPay;
                // The span covers the last two characters; for orderPay "99.00" it covers "00".
                helper.setText(R.id.wd_indent_money, com.rendanix.weidian.utils.StringUtils.setAbsoluteSizeSpan(mMoney, mMoney.length() - 2, mMoney.length(), 10));
                //初始化抽屉goods
                final RecyclerView mGoodsView = (RecyclerView) helper.getView(R.id.wd_indent_goodslist);
                BaseQuickAdapter<WDIndentListBean.ProductListBean, BaseViewHolder> adapter;
                // The inner adapter is stored in the RecyclerView's tag, so a recycled row view
                // reuses the adapter built on its first bind instead of creating a new one.
                if (mGoodsView.getTag() == null) {
                    adapter = new BaseQuickAdapter<WDIndentListBean.ProductListBean, BaseViewHolder>(R.layout.wd_item_indentlist_goods) {
                        @Override
                        protected void convert(BaseViewHolder helper, WDIndentListBean.ProductListBean item) {
                            helper.setText(R.id.wd_goods_name, item.productName);
                            SimpleDraweeView draweeViewById = (SimpleDraweeView) helper.getView(R.id.wd_goodsimage);
                            draweeViewById.setImageURI(Uri.parse(item.imageUrl));
                            helper.setText(R.id.wd_goods_count, "x" + item.num);
                            helper.setText(R.id.wd_good_money, "¥" + item.buyPrice);
                            helper.setText(R.id.wd_goods_standard, item.specText);
                        }
                    };
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            WDIndentListBean.ProductListBean item = (WDIndentListBean.ProductListBean) adapter.getItem(position);
                            Intent intent = new Intent(WDIndentSearchActivity.this, WDProductDetailActivity.class);
                            intent.putExtra("productId", item.productId);
                            startActivity(intent);
                        }
                    });
                    mGoodsView.setTag(adapter);
                    mGoodsView.setLayoutManager(new LinearLayoutManager(WDIndentSearchActivity.this));
                    mGoodsView.setAdapter(adapter);
                } else {
                    adapter = (BaseQuickAdapter<WDIndentListBean.ProductListBean, BaseViewHolder>) mGoodsView.getTag();
                }
                // The toggle button flips between two labels, "collapse product list" and "expand
                // product list".
                final StateButton button2 = (StateButton) helper.getView(R.id.wd_indent_collect);
                // With more than two products only the first two are added and the extra layout is
                // shown; otherwise the whole list, possibly null, replaces the inner data.
                if (item.productList != null && item.productList.size() > 2) {
                    for (int i = 0; i < 2; i++) {
                        adapter.addData(item.productList.get(i));
                    }
                    helper.setVisible(R.id.lin_layout, true);
                } else {
                    adapter.setNewData(item.productList);
                    helper.setVisible(R.id.lin_layout, false);
                }
                // The label follows the number of items now in the inner adapter, so a collapsed
                // row offers "expand".
                if (adapter.getItemCount() > 2) {
                    button2.setText("收起商品列表");
                } else {
                    button2.setText("展开商品列表");
                }
                // The local adapter variable is assigned in two branches and so is not effectively
                // final; this final copy is what the click listener captures.
                final BaseQuickAdapter finalAdapter = adapter;
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the order has more than two products a click clears the inner list
                        // and refills it with the first two; otherwise it sets the full list.
                        if (item.productList != null && item.productList.size() > 2) {
                            finalAdapter.getData().clear();
                            for (int i = 0; i < 2; i++) {
                                finalAdapter.addData(item.productList.get(i));
                            }
                            button2.setText("展开商品列表");
                        } else {
                            finalAdapter.setNewData(item.productList);
                            button2.setText("收起商品列表");
                        }
                    }
                });
            }
        };
        adapter.setLoadMoreView(new CustomLoadMoreView(this));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is derived from how many rows are loaded: with 20 rows and
                // pageSize 10 this gives 2, then 3 after the increment; 25 rows also gives 3,
                // because integer division truncates.
                pageNum = adapter.getData().size() / pageSize;
                ++pageNum;
                showProgress(false, "");
                presenter.requestOrderList(searchParams.getTypeId(), searchParams.getKeyword(), pageNum, pageSize);
            }
        }, searchView.getRecyclerView());
        adapter.disableLoadMoreIfNotFullPage();
        adapter.openLoadAnimation(2);
        searchView.initData(filterItems, searchParams, adapter, searchTag, this);
    }

    @Override
    public void initListener() {
        // The presenter is created only once, so a repeated call keeps the existing instance.
        if (presenter == null) {
            presenter = new IndentPagePresenter(this, destroyTransformer);
        }
    }

    @Override
    public void showOrderList(WDIndentListBean bean) {
        hideProgress();
        searchView.showResults(true);
        searchView.hideLoading();
        adapter.setEnableLoadMore(true);
        // The page number reported by the server overrides the locally computed one and picks
        // between replace and append.
        pageNum = bean.data.currentPage;
        if (bean.data.rows != null && bean.data.rows.size() > 0) {
            if (pageNum == 1) {
                adapter.setNewData(bean.data.rows);
            } else {
                adapter.addData(bean.data.rows);
            }
        } else {
            // An empty page goes through showError, which shows the empty view on page 1 and rolls
            // back pageNum on later pages.
            showError("");
        }
        adapter.loadMoreComplete();
        // Loading stops once the row count equals the server total: with total 23, the third page
        // of 10 brings the count to 23 and ends load-more.
        if (adapter.getData().size() == bean.data.total) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showError(String msg) {
        searchView.showResults(true);
        hideProgress();
        searchView.hideLoading();
        if (pageNum == 1) {
            EmptyLayout emptyLayout = new EmptyLayout(this);
            emptyLayout.setEmptyMessage("没有相关订单..", R.mipmap.wd_empty, false);
            adapter.setEmptyView(emptyLayout);
        } else {
            // The failed page is undone so that the next load-more retries it.
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onSearch(SearchHistoryItem entity) {
        // Old rows are cleared before the request, so the list is empty while the new search runs.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        showProgress(false, "");
        searchParams = entity;
        pageNum = 1;
        presenter.requestOrderList(entity.getTypeId(), entity.getKeyword(), pageNum, pageSize);
    }

    @Override
    public void onSearchAgain(SearchHistoryItem entity) {
        // Unlike onSearch, the old rows stay until the response, when page 1 replaces them through
        // setNewData.
        showProgress(false, "");
        searchParams = entity;
        pageNum = 1;
        presenter.requestOrderList(entity.getTypeId(), entity.getKeyword(), pageNum, pageSize);
    }

    @Override
    public void onPermissionResult(int req, String per, boolean hasPermission) {

    }
}
