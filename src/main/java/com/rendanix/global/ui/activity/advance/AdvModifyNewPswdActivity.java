/*
 * Sets a new pay password, the step reached after phone verification. The user types the password
 * twice, and the submit button is enabled only while both fields hold at least six characters. On
 * submit, the two entries must be non-empty, equal and exactly six characters long before the
 * presenter is asked to set the password; the presenter answers through onPasswordSet or
 * onPasswordSetError. On success the flag is stored in UserManager, NOTIFY_SET_PAY_PASSWORD is
 * sent and the screen finishes. The presenter is created in loadData and must exist before a click
 * reaches onClick.
 */
package com.rendanix.global.ui.activity.advance;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.rendanix.global.R;
import com.rendanix.global.AppDataManager;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.contract.PayPwdCallback;
import com.rendanix.global.manager.presenter.paypassword.PayPasswordSetPresenter;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.toast.ToastUtils;

public final class AdvModifyNewPswdActivity extends BaseActivity2 implements View.OnClickListener, PayPwdCallback.PayPwdResultCallback {

    private PayPasswordSetPresenter payPwdPresenter;
    private EditText newPwdEdit;
    private EditText ensurePwdEdit;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_advance_modify_newpwsd);
    }

    @Override
    public void initData() {
        // Only configures the title bar and its back button.
        refreshOrders();
        newPwdEdit = (EditText) contentHolder.findView(R.id.advace_modify_newpwsd_edit);
        ensurePwdEdit = (EditText) contentHolder.findView(R.id.advace_modify_newpwsd_ensure_edit);
        contentHolder.setOnClickListener(R.id.advace_modify_newpwsd_btn, this);
        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        ensurePwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });
    }

    /**
     * Enables the button once both entries have at least six characters: lengths 6 and 7 enable
     * it, 5 and 6 do not. Longer or mismatched entries are still rejected in onClick.
     */
    private void updateButtonState() {
        String newPwd = newPwdEdit.getText().toString();
        String ensurePwd = ensurePwdEdit.getText().toString();

        if (null == newPwd || null == ensurePwd) {
            contentHolder.findView(R.id.advace_modify_newpwsd_btn).setEnabled(false);
        } else if (newPwd.length() < 6 || ensurePwd.length() < 6) {
            contentHolder.findView(R.id.advace_modify_newpwsd_btn).setEnabled(false);
        } else {
            contentHolder.findView(R.id.advace_modify_newpwsd_btn).setEnabled(true);
        }
    }

    @Override
    public void loadData() {
        // Created once and reused; onClick calls it without a null check.
        if (payPwdPresenter == null) {
            payPwdPresenter = new PayPasswordSetPresenter(this, destroySignal);
        }
    }

    private void refreshOrders() {

        setTitleBarStyle("修改支付密码", R.mipmap.icon_back, R.color
                .white, R.color.trans_black_90);
        findTitleBar().setLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onPasswordSet(PayPwdBean payPwd) {
        hideLoading();
        ToastUtils.show(this, "支付密码设置成功");
        // The flag is stored as the string "true", not as a boolean.
        UserManager.getInstance().setPayPassword("true");
        // AdvModifyPWActivity, AdvModifyPhoneActivity and AdvPWExplainActivity finish when their
        // observer receives a KeyValuePair with this key.
        AppDataManager.getInstance().sendNotification("NOTIFY_SET_PAY_PASSWORD");
        finish();
    }

    @Override
    public void onPasswordSetError(String msg) {
        hideLoading();
        ToastUtils.show(this, msg);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.advace_modify_newpwsd_btn) {
            KeyboardUtils.hideKeyboard(this);
            String newPwd = newPwdEdit.getText().toString();
            String ensurePwd = ensurePwdEdit.getText().toString();

            // Checks run in order: either entry empty, then a mismatch, then a length of exactly
            // six. For example, 123456 twice is submitted, while 1234567 twice gets the six-digit
            // message. Digits are not checked here.
            if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(ensurePwd)) {
                ToastUtils.show(this, "密码不能为空");
            } else if (!newPwd.equals(ensurePwd)) {
                ToastUtils.show(this, "输入密码不一致");
            } else {
                contentHolder.findView(R.id.advace_modify_newpwsd_btn).setEnabled(true);
                if (newPwd.length() == 6) {
                    // Loading is shown before the request and hidden in both callbacks.
                    showLoading(true, "");
                    payPwdPresenter.setPayPassword(newPwd);
                } else {
                    ToastUtils.show(this, "预存款密码必须为6位纯数字");
                }
            }

        }
    }

}
