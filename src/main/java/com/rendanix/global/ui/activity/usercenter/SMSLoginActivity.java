/*
 * Drives a login screen where the user enters a phone number and a verification code, with an
 * image captcha that may be requested along the way. Button clicks and text edits feed `getCode`,
 * `login` and the captcha request, which build JSON payloads and hand them to three presenters
 * created in `loadData`. The presenters answer through the callback methods, which update the
 * captcha area, the countdown and the loading state. A main-looper `Handler` owns the resend
 * countdown and the enabling of both buttons, sharing `countdownTick` and `countingDown` with the
 * rest of the class. The screen always ends through `finish`, with a result code chosen from the
 * `RESULT_*` constants.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenbedex.android.shell.FMAgent;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.StatisticsParams;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.AccountCallbacks;
import com.rendanix.global.manager.contract.LoginCallback;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.ChannelLoadingBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.c.usercenter.BindMobilePresenterImpl;
import com.rendanix.global.manager.c.usercenter.CaptchaPresenterImpl;
import com.rendanix.global.manager.db.UserStore;
import com.rendanix.global.manager.login.SmsLoginPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.widget.editext.DrawableRightEditText;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.ScanResultHandler;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.statusbar.AppUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.seldevan.bi.report.SourceDataHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

/**
 * Implements the presenter callback interfaces and the custom edit-text listeners itself, so every
 * view and presenter reports back into this one object.
 */
