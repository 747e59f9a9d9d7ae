/*
 * Shows the user's refundable pre-deposit balance, the refund rules and a paged list of past
 * refund applications, and lets the user apply for a refund or open a support chat. initView
 * builds the views and list, then creates the AdvanceRefundRepository, which is asked for the
 * balance and the first page of records. Results come back through the AdvanceRefundListener
 * callbacks, which fill the header and append to the shared records list. A scroll listener fades
 * the title bar in as the list moves and asks for the next page when the last item comes to rest
 * on screen.
 */
package com.rendanix.global.ui.activity.advance;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.easemob.launcher.ChatLauncher;
import com.rendanix.global.manager.bean.usercenter.advance.AdvanceRefundBean;
import com.rendanix.global.manager.bean.usercenter.advance.RefundApplyBean;
import com.rendanix.global.manager.bean.usercenter.advance.RefundRecordBean;
import com.rendanix.global.manager.contract.AdvanceRefundCallbacks;
import com.rendanix.global.manager.presenter.AdvanceRefundRepository;
import com.rendanix.global.ui.dialog.RefundRuleDialog;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.ui.widget.textview.RiseNumberTextView;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DeviceUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.FooterView;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class AdvanceRefundActivity extends BaseActivity5 implements View.OnClickListener, AdvanceRefundCallbacks.AdvanceRefundListener {
    private TextView titleText, ruleText, applyButton;
    private ImageView backIcon, ruleIcon;
    private RiseNumberTextView moneyText;
    private View emptyView, statusBarView, titleBg, titleLine;
    //金额
    private double canRefundAmount;
    //退款规则
    private String refundRules;

    /**
     * Created in initData, after initViews has already set up the list, so the scroll listener and
     * click handlers rely on it being set by the time the user acts.
     */
    private AdvanceRefundRepository presenter;
    private BaseQuickAdapter<RefundRecordBean.DataBean.RecordBean, BaseViewHolder> recordAdapter;
    /**
     * Holds every page received so far and is the same list object handed to the adapter, so
     * appending here and notifying is how new rows appear.
     */
    private ArrayList<RefundRecordBean.DataBean.RecordBean> records = new ArrayList<>();
    private FooterView footerView;
    /**
     * One-based page number, advanced only by the scroll listener before it requests the next
     * page.
     */
    private int pageIndex = 1;
    /**
     * Also used to tell whether the last page was full: records.size() equal to pageIndex *
     * pageSize means more pages may exist.
     */
    private int pageSize = 20;

    @Override
    public void initView() {
        setContentView(R.layout.activity_advance_refund);
        initViews();
        initData();
    }

    private void initViews() {
        IntentHelper.startImService(this, IMConfigService.codeTen);
        statusBarView = findViewById(R.id.status_bar_view);
        // The status bar view is sized to the real status bar height so the fading title
        // background lines up under it.
        statusBarView.getLayoutParams().height = DeviceUtils.StatusBarUtil.getStatusBarHeight((Context) this);
        titleBg = findViewById(R.id.title_bg);

        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.advance_title);
        ruleIcon = (ImageView) findViewById(R.id.iv_advance_rule);
        ruleText = (TextView) findViewById(R.id.advance_rule);
        titleLine = findViewById(R.id.title_line);
        applyButton = (TextView) findViewById(R.id.refund_apply);

        // Builds the record list, its header with the balance text and its footer; it must run
        // before initData because the callbacks write into moneyText and recordAdapter.
        onCheckoutClicked();

        backIcon.setOnClickListener(this);
        findViewById(R.id.refund_relation_service).setOnClickListener(this);
        findViewById(R.id.iv_advance_rule).setOnClickListener(this);
        findViewById(R.id.advance_rule).setOnClickListener(this);
    }

    private void onCheckoutClicked() {
        RefreshLoadRecyclerView recyclerView = (RefreshLoadRecyclerView) findViewById(R.id.refreshLoad_recycler_view);
        recyclerView.setup(null, false, false);

        RecyclerView mRecyclerView = recyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new BaseQuickAdapter(R.layout.advance_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindRecordItem(helper, (RefundRecordBean.DataBean.RecordBean) item);
            }

            protected void bindRecordItem(BaseViewHolder helper, final RefundRecordBean.DataBean.RecordBean record) {
                TextView text = (TextView) helper.getView(R.id.advance_item_text);
                TextView data = (TextView) helper.getView(R.id.advance_item_data);
                TextView money = (TextView) helper.getView(R.id.advance_item_money);
                // Refund amounts are shown with a leading minus sign because each row is money
                // leaving the balance; every row gets the same label text.
                money.setText("-" + record.refundAmount);
                money.setTextColor(ResUtils.getColor2(R.color.color_3));
                text.setText("申请退款");
                data.setText(record.createTime);
            }
        };
        mRecyclerView.setAdapter(recordAdapter);

        View headerView = LayoutInflater.from(this).inflate(R.layout.advance_header_view, null);
        moneyText = (RiseNumberTextView) headerView.findViewById(R.id.personal_advan_money_text);
        TextView content = (TextView) headerView.findViewById(R.id.advance_content);
        content.setText("申请退款记录");

        recordAdapter.setHeaderView(headerView);
        // Passing records keeps one shared list, so later addAll calls on records change the
        // adapter's data directly.
        recordAdapter.setNewData(records);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int offset;
            private int threshold = 50;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // offset is the running total of vertical scroll since the list was set up, so
                // scrolling back up lowers it again.
                offset += dy;
                float alpha = 0;
                //标题变色
                if (offset <= 0) {
                    alpha = 0;
                } else if (offset > threshold) {
                    alpha = 1f;
                } else {
                    // Between 0 and threshold the title fades linearly: an offset of 30 gives 30 /
                    // 50 = 0.6.
                    alpha = (offset * 1f) / threshold;
                }

                // Icons and text switch to dark only past half opacity: at offset 25 alpha is
                // exactly 0.5 and they stay white, at 30 (0.6) they turn gray.
                if (alpha > 0.5) {
                    backIcon.setImageResource(R.mipmap.icon_back);
                    ruleIcon.setImageResource(R.mipmap.advance_rule_gray);
                    titleText.setTextColor(ResUtils.getColor2(R.color.color_3));
                    ruleText.setTextColor(ResUtils.getColor2(R.color.color_3));
                    titleLine.setVisibility(View.VISIBLE);
                } else {
                    backIcon.setImageResource(R.mipmap.ic_back_globe);
                    ruleIcon.setImageResource(R.mipmap.advance_rule);
                    titleText.setTextColor(ResUtils.getColor2(R.color.white));
                    ruleText.setTextColor(ResUtils.getColor2(R.color.white));
                    titleLine.setVisibility(View.GONE);
                }

                statusBarView.setAlpha(alpha);
                titleBg.setAlpha(alpha);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        //滑动到最后
                        if (lastVisibleItem >= layoutManager.getItemCount() - 1) {
                            //如果多于一页
                            if (records.size() == pageIndex * pageSize) {
                                // The pre-increment means page 1 full with 20 records requests
                                // page 2; the footer shows loading until the result arrives.
                                presenter.changeRefundPage(++pageIndex, pageSize);
                                if (footerView != null) {
                                    footerView.setLoadingState();
                                }
                            } else if (records.size() > 10) {
                                if (footerView != null) {
                                    footerView.setNoMoreState();
                                }
                            }
                        }
                        break;
                }
            }
        });
        // Kept aside and swapped in for the footer by requestPermissionsAndLoad when no records
        // exist.
        emptyView = LayoutInflater.from(this).inflate(R.layout.advance_empty_view, null, true);
        footerView = new FooterView(this);
        recordAdapter.setFooterView(footerView);
    }

    private void initData() {
        presenter = new AdvanceRefundRepository(this, lifecycleTransformer);
        loadRefundData();
    }


    /**
     * 获取余额和申请记录
     */
    private void loadRefundData() {
        // Two requests go out at once, one for the balance and rules and one for the current page
        // of records; each callback hides the loading view on its own.
        showLoading(false, "");
        presenter.refreshRefund();
        presenter.changeRefundPage(pageIndex, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_advance_rule:
            case R.id.advance_rule:
                // The rule dialog opens only once showAdvanceRefund has stored non-empty rules
                // text.
                if (!TextUtils.isEmpty(refundRules)) {
                    RefundRuleDialog.newInstance(refundRules).show(getSupportFragmentManager(), "AdvanceRefundDialog");
                }
                break;
            case R.id.refund_relation_service:
                ChatLauncher.openChatWithMessage(this, IMConfigService.codeTen, "预存款退款");
                break;
            // This branch can fire only while canRefundAmount is above zero, since
            // showAdvanceRefund removes the click listener otherwise.
            case R.id.refund_apply:
                // The confirm text shows the amount formatted by MoneyFormatter; only the confirm
                // button has a handler, the cancel button gets null.
                AlertDialogManager.getInstance().showStyledDialog(this, "确定申请退款¥" + MoneyFormatter.formatDecimal(canRefundAmount, false) + "？", "确定", false, "取消", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(AdvanceRefundActivity.this, "确定");
                        presenter.loadMoreRefund();
                    }
                }, null);
                break;
        }
    }

    @Override
    public void showAdvanceRefund(AdvanceRefundBean advanceRefund) {
        hideLoading();
        if (advanceRefund != null && advanceRefund.data != null) {
            try {
                refundRules = advanceRefund.data.refundRules;
                // The amount arrives as a string; if it cannot be parsed the catch below leaves
                // the earlier amount, rules and button state as they were.
                canRefundAmount = Double.parseDouble(advanceRefund.data.canRefundAmount);
                moneyText.setNumber(canRefundAmount).start();

                // Enables and reddens the apply button only for a positive amount; zero or
                // negative grays it out and removes the click handler.
                if (canRefundAmount > 0) {
                    applyButton.setOnClickListener(this);
                    applyButton.setBackground(ResUtils.getDrawable2(R.drawable.shape_red_tt_radius));
                } else {
                    applyButton.setOnClickListener(null);
                    applyButton.setBackground(ResUtils.getDrawable2(R.drawable.shape_gray_tt_radius));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showRefundLoading() {
        hideLoading();
    }

    @Override
    public void showRefundRecord(RefundRecordBean record) {
        hideLoading();
        // Null or empty pages add nothing, but the empty-view check below still runs.
        if (record != null && record.data != null && record.data.data != null) {
            if (record.data.data.size() > 0) {
                // Pages are appended, never replaced, so records grows across pages and across
                // reloads.
                records.addAll(record.data.data);
                recordAdapter.setNewData(records);
                recordAdapter.notifyDataSetChanged();
            }
        }
        // Whatever the result, this swaps the footer for the empty view when no records are held.
        requestPermissionsAndLoad();
    }

    private void requestPermissionsAndLoad() {
        // Only acts on zero records; once any record exists the loading footer stays in place.
        if (records.size() == 0) {
            recordAdapter.removeFooterView(footerView);
            recordAdapter.setFooterView(emptyView);
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void completeRefund() {
        hideLoading();
        requestPermissionsAndLoad();
    }

    @Override
    public void showRefundApply(RefundApplyBean refundApply) {
        hideLoading();
        // Re-requests the balance and records so the header reflects the application, then shows a
        // confirmation message.
        loadRefundData();
        AlertDialogManager.getInstance().showMessage(this, "申请成功，退款将在1-20天内原路退回，请留意你的支付宝(微信)退款提醒，如有疑问，请咨询客服", null);
    }

    @Override
    public void hideRefundLoading() {
        hideLoading();
    }
}
