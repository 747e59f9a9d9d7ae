/*
 * Shows a shop's order list as a paged, pull-to-refresh list, with filtering by date range and
 * order state and a search entry point. All queries go through the presenter's requestIndentList
 * with the current dates, page number, page size and order state. Results come back through
 * showIndentList or showError, which fill the adapter, drive load-more and switch the search bar
 * on or off. initView must run before initData because initData looks up views from that layout.
 * initListener creates the presenter and loads the first page. The filter panel reports changes
 * through onFilterChanged, and the search screen returns its chosen field through
 * onActivityResult.
 */
package com.rendanix.weidian.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.button.StateButton;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadView;
import com.rendanix.tools.widget.slidingmenu.SlidingMenu;
import com.rendanix.umeng.Analytics;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.bean.WDIndentListBean;
import com.rendanix.weidian.contract.IndentListContract;
import com.rendanix.weidian.presenter.IndentListPresenter;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;
import com.rendanix.weidian.ui.fragment.bind.ScreeningFragment;
import com.rendanix.weidian.ui.pop.ListDialog;
import com.rendanix.weidian.ui.pop.model.ListItem;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.rendanix.weidian.widget.screening.ScreeningCallback;
import com.rendanix.weidian.widget.search.SearchHistoryItem;
import com.rendanix.weidian.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 微店管家--订单管理
 */
public class WDIndentManagerActivity extends BaseActivity4 implements View.OnClickListener, OnRefreshListener, IndentListContract.View2, ScreeningCallback {

    //分页
    private RefreshLoadView refreshLoadView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<WDIndentListBean.RowsBean, BaseViewHolder> indentAdapter;
    /**
     * Page last requested or reported by the server; set to 1 by refresh and filter changes,
     * recomputed from the loaded row count on load-more, and overwritten by the server's
     * currentPage in showIndentList.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    //搜索
    private TextView searchSelectText;
    private ListItem currentFilter;
    //筛选
    private SlidingMenu slidingMenu;
    private ScreeningFragment filterFragment;
    String orderEndDate;
    private String orderStartDate;
    /**
     * Order state sent with every request; onFilterChanged resets it to 1 whenever the filter
     * panel supplies no state.
     */
    private int orderState = 1;
    /**
     * Search fields offered in the selector dialog, filled once in loadInitialData; each key
     * constant is paired with its display label.
     */
    private List<ListItem> filterItems = new ArrayList<>();
    public static final String BUYER_MEMBER_ID = "buyerMemberId";
    public static final String BUYER_MEMBER_ID_LABEL = "鲸选ID";
    public static final String PRODUCT_ID = "productId";
    public static final String PRODUCT_ID_LABEL = "商品ID";
    public static final String ORDER_ID = "orderId";
    public static final String ORDER_ID_LABEL = "订单ID";
    public static final String PRODUCT_NAME = "productName";
    public static final String PRODUCT_NAME_LABEL = "商品名称";
    private RelativeLayout searchBar;
    /**
     * Gates the scroll-driven shrinking of the search bar: it becomes true only after a non-empty
     * first page and false again when page 1 is empty.
     */
    public boolean isSearchBarAnims = false;
    private IndentListPresenter listPresenter;
    private View toolbarDivider;

    @Override
    public void initView() {
        setContentView(R.layout.wd_activity_indentmanager);
    }

