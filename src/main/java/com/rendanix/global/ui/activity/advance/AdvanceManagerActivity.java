/*
 * Runs the pay-management screen. Two rows lead to changing or recovering the pay password, and a
 * toggle turns fingerprint payment on or off. Both rows check the user's pay-password flag, the
 * string "true", and open AdvPWExplainActivity when it is not set. Turning the toggle on shows a
 * fingerprint dialog and starts authentication but leaves the switch off. The switch is checked
 * only in onPasswordVerified, which the presenter calls after onInputFinish sends the popup's
 * password for checking. That callback stores the encrypted password in SpUtils under the member
 * level id, the same entry that turning the toggle off clears.
 */
package com.rendanix.global.ui.activity.advance;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.widget.ToggleButton;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.contract.PayPwdCallback;
import com.rendanix.global.manager.presenter.paypassword.PayPasswordVerifyPresenter;
import com.rendanix.global.ui.pop.FingerprintDialog;
import com.rendanix.global.ui.widget.pay.PayCallback;
import com.rendanix.global.ui.widget.popwindow.PayPaypopupWindow;
import com.rendanix.global.utils.crypto.RsaUtil;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.fingerprintcode.FingerprintCore;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.statusbar.AppUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * description：支付管理
 */
public final class AdvanceManagerActivity extends BaseActivity2 implements View.OnClickListener, PayPwdCallback.PayPwdCheckCallback, PayCallback {

    private FingerprintDialog fingerprintPopup;
    private FingerprintCore fingerprintCore;
    private ToggleButton fingerprintSwitch;
    private PayPaypopupWindow payPopupWindow;
    private AlertDialogManager confirmDialog;

    private PayPasswordVerifyPresenter presenter;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_advance_manager);
        // Reports a page view for the pay-management route, using the base class pageTag.
        EventTracker.trackPageView(this, PageRoute.PAY_MANAGE.getRouteCode(),
                PageRoute.PAY_MANAGE.getPagePath(), pageTag);
    }

    @Override
    public void initData() {
        // Only sets the title bar style; nothing else is loaded here.
        refreshOrders();
        contentHolder.setOnClickListener(R.id.advance_manager_pw_change_layout, this);
        contentHolder.setOnClickListener(R.id.advance_manager_pw_forget_layout, this);

        fingerprintSwitch = (ToggleButton) contentHolder.findView(R.id.fingerprint_switch);
        fingerprintSwitch.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        if (presenter == null) {
            presenter = new PayPasswordVerifyPresenter(this,
                    destroySignal);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the fingerprint helper and clears the field, so nothing uses it after
        // destruction.
        if (fingerprintCore != null) {
            fingerprintCore.release();
            fingerprintCore = null;
        }
        super.onDestroy();
    }

    private void refreshOrders() {
        setTitleBarStyle("支付管理", R.mipmap.icon_back, R.color.white, R.color.trans_black_90);
    }

    @Override
    public boolean interceptLeftClick(View view) {
        finish();
        return super.interceptLeftClick(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advance_manager_pw_change_layout://更改支付密码
                // getPayPassword holds a flag string. Only the exact value "true" counts as set,
                // and a null value simply fails the equals check.
                if ("true".equals(UserManager.getInstance().getPayPassword())) {
                    startActivity(new Intent(AdvanceManagerActivity.this, AdvModifyPWActivity.class));
                } else {
                    startActivity(new Intent(AdvanceManagerActivity.this, AdvPWExplainActivity.class));
                }
                break;
            case R.id.advance_manager_pw_forget_layout://忘记支付密码
                if ("true".equals(UserManager.getInstance().getPayPassword())) {
                    // Recovery of a set password goes through SMS phone verification first.
                    startActivity(new Intent(AdvanceManagerActivity.this, AdvVerifyPhoneActivity.class));
                } else {
                    startActivity(new Intent(AdvanceManagerActivity.this, AdvPWExplainActivity.class));
                }
                break;
            case R.id.fingerprint_switch://指纹开关
                // isSupported decides between the enable/disable flow and the prompt to open
                // system settings.
                if (fingerprintCore.isSupported()) {
                    // A null or empty flag, or any value other than "true", means no pay password
                    // is set. The switch is forced back off and the case ends early.
                    if (NavigationHelper.isEmptyObject(UserManager.getInstance().getPayPassword()) || !UserManager.getInstance().getPayPassword().equals("true")) {//未设置支付密码
                        ToastUtils.showToast(AdvanceManagerActivity.this, getString(R.string.advance_setpaypwd));
                        fingerprintSwitch.setChecked(false);
                        break;
                    }
                    if (fingerprintSwitch.isChecked()) {
                        //点击打开弹出支付密码验证
                        fingerprintPopup.setDialogText(R.id.dialog_content, ResUtils.getString(R.string.advance_fingerprint_verification));
                        fingerprintPopup.showAtLocation(fingerprintSwitch, Gravity.CENTER, 0, 0);
                        fingerprintPopup.update();
                        // If an authentication is already running, only a hint is shown instead of
                        // starting a second one.
                        if (fingerprintCore.isAuthenticating()) {
                            ToastUtils.showToast(this, ResUtils.getString(R.string.advance_start_fingerprint));
                        } else {
                            fingerprintCore.startAuthenticate();
                        }
                        // The switch stays off until verification succeeds; onPasswordVerified is
                        // what checks it.
                        fingerprintSwitch.setChecked(false);
                    } else {
                        // The tap has already turned the switch off. It is set back on below and
                        // only goes off if the user confirms in the dialog.
                        confirmDialog.showMessage(this, ResUtils.getString(R.string.advance_iscloce_fingerprint), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fingerprintSwitch.setChecked(false);
                                // Turning the switch off clears the value stored under the member
                                // level id key, the same key onPasswordVerified writes.
                                SpUtils.putString(UserManager.getInstance().getMemberLevelId(), "");
                            }
                        });
                        fingerprintSwitch.setChecked(true);
                    }
                } else {
                    // On a device without fingerprint support, the dialog action opens system
                    // settings and the switch is kept off.
                    AlertDialogManager.getInstance().showMessage(this, ResUtils.getString(R.string.advance_phone_no_fingerprint), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.openSettings(AdvanceManagerActivity.this);
                        }
                    });
                    fingerprintSwitch.setChecked(false);
                }
                break;
        }

    }

    @Override
    public void onPasswordVerified(PayPwdBean payPwdBean) {
        // This callback is where the switch is checked after a tap has turned it on.
        fingerprintSwitch.setChecked(true);
        ToastUtils.showToast(this, getString(R.string.advance_fingerprint_paypwdsucess));
        if (payPopupWindow != null) {
            // The popup's password is encrypted with RsaUtil and stored under the member level id;
            // then the input is cleared and the popup closed. Without a popup the switch still
            // turns on, but nothing is stored.
            SpUtils.putString(UserManager.getInstance().getMemberLevelId(), RsaUtil.encrypt(payPopupWindow.getPassword(), "amg_pay_password"));
            payPopupWindow.clearInput();
            payPopupWindow.dismiss();
        }
    }

    @Override
    public void onPasswordVerifyError(String error) {
        // The presenter's error text is shown as it is, and the switch stays off.
        ToastUtils.showToast(this, error);
    }

    @Override
    public void onInputFinish() {
        // The presenter reports back through onPasswordVerified or onPasswordVerifyError.
        if (payPopupWindow != null) presenter.verifyPayPassword(payPopupWindow.getPassword());
    }
}
