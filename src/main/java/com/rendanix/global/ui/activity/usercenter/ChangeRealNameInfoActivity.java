/*
 * Shows the real-name details of one order and lets the user swap them for the payer's. initView
 * reads the "orderId", "shopId" and "timeOut" string extras and builds the notice. loadData
 * creates the presenter and requests the order detail. onOrderDetailSuccess then fills the fields
 * and sets the confirm button's text and clickability from the order's refund and customs-check
 * state. onResume repeats the request once the presenter exists, so the state is refreshed after
 * returning from the ID-card list that the confirm button opens.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.contract.OrderDetailCallbacks;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderShipSucessMarkBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.global.manager.presenter.order.OrderDetailPresenter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.LogUtils;
import com.google.gson.JsonObject;

public class ChangeRealNameInfoActivity extends BaseActivity implements View.OnClickListener, OrderDetailCallbacks.OrderDetailView {
    private Long shopId;
    private Long orderId;
    private OrderDetailBean.Data orderDetail;
    private OrderDetailPresenter orderDetailPresenter;
    private TextView noticeText;
    private SpannableString noticeSpannable = null;
    private Button confirmButton;
    private TextView idNameText;
    private TextView idNumberText;
    private TextView orderNumberText;
    private TextView orderTimeText;
    private TextView paymentMethodText;
    private TextView timeOutText;
    private RelativeLayout checkOrderLayout;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_change_realname);
    }

    @Override
    public void initView() {
        setTitleBar("更换实名信息", R.mipmap.icon_back, R.color.white, R.color.trans_black_90);
        noticeText = (TextView) findViewById(R.id.notice_text);
        noticeSpannable = new SpannableString("以下订单购买人与支付人的实名信息不一致，未通过海关审核，无法发货！请更换为支付人的实名信息。");
        // Colours the characters from index 33 up to, but not including, 46 of the notice string,
        // so any edit to the text shifts which characters get the colour.
        noticeSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.comment_title)), 33, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeText.setText(noticeSpannable);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        idNameText = (TextView) findViewById(R.id.id_name_text);
        idNumberText = (TextView) findViewById(R.id.id_number_text);
        orderNumberText = (TextView) findViewById(R.id.order_number_text);
        orderTimeText = (TextView) findViewById(R.id.order_time_text);
        paymentMethodText = (TextView) findViewById(R.id.payment_method_text);
        checkOrderLayout = (RelativeLayout) findViewById(R.id.check_order);
        checkOrderLayout.setOnClickListener(this);
        timeOutText = (TextView) findViewById(R.id.time_out_text);
        String timeOut = getIntent().getStringExtra("timeOut");
        // Without the extra, the layout's own text for this view is left unchanged.
        if (timeOut != null) {
            timeOutText.setText("*若" + timeOut + "天内未处理，系统将自动取消订单，谢谢合作！");
        }
        // Both ids arrive as strings, and Long.valueOf throws on null or non-numeric text. The
        // catch leaves orderId null, or only shopId null if the first parse succeeded. The click
        // handlers skip navigation while orderId is null.
        try {
            orderId = Long.valueOf(getIntent().getStringExtra("orderId"));
            shopId = Long.valueOf(getIntent().getStringExtra("shopId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        // The presenter is created only once. onResume checks for it, so it reloads only after
        // this method has run.
        if (orderDetailPresenter == null) {
            orderDetailPresenter = new OrderDetailPresenter(this, destroyTransformer);
        }
        loadOrderDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                if (null != orderId) {
                    // The confirm action sends orderId as a Long extra with changeIdCard set to
                    // true, unlike the string extras this screen reads itself.
                    Intent intent = new Intent(this, IDCardListActivity.class);
                    intent.putExtra("changeIdCard", true);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
                break;
            case R.id.check_order:
                if (null != orderId) {
                    Intent intents = new Intent(this, OrderDetailActivity.class);
                    intents.putExtra("shopId", shopId);
                    intents.putExtra("orderId", orderId);
                    startActivity(intents);
                }
                break;
            default:
                break;
        }
    }

    private void loadOrderDetail() {
        // The progress indicator is hidden only in onOrderDetailSuccess, when the response carries
        // order items.
        showProgress(false, "");
        JsonObject jsonObject = new JsonObject();
        // Gson's addProperty stores a null Long as JSON null, so ids that failed to parse are sent
        // as null.
        jsonObject.addProperty("orderId", this.orderId);
        jsonObject.addProperty("shopId", this.shopId);
        orderDetailPresenter.requestOrderDetail(jsonObject.toString());
    }

    @Override
    public void onOperationSuccess() {

    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onBuyAgainSuccess() {

    }

    @Override
    public void onOrderDetailSuccess(OrderDetailBean orderDetailBean) {
        try {
            // A response without data or orderItems leaves every view as it was.
            if (orderDetailBean != null && orderDetailBean.data != null && orderDetailBean.data.orderItems != null) {
                hideProgress();
                hideEmptyLayout();
                this.orderDetail = orderDetailBean.data;
                // When realName is null or empty, the shipping name is shown in its place.
                String name = TextUtils.isEmpty(orderDetail.realName) ? orderDetail.shipName : orderDetail.realName;
                idNameText.setText(name);
                String idNUmber = maskIdNumber(orderDetail.idCard);
                idNumberText.setText(idNUmber);
                orderNumberText.setText(String.valueOf(orderDetail.orderId));
                // orderCreateTime is parsed with Long.valueOf. If it throws, the outer catch logs
                // the error and skips the payment text and button setup below.
                String orderTime = DateFormatter.format("yyyy-MM-dd HH:mm:ss", Long.valueOf(orderDetail.orderCreateTime));
                orderTimeText.setText(orderTime);
                if (NavigationHelper.isEmptyString(orderDetailBean.data.paymentName)) {
                    paymentMethodText.setText("未支付");
                } else {
                    paymentMethodText.setText(orderDetailBean.data.paymentName);
                }
                // A refund request overrides the customs status: the button is disabled whatever
                // payCheckStatus says.
                if(orderDetail.reverseApply){
                    this.confirmButton.setClickable(false);
                    confirmButton.setText("订单已发起退款，不能更换实名信息");
                }else{
                    // Only statuses 2, 3 and 4 change the button. Any other value keeps its
                    // current text and clickability.
                    switch (Integer.valueOf(orderDetail.payCheckStatus)) {
                        case 2://海关审核中
                            this.confirmButton.setClickable(false);
                            confirmButton.setText("您已更换实名信息，请等待海关审核");
                            break;
                        case 3://审核通过
                            this.confirmButton.setClickable(false);
                            confirmButton.setText("更换后的实名信息已通过海关审核");
                            break;
                        case 4://审核未通过
                            this.confirmButton.setClickable(true);
                            // The retry wording appears only when payCheckNum is above 1. For
                            // example, 2 shows the retry text and 1 shows the plain change text.
                            if (orderDetail.payCheckNum > 1) {
                                confirmButton.setText("更换后的实名信息未通过审核，点击重新更换");
                            } else {
                                confirmButton.setText("更换实名信息");
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onShipSuccessMarked(OrderShipSucessMarkBean orderShipSucessMarkBean) {

    }

    @Override
    public void onTrackInfoSuccess(OrderTrackInfoBean orderTrackInfoBean) {

    }

    @Override
    public void onOrderDetailFailure(String url) {

    }

    @Override
    public void onShipSuccessMarkFailure(String desc) {

    }

    @Override
    public void onTrackInfoFailure(String msg) {

    }

    @Override
    public void onCancelFailure(String title) {

    }

    @Override
    public void onOperationFailure(String title) {

    }

    @Override
    public void onDeleteFailure(String title) {

    }

    @Override
    public void onBuyAgainFailure(String desc) {

    }

    @Override
    public void onCancelSuccess() {

    }

    @Override
    public void onLoginRequired() {
        onVerificationError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen re-requests the detail, so a change made in
        // IDCardListActivity shows its new check status.
        if (orderDetailPresenter != null) loadOrderDetail();
    }

    /**
     * Keeps the first 3 characters and everything from index 14 on, with 11 asterisks between. An
     * 18-character number gives 3 + 11 + 4 = 18 characters, the same length. A null or
     * shorter-than-14 value throws, which onOrderDetailSuccess catches.
     */
    public static String maskIdNumber(String idNumber) {
        return idNumber.substring(0, 3) + "***********" + idNumber.substring(14);
    }
}
