/*
 * Verifies a phone number by SMS, the middle step of setting the pay password. A phone already
 * bound in UserManager is prefilled and locked. The send button passes the phone and FMAgent
 * device info to VerifyCodePresenter. The sessionId returned by a successful send is kept and
 * submitted with the typed code, through sendVerifySms when no phone is bound and sendSmsWithCode
 * otherwise. A main-looper handler runs a resend countdown on the send button, a successful check
 * stores the phone and opens AdvModifyNewPswdActivity, and the screen finishes on
 * NOTIFY_SET_PAY_PASSWORD.
 */
package com.rendanix.global.ui.activity.advance;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenbedex.android.shell.FMAgent;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.advance.SendSmsBean;
import com.rendanix.global.manager.bean.advance.VerifyCodeBean;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.presenter.VerifyCodePresenter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.toast.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public final class AdvModifyPhoneActivity extends BaseActivity2 implements View.OnClickListener, AdvanceCallbacks.VerifyCodeListener, Observer {


    private VerifyCodePresenter smsPresenter;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView verifyButton;
    /**
     * Result of the last successful send. Its data.sessionId links the typed code to that send;
     * while it is null, submitting only shows a toast.
     */
    private SendSmsBean sendSmsResult;

    private  final int MSG_START_COUNTDOWN = 1;
    private  final int MSG_TICK            = 2;
    private  final int COUNTDOWN_SECONDS   = 59;

    /**
     * remainingSeconds lives inside the handler, so each start message resets it.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        int remainingSeconds;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Text turns grey on every message, including the last one that restores the plain
            // label.
            verifyButton.setTextColor(getResources().getColor(R.color.color_9));
            switch (msg.what) {
                case MSG_START_COUNTDOWN:
                    // Start shows 59 and queues the first tick one second later. The button
                    // becomes unclickable only on that first tick.
                    remainingSeconds = COUNTDOWN_SECONDS;
                    verifyButton.setText(getString(R.string.register_btn_reget_code) + "(" + remainingSeconds + ")");
                    sendEmptyMessageDelayed(AdvModifyPhoneActivity.this.MSG_TICK, 1000);
                    break;

                case MSG_TICK:
                    // 刷新倒计时
                    verifyButton.setClickable(false);
                    // Counts 58 down to 0, one step per second. The tick that reaches -1 replaces
                    // the (-1) text in the same call with the plain label and re-enables clicks,
                    // about 60 seconds after the start.
                    remainingSeconds--;
                    verifyButton.setText(getString(R.string.register_btn_reget_code) + "(" + remainingSeconds + ")");
                    if (remainingSeconds == -1) {
                        removeMessages(AdvModifyPhoneActivity.this.MSG_TICK);
                        verifyButton.setText(getString(R.string.register_btn_reget_code));
                        verifyButton.setClickable(true);
                    } else {
                        sendEmptyMessageDelayed(AdvModifyPhoneActivity.this.MSG_TICK, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void runAction() {
        setContentView(R.layout.activity_advance_modify_phone);
    }

    @Override
    protected void onDestroy() {
        if(globalManager != null){
            globalManager.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        globalManager.register(this);
        setTitleBarStyle("修改支付密码", R.mipmap.icon_back, R.color.white, R.color.trans_black_90);
        contentHolder.setOnClickListener(R.id.advace_modify_phone_btn, this);
        verifyButton = (TextView) findViewById(R.id.advace_modify_phone_verifi_btn);
        verifyButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.advace_modify_phone_edit);
        // A non-empty bound phone locks the field; TYPE_NULL stops the field from taking typed
        // input.
        String bindPhone = UserManager.getInstance().getBindPhone();
        if(!NavigationHelper.isEmptyObject(bindPhone)){
            phoneEdit.setText(bindPhone);
            phoneEdit.setInputType(InputType.TYPE_NULL);
        }
        verifyCodeEdit = (EditText) findViewById(R.id.advance_modify_phone_verifi_edit);
    }

    @Override
    public void loadData() {
        if (smsPresenter == null) {
            // Created once; both click branches call it without a null check.
            smsPresenter = new VerifyCodePresenter(this, destroySignal);
        }
    }

    @Override
    public boolean interceptLeftClick(View view) {
        finish();
        // Finishes and still returns the superclass's answer.
        return super.interceptLeftClick(view);
    }

    @Override
    public void showSmsSent(SendSmsBean smsBean) {
        // The countdown starts only once a send succeeds, and the submit button is enabled from
        // then on.
        countdownHandler.sendEmptyMessage(MSG_START_COUNTDOWN);
        this.sendSmsResult = smsBean;
        contentHolder.findView(R.id.advace_modify_phone_btn).setEnabled(true);
    }

    @Override
    public void showVerifyCode(VerifyCodeBean verifyCode) {
        // The phone as currently typed is stored as the bound phone; this screen stays on the back
        // stack.
        UserManager.getInstance().setBindPhone(phoneEdit.getText().toString());
        startActivity(new Intent(this, AdvModifyNewPswdActivity.class));
    }

    @Override
    public void showVerifyError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showVerifyWarning(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advace_modify_phone_verifi_btn:
                String phone = phoneEdit.getText().toString();
                // Device info is collected on every tap, before the empty check.
                String deviceInfo = FMAgent.onEvent(this);
                if (NavigationHelper.isEmptyObject(phone)) {
                    ToastUtils.show(this, "手机号码不能为空");
                    return;
                }
                // Accepted format is eleven characters starting with 1: a ten-character number or
                // one starting with 2 gets the format toast. The second branch applies the same
                // test again, and digits are not checked.
                String str = phone.substring(0, 1);
                if (str.equals("1") && phone.length() == 11) {
                    smsPresenter.sendSms(phone, deviceInfo);
                } else if ("1".equals(phone.length() > 0 ? phone.substring(0, 1) : null) && phone.length() == 11) {
                    smsPresenter.sendSms(phone, deviceInfo);
                } else {
                    ToastUtils.show(this, "手机号码格式不对");
                }
                break;

            case R.id.advace_modify_phone_btn:
                String phone2 = phoneEdit.getText().toString();
                String code = verifyCodeEdit.getText().toString();
                // Every missing piece shows the same toast, including when no code has been sent
                // yet.
                if (NavigationHelper.isEmptyObject(code) || NavigationHelper.isEmptyObject(phone2) || sendSmsResult == null || sendSmsResult.data == null) {
                    ToastUtils.show(this, "请输入验证码");
                    return;
                }
                // Bound state picks the request: no bound phone calls sendVerifySms, a bound phone
                // calls sendSmsWithCode, and both pass the stored sessionId.
                if(TextUtils.isEmpty(UserManager.getInstance().getBindPhone())) {
                    smsPresenter.sendVerifySms(phone2, sendSmsResult.data.sessionId, code);
                }else {
                    smsPresenter.sendSmsWithCode(phone2,sendSmsResult.data.sessionId,code);
                }
                break;

        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Payloads that are not KeyValuePair throw on the cast and are ignored.
        try {
            KeyValuePair kv = (KeyValuePair) arg;
            if (kv.matchesKey("NOTIFY_SET_PAY_PASSWORD")) {
                finish();
            }
        } catch (Exception e) {
        }
    }
}
