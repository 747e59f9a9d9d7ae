/*
 * Verifies the currently bound phone number with an SMS or voice code before the user may change
 * it. The layout is inflated once and reused, and initViews wires the code field, the Next button,
 * the voice hint and a hidden WebView that hosts a slider check. Requesting a code builds a JSON
 * body and sends it through BindMobilePresenter. Its callbacks store the returned sessionId and
 * start 60-second cooldowns, or reveal the slider page when the server sets showSliderCaptcha. The
 * page returns its result through SlideJsBridge into slideData, which later requests attach. Next
 * posts the typed code with sessionId, and success opens the next step.
 */
package com.rendanix.global.ui.fragment.thirdlogin;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.rendanix.global.manager.contract.BindMobileContract;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.SlideDataBean;
import com.rendanix.global.manager.bean.usercenter.SmsCheckBean;
import com.rendanix.global.manager.bean.usercenter.UpdateBindMobileBean;
import com.rendanix.global.manager.presenter.usercenter.BindMobilePresenter;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.ui.activity.usercenter.MobileBindContainerActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.CountdownTimer;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Description : 输入旧手机号码验证码界面
 */
public class ChangeBindMobileOldFragment extends ChangeBindMobileBaseFragment implements View
        .OnClickListener, BindMobileContract.CaptchaCallback, BindMobileContract.CaptchaResultListener, BindMobileContract.BindCallback {
    /**
     * Slider page loaded by registerNetworkReceiver; isSliderPageUrl lets the WebView follow only
     * https links whose host matches this one.
     */
    private static final String SLIDER_URL = "https://m.shop.example/slider-captcha.html";

    private View rootView;

    private ChangeBindMobileOldFragment.VoiceCaptchaButton voiceButton;
    private TextView nextButton;
    private EditText captchaInput;
    private BindMobilePresenter presenter;
    private TextView requestCaptchaText;
    private Disposable countdownDisposable;
    private Disposable voiceDisposable;
    /**
     * Issued by the server in a send-code response, sent back with later code requests, and
     * required by Next, which refuses to submit while it is empty.
     */
    private String sessionId;
    /**
     * True only while the code field holds exactly six characters; it decides whether Next is
     * enabled.
     */
    private boolean captchaFilled;
    private String mobile;
    /**
     * Gate for the request-code text: false from the start of the 60-second cooldown until the
     * countdown completes or fails, so taps during the countdown are ignored.
     */
    private boolean captchaSendableDefault = true;

    /**
     * Slider result parsed from the page callback; null until the user passes the slider, and not
     * cleared in this class, so later requests reuse it.
     */
    private SlideDataBean slideData;
    /**
     * Set from showSliderCaptcha in a failed send response; while true, both send paths stop until
     * slideData is set and then add its four fields.
     */
    private boolean slideRequired = false;
    private ChangeBindMobileBaseFragment.FragmentHandler slideHelper;
    /**
     * True from a failed send that asks for the slider until the first slider result arrives, so
     * the bridge posts to slideHelper once per request for the slider.
     */
    private boolean waitingSlideData;
    private WebView webView;

    /**
     * Factory returning a new instance with an empty argument Bundle.
     */
    public static ChangeBindMobileOldFragment bindEmptyLayoutListeners() {
        Bundle args = new Bundle();
        ChangeBindMobileOldFragment fragment = new ChangeBindMobileOldFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached; on later calls it is first detached from its old
        // parent, because returning a view that still has a parent makes the framework throw when
        // it adds the view.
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
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        captchaInput = (EditText) recycler.findView(R.id.et_captcha);
        nextButton = (TextView) recycler.findView(R.id.btn_next);
        requestCaptchaText = (TextView) recycler.findView(R.id.tv_require_captcha);
        recycler.setOnClickListener(R.id.tv_require_captcha, this);
        nextButton.setOnClickListener(this);
        // Stays disabled until the field holds six characters; see captchaFilled.
        nextButton.setEnabled(false);
        recycler.findView(R.id.iv_back).setOnClickListener(this);
        ImageView closeButton = (ImageView) recycler.findView(R.id.code_close_btn);
        // The hint passed here is restored whenever the clear icon empties the field.
        bindCaptchaInput(captchaInput, closeButton, "请输入验证码");
        // showEmptyLayout configures the slider WebView and stores it in webView; it must run
        // before any send failure calls registerNetworkReceiver, which does nothing while webView
        // is null.
        showEmptyLayout();
        TextView voiceText = (TextView) recycler.findView(R.id.voice_text);
        voiceButton = new ChangeBindMobileOldFragment.VoiceCaptchaButton(voiceText);
        // Starts in the enabled state, showing the hint with part of it in the link color.
        voiceButton.setVoiceEnabled(true);
        // The bound number is read once here and used both for the masked label and in every
        // request body.
        mobile = UserManager.getInstance().getBindPhone();
        String s = PhoneUtils.maskPhone(mobile);
        recycler.setText(R.id.first_text, "当前绑定的手机号码为：" + s);
    }

    /**
     * Keeps the clear icon visible only while the field has text and focus, and recomputes
     * captchaFilled and the Next button on every edit.
     */
    private void bindCaptchaInput(final EditText captchaInput, final ImageView closeButton, final String hint) {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaInput.setText("");
                captchaInput.setHint(hint);
                closeButton.setVisibility(View.GONE);
            }
        });
        captchaInput.addTextChangedListener(new TextWatcher() {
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
                // Exactly six characters counts as complete; five or seven both leave Next
                // disabled.
                if (s.length() == 6) {
                    captchaFilled = true;
                } else {
                    captchaFilled = false;
                }
                updateNextButton();
            }
        });
        captchaInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (captchaInput.getText().length() != 0) {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Created once, with this fragment receiving its callbacks; a repeated initData call keeps
        // the existing presenter.
        if (presenter == null) {
            presenter = new BindMobilePresenter(this, this, lifecycleBinder);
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
                // Ignored while the 60-second resend cooldown is running.
                if (captchaSendableDefault) {
                    sendCaptcha();
                }
                break;
            case R.id.btn_next:
                // A typed code with no prior request has no sessionId to be checked against, so it
                // is rejected here with a prompt.
                if (TextUtils.isEmpty(sessionId)) {
                    ToastUtils.show(attachedActivity, "请先获取验证码");
                    break;
                }
                submitCaptcha();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops both countdowns so their observers no longer touch views after the fragment is
        // destroyed.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (voiceDisposable != null) {
            voiceDisposable.dispose();
        }

        super.onDestroy();
    }


    /**
     * Builds the SMS request body. sessionId is sent as it stands, so on the first request it may
     * still be null, which Gson stores as a JSON null. The early return guarantees slideData is
     * non-null when the slider fields are added. The WebView is hidden once the request is
     * dispatched, so the slider shows again only if another failure asks for it.
     */
    private void sendCaptcha() {
        if (slideRequired && slideData == null) {
            ToastUtils.show(getContext(), "请通过滑块验证");
            return;
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("source", "android");
        obj.addProperty("version", 2);
        obj.addProperty("blackBox", FMAgent.onEvent(getContext()));
        obj.addProperty("bizCaptchaTypeValue", 1105);
        obj.addProperty("mobile", mobile);
        obj.addProperty("sessionId", sessionId);
        if (slideRequired) {
            obj.addProperty("sessionIdSlider", slideData.sessionid);
            obj.addProperty("sig", slideData.sig);
            obj.addProperty("scene", slideData.scene);
            obj.addProperty("token", slideData.nc_token);
        }
        showLoading(false, "");
        presenter.sendSmsCaptcha(obj.toString());
        hideSliderWebView();
    }

    /**
     * Stops with a warning unless getAgreed reports the agreement box checked. Otherwise it sends
     * the typed code, phone and sessionId under smsCaptchaRequest. Any stored slider result goes
     * under captchaRequset whether or not slideRequired is set.
     */
    private void submitCaptcha() {
        if (!getAgreed()) {
            ToastUtils.showWarning(getContext(), "请先勾选协议");
            return;
        }
        JsonObject obj = new JsonObject();
        if (slideData != null) {
            JsonObject obj1 = new JsonObject();
            obj1.addProperty("sessionId", slideData.sessionid);
            obj1.addProperty("sig", slideData.sig);
            obj1.addProperty("scene", slideData.scene);
            obj1.addProperty("token", slideData.nc_token);
            obj.add("captchaRequset", obj1);
        }
        JsonObject obj2 = new JsonObject();
        obj2.addProperty("captcha", captchaInput.getText().toString());
        obj2.addProperty("phone", mobile);
        obj2.addProperty("sessionId", sessionId);
        obj.add("smsCaptchaRequest", obj2);
        presenter.checkSmsCaptcha(obj.toString());
    }

    private void updateNextButton() {
        if (captchaFilled) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    protected void onMessage(Message msg) {
    }

    /**
     * Configures the slider WebView with JavaScript and DOM storage on, file access off and
     * LOAD_NO_CACHE. The page reports its result through the bridge registered under the name
     * jsObjectWebView.
     */
    public void showEmptyLayout() {
        webView = (WebView) recycler.findView(R.id.view_stub);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only https links on the slider host are loaded; returning true for every URL
                // means any other navigation is dropped rather than handed to another app.
                if (isSliderPageUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError er) {
                // On a certificate error the load is cancelled, so the slider page stays blank.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setSupportMultipleWindows(true);

        settings.setLoadWithOverviewMode(true);

        // 扩大比例的缩放
        settings.setUseWideViewPort(true);

        //设置是否允许访问文件数据
        settings.setAllowFileAccess(false);

        // 自动加载图片
        settings.setBlockNetworkImage(false);

        //开启数据库缓存
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(getContext().getDir("db", Context.MODE_PRIVATE).getPath());
        //开启app缓存
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheMaxSize(5 * 1024 * 1024);// 设置缓存大小为5M

        settings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        // 设置默认的文本编码名称
        settings.setDefaultTextEncodingName("utf-8");
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setUserAgentString("androidGlobal");

        // setMixedContentMode exists only from API 21, hence the version check and the @TargetApi
        // helper.
        if (Build.VERSION.SDK_INT >= 21) {
            mSetting(settings);
        }

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Lets page scripts call jsObjectWebView.getSlideData(...) to hand back the slider result.
        webView.addJavascriptInterface(new ChangeBindMobileOldFragment.SlideJsBridge(), "jsObjectWebView");
    }

    @TargetApi(21)
    private void mSetting(WebSettings settings) {
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Compares only the scheme and host against SLIDER_URL, so any path on that host passes, while
     * a null url or an http link to the same host returns false.
     */
    private static boolean isSliderPageUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String sliderHost = Uri.parse(SLIDER_URL).getHost();
        return "https".equalsIgnoreCase(uri.getScheme()) && sliderHost != null
                && sliderHost.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Stores the new sessionId when the response carries one and shows its message. It then starts
     * a 60-second countdown that greys out the request text and labels it with the seconds left.
     * Completion or an error re-enables it, and the countdown starts even when the response is
     * empty.
     */
    @Override
    public void onSendCaptchaSuccess(CaptchaBean bean) {
        hideLoading();
        if (!NavigationHelper.isEmptyObject(bean)) {

            if (!NavigationHelper.isEmptyObject(bean.data)) {
                if (!NavigationHelper.isEmptyObject(bean.data.data.sessionId)) {
                    this.sessionId = bean.data.data.sessionId;
                }
            }

            if (!NavigationHelper.isEmptyObject(bean.data)) {
                if (!NavigationHelper.isEmptyObject(bean.data.message)) {
                    ToastUtils.show(getContext(), bean.data.message);
                }
            }
        }
        CountdownTimer.countdown(60).subscribe(new Observer<Integer>() {
            @Override
            public void onNext(Integer value) {
                requestCaptchaText.setText("重新获取(" + (Integer) value + ")");
            }

            @Override
            public void onSubscribe(Disposable d) {
                // RxJava calls onSubscribe before the first tick, so the gate is closed before any
                // value arrives, and the disposable is kept for onDestroy.
                countdownDisposable = d;
                captchaSendableDefault = false;
                requestCaptchaText.setTextColor(getResources().getColor(R.color.color_9));
            }

            @Override
            public void onError(Throwable e) {
                captchaSendableDefault = true;
                requestCaptchaText.setTextColor(getResources().getColor(R.color.color_2));
                requestCaptchaText.setText("重新获取");
            }

            @Override
            public void onComplete() {
                captchaSendableDefault = true;
                requestCaptchaText.setTextColor(getResources().getColor(R.color.color_2));
                requestCaptchaText.setText("重新获取");
            }
        });
    }

    /**
     * A failed send can switch on the slider: showSliderCaptcha becomes slideRequired, the slider
     * page is shown, and waitingSlideData arms the one-time notification in the bridge. When
     * data.data is absent, slideRequired keeps its previous value. bizMsg is shown as an error
     * toast in addition to any server message.
     */
    @Override
    public void onSendCaptchaError(String bizMsg, CaptchaBean bean) {
        hideLoading();
        if (bean != null && bean.data != null) {
            if (!TextUtils.isEmpty(bean.data.message)) {
                ToastUtils.show(getContext(), bean.data.message);
            }
            if (bean.data.data != null) {
                this.slideRequired = bean.data.data.showSliderCaptcha;
            }
            if (slideRequired) {
                registerNetworkReceiver();
                waitingSlideData = true;
                if (slideHelper == null) {
                    slideHelper = new ChangeBindMobileBaseFragment.FragmentHandler(this);
                }
            }
        }
        if (!TextUtils.isEmpty(bizMsg)) {
            ToastUtils.showError(getContext(), bizMsg);
        }
    }

    /**
     * Opens MobileBindContainerActivity with fragment_flag 4 and passes the token from the
     * response as flag_change_bind_token.
     */
    @Override
    public void onSmsCheckSuccess(SmsCheckBean data) {
        Intent intent = new Intent(appContext, MobileBindContainerActivity.class);
        intent.putExtra("fragment_flag", 4);
        intent.putExtra("flag_change_bind_token", data.data.data);
        startActivity(intent);
    }

    /**
     * Shows the message, and when the response sets requireCaptcha it shows the slider page again;
     * slideRequired and waitingSlideData are left unchanged here.
     */
    @Override
    public void onSmsCheckError(String msg, SmsCheckBean resp) {
        hideLoading();
        if (!NavigationHelper.isEmptyObject(msg)) {
            ToastUtils.show(getContext(), "" + msg);
        }
        if (resp != null && resp.data != null && resp.data.data != null && resp.data.requireCaptcha) {
            registerNetworkReceiver();
        }
    }

    @Override
    public void onUpdateSuccess(UpdateBindMobileBean data) {

    }

    @Override
    public void onUpdateError(String code, UpdateBindMobileBean resp) {

    }

    /**
     * Shows the WebView and loads the slider page; does nothing before showEmptyLayout has set
     * webView.
     */
    protected void registerNetworkReceiver() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(SLIDER_URL);
        }
    }

    protected void hideSliderWebView() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }


    /**
     * Handles sessionId and the message the same way as the SMS path, then switches the voice hint
     * to its disabled in-call state for 60 seconds.
     */
    @Override
    public void onVoiceCaptchaSuccess(CaptchaBean bean, int bizCaptchaType) {
        hideLoading();
        if (!NavigationHelper.isEmptyObject(bean)) {

            if (!NavigationHelper.isEmptyObject(bean.data)) {
                if (!NavigationHelper.isEmptyObject(bean.data.data.sessionId)) {
                    this.sessionId = bean.data.data.sessionId;
                }
            }

            if (!NavigationHelper.isEmptyObject(bean.data)) {
                if (!NavigationHelper.isEmptyObject(bean.data.message)) {
                    ToastUtils.show(getContext(), bean.data.message);
                }
            }
        }
        voiceButton.setVoiceEnabled(false);
    }

    /**
     * Same slider handling as onSendCaptchaError, followed by re-enabling the voice hint so the
     * user can try again.
     */
    @Override
    public void onVoiceCaptchaError(String bizMsg, CaptchaBean bean, int bizCaptchaType) {
        hideLoading();
        if (bean != null && bean.data != null) {
            if (!TextUtils.isEmpty(bean.data.message)) {
                ToastUtils.show(getContext(), bean.data.message);
            }
            if (bean.data.data != null) {
                this.slideRequired = bean.data.data.showSliderCaptcha;
            }
            if (slideRequired) {
                registerNetworkReceiver();
                waitingSlideData = true;
                if (slideHelper == null) {
                    slideHelper = new ChangeBindMobileBaseFragment.FragmentHandler(this);
                }
            }
        }
        if (!TextUtils.isEmpty(bizMsg)) {
            ToastUtils.showError(getContext(), bizMsg);
        }
        voiceButton.setVoiceEnabled(true);
    }

    /**
     * Wraps the voice hint text: clicking it sends a voice-code request, and setVoiceEnabled
     * switches between the clickable hint and a disabled in-call message.
     */
    private class VoiceCaptchaButton implements View.OnClickListener {
        private TextView voiceText;
        private static final String VOICE_HINT = "收不到验证码？使用免费语音获取";

        public VoiceCaptchaButton(TextView view) {
            voiceText = view;
            voiceText.setOnClickListener(this);
        }

        public void setVoiceEnabled(boolean enabled) {
            if (enabled) {
                voiceText.setEnabled(true);
                voiceText.setTextColor(activity.getResources().getColor(R.color.color_6));
                SpannableString spannableString = new SpannableString(VOICE_HINT);
                // Colors characters 9 to 14 of VOICE_HINT in the link color (the end index 15 is
                // exclusive); changing the hint text means updating these indexes.
                spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.super_link)), 9, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                voiceText.setText(spannableString);
            } else {
                voiceText.setEnabled(false);
                voiceText.setText("电话拨打中......请注意接听");
                voiceText.setTextColor(activity.getResources().getColor(R.color.color_6));
                // After 60 seconds, or on an error, the hint turns back on; the subscription is
                // kept in voiceDisposable so onDestroy can stop it.
                CountdownTimer.countdown(60).subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer value) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        voiceDisposable = d;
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
         * Builds the same body as sendCaptcha behind the same slider guard. Before each request it
         * registers the outer fragment as the presenter's voice listener, so onVoiceCaptchaSuccess
         * and onVoiceCaptchaError receive the result.
         */
        @Override
        public void onClick(View v) {
            if (slideRequired && slideData == null) {
                ToastUtils.show(getContext(), "请通过滑块验证");
                return;
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("source", "android");
            obj.addProperty("version", 2);
            obj.addProperty("blackBox", FMAgent.onEvent(getContext()));
            obj.addProperty("bizCaptchaTypeValue", 1105);
            obj.addProperty("mobile", mobile);
            obj.addProperty("sessionId", sessionId);
            if (slideRequired) {
                obj.addProperty("sessionIdSlider", slideData.sessionid);
                obj.addProperty("sig", slideData.sig);
                obj.addProperty("scene", slideData.scene);
                obj.addProperty("token", slideData.nc_token);
            }
            showLoading(false, "");
            presenter.setVoiceCaptchaListener(ChangeBindMobileOldFragment.this);
            presenter.sendVoiceCaptcha(obj.toString(), 1);
            hideSliderWebView();
        }
    }

    /**
     * getSlideData is called on a WebView background thread rather than the main thread; it stores
     * the parsed result and, while a slider is awaited, posts one message to slideHelper instead
     * of touching views.
     */
    public class SlideJsBridge {
        // 滑块验证通过后由网页回调
        @JavascriptInterface
        public void getSlideData(String data) {
            Gson gson = new Gson();
            // Each callback overwrites slideData, and malformed JSON makes Gson throw a syntax
            // exception.
            slideData = gson.fromJson(data, SlideDataBean.class);
            if (waitingSlideData) {
                waitingSlideData = false;
                if (slideHelper != null) {
                    slideHelper.obtainMessage().sendToTarget();
                }
            }
        }
    }
}
