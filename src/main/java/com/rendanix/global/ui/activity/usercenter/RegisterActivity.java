/*
 * Drives a phone-number registration screen: the user types a phone number, requests an SMS code,
 * fills an image captcha when one is shown, sets a password and submits. Text watchers and clicks
 * post messages to a main-looper Handler, which enables or greys out the buttons and runs the
 * resend countdown. Clicks build JSON request bodies and pass them to the presenters created in
 * loadData. Results return through the AccountCallbacks methods, which hide the loading indicator,
 * reveal the captcha row when an image URL comes back, reset the SMS button on failure, or finish
 * with a result Intent. initData must run before any message or click is handled, because both
 * read the view fields it assigns.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbedex.android.shell.FMAgent;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.StatisticsParams;
import com.rendanix.global.manager.contract.AccountCallbacks;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.ChannelLoadingBean;
import com.rendanix.global.manager.bean.usercenter.RegisterBean;
import com.rendanix.global.manager.c.usercenter.VerifyCodePresenterImpl;
import com.rendanix.global.manager.c.usercenter.RegisterPresenterImpl;
import com.rendanix.global.manager.c.usercenter.BindMobilePresenterImpl;
import com.rendanix.global.manager.c.usercenter.CaptchaPresenterImpl;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.ScanResultHandler;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.statusbar.AppUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.seldevan.bi.report.SourceDataHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

/**
 * 注册
 */