    @Override
    public void initData() {
        refreshLoadView = (RefreshLoadView) findViewById(R.id.refreshLoadView);
        refreshLoadView.init(this, true, false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchBar = (RelativeLayout) findViewById(R.id.wd_search_bar);
        searchSelectText = (TextView) findViewById(R.id.wd_search_select);
        slidingMenu = (SlidingMenu) findViewById(R.id.wd_slidingmenulayout);
        setHeaderTitle("订单管理", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_trans_black_90);
        toolbarDivider = findViewById(R.id.view_line);
        initRecyclerView();
        initEmptyLayout();

        // viewHolder comes from the base class; all three clicks route to onClick below.
        viewHolder.setOnClickListener(R.id.wd_search, this);
        viewHolder.setOnClickListener(R.id.wd_filrate, this);
        viewHolder.setOnClickListener(R.id.wd_search_select, this);

    }

    private void initRecyclerView() {
        indentAdapter = new BaseQuickAdapter<WDIndentListBean.RowsBean, BaseViewHolder>(R.layout.wd_item_indent) {
            @Override
            protected void convert(BaseViewHolder helper, WDIndentListBean.RowsBean item) {
                convertRow(helper, item);
            }

            // Binds one order row: maps the status code to a label, fills the text fields, then
            // binds the row's nested product list and its expand/collapse button.
            protected void convertRow(BaseViewHolder helper, final WDIndentListBean.RowsBean item) {
                String orderStatus = item.orderStatus;
                String state = "";
                switch (orderStatus) {
                    case "wait_pay":
                        state = "待付款";
                        break;
                    case "paid":
                        state = "已付款";
                        break;
                    case "finish_send_goods":
                        state = "已发货";
                        break;
                    case "reject_sign":
                        state = "已拒收";
                        break;
                    case "wait_self_take":
                        state = "待自提";
                        break;
                    case "finish_sign":
                        state = "已签收";
                        break;
                    case "ship_success":
                        state = "配送成功";
                        break;
                    case "ship_failed":
                        state = "配送失败";
                        break;
                    case "trade_success":
                        state = "交易成功";
                        break;
                    case "trade_failed":
                        state = "交易失败";
                        break;
                    case "canceling":
                        state = "取消中";
                        break;
                    case "canceled":
                        state = "已取消";
                        break;
                    // An unknown status code leaves the label as an empty string.
                    default:
                        break;
                }
                helper.setText(R.id.wd_indent_state, state);
                helper.setText(R.id.wd_indent_orderid, "订单ID: " + item.orderId);
                helper.setText(R.id.wd_indent_user_id, "鲸选ID: " + item.buyerMemberId);
                helper.setText(R.id.wd_indent_date, item.recordTime);
                helper.setText(R.id.wd_goods_count, "共" + item.totalNum + "件商品");
                String brokerageString = "(佣金:" + item.commission + ")";
                // Passes start length-3 and end length-1 with size 10; for "(佣金:12.50)", which has
                // 10 characters, that is 7 to 9, the "50" just before the closing bracket.
                CharSequence setColor = StringUtils.setAbsoluteSizeSpan(brokerageString, brokerageString.length() - 3, brokerageString.length() - 1, 10);
                helper.setText(R.id.wd_indent_brokerage, setColor);
                String money = "合计：¥" + item.orderPay;
                // Here the range is the last two characters, so for "合计：¥99.00" it covers the
                // trailing "00".
                CharSequence spannableString = StringUtils.setAbsoluteSizeSpan(money, money.length() - 2, money.length(), 10);
                helper.setText(R.id.wd_indent_money, spannableString);
                RecyclerView goodslist = (RecyclerView) helper.getView(R.id.wd_indent_goodslist);
                BaseQuickAdapter adapter;

                // The nested adapter is cached in the RecyclerView's tag, so a recycled row reuses
                // it and only its data is swapped, rather than building a new adapter and layout
                // manager on every bind.
                if (goodslist.getTag() == null) {
                    adapter = new BaseQuickAdapter<WDIndentListBean.ProductListBean, BaseViewHolder>(R.layout.wd_item_indentlist_goods) {
                        @Override
                        protected void convert(BaseViewHolder helper, WDIndentListBean.ProductListBean item) {
                            bindGoods(helper, item);
                        }

                        protected void bindGoods(BaseViewHolder helper, final WDIndentListBean.ProductListBean item) {
                            helper.setText(R.id.wd_goods_name, item.productName);
                            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.wd_goodsimage);
                            draweeView.setImageURI(Uri.parse(item.imageUrl));
                            helper.setText(R.id.wd_goods_count, "x" + item.num);
                            helper.setText(R.id.wd_good_money, "¥" + item.buyPrice);
                            helper.setText(R.id.wd_goods_standard, item.specText);
                        }
                    };
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            WDIndentListBean.ProductListBean listBean = (WDIndentListBean.ProductListBean) adapter.getItem(position);
                            Intent intent = new Intent(WDIndentManagerActivity.this, WDProductDetailActivity.class);
                            // The product page reads the product's id from the "productId" extra.
                            intent.putExtra("productId", listBean.productId);
                            WDIndentManagerActivity.this.startActivity(intent);
                        }
                    });
                    goodslist.setTag(adapter);
                    goodslist.setLayoutManager(new LinearLayoutManager(WDIndentManagerActivity.this));
                    goodslist.setAdapter(adapter);
                } else {
                    adapter = (BaseQuickAdapter) goodslist.getTag();
                }

