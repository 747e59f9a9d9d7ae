/*
 * Drives a phone-number login by SMS or voice code, with optional slider verification and
 * third-party login buttons. Typing updates the phoneValid and codeFilled flags, and these gate
 * the code button and the login button. Code requests are built as JSON and passed to
 * captchaPresenter. The response callbacks store sessionId, start the resend countdowns, or switch
 * on sliderRequired, after which a send needs slideData from handleSlideData. Login sends the
 * phone, the code, sessionId and channel or tracking fields through smsLoginPresenter, and loading
 * shown before each request is hidden in the callbacks.
 */
package com.rendanix.global.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbedex.android.shell.FMAgent;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.StatisticsParams;
import com.rendanix.global.manager.contract.AccountCallbacks;
import com.rendanix.global.manager.contract.LoginCallback;
import com.rendanix.global.manager.login.SmsLoginPresenter;
import com.rendanix.global.manager.c.usercenter.BindMobilePresenterImpl;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.ChannelLoadingBean;
import com.rendanix.global.manager.bean.usercenter.SlideDataBean;
import com.rendanix.global.ui.iview.ShareView.ShareInfo;
import com.rendanix.global.ui.widget.ThirdPartyLoginPanel;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.CountdownTimer;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.ScanResultHandler;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.PhoneTextWatcher;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.seldevan.bi.report.SourceDataHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Acts as the view for both presenters: the register, captcha-retry and captcha-int callbacks
 * below receive their results and update this fragment's shared state.
 */
