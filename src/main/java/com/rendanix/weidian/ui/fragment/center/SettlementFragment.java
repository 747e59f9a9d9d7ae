/*
 * Shows a settlement summary made of three parts. A header holds the settled and unsettled totals,
 * which count up from zero. A list of settlement records follows, each of which expands to reveal
 * a tax breakdown, and a footer row closes the list. initListener creates SettlementPresenter,
 * shows progress and calls onRefresh, which clears the adapter and requests data with type "4";
 * the presenter answers through showSettlement or showError. The header is built and attached in
 * initViews before any data arrives, and its views are what showSettlement and onItemBound later
 * update. A scroll listener tracks total vertical scroll and shows a second top bar outside the
 * list once that total passes a threshold.
 */
package com.rendanix.weidian.ui.fragment.center;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.ItemLayoutProvider;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDSettlementCenterBean;
import com.rendanix.weidian.contract.SettlementContract;
import com.rendanix.weidian.presenter.SettlementPresenter;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;

/**
 * 结算中心
 *
 *
 */
public class SettlementFragment extends BaseFragment implements OnItemEventListener, OnRefreshListener, SettlementContract.View2 {

    private SettlementPresenter settlementPresenter;

    private TextView incomeText;
    private TextView noSettlementText;

    /**
     * insideTopBar lives in the list header and scrolls with it; outsideTopBar sits outside the
     * list and is toggled by the scroll listener.
     */
    private View insideTopBar;
    private View outsideTopBar;

    private RefreshLoadRecyclerView refreshLayout;

    private RecyclerView        recyclerView;
    private HeaderFooterAdapter adapter;

    /**
     * Computed lazily on the first scroll event and zero until then.
     */
    private int topBarThreshold;//吸顶变化阀值
    /**
     * Running sum of every dy reported since the listener was added, in pixels, used as the list's
     * scroll position.
     */
    private int scrollOffset;

    /**
     * Factory that returns a new instance with no arguments.
     */
    public static SettlementFragment bindEmptyRefresh() {
        return new SettlementFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_settlement_center, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        //初始化导航栏
        registerNetReceiver();

        // Hidden at start; the scroll listener shows it once the list is scrolled past
        // topBarThreshold.
        outsideTopBar = view.findViewById(R.id.wd_settlement_outside_top_bar);
        outsideTopBar.setVisibility(View.GONE);

        refreshLayout = (RefreshLoadRecyclerView) recyclerHelper.findView(R.id.refreshLoad_recycler_view);
        refreshLayout.setRefreshListener(this, true, false);

        recyclerView = refreshLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The last adapter position uses the footer layout and other positions use the record
        // layout, so the footer always follows the records.
        adapter = new HeaderFooterAdapter(hostActivity, new ItemLayoutProvider() {
            @Override
            public int getLayoutRes(int position) {
                if (position == adapter.getItemCount() - 1) {
                    return R.layout.wd_footer_instructions;
                }
                return R.layout.wd_item_settlement;
            }
        });
        adapter.setItemListener(this, false, false, false);
        recyclerView.setAdapter(adapter);

        // The header must be attached here, after the adapter exists, because showSettlement and
        // the footer binding write to its views.
        onSure();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Example: if the threshold resolves to 242, scrolling down 100 and then 200 gives
                // an offset of 300 and shows the bar. Scrolling back up 100 gives 200 and hides it
                // again.
                if (topBarThreshold <= 0)
                    topBarThreshold = ScreenUtils.dp2px(121);
                if (scrollOffset > topBarThreshold) {
                    outsideTopBar.setVisibility(View.VISIBLE);
                } else {
                    outsideTopBar.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Inflates the header and keeps references to its two amount views and its inside top bar,
     * then hands the header to the adapter.
     */
    private void onSure() {
        View header = LayoutInflater.from(hostActivity).inflate(R.layout.wd_header_settlement_center, null);
        incomeText = (TextView) header.findViewById(R.id.wd_settlement_income);
        noSettlementText = (TextView) header.findViewById(R.id.wd_settlement_no_settlement);
        insideTopBar = header.findViewById(R.id.wd_settlement_inside_top_bar);
        adapter.setHeaderView(header);
    }


    /**
     * Sets the title bar text, icon and colours, and makes its left button act as Back for the
     * host activity.
     */
    private void registerNetReceiver() {
        updateTitleBar("结算中心", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        getHeaderLayout().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hostActivity.onBackPressed();
            }
        });
    }


    @Override
    public void initListener() {
        // The presenter is created once, but every call still shows progress and starts a fresh
        // load.
        if (null == settlementPresenter) {
            settlementPresenter = new SettlementPresenter(this, lifecycleProvider);
        }
        showProgress(true, "");
        onRefresh();
    }

    /**
     * Sends {"type":"4"}; this request has no paging.
     */
    private void requestSettlement() {
        String type = "4";
        JsonObject params = new JsonObject();
        params.addProperty("type", type);
        settlementPresenter.requestSettlement(params.toString());
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps a refresh from appending records after the old ones.
        adapter.clear();
        requestSettlement();
    }

