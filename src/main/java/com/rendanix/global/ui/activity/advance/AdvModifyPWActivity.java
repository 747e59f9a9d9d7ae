/*
 * First step of changing the pay password. The user enters the current password, and the next
 * button is enabled only while exactly six characters are entered. Tapping it asks the presenter
 * to verify that value. A verified password opens AdvModifyPhoneActivity while this screen stays
 * on the back stack; an error is shown as a toast. The activity observes the global manager from
 * runAction until onDestroy and finishes on NOTIFY_SET_PAY_PASSWORD, so it closes once the new
 * password is set.
 */
package com.rendanix.global.ui.activity.advance;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.contract.PayPwdCallback;
import com.rendanix.global.manager.presenter.paypassword.PayPasswordVerifyPresenter;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.toast.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public final class AdvModifyPWActivity extends BaseActivity2 implements View.OnClickListener, PayPwdCallback.PayPwdCheckCallback, Observer {

    private PayPasswordVerifyPresenter verifyPresenter;
    private EditText oldPwdEdit;
    private Button nextButton;

    @Override
    public void runAction() {
        // Registered before the layout is set; onDestroy unregisters it so the activity is not
        // kept as an observer after it is destroyed.
        globalManager.register(this);
        setContentView(R.layout.activity_advance_manager_oldpws);
    }

    @Override
    public void initData() {
        initTitleBar();
        nextButton = (Button) contentHolder.findView(R.id.advace_next_btn);
        nextButton.setOnClickListener(this);
        oldPwdEdit = (EditText) contentHolder.findView(R.id.advace_oldpws_edit);
        oldPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length counts: five or seven characters disable the button.
                if (s.length() == 6) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void loadData() {
        if (verifyPresenter == null) {
            verifyPresenter = new PayPasswordVerifyPresenter(this, destroySignal);
        }
    }

    private void initTitleBar() {
        setTitleBarStyle("修改支付密码", R.mipmap.icon_back, R.color
                .white, R.color.trans_black_90);
    }

    @Override
    public boolean interceptLeftClick(View view) {
        // Finishes directly and returns true rather than asking the superclass.
        finish();
        return true;
    }

    @Override
    public void onPasswordVerified(PayPwdBean payPwd) {
        hideLoading();
        // This screen is not finished here; it closes later through the notification handled in
        // update.
        Intent intent = new Intent(this, AdvModifyPhoneActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPasswordVerifyError(String msg) {
        hideLoading();
        ToastUtils.showError(this, msg);
    }

    @Override
    protected void onDestroy() {
        if (globalManager != null) {
            globalManager.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.advace_next_btn) {
            // There is no length check on click; the button's enabled state is the only guard.
            showLoading(true, "");
            String oldPwd = oldPwdEdit.getText().toString();
            verifyPresenter.verifyPayPassword(oldPwd);

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // A payload of any other type fails the cast and is ignored by the empty catch.
        try {
            KeyValuePair kv = (KeyValuePair) data;
            if (kv.matchesKey("NOTIFY_SET_PAY_PASSWORD")) {
                finish();
            }
        } catch (Exception e) {
        }
    }
}
