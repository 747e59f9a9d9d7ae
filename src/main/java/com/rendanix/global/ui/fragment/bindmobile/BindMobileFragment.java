/*
 * Lets a user who signed in through a third-party platform bind a mobile number: they enter an
 * 11-digit number, get an SMS or voice code, tick the agreement and submit. Text watchers set
 * mobileValid and codeFilled, and updateButtonStates turns them into enabled buttons. SMS
 * responses arrive in showCaptcha and showCaptchaError, voice responses in showCaptchaWithCode and
 * showCaptchaWithKeyCode; these store sessionId, start 60-step countdowns and may ask for a slider
 * check shown in a WebView. The slider page hands its result to SlideJsBridge as slideData, which
 * later requests and the submit include. showBindMobile ends the flow by opening the next screen
 * or returning the result to the calling activity.
 */
package com.rendanix.global.ui.fragment.bindmobile;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.rendanix.global.manager.ShareManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.SlideDataBean;
import com.rendanix.global.manager.bean.usercenter.SmsCheckBean;
import com.rendanix.global.manager.bean.usercenter.UpdateBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.contract.AccountCallbacks;
import com.rendanix.global.manager.contract.BindMobileCallback;
import com.rendanix.global.manager.presenter.AccountPresenter;
import com.rendanix.global.manager.c.usercenter.BindMobilePresenterImpl;
import com.rendanix.global.ui.iview.ShareView;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.MobileBindContainerActivity;
import com.rendanix.global.utils.CountdownTimer;
import com.rendanix.global.utils.NavigationHelper;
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
 * 绑定手机号
 */

public class BindMobileFragment extends AgreementFragment implements View.OnClickListener, BindMobileCallback.BindMobileResultCallback, AccountCallbacks.SmsCheckListener, AccountCallbacks.CaptchaIntListener, Observer {

    /**
     * Result code set on the host activity when the number binds to an existing account; the
     * response bean goes with it under BEAN_EXTRA_KEY.
     */
    public static final int RESULT_BIND_OK = 201;
    public static final String BEAN_EXTRA_KEY = "ThirdBindMobileBean";
    private EditText mobileInput;
    private EditText captchaInput;
    /**
     * True only while the watcher's phone number is exactly 11 characters long.
     */
    private boolean mobileValid;
    /**
     * True while the code field holds more than five characters.
     */
    private boolean codeFilled;
    private AccountPresenter thirdBindPresenter;
    /**
     * Session id from the latest code response; submitting needs it, so a code must be requested
     * first, and every later request sends it back.
     */
    private String sessionId;
    private TextView nextButton;
    /**
     * Set from server responses that ask for a slider check; while true, code requests add the
     * slideData fields.
     */
    private boolean showSlider = false;
    private Map<String, String> thirdLoginParams;
    private TextView requireCaptchaView;
    /**
     * Cleared while the 60-step SMS countdown runs, so taps on the request view are ignored until
     * it ends or fails.
     */
    private boolean canRequestCaptcha = true;
    private Disposable countdownDisposable;
    private BindMobilePresenterImpl smsPresenter;
    private PhoneTextWatcher mobileFormatter;
    private VoiceCodeButton voiceButton;
    private Disposable voiceCountdownDisposable;
    private ShareView bindCallback;
    private WebView webView;
    /**
     * Filled by SlideJsBridge from the slider page; null until the page has reported a result.
     */
    private SlideDataBean slideData;
    private WeakHandler slideHandler;
    /**
     * Set when a failed request shows the slider, so the bridge knows to post a message once
     * slider data arrives.
     */
    private boolean slideShowPending;
    /**
     * Kept across onCreateView calls so the same inflated view, with its entered text, is returned
     * each time.
     */
    private View rootView;

    public static BindMobileFragment onRefresh() {
        Bundle args = new Bundle();
        BindMobileFragment bindMobileFragment = new BindMobileFragment();
        bindMobileFragment.setArguments(args);
        return bindMobileFragment;
    }

