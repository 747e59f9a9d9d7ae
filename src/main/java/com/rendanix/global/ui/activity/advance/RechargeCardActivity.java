/*
 * Lets the user redeem a prepaid card by entering a 12-digit card number, a 6-digit password and a
 * 4-digit check code. One watcher class recolors the pay button red once all three fields hold
 * exactly the required lengths, and leaving a field shows a toast if its length is off. Pressing
 * pay validates the fields and, if they pass, sends them as JSON through the repository created in
 * loadData. Success opens the payment-success screen and closes this one, failure shows the error
 * in a dialog, and the back arrow closes with result code 2002.
 */
package com.rendanix.global.ui.activity.advance;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.usercenter.advance.AdvancePayBean;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.presenter.AdvancePayRepository;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 预充值
 */

public final class RechargeCardActivity extends BaseActivity2 implements View.OnClickListener, View.OnFocusChangeListener, AdvanceCallbacks.AdvancePayListener {

    private Context context = this;
    private EditText cardEdit; // 预存卡卡号
    private EditText pswdEdit; // 预存卡的密码
    private EditText checkEdit; // 预存卡校验码
    private String cardNum = "";
    private String pswd = "";
    private String checkCode = "";

    private Button payButton; // 充值按钮
    /**
     * Recomputed together on every text change; only the button color depends on them, and the pay
     * click validates separately.
     */
    private boolean cardFilled = false, pswdFilled = false, checkFilled = false; // 各输入项位数是否已满
    private String enterMethod;
    private AdvancePayRepository repository;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_recharge_card);
        EventTracker.trackPageView(this, PageRoute.CHARGE.getRouteCode(), PageRoute.CHARGE.getPagePath(), getIntent().getStringExtra("ref_page"));
    }

    @Override
    public void initData() {
        setTitleBar();
        cardEdit = (EditText) findViewById(R.id.advace_card_edit);
        pswdEdit = (EditText) findViewById(R.id.advace_pswd_edit);
        checkEdit = (EditText) findViewById(R.id.advace_check_edit);
        enterMethod = getIntent().getStringExtra("ENTER_METHOD");

        cardEdit.addTextChangedListener(new FormTextWatcher(cardEdit));
        pswdEdit.addTextChangedListener(new FormTextWatcher(pswdEdit));
        checkEdit.addTextChangedListener(new FormTextWatcher(checkEdit));

        cardEdit.setOnFocusChangeListener(this);
        pswdEdit.setOnFocusChangeListener(this);
        checkEdit.setOnFocusChangeListener(this);

        payButton = (Button) findViewById(R.id.advace_pay_btn);
        payButton.setOnClickListener(this);
        refreshOrders();


    }

    @Override
    public void loadData() {
        // Created once; contactService uses it, so it must exist before the pay button can submit.
        if (repository == null) {
            repository = new AdvancePayRepository(this, destroySignal);
        }
    }


    /**
     * 设置标题栏
     */
    private void setTitleBar() {
        titleBar = findTitleBar();
        setTitleBarStyle("充值",
                R.mipmap.icon_back,
                R.color.white,
                R.color.trans_black_90);

        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PersonalAdvanceActivity reloads its balance when it receives result code 2002.
                setResult(2002);
                finish();
            }
        });
    }

    private void refreshOrders() {
        Map<String, String> configMap = LoadingConfigManager.getInstance().getConfigMap();

        // The info line shows only when the loading config has the yckpayInfo key; otherwise it is
        // hidden.
        if (configMap.containsKey("yckpayInfo")) {
            contentHolder.setVisibility(R.id.advace_pay_info, View.VISIBLE);
            contentHolder.setText(R.id.advace_pay_info, configMap.get("yckpayInfo"));
        } else {
            contentHolder.setVisibility(R.id.advace_pay_info, View.GONE);
        }

    }


    @Override
    public void showAdvancePay(AdvancePayBean model) {
        hideLoading();
        Intent intent = new Intent(context, AdvancePaySucessActivity.class);
        // Reads model.data without a null check, passes on the redeemed amount, pay type "1" and
        // the entry source, then finishes so that back skips this form.
        intent.putExtra("ADVANCE_PAY_MONEY", model.data.money);
        intent.putExtra("ADVANCE_PAY_TYPE", "1");
        intent.putExtra("ENTER_METHOD", enterMethod);
        startActivity(intent);
        finish();
    }

    @Override
    public void showAdvancePayError(String error) {
        hideLoading();
        // Shows the error text as given, with a close button that has no click action.
        AlertDialogManager.getInstance().showMessageWithButton(context, error, "关闭", null);
    }

    private final class FormTextWatcher implements TextWatcher {
        private EditText editText = null;

        FormTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // All three fields are re-read whichever one changed, so one watcher class serves
            // every field; for example, lengths 12, 6 and 3 keep the button gray until the last
            // field reaches 4.
            cardFilled = (cardEdit.length() == 12);
            pswdFilled = (pswdEdit.length() == 6);
            checkFilled = (checkEdit.length() == 4);

            if (cardFilled && pswdFilled && checkFilled) { // 改变充值按钮的颜色
                payButton.setBackgroundDrawable(ResUtils.getDrawable2(R.drawable.btn_red_default));
            } else {
                payButton.setBackgroundDrawable(ResUtils.getDrawable2(R.drawable.btn_circula_gray_shape));
            }
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.advace_card_edit:
                if (!hasFocus) {
                    // Checks only when focus leaves a field; any length other than the exact one,
                    // longer or shorter, triggers the toast, but input is not blocked.
                    if (cardEdit.length() > 12 || cardEdit.length() < 12) {
                        ToastUtils.showToast(context, "预存卡卡号为12位数字");
                    }
                }
                break;
            case R.id.advace_pswd_edit:
                if (!hasFocus) {
                    if (pswdEdit.length() > 6 || pswdEdit.length() < 6) {
                        ToastUtils.showToast(context, "预存卡密码为6位数字");
                    }
                }
                break;
            case R.id.advace_check_edit:
                if (!hasFocus) {
                    if (checkEdit.length() > 4 || checkEdit.length() < 4) {
                        ToastUtils.showToast(context, "预存卡校验码为4位数字");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advace_pay_btn: // 充值按钮
                // 校验输入并提交充值卡信息
                contactService();

                break;
            default:
                break;
        }
    }

    private void contactService() {
        // Trimmed before checking, so surrounding spaces neither count toward the length nor reach
        // the request.
        cardNum = cardEdit.getText().toString().trim();
        pswd = pswdEdit.getText().toString().trim();
        checkCode = checkEdit.getText().toString().trim();

        // Empty checks run for all three fields first, then minimum lengths in the same order, and
        // only the first failing rule gets a toast; a value longer than required passes here.
        if (cardNum == null || cardNum.length() < 0 || "".equals(cardNum)) {
            ToastUtils.showToast(context, "预存卡卡号不能空");
        } else if (pswd == null || pswd.length() < 0 || "".equals(pswd)) {
            ToastUtils.showToast(context, "预存卡密码不能为空");
        } else if (checkCode == null || checkCode.length() < 0 || "".equals(checkCode)) {
            ToastUtils.showToast(context, "预存卡校验码不能为空");
        } else if (cardNum.length() < 12) {
            ToastUtils.showToast(context, "预存卡卡号为12位数字");
        } else if (pswd.length() < 6) {
            ToastUtils.showToast(context, "预存卡密码为6位数字");
        } else if (checkCode.length() < 4) {
            ToastUtils.showToast(context, "预存卡校验码为4位数字");
        } else {
            // The overlay is hidden again in showAdvancePay or showAdvancePayError.
            showLoading(true, "充值中...");

            JsonObject request = new JsonObject();

            // The request keys are cardNum, cardpwd and checkCode.
            request.addProperty("cardNum", cardNum);
            request.addProperty("cardpwd", pswd);
            request.addProperty("checkCode", checkCode);
            // Sends the JSON string; the result comes back through showAdvancePay or
            // showAdvancePayError above.
            repository.showSmsError(request.toString());
        }
    }

}
