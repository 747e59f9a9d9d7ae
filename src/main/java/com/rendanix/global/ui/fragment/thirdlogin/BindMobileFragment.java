/*
 * Drives a phone-binding screen shown after a third-party sign-in. The user types an 11-digit
 * mobile number and requests an SMS or voice code. When the server asks for it, the user also
 * passes a slider check shown in an embedded WebView, then submits the code to bind the number.
 * Text watchers keep the mobileValid and captchaValid flags current, and updateButtonStates turns
 * them into the enabled state of the next button and the request-code view. Presenter callbacks
 * store the sessionId and needSlider values from server responses, and later requests send them
 * back along with slider data that the page passes in through SlideJsBridge. Countdown
 * subscriptions block repeat code requests and are disposed in onDestroy.
 */
package com.rendanix.global.ui.fragment.thirdlogin;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbedex.android.shell.FMAgent;

import com.rendanix.global.R;
import com.rendanix.global.manager.contract.BindMobileCallback;
import com.rendanix.global.manager.contract.BindMobileContract;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.SlideDataBean;
import com.rendanix.global.manager.bean.usercenter.SmsCheckBean;
import com.rendanix.global.manager.bean.usercenter.UpdateBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.presenter.AccountPresenter;
import com.rendanix.global.manager.presenter.usercenter.BindMobilePresenter;
import com.rendanix.global.manager.ThirdLoginManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.ui.callback.FragmentCallback;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.MobileBindContainerActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.CountdownTimer;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.PhoneTextWatcher;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 第三方登录后绑定手机号
 */