public final class RegisterActivity
        extends BaseActivity2
        implements
        TextWatcher,
        View.OnClickListener,
        AccountCallbacks.CaptchaListener,
        AccountCallbacks.CaptchaSendListener,
        AccountCallbacks.CaptchaRetryListener,
        AccountCallbacks.RegisterListener {

    /**
     * Phone number field; its length gates the SMS button, and its trimmed text is sent as mobile.
     */
    private EditText phoneEdit;

    /**
     * SMS code field, sent as smsCaptcha on registration.
     */
    private EditText codeEdit;

    /**
     * Password field; registration accepts only 6 to 20 characters.
     */
    private EditText passwordEdit;

    private ImageView showPwdButton;

    /**
     * Image captcha answer; it is required only while captchaLayout is on screen.
     */
    private EditText captchaEdit;

    private SimpleDraweeView captchaImage;

    private Button sendCodeButton;

    /**
     * Hidden until a server response carries a captcha image URL; isShown on it decides whether
     * the captcha must be filled in and sent.
     */
    private LinearLayout captchaLayout;

    private TextView registerButton;

    private EditText inviteEdit;

    /**
     * All four presenters stay null until loadData runs, and the click handlers call them without
     * null checks.
     */
    private RegisterPresenterImpl registerPresenter;
    private BindMobilePresenterImpl socialLoginPresenter;
    private CaptchaPresenterImpl captchaPresenter;
    private VerifyCodePresenterImpl smsPresenter;

    /**
     * Added as sessionId to captcha, SMS and register requests only when non-empty; registration
     * refuses to submit while it is empty.
     */
    private String sessionId;

    /**
     * Message codes for uiHandler: start the countdown, tick once a second, and re-check button
     * states.
     */
    private final int MSG_SHOW_SMS_STATE = 1;
    private final int MSG_COUNTDOWN = 2;
    private final int MSG_RESET_CODE_BUTTON = 3;
    /**
     * The countdown starts here and ticks down to -1 before the button re-enables, so 60
     * one-second ticks pass from 59 to the re-get text.
     */
    private final int COUNTDOWN_SECONDS = 59;

    //注册成功
    public static final int RESULT_REGISTER = 10101;
    /**
     * Taken from the launching Intent's requestCode extra; REQUEST_FROM_LOGIN hides the
     * alternative-login divider.
     */
    private int requestCode = 0;
    /**
     * Flipped by refreshOrders each time the eye button is tapped; false means the password is
     * masked.
     */
    private boolean passwordVisible = false;

    //从登录页面过来
    public static final int REQUEST_FROM_LOGIN = 3;

    /**
     * Bound to the main looper, so view updates run on the UI thread whichever thread posts.
     * countdownSeconds lives inside the handler and carries the counter from one tick to the next.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        int countdownSeconds;

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_SMS_STATE:
                    // 改变短信按钮显示状态，开启倒数
                    countdownSeconds = COUNTDOWN_SECONDS;
                    // Shows the starting 59 in the seconds template and greys the button before
                    // the first tick is queued.
                    sendCodeButton.setText(String.format(getString(R.string.register_btn_second), countdownSeconds));
                    sendCodeButton.setTextColor(ResUtils.getColor2(R.color.color_9));
                    sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    break;
                case MSG_COUNTDOWN:
                    // Set on every tick so the button cannot request another code while counting.
                    sendCodeButton.setClickable(false);
                    countdownSeconds -= 1;
                    sendCodeButton.setText(String.format(getString(R.string.register_btn_second), countdownSeconds));
                    // The next tick is queued before the -1 check, so the removeMessages call
                    // below cancels the tick that was just posted. Trace: 0 becomes -1, a tick is
                    // queued, then it is removed and the button is restored.
                    sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    if (countdownSeconds == -1) {
                        removeMessages(MSG_COUNTDOWN);
                        sendCodeButton.setText(getString(R.string.register_btn_reget_code));
                        sendCodeButton.setTextColor(ResUtils.getColor2(R.color.iphone_blue));
                        sendCodeButton.setClickable(true);
                    }
                    break;
                case MSG_RESET_CODE_BUTTON:
                    // Register stays disabled and greyed while any of code, password or phone is
                    // empty.
                    if (NavigationHelper.isEmptyString(codeEdit.getText().toString()) ||
                            NavigationHelper.isEmptyString(passwordEdit.getText().toString()) ||
                            NavigationHelper.isEmptyString(phoneEdit.getText().toString())) {
                        registerButton.setClickable(false);
                        registerButton.setEnabled(false);
                        registerButton.setBackgroundResource(R.drawable.login_enable);
                    } else {
                        registerButton.setClickable(true);
                        registerButton.setEnabled(true);
                        registerButton.setBackgroundResource(R.drawable.btn_red_bg);
                    }
                    // Phone length below 11 greys the SMS button and makes it unclickable; 11 or
                    // more turns it blue and clickable.
                    if (phoneEdit.getText().toString().length() < 11) {
                        sendCodeButton.setTextColor(ResUtils.getColor2(R.color.color_9));
                        sendCodeButton.setClickable(false);
                        registerButton.setEnabled(false);
                    } else {
                        sendCodeButton.setTextColor(ResUtils.getColor2(R.color.iphone_blue));
                        sendCodeButton.setClickable(true);
                        registerButton.setEnabled(true);
                    }
                    break;
            }
        }
    };

    @Override
    public void runAction() {
        setContentView(R.layout.activity_register);
        EventTracker.trackSimpleEvent(this, PageRoute.REGISTER.getRouteCode(), PageRoute.REGISTER.getPagePath());
    }

    @Override
    public void initData() {
        requestCode = getIntent().getIntExtra("requestCode", 0);
        setTitleBarStyle(getString(R.string.register), R.mipmap.icon_back, R.color.white, R.color.color_3);
        sendCodeButton = (Button) findViewById(R.id.btn_get_numcode);
        registerButton = (TextView) findViewById(R.id.btn_register);
        phoneEdit = (EditText) findViewById(R.id.et_tele);
        codeEdit = (EditText) findViewById(R.id.et_numcode);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        captchaEdit = (EditText) findViewById(R.id.et_captcha);
        showPwdButton = (ImageView) findViewById(R.id.btn_show_pwd);
        inviteEdit = (EditText) findViewById(R.id.et_invite);
        captchaLayout = (LinearLayout) findViewById(R.id.captcha_layout);
        captchaImage = (SimpleDraweeView) findViewById(R.id.iv_captcha);
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        showPwdButton.setOnClickListener(this);
        sendCodeButton.setTextColor(ResUtils.getColor2(R.color.color_9));
        findViewById(R.id.btn_refresh_captcha).setOnClickListener(this);
        findViewById(R.id.btn_deal).setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        // Long-click and text selection are turned off on the password field, so no copy menu
        // appears for it.
        passwordEdit.setLongClickable(false);
        passwordEdit.setTextIsSelectable(false);
        // Register starts unclickable until the first MSG_RESET_CODE_BUTTON finds all three fields
        // filled.
        registerButton.setClickable(false);
        initSocialLogin();
    }

    @Override
    public void loadData() {
        if (registerPresenter == null) {
            registerPresenter = new RegisterPresenterImpl(this, destroySignal);
        }
        if (socialLoginPresenter == null) {
            socialLoginPresenter = new BindMobilePresenterImpl(this, null, destroySignal);
        }
        if (captchaPresenter == null) {
            captchaPresenter = new CaptchaPresenterImpl(this, destroySignal);
        }
        if (smsPresenter == null) {
            smsPresenter = new VerifyCodePresenterImpl(this, destroySignal);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        uiHandler.sendEmptyMessage(MSG_RESET_CODE_BUTTON);
    }

    /**
     * 显示已安装应用对应的第三方登录按钮
     */
    private void initSocialLogin() {
        // When opened from the login page only the divider is hidden; the login buttons keep their
        // layout visibility and get no listener.
        if (requestCode == REQUEST_FROM_LOGIN) {
            findViewById(R.id.iv_or).setVisibility(View.GONE);
        } else {
            // Each of four package names is checked separately; a button is shown and wired only
            // if that app is installed. isShow makes the divider visible if at least one was
            // found.
            boolean isShow = false;
            if (AppUtils.isAppInstalled(this, "com.sina.weibo")) {
                findViewById(R.id.btn_login_sina).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_login_sina).setOnClickListener(this);
                isShow = true;
            }
            if (AppUtils.isAppInstalled(this, "com.tencent.mm")) {
                findViewById(R.id.btn_login_weixin).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_login_weixin).setOnClickListener(this);
                isShow = true;
            }
            if (AppUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                findViewById(R.id.btn_login_qq).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_login_qq).setOnClickListener(this);
                isShow = true;
            }
            if (AppUtils.isAppInstalled(this, "com.eg.android.AlipayGphone")) {
                findViewById(R.id.btn_login_alipay).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_login_alipay).setOnClickListener(this);
                isShow = true;
            }
            findViewById(R.id.iv_or).setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 处理密码的显示方式
     */
    private void refreshOrders() {
        // The tag mirrors the new flag and is read straight back to choose the mode, so tag and
        // field always agree after this call.
        passwordVisible = !passwordVisible;
        showPwdButton.setTag(passwordVisible);
        if ((boolean)showPwdButton.getTag()) {
            // HideReturnsTransformationMethod shows the password as plain text;
            // PasswordTransformationMethod masks it again.
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdButton.setImageResource(R.mipmap.register_pwd_open);
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdButton.setImageResource(R.mipmap.register_pwd_close);
        }
    }

    /**
     * Validates the form and submits registration. The checks run in order: password length, phone
     * format, captcha if shown, then sessionId. The first failure shows a toast and stops, so only
     * a complete form reaches the presenter.
     */
    private void onDialogConfirmed() {
        // The click event is recorded before validation, so rejected attempts are counted too.
        EventTracker.trackEvent(this, "3.", "0", ".0.", 0, ".59.", "0", PageRoute.LOGIN.getPagePath(), PageRoute.REGISTER.getPagePath(), PageRoute.LOGIN.getPagePath());

        String password = passwordEdit.getText().toString();
        // Bounds are inclusive: 5 characters are rejected, 6 and 20 pass, 21 are rejected.
        if (password.length() < 6 || password.length() > 20) {
            ToastUtils.showToast(this, R.string.register_pwd_length_error);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // This uses isPhoneNumber on the trimmed text, while the SMS button only checks that the
        // raw length is exactly 11.
        if (NavigationHelper.isPhoneNumber(phoneEdit.getText().toString().trim())) {
            jsonObject.addProperty("mobile", phoneEdit.getText().toString().trim());
            if (captchaLayout.isShown()) {
                if (NavigationHelper.isEmptyString(captchaEdit.getText().toString())) {
                    ToastUtils.showToast(this, R.string.register_img_invali);
                    return;
                }
                jsonObject.addProperty("imageCaptcha", captchaEdit.getText().toString());
            }
            if (!NavigationHelper.isEmptyString(sessionId)) {
                jsonObject.addProperty("sessionId", sessionId);
                String inviteCode = inviteEdit.getText().toString().trim();
                jsonObject.addProperty("source", "android");
                jsonObject.addProperty("password", password);
                jsonObject.addProperty("downFrom", ChannelUtils.getChannel(this));
                jsonObject.addProperty("inviteCode", inviteCode);
                jsonObject.addProperty("smsCaptcha", codeEdit.getText().toString());

                // shopId comes from the shared StatisticsParams map and is added only when
                // non-empty.
                String shopId = (String) StatisticsParams.getInstance().getParams().get("shopId");

                if (!TextUtils.isEmpty(shopId)) {
                    jsonObject.addProperty("shopId", shopId);
                }

                // tagId is sent as an empty string when there is no channel act or its tagId is 0;
                // a tagId of 42 is sent as "42".
                ChannelLoadingBean.DataBean.ChannelAct act = LoadingConfigManager.getInstance().getChannelAct();

                String tagId = "";
                if (act != null && act.tagId != 0) {
                    tagId = act.tagId + "";
                }

                jsonObject.addProperty("tagId", tagId);

                // Sends an empty string instead of null when ScanResultHandler.deviceType is
                // empty.
                jsonObject.addProperty("deviceType", TextUtils.isEmpty(ScanResultHandler.deviceType) ? "" : ScanResultHandler.deviceType);

                // A non-numeric or null frShopId makes parseInt throw; the exception is logged and
                // the field is left out. Only values above 0 are sent, so "0" or "-3" are dropped.
                try {
                    int frShopId = Integer.parseInt(BiManager.getInstance().frShopId);
                    if (frShopId > 0) {
                        jsonObject.addProperty("frShopId", frShopId);
                    }
                } catch (Exception e) {
                    Log.e("", e.toString());
                }

                // Both helpers add channel and tracking properties to the same JSON object before
                // it is serialized.
                SourceDataHelper.addFullChannelInfo(appContext, jsonObject);
                SourceDataHelper.addChannelTrackInfo(AppInitializer.getInstance().getContext(), jsonObject);

                // The loading indicator stays up until a listener callback calls hideLoading.
                showLoading(false, "");

                // The whole JSON body goes to registerPresenter.showError as one string.
                registerPresenter.showError(jsonObject.toString());
            } else {
                ToastUtils.showToast(this, R.string.register_sms_disable);
            }
        } else {
            ToastUtils.showToast(this, R.string.register_tel_error);
        }
    }

    /**
     * Opens WebActivity with a title and a URL read from the loading config, with a built-in
     * default when the key is missing.
     */
    private void contactService() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", getString(R.string.register_compact));
        intent.putExtra("url", LoadingConfigManager.getConfigValueOrDefault("URL_REGISTER_PROTOCOL", "https://ssl.rendanix.com/passport/h5/agreement"));
        startActivity(intent);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids with no listener set in initData never reach this switch.
        switch (v.getId()) {
            case R.id.btn_register:
                onDialogConfirmed();
                break;
            //点击刷新按钮
            case R.id.btn_refresh_captcha:
                registerNetworkReceiver();
                break;
            //点击获取验证码
            case R.id.btn_get_numcode:
                // Requires exactly 11 characters, with no trim, before any request is built.
                if (phoneEdit.getText().toString().length() != 11) {
                    ToastUtils.showToast(this, getString(R.string.register_phone_error));
                    return;
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("source", "android");
                jsonObject.addProperty("mobile", phoneEdit.getText().toString());
                if (!NavigationHelper.isEmptyString(sessionId)) {
                    jsonObject.addProperty("sessionId", sessionId);
                }
                // When the captcha row is shown and its field is empty, the button is reset to its
                // re-get state and nothing is sent.
                if (captchaLayout.isShown()) {
                    if (NavigationHelper.isEmptyString(captchaEdit.getText().toString())) {
                        ToastUtils.showToast(this, R.string.register_img_invali);
                        uiHandler.removeMessages(MSG_COUNTDOWN);
                        sendCodeButton.setText(ResUtils.getString(R.string.register_btn_reget_code));
                        sendCodeButton.setTextColor(ResUtils.getColor2(R.color.iphone_blue));
                        sendCodeButton.setClickable(true);
                        return;
                    }
                    jsonObject.addProperty("captcha", captchaEdit.getText().toString());
                }

                // blackBox is the value FMAgent.onEvent returns for this activity, sent with the
                // SMS request.
                jsonObject.addProperty("blackBox", FMAgent.onEvent(this));

                showLoading(false, "");
                // The SMS request goes to smsPresenter.showError; its outcome returns through
                // sendCaptcha or sendCaptchaWithKey, which hide the loading indicator.
                smsPresenter.showError(jsonObject.toString());
                EventTracker.trackEvent(this, "3.", "0", ".0.", 0, ".187.", "0", PageRoute.LOGIN.getPagePath(), PageRoute.REGISTER.getPagePath(), PageRoute.LOGIN.getPagePath());
                break;
            //点击密码后面的样式
            case R.id.btn_show_pwd:
                //点击查看
                refreshOrders();
                break;
            // Re-checks button states through the same handler path as a text edit.
            case R.id.checkbox_deal:
                // 处理同意协议
                uiHandler.sendEmptyMessage(MSG_RESET_CODE_BUTTON);
                break;
            case R.id.btn_deal:
                // 使用协议
                contactService();
                break;
            // Each alternative-login button posts its own named notification through
            // globalManager, logs which login was chosen, and closes this screen without a result.
            case R.id.btn_login_weixin:
                globalManager.postNotification("NOTIFY_WEIXIN");
                EventTracker.trackEvent(this, "3.", "wechat", ".0.", 0, ".188.", "0", PageRoute.LOGIN.getPagePath(), PageRoute.REGISTER.getPagePath(), PageRoute.LOGIN.getPagePath());
                finish();
                break;
            case R.id.btn_login_qq:
                globalManager.postNotification("NOTIFY_QQ");
                EventTracker.trackEvent(this, "3.", "qq", ".0.", 0, ".188.", "0", PageRoute.LOGIN.getPagePath(), PageRoute.REGISTER.getPagePath(), PageRoute.LOGIN.getPagePath());
                finish();
                break;
            case R.id.btn_login_sina:
                globalManager.postNotification("NOTIFY_WEIBO");
                EventTracker.trackEvent(this, "3.", "weibo", ".0.", 0, ".188.", "0", PageRoute.LOGIN.getPagePath(), PageRoute.REGISTER.getPagePath(), PageRoute.LOGIN.getPagePath());
                finish();
                break;
            case R.id.btn_login_alipay:
                globalManager.postNotification("NOTIFY_ALIPAY");
                EventTracker.trackEvent(this, "3.", "alipay", ".0.", 0, ".188.", "0", PageRoute.LOGIN.getPagePath(), PageRoute.REGISTER.getPagePath(), PageRoute.LOGIN.getPagePath());
                finish();
                break;
        }
    }

    /**
     * 刷新图片验证码
     */
    private void registerNetworkReceiver() {
        // Requests a fresh image captcha with source, plus sessionId when present; the reply
        // arrives in showCaptcha or showCaptchaWithKey.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("source", "android");
        if (!NavigationHelper.isEmptyString(sessionId)) {
            jsonObject.addProperty("sessionId", sessionId);
        }
        showLoading(false, "");
        captchaPresenter.showError(jsonObject.toString());
    }

    /**
     * 显示验证码
     */
    @Override
    public void showCaptcha(CaptchaBean result) {
        // Reveals the captcha row and loads the image only when data and imageUrl are both
        // present; a null result throws inside the try and is only logged.
        try {
            hideLoading();
            if (!NavigationHelper.isEmptyObject(result.data) && !NavigationHelper.isEmptyString(result.data.imageUrl)) {
                if (!captchaLayout.isShown()) {
                    captchaLayout.setVisibility(View.VISIBLE);
                }
                ImageLoader.loadImage(captchaImage, result.data.imageUrl);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showCaptchaWithKey(String errorMsg, CaptchaBean result) {
        hideLoading();
        ToastUtils.showToast(this, errorMsg);
    }

    /**
     * 注册成功回调
     */
    @Override
    public void showRegister(RegisterBean result) {
        // Hands the phone and password back to the caller under RESULT_REGISTER and closes. finish
        // only schedules closing, so the server message toast still runs afterwards.
        try {
            hideLoading();
            Intent intent = new Intent(this, LoginActivityV2.class);
            intent.putExtra("userName", phoneEdit.getText().toString());
            intent.putExtra("pwd", passwordEdit.getText().toString());
            intent.putExtra("ref_page", PageRoute.REGISTER.getPagePath());
            setResult(RESULT_REGISTER, intent);
            finish();
            // With no data the screen still closes with the result; only the toast is skipped.
            if (NavigationHelper.isEmptyObject(result.data)) {
                return;
            }
            ToastUtils.showToast(this, result.data.message);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showRegisterWithKey(String errorMsg, RegisterBean result) {
        try {
            hideLoading();
            if (NavigationHelper.isEmptyObject(result)) {
                return;
            }
            if (NavigationHelper.isEmptyObject(result.data)) {
                return;
            }
            if (!NavigationHelper.isEmptyString(result.data.captchaImageUrl)) {
                if (!captchaLayout.isShown()) {
                    captchaLayout.setVisibility(View.VISIBLE);
                }
                ImageLoader.loadImage(captchaImage, result.data.captchaImageUrl);
            }
            ToastUtils.showToast(this, result.data.message + "");
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clearing every pending message stops queued countdown ticks from touching views after
        // the activity is gone.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void retryCaptcha(CaptchaBean captchaBean) {
        try {
            hideLoading();
            if (NavigationHelper.isEmptyObject(captchaBean)) {
                return;
            }
            // Both buttons close the dialog, but only the confirm listener sets a result and
            // finishes.
            if (captchaBean.data != null && captchaBean.data.flag) {
                AlertDialogManager.getInstance().showTitledDialog(
                        this,
                        "此手机号已注册",
                        ResUtils.getString(R.string.register_dialog_hint),
                        "去登录",
                        "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("phone", phoneEdit.getText().toString().trim());
                                intent.putExtra("ref_page", PageRoute.REGISTER.getPagePath());
                                setResult(10106, intent);
                                finish();
                            }
                        }, null);
                return;
            }
            // The countdown is queued before the image URL is checked, so a reply without an image
            // starts it and returns.
            uiHandler.sendEmptyMessage(MSG_SHOW_SMS_STATE);
            if (NavigationHelper.isEmptyObject(captchaBean.data) || NavigationHelper.isEmptyString(captchaBean.data.imageUrl)) {
                return;
            }
            if (!captchaLayout.isShown()) {
                captchaLayout.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImage(captchaImage, captchaBean.data.imageUrl);
            // Requests a new captcha right after loading the one in the reply, so the displayed
            // image is replaced by the refresh result.
            registerNetworkReceiver();
            uiHandler.removeMessages(MSG_COUNTDOWN);
            sendCodeButton.setText(getString(R.string.register_btn_reget_code));
            sendCodeButton.setTextColor(ResUtils.getColor2(R.color.iphone_blue));
            sendCodeButton.setClickable(true);
            ToastUtils.showToast(this, R.string.register_img_invali);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void retryCaptchaWithKey(String errorMsg, CaptchaBean captchaBean) {
        try {
            hideLoading();
            if (!NavigationHelper.isEmptyString(errorMsg)) {
                ToastUtils.showToast(this, errorMsg + "");
            }
            uiHandler.removeMessages(MSG_COUNTDOWN);
            sendCodeButton.setText(getString(R.string.register_btn_reget_code));
            sendCodeButton.setTextColor(ResUtils.getColor2(R.color.iphone_blue));
            sendCodeButton.setClickable(true);
            if (NavigationHelper.isEmptyObject(captchaBean)) {
                return;
            }
            registerNetworkReceiver();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void sendCaptcha(CaptchaBean captchaBean) {
        try {
            hideLoading();
            if (NavigationHelper.isEmptyObject(captchaBean)) {
                return;
            }
            if (captchaBean.data != null && captchaBean.data.flag) {
                // 手机号已注册，确认后关闭页面
                AlertDialogManager.getInstance().showTitledDialog(
                        this,
                        "此手机号已注册",
                        ResUtils.getString(R.string.register_dialog_hint),
                        "去登录",
                        "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, null);
                return;
            }
            // Starts the countdown for the code just sent; the steps below undo it only when the
            // reply carries a captcha image.
            uiHandler.sendEmptyMessage(MSG_SHOW_SMS_STATE);
            if (NavigationHelper.isEmptyObject(captchaBean.data) || NavigationHelper.isEmptyString(captchaBean.data.imageUrl)) {
                return;
            }
            if (!captchaLayout.isShown()) {
                captchaLayout.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImage(captchaImage, captchaBean.data.imageUrl);
            registerNetworkReceiver();
            uiHandler.removeMessages(MSG_COUNTDOWN);
            sendCodeButton.setText(getString(R.string.register_btn_reget_code));
            sendCodeButton.setTextColor(ResUtils.getColor2(R.color.iphone_blue));
            sendCodeButton.setClickable(true);
            ToastUtils.showToast(this, R.string.register_img_invali);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void sendCaptchaWithKey(String errorMsg, CaptchaBean captchaBean) {
        try {
            hideLoading();
            if (!NavigationHelper.isEmptyString(errorMsg)) {
                ToastUtils.showToast(this, errorMsg + "");
            }
            uiHandler.removeMessages(MSG_COUNTDOWN);
            sendCodeButton.setText(getString(R.string.register_btn_reget_code));
            sendCodeButton.setTextColor(ResUtils.getColor2(R.color.iphone_blue));
            sendCodeButton.setClickable(true);
            if (NavigationHelper.isEmptyObject(captchaBean)) {
                return;
            }
            registerNetworkReceiver();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

}
