/*
 * Drives the screen that rebinds the account to a new mobile number: the user types an
 * 11-character number, asks for an SMS or voice code, types the 6-character code and submits it
 * with the token passed to newInstance. Each request is built as a JSON string and handed to
 * BindMobilePresenter, which reports back through the callback methods here. The send callbacks
 * store the returned sessionId, which submitting requires. When a send, voice or update error asks
 * for a slider check, a WebView page is shown, and its JavaScript bridge stores the result in
 * slideData, which later requests add to their JSON. Countdown subscriptions lock the code
 * controls for a while after each send and are disposed in onDestroy.
 */
package com.rendanix.global.ui.fragment.thirdlogin;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.contract.BindMobileContract;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.SlideDataBean;
import com.rendanix.global.manager.bean.usercenter.SmsCheckBean;
import com.rendanix.global.manager.bean.usercenter.UpdateBindMobileBean;
import com.rendanix.global.manager.presenter.user.BindMobilePresenter;
import com.rendanix.global.ui.callback.FragmentCallback;
import com.rendanix.global.utils.CountdownTimer;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.dialog.ConfirmDialog;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.PhoneTextWatcher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Implements the presenter's callback contracts itself and is passed as both callbacks in
 * initData, so the presenter's replies arrive on the methods of this class.
 */