    @Override
    protected void onMessageReceived(Message message) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bind_mobile, container, false);
        }
        // A cached view may still be attached to the previous container; it is detached first
        // because Android will not add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Runs first so the agreement toggle and icon are wired before this screen's own views.
        super.initViews(view, savedInstanceState);
        // Registers for app events; update closes the screen on a third-party login notice, and
        // onDestroy removes the registration.
        appEvents.addObserver(this);

        UMShareAPI umShareAPI = UMShareAPI.get(getActivity());
        // When the pending third-party platform is WeChat, its Umeng authorization is deleted; the
        // platform's login parameters are then read from ShareManager.
        if (SHARE_MEDIA.WEIXIN.equals(ShareManager.getInstance().getPlatform())) {
            umShareAPI.deleteOauth(getActivity(), ShareManager.getInstance().getPlatform(), null);
        }
        thirdLoginParams = ShareManager.getInstance().getParams();

        mobileInput = (EditText) recycler.findViewById(R.id.et_mobile_number);
        captchaInput = (EditText) recycler.findViewById(R.id.et_captcha);
        nextButton = (TextView) recycler.findViewById(R.id.btn_next);
        requireCaptchaView = (TextView) recycler.findViewById(R.id.tv_require_captcha);
        recycler.setOnClickListener(R.id.tv_require_captcha, this);

        nextButton.setOnClickListener(this);
        // Stays disabled until updateButtonStates sees both a valid number and a filled code.
        nextButton.setEnabled(false);
        recycler.findViewById(R.id.iv_back).setOnClickListener(this);

        final ImageView phoneCloseBtn = (ImageView) recycler.findViewById(R.id.phone_close_btn);
        ImageView codeCloseBtn = (ImageView) recycler.findViewById(R.id.code_close_btn);
        voiceButton = new VoiceCodeButton((TextView) recycler.findViewById(R.id.voice_text));
        // Starts in the ready state, showing the clickable voice-code hint.
        voiceButton.updateState(true);

        mobileFormatter = new PhoneTextWatcher(mobileInput) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Validity is judged on getPhoneNumber's result, not the raw field text, and needs
                // exactly 11 characters.
                String formatted = mobileFormatter.getPhoneNumber();
                mobileValid = formatted.length() == 11;
                updateButtonStates();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The clear button shows whenever the field has text.
                if (!TextUtils.isEmpty(s)) {
                    phoneCloseBtn.setVisibility(View.VISIBLE);
                } else {
                    phoneCloseBtn.setVisibility(View.GONE);
                }
            }
        };
        phoneCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher above, which also clears mobileValid and
                // refreshes the buttons.
                mobileInput.setText("");
                mobileInput.setHint("请输入手机号码");
                phoneCloseBtn.setVisibility(View.GONE);
            }
        });
        mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The clear button stays visible only while the field has both focus and text.
                if (hasFocus) {
                    if (mobileInput.getText().length() != 0) {
                        phoneCloseBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneCloseBtn.setVisibility(View.GONE);
                }

            }
        });
        // Groups the number as 3, 4 and 4 digits separated by spaces, 11 digits in all.
        mobileFormatter.setFormat(new int[]{3, 4, 4}, 11).setSeparator(" ");
        // The code field gets the same clear-button behaviour as the phone field, plus the
        // codeFilled check.
        setupClearButton(captchaInput, codeCloseBtn, "");
        // Sets up the slider WebView now so it is ready whenever a response asks for the slider.
        registerNetworkReceiver();
    }


    /**
     * Ties a clear button to an input: the button shows while the field is focused and has text, a
     * tap empties the field and restores the hint, and every change recomputes codeFilled and the
     * button states. Because it writes codeFilled, calling it for another field would change the
     * code check.
     */
    private void setupClearButton(final EditText input, final ImageView clearButton, final String hint) {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input.setText("");
                input.setHint(hint);
                clearButton.setVisibility(View.GONE);
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // More than five characters counts as filled, so a 6-character code enables Next
                // and a 5-character one does not.
                if (editable.length() > 5) {
                    codeFilled = true;
                } else {
                    codeFilled = false;
                }
                updateButtonStates();

            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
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
        // Each presenter is created only once; later calls keep the existing instances and their
        // bindings.
        if (thirdBindPresenter == null) {
            thirdBindPresenter = new AccountPresenter(this, lifecycleBinder);
        }
        if (smsPresenter == null) {
            smsPresenter = new BindMobilePresenterImpl(null, this, lifecycleBinder);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_require_captcha:
                // Checks the raw field text: empty asks for a number, 1 to 10 characters shows the
                // format error, and anything longer requests a code unless a countdown is running.
                String mobileStr = mobileInput.getText().toString();
                if (mobileStr.length() == 0) {
                    ToastUtils.show(activity, "请输入手机号码");
                } else if (mobileStr.length() > 0 && mobileStr.length() < 11) {
                    ToastUtils.show(activity, R.string.register_phone_error);
                } else {
                    if (canRequestCaptcha) {
                        requestCaptcha();
                    }
                }
                break;

            case R.id.btn_next:
                // Submitting needs the sessionId from a prior code response; without it only a
                // toast is shown.
                if (!TextUtils.isEmpty(sessionId)) {
                    submitCaptcha();
                } else {
                    ToastUtils.show(activity, "");
                }
                break;

            case R.id.iv_back:
                onGlobeReached();
                break;

        }
    }

    @Override
    public void showCaptcha(CaptchaBean bean) {
        hideLoading();
        // Session id and slider flag are copied only when the response carries them, so an empty
        // response keeps the earlier values; the countdown starts in every case.
        if (!NavigationHelper.isEmptyObject(bean)) {
            if (!NavigationHelper.isEmptyObject(bean.data)) {
                if (!NavigationHelper.isEmptyString(bean.data.data.sessionId))
                    sessionId = bean.data.data.sessionId;
            }

            if (!NavigationHelper.isEmptyObject(bean.data)) {
                if (!NavigationHelper.isEmptyObject(bean.data.data))
                    showSlider = bean.data.data.showSliderCaptcha;
            }
        }
        // Starts a 60-step countdown: onSubscribe locks requests and greys the view, each value is
        // shown on it, and completion or error unlocks it and clears its text.
        CountdownTimer.countdown(60).subscribe(new io.reactivex.Observer<Integer>() {
            private void showCountdown(Integer integer) {
                requireCaptchaView.setText(integer + ")");
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so onDestroy can stop the countdown before it touches a destroyed view.
                countdownDisposable = disposable;
                canRequestCaptcha = false;
                requireCaptchaView.setTextColor(getResources().getColor(R.color.color_9));
            }

            @Override
            public void onNext(Integer integer) {
                showCountdown(integer);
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

    @Override
    public void showCaptchaError(String message, CaptchaBean bean) {
        hideLoading();
        if (bean != null && bean.data != null) {
            if (!TextUtils.isEmpty(bean.data.message)) {
                ToastUtils.show(getContext(), bean.data.message);
            }
            if (bean.data.data != null) {
                showSlider = bean.data.data.showSliderCaptcha;
            }
            if (showSlider) {
                showSliderCaptcha();
                slideShowPending = true;
                if (slideHandler == null) {
                    slideHandler = new WeakHandler(this);
                }
            }
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getContext(), message);
        }
    }

    @Override
    public void showBindMobile(final ThirdBindMobileBean bean) {
        EventTracker.trackEvent(getActivity(), "", "", "", 0, "", "", referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), "");
        hideLoading();
        // A null response or null data ends here, after the loading indicator has been hidden.
        if (bean == null) {
            return;
        }
        if (bean.data == null) {
            return;
        }

        User u = new User();
        u.accessToken = bean.data.accessToken;
        u.memberId = bean.data.memberId;
        u.secret = bean.data.secret;
        u.memberLvId = bean.data.memberLvId + "";

        // A new number moves on to MobileBindContainerActivity with fragment_flag 2; otherwise the
        // bean goes back to the caller with RESULT_BIND_OK and this activity finishes.
        if (bean.data.isNewMobile) {
            Intent intent = new Intent(appContext, MobileBindContainerActivity.class);
            intent.putExtra("fragment_flag", 2);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(BEAN_EXTRA_KEY, bean);
            intent.putExtras(bundle);
            activity.setResult(RESULT_BIND_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void showRequestError(String message) {
        hideLoading();
        ToastUtils.show(activity, message);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Each app event is cast to KeyValuePair; only NOTIFY_THIRD_LOGIN closes the screen.
        KeyValuePair msg = (KeyValuePair) arg;
        if (msg.isEvent("NOTIFY_THIRD_LOGIN")) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and disposes both countdowns before the base teardown, so no later tick
        // writes to this fragment's views.
        if (appEvents != null) {
            appEvents.removeObserver(this);
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (voiceCountdownDisposable != null) {
            voiceCountdownDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * Back button: hides the keyboard, then finishes the host activity.
     */
    public void onGlobeReached() {
        KeyboardUtils.hideKeyboard(context);
        finishActivity();
    }

    private void finishActivity() {
        getActivity().finish();
    }


    /**
     * Builds the SMS code request with the stored sessionId; while showSlider is set it also reads
     * slideData, which the slider page must have supplied. The slider view is hidden as soon as
     * the request is sent.
     */
    private void requestCaptcha() {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("source", "android");
        requestBody.addProperty("mobile", mobileFormatter.getPhoneNumber());
        requestBody.addProperty("version", 2);
        requestBody.addProperty("blackBox", FMAgent.onEvent(getContext()));
        requestBody.addProperty("bizCaptchaTypeValue", 1105);
        requestBody.addProperty("sessionId", sessionId);
        if (showSlider) {
            requestBody.addProperty("sessionIdSlider", slideData.sessionid);
            requestBody.addProperty("", slideData.sig);
            requestBody.addProperty("scene", slideData.scene);
            requestBody.addProperty("token", slideData.nc_token);
        }
        showLoading(false, "");
        thirdBindPresenter.sendCaptcha(requestBody.toString());
        hideSliderCaptcha();
    }

    private void submitCaptcha() {
        // Submitting is blocked until the agreement is ticked.
        if (!isAgreed()) {
            ToastUtils.showHint(getContext(), "");
            return;
        }
        JsonObject param = new JsonObject();
        param.addProperty("captchaCode", captchaInput.getText().toString());
        // Slider fields are nested under their own object, and only after the page has reported a
        // result.
        if (slideData != null) {
            JsonObject object = new JsonObject();
            object.addProperty("sessionId", slideData.sessionid);
            object.addProperty("", slideData.sig);
            object.addProperty("scene", slideData.scene);
            object.addProperty("token", slideData.nc_token);
            param.add("captchaRequset", object);
        }
        param.addProperty("memberId", UserManager.getInstance().getMemberId());
        param.addProperty("mobile", mobileFormatter.getPhoneNumber());
        param.addProperty("sessionId", sessionId);
        param.addProperty("token", "");

        // The request carries the typed code, the member id, the number and the session id, and
        // goes through smsPresenter.
        smsPresenter.showWarning(param.toString());
        KeyboardUtils.hideKeyboard(getContext());
    }

    private JsonObject buildSlideParams() {
        JsonObject object = new JsonObject();
        object.addProperty("sessionId", slideData.sessionid);
        object.addProperty("", slideData.sig);
        object.addProperty("scene", slideData.scene);
        object.addProperty("token", slideData.nc_token);
        return object;
    }

    private void updateButtonStates() {
        // Next needs both flags; the request view follows mobileValid alone, drawn in color_2 when
        // enabled and color_9 when not.
        if (codeFilled && mobileValid) {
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
     * Configures the slider WebView: links stay inside it, pages with certificate errors are
     * cancelled, JavaScript is on, and SlideJsBridge is exposed as jsObjectWebView so the page can
     * pass back its result.
     */
    public void registerNetworkReceiver() {
        webView = (WebView) recycler.findViewById(R.id.view_stub);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading the page instead of continuing past the certificate
                // error.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(getContext().getDir("", Context.MODE_PRIVATE).getPath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(this.getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // Cache limit in bytes: 5242880 is 5 × 1024 × 1024.
        webSettings.setAppCacheMaxSize(5242880L);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUserAgentString("androidGlobal");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.addJavascriptInterface(new SlideJsBridge(), "jsObjectWebView");
    }

    /**
     * Shows the WebView and loads the slider page; the page's result arrives through
     * SlideJsBridge.getSlideData.
     */
    protected void showSliderCaptcha() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("https://m.shop.example/act-richang-app-alisdk.html");
        }
    }


    /**
     * Called after each code request so the slider does not stay on screen.
     */
    protected void hideSliderCaptcha() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    public void setBindCallback(ShareView bindCallback) {
        this.bindCallback = bindCallback;
    }

    @Override
    public void showSmsCheck(SmsCheckBean smsCheckBean) {

    }

    @Override
    public void showSmsCheckWithKey(String key, SmsCheckBean data) {

    }

    @Override
    public void showBindMobileUpdate(UpdateBindMobileBean data) {
        // A successful update notifies the callback passed to setBindCallback, which must be set
        // before this response arrives.
        bindCallback.shareContent(null, null, null);
    }

    @Override
    public void showBindMobileUpdateWithKey(String key, UpdateBindMobileBean data) {
        ToastUtils.show(getContext(), key);
        // A server request for a slider makes later code requests include the slideData fields.
        if (data != null && data.data != null && data.data.showSilderCaptcha) {
            showSlider = true;
            showSliderCaptcha();
        }

    }

    @Override
    public void showUnbindWeChat() {

    }

    @Override
    public void showUnbindWeChatError(String error) {
    }

    @Override
    public void showCaptchaWithCode(CaptchaBean data, int code) {
        hideLoading();
        if (!NavigationHelper.isEmptyObject(data)) {
            if (!NavigationHelper.isEmptyObject(data.data)) {
                if (!NavigationHelper.isEmptyString(data.data.data.sessionId))
                    sessionId = data.data.data.sessionId;
            }
            if (!NavigationHelper.isEmptyObject(data.data)) {
                if (!NavigationHelper.isEmptyString(data.data.message))
                    ToastUtils.show(getContext(), data.data.message);
            }
        }
        voiceButton.updateState(false);
    }

    @Override
    public void showCaptchaWithKeyCode(String key, CaptchaBean data, int code) {
        hideLoading();
        if (data != null && data.data != null) {
            if (!TextUtils.isEmpty(data.data.message)) {
                ToastUtils.show(getContext(), data.data.message);
            }
            if (data.data.data != null) {
                showSlider = data.data.data.showSliderCaptcha;
            }
            if (showSlider) {
                showSliderCaptcha();
                slideShowPending = true;
                if (slideHandler == null) {
                    slideHandler = new WeakHandler(this);
                }
            }
        }
        if (!TextUtils.isEmpty(key)) {
            ToastUtils.showToast(getContext(), key);
        }
        voiceButton.updateState(true);
    }

    /**
     * Drives the voice-code link: updateState switches between a clickable hint and a disabled
     * 60-step wait, and a tap sends a voice code request.
     */
    private class VoiceCodeButton implements View.OnClickListener {
        private TextView voiceView;
        private static final String VOICE_HINT = "收不到验证码？使用免费语音获取";

        public VoiceCodeButton(TextView voiceText) {
            voiceView = voiceText;
            voiceView.setOnClickListener(this);
        }

        public void updateState(boolean enabled) {
            if (enabled) {
                voiceView.setEnabled(true);
                voiceView.setTextColor(attachedActivity.getResources().getColor(R.color.color_6));
                SpannableString voiceSs = new SpannableString(VOICE_HINT);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(attachedActivity.getResources().getColor(R.color.super_link));
                // Colours characters 9 to 14 of the 15-character hint, the six characters 免费语音获取,
                // in the link colour.
                voiceSs.setSpan(colorSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                voiceView.setText(voiceSs);
            } else {
                voiceView.setEnabled(false);
                voiceView.setText("");
                voiceView.setTextColor(attachedActivity.getResources().getColor(R.color.color_6));
                // When the countdown completes or fails the link is restored; the disposable is
                // kept so onDestroy can stop it.
                CountdownTimer.countdown(60).subscribe(new io.reactivex.Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        voiceCountdownDisposable = disposable;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        showCountdown(integer);
                    }

                    public void showCountdown(Integer voice) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        updateState(true);
                    }

                    @Override
                    public void onComplete() {
                        updateState(true);
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            // Refuses to send while a slider is required but not yet passed, then checks that the
            // number is present and 11 characters long.
            if (showSlider && slideData == null) {
                ToastUtils.show(getContext(), "请通过滑块验证");
                return;
            }
            String phoneNumber = mobileFormatter.getPhoneNumber();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.show(getContext(), "请输入手机号码");
                return;
            }
            if (phoneNumber.length() != 11) {
                ToastUtils.show(getContext(), "手机号码格式错误");
                return;
            }
            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("source", "android");
            requestBody.addProperty("mobile", mobileFormatter.getPhoneNumber());
            requestBody.addProperty("version", 2);
            requestBody.addProperty("blackBox", FMAgent.onEvent(getContext()));
            // Differs from the SMS request in requestCaptcha by messageSendType and by going
            // through smsPresenter.
            requestBody.addProperty("messageSendType", 1);
            requestBody.addProperty("bizCaptchaTypeValue", 1105);
            requestBody.addProperty("sessionId", sessionId);
            if (showSlider) {
                requestBody.addProperty("sessionIdSlider", slideData.sessionid);
                requestBody.addProperty("", slideData.sig);
                requestBody.addProperty("scene", slideData.scene);
                requestBody.addProperty("token", slideData.nc_token);
            }
            showLoading(false, "");
            // Registers this fragment as the presenter's captcha view before the request is sent.
            smsPresenter.setCaptchaView(BindMobileFragment.this);
            smsPresenter.showErrorWithCode(requestBody.toString(), 1);
            hideSliderCaptcha();
        }
    }

    public class SlideJsBridge {
        @JavascriptInterface
        public void getSlideData(String slideJson) {
            Gson gson = new Gson();
            // Replaces slideData with the parsed result, so the next request or submit uses the
            // latest slider pass.
            slideData = gson.fromJson(slideJson, SlideDataBean.class);
            // Happens only after a failed request showed the slider; clearing the flag means one
            // pass posts one message, which WeakHandler delivers to onMessageReceived on the
            // thread that created the handler.
            if (slideShowPending) {
                slideShowPending = false;
                if (slideHandler != null) {
                    slideHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }
}