                final StateButton collect = (StateButton) helper.getView(R.id.wd_indent_collect);
                // Orders with more than two products start collapsed to the first two and show the
                // lin_layout section holding the toggle; otherwise the whole list is shown and
                // that section is hidden.
                if ((item.productList != null) && (item.productList.size() > 2)) {
                    List<WDIndentListBean.ProductListBean> products = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        products.add(item.productList.get(i));
                    }
                    adapter.setNewData(products);
                    helper.setVisible(R.id.lin_layout, true);
                } else {
                    adapter.setNewData(item.productList);
                    helper.setVisible(R.id.lin_layout, false);
                }

                // The label follows what is displayed: more than two items means the full list is
                // open, so the button offers to collapse it.
                if (adapter.getItemCount() > 2) {
                    collect.setText("收起商品列表");
                } else {
                    collect.setText("展开商品列表");
                }
                final BaseQuickAdapter finalAdapter = adapter;
                // Toggle between the first two products and the full list
                collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsing copies the first two entries into a new list; expanding hands
                        // the adapter the order's full productList. This branch is only reachable
                        // for orders with more than two products, because the button's section is
                        // hidden otherwise.
                        if (finalAdapter.getItemCount() > 2) {
                            List<WDIndentListBean.ProductListBean> products = new ArrayList<>();
                            for (int i = 0; i < 2; i++) {
                                products.add(item.productList.get(i));
                            }
                            finalAdapter.setNewData(products);
                        } else {
                            finalAdapter.setNewData(item.productList);
                        }
                        if (finalAdapter.getItemCount() > 2) {
                            collect.setText("收起商品列表");
                        } else {
                            collect.setText("展开商品列表");
                        }
                    }
                });
            }
        };
        // Shrinks the search bar while the list is scrolled down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollOffset = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Until a non-empty first page has loaded, scrolling leaves the search bar alone.
                if (!isSearchBarAnims) {
                    return;
                }
                // For example, 50dp at a density of 3 gives 150px.
                final int maxHeight = ScreenUtils.dp2px(50.0F);
                LinearLayout.LayoutParams tempParams = (LinearLayout.LayoutParams) searchBar.getLayoutParams();
                if (tempParams == null) {
                    tempParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    tempParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                // Only a quarter of each scroll delta is counted, so at 150px a 40px scroll down
                // shrinks the bar by 10px to 140px; scrolling up with negative dy grows it back.
                scrollOffset += dy / 4;
                if (scrollOffset > maxHeight) {
                    scrollOffset = maxHeight;
                }
                // The divider under the toolbar shows only when the bar is fully expanded, that is
                // when the offset is clamped back to 0.
                toolbarDivider.setVisibility(View.GONE);
                if (scrollOffset <= 0) {
                    scrollOffset = 0;
                    toolbarDivider.setVisibility(View.VISIBLE);
                }
                tempParams.height = maxHeight - scrollOffset;
                searchBar.setLayoutParams(tempParams);
            }
        });
        indentAdapter.setLoadMoreView(new CustomLoadMoreView(this));
        indentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page follows from rows already loaded: 20 rows with a page size of 10
                // gives 20/10 = 2, and the increment below makes it 3.
                pageNum = indentAdapter.getData().size() / pageSize;
                pageNum++;
                showProgress(false, "");
                listPresenter.requestIndentList(orderStartDate, orderEndDate, pageNum, pageSize, orderState);
            }
        }, recyclerView);
        // Stops load-more from firing when the first page doesn't fill the screen.
        indentAdapter.disableLoadMoreIfNotFullPage();
        indentAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recyclerView.setAdapter(indentAdapter);
    }

    /**
     * Shows or hides the search bar and the toolbar divider together. On show, it also restores
     * the bar to the full 50dp height, because scrolling may have shrunk it earlier; on hide the
     * height is left as is.
     */
    public void setSearchBarVisible(boolean isShow) {
        searchBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        toolbarDivider.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            return;
        }
        int maxHeight = ScreenUtils.dp2px(50.0F);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchBar.getLayoutParams();
        params.height = isShow ? maxHeight : 0;
        searchBar.setLayoutParams(params);
    }

    /**
     * The presenter is created once, here; every request path below depends on it being non-null.
     */
    @Override
    public void initListener() {
        if (listPresenter == null) {
            listPresenter = new IndentListPresenter(this, destroyTransformer);
        }
        loadInitialData();
    }

    /**
     * Requests page 1 with the default filters, then builds the four search fields. The
     * preselected field is index 2, the order ID, which matches the label shown.
     */
    private void loadInitialData() {
        showProgress(true, "");
        listPresenter.requestIndentList(orderStartDate, orderEndDate, pageNum, pageSize, orderState);
        filterItems.add(new ListItem(BUYER_MEMBER_ID, BUYER_MEMBER_ID_LABEL));
        filterItems.add(new ListItem(PRODUCT_ID, PRODUCT_ID_LABEL));
        filterItems.add(new ListItem(ORDER_ID, ORDER_ID_LABEL));
        filterItems.add(new ListItem(PRODUCT_NAME, PRODUCT_NAME_LABEL));
        searchSelectText.setText(ORDER_ID_LABEL);
        currentFilter = filterItems.get(2);
    }

    /**
     * Despite the name, this sets up the right-hand sliding filter panel: the main content stays
     * visible over 30% of the screen width (324px on a 1080px screen), and swiping is disabled, so
     * the panel opens only from the filter button in onClick.
     */
    public void initEmptyLayout() {
        slidingMenu.setMode(1);
        slidingMenu.setBehindOffset((int) (ScreenUtils.getScreenWidth() * .3f));
        slidingMenu.setFadeDegree(.35f);
        slidingMenu.setMenu(R.layout.wd_menu);
        slidingMenu.setSlidingEnabled(false);
        slidingMenu.setOffsetFadeDegree(.4f);
        // The filter fragment is added only once, but its callback is set on every call so
        // onFilterChanged keeps reaching this activity.
        if (filterFragment == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            filterFragment = ScreeningFragment.bindEmptyRefresh();
            fragmentTransaction.replace(R.id.wd_fr_menu, filterFragment, filterFragment.toString());
            fragmentTransaction.commit();
        }
        filterFragment.setCallback(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wd_search) {
            Intent intent = new Intent(WDIndentManagerActivity.this, WDIndentSearchActivity.class);
            // The search screen receives the current search field's name and label wrapped in a
            // SearchHistoryItem under "intent_data".
            intent.putExtra("intent_data", new SearchHistoryItem(currentFilter.getName(), currentFilter.getDesc()));
            startActivity(intent);
            Analytics.onEvent(this, "13_4_2");
        } else if (id == R.id.wd_search_select) {
            // Shows the search-field selector centered; picking an item updates the label and
            // currentFilter, then closes the dialog.
            final ListDialog dialog = new ListDialog(this);
            dialog.setItems(filterItems);
            dialog.setItemSelectListener(new ListDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(ListItem item) {
                    searchSelectText.setText(item.getDesc());
                    currentFilter = item;
                    dialog.dismiss();
                }
            });
            dialog.showAtLocation(view, Gravity.CENTER, 0, 0);
            dialog.update();
            // The status bar is tinted while the dialog is open and reset to white when it is
            // dismissed by any means.
            StatusBarUtils.setStatusBarColor(WDIndentManagerActivity.this, 0x7c000000);
            dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    StatusBarUtils.setStatusBarColor(WDIndentManagerActivity.this, Color.WHITE);
                }
            });
        } else if (id == R.id.wd_filrate) {
            if (slidingMenu != null) {
                slidingMenu.toggle();
            }
            Analytics.onEvent(this, "13_4_1");
        }
    }

    /**
     * A pull-to-refresh starts over from page 1 with the current filters.
     */
    @Override
    public void onRefresh() {
        showProgress(true, "");
        pageNum = 1;
        listPresenter.requestIndentList(orderStartDate, orderEndDate, pageNum, pageSize, orderState);
    }

    /**
     * Handles a successful page. The server's currentPage decides whether rows replace the list
     * (page 1, which also enables the search bar and its scroll animation) or are appended. A page
     * with no rows goes through showError.
     */
    @Override
    public void showIndentList(WDIndentListBean indentListBean) {
        hideProgress();
        refreshLoadView.refreshComplete();
        // Load-more is re-enabled on every result, because an earlier loadMoreEnd may have turned
        // it off.
        indentAdapter.setEnableLoadMore(true);
        pageNum = indentListBean.data.currentPage;
        if (indentListBean.data.rows != null && indentListBean.data.rows.size() > 0) {
            if (pageNum == 1) {
                indentAdapter.setNewData(indentListBean.data.rows);
                setSearchBarVisible(true);
                isSearchBarAnims = true;
            } else {
                indentAdapter.addData(indentListBean.data.rows);
            }
        } else {
            showError("");
        }
        indentAdapter.loadMoreComplete();
        // Load-more ends once the loaded count equals the server's total; for example, with a
        // total of 23, pages of 10, 10 and 3 reach 23 after the third page.
        if (indentAdapter.getData().size() == indentListBean.data.total) {
            indentAdapter.loadMoreEnd();
        }
    }

    /**
     * The search screen returns its chosen field with result code 1001. The current ListItem is
     * changed in place, not replaced, and the label shown on the selector is refreshed to match.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            SearchHistoryItem historyItem = (SearchHistoryItem) data.getSerializableExtra(
                    "intent_data");
            currentFilter.setName(historyItem.getTypeId());
            currentFilter.setDesc(historyItem.getTypeName());
            searchSelectText.setText(currentFilter.getDesc());
        }
    }

    /**
     * Shared by request failures and empty pages. On page 1, the search bar and its animation are
     * turned off and an empty view is shown. On later pages, the load-more footer is switched to
     * its failed state.
     */
    @Override
    public void showError(String msg) {
        hideProgress();
        refreshLoadView.refreshComplete();
        if (pageNum == 1) {
            //表示没有数据
            setSearchBarVisible(false);
            isSearchBarAnims = false;
            EmptyLayout emptyLayout = new EmptyLayout(this);
            emptyLayout.showEmpty("没有相关订单..", R.mipmap.wd_empty, false);
            indentAdapter.setEmptyView(emptyLayout);
        } else {
            pageSize -= 1;
            indentAdapter.loadMoreFail();
        }
    }

    public void onEmptyCallback() {
    }

    /**
     * Reads the filter panel's parameters: start date, end date and order state, where an empty
     * state falls back to 1. It then requests page 1 and closes the panel.
     */
    @Override
    public void onFilterChanged() {
        Map<String, String> data = filterFragment.getFilterParams();
        orderStartDate = data.get("orderStartDate");
        orderEndDate = data.get("orderEndDate");
        if (!StringUtils.isEmptyObject(data.get("orderState"))) {
            // orderState must be a plain integer string here, or parseInt throws
            // NumberFormatException.
            orderState = Integer.parseInt(data.get("orderState"));
        } else {
            orderState = 1;
        }
        pageNum = 1;
        showProgress(false, "");
        slidingMenu.showContent(false);
        listPresenter.requestIndentList(orderStartDate, orderEndDate, pageNum, pageSize, orderState);
        // The old rows are cleared right away, so the previous filter's orders don't linger while
        // the new page 1 is pending; when it arrives, showIndentList replaces the data.
        indentAdapter.getData().clear();
        indentAdapter.notifyDataSetChanged();
    }
}
