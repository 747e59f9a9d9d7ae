/*
 * Shows one after-sale application and lets the user cancel it, copy its numbers, and fill in or
 * change return shipping details. The base class lifecycle runs: initData binds views and hides
 * the content, then loadData creates two presenters and passes the application id to the detail
 * presenter. A successful result comes back through showAfterSaleDetail, which stores the data in
 * the detail field and renders each section from it. A cancel success, a retry in the error
 * dialog, or a return from AfterSaleExpressActivity with result code REQUEST_CODE_EXPRESS all run
 * refreshOrders again, which re-renders the page from the new data.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailBean;
import com.rendanix.global.manager.contract.AfterSaleCallbacks;
import com.rendanix.global.manager.presenter.aftersale.AfterSaleCancelPresenter;
import com.rendanix.global.manager.presenter.aftersale.AfterSaleDetailPresenter;
import com.rendanix.global.ui.activity.product.MultiPicActivity;
import com.rendanix.global.ui.adapter.ApplyAfterSaleDetailItemAdapter;
import com.rendanix.global.ui.adapter.ImageGridAdapter;
import com.rendanix.global.ui.widget.popwindow.MessageDialog;
import com.rendanix.global.ui.widget.textview.MoreTextView;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.unscroll.UnScrollListView;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * 售后申请详情页面
 */
