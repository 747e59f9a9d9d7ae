/*
 * Runs the step of changing a bound mobile number in which the user proves control of the current
 * number. It shows the masked number, requests an SMS or voice code through
 * BindMobilePresenterImpl, and submits the six-character code together with the session id that a
 * code response returned. When a response sets showSliderCaptcha, a WebView loads the slider page,
 * and that page's script hands its result to SlideJsBridge. The result is stored in slideData and
 * added to later code requests and to the submit payload. The presenter reports back through the
 * listener methods here, which clear the loading state, store sessionId and start two 60-step
 * countdowns, one gating the text request link and one the voice link.
 */
package com.rendanix.global.ui.fragment.bindmobile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.SlideDataBean;
import com.rendanix.global.manager.bean.usercenter.SmsCheckBean;
import com.rendanix.global.manager.bean.usercenter.UpdateBindMobileBean;
import com.rendanix.global.manager.contract.AccountCallbacks;
import com.rendanix.global.manager.c.usercenter.BindMobilePresenterImpl;
import com.rendanix.global.ui.activity.usercenter.MobileBindContainerActivity;
import com.rendanix.global.utils.CountdownTimer;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MobileCaptchaFragment extends AgreementFragment implements View.OnClickListener, AccountCallbacks.SmsCheckListener,
        AccountCallbacks.CaptchaRetryListener, AccountCallbacks.CaptchaIntListener {
    /**
     * Fifteen characters long; VoiceCodeButton colors indices 9 to 14, the last six, with the link
     * color.
     */
    private static final String VOICE_HINT_TEXT = "\u6536\u4e0d\u5230\u9a8c\u8bc1\u7801\uff1f\u4f7f\u7528\u514d\u8d39\u8bed\u97f3\u83b7\u53d6";
    /**
     * Loaded by registerNetworkReceiver; isSlidePageUrl also uses its host as the only host the
     * WebView may navigate to.
     */
    private static final String SLIDE_CAPTCHA_URL = "https://m.shop.example/act-captcha-app-alisdk.html";

    private View rootView;

    private TextView nextButton;
    private TextView requireCaptchaText;

    private EditText captchaInput;

    private BindMobilePresenterImpl presenter;

    private String mobile;

    /**
     * Set from showSliderCaptcha in code responses; while true, both code request paths refuse to
     * run until slideData holds a slider result.
     */
    private boolean showSlider = false;
    /**
     * False while the text code countdown runs, so taps on the request link are ignored until it
     * ends.
     */
    private boolean canRequestCaptcha = true;
    /**
     * Armed when the slider page is shown after a response, so only the first slider result
     * afterwards posts a message to slideHandler.
     */
    private boolean slideRequested;
    /**
     * True only while the input holds exactly six characters; this flag alone decides whether the
     * next button is enabled.
     */
    private boolean captchaComplete;

    /**
     * Subscriptions of the two countdowns, disposed in onDestroy so ticks stop touching views
     * after the fragment is destroyed.
     */
    private Disposable countdownDisposable;

    /**
     * Session id returned by a successful code request; submitting requires it and sends it back
     * with the typed code.
     */
    private String sessionId;
    /**
     * Slider result parsed from the page's JSON; stays null until the page has called the bridge.
     */
    private SlideDataBean slideData;

    private Disposable voiceDisposable;
    private WeakHandler slideHandler;
    private VoiceCodeButton voiceCodeButton;

    private WebView webView;

    public static MobileCaptchaFragment onRefresh() {

        Bundle args = new Bundle();

        MobileCaptchaFragment fragment = new MobileCaptchaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so typed text and WebView state survive a view
        // recreation; it is detached from any earlier parent first because a view can have only
        // one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_change_mobile_old, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);


        captchaInput = (EditText) recycler.findView(R.id.et_captcha);
        nextButton = (TextView) recycler.findView(R.id.btn_next);
        requireCaptchaText = (TextView) recycler.findView(R.id.tv_require_captcha);
        recycler.setOnClickListener(R.id.tv_require_captcha, this);


        nextButton.setOnClickListener(this);
        // Stays disabled until the input reaches exactly six characters.
        nextButton.setEnabled(false);

        recycler.findView(R.id.iv_back).setOnClickListener(this);

        ImageView textClose = (ImageView) recycler.findView(R.id.code_close_btn);
        bindClearButton(captchaInput, textClose, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");

        // Configures the slider WebView; registerNetworkReceiver later shows it and loads the
        // page.
        onGlobeReached();

        TextView voiceTextView = (TextView) recycler.findView(R.id.voice_text);
        voiceCodeButton = new VoiceCodeButton(voiceTextView);
        // Starts in the idle state, with the voice link enabled and its hint shown.
        voiceCodeButton.updateCountdown(true);

        // The number whose codes are requested and checked; only its masked form is shown on
        // screen.
        mobile = UserManager.getInstance().getInviteCode();
        String s = TextFormatUtils.maskPhoneNumber(mobile);

        recycler.setText(R.id.first_text, "\u5f53\u524d\u7ed1\u5b9a\u7684\u624b\u673a\u53f7\u7801\u4e3a\uff1a" + s);
    }

    /**
     * Wires a clear button to an input: the button is shown only while the input has focus and
     * text, and tapping it clears the text and restores the hint. Each edit recomputes
     * captchaComplete and the next button; five characters leave next disabled, a sixth enables
     * it, and a seventh disables it again.
     */
    private void bindClearButton(final EditText editText, final ImageView clearButton, final String hintText) {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                editText.setHint(hintText);
                clearButton.setVisibility(View.GONE);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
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
                if (s.length() == 6) {
                    captchaComplete = true;
                } else {
                    captchaComplete = false;
                }
                updateNextButton();
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus shows the button only if text remains; losing focus always hides
                // it.
                if (hasFocus) {
                    if (editText.getText().length() != 0) {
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
        // Created once; the fragment serves as both the code check listener and the captcha retry
        // listener.
        if (presenter == null) {
            presenter = new BindMobilePresenterImpl(this, this, lifecycleBinder);
        }
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_require_captcha:
                // Ignored while the 60-step countdown started in retryCaptcha is running.
                if (canRequestCaptcha) {
                    requestCaptcha();
                }
                break;
            case R.id.btn_next:
                // sessionId comes only from a code response, so tapping next before any request
                // shows a toast instead of submitting.
                if (TextUtils.isEmpty(sessionId)) {
                    ToastUtils.show(activity, "\u8bf7\u5148\u83b7\u53d6\u9a8c\u8bc1\u7801");
                    return;
                }
                submitCaptcha();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (voiceDisposable != null) {
            voiceDisposable.dispose();
        }

        super.onDestroy();
    }

    /**
     * 获取验证码
     */
    private void requestCaptcha() {
        // Requests a text code. If the slider is required and no result has arrived yet, it stops
        // here. Otherwise it sends the number, the current sessionId, device data from FMAgent
        // and, when the slider was required, the slider fields as one JSON string to
        // presenter.showError, then hides the slider view.
        if (showSlider && slideData == null) {
            ToastUtils.show(getContext(), "\u8bf7\u901a\u8fc7\u6ed1\u5757\u9a8c\u8bc1");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("source", "android");
        jsonObject.addProperty("version", 2);
        jsonObject.addProperty("blackBox", FMAgent.onEvent(getContext()));
        jsonObject.addProperty("bizCaptchaTypeValue", 1105);
        jsonObject.addProperty("mobile", mobile);
        // Null on the first request; later requests carry the id from the previous response.
        jsonObject.addProperty("sessionId", sessionId);

        // slideData is non-null here because the guard above returns when the slider is required
        // and no result has arrived.
        if (showSlider) {
            jsonObject.addProperty("sessionIdSlider", slideData.sessionid);
            jsonObject.addProperty("sig", slideData.sig);
            jsonObject.addProperty("scene", slideData.scene);
            jsonObject.addProperty("token", slideData.nc_token);
        }

        // Each listener method below calls hideLoading.
        showLoading(false, "");

        presenter.showError(jsonObject.toString());
        hideWebView();
    }

    /**
     * 提交验证码
     */
    private void submitCaptcha() {
        // Submits only after the agreement box is ticked. The JSON holds a captchaRequset object
        // with the slider fields whenever a slider result exists, plus a smsCaptchaRequest object
        // with the typed code, the number and sessionId, and is passed as a string to
        // presenter.showWarning.
        if (!isAgreed()) {
            ToastUtils.showHint(getContext(), "\u8bf7\u5148\u52fe\u9009\u534f\u8bae");
            return;
        }

        JsonObject object = new JsonObject();
        if (slideData != null) {
            JsonObject captchaRequset = new JsonObject();
            captchaRequset.addProperty("sessionId", slideData.sessionid);
            captchaRequset.addProperty("sig", slideData.sig);
            captchaRequset.addProperty("scene", slideData.scene);
            captchaRequset.addProperty("token", slideData.nc_token);
            object.add("captchaRequset", captchaRequset);
        }

        JsonObject smsCaptchaRequest = new JsonObject();
        smsCaptchaRequest.addProperty("captcha", captchaInput.getText().toString());
        smsCaptchaRequest.addProperty("phone", mobile);
        smsCaptchaRequest.addProperty("sessionId", sessionId);
        object.add("smsCaptchaRequest", smsCaptchaRequest);

        presenter.showWarning(object.toString());
    }


    @Override
    protected void onMessageReceived(Message message) {
    }


    /**
     * Mirrors captchaComplete onto the button's enabled state.
     */
    private void updateNextButton() {
        if (captchaComplete) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }


    /**
     * 手机号变化
     */
    @Override
    public void showBindMobileUpdate(UpdateBindMobileBean result) {
    }

    @Override
    public void showBindMobileUpdateWithKey(String key, UpdateBindMobileBean o) {
    }

    /**
     * 短信验证码
     */
    @Override
    public void showSmsCheck(SmsCheckBean result) {
        // A passed check moves on to MobileBindContainerActivity, carrying result.data.data as
        // flag_change_bind_token alongside fragment_flag 4.
        Intent intent = new Intent(appContext, MobileBindContainerActivity.class);
        intent.putExtra("fragment_flag", 4);
        intent.putExtra("flag_change_bind_token", result.data.data);
        startActivity(intent);
    }

    @Override
    public void showSmsCheckWithKey(String key, SmsCheckBean success) {
        // Shows the key as a toast, and shows the slider page when the response carries data with
        // requireCaptcha set.
        hideLoading();

        if (!NavigationHelper.isEmptyString(key)) {
            ToastUtils.show(getContext(), key + "");
        }
        if (success != null && success.data != null
                && success.data.data != null && success.data.requireCaptcha) {
            registerNetworkReceiver();
        }
    }

    @Override
    public void retryCaptcha(CaptchaBean result) {
        // Successful text code request: stores the new sessionId, shows any server message, then
        // starts a 60-step countdown that blocks new requests and greys the link until it ends.
        hideLoading();


        if (!NavigationHelper.isEmptyObject(result)) {
            if (!NavigationHelper.isEmptyObject(result.data)
                    && !NavigationHelper.isEmptyString(result.data.data.sessionId)) {
                sessionId = result.data.data.sessionId;
            }

            if (!NavigationHelper.isEmptyObject(result.data) && !NavigationHelper.isEmptyString(result.data.message)) {
                ToastUtils.show(getContext(), result.data.message);
            }
        }

        // Each tick writes the remaining count into the link; completion or error re-enables
        // requests and restores the link color and text.
        CountdownTimer.countdown(60)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                        canRequestCaptcha = false;

                        requireCaptchaText.setTextColor(getResources().getColor(R.color.color_9));
                    }

                    @Override
                    public void onNext(Object o) {
                        showCountdown((Integer) o);
                    }

                    public void showCountdown(Integer integer) {
                        requireCaptchaText.setText("\u91cd\u65b0\u83b7\u53d6(" + integer + ")");
                    }

                    @Override
                    public void onError(Throwable e) {
                        canRequestCaptcha = true;
                        requireCaptchaText.setTextColor(getResources().getColor(R.color.color_2));
                        requireCaptchaText.setText("\u91cd\u65b0\u83b7\u53d6");
                    }

                    @Override
                    public void onComplete() {
                        canRequestCaptcha = true;
                        requireCaptchaText.setTextColor(getResources().getColor(R.color.color_2));
                        requireCaptchaText.setText("\u91cd\u65b0\u83b7\u53d6");
                    }
                });
    }

    @Override
    public void retryCaptchaWithKey(String key, CaptchaBean o) {
        // Failed text code request. The response decides showSlider; if it is set, the slider page
        // is shown, slideRequested is armed and the bridge's handler is created once. Any key is
        // then shown as an error toast.
        hideLoading();

        if (o != null && o.data != null) {
            if (!TextUtils.isEmpty(o.data.message)) {
                ToastUtils.show(getContext(), o.data.message);
            }

            if (o.data.data != null) {
                // Overwritten only when data is present; otherwise an earlier true value carries
                // over.
                showSlider = o.data.data.showSliderCaptcha;
            }

            if (showSlider) {
                registerNetworkReceiver();
                slideRequested = true;
                if (slideHandler == null) {
                    slideHandler = new WeakHandler(this);
                }
            }
        }
        if (!TextUtils.isEmpty(key)) {
            ToastUtils.showError(getContext(), key);
        }
    }

    @Override
    public void showCaptchaWithCode(CaptchaBean result, int code) {
        // Successful voice code request: handles sessionId and the message the same way as
        // retryCaptcha, then switches the voice link to its calling state with its own countdown.
        hideLoading();

        if (!NavigationHelper.isEmptyObject(result)) {
            if (!NavigationHelper.isEmptyObject(result.data)
                    && !NavigationHelper.isEmptyString(result.data.data.sessionId)) {
                sessionId = result.data.data.sessionId;
            }

            if (!NavigationHelper.isEmptyObject(result.data) && !NavigationHelper.isEmptyString(result.data.message)) {
                ToastUtils.show(getContext(), result.data.message);
            }
        }

        voiceCodeButton.updateCountdown(false);
    }

    @Override
    public void showCaptchaWithKeyCode(String key, CaptchaBean success, int code) {
        // Failed voice request: handles the slider the same way as retryCaptchaWithKey and returns
        // the voice link to its idle state so the user can try again.
        hideLoading();

        if (success != null && success.data != null) {
            if (!TextUtils.isEmpty(success.data.message)) {
                ToastUtils.show(getContext(), success.data.message);
            }

            if (success.data.data != null) {
                showSlider = success.data.data.showSliderCaptcha;
            }

            if (showSlider) {
                registerNetworkReceiver();
                slideRequested = true;
                if (slideHandler == null) {
                    slideHandler = new WeakHandler(this);
                }
            }
        }

        if (!TextUtils.isEmpty(key)) {
            ToastUtils.showError(getContext(), key);
        }
        voiceCodeButton.updateCountdown(true);
    }


    /**
     * Exposed to the slider page as jsObjectWebView; the page passes its result to getSlideData as
     * JSON.
     */
    public class SlideJsBridge {
        @JavascriptInterface
        public void getSlideData(String json) {
            // JavaScript interface calls arrive on a WebView thread, not the main thread, so this
            // only stores the parsed result and hands off to slideHandler.
            Gson gson = new Gson();
            slideData = gson.fromJson(json, SlideDataBean.class);

            // Clearing the flag first means repeated results from the same page post only one
            // message.
            if (slideRequested) {
                slideRequested = false;
                if (slideHandler != null) {
                    slideHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }


    /**
     * Sets up the WebView. Only https links on the slider page's host are followed, SSL errors
     * cancel the load, JavaScript and DOM storage are on, the cache is bypassed and the user agent
     * is replaced outright. The bridge is attached last.
     */
    public void onGlobeReached() {
        webView = (WebView) recycler.findView(R.id.view_stub);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in every case stops the WebView from handling links itself;
                // matching links are loaded explicitly and all others are dropped.
                if (isSlidePageUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
                // cancel() aborts the load instead of continuing past the certificate error.
                sslerrorhandler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportMultipleWindows(true);

        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);

        webSettings.setDatabaseEnabled(true);
        String dir = getContext().getDir("db", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);

        webSettings.setAppCacheEnabled(true);
        String cacheDir = getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDir);

        // 1024 * 1024 * 5 = 5,242,880 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 5);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //默认的编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        //设置WebView的缓存模式，LOAD_NO_CACHE 不使用缓存，只从网络加载
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置webview加载页面的渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置 webview 的ua
        webSettings.setUserAgentString("androidGlobal");

        // setMixedContentMode exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               /*
                * 用于设置在 Android 5.0 以上的版本中 WebView
                * 是否允许加载Mixed Content (Both HTTP and HTTPS)。
                * 注： Android 5.0 以上默认不支持Mixed Content
                */
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The page's script must call this exact name, jsObjectWebView.
        webView.addJavascriptInterface(new SlideJsBridge(), "jsObjectWebView");
    }

    // 显示并加载滑块验证页面
    protected void registerNetworkReceiver() {
        // Does nothing if onGlobeReached has not yet found the WebView; each call reloads the page
        // from the start.
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(SLIDE_CAPTCHA_URL);
        }
    }

    private static boolean isSlidePageUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        String host = Uri.parse(SLIDE_CAPTCHA_URL).getHost();
        return "https".equalsIgnoreCase(target.getScheme()) && host != null && host.equalsIgnoreCase(target.getHost());
    }

    protected void hideWebView() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the voice link. In the idle state it shows VOICE_HINT_TEXT with its last six
     * characters in the link color. In the calling state it disables the link for a 60-step
     * countdown before returning to idle.
     */
    private class VoiceCodeButton implements View.OnClickListener {
        private TextView voiceTextView;

        public VoiceCodeButton(TextView textView) {
            voiceTextView = textView;
            voiceTextView.setOnClickListener(this);
        }

        public void updateCountdown(boolean isComplete) {
            if (isComplete) {
                voiceTextView.setEnabled(true);
                voiceTextView.setTextColor(attachedActivity.getResources().getColor(R.color.color_6));

                SpannableString spannableString = new SpannableString(VOICE_HINT_TEXT);
                // The span from 9 to 15 covers indices 9 to 14 of the 15-character hint;
                // EXCLUSIVE_INCLUSIVE lets text inserted at its end join the span.
                spannableString.setSpan(new ForegroundColorSpan(attachedActivity.getResources().getColor(R.color.super_link)), 9, 15,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                voiceTextView.setText(spannableString);
            } else {
                voiceTextView.setEnabled(false);
                voiceTextView.setText("\u7535\u8bdd\u62e8\u6253\u4e2d......\u8bf7\u6ce8\u610f\u63a5\u542c");
                voiceTextView.setTextColor(attachedActivity.getResources().getColor(R.color.color_6));

                CountdownTimer.countdown(60)
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Stored so onDestroy can stop this countdown.
                                voiceDisposable = d;
                            }

                            @Override
                            public void onNext(Object o) {
                                showCountdown((Integer) o);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Either way the countdown ends, the idle state is restored.
                                updateCountdown(true);
                            }

                            @Override
                            public void onComplete() {
                                updateCountdown(true);
                            }

                            public void showCountdown(Integer integer) {
                            }
                        });
            }
        }

        @Override
        public void onClick(View v) {
            // Requests a voice code with the same payload and slider guard as requestCaptcha. It
            // first registers this fragment as the captcha view, then sends the request through
            // showErrorWithCode with 1.
            if (showSlider && slideData == null) {
                ToastUtils.show(getContext(), "\u8bf7\u901a\u8fc7\u6ed1\u5757\u9a8c\u8bc1");
                return;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("source", "android");
            jsonObject.addProperty("version", 2);
            jsonObject.addProperty("blackBox", FMAgent.onEvent(getContext()));
            jsonObject.addProperty("bizCaptchaTypeValue", 1105);
            jsonObject.addProperty("mobile", mobile);
            jsonObject.addProperty("sessionId", sessionId);

            if (showSlider) {
                jsonObject.addProperty("sessionIdSlider", slideData.sessionid);
                jsonObject.addProperty("sig", slideData.sig);
                jsonObject.addProperty("scene", slideData.scene);
                jsonObject.addProperty("token", slideData.nc_token);
            }

            showLoading(false, "");

            presenter.setCaptchaView(MobileCaptchaFragment.this);
            presenter.showErrorWithCode(jsonObject.toString(), 1);
            hideWebView();
        }
    }
}
