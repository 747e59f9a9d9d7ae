/*
 * Verifies the user's phone by SMS before the pay password can be reset. A tap on the code button
 * checks the phone field and asks the presenter to send an SMS. The presenter answers through
 * showSmsSent, which keeps the returned SendSmsBean and starts a main-looper countdown that locks
 * the button. Submit sends the phone, the stored session id and the typed code; on showVerifyCode
 * the phone is saved and AdvModifyNewPswdActivity opens with the confirm-order flag. The activity
 * also observes globalManager and closes on the NOTIFY_SET_PAY_PASSWORD event.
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

/**
 * description：验证手机
 */
public final class AdvVerifyPhoneActivity extends BaseActivity2 implements View.OnClickListener, AdvanceCallbacks.VerifyCodeListener, Observer {

    /**
     * Message kinds for the countdown handler: the start message resets the count, and each tick
     * lowers it once per second.
     */
    private final int MSG_START_COUNTDOWN = 1;
    private final int MSG_TICK = 2;
    /**
     * Starting value of the countdown. Ticks go on until the count drops below zero, so the button
     * stays locked for 60 ticks, about one minute.
     */
    private final int COUNTDOWN_SECONDS = 59;
    private EditText phoneEdit;
    private EditText codeEdit;//验证码
    private TextView verifyButton;//获取验证码
    /**
     * Read from the isFromConfirmOrder extra and passed on to the next screen; when true, this
     * screen also closes after a successful check.
     */
    private boolean fromConfirmOrder = false;//是否来自确认订单
    /**
     * Result of the last successful SMS request. It is null until showSmsSent runs, and its
     * data.sessionId must go with the code on submit.
     */
    private SendSmsBean sendSmsBean;

    private VerifyCodePresenter presenter;//验证码的presenter

    @Override
    public void runAction() {
        // Subscribes to globalManager events so that update receives them; onDestroy unregisters
        // it.
        globalManager.register(this);
        setContentView(R.layout.activity_advance_modify_phone);
    }

    @Override
    public void initData() {
        setTitleBarStyle("手机认证", R.mipmap.icon_back, R.color.white, R.color.trans_black_90);
        contentHolder.setOnClickListener(R.id.advace_modify_phone_btn, this);
        verifyButton = (TextView) contentHolder.findView(R.id.advace_modify_phone_verifi_btn);
        verifyButton.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.advace_modify_phone_edit);
        String phone = UserManager.getInstance().getBindPhone();
        // A bound phone is filled in and made read-only through TYPE_NULL, so the code can only be
        // requested for the number already on record.
        if (!NavigationHelper.isEmptyObject(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setInputType(InputType.TYPE_NULL);
        }
        codeEdit = (EditText) findViewById(R.id.advance_modify_phone_verifi_edit);

        if (getIntent() != null) {
            fromConfirmOrder = getIntent().getBooleanExtra("isFromConfirmOrder", false);
        }
    }

    @Override
    public void loadData() {
        // Created only once; destroySignal is handed to the presenter together with this listener.
        if (presenter == null) {
            presenter = new VerifyCodePresenter(AdvVerifyPhoneActivity.this,
                    destroySignal);
        }
    }

    @Override
    public boolean interceptLeftClick(View view) {
        finish();
        return super.interceptLeftClick(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advace_modify_phone_verifi_btn://获取验证码
                String phone = phoneEdit.getText().toString();
                // The FMAgent.onEvent value is computed on every tap, even when validation then
                // fails, and it is sent along with the phone.
                String blackBox = FMAgent.onEvent(this);
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(this, "手机号码不能为空");
                } else if (!(phone.substring(0, 1).equals("1")) || phone.length() != 11) {
                    ToastUtils.showToast(this, "手机号码格式不对");
                } else {
                    //获取验证码
                    presenter.sendSms(phone, blackBox);
                }
                break;
            case R.id.advace_modify_phone_btn:
                String updatePhone = phoneEdit.getText().toString();
                String verifiCode = codeEdit.getText().toString();
                if (TextUtils.isEmpty(updatePhone)) {
                    ToastUtils.showToast(this, "手机号码不能为空");
                } else if (TextUtils.isEmpty(verifiCode)) {
                    ToastUtils.showToast(this, "验证码不能为空");
                } else if (sendSmsBean == null) {
                    ToastUtils.showToast(this, "请先获取验证码");
                } else {
                    presenter.sendSmsWithCode(updatePhone, sendSmsBean.data.sessionId, verifiCode);
                }
                break;
        }

    }

    @Override
    public void showSmsSent(SendSmsBean sendSmsBean) {
        // Posts the start message to the countdown handler, keeps the bean for submit, and enables
        // the submit button.
        handler.sendEmptyMessage(MSG_START_COUNTDOWN);
        this.sendSmsBean = sendSmsBean;
        contentHolder.findView(R.id.advace_modify_phone_btn).setEnabled(true);
    }

    @Override
    public void showVerifyError(String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void showVerifyCode(VerifyCodeBean verifyCodeBean) {
        //验证码验证成功
        UserManager.getInstance().setBindPhone(phoneEdit.getText().toString());
        // The new-password screen gets the same confirm-order flag. Only in that flow is this
        // screen finished; otherwise it stays on the back stack.
        Intent intent = new Intent(this, AdvModifyNewPswdActivity.class);
        intent.putExtra("isFromConfirmOrder", fromConfirmOrder);
        startActivity(intent);
        if (fromConfirmOrder) {
            finish();
        }
    }

    @Override
    public void showVerifyWarning(String warning) {
        ToastUtils.showToast(this, warning);
    }

    //重新获取验证码的倒计时
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Remaining seconds, kept inside the handler and changed only on the main looper; each
        // start message resets it to 59.
        int secondsLeft;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message greys the button text first, whichever kind it is.
            verifyButton.setTextColor(getResources().getColor(R.color.color_9));
            switch (msg.what) {
                case MSG_START_COUNTDOWN:
                    secondsLeft = COUNTDOWN_SECONDS;
                    verifyButton.setText(getString(R.string.register_btn_reget_code) + "(" + secondsLeft + ")");
                    // Schedules the first tick one second later. The button is made unclickable
                    // only when that tick arrives.
                    sendEmptyMessageDelayed(MSG_TICK, 1000);
                    break;

                case MSG_TICK:
                    // Example: from 59 the ticks show 58, 57 and so on down to 0, then -1. At -1
                    // the count is below zero, so the plain label replaces the numbered one and
                    // the button unlocks. No new tick is posted, which ends the chain.
                    verifyButton.setClickable(false);
                    secondsLeft--;
                    verifyButton.setText(getString(R.string.register_btn_reget_code) + "(" + secondsLeft + ")");
                    if (secondsLeft < 0) {
                        removeMessages(MSG_TICK);
                        verifyButton.setText(getString(R.string.register_btn_reget_code));
                        verifyButton.setClickable(true);
                    } else {
                        sendEmptyMessageDelayed(MSG_TICK, 1000);
                    }
                    break;
            }
        }

    };

    @Override
    public void update(Observable observable, Object data) {
        // Data that is not a KeyValuePair throws a cast exception, which is swallowed here, so
        // unrelated notifications are ignored. The screen closes once the pay password has been
        // set.
        try {
            if (((KeyValuePair) data).matchesKey("NOTIFY_SET_PAY_PASSWORD")) {
                finish();
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        if (globalManager != null) globalManager.unregister(this);
        // Drops pending ticks so the handler no longer touches verifyButton after destruction.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