public class SmsLoginFragment extends WebViewFragment implements View.OnClickListener, LoginCallback.RegisterCallback,
        AccountCallbacks.CaptchaRetryListener, AccountCallbacks.CaptchaIntListener {
    private TextView codeButton;
    private TextView loginButton;
    private PhoneTextWatcher phoneInput;
    private ThirdPartyLoginPanel agreementView;
    private EditText phoneEdit, codeEdit;
    /**
     * Set by the code field's watcher when it holds at least one character; read only by
     * updateLoginButton.
     */
    private boolean codeFilled;
    /**
     * True only while getPhone() returns exactly 11 characters; also used to re-enable the code
     * button.
     */
    private boolean phoneValid;
    /**
     * Checked in onClick before sendSmsCode, alongside the view's own enabled state, so a click
     * during a countdown does nothing.
     */
    private boolean codeButtonEnabled = true;
    private SmsLoginPresenter smsLoginPresenter;
    private BindMobilePresenterImpl captchaPresenter;
    /**
     * Server session from an earlier code response; sent with later code requests and with the
     * login, and stays null until a response carries one.
     */
    private String sessionId;
    /**
     * Non-null and not disposed while the resend countdown runs, which makes updateCodeButton
     * leave the button alone.
     */
    private Disposable countdownDisposable;
    /**
     * Set when a slider is requested; handleSlideData clears it and signals slideHandler once,
     * when the next slide result arrives.
     */
    private boolean slideCallbackPending;
    private WebMessageHandler slideHandler;
    /**
     * Latest slider result; while sliderRequired is true and this is null, both SMS and voice
     * sends stop with a toast.
     */
    private SlideDataBean slideData;
    View rootView;
    /**
     * Read from the isFromShanYan argument in onPageReady; changes the back icon and makes back()
     * finish the activity.
     */
    private boolean fromShanYan;
    private VoiceCodeButton voiceButton;
    private Disposable voiceDisposable;
    /**
     * Set from code responses or onStateChanged; adds the slider fields to code requests and
     * requires slideData before sending.
     */
    private boolean sliderRequired = false;


    @Override
    protected void dispatchMessage(Message msg) {
    }

    /**
     * Creates each presenter only on the first call, so repeated initData calls keep the same
     * instances and their lifecycle binding.
     */
    @Override
    public void initData() {
        if (smsLoginPresenter == null) {
            smsLoginPresenter = new SmsLoginPresenter(this, lifecycleBinder);
        }
        if (captchaPresenter == null) {
            captchaPresenter = new BindMobilePresenterImpl(this, null, lifecycleBinder);
        }

    }

    /**
     * Receives the slider result as JSON from the web view layer. It stores the result for the
     * next code request and, if a slider was just requested, sends one empty message to
     * slideHandler.
     */
    @Override
    protected void handleSlideData(String jsonData) {
        slideData = new Gson().fromJson(jsonData, SlideDataBean.class);
        if (slideCallbackPending) {
            slideCallbackPending = false;
            if (slideHandler != null) {
                slideHandler.obtainMessage().sendToTarget();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sms_login, null);
        rootView.findViewById(R.id.fl_back).setOnClickListener(this);

        rootView.findViewById(R.id.btn_login_sina).setOnClickListener(this);
        rootView.findViewById(R.id.btn_login_qq).setOnClickListener(this);
        rootView.findViewById(R.id.btn_login).setOnClickListener(this);
        rootView.findViewById(R.id.account_pwd_btn).setOnClickListener(this);
        rootView.findViewById(R.id.btn_login_weixin).setOnClickListener(this);
        loginButton = (TextView) rootView.findViewById(R.id.btn_login);

        agreementView = new ThirdPartyLoginPanel(rootView, getContext());
        // The agreement starts unchecked; the login and third-party actions refuse to proceed
        // until the user checks it.
        agreementView.setAgreed(false);


        phoneEdit = rootView.findViewById(R.id.phone_text);
        codeEdit = rootView.findViewById(R.id.code_text);
        codeButton = rootView.findViewById(R.id.code_btn);
        TextView voiceButtonText = rootView.findViewById(R.id.voice_text);
        voiceButton = new VoiceCodeButton(voiceButtonText);
        voiceButton.setVoiceEnabled(true);
        codeButton.setOnClickListener(this);
        ImageView phoneClose = rootView.findViewById(R.id.phone_close_btn);
        ImageView codeClose = rootView.findViewById(R.id.code_close_btn);

        // Besides the formatting done by the superclass, it recomputes phoneValid after each edit,
        // refreshes both buttons, and shows the clear icon only while the field has text.
        phoneInput = new PhoneTextWatcher(phoneEdit) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String phone = phoneInput.getPhone();
                // Validity is only a length test on getPhone(): any 11 characters pass, and 10 or
                // 12 fail.
                phoneValid = phone.length() == 11;
                updateCodeButton(phoneValid);
                updateLoginButton();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (!TextUtils.isEmpty(s)) {
                    phoneClose.setVisibility(View.VISIBLE);
                } else {
                    phoneClose.setVisibility(View.GONE);
                }

            }
        };
        // Clearing the phone goes through setText, so the watcher above also resets phoneValid and
        // disables both buttons.
        phoneClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
                phoneEdit.setHint("请输入手机号码");
                phoneClose.setVisibility(View.GONE);
            }
        });
        // The clear icon shows only while the field has focus and text; losing focus always hides
        // it.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (phoneEdit.getText().length() != 0) {
                        phoneClose.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneClose.setVisibility(View.GONE);
                }
            }
        });
        // Configures the watcher with groups of 3, 4 and 4, a maximum of 11, and a space as the
        // separator.
        phoneInput.setFormat(new int[]{3, 4, 4}, 11).setSeparator(" ");
        // Passing the code field here is what wires codeFilled, because bindClearButton's watcher
        // writes that flag for whatever field it is given.
        bindClearButton(codeEdit, codeClose, "");
        initEmptyLayout(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.hideKeyboard(getContext());
    }

    /**
     * Does nothing while a countdown is running, so typing a valid number mid-countdown cannot
     * re-enable the resend button early.
     */
    private void updateCodeButton(boolean enabled) {
        if ((countdownDisposable == null || countdownDisposable.isDisposed())) {
            codeButton.setEnabled(enabled);
            if (enabled) {
                codeButtonEnabled = true;
                codeButton.setTextColor(getResources().getColor(R.color.color_2));
            } else {
                codeButtonEnabled = false;
                codeButton.setTextColor(getResources().getColor(R.color.color_9));
            }
        }
    }

    /**
     * When the fragment is shown again, it restores the agreement checkbox from the ShareInfo that
     * registerNetworkReceiver stored before switching to the account/password page.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // 移除焦点
            KeyboardUtils.hideKeyboard(getContext());
            // 恢复当前选中状态
            if (presenter != null && agreementView != null) {
                ShareInfo shareInfo = presenter.getShareInfo();
                if (shareInfo != null) {
                    agreementView.setAgreed(shareInfo.enabled);
                }
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Shows the close icon for a field while it has text and focus, and the icon clears the field
     * and resets its hint. Its text watcher also sets codeFilled, so the helper is only meant for
     * the code field.
     */
    private void bindClearButton(final EditText editText, final ImageView closeButton, final String hint) {

        //edittext获取焦点，输入框不为空时候，显示close
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                editText.setHint(hint);
                closeButton.setVisibility(View.GONE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s)) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears codeFilled and disables login; one or more characters sets
                // it.
                int length = s.length();
                if (length >= 1) {
                    codeFilled = true;
                } else {
                    codeFilled = false;
                }
                updateLoginButton();

            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.getText().length() != 0) {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * When opened with isFromShanYan=true, it shrinks the back icon to 17dp square and replaces
     * its background with the left-arrow image.
     */
    @Override
    public void onPageReady() {
        super.onPageReady();
        if (getArguments() != null) {
            fromShanYan = getArguments().getBoolean("isFromShanYan", false);
        }

        if (fromShanYan) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.findViewById(R.id.iv_back).getLayoutParams();
            params.width = ScreenUtils.dp2px(17.0F);
            params.height = ScreenUtils.dp2px(17.0F);
            rootView.findViewById(R.id.iv_back).setLayoutParams(params);
            rootView.findViewById(R.id.iv_back).setBackground(null);
            rootView.findViewById(R.id.iv_back).setBackgroundResource(R.mipmap.login_left_arrow);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                back();
                break;
            // Checks the flag here as well as relying on setEnabled, because the countdown and
            // updateCodeButton both maintain the flag.
            case R.id.code_btn:
                // 发送短信验证码
                if (codeButtonEnabled) {
                    sendSmsCode();
                }
                break;
            case R.id.btn_login_weixin:
                loginWeixin();
                break;
            case R.id.btn_login_qq:
                loginQq();
                break;
            case R.id.btn_login_sina:
                loginSina();
                break;
            case R.id.btn_login:
                submitLogin();
                break;
            case R.id.account_pwd_btn:
                // Records a tracking event with referrerPage and the new-login page path, then
                // hands the current state over before leaving.
                EventTracker.trackEvent(getActivity(), "", "", "", 0,"" , "", referrerPage, PageRoute.LOGIN_NEW.getPagePath(), "");
                registerNetworkReceiver();
                break;
            default:
        }
    }


    /**
     * Despite its name, it packs the agreement state into enabled and the phone text into title,
     * then passes them to presenter.shareContent with the sms and login tags. onHiddenChanged
     * reads this back through presenter.getShareInfo.
     */
    private void registerNetworkReceiver() {
        // 同步登录信息，账号登录 返回的时候使用
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.enabled = agreementView.getAgreed(); // 是否选中协议
        shareInfo.title = phoneEdit.getText().toString(); // 手机号码
        presenter.shareContent("login_sms_tag", "login_tag", shareInfo);
    }


    /**
     * Validates in order: slider result present if required, phone non-empty, phone length 11.
     * Each failure shows a toast and sends nothing. On success, it builds the SMS request with
     * messageSendType 0 (the voice path uses 1) and the current sessionId.
     */
    private void sendSmsCode() {
        if (sliderRequired && slideData == null) {
            ToastUtils.showToast(getContext(), "请通过滑块验证");
        } else {
            String phone = phoneInput.getPhone();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(getContext(), "请输入手机号码");
            } else if (phone.length() != 11) {
                ToastUtils.showToast(getContext(), "手机号码格式错误");
            } else {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("source", "android");
                jsonObject.addProperty("mobile", phoneInput.getPhone());
                jsonObject.addProperty("version", 2);
                jsonObject.addProperty("blackBox", FMAgent.onEvent(getContext()));
                jsonObject.addProperty("messageSendType", 0);
                jsonObject.addProperty("bizCaptchaTypeValue", 1104);
                jsonObject.addProperty("sessionId", sessionId);
                // slideData is known to be non-null here, because the first check returns early
                // when sliderRequired is true and slideData is null.
                if (sliderRequired) {
                    jsonObject.addProperty("sessionIdSlider", slideData.sessionid);
                    jsonObject.addProperty("", slideData.sig);
                    jsonObject.addProperty("scene", slideData.scene);
                    jsonObject.addProperty("token", slideData.nc_token);
                }
                // Loading stays visible until one of the captcha callbacks below calls
                // hideLoading.
                showLoading(false, "");
                captchaPresenter.showError(jsonObject.toString());
                onGlobeReached();
            }
        }
    }


    /**
     * Checks run in this order: agreement, then phone length of exactly 11, then a non-empty code.
     * Only the first failure is reported.
     */
    private void submitLogin() {
        if (!agreementView.getAgreed()) {
            ToastUtils.showHint(getContext(), "");
        } else if (phoneInput.getPhone().length() != 11) {
            ToastUtils.showToast(getContext(), "请输入正确的手机号");
        } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtils.showToast(getContext(), "");
        } else {
            EventTracker.trackEvent(getActivity(), "", "", "", 0, "", "", referrerPage, PageRoute.LOGIN_NEW.getPagePath(), "");
            requestLogin();
        }
    }


    /**
     * Builds loginRequestVo and wraps it as {"loginRequestVo": {...}} before passing the string to
     * smsLoginPresenter.loginWithSms.
     */
    private void requestLogin() {

        JsonObject loginRequestVo = new JsonObject();
        loginRequestVo.addProperty("client", "android");
        loginRequestVo.addProperty("verifyCode", codeEdit.getText().toString());
        loginRequestVo.addProperty("mobile", phoneInput.getPhone());
        loginRequestVo.addProperty("version", 2);
        // A missing sessionId is sent as an empty string rather than left out.
        if (!NavigationHelper.isEmptyString(sessionId)) {
            loginRequestVo.addProperty("sessionId", sessionId);
        } else {
            loginRequestVo.addProperty("sessionId", "");
        }


        // shopId is copied from the shared statistics parameters only when it is non-empty.
        String shopId = (String) StatisticsParams.getInstance().getParams().get("shopId");
        if (!TextUtils.isEmpty(shopId)) {
            loginRequestVo.addProperty("shopId", shopId);
        }
        String channel = ChannelUtils.getChannel(getContext());
        // 渠道Id
        loginRequestVo.addProperty("downFrom", channel);
        // 推广Id
        ChannelLoadingBean.DataBean.ChannelAct channelAct = LoadingConfigManager.getInstance().getChannelAct();
        // tagId is sent as text only when a channel activity exists with a non-zero tagId, for
        // example 25 becomes "25"; otherwise it is an empty string.
        boolean havePop = channelAct != null && channelAct.tagId != 0;
        String tagId = havePop ? "" + channelAct.tagId : "";
        loginRequestVo.addProperty("tagId", tagId);
        String deviceType = TextUtils.isEmpty(ScanResultHandler.deviceType) ? "" : ScanResultHandler.deviceType;
        loginRequestVo.addProperty("deviceType", deviceType);

        // parseInt throws on a null or non-numeric frShopId. The exception is logged and the value
        // is left out, and only values greater than zero are added.
        try {
            int res = Integer.parseInt(BiManager.getInstance().frShopId);
            if (res > 0) {
                loginRequestVo.addProperty("", res);
            }
        } catch (Exception e) {
            Log.e("", e.toString());
        }
        // The SourceDataHelper calls add more channel, tracking and share fields directly into
        // loginRequestVo before it is sent.
        SourceDataHelper.addFullChannelInfo(appContext, loginRequestVo); // 添加渠道信息
        SourceDataHelper.addChannelTrackInfo(AppInitializer.getInstance().getContext(), loginRequestVo);
        SourceDataHelper.addShareInfo(AppInitializer.getInstance().getContext(), loginRequestVo);

        showLoading(false, "");
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("loginRequestVo", loginRequestVo);
        smsLoginPresenter.loginWithSms(jsonObject.toString());
    }


    /**
     * The WeChat, Sina and QQ logins share one rule: with the agreement unchecked, each shows a
     * hint instead of calling presenter.shareTo.
     */
    private void loginWeixin() {
        if (agreementView.getAgreed()) {
            presenter.shareTo(SHARE_MEDIA.WEIXIN);
        } else {
            ToastUtils.showHint(getContext(), "");
        }
    }

    private void loginSina() {
        if (agreementView.getAgreed()) {
            presenter.shareTo(SHARE_MEDIA.SINA);
        } else {
            ToastUtils.showHint(getContext(), "");
        }
    }

    private void loginQq() {
        if (agreementView.getAgreed()) {
            presenter.shareTo(SHARE_MEDIA.QQ);
        } else {
            ToastUtils.showHint(getContext(), "");
        }
    }


    /**
     * When opened with the isFromShanYan flag, it closes the whole activity; otherwise it uses
     * normal back navigation.
     */
    private void back() {
        if (fromShanYan) {
            getActivity().finish();
        } else {
            getActivity().onBackPressed();
        }
    }


    /**
     * A showSlide result turns on sliderRequired and calls onRefresh, so the next code send
     * requires slideData. Any non-empty message is shown as a toast.
     */
    @Override
    public void onStateChanged(String msg, boolean showSlide) {
        hideLoading();
        if (showSlide) {
            // 展示滑块之后，调用滑块接口
            sliderRequired = true;
            onRefresh();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(getContext(), msg);
        }
    }

    /**
     * Updates sessionId only when the response carries a non-empty one, and shows its message if
     * present. It then starts the resend countdown whether or not the response had data.
     */
    @Override
    public void retryCaptcha(CaptchaBean data) {
        hideLoading();
        if (!NavigationHelper.isEmptyObject(data)) {
            if (!NavigationHelper.isEmptyObject(data.data) && !NavigationHelper.isEmptyString(data.data.data.sessionId)) {
                sessionId = data.data.data.sessionId;
            }
            if (!NavigationHelper.isEmptyObject(data.data) && !NavigationHelper.isEmptyString(data.data.message)) {
                ToastUtils.showToast(getContext(), data.data.message);
            }

        }
        // onSubscribe disables the button and stores the disposable, which makes updateCodeButton
        // skip. onNext writes each emitted value followed by ")". Completion or an error restores
        // the enabled color and state.
        CountdownTimer.countdown(60).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                countdownDisposable = d;
                codeButtonEnabled = false;
                codeButton.setTextColor(getResources().getColor(R.color.color_9));
                codeButton.setEnabled(false);
            }

            @Override
            public void onNext(Integer value) {
                codeButton.setText(value + ")");
            }

            @Override
            public void onComplete() {
                codeButtonEnabled = true;
                codeButton.setTextColor(getResources().getColor(R.color.color_2));
                codeButton.setText("");
                codeButton.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                codeButtonEnabled = true;
                codeButton.setTextColor(getResources().getColor(R.color.color_2));
                codeButton.setText("");
                codeButton.setEnabled(true);
            }
        });
    }

    /**
     * A response with data.data.data replaces sliderRequired with its showSliderCaptcha value;
     * otherwise the previous value is kept. When a slider is needed, it refreshes, marks a
     * callback as pending, and creates slideHandler once so handleSlideData can signal it.
     */
    @Override
    public void retryCaptchaWithKey(String key, CaptchaBean data) {
        hideLoading();
        if (data != null && data.data != null) {
            if (!TextUtils.isEmpty(data.data.message)) {
                ToastUtils.showToast(getContext(), data.data.message);
            }
            if (data.data.data != null) {
                sliderRequired = data.data.data.showSliderCaptcha;
            }
            if (sliderRequired) {
                // 展示滑块之后，调用滑块接口
                onRefresh();
                slideCallbackPending = true;
                if (slideHandler == null) {
                    slideHandler = new WebMessageHandler(this);
                }
            }
        }
        // A non-empty key is shown with showMessage after any toast for the response message.
        if (!TextUtils.isEmpty(key)) {
            ToastUtils.showMessage(getContext(), key);
        }
    }

    /**
     * Handles sessionId and message the same way as retryCaptcha. It then disables the voice
     * button, which starts the voice countdown instead of the SMS one.
     */
    @Override
    public void showCaptchaWithCode(CaptchaBean data, int key) {
        hideLoading();
        if (!NavigationHelper.isEmptyObject(data)) {
            if (!NavigationHelper.isEmptyObject(data.data) && !NavigationHelper.isEmptyString(data.data.data.sessionId)) {
                sessionId = data.data.data.sessionId;
            }
            if (!NavigationHelper.isEmptyObject(data.data) && !NavigationHelper.isEmptyString(data.data.message)) {
                ToastUtils.showToast(getContext(), data.data.message);
            }
        }
        voiceButton.setVoiceEnabled(false);
    }

    /**
     * Handles slider and message the same way as retryCaptchaWithKey, then re-enables the voice
     * button.
     */
    @Override
    public void showCaptchaWithKeyCode(String key, CaptchaBean data, int code) {
        hideLoading();
        if (data != null && data.data != null) {
            if (!TextUtils.isEmpty(data.data.message)) {
                ToastUtils.showToast(getContext(), data.data.message);
            }
            if (data.data.data != null) {
                sliderRequired = data.data.data.showSliderCaptcha;
            }
            if (sliderRequired) {
                // 展示滑块之后，调用滑块接口
                onRefresh();
                slideCallbackPending = true;
                if (slideHandler == null) {
                    slideHandler = new WebMessageHandler(this);
                }
            }
        }
        if (!TextUtils.isEmpty(key)) {
            ToastUtils.showMessage(getContext(), key);
        }
        voiceButton.setVoiceEnabled(true);
    }

    /**
     * Login is enabled only when both flags are true, for example an 11-character phone and at
     * least one code character.
     */
    private void updateLoginButton() {
        if (codeFilled && phoneValid) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Disposes both countdowns so that their callbacks stop updating views after the view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (voiceDisposable != null) {
            voiceDisposable.dispose();
        }
        if (slideHandler != null) {
            slideHandler.removeCallbacks(null);
        }
    }


    /**
     * Wraps the voice-code text view. Clicks go through the same checks as the SMS send, then a
     * confirmation dialog, then a voice request.
     */
    private class VoiceCodeButton implements View.OnClickListener {
        private TextView voiceText;
        private static final String voiceHint = "收不到验证码？使用免费语音获取";

        public VoiceCodeButton(TextView voiceText) {
            this.voiceText = voiceText;
            this.voiceText.setOnClickListener(this);
        }

        /**
         * Enabled: the text shows the hint, with characters at indices 9 to 14 in the link color.
         * Disabled: the text is blanked, and a countdown calls setVoiceEnabled(true) when it
         * completes or errors, and each call stores its disposable in voiceDisposable.
         */
        public void setVoiceEnabled(boolean enabled) {
            if (enabled) {
                voiceText.setEnabled(true);
                voiceText.setTextColor(attachedActivity.getResources().getColor(R.color.color_6));
                SpannableString hintText = new SpannableString(voiceHint);
                hintText.setSpan(new ForegroundColorSpan(attachedActivity.getResources().getColor(R.color.super_link)), 9, 15,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                voiceText.setText(hintText);
            } else {
                voiceText.setEnabled(false);
                voiceText.setText("");
                voiceText.setTextColor(attachedActivity.getResources().getColor(R.color.color_6));
                CountdownTimer.countdown(60).subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        voiceDisposable = d;
                    }

                    @Override
                    public void onNext(Integer value) {
                    }

                    @Override
                    public void onComplete() {
                        setVoiceEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setVoiceEnabled(true);
                    }
                });

            }
        }

        @Override
        public void onClick(View v) {
            // Repeats sendSmsCode's checks in the same order, so a voice call is offered only for
            // an 11-character phone and, when required, an existing slider result.
            if (sliderRequired && slideData == null) {
                ToastUtils.showToast(getContext(), "请通过滑块验证");
            } else {
                String phone = phoneInput.getPhone();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(getContext(), "请输入手机号码");
                } else if (phone.length() != 11) {
                    ToastUtils.showToast(getContext(), "手机号码格式错误");
                } else {
                    ConfirmDialogManager.getInstance().showCancelableConfirmDialog(getActivity(), "",
                            "我们将以电话的方式告知你验证码，请注意接听", "", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestVoiceCode();
                                }
                            }, null, false);
                }
            }
        }

        /**
         * Builds the same body as sendSmsCode but with messageSendType 1. It registers the
         * fragment as the captcha view, then calls showErrorWithCode with 1.
         */
        private void requestVoiceCode() {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("source", "android");
            jsonObject.addProperty("mobile", phoneInput.getPhone());
            jsonObject.addProperty("version", 2);
            jsonObject.addProperty("blackBox", FMAgent.onEvent(getContext()));
            jsonObject.addProperty("messageSendType", 1);
            jsonObject.addProperty("bizCaptchaTypeValue", 1104);
            jsonObject.addProperty("sessionId", sessionId);
            if (sliderRequired) {
                jsonObject.addProperty("sessionIdSlider", slideData.sessionid);
                jsonObject.addProperty("", slideData.sig);
                jsonObject.addProperty("scene", slideData.scene);
                jsonObject.addProperty("token", slideData.nc_token);
            }
            showLoading(false, "");
            captchaPresenter.setCaptchaView(SmsLoginFragment.this);
            captchaPresenter.showErrorWithCode(jsonObject.toString(), 1);
            onGlobeReached();
        }

    }


}