public class BindMobileFragment extends ChangeBindMobileBaseFragment
        implements View.OnClickListener, BindMobileCallback.BindMobileResultCallback, BindMobileContract.CaptchaResultListener, BindMobileContract.BindCallback, Observer {

    /**
     * Result code set on the hosting activity when the bind response says the number is not new;
     * the response bean travels in the extras under BEAN_KEY.
     */
    public static final int RESULT_CODE_BIND = 201;
    public static final String BEAN_KEY = "ThirdBindMobileBean";
    private View rootView;
    private EditText mobileInput;
    private EditText captchaInput;
    private TextView nextButton;
    private AccountPresenter mobilePresenter;
    private BindMobilePresenter captchaPresenter;
    private PhoneTextWatcher mobileWatcher;

    /**
     * mobileValid is true when the raw phone text is exactly 11 characters, and captchaValid when
     * the code field holds more than 5 characters; updateButtonStates needs both before it enables
     * the next button.
     */
    private boolean mobileValid;
    private boolean captchaValid;
    private TextView requireCaptchaView;

    /**
     * Session id from the latest code response. Every later SMS, voice and bind request sends it
     * back, and the next button stops with a toast while it is empty.
     */
    private String sessionId;
    /**
     * Set from the showSliderCaptcha or showSilderCaptcha flags of server responses. While it is
     * true, SMS and voice requests are refused until slideData has arrived from the slider page.
     */
    private boolean needSlider = false;
    private Map<String, String> thirdLoginInfo;//第三方登录信息
    private WebView webView;
    private SlideDataBean slideData;
    /**
     * Cleared while the SMS countdown runs, so taps on the request-code view are ignored until the
     * countdown completes or errors.
     */
    private boolean canRequestCaptcha = true;
    private VoiceCodeHelper voiceCodeHelper;

    /**
     * Subscriptions of the SMS and voice countdowns, kept so onDestroy can dispose them and stop
     * UI updates after the fragment is gone.
     */
    private Disposable captchaTimer;
    private Disposable voiceTimer;
    private FragmentCallback callback;

    // 等待滑块数据后再发送消息
    private FragmentHandler slideHelper;
    /**
     * Set when an SMS or voice error asks for the slider. The JS bridge clears it on the first
     * slider result and then posts one message through slideHelper, so later results post nothing.
     */
    private boolean slideRequested;

    /**
     * Builds the fragment with an empty argument bundle; all state comes from ThirdLoginManager
     * and the views in initViews.
     */
    public static BindMobileFragment bindEmptyLayoutListeners() {
        Bundle args = new Bundle();
        BindMobileFragment fragment = new BindMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached and reused across onCreateView calls. It is detached from
        // any earlier parent first, because a view attached to another parent cannot be returned
        // and added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bind_mobile, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        super.initViews(v, savedInstanceState);

        // Registers this fragment as an Observer so update() receives app notifications; onDestroy
        // unregisters it.
        appEvents.register(BindMobileFragment.this);
        //微信登录时清除已有的授权
        UMShareAPI mShareAPI = UMShareAPI.get(getActivity());
        // The Umeng authorization is deleted only when the current share platform is WeChat, and
        // the null listener means the outcome is not observed.
        if (SHARE_MEDIA.WEIXIN.equals(ThirdLoginManager.getInstance().getSharePlatform())) {
            mShareAPI.deleteOauth(getActivity(), ThirdLoginManager.getInstance().getSharePlatform(), null);
        }


        thirdLoginInfo = ThirdLoginManager.getInstance().getThirdLoginInfo();

        mobileInput = (EditText) recycler.findView(R.id.et_mobile_number);
        captchaInput = (EditText) recycler.findView(R.id.et_captcha);
        nextButton = (TextView) recycler.findView(R.id.btn_next);
        requireCaptchaView = (TextView) recycler.findView(R.id.tv_require_captcha);
        recycler.setOnClickListener(R.id.tv_require_captcha, this);
        nextButton.setOnClickListener(this);
        // Starts disabled; only updateButtonStates enables it, once the phone and code fields both
        // pass their checks.
        nextButton.setEnabled(false);

        recycler.findView(R.id.iv_back).setOnClickListener(this);
        ImageView phoneCloseButton = (ImageView) recycler.findView(R.id.phone_close_btn);
        ImageView codeCloseButton = (ImageView) recycler.findView(R.id.code_close_btn);
        TextView voiceTextView = (TextView) recycler.findView(R.id.voice_text);
        voiceCodeHelper = new VoiceCodeHelper(voiceTextView);
        voiceCodeHelper.setVoiceEnabled(true);

        // The anonymous watcher calls the PhoneTextWatcher behaviour first and then checks
        // validity. It uses getRawText rather than the displayed text, which carries separators
        // under the 3-4-4 format.
        mobileWatcher = new PhoneTextWatcher(mobileInput) {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String phone = mobileWatcher.getRawText();
                // Exactly 11 raw characters count as valid. Both 10 and 12 fail, and any change to
                // the field re-runs updateButtonStates.
                mobileValid = phone.length() == 11;
                updateButtonStates();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (!TextUtils.isEmpty(s)) {
                    phoneCloseButton.setVisibility(View.VISIBLE);
                } else {
                    phoneCloseButton.setVisibility(View.GONE);
                }
            }
        };
        phoneCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileInput.setText("");
                mobileInput.setHint("请输入手机号码");
                phoneCloseButton.setVisibility(View.GONE);
            }
        });
        mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mobileInput.getText().length() != 0) {
                        phoneCloseButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneCloseButton.setVisibility(View.GONE);
                }
            }
        });
        // Groups input as 3, 4 and 4 with a space between groups and limit 11, so a full number
        // displays in three blocks.
        mobileWatcher.setFormat(new int[]{3, 4, 4}, 11).setSeparator(" ");

        // The captcha field uses the generic clear-button wiring. That helper also sets
        // captchaValid, so it fits only this code field.
        setupClearButton(captchaInput, codeCloseButton, "");

        // Despite its name, this configures the slider WebView and its JS bridge, and it must run
        // after the recycler can find view_stub.
        registerNetworkReceiver();
    }

    /**
     * Wires a clear button to an input. The button shows whenever the text is non-empty, hides
     * when the text empties or focus is lost, and reappears on focus if text remains. Each text
     * change also re-evaluates captchaValid and the button states.
     */
    private void setupClearButton(EditText input, ImageView clearButton, String hint) {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
                input.setHint(hint);
                clearButton.setVisibility(View.GONE);
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code longer than 5 characters counts as complete: "123456" sets captchaValid
                // to true and "12345" sets it to false.
                if (s.length() > 5) {
                    captchaValid = true;
                } else {
                    captchaValid = false;
                }
                updateButtonStates();
            }
        });

        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (input.getText().length() != 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Presenters are created only once, so a repeated initData keeps the existing instances
        // and any callbacks already set on them.
        if (mobilePresenter == null) {
            mobilePresenter = new AccountPresenter(this, lifecycleBinder);
        }
        if (captchaPresenter == null) {
            captchaPresenter = new BindMobilePresenter(null, this, lifecycleBinder);
        }
    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                showEmptyLayout();
                break;
            case R.id.tv_require_captcha:
                String value = mobileInput.getText().toString();
                // Checks the displayed text, which includes separators. Empty text gives a prompt,
                // 1 to 10 characters give the format error, and anything longer requests a code,
                // but only when no countdown is running.
                if (value.length() == 0) {  //没有输入手机号码
                    ToastUtils.show(activity, "请输入手机号码");
                } else if (value.length() > 0 && value.length() < 11) {  //输入号码有误
                    ToastUtils.show(activity, R.string.register_phone_error);
                } else {
                    if (canRequestCaptcha) {  //正确情况下发送短信验证码
                        requestCaptcha();
                    }
                }
                break;
            case R.id.btn_next:
                // Binding needs the sessionId returned by an earlier code request; without one the
                // tap stops at a toast.
                if (TextUtils.isEmpty(sessionId)) {
                    ToastUtils.show(activity, "");
                    return;
                } else {
                    // 校验验证码
                    verifyCaptcha();
                }
                break;
            default:
                break;

        }
    }


    /**
     * Handles a successful SMS request. It stores the sessionId and needSlider flag when the
     * response carries them, then starts a countdown of 60 that greys and locks the request view,
     * shows each value emitted, and restores the view when the countdown finishes or fails.
     */
    @Override
    public void showCaptcha(CaptchaBean bean) {
        hideLoading();
        if (!NavigationHelper.isEmptyObject(bean)) {
            if (!NavigationHelper.isEmptyObject(bean.data)) {
                if (!NavigationHelper.isEmptyObject(bean.data.data.sessionId)) {
                    sessionId = bean.data.data.sessionId;
                }
            }

            if (!NavigationHelper.isEmptyObject(bean.data)) {
                if (!NavigationHelper.isEmptyObject(bean.data.data)) {
                    needSlider = bean.data.data.showSliderCaptcha;
                }
            }
        }

        // onSubscribe runs before any value is emitted, so canRequestCaptcha is already false when
        // the first count appears.
        CountdownTimer.start(60).subscribe(new io.reactivex.Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                captchaTimer = disposable;
                canRequestCaptcha = false;
                requireCaptchaView.setTextColor(getResources().getColor(R.color.color_9));
            }

            @Override
            public void onNext(Integer integer) {
                requireCaptchaView.setText("" + integer + ")");
            }

            @Override
            public void onError(Throwable e) {
                canRequestCaptcha = true;
                requireCaptchaView.setTextColor(getResources().getColor(R.color.color_2));
                requireCaptchaView.setText("");
            }

            @Override
            public void onComplete() {
                canRequestCaptcha = true;
                requireCaptchaView.setTextColor(getResources().getColor(R.color.color_2));
                requireCaptchaView.setText("");
            }
        });
    }

    /**
     * After a successful voice request, this saves the session id, shows any server message, and
     * disables the voice link; setVoiceEnabled(false) starts its own countdown of 60 that
     * re-enables it.
     */
    @Override
    public void onVoiceCaptchaSuccess(CaptchaBean bean, int id) {
        hideLoading();
        if (!NavigationHelper.isEmptyObject(bean)) {
            if (!NavigationHelper.isEmptyObject(bean.data)) {
                if (!NavigationHelper.isEmptyObject(bean.data.data.sessionId)) {
                    sessionId = bean.data.data.sessionId;
                }
            }
            if (!NavigationHelper.isEmptyObject(bean.data)) {
                if (!NavigationHelper.isEmptyObject(bean.data.message)) {
                    ToastUtils.show(getContext(), bean.data.message);
                }
            }

        }
        voiceCodeHelper.setVoiceEnabled(false);
    }

    /**
     * On a voice failure this shows the server message and reads the slider flag. When the slider
     * is needed it opens the slider page, marks slideRequested and creates slideHelper once. The
     * voice link is re-enabled so the user can retry after the slider.
     */
    @Override
    public void onVoiceCaptchaError(String errorMessage, CaptchaBean bean, int id) {
        hideLoading();
        if (bean != null && bean.data != null) {
            if (!TextUtils.isEmpty(bean.data.message)) {
                ToastUtils.show(getContext(), bean.data.message);
            }
            if (bean.data.data != null) {
                needSlider = bean.data.data.showSliderCaptcha;
            }
            if (needSlider) {
                showSlideWebView();
                slideRequested = true;
                if (slideHelper == null) {
                    slideHelper = new FragmentHandler(this);
                }
            }
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showMessage(getContext(), errorMessage);
        }
        voiceCodeHelper.setVoiceEnabled(true);
    }

    /**
     * Same error handling as the voice path, without touching the voice link. The slider flag is
     * only updated when the response carries data.data, so an earlier true value survives a
     * response without it.
     */
    @Override
    public void showCaptchaError(String errorMessage, CaptchaBean bean) {
        hideLoading();
        if (bean != null && bean.data != null) {
            if (!TextUtils.isEmpty(bean.data.message)) {
                ToastUtils.show(getContext(), bean.data.message);
            }
            if (bean.data.data != null) {
                needSlider = bean.data.data.showSliderCaptcha;
            }
            if (needSlider) {
                showSlideWebView();
                slideRequested = true;
                if (slideHelper == null) {
                    slideHelper = new FragmentHandler(this);
                }
            }
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showMessage(getContext(), errorMessage);
        }
    }

    // 绑定手机结果回调 : 成功, 返回用户信息, 绑定成功
    @Override
    public void showBindMobile(ThirdBindMobileBean bean) {
        // The analytics event is sent before the null checks, so it is recorded even when the
        // response is empty.
        EventTracker.trackEvent(getActivity(), "", "", "", 0, "", "",
                pageLabel, PageRoute.PERSONAL_CENTER.getPagePath(), "");
        hideLoading();
        if (bean == null) {
            return;
        }
        if (bean.data == null) {
            return;
        }

        User user = new User();
        user.accessToken = bean.data.accessToken;
        user.memberId = bean.data.memberId;
        user.secret = bean.data.secret;
        user.memberLvId = "" + bean.data.memberLvId;

        // For a number that is not new, the bean goes back to the calling activity under
        // RESULT_CODE_BIND and this screen finishes. For a new number, MobileBindContainerActivity
        // opens with fragment_flag 2 and this screen stays open.
        if (!bean.data.isNewMobile) {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(BEAN_KEY, bean);
            intent.putExtras(bundle);
            activity.setResult(RESULT_CODE_BIND, intent);
            activity.finish();
        } else {
            Intent intent = new Intent(appContext, MobileBindContainerActivity.class);
            intent.putExtra("fragment_flag", 2);
            startActivity(intent);
        }

    }

    @Override
    public void showRequestError(String errorMessage) {
        hideLoading();
        ToastUtils.show(activity, errorMessage);
    }


    /**
     * 收到第三方登录通知时关闭页面
     */
    @Override
    public void update(Observable o, Object arg) {
        // The argument must be a KeyValuePair; the hosting activity finishes only on the
        // NOTIFY_THIRD_LOGIN key, and every other notification is ignored.
        KeyValuePair message = (KeyValuePair) arg;
        if (message.matches("NOTIFY_THIRD_LOGIN")) {
            activity.finish();
        }
    }

    @Override
    public void onSmsCheckSuccess(SmsCheckBean data) {

    }

    @Override
    public void onSmsCheckError(String errorMessage, SmsCheckBean data) {

    }

    @Override
    public void showUnbindWeChat() {

    }

    @Override
    public void showUnbindWeChatError(String errorMessage) {

    }

    /**
     * A successful bind is reported only through the callback set with setCallback2, so
     * setCallback2 must be called before a bind can succeed.
     */
    @Override
    public void onUpdateSuccess(UpdateBindMobileBean bean) {
        callback.onResult(null, null, null);
    }

    /**
     * Shows the error, then opens the slider if the server asks for it. Unlike the code-request
     * errors, this does not set slideRequested, so the bridge will not post a message when the
     * slider result arrives.
     */
    @Override
    public void onUpdateError(String errorMessage, UpdateBindMobileBean bean) {
        ToastUtils.show(getContext(), errorMessage);
        if (bean == null || bean.data == null) {
            return;
        }
        if (bean.data.showSilderCaptcha) {
            needSlider = true;
            showSlideWebView();
        }
    }

    /**
     * Unregisters the observer and disposes both countdowns before the superclass teardown, so no
     * callback updates views of a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (appEvents != null) {
            appEvents.unregister(this);
        }
        if (captchaTimer != null) {
            captchaTimer.dispose();
        }
        if (voiceTimer != null) {
            voiceTimer.dispose();
        }
        super.onDestroy();
    }

    /**
     * Used by the back button: hides the keyboard, then finishes the hosting activity.
     */
    public void showEmptyLayout() {
        KeyboardUtils.hideSoftInput(context);//隐藏键盘

        finishActivity();
    }

    private void finishActivity() {
        getActivity().finish();
    }


    /**
     * Refuses to send while a slider is required and no slider result exists. Otherwise it builds
     * the SMS request with business type 1105 and adds the four slider fields only when needSlider
     * is true. The result comes back through showCaptcha or showCaptchaError, and the slider page
     * is hidden once the request is sent.
     */
    private void requestCaptcha() {
        if (needSlider && slideData == null) {
            ToastUtils.show(getContext(), "请通过滑块验证");
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("source", "android");
        params.addProperty("mobile", mobileWatcher.getRawText());
        params.addProperty("version", 2);
        params.addProperty("blackBox", FMAgent.onEvent(getContext()));
        params.addProperty("bizCaptchaTypeValue", 1105);
        params.addProperty("sessionId", sessionId);

        if (needSlider) {
            params.addProperty("sessionIdSlider", slideData.sessionid);
            params.addProperty("", slideData.sig);
            params.addProperty("scene", slideData.scene);
            params.addProperty("token", slideData.nc_token);
        }
        showLoading(false, "");
        mobilePresenter.sendCaptcha(params.toString());//bizCaptchaTypeValue = 1105 绑定手机短信
        hideSlideWebView();
    }

    /**
     * Requires the agreement check from the base class. Slider fields are nested under their own
     * object whenever any slider result exists, whatever the current needSlider value. The result
     * comes back through onUpdateSuccess or onUpdateError.
     */
    private void verifyCaptcha() {
        if (!getAgreed()) {
            ToastUtils.showWarning(getContext(), "");
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("captchaCode", captchaInput.getText().toString());
        if (slideData != null) {
            JsonObject slideParams = new JsonObject();
            slideParams.addProperty("sessionId", slideData.sessionid);
            slideParams.addProperty("", slideData.sig);
            slideParams.addProperty("scene", slideData.scene);
            slideParams.addProperty("token", slideData.nc_token);
            params.add("captchaRequset", slideParams);
        }
        params.addProperty("memberId", UserManager2.getInstance().getMemberId());
        params.addProperty("mobile", mobileWatcher.getRawText());
        params.addProperty("sessionId", sessionId);
        params.addProperty("token", "");

        captchaPresenter.updateBindMobile(params.toString());
        KeyboardUtils.hideSoftInput(getContext());
    }

    /**
     * Builds the same four-field slider object that verifyCaptcha builds inline; slideData must be
     * non-null or the first field access throws.
     */
    private JsonObject buildSlideParams() {
        JsonObject param = new JsonObject();
        param.addProperty("sessionId", slideData.sessionid);
        param.addProperty("", slideData.sig);
        param.addProperty("scene", slideData.scene);
        param.addProperty("token", slideData.nc_token);
        return param;
    }

    /**
     * The next button needs both flags, while the request-code view depends on mobileValid alone.
     * For example, 11 phone digits with a 5-character code enable code requests but keep next
     * disabled.
     */
    private void updateButtonStates() {
        if (captchaValid && mobileValid) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        if (mobileValid) {
            requireCaptchaView.setEnabled(true);
            requireCaptchaView.setTextColor(getResources().getColor(R.color.color_2));
        } else {
            requireCaptchaView.setEnabled(false);
            requireCaptchaView.setTextColor(getResources().getColor(R.color.color_9));
        }

    }

    /**
     * Sets up the slider WebView with JavaScript, DOM storage, file access and a fixed user agent,
     * and registers SlideJsBridge under the name the page calls.
     */
    public void registerNetworkReceiver() {
        webView = ((WebView) recycler.findView(R.id.view_stub));
        WebViewClient webviewCilent = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Any SSL error cancels the load, so the slider page does not appear.
                handler.cancel();
            }
        };
        webView.setWebViewClient(webviewCilent);
        webView.setWebChromeClient(new WebChromeClient());
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings webSettings = webView.getSettings();
        // 支持DOM存储,启用HTML5 LocalStorage API
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // 支持多窗口
        webSettings.setSupportMultipleWindows(true);
        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        // 使用宽视口,设置可以访问文件
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        // 支持自动加载图片
        webSettings.setBlockNetworkImage(false);
        // 启用数据库
        webSettings.setDatabaseEnabled(true);
        // Database and app cache paths use private app directories created by getDir.
        webSettings.setDatabasePath(getContext().getDir("", Context.MODE_PRIVATE).getPath());
        // 启用缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE)
                .getPath());
        // The app cache limit is 1024 * 1024 * 5 = 5,242,880 bytes, which is 5 MB.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
        // 启用js代码
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");

        // LOAD_NO_CACHE makes each showSlideWebView call fetch a fresh page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Replaces the whole default user agent with a fixed string rather than adding to it.
        webSettings.setUserAgentString("androidGlobal");

        // Mixed-content modes exist only from API 21, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 设置排版适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 添加js监听,页面通过jsObjectWebView回传滑块数据
        webView.addJavascriptInterface(new SlideJsBridge(), "jsObjectWebView");
    }

    /**
     * Each call makes the view visible and reloads the slider page, resetting any earlier slider
     * state on the page; the null check covers calls before registerNetworkReceiver.
     */
    protected void showSlideWebView() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("https://m.mall.example/act-richang-alisdk.html");
        }
    }

    protected void hideSlideWebView() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the callback that onUpdateSuccess calls after a successful bind.
     */
    public void setCallback2(FragmentCallback callback) {
        this.callback = callback;
    }

    /**
     * Called by the page's JavaScript on the WebView's background thread, not the main thread.
     * Each call replaces slideData with the newly parsed result. Only when a slider was requested
     * by an error does it clear the flag and post one message through slideHelper.
     */
    public class SlideJsBridge {
        @JavascriptInterface
        public void getSlideData(String data) {
            Gson gson = new Gson();
            slideData = gson.fromJson(data, SlideDataBean.class);
            if (slideRequested) {
                slideRequested = false;
                if (slideHelper != null) {
                    slideHelper.obtainMessage().sendToTarget();
                }
            }
        }
    }

    /**
     * Manages the voice-code link. When enabled it shows a hint with part of the text coloured as
     * a link. When disabled it blanks the link and starts a countdown of 60 that turns it back on,
     * and clicks send a voice code request.
     */
    private class VoiceCodeHelper implements View.OnClickListener {

        private static final String VOICE_HINT = "收不到验证码？使用免费语音获取";
        private TextView voiceView;

        public VoiceCodeHelper(TextView voiceView) {
            this.voiceView = voiceView;
            this.voiceView.setOnClickListener(this);
        }

        public void setVoiceEnabled(boolean enabled) {
            if (enabled) {
                voiceView.setEnabled(true);
                voiceView.setTextColor(attachedActivity.getResources().getColor(R.color.color_6));
                SpannableString span = new SpannableString(VOICE_HINT);
                // Colours the characters from index 9 up to, but not including, index 15.
                // SPAN_EXCLUSIVE_INCLUSIVE also colours any text later inserted at the end of the
                // span.
                span.setSpan(new ForegroundColorSpan(attachedActivity.getResources()
                                .getColor(R.color.super_link)),
                        9, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                voiceView.setText(span);
            } else {
                voiceView.setEnabled(false);
                voiceView.setText("");
                voiceView.setTextColor(attachedActivity.getResources().getColor(R.color.color_6));
                // Keeps the disposable in voiceTimer so onDestroy can stop the countdown;
                // completion and error both restore the enabled link.
                CountdownTimer.start(60).subscribe(new io.reactivex.Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        voiceTimer = disposable;
                    }

                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        setVoiceEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        setVoiceEnabled(true);
                    }
                });
            }
        }

        /**
         * Checks run in order: a pending slider first, then an empty number, then a length other
         * than 11, all using the raw text, unlike the SMS path, which checks the displayed text.
         * The request matches the SMS one with messageSendType 1 added.
         */
        @Override
        public void onClick(View v) {
            // 语音验证码
            if (needSlider && slideData == null) {
                ToastUtils.show(BindMobileFragment.this.getContext(), "请通过滑块验证");
                return;
            }
            String mobile = mobileWatcher.getRawText();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.show(BindMobileFragment.this.getContext(), "请输入手机号码");
                return;
            }
            if (mobile.length() != 11) {
                ToastUtils.show(BindMobileFragment.this.getContext(), "手机号码格式错误");
                return;
            }
            JsonObject params = new JsonObject();
            params.addProperty("source", "android");
            params.addProperty("mobile", mobileWatcher.getRawText());
            params.addProperty("version", 2);
            params.addProperty("blackBox", FMAgent.onEvent(getContext()));
            params.addProperty("messageSendType", 1);
            params.addProperty("bizCaptchaTypeValue", 1105);
            params.addProperty("sessionId", sessionId);

            if (needSlider) {
                params.addProperty("sessionIdSlider", slideData.sessionid);
                params.addProperty("", slideData.sig);
                params.addProperty("scene", slideData.scene);
                params.addProperty("token", slideData.nc_token);
            }
            showLoading(false, "");
            // The voice callback is set on the presenter before each request, so success and
            // failure reach onVoiceCaptchaSuccess and onVoiceCaptchaError.
            captchaPresenter.setVoiceCaptchaCallback(BindMobileFragment.this);
            captchaPresenter.requestVoiceCaptcha(params.toString(), 1);
            hideSlideWebView();
        }
    }

}
