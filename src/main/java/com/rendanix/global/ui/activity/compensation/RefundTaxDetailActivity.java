/*
 * Shows one tax-refund claim whose number arrives as a long intent extra. initData sets the title
 * and two click handlers: one copies the claim number, the other opens customer service behind a
 * login check. loadData creates the presenter once and sends a JSON body holding that number. The
 * presenter answers through showDetail or showDetailError, and both first dismiss the loading
 * indicator that requestDetail showed. showDetail fills every field, the image thumbnail and its
 * full-screen viewer through bindDetail.
 */
package com.rendanix.global.ui.activity.compensation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.RefundTaxCallbacks;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxDetailResponse;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxListResponseBean;
import com.rendanix.global.manager.refundtax.RefundTaxDetailPresenterImpl;
import com.rendanix.global.ui.activity.product.MultiPicActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

/**
 * 退税申请详情
 */
public class RefundTaxDetailActivity extends BaseActivity2 implements RefundTaxCallbacks.RefundTaxDetailListener {

    /**
     * Intent key for the claim number as a long; RefundTaxListActivity sets it from an item's
     * claimNo.
     */
    public static final String EXTRA_COMPENSATION_ID = "extra_compensation_id";
    private RefundTaxDetailPresenterImpl presenter;
    /**
     * Claim number read from the intent; 0 means the extra was absent.
     */
    private long compensationId;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_refund_tax_detail);
    }

    @Override
    public void initData() {
        setTitleWithRight("\u7406\u8d54\u7533\u8bf7\u8be6\u60c5", R.mipmap.icon_back, "");
        if (getIntent() != null) {
            // The 0L default makes a missing extra fall into the finish branch below.
            compensationId = getIntent().getLongExtra(EXTRA_COMPENSATION_ID, 0L);
        }
        // A zero id closes the screen, but finish() only schedules that, so the view setup below
        // still runs.
        if (compensationId == 0L) {
            finish();
        }
        TextView refundTaxCopy = (TextView) findViewById(R.id.refund_tax_detail_refund_id_copy);
        refundTaxCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the number as its decimal string, e.g. 1024 becomes "1024".
                NavigationHelper.copy("" + compensationId, RefundTaxDetailActivity.this);
                ToastUtils.show(RefundTaxDetailActivity.this, R.string.copy_success);
            }
        });

        TextView refundTaxDetailService = (TextView) findViewById(R.id.refund_tax_detail_service);
        refundTaxDetailService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer service goes through LoginChecker, which receives this activity and a
                // label string.
                LoginChecker.getInstance(RefundTaxDetailActivity.this).requireLogin(RefundTaxDetailActivity.this, "\u5728\u7ebf\u5ba2\u670d");
            }
        });
    }

    @Override
    public void loadData() {
        // The presenter is built once and reused by later loads; it receives this listener and the
        // base class's destroySignal.
        if (presenter == null) {
            presenter = new RefundTaxDetailPresenterImpl(this, destroySignal);
        }
        requestDetail();
    }

    @Override
    public void showDetail(RefundTaxDetailResponse.RefundTaxDetailResponseData data) {
        // Dismisses the indicator that requestDetail showed before the views are filled.
        hideLoading();
        bindDetail(data);
    }

    @Override
    public void showDetailError(String error) {
        hideLoading();
        ToastUtils.show(this, error);
        LogUtils.logError(error);
    }

    /**
     * 理赔详情绑定数据
     *
     * @param detail
     */
    private void bindDetail(final RefundTaxDetailResponse.RefundTaxDetailResponseData detail) {

        //状态
        TextView refundTaxDetailStatus = (TextView) findViewById(R.id.refund_tax_detail_status);
        refundTaxDetailStatus.setText(RefundTaxListResponseBean.getCompensationStatus(detail.claimStatus));

        //描述
        TextView refundTaxDetailStatusDescribe = (TextView) findViewById(R.id.refund_tax_detail_status_describe);
        // The description comes from the status code; when it maps to empty text the whole line is
        // hidden.
        refundTaxDetailStatusDescribe.setText(detail.getDescribeStatus(detail.claimStatus));
        if (refundTaxDetailStatusDescribe.getText().equals("")) {
            refundTaxDetailStatusDescribe.setVisibility(View.GONE);
        }

        //退款单ID
        TextView refundTaxDetailRefundId = (TextView) findViewById(R.id.refund_tax_detail_refund_id);
        // Concatenating with an empty string turns the value into its string form.
        refundTaxDetailRefundId.setText(detail.claimNo + "");

        //订单号
        TextView refundTaxOrderId = (TextView) findViewById(R.id.refund_tax_detail_order_id);
        refundTaxOrderId.setText(detail.orderId + "");

        //物流公司单号
        TextView refundTaxExpressId = (TextView) findViewById(R.id.refund_tax_detail_express_id);
        refundTaxExpressId.setText(detail.expressNo);

        //退还金额
        TextView refundTaxPrice = (TextView) findViewById(R.id.refund_tax_detail_price);
        // Two decimals in the default locale, e.g. 35.5 becomes "35.50".
        refundTaxPrice.setText(String.format("%.2f", detail.claimAmount));

        //收款账户
        TextView refundTaxType = (TextView) findViewById(R.id.refund_tax_detail_type);
        // Shows the account type description in brackets, then the account name, a space and the
        // account number.
        refundTaxType.setText("【" + detail.getAccountTypeDescribe(detail.claimAccountType) + "】"
                + detail.claimAccountName + " " + detail.claimAccount);

        //退税原因
        TextView refundReason = (TextView) findViewById(R.id.refund_tax_detail_reason);
        refundReason.setText(detail.claimReason);

        //退税图片
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.refund_tax_detail_image);
        // Thumbnail decoded at 56dp square, converted to pixels.
        ImageLoader.display(simpleDraweeView, detail.imageUrl, ScreenUtils.dp2px(56.0F), ScreenUtils.dp2px(56.0F));
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent multiPicIntent = new Intent(RefundTaxDetailActivity.this, MultiPicActivity.class);
                // The viewer gets a one-element array and opens at index 0.
                multiPicIntent.putExtra("imglist", new String[]{detail.imageUrl});
                multiPicIntent.putExtra("position", 0);
                startActivity(multiPicIntent);
            }
        });

    }

    /**
     * 请求理赔详情页面
     */
    private void requestDetail() {
        // Matched by hideLoading in both presenter callbacks.
        showLoading(true, "");
        JsonObject params = new JsonObject();
        // The body is a single property, e.g. {"claimNo":1024}.
        params.addProperty("claimNo", compensationId);
        presenter.showError(params.toString());
    }
}