@Deprecated
public final class SMSLoginActivity extends BaseActivity2 implements View.OnClickListener, LoginCallback.RegisterCallback, AccountCallbacks.CaptchaListener
        , AccountCallbacks.CaptchaRetryListener, DrawableRightEditText.OnEnterListener, DrawableRightEditText.OnTextChangeListener {
    /**
     * The result codes are consecutive, from 10102 for login success up to 10106 for page change,
     * and tell the calling screen how this one was left.
     */
    public static final int RESULT_LOGIN_SUCCESS = 10102;
    public static final int RESULT_BACK = RESULT_LOGIN_SUCCESS + 1;
    public static final int RESULT_REGISTER = RESULT_BACK + 1;
    public static final int RESULT_PASSWORD_LOGIN = RESULT_REGISTER + 1;
    public static final int RESULT_PAGE_CHANGE = RESULT_PASSWORD_LOGIN + 1;
    /**
     * 请求标识
     */
    public static final int REQUEST_THIRD_PARTY = 3;
    /**
     * 手机号
     */
    private DrawableRightEditText phoneEditText;
    /**
     * 验证码
     */
    private DrawableRightEditText codeEditText;
    /**
     * 图片验证码布局
     */
    private View captchaLayout;
    /**
     * 图片验证码 编辑
     */
    private EditText captchaEditText;
    /**
     * 图片验证码
     */
    private SimpleDraweeView captchaImage;
    private TextView getCodeButton;
    private TextView loginButton;
    private CaptchaPresenterImpl captchaPresenter;
    private BindMobilePresenterImpl smsPresenter;
    private SmsLoginPresenter loginPresenter;
    private String sessionId;
    private int requestCode;
    private String phone;
    /**
     * Message codes understood by `handler`; every change to the countdown and button state goes
     * through these.
     */
    private final int MSG_START_COUNTDOWN = 1;
    private final int MSG_TICK = 2;
    private final int MSG_CHECK_INPUT = 3;
    private final int MSG_RESET_COUNTDOWN = 4;
    /**
     * The countdown starts here and ticks down to -1, so the resend button stays disabled for
     * about 60 one-second steps.
     */
    private final int COUNTDOWN_SECONDS = 59;


    @Override
    public void onTextChanged2(Editable text) {
        handler.sendEmptyMessage(MSG_CHECK_INPUT);
    }

    @Override
    public void onEnterPressed() {
        login();
    }

    /**
     * True while ticks are running; set on the first tick, not at start, and cleared by the last
     * tick or by `resetCountdown`.
     */
    public boolean countingDown = false;
    /**
     * Built with the looper of the thread that constructs the activity, so its messages and view
     * updates run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        // -1 means idle; the input check enables the get-code button only in that state, so its
        // starting value of -1 allows a first request.
        private int countdownTick = -1;

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_COUNTDOWN:
                    // Loads the full count, disables the button at once and schedules the first
                    // tick one second later.
                    countdownTick = COUNTDOWN_SECONDS;
                    getCodeButton.setEnabled(false);
                    getCodeButton.setText(String.format(getString(R.string.register_btn_second), countdownTick));
                    sendEmptyMessageDelayed(MSG_TICK, 1000);
                    break;
                case MSG_TICK:
                    countingDown = true;
                    // Each tick lowers the count by one and reschedules itself; for example 59
                    // becomes 58 after the first second.
                    countdownTick--;
                    getCodeButton.setText(String.format(getString(R.string.register_btn_second), countdownTick));
                    // The next tick is queued before the end check, so the `removeMessages` below
                    // must follow it or one stray tick would run after the count ends.
                    sendEmptyMessageDelayed(MSG_TICK, 1000);
                    // At -1 the formatted text just set is replaced by the re-get label and the
                    // button is enabled again.
                    if (countdownTick == -1) {
                        countingDown = false;
                        removeMessages(MSG_TICK);
                        getCodeButton.setText(getString(R.string.register_btn_reget_code));
                        getCodeButton.setEnabled(true);
                    }
                    break;
                case MSG_CHECK_INPUT:
                    String phoneContent = phoneEditText.getText().toString();
                    // The get-code button needs a non-empty phone and an idle countdown; a phone
                    // typed during the countdown leaves it disabled.
                    if (!TextUtils.isEmpty(phoneContent) && countdownTick == -1) {
                        getCodeButton.setEnabled(true);
                    } else {
                        getCodeButton.setEnabled(false);
                    }
                    // Login is enabled only when both the phone and the code fields are non-empty;
                    // their content is not checked here.
                    if (!TextUtils.isEmpty(phoneContent) && !TextUtils.isEmpty(codeEditText.getText().toString())) {
                        loginButton.setEnabled(true);
                    } else {
                        loginButton.setEnabled(false);
                    }
                    break;
                case MSG_RESET_COUNTDOWN:
                    // Only clears the counter; `resetCountdown` sends this message and fixes the
                    // button itself.
                    countdownTick = -1;
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void runAction() {
        setContentView(R.layout.activity_sms_login);
        // `phone` and `requestCode` read here are used by `initData`, so this must run before it;
        // a missing `requestCode` gives 0.
        pageTag = getIntent().getStringExtra("ref_page");
        phone = getIntent().getStringExtra("phone");
        requestCode = getIntent().getIntExtra("requestCode", 0);
    }

    @Override
    public void initData() {
        TextView btnPsdLogin = findViewById(R.id.btn_login_psd);
        getCodeButton = findViewById(R.id.btn_get_numcode);
        loginButton = findViewById(R.id.btn_login);
        captchaLayout = findViewById(R.id.ll_captcha);
        phoneEditText = (DrawableRightEditText) findViewById(R.id.et_tele);
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEditText = (DrawableRightEditText) findViewById(R.id.et_numcode);
        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        captchaEditText = (EditText) findViewById(R.id.et_captcha);
        captchaImage = (SimpleDraweeView) findViewById(R.id.iv_captcha);
        // Must run after `requestCode` is set, as it picks which third-party buttons to show from
        // it.
        refreshOrders();
        View registerBtn = findViewById(R.id.btn_register);
        // Shows the register button only when the config value differs from "0"; a missing key
        // falls back to "0" and hides it.
        String configValue = LoadingConfigManager.getConfigValueOrDefault("amgRegisterEnterSwitch", "0");
        if (configValue.equals("0")) {
            registerBtn.setVisibility(View.GONE);
        } else {
            registerBtn.setVisibility(View.VISIBLE);
        }
        // A phone passed in is prefilled with the cursor at its end, and the input check runs at
        // once so the buttons match the filled field.
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText.setText(phone);
            phoneEditText.setSelection(phone.length());
            handler.sendEmptyMessage(MSG_CHECK_INPUT);
        }
        bindClickListeners(btnPsdLogin);
    }

    /**
     * Registers this activity for clicks, for text changes on both fields and for the enter key on
     * the code field, which leads to `onEnterPressed` and `login`.
     */
    private void bindClickListeners(TextView btnPsdLogin) {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.btn_refresh_captcha).setOnClickListener(this);
        phoneEditText.setTextChangeListener(this);
        codeEditText.setTextChangeListener(this);
        // Passes this activity, so the code field's enter handling calls back into
        // `onEnterPressed`.
        codeEditText.setOnKeyListener(this);
        btnPsdLogin.setOnClickListener(this);
    }

    /**
     * Sets up the third-party login buttons and the two agreement links.
     */
    private void refreshOrders() {
        // With `REQUEST_THIRD_PARTY` the Weibo, WeChat and QQ buttons and the divider are hidden,
        // and the agreement links get no listeners.
        if (requestCode == REQUEST_THIRD_PARTY) {
            findViewById(R.id.btn_login_sina).setVisibility(View.GONE);
            findViewById(R.id.btn_login_weixin).setVisibility(View.GONE);
            findViewById(R.id.btn_login_qq).setVisibility(View.GONE);
            findViewById(R.id.iv_or).setVisibility(View.GONE);
        } else {
            // Becomes true once any of the four apps is installed; each installed app's button is
            // shown and wired to `onClick`.
            boolean b = false;
            if (AppUtils.isAppInstalled(this, "com.sina.weibo")) {
                findViewById(R.id.btn_login_sina).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_login_sina).setOnClickListener(this);
                b = true;
            }
            if (AppUtils.isAppInstalled(this, "com.tencent.mm")) {
                findViewById(R.id.btn_login_weixin).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_login_weixin).setOnClickListener(this);
                b = true;
            }
            if (AppUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                findViewById(R.id.btn_login_qq).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_login_qq).setOnClickListener(this);
                b = true;
            }
            if (AppUtils.isAppInstalled(this, "com.eg.android.AlipayGphone")) {
                findViewById(R.id.btn_login_alipay).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_login_alipay).setOnClickListener(this);
                b = true;
            }
            // The divider shows only when at least one third-party button was made visible.
            findViewById(R.id.iv_or).setVisibility(b ? View.VISIBLE : View.GONE);
            // Both links open `WebActivity` with a title and a URL; the agreement URL comes from
            // config, with a built-in default.
            findViewById(R.id.third_login_layout_user_protocol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, WebActivity.class);
                    intent.putExtra("title", getString(R.string.register_compact));
                    intent.putExtra("url", LoadingConfigManager.getConfigValueOrDefault("URL_REGISTER_PROTOCOL"
                            , "https://ssl.shop.example/passport/h5/agreement"));
                    startActivity(intent);
                }
            });
            findViewById(R.id.third_login_layout_privacy_protocol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, WebActivity.class);
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("url", "https://m.shop.example/privacyPolicy");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void loadData() {
        // Each presenter is created once and bound to `destroySignal`, so repeated calls keep the
        // existing instances; clicks that reach `getCode` or `login` need these in place.
        if (captchaPresenter == null) {
            captchaPresenter = new CaptchaPresenterImpl(this, destroySignal);
        }
        if (smsPresenter == null) {
            smsPresenter = new BindMobilePresenterImpl(this, null, destroySignal);
        }
        if (loginPresenter == null) {
            loginPresenter = new SmsLoginPresenter(this, destroySignal);
        }
    }

    /**
     * Requests a phone code and starts the resend countdown.
     */
    private void getCode() {
        // Only an exact length of 11 characters passes; no other check is made on the digits.
        if (phoneEditText.getText().toString().length() != 11) {
            ToastUtils.showToast(this, "请输入正确的手机号");
            return;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("source", "android");
        jo.addProperty("mobile", phoneEditText.getText().toString());
        jo.addProperty("version", 2);
        // `sessionId` is sent only when non-empty, so a request without one still goes out.
        if (!NavigationHelper.isEmptyString(sessionId)) {
            jo.addProperty("sessionId", sessionId);
        }
        // While the captcha area is visible, an empty captcha stops the request and re-enables the
        // get-code button through `resetCountdown`.
        if (captchaLayout.isShown()) {
            if (NavigationHelper.isEmptyString(captchaEditText.getText().toString())) {
                ToastUtils.showToast(this, R.string.register_img_invali);
                resetCountdown();
                return;
            } else {
                jo.addProperty("captcha", captchaEditText.getText().toString());
            }
        }
        // Adds the value returned by `FMAgent.onEvent` under `blackBox`.
        jo.addProperty("blackBox", FMAgent.onEvent(this));
        showLoading(false, "");
        smsPresenter.showError(jo.toString());
        // The countdown starts as soon as the request is handed over, before any answer; the
        // callbacks call `resetCountdown` if the server turns the request down.
        handler.sendEmptyMessage(MSG_START_COUNTDOWN);

        EventTracker.trackEvent(this, "3.", "0", ".0.", 0, ".187.", "0"
                , pageTag, PageRoute.LOGIN.getPagePath(), pageTag);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The result and exit run only once the rotation animation ends; `onBackPressed`
                // then sets `RESULT_BACK` again and finishes.
                ViewAnimations.rotateHalfTurnWithCallback(view, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        setResult(RESULT_BACK);
                        onBackPressed();
                    }
                });
                break;
            case R.id.btn_register:
                setResult(RESULT_REGISTER);
                finish();
                break;
            case R.id.btn_refresh_captcha:
                // Asks for a new image captcha; the method's name does not describe what it does.
                registerNetworkReceiver();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_get_numcode:
                // Moves focus to the code field and keeps the soft keyboard shown, so the user can
                // type the code while it is sent.
                codeEditText.requestEditFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                getCode();
                break;
            case R.id.btn_login_psd:
                Intent intent = new Intent();
                // Hands the trimmed phone back with `RESULT_PASSWORD_LOGIN`, so the caller can
                // prefill its password screen.
                intent.putExtra("phone", phoneEditText.getText().toString().trim());
                setResult(RESULT_PASSWORD_LOGIN, intent);
                finish();
                break;
            case R.id.btn_login_weixin:
                // Each third-party button posts a global notification, logs a tracking event and
                // closes the screen; no result code is set in these cases.
                globalManager.trackNotification("NOTIFY_WEIXIN");
                EventTracker.trackEvent(this, "3.", "wechat", ".0.", 0, ".188.", "0", pageTag, PageRoute.LOGIN.getPagePath(), pageTag);
                finish();
                break;
            case R.id.btn_login_qq:
                globalManager.trackNotification("NOTIFY_QQ");
                EventTracker.trackEvent(this, "3.", "qq", ".0.", 0, ".188.", "0", pageTag, PageRoute.LOGIN.getPagePath(), pageTag);
                finish();
                break;
            case R.id.btn_login_sina:
                globalManager.trackNotification("NOTIFY_WEIBO");
                EventTracker.trackEvent(this, "3.", "weibo", ".0.", 0, ".188.", "0", pageTag, PageRoute.LOGIN.getPagePath(), pageTag);
                finish();
                break;
            case R.id.btn_login_alipay:
                //跳转支付宝登录页
                globalManager.trackNotification("NOTIFY_ALIPAY");
                EventTracker.trackEvent(this, "3.", "alipay", ".0.", 0, ".188.", "0", pageTag, PageRoute.LOGIN.getPagePath(), pageTag);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds and sends the code-login request, or shows a toast when there is no session.
     */
    private void login() {
        EventTracker.trackEvent(this, "3.", "0", ".0.", 0, ".58.", "0"
                , pageTag, PageRoute.LOGIN.getPagePath(), pageTag);
        JsonObject jo = new JsonObject();
        jo.addProperty("client", "android");
        jo.addProperty("verifyCode", codeEditText.getText().toString());
        jo.addProperty("mobile", phoneEditText.getText().toString());
        jo.addProperty("version", 2);
        // All of the request, including the channel and share data, is sent only when `sessionId`
        // is present; otherwise only the toast in the else branch appears.
        if (!NavigationHelper.isEmptyString(sessionId)) {
            jo.addProperty("sessionId", sessionId);
            String shopId = (String) StatisticsParams.getInstance().getParams().get("shopId");
            if (!TextUtils.isEmpty(shopId)) {
                jo.addProperty("shopId", shopId);
            }
            jo.addProperty("downFrom", ChannelUtils.getChannel(this));
            ChannelLoadingBean.DataBean.ChannelAct channelTag = LoadingConfigManager.getInstance().getChannelAct();
            // `tagId` stays an empty string unless a channel act with a non-zero id exists; for
            // example an id of 42 gives "42".
            String tagId = "";
            if (channelTag != null && channelTag.tagId != 0) {
                tagId += channelTag.tagId;
            }
            jo.addProperty("tagId", tagId);
            jo.addProperty("deviceType", TextUtils.isEmpty(ScanResultHandler.deviceType) ? "" : ScanResultHandler.deviceType);
            // `frShopId` is sent only if it parses to a positive int; a null or non-numeric value
            // throws, is logged and is left out.
            try {
                int frShopId = Integer.parseInt(BiManager.getInstance().frShopId);
                if (frShopId > 0) {
                    jo.addProperty("frShopId", frShopId);
                }
            } catch (Exception e) {
                Log.e("", e.toString());
            }

            SourceDataHelper.addFullChannelInfo(appContext, jo);
            // 增加渠道信息
            SourceDataHelper.addChannelTrackInfo(AppInitializer.getInstance().getContext(), jo);
            // 添加分享相关的BI参数
            SourceDataHelper.addShareInfo(AppInitializer.getInstance().getContext(), jo);
            // The loading view stays until `onLoginSuccess` or `onStateChanged` hides it.
            showLoading(false, "");
            loginPresenter.loginWithSms(jo.toString());
        } else {
            // No session id means no request and only this toast, so the login button gives no
            // other response in that case.
            ToastUtils.showToast(this, R.string.register_sms_disable);
        }
    }

    /**
     * 获取验证码
     */
    private void registerNetworkReceiver() {
        // Relabels the login button and sends `source`, `version` and any `sessionId` to the
        // captcha presenter, whose answer comes back through `showCaptcha` or
        // `showCaptchaWithKey`.
        loginButton.setText("验证并登录");
        JsonObject jo = new JsonObject();
        jo.addProperty("source", "android");
        jo.addProperty("version", 2);
        if (!NavigationHelper.isEmptyString(sessionId)) {
            jo.addProperty("sessionId", sessionId);
        }
        showLoading(false, "");
        captchaPresenter.showError(jo.toString());
    }

    @Override
    public void retryCaptcha(CaptchaBean bean) {
        ToastUtils.showToast(this, "验证码已发送至手机");
        hideLoading();
        // A bean carrying an image URL means a captcha is required: the area is shown, the image
        // loaded, a new captcha requested, and the countdown stopped so the user can retry.
        if (!NavigationHelper.isEmptyObject(bean)
                && !NavigationHelper.isEmptyObject(bean.data)
                && !NavigationHelper.isEmptyString(bean.data.imageUrl)) {
            if (!captchaLayout.isShown()) {
                captchaLayout.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImage(captchaImage, bean.data.imageUrl);
            registerNetworkReceiver();
            resetCountdown();
            ToastUtils.showToast(this, R.string.register_img_invali);
        }
    }

    @Override
    public void retryCaptchaWithKey(String msg, CaptchaBean bean) {
        hideLoading();
        if (!NavigationHelper.isEmptyString(msg)) {
            ToastUtils.showToast(this, msg + "");
        }
        resetCountdown();
        if (!NavigationHelper.isEmptyObject(bean)) {
            registerNetworkReceiver();
        }
    }

    /**
     * Stops the countdown at once and re-enables the get-code button.
     */
    private void resetCountdown() {
        handler.removeMessages(MSG_TICK);
        // The counter itself is cleared through the handler, so it becomes -1 only when that
        // message is handled; the button text and state change right away.
        handler.sendEmptyMessage(MSG_RESET_COUNTDOWN);
        getCodeButton.setText(getString(R.string.register_btn_reget_code));
        getCodeButton.setEnabled(true);
        countingDown = false;
    }

    @Override
    public void showCaptcha(CaptchaBean bean) {
        hideLoading();
        if (!NavigationHelper.isEmptyObject(bean.data) && !NavigationHelper.isEmptyString(bean.data.imageUrl)) {
            if (!captchaLayout.isShown()) {
                captchaLayout.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImage(captchaImage, bean.data.imageUrl);
        }
    }

    @Override
    public void showCaptchaWithKey(String msg, CaptchaBean bean) {
        hideLoading();
        if (!NavigationHelper.isEmptyString(msg)) {
            ToastUtils.showToast(this, msg + "");
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        hideLoading();
        ToastUtils.showToast(this, R.string.login_succ);
        UserStore.saveUser(this, user);
        UserManager.getInstance().updateUser(user);
        CartManager.getInstance().notifyInitCart();
        globalManager.postNotification("NOTIFY_LOGIN_SUCC");
        finishWithLoginSuccess();
    }

    @Override
    public void onStateChanged(String msg, boolean shouldRefreshCaptcha) {
        hideLoading();
        if (shouldRefreshCaptcha) {
            if (!captchaLayout.isShown()) {
                captchaLayout.setVisibility(View.VISIBLE);
            }
            registerNetworkReceiver();
        }
        ToastUtils.showToast(this, "验证码不正确");
        if (!NavigationHelper.isEmptyString(msg)) {
            LogUtils.logError(msg);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_BACK);
        finish();
    }

    private void finishWithLoginSuccess() {
        setResult(RESULT_LOGIN_SUCCESS);
        finish();
    }

    @Override
    public void finish() {
        KeyboardUtils.hideKeyboard(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


}