public class ChangeBindMobileNewFragment extends ChangeBindMobileBaseFragment implements View.OnClickListener,
        BindMobileContract.CaptchaCallback, BindMobileContract.CaptchaResultListener, BindMobileContract.BindCallback {

    public static final int REQUEST_CODE = 0xC9;
    public static final String THIRD_BIND_MOBILE_BEAN_KEY = "ThirdBindMobileBean";
    private EditText mobileInput, captchaInput;
    private TextView nextButton, requestCaptchaView;
    /**
     * Read from the fragment arguments and sent unchanged with the verify request in
     * submitCaptcha.
     */
    private String token;
    /**
     * Set by the mobile and captcha text watchers; updateNextButton enables Next only when both
     * are true.
     */
    private boolean captchaFilled, mobileValid;

    private PhoneTextWatcher mobileWatcher;

    /**
     * Gate for the request-code link: false while a send countdown runs or the number is
     * incomplete, and onClick drops taps while it is false.
     */
    private boolean captchaEnabled = true;

    /**
     * Server session for the current code; empty until a send or voice success supplies one, and
     * Next refuses to submit while it is empty.
     */
    private String sessionId;

    private FragmentCallback resultListener;

    /**
     * Subscription of the running send countdown; setCaptchaButtonState leaves the link alone
     * while it is not disposed.
     */
    private Disposable countdownDisposable;


    private BindMobilePresenter presenter;

    private Disposable voiceDisposable;
    private VoiceCodeButton voiceButton;

    private WebView slideWebView;

    /**
     * slideRequired means the server asked for a slider check, so code requests are blocked until
     * slideData is set; slideRequested means the slider was opened from a send or voice error and
     * the next bridge result should post a message to baseVoiceButton.
     */
    private boolean slideRequired = false;
    private SlideDataBean slideData;
    private boolean slideRequested;
    /**
     * Created the first time a send or voice error asks for the slider, then reused; the bridge
     * posts a message to it after a slider result.
     */
    private FragmentHandler baseVoiceButton;

    /**
     * Bound to the looper of the thread that creates the fragment; onDestroy clears every pending
     * callback and message on it.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private View rootView;

    /**
     * initViews reads the token from the arguments, so the fragment needs to be built through this
     * factory.
     */
    public static ChangeBindMobileNewFragment newInstance(String token) {
        Bundle bundle = new Bundle();
        ChangeBindMobileNewFragment fragment = new ChangeBindMobileNewFragment();
        bundle.putString("token", token);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setResultListener(FragmentCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Keeps one inflated view across view re-creation; a view can have only one parent, so it is
     * detached from its old container before being returned, otherwise adding it again would
     * throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 先判断只否存在rootView,如果存在就表示已初始化布局了
        // 只过出去,防止重复inflate
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_change_mobile_new, container, false);
        }
        // 移除自己
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // 返回这个布局
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        token = getArguments().getString("token");

        mobileInput = recycler.findView(R.id.et_mobile_number);
        captchaInput = recycler.findView(R.id.et_captcha);

        nextButton = recycler.findView(R.id.btn_next);
        requestCaptchaView = recycler.findView(R.id.tv_require_captcha);
        recycler.setOnClickListener(R.id.tv_require_captcha, this);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);

        recycler.findView(R.id.iv_back).setOnClickListener(this);

        final ImageView phoneCloseButton = recycler.findView(R.id.phone_close_btn);
        final ImageView codeCloseButton = recycler.findView(R.id.code_close_btn);

        TextView voiceText = recycler.findView(R.id.voice_text);
        voiceButton = new VoiceCodeButton(voiceText);
        voiceButton.setVoiceEnabled(true);

        // Formats the number as it is typed; afterTextChanged judges validity on getPhoneText
        // rather than the raw field, so any separators shown do not count towards the 11.
        mobileWatcher = new PhoneTextWatcher(mobileInput) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String text = mobileWatcher.getPhoneText();
                // Example: typing the 11th character sets mobileValid, enables the code link
                // unless a countdown runs, and enables Next if 6 code characters are already in.
                mobileValid = text.length() == 11;
                setCaptchaButtonState(mobileValid);
                updateNextButton();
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
        // Clearing the text fires the watcher above, which resets mobileValid and both button
        // states.
        phoneCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mobileInput.setText("");
                mobileInput.setHint("请输入手机号码");
                phoneCloseButton.setVisibility(View.GONE);
            }
        });
        // Shows the clear icon only while the field is focused and non-empty; losing focus always
        // hides it.
        mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus) {
                    if (mobileInput.getText().length() != 0) {
                        phoneCloseButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneCloseButton.setVisibility(View.GONE);
                }
            }
        });
        // Groups of 3, 4 and 4 add up to the 11 passed alongside, matching the length checks
        // elsewhere.
        mobileWatcher.setGroups(new int[]{3, 4, 4}, 11).setSeparator(" ");
        // The captcha field gets the same clear-icon behaviour plus the 6-character completion
        // check.
        bindClearButton(captchaInput, codeCloseButton, "请输入验证码");
        // Only configures the slider WebView; nothing is loaded into it until a reply asks for the
        // slider.
        showEmptyLayout();
    }


    /**
     * Called on every mobile edit; returns early while a send countdown is live, so typing cannot
     * re-enable the link mid-countdown.
     */
    private void setCaptchaButtonState(boolean enabled) {

        // 倒计时进行中时不改变按钮状态
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            return;
        }
        requestCaptchaView.setEnabled(enabled);
        // captchaEnabled and the text colour are kept in step with the view's enabled state, and
        // onClick checks the flag, not the view.
        if (enabled) {

            captchaEnabled = true;
            requestCaptchaView.setTextColor(getResources().getColor(R.color.color_2));

        } else {
            captchaEnabled = false;
            requestCaptchaView.setTextColor(getResources().getColor(R.color.color_9));
        }


    }

    /**
     * Wires a field's clear icon, text watcher and focus handling; the watcher also sets
     * captchaFilled, so it is meant for the captcha field.
     */
    private void bindClearButton(final EditText editText, final ImageView closeButton, final String hint) {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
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
                // Exactly 6 characters counts as filled; 5 or 7 both leave Next disabled.
                if (s.length() == 6) {
                    captchaFilled = true;
                } else {
                    captchaFilled = false;
                }
                updateNextButton();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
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
     * Creates the presenter only once, so repeated initData calls keep the same presenter and its
     * pending replies.
     */
    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new BindMobilePresenter(this, this, lifecycleBinder);
        }
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                // Back does not leave directly; it asks for confirmation first.
                bindEmptyLayoutListeners();
                break;
            case R.id.tv_require_captcha:
                // Checks the raw field text, which may include inserted separators; sendCaptcha
                // repeats the check on getPhoneText before sending.
                String mobile = mobileInput.getText().toString();
                if (mobile.length() == 0) {
                    ToastUtils.showToast(activity, "请输入手机号码");
                } else if (mobile.length() > 0 && mobile.length() < 11) {
                    ToastUtils.showToast(activity, R.string.register_phone_error);
                } else {
                    // While a send countdown runs captchaEnabled is false and the tap is dropped
                    // without a message.
                    if (captchaEnabled) {
                        sendCaptcha();
                    }
                }
                break;
            case R.id.btn_next:
                // sessionId comes only from a successful send or voice reply, so a code typed
                // before requesting one cannot be submitted.
                if (TextUtils.isEmpty(sessionId)) {
                    ToastUtils.showToast(activity, "请先获取验证码");
                } else {
                    submitCaptcha();
                }
                break;
        }
    }

    /**
     * Removes pending handler work and disposes both countdowns so their callbacks stop touching
     * views after destruction.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (voiceDisposable != null) {
            voiceDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Hides the keyboard, then shows a confirm dialog whose confirm button finishes the host
     * activity; cancel has no listener and just closes the dialog.
     */
    public void bindEmptyLayoutListeners() {
        KeyboardUtils.hideSoftInput(context);
        ConfirmDialog.getInstance().show(getContext(), "点击\"返回\"将中断换绑手机号码",
                "确定返回？", "确定", "取消", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        finishActivity();
                    }
                }, null);
    }

    private void finishActivity() {
        getActivity().finish();
    }


    /**
     * Checks run in order: slider result, empty number, then length; a request is built and sent
     * only when all pass.
     */
    private void sendCaptcha() {
        //这里需要校验一下，必须获取到滑块验证的数据才能获取验证码进入下一步
        if (slideRequired && slideData == null) {
            ToastUtils.showToast(getContext(), "请通过滑块验证");
            return;
        }
        String phone = mobileWatcher.getPhoneText();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getContext(), "请输入手机号码");
            return;
        }
        if (phone.length() != 11) {
            ToastUtils.showToast(getContext(), "手机号码格式错误");
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("source", "android");
        json.addProperty("version", 2);
        json.addProperty("blackBox", FMAgent.onEvent(getContext()));
        json.addProperty("bizCaptchaTypeValue", 1105);
        json.addProperty("mobile", mobileWatcher.getPhoneText());
        json.addProperty("sessionId", sessionId);

        // slideData is non-null here, since the first guard returns when the slider is required
        // and no result has arrived.
        if (slideRequired) {
            json.addProperty("sessionIdSlider", slideData.sessionid);
            json.addProperty("sig", slideData.sig);
            json.addProperty("scene", slideData.scene);
            json.addProperty("token", slideData.nc_token);
        }
        // The loading indicator is cleared in the send success or error callback; the slider view
        // is hidden as soon as the request goes out.
        showLoading(false, "");
        presenter.requestCaptcha(json.toString());
        hideSlider();
    }

    /**
     * Requires the agreement check from the base class, then sends code, number, sessionId and
     * token; the reply comes back through onUpdateSuccess or onUpdateError.
     */
    private void submitCaptcha() {
        if (!getAgreed()) {
            ToastUtils.showWarning(getContext(), "请先勾选协议");
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("captchaCode", captchaInput.getText().toString());
        // Unlike sendCaptcha, slider data goes in whenever a result exists, even if slideRequired
        // is false.
        if (slideData != null) {
            JsonObject captchaRequset = new JsonObject();
            captchaRequset.addProperty("sessionId", slideData.sessionid);
            captchaRequset.addProperty("sig", slideData.sig);
            captchaRequset.addProperty("scene", slideData.scene);
            captchaRequset.addProperty("token", slideData.nc_token);
            json.add("captchaRequset", captchaRequset);
        }
        json.addProperty("memberId", UserManager2.getInstance().getMemberId());
        json.addProperty("mobile", mobileWatcher.getPhoneText());
        json.addProperty("sessionId", sessionId);
        json.addProperty("token", token);
        presenter.verifyCaptcha(json.toString());
        KeyboardUtils.hideSoftInput(getContext());
    }

    /**
     * Example: an 11-character number with a 5-character code keeps Next disabled; the sixth code
     * character enables it.
     */
    private void updateNextButton() {
        if (captchaFilled && mobileValid) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Sets up the slider WebView: links open in the same view, pages with certificate errors are
     * cancelled, JavaScript is on so the page can reach the bridge, and caching is off.
     */
    public void showEmptyLayout() {
        slideWebView = recycler.findView(R.id.view_stub);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                view.loadUrl(uri);
                VdsAgent.loadUrl((View) view, uri);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load, so the slider page does not appear on a certificate
                // error.
                handler.cancel();
            }
        };
        slideWebView.setWebViewClient(webViewClient);
        WebChromeClient chromeClient = new WebChromeClient();
        slideWebView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(slideWebView, chromeClient);

        slideWebView.requestFocus();
        slideWebView.setVerticalScrollBarEnabled(true);

        slideWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSetting = slideWebView.getSettings();
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setSupportMultipleWindows(true);

        //适应内容大小
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setDatabaseEnabled(true);

        // Database and app-cache paths are directories private to the app.
        String dir = getContext().getDir("db", Context.MODE_PRIVATE).getPath();
        webSetting.setDatabasePath(dir);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        //最大缓存
        webSetting.setAppCacheMaxSize(1024 * 1024 * 5);
        //启用webview对javascript的支持
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);   //设置 缩放按钮
        webSetting.setDefaultTextEncodingName("utf-8");

        // LOAD_NO_CACHE fetches the slider page from the network on each load.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置浏览器型号
        webSetting.setUserAgentString("androidGlobal");
        // The mixed-content setting exists from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The slider page calls getSlideData through the name jsObjectWebView.
        slideWebView.addJavascriptInterface(new SlideDataJsBridge(), "jsObjectWebView");
    }


    /**
     * Stores the new sessionId and shows the server message when present, then starts a countdown
     * of 60 whatever the reply contained.
     */
    @Override
    public void onSendCaptchaSuccess(CaptchaBean bean) {
        hideLoading();
        if (!NavigationHelper.isEmptyObject(bean)) {
            if (!NavigationHelper.isEmptyObject(bean.data) && !NavigationHelper.isEmptyObject(bean.data.data.sessionId)) {
                sessionId = bean.data.data.sessionId;
            }
            if (!NavigationHelper.isEmptyObject(bean.data) && !NavigationHelper.isEmptyObject(bean.data.message)) {
                ToastUtils.showToast(getContext(), bean.data.message);
            }
        }
        CountdownTimer.countdown(60).subscribe(new Observer() {

            @Override
            public void onNext(Object value) {
                showCountdown((Integer) value);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Storing the disposable makes setCaptchaButtonState skip changes and lets
                // onDestroy stop the countdown.
                countdownDisposable = disposable;
                captchaEnabled = false;
                requestCaptchaView.setTextColor(getResources().getColor(R.color.color_9));
            }

            public void showCountdown(Integer second) {
                // Example: an emitted value of 42 shows the link text with (42).
                requestCaptchaView.setText("重新获取(" + second + ")");
            }

            @Override
            public void onError(Throwable e) {
                // Error and completion both restore the link so a new code can be requested.
                captchaEnabled = true;
                requestCaptchaView.setTextColor(getResources().getColor(R.color.color_2));
                requestCaptchaView.setText("重新获取");
            }

            @Override
            public void onComplete() {
                captchaEnabled = true;
                requestCaptchaView.setTextColor(getResources().getColor(R.color.color_2));
                requestCaptchaView.setText("重新获取");
            }
        });
    }

    /**
     * Shows the server message, takes showSliderCaptcha as the new slideRequired when the reply
     * carries data, and if a slider is needed shows the page and arms slideRequested; the plain
     * error text is shown as well, so two messages can appear.
     */
    @Override
    public void onSendCaptchaError(final String mesage, CaptchaBean bean) {
        hideLoading();
        if (bean != null && bean.data != null) {
            if (!TextUtils.isEmpty(bean.data.message)) {
                ToastUtils.showToast(getContext(), bean.data.message);
            }
            if (bean.data.data != null) {
                slideRequired = bean.data.data.showSliderCaptcha;
            }
            if (slideRequired) {//短信验证码需要滑块验证，此处在短信页面出滑块
                registerNetworkReceiver();
                slideRequested = true;
                if (baseVoiceButton == null) {
                    baseVoiceButton = new FragmentHandler(this);
                }
            }
        }
        if (!TextUtils.isEmpty(mesage)) {
            ToastUtils.showMessage(getContext(), mesage);
        }
    }

    @Override
    public void onSmsCheckSuccess(SmsCheckBean bean) {
    }

    @Override
    public void onSmsCheckError(final String mesage, SmsCheckBean bean) {
    }

    /**
     * Hands the result to the listener with all-null arguments; setResultListener must have been
     * called before a success reply arrives.
     */
    @Override
    public void onUpdateSuccess(UpdateBindMobileBean bean) {
        resultListener.onResult(null, null, null);
        // success
    }

    /**
     * Only turns slider mode on, never off, and does not arm slideRequested, so the next bridge
     * result only fills slideData.
     */
    @Override
    public void onUpdateError(final String mesage, UpdateBindMobileBean bean) {
        // error
        ToastUtils.showToast(getContext(), mesage);
        if (bean != null && bean.data != null && bean.data.showSilderCaptcha) {
            slideRequired = true;
            registerNetworkReceiver();
        }
    }

    /**
     * Shows the slider WebView and loads the slider page into it; does nothing when
     * showEmptyLayout has not found the view.
     */
    protected void registerNetworkReceiver() {
        if (slideWebView != null) {
            slideWebView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) slideWebView, View.VISIBLE);
            slideWebView.loadUrl("https://m.shop.example/act-slider-captcha.html");
            VdsAgent.loadUrl((View) slideWebView, "https://m.shop.example/act-slider-captcha.html");
        }
    }

    /**
     * Hides the slider view; the loaded page and slideData stay as they are.
     */
    protected void hideSlider() {
        if (slideWebView != null) {
            slideWebView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) slideWebView, View.GONE);
        }
    }

    /**
     * Same sessionId and message handling as a send success, then switches the voice label into
     * its calling state and countdown.
     */
    @Override
    public void onVoiceCaptchaSuccess(CaptchaBean bean, int mode) {
        hideLoading();
        if (!NavigationHelper.isEmptyObject(bean)) {
            if (!NavigationHelper.isEmptyObject(bean.data) && !NavigationHelper.isEmptyObject(bean.data.data.sessionId))
                sessionId = bean.data.data.sessionId;
            if (!NavigationHelper.isEmptyObject(bean.data) && !NavigationHelper.isEmptyObject(bean.data.message)) {
                ToastUtils.showToast(getContext(), bean.data.message);
            }
        }
        voiceButton.setVoiceEnabled(false);
    }

    /**
     * Mirrors onSendCaptchaError for the voice path and re-enables the voice label so another
     * voice request can be made.
     */
    @Override
    public void onVoiceCaptchaError(final String mesage, CaptchaBean bean, int mode) {
        hideLoading();
        if (bean != null && bean.data != null) {
            if (!TextUtils.isEmpty(bean.data.message)) {
                ToastUtils.showToast(getContext(), bean.data.message);
            }
            if (bean.data.data != null) {
                slideRequired = bean.data.data.showSliderCaptcha;
            }
            //弹出滑块验证框

            if (slideRequired) {
                registerNetworkReceiver();
                slideRequested = true;
                if (baseVoiceButton == null) {
                    baseVoiceButton = new FragmentHandler(this);
                }
            }
        }

        if (!TextUtils.isEmpty(mesage)) {
            ToastUtils.showMessage(getContext(), mesage);
        }

        voiceButton.setVoiceEnabled(true);
    }

    /**
     * Wraps the voice-code label: enabled, it shows a hint with a link-coloured tail and requests
     * a voice call on tap; disabled, it shows a calling message and re-enables itself when its
     * countdown of 60 ends.
     */
    private class VoiceCodeButton implements View.OnClickListener {
        private static final String VOICE_HINT = "收不到验证码？使用免费语音获取";
        private TextView voiceLabel;

        public VoiceCodeButton(TextView voiceLabel) {
            this.voiceLabel = voiceLabel;
            this.voiceLabel.setOnClickListener(this);
        }

        public void setVoiceEnabled(boolean enabled) {
            if (enabled) {
                voiceLabel.setEnabled(true);
                voiceLabel.setTextColor(attachedActivity.getResources().getColor(R.color.color_6));
                SpannableString ss = new SpannableString(VOICE_HINT);
                // Span 9 to 15 colours the last six characters of the 15-character hint, the part
                // offering the free voice code.
                ss.setSpan(new ForegroundColorSpan(attachedActivity.getResources().getColor(R.color.super_link)), 9, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                voiceLabel.setText(ss);
            } else {
                voiceLabel.setEnabled(false);
                voiceLabel.setText("电话拨打中......请注意接听");
                voiceLabel.setTextColor(attachedActivity.getResources().getColor(R.color.color_6));

                // The disposable lands in voiceDisposable, which onDestroy disposes.
                CountdownTimer.countdown(60).subscribe(new Observer() {

                    @Override
                    public void onNext(Object value) {
                        showCountdown((Integer) value);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        voiceDisposable = disposable;
                    }

                    public void showCountdown(Integer second) {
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
         * Same checks and payload as sendCaptcha plus messageSendType 1; the presenter view is
         * attached again before the voice request.
         */
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (slideRequired && slideData == null) {
                ToastUtils.showToast(getContext(), "请通过滑块验证");
                return;
            }
            String phone = mobileWatcher.getPhoneText();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(getContext(), "请输入手机号码");
                return;
            }
            if (phone.length() != 11) {
                ToastUtils.showToast(getContext(), "手机号码格式错误");
                return;
            }
            JsonObject json = new JsonObject();
            json.addProperty("source", "android");
            json.addProperty("mobile", mobileWatcher.getPhoneText());

            json.addProperty("version", 2);
            json.addProperty("blackBox", FMAgent.onEvent(getContext()));
            json.addProperty("messageSendType", 1);
            json.addProperty("bizCaptchaTypeValue", 1105);
            json.addProperty("sessionId", sessionId);

            if (slideRequired) {
                json.addProperty("sessionIdSlider", slideData.sessionid);
                json.addProperty("sig", slideData.sig);
                json.addProperty("scene", slideData.scene);
                json.addProperty("token", slideData.nc_token);
            }
            showLoading(false, "");
            presenter.attachView(ChangeBindMobileNewFragment.this);
            presenter.requestVoiceCaptcha(json.toString(), 1);
            hideSlider();
        }
    }

    /**
     * No messages are handled in this class.
     */
    @Override
    protected void onMessage(final Message message) {
    }


    /**
     * Exposed to the slider page; WebView calls it on a background thread, and it only sets fields
     * and posts a message.
     */
    public class SlideDataJsBridge {
        @JavascriptInterface
        public void getSlideData(String data) {
            Gson gson = new Gson();
            // Each call replaces slideData with the latest result, which later code requests and
            // submitCaptcha read.
            slideData = gson.fromJson(data, SlideDataBean.class);
            // Only the first result after a send or voice error posts a message; clearing the flag
            // makes later results just update slideData.
            if (slideRequested) {
                slideRequested = false;
                if (baseVoiceButton != null) {
                    baseVoiceButton.obtainMessage().sendToTarget();
                }
            }
        }
    }

}