    @Override
    public void onItemBound(final CommonViewHolder holder, final int pos, int layoutRes) {
        // The expanded state is kept on the SettlementItem rather than the holder. A recycled
        // holder therefore shows each record's own state when it is rebound.
        if (layoutRes == R.layout.wd_item_settlement) {
            final SettlementItem item = (SettlementItem) adapter.getItem(pos);
            if (null != item) {
                holder.findView(R.id.wd_item_settlement_tax_layout).setVisibility(item.expanded ? View.VISIBLE : View.GONE);
                final DecimalFormat doubleFormat = new DecimalFormat("##0.00");
                //日期
                holder.setText2(R.id.wd_item_date, item.data.date_time);
                //状态
                holder.setText2(R.id.wd_item_state, item.data.status);
                //点击展开/收起
                holder.setOnClickListener(R.id.wd_item_settlement_top_bar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap pulses the indicator and flips the item's flag. It then applies
                        // the new visibility directly, without rebinding the row.
                        View indicator = holder.findView(R.id.wd_item_operation);
                        ViewAnimations.pulseWithCallback(indicator, null);
                        item.expanded = !item.expanded;
                        holder.findView(R.id.wd_item_settlement_tax_layout).setVisibility(item.expanded ? View.VISIBLE : View.GONE);
                    }
                });
                try {
                    // Both values are parsed and shown with two decimals, and the after-tax value
                    // is amount minus tax. For amount "1234.5" and tax "12.3" the row shows
                    // 1234.50元, 12.30元 and 1222.20元. The same amount fills the income, forecast
                    // and pre-tax fields.
                    float amount = Float.parseFloat(item.data.amount);
                    float tax = Float.parseFloat(item.data.tax);
                    holder.setText2(R.id.wd_item_income, doubleFormat.format(amount) + "元");// 收入
                    holder.setText2(R.id.wd_item_income_forecast, doubleFormat.format(amount) + "元");// 收入预计
                    holder.setText2(R.id.wd_item_income_pre_tax, doubleFormat.format(amount) + "元");// 税前收入
                    holder.setText2(R.id.wd_item_tax, doubleFormat.format(tax) + "元");// 税
                    holder.setText2(R.id.wd_item_income_after_tax, doubleFormat.format(amount - tax) + "元");// 税后
                } catch (Exception e) {
                    // If either value fails to parse, including a null string, the raw strings are
                    // shown and the after-tax field is left blank.
                    holder.setText2(R.id.wd_item_income, item.data.amount + "元");// 收入
                    holder.setText2(R.id.wd_item_income_forecast, item.data.amount + "元");// 收入预计
                    holder.setText2(R.id.wd_item_income_pre_tax, item.data.amount + "元");// 税前收入
                    holder.setText2(R.id.wd_item_tax, item.data.tax + "元");// 税
                    holder.setText2(R.id.wd_item_income_after_tax, "");// 税后;
                }
            }
        } else if (layoutRes == R.layout.wd_footer_instructions) {
            // A count of two is treated as a list with no records, holding only the header and
            // this footer. In that case the inside top bar is hidden and the footer shows its info
            // text instead of its bar. The hide is posted, so the header change runs after this
            // bind rather than during it.
            if (adapter.getItemCount() == 2) {
                insideTopBar.post(new Runnable() {
                    @Override
                    public void run() {
                        insideTopBar.setVisibility(View.GONE);
                    }
                });
                holder.setVisibility(R.id.wd_footer_bar, View.GONE);
                holder.setVisibility(R.id.wd_footer_info, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.wd_footer_bar, View.VISIBLE);
                holder.setVisibility(R.id.wd_footer_info, View.GONE);
            }
        }
    }

    @Override
    public void showSettlement(WDSettlementCenterBean bean) {
        // Progress, the pull spinner and the footer are reset whatever the reply holds, including
        // null.
        hideProgress();
        refreshLayout.refreshComplete();
        if (null != bean && null != bean.data) {
            // Both totals count up from zero through animateAmount.
            animateAmount(incomeText, bean.data.settled_amount);
            animateAmount(noSettlementText, bean.data.unsettled_amount);
            if (bean.data.list != null && bean.data.list.size() > 0) {
                // The inside top bar appears only when there is at least one record, and each
                // record is wrapped collapsed.
                insideTopBar.setVisibility(View.VISIBLE);
                for (WDSettlementCenterBean.Data.ListEntity data : bean.data.list) {
                    SettlementItem model = new SettlementItem();
                    model.data = data;
                    model.expanded = false;
                    adapter.addItem(model);
                }
            }
        }
        adapter.showFooterHidden();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showError(String error) {
        hideProgress();
        refreshLayout.refreshComplete();
        // The shared network-error text and icon replace the content; retrying goes through
        // onEmptyRefreshClick.
        showEmptyWithMessage(ResUtils.getString(R.string.wd_tools_new_error), R.mipmap.tools_empty_network, true);
    }

    @Override
    public void onEmptyRefreshClick(View emptyView) {
        super.onEmptyRefreshClick(emptyView);
        hideEmptyLayout();
        // Reloads from scratch through onRefresh.
        onRefresh();
    }

    private void animateAmount(final TextView text, final String amount) {
        try {
            // Counts from 0 to the parsed amount over 1000 ms and writes the value with two
            // decimals on each frame, so "88.5" ends as "88.50". A non-numeric or null amount
            // throws before the animator starts, and the raw string is shown instead.
            ValueAnimator animator = ValueAnimator.ofFloat(0, Float.parseFloat(amount)).setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    DecimalFormat format = new DecimalFormat("##0.00");
                    text.setText(format.format(value));
                }
            });
            animator.start();
        } catch (Exception e) {
            text.setText(amount);
        }
    }

    @Override
    public void onItemEvent(int which, int pos, View view, Object data) {

    }

    /**
     * Pairs one server record with its expand flag. New items start collapsed, so their tax
     * layouts stay hidden until tapped.
     */
    public class SettlementItem {
        public WDSettlementCenterBean.Data.ListEntity data;
        public boolean expanded = false;
    }
}
