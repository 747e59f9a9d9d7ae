/*
 * Collects return shipping details for an after-sale application and reports back to the screen
 * that launched it. The launcher starts it through start, or through startWithExpress to prefill
 * an existing company and tracking number. initData passes the application id to the express
 * presenter. The presenter's reply fills in the return address and builds a picker of express
 * companies, and the submit button sends the chosen company and entered number back to the
 * presenter. On completion the activity sets AfterSaleDetailActivity.REQUEST_CODE_EXPRESS as its
 * result and finishes, which makes the detail screen reload.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailReturnAddressAndExpressBean;
import com.rendanix.global.manager.contract.AfterSaleCallbacks;
import com.rendanix.global.manager.presenter.AfterSaleExpressPresenter;
import com.rendanix.global.ui.widget.wheel.CancelReasonPicker;
import com.rendanix.global.ui.widget.wheel.ReasonPickerView;
import com.rendanix.tools.toast.ToastUtils;

import java.util.List;

/**
 * 填写退货物流信息
 */
public final class AfterSaleExpressActivity extends BaseActivity2 implements View.OnClickListener, AfterSaleCallbacks.ReturnAddressListener {

    private AfterSaleCallbacks.AfterSaleRequestCallbacks expressPresenter;

    /**
     * Null until showReturnAddress builds it from the server's express list.
     */
    private CancelReasonPicker reasonPicker;

    private TextView receiveAddressView;

    private TextView receivePhoneView;

    private TextView receiveNameView;

    private TextView receiveZipView;

    private TextView companyView;

    private EditText expressNoInput;

    /**
     * Opens the screen with no prefill; the caller gets the result through requestCode.
     */
    public static void start(BaseActivity2 context, String reverseApplyId, int requestCode) {
        Intent intent = new Intent(context, AfterSaleExpressActivity.class);

        intent.putExtra("reverse_apply_id", reverseApplyId);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds the current company and number, which initData uses only when both are non-empty.
     */
    public static void startWithExpress(BaseActivity2 context, String reverseApplyId, int requestCode, String expressCompany, String expressNo) {
        Intent intent = new Intent(context, AfterSaleExpressActivity.class);

        intent.putExtra("reverse_apply_id", reverseApplyId);
        intent.putExtra("selected_express", expressCompany);
        intent.putExtra("express_no", expressNo);

        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_aftersale_express);
        // Views are bound here, in runAction, so they exist when initData writes prefill values
        // into them.
        initView();
    }

    private void initView() {
        setTitleBarStyleWithRight("填写退货物流信息", R.mipmap.icon_back, "", R.color.white, R.color.black, R.color.theme_red);
        receiveAddressView = (TextView) findViewById(R.id.tv_return_express_address);
        receivePhoneView = (TextView) findViewById(R.id.tv_return_express_phone);
        receiveNameView = (TextView) findViewById(R.id.tv_return_express_name);
        receiveZipView = (TextView) findViewById(R.id.tv_return_express_code);

        contentHolder.setOnClickListener(R.id.ll_express_select, this);
        contentHolder.setOnClickListener(R.id.btn_express_comment, this);
        companyView = (TextView) contentHolder.findView(R.id.tv_express_company);
        expressNoInput = (EditText) contentHolder.findView(R.id.edt_express_no);
    }

    @Override
    public void initData() {
        if (getIntent() == null) {
            return;
        }
        String reverseApplyId = getIntent().getStringExtra("reverse_apply_id");

        String selectedExpress = getIntent().getStringExtra("selected_express");
        String expressNo = getIntent().getStringExtra("express_no");

        // Prefill requires both values; a company without a number, or the reverse, leaves both
        // fields as laid out.
        if (!TextUtils.isEmpty(selectedExpress) && !TextUtils.isEmpty(expressNo)) {
            companyView.setText(selectedExpress);
            expressNoInput.setText(expressNo);
            // Puts the cursor after the prefilled number so editing continues at its end.
            expressNoInput.setSelection(expressNo.length());
        }

        if (expressPresenter == null) {
            expressPresenter = new AfterSaleExpressPresenter(this, destroySignal);
        }
        // The reply arrives in showReturnAddress on success or in showReturnAddressError on
        // failure.
        expressPresenter.requestAfterSale(reverseApplyId);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_express_select:
                reasonPicker.show();
                break;
            case R.id.btn_express_comment:
                submitExpress();
                break;
        }
    }

    private void submitExpress() {
        // Both values are trimmed and then passed to the presenter; success arrives in
        // completeReturnAddress.
        String company = companyView.getText().toString().trim();
        String expressNo = expressNoInput.getText().toString().trim();

        expressPresenter.requestAfterSaleWithKey(company, expressNo);
    }

    @Override
    public void showReturnAddressError(String message) {
        ToastUtils.showShort(this, message);
    }

    @Override
    public void showReturnAddress(AfterSaleDetailReturnAddressAndExpressBean.Data data, List<String> expressList) {
        showAddress(data);
        // Rebuilt each time address data arrives; a selection writes into companyView, which
        // submitExpress later reads.
        reasonPicker = new CancelReasonPicker(this, expressList);
        reasonPicker.setListener(new CancelReasonPicker.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(ReasonPickerView picker) {
                companyView.setText(picker.getSelected());
            }
        });
    }

    @Override
    public void completeReturnAddress() {
        // This result code is the value AfterSaleDetailActivity.onActivityResult checks before it
        // reloads.
        setResult(AfterSaleDetailActivity.REQUEST_CODE_EXPRESS);
        finish();
    }

    private void showAddress(AfterSaleDetailReturnAddressAndExpressBean.Data data) {
        receiveAddressView.setText(data.receiveAddress);
        receivePhoneView.setText(data.recevieMoble);
        receiveNameView.setText(data.receiveName);
        receiveZipView.setText(data.receiveZip);
    }
}
