/*
 * Lets the user type a discount code and submit it through ExchangeDiscountPresenter. A text
 * watcher switches the submit button between a gray, unclickable state and a red, clickable one
 * depending on whether the trimmed input is empty. A submit click shows loading, passes the
 * trimmed code to the presenter, hides the keyboard and clears the field. Either presenter
 * callback hides loading; a result whose data code is 0 closes the screen with
 * RESULT_IMPORT_SUCCESS. Any other code shows the returned message as a warning toast.
 */
package com.rendanix.global.ui.activity.settlement;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.usercenter.ExchangeDiscountBean;
import com.rendanix.global.manager.contract.DiscountCallbacks;
import com.rendanix.global.manager.presenter.ExchangeDiscountPresenter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.toast.ToastUtils;

public class ImportDiscountCodeActivity extends BaseActivity2 implements View.OnClickListener, DiscountCallbacks.ExchangeDiscountListener {
    private EditText et_import;
    private ExchangeDiscountPresenter presenter;
    /**
     * Returned to the caller through setResult only when the exchange reports code 0.
     */
    public static final int RESULT_IMPORT_SUCCESS = 999;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_import_discount_code);
    }

    @Override
    public void initData() {
        final TextView tv_submit = (TextView) contentHolder.findView(com.rendanix.global.R.id.tv_coupon_submit);
        et_import = (EditText) contentHolder.findView(com.rendanix.global.R.id.et_import_coupon);
        et_import.setFocusable(true);
        et_import.setFocusableInTouchMode(true);
        et_import.requestFocus();
        // Focus is requested first so the keyboard opens on the code field as soon as the screen
        // sets up.
        KeyboardUtils.showKeyboard(et_import, this);
        et_import.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so "  " leaves submit gray; removing the
                // click listener is what disables it, not the background change.
                if (TextUtils.isEmpty(et_import.getText().toString().trim())) {
                    tv_submit.setBackground(ResUtils.getDrawable2(R.drawable.shape_gray_tt_radius));
                    tv_submit.setOnClickListener(null);
                } else {
                    tv_submit.setBackground(ResUtils.getDrawable2(R.drawable.shape_red_tt_radius));
                    tv_submit.setOnClickListener(ImportDiscountCodeActivity.this);
                }
            }
        });
        contentHolder.setOnClickListener(com.rendanix.global.R.id.iv_close, this);
    }

    @Override
    public void loadData() {
        // The presenter is only created here, and the submit branch of onClick uses it, so a
        // submit before this method runs would find it null.
        presenter = new ExchangeDiscountPresenter(this, destroySignal);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.rendanix.global.R.id.iv_close:
                KeyboardUtils.hideKeyboard(this);
                finish();
                break;
            case com.rendanix.global.R.id.tv_coupon_submit:
                // Loading stays on until onExchangeDiscountLoaded or onExchangeDiscountEmpty hides
                // it.
                showLoading(false, "");
                String code = et_import.getText().toString().trim();
                presenter.onDiscountRequestFailed(code);
                KeyboardUtils.hideKeyboard(this);
                // Clearing the field fires the text watcher, which turns submit gray again and
                // unhooks its listener until new text is typed.
                et_import.setText("");

                break;
        }
    }

    @Override
    public void onExchangeDiscountLoaded(ExchangeDiscountBean exchangeDiscountBean) {
        hideLoading();
        if (exchangeDiscountBean != null) {
            if (exchangeDiscountBean.data != null) {
                // A code of 0 counts as success; the success toast is still shown after finish
                // because finish only schedules the close.
                if (exchangeDiscountBean.data.codeX == 0) {
                    setResult(RESULT_IMPORT_SUCCESS);
                    finish();
                    if (!TextUtils.isEmpty(exchangeDiscountBean.data.msgX)) {
                        ToastUtils.showWithIcon(this, exchangeDiscountBean.data.msgX, R.mipmap.customer_toast_success);
                    }
                } else {
                    // A non-zero code keeps the screen open and shows the message as a warning
                    // only when one was returned.
                    if (!TextUtils.isEmpty(exchangeDiscountBean.data.msgX)) {
                        ToastUtils.showWithIcon(this, exchangeDiscountBean.data.msgX, R.mipmap.customer_toast_warn);
                    }
                }

            }

        }
    }

    @Override
    public void onExchangeDiscountEmpty() {
        hideLoading();

    }
}