public final class AfterSaleDetailActivity extends BaseActivity2 implements View.OnClickListener,
        AfterSaleCallbacks.AfterSaleDetailListener, AfterSaleCallbacks.AfterSaleWarningListener,
        MoreTextView.EllipsisListener {

    /**
     * Intent extra key for the application id; initData reads it and every presenter request and
     * express screen launch reuses it.
     */
    public static final String EXTRA_REVERSE_APPLY_ID = "reverseApplyId";

    /**
     * Serves two roles: it is the request code when AfterSaleExpressActivity is started, and it is
     * the result code that activity sets on completion, which onActivityResult matches.
     */
    public static final int REQUEST_CODE_EXPRESS = 101;

    /**
     * Created lazily in loadData; refreshOrders does nothing while it is still null.
     */
    private AfterSaleCallbacks.AfterSaleDetailErrorListener detailPresenter;

    /**
     * Bound to this activity as listener, so a successful cancel arrives in completeWarning.
     */
    private AfterSaleCallbacks.AfterSaleErrorListener cancelPresenter;

    private String reverseApplyId;

    /**
     * Null until the first successful load; the copy handlers and the right title click return
     * early while it is null.
     */
    private AfterSaleDetailBean.Data detail;

    private View detailLayout;

    private TextView statusView;

    private MoreTextView statusDesView;

    private View returnAddressLayout;

    private TextView returnAddressView;

    private TextView returnConsigneeView;

    private View refundLayout;

    private TextView refundAmountView;

    private TextView goodsRefundView;

    private TextView freightRefundView;

    private TextView taxesRefundView;

    private TextView applyNoView;

    private TextView applyType;

    private TextView applyTime;

    private TextView applyAmount;

    private View expressLayout;

    private View expressSelectLayout;

    private TextView expressWriteView;

    private TextView expressCompanyView;

    private TextView expressNoView;

    private UnScrollListView goodsList;

    private TextView returnReasonView;

    private TextView returnDescView;

    private View photoVoucherLayout;

    private GridView photoVoucherGrid;

    private Button cancelButton;

    /**
     * Built on first use and reused for later messages.
     */
    private MessageDialog messageDialog;

    /**
     * The base class calls runAction, then initData, then loadData, so the presenters below can
     * rely on the views already being bound.
     */
    @Override
    public void runAction() {
        setContentView(R.layout.activity_aftersale_detail);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight(ResUtils.getString(R.string.aftersale_detail_title), R.mipmap.icon_back, ResUtils.getString(R.string.cartRightTitle), R.color.white, R.color.black, R.color.theme_red);

        reverseApplyId = getIntent().getStringExtra(EXTRA_REVERSE_APPLY_ID);
        // The referring page tag is forwarded to page-view tracking on the next line.
        pageTag = getIntent().getStringExtra("ref_page");
        EventTracker.trackPageView(this, PageRoute.SERVICE_CUSTOMER.getRouteCode(), PageRoute.SERVICE_CUSTOMER.getPagePath(), pageTag);
        detailLayout = contentHolder.findView(R.id.sv_apply_detail);
        // Stays hidden until showDetail makes it visible, so empty views never show before data
        // arrives.
        detailLayout.setVisibility(View.GONE);
        statusView = (TextView) contentHolder.findView(R.id.tv_apply_status);
        statusDesView = (MoreTextView) contentHolder.findView(R.id.tv_apply_status_des);
        returnAddressLayout = contentHolder.findView(R.id.rl_apply_return_all);
        returnAddressView = (TextView) contentHolder.findView(R.id.tv_apply_return_address);
        returnConsigneeView = (TextView) contentHolder.findView(R.id.tv_apply_return_consignee);
        // Lets the status description show an arrow and become clickable only when its text is cut
        // off.
        statusDesView.setMoreTextListener(this);
        refundLayout = contentHolder.findView(R.id.rl_apply_refund_all);
        refundAmountView = (TextView) contentHolder.findView(R.id.tv_apply_amount_refund);
        goodsRefundView = (TextView) contentHolder.findView(R.id.tv_apply_goods_refund);
        freightRefundView = (TextView) contentHolder.findView(R.id.tv_apply_freight_refund);
        taxesRefundView = (TextView) contentHolder.findView(R.id.tv_apply_taxes_refund);
        applyNoView = (TextView) contentHolder.findView(R.id.tv_apply_no);
        applyType = (TextView) contentHolder.findView(R.id.tv_apply_type);
        applyTime = (TextView) contentHolder.findView(R.id.tv_apply_time);
        applyAmount = (TextView) contentHolder.findView(R.id.tv_apply_amount);
        expressLayout = contentHolder.findView(R.id.ll_apply_express_all);
        expressSelectLayout = contentHolder.findView(R.id.rl_apply_express);
        expressWriteView = (TextView) contentHolder.findView(R.id.tv_apply_express_write);
        expressCompanyView = (TextView) contentHolder.findView(R.id.tv_apply_express);
        expressNoView = (TextView) contentHolder.findView(R.id.tv_apply_express_no);
        contentHolder.setOnClickListener(R.id.tv_apply_no_copy, this);
        contentHolder.setOnClickListener(R.id.tv_apply_express_no_copy, this);
        goodsList = (UnScrollListView) contentHolder.findView(R.id.lv_apply_goods);
        returnReasonView = (TextView) contentHolder.findView(R.id.tv_apply_return_reason);
        returnDescView = (TextView) contentHolder.findView(R.id.tv_apply_return_reason_description);
        photoVoucherLayout = contentHolder.findView(R.id.ll_apply_photo_voucher);
        photoVoucherGrid = (GridView) contentHolder.findView(R.id.gv_apply_photo_voucher);

        cancelButton = (Button) contentHolder.findView(R.id.btn_cancel_apply);
        // Hidden until the loaded status shows the application can be cancelled.
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The null checks let loadData run again without replacing presenters; both are tied to
        // destroySignal.
        if (detailPresenter == null) {
            detailPresenter = new AfterSaleDetailPresenter(this, destroySignal);
        }
        if (cancelPresenter == null) {
            cancelPresenter = new AfterSaleCancelPresenter(this, destroySignal);
        }
        refreshOrders();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only reachable while the description is ellipsized, because onEllipsisChanged
            // removes the listener otherwise; the dialog shows the full text.
            case R.id.tv_apply_status_des:
                showMessage(statusDesView.getText().toString());
                break;
            case R.id.btn_cancel_apply:
                if (cancelPresenter == null) {
                    return;
                }
                // Sends the id to the cancel presenter; success leads to completeWarning, which
                // refreshes the page.
                cancelPresenter.showError(reverseApplyId);
                break;
            case R.id.tv_apply_no_copy:
                // Both copy actions need loaded data, because they copy fields from detail and not
                // from the views.
                if (detail == null) {
                    return;
                }
                copyText(detail.reverseApplyId);
                break;
            case R.id.tv_apply_express_no_copy:
                if (detail == null) {
                    return;
                }
                copyText(detail.expressNo);
                break;
        }
    }

    @Override
    public void onEllipsisChanged(boolean isEllipese) {
        // When the text is truncated, a right arrow is added with 8 px padding and a tap opens the
        // full message; otherwise both are cleared and the listener is removed.
        if (isEllipese) {
            statusDesView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getDrawable(R.mipmap.arrow_right), null);
            statusDesView.setCompoundDrawablePadding(8);
            statusDesView.setOnClickListener(this);
        } else {
            statusDesView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            statusDesView.setCompoundDrawablePadding(0);
            statusDesView.setOnClickListener(null);
        }
    }

    private void copyText(String result) {
        // An empty or missing value gives an error toast and copies nothing to the clipboard.
        if (!NavigationHelper.isEmptyString(result)) {
            NavigationHelper.copy(result, this);
            ToastUtils.showShort(this, R.string.copy_success);
        } else {
            ToastUtils.showShort(this, "返回数据出错，请稍后尝试");
        }

    }

    /**
     * Shared reload path used by loadData, the error dialog retry, a cancel success and the
     * express result.
     */
    private void refreshOrders() {
        if (detailPresenter != null) {
            detailPresenter.showError(reverseApplyId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode; AfterSaleExpressActivity sets
        // REQUEST_CODE_EXPRESS as its result after saving, so only that outcome reloads the
        // detail.
        switch (resultCode) {
            case REQUEST_CODE_EXPRESS:
                refreshOrders();
                break;
        }
    }

    @Override
    public void rightTitleOnClick(View view) {
        super.rightTitleOnClick(view);
        // The right title action does nothing until detail data has loaded.
        if (NavigationHelper.isEmptyObject(detail)) {
            return;
        }
        LoginChecker.getInstance(this).requireLogin(this, "售后申请详情", reverseApplyId);
    }

    private void showMessage(String message) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(this);
        }
        messageDialog.setMessage(message);
        messageDialog.show();
    }

    /**
     * Renders every section from one data object; the sections that own a layout hide it first, so
     * a refresh never leaves a stale section visible.
     */
    private void showDetail(AfterSaleDetailBean.Data detail) {
        detailLayout.setVisibility(View.VISIBLE);

        showStatus(detail);
        showRefund(detail);
        showReturnAddress(detail);
        showApplyInfo(detail);
        showExpress(detail);
        showPhotos(detail);

        // A new adapter is built on each render, so the goods list always matches the latest
        // items.
        ApplyAfterSaleDetailItemAdapter adapter = new ApplyAfterSaleDetailItemAdapter(this, detail.items);
        goodsList.setAdapter(adapter);

        returnReasonView.setText(detail.returnReason);
        returnDescView.setText(detail.returnDesc);
        // The cancel button appears only for status 10 and is hidden for every other status.
        cancelButton.setVisibility(detail.reverseAppplyStatus == 10 ? View.VISIBLE : View.GONE);
    }

    /**
     * Finds the memo of the first log entry whose logStatus equals the current status, e.g. status
     * 20 with refund log statuses 10 and 20 gives the second memo.
     */
    private void showStatus(AfterSaleDetailBean.Data detail) {

        String statusDescrition = "";

        // A non-empty refund log takes priority, so the apply log is not searched even when no
        // refund entry matches; in that case the description stays empty and is hidden.
        if (detail.refundLog != null && !detail.refundLog.isEmpty()) {

            for (AfterSaleDetailBean.RefundLog refundLog : detail.refundLog) {

                if (detail.reverseAppplyStatus == refundLog.logStatus) {

                    statusDescrition = refundLog.memo;
                    break;
                }
            }
        } else if (detail.reverseApplylog != null && !detail.reverseApplylog.isEmpty()) {

            for (AfterSaleDetailBean.ReverseApplylog reverseApplylog : detail.reverseApplylog) {

                if (detail.reverseAppplyStatus == reverseApplylog.logStatus) {

                    statusDescrition = reverseApplylog.memo;
                    break;
                }
            }
        }

        statusView.setText(getString(R.string.txt_apply_status, detail.statusViewName));
        statusDesView.setVisibility(TextUtils.isEmpty(statusDescrition) ? View.GONE : View.VISIBLE);
        statusDesView.setText(statusDescrition);
    }

    private void showRefund(AfterSaleDetailBean.Data detail) {
        refundLayout.setVisibility(View.GONE);
        // Shown only for statuses 60 through 71 inclusive and only when refundInfo is present.
        if (((detail.reverseAppplyStatus>=60)&&(detail.reverseAppplyStatus<=71))&&detail.refundInfo != null) {
            refundLayout.setVisibility(View.VISIBLE);

            String txtRefund = getString(R.string.txt_money, MoneyFormatter.formatWithSeparators(detail.refundInfo.realRefundAmount));
            // The goods line fills two placeholders: the refund amount first and then the
            // adjustment amount.
            String txtGoodsRefund = getString(R.string.txt_money_cut,MoneyFormatter.formatWithSeparators(detail.refundInfo.refundAmount)
                    ,MoneyFormatter.formatWithSeparators(detail.refundInfo.adjustAmount));
            String txtFreightRefund = getString(R.string.txt_money, MoneyFormatter.formatWithSeparators(detail.refundInfo.expressAmount));
            String txtTaxesRefund = getString(R.string.txt_money, MoneyFormatter.formatWithSeparators(detail.refundInfo.taxAmount));

            refundAmountView.setText(txtRefund);
            goodsRefundView.setText(txtGoodsRefund);
            freightRefundView.setText(txtFreightRefund);
            taxesRefundView.setText(txtTaxesRefund);
        }
    }

    private void showReturnAddress(AfterSaleDetailBean.Data detail) {
        returnAddressLayout.setVisibility(View.GONE);
        // Needs reverse type 2, status 20 and address info; the section then appears only if both
        // the address and the consignee are non-empty.
        if (detail.returnAddressInfo !=null && detail.reverseType == 2 && detail.reverseAppplyStatus == 20) {
            String address = detail.returnAddressInfo.receiveAddress;
            String consignee = detail.returnAddressInfo.receiveName;
            // A missing phone becomes an empty string, so the consignee line still formats.
            String phone = TextUtils.isEmpty(detail.returnAddressInfo.recevieMoble) ? "" : detail.returnAddressInfo.recevieMoble;

            if ( !TextUtils.isEmpty(address) && !TextUtils.isEmpty(consignee)) {
                returnAddressLayout.setVisibility(View.VISIBLE);
                returnAddressView.setText(getString(R.string.txt_apply_return_address, address));
                returnConsigneeView.setText(getString(R.string.txt_apply_return_consignee, consignee, phone));
            }

        }
    }

    private void showApplyInfo(AfterSaleDetailBean.Data detail) {

        // A null id or creation time is shown as blank rather than as the text "null".
        String applyNo = TextUtils.isEmpty(detail.reverseApplyId) ? "" : detail.reverseApplyId;
        String applyType = "";
        String applyTime = TextUtils.isEmpty(detail.createTime) ? "" : detail.createTime;
        String applyAmount = MoneyFormatter.formatWithSeparators(detail.applyRefundAmount);

        // Types 1 and 4 share one label; any type other than 1 to 4 leaves the label empty.
        if (detail.reverseType == 1 || detail.reverseType == 4) {
            applyType = "仅退款";
        } else if (detail.reverseType == 2) {
            applyType = "退货";
        } else if (detail.reverseType == 3) {
            applyType = "取消订单";
        }

        applyNoView.setText(getString(R.string.txt_apply_no, applyNo));
        this.applyType.setText(getString(R.string.txt_apply_type, applyType));
        this.applyTime.setText(getString(R.string.txt_apply_time, applyTime));
        this.applyAmount.setText(getString(R.string.txt_apply_amount, applyAmount));
    }

    private void showPhotos(AfterSaleDetailBean.Data detail) {
        photoVoucherLayout.setVisibility(View.GONE);
        if (!NavigationHelper.isEmptyObject(detail.imagePath)) {
            photoVoucherLayout.setVisibility(View.VISIBLE);
            // The image paths come as one string joined by "#;#", e.g. "a.jpg#;#b.jpg" splits into
            // two grid entries.
            final String[] images = detail.imagePath.split("#;#");
            ImageGridAdapter adapter = new ImageGridAdapter(this, images);

            photoVoucherGrid.setAdapter(adapter);

            photoVoucherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The viewer gets the whole array plus the tapped index, so it can open on the
                    // chosen image.
                    Intent intent = new Intent(AfterSaleDetailActivity.this, MultiPicActivity.class);
                    intent.putExtra("imglist", images);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }
    }

    private void showExpress(AfterSaleDetailBean.Data detail) {
        expressLayout.setVisibility(View.GONE);
        // Uses the same type 2 and status 20 condition as the return address, but does not need
        // address info.
        if(detail.reverseType == 2 && detail.reverseAppplyStatus == 20) {
            expressLayout.setVisibility(View.VISIBLE);
            final String company = TextUtils.isEmpty(detail.expressCompanyName) ? "" : detail.expressCompanyName;
            final String expressNo = TextUtils.isEmpty(detail.expressNo) ? "" : detail.expressNo;

            expressCompanyView.setText(getString(R.string.txt_apply_express, company));
            expressNoView.setText(getString(R.string.txt_apply_express_no, expressNo));
            // With no tracking number, the company and number row is hidden and the fill-in prompt
            // opens the express screen empty; otherwise the edit action passes the current company
            // and number to prefill it.
            if (TextUtils.isEmpty(detail.expressNo)) {
                expressSelectLayout.setVisibility(View.GONE);
                expressWriteView.setText("请填写");
                expressWriteView.setTextColor(ResUtils.getColor(R.color.color_9));
                expressWriteView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getDrawable(R.mipmap.icon_dp), null);
                // The listener is replaced on each render, so it always uses the values captured
                // from the latest data.
                expressWriteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AfterSaleExpressActivity.start(AfterSaleDetailActivity.this, reverseApplyId, REQUEST_CODE_EXPRESS);
                    }
                });
            } else {
                expressSelectLayout.setVisibility(View.VISIBLE);
                expressWriteView.setText("修改");
                expressWriteView.setTextColor(ResUtils.getColor(R.color.theme_red));
                expressWriteView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                expressWriteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AfterSaleExpressActivity.startWithExpress(AfterSaleDetailActivity.this, reverseApplyId, REQUEST_CODE_EXPRESS, company, expressNo);
                    }
                });
            }
        }
    }

    /**
     * The dialog's button retries the load through refreshOrders; an exception while showing the
     * dialog is logged and not rethrown.
     */
    public void showErrorDialog() {
        try {
            AlertDialogManager.getInstance().showMessage(
                    this,
                    ResUtils.getString(R.string.tools_new_error),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshOrders();
                        }
                    });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void completeWarning() {
        ToastUtils.showShort(this,
                "取消成功");
        refreshOrders();
    }

    @Override
    public void showAfterSaleDetailError(String message) {
        // Shows the retry dialog and also the presenter's message as a toast.
        showErrorDialog();
        ToastUtils.show(this,
                message);
    }

    @Override
    public void showAfterSaleDetail(AfterSaleDetailBean.Data data) {
        // Stored before rendering so the copy handlers and the title action can read the latest
        // data.
        detail = data;
        showDetail(detail);
    }
}
