/*
 * Collects a new mobile number and a six-character verification code, asks the presenter for codes
 * by text or voice, and submits the rebinding request. initViews wires the inputs: the phone
 * watcher and the code watcher set phoneComplete and codeComplete, and these gate the code button
 * and the next button. Request methods build JSON and hand it to BindMobilePresenterImpl, whose
 * answers come back through the listener callbacks. Those callbacks store captchaSessionId, start
 * 60-second countdowns, or set sliderRequired and show a WebView whose page returns slide data
 * through SlideBridge. Later requests then include that slide data, and the next button submits
 * only after a session id exists and the agreement is ticked.
 */
package com.rendanix.global.ui.fragment.bindmobile;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.SlideDataBean;
import com.rendanix.global.manager.bean.usercenter.SmsCheckBean;
import com.rendanix.global.manager.bean.usercenter.UpdateBindMobileBean;
import com.rendanix.global.manager.c.usercenter.BindMobilePresenterImpl;
import com.rendanix.global.manager.contract.AccountCallbacks;
import com.rendanix.global.ui.iview.ShareView;
import com.rendanix.global.utils.CountdownTimer;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.PhoneTextWatcher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 修改手机号(输入新手机号，验证)
 *
 */
public class ChangeMobileFragment extends AgreementFragment implements View.OnClickListener, AccountCallbacks.SmsCheckListener, AccountCallbacks.CaptchaRetryListener, AccountCallbacks.CaptchaIntListener {

    public static final String THIRD_BIND_BEAN_NAME = "ThirdBindMobileBean";


    public static final int REQUEST_CODE = 201;

    /**
     * 是否需要展示滑块？
     */
    private boolean sliderRequired = false;
    private EditText mobileInput;
    private TextView captchaButton;
    private EditText captchaInput;
    private TextView nextButton;
    /**
     * 设置接口返回的sessionId
     */
    private String captchaSessionId;

    /**
     * Read from the "token" argument in initViews and sent unchanged as the "token" field of the
     * submit payload.
     */
    private String token;

    private View rootView;
    /**
     * Bound to the looper of the thread that creates the fragment; onDestroy removes every pending
     * callback and message from it.
     */
    private Handler handler = new Handler(Looper.myLooper());

    private BindMobilePresenterImpl presenter;

    /**
     * Whether a tap on tv_require_captcha may start a request; onClick checks this flag rather
     * than the view's enabled state, and the countdown turns it off and back on.
     */
    private boolean captchaEnabled = true;

    /**
     * Subscription of the 60-second resend countdown; while it is live, setCaptchaEnabled returns
     * early so typing cannot re-enable the button.
     */
    private Disposable countdownDisposable;



    /**
     * Formats mobileInput into 3-4-4 groups separated by spaces; request and submit code read the
     * number through getPhoneNumber and check its length against 11.
     */
    private PhoneTextWatcher phoneFormatter;
    /**
     * 是否输入完成？
     */
    private boolean codeComplete;
    private boolean phoneComplete;

    private VoiceCaptchaButton voiceButton;

    /**
     * Subscription of the voice-call lockout countdown, disposed in onDestroy.
     */
    private Disposable voiceCountdown;

    /**
     * Stores the token under the "token" key, the same key initViews reads back.
     */
    public static ChangeMobileFragment newInstance(String token) {
        Bundle bundle = new Bundle();
        ChangeMobileFragment changeMobileFragment = new ChangeMobileFragment();
        bundle.putString("token", token);
        changeMobileFragment.setArguments(bundle);
        return changeMobileFragment;
    }

    /**
     * Host callback; showBindMobileUpdate calls shareContent(null, null, null) on it, so it has to
     * be set before a successful update arrives.
     */
    private ShareView resultListener;

    public void setResultListener(ShareView resultListener) {
        this.resultListener = resultListener;

    }

    /**
     * The inflated view is cached across calls; a cached view may still be attached to a previous
     * container, and a View can hold only one parent, so it is detached before being returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_change_mobile_new, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Drives the voice_text view: a tap sends a voice-code request, and the disabled state shows a
     * calling message until a 60-second countdown ends.
     */
    private class VoiceCaptchaButton implements View.OnClickListener {

        /**
         * Characters 9 to 15 of this 15-character hint ("免费语音获取") are colored as a link by
         * setVoiceEnabled(true).
         */
        private static final String VOICE_HINT = "收不到验证码？使用免费语音获取";

        private TextView textView;

        public VoiceCaptchaButton(TextView textView) {
            this.textView = textView;
            this.textView.setOnClickListener(this);
        }

        /**
         * True restores the clickable hint. False disables the view, shows the calling text and
         * starts a countdown that calls this method again with true.
         */
        public void setVoiceEnabled(boolean enabled) {
            if (enabled) {
                textView.setEnabled(true);

                textView.setTextColor(attachedActivity.getResources().getColor(R.color.color_6));
                SpannableString spannable = new SpannableString(VOICE_HINT);
                // Range 9 to 15 covers the last six characters of VOICE_HINT, so only "免费语音获取"
                // takes the link color.
                spannable.setSpan(new ForegroundColorSpan(attachedActivity.getResources().getColor(R.color.super_link)), 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(spannable);
            } else {
                textView.setEnabled(false);

                textView.setText("电话拨打中......请注意接听");
                textView.setTextColor(attachedActivity.getResources().getColor(R.color.color_6));


                // Ticks are ignored. Both completion and error restore the hint, so the view
                // unlocks after 60 seconds even if the timer fails.
                CountdownTimer.countdown(60).subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        voiceCountdown = d;
                    }

                    @Override
                    public void onNext(Integer value) {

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
         * Runs the same checks as requestCaptcha, then adds messageSendType 1. It registers the
         * fragment as captcha view and passes code 1 through showErrorWithCode, whose results
         * arrive at showCaptchaWithCode or showCaptchaWithKeyCode.
         */
        @Override
        public void onClick(View view) {
            // When a slider is required, nothing is sent until SlideBridge has delivered slide
            // data.
            if (sliderRequired) {
                if (null == slideData) {
                    ToastUtils.showToast(getContext(), "请通过滑块验证");
                    return;
                }
            }
            String phone = phoneFormatter.getPhoneNumber();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(getContext(), "请输入手机号码");
                return;
            }

            // The number from getPhoneNumber must be exactly 11 characters; 10 or 12 both stop
            // here with a format error.
            if (phone.length() != 11) {
                ToastUtils.showToast(getContext(), "手机号码格式错误");
                return;
            }

            JsonObject json = new JsonObject();
            json.addProperty("source", "android");
            json.addProperty("mobile", phoneFormatter.getPhoneNumber());
            json.addProperty("version", 2);
            json.addProperty("blackBox", FMAgent.onEvent(getContext()));
            json.addProperty("messageSendType", 1);
            json.addProperty("bizCaptchaTypeValue", 1105);
            // Sends back whatever session id the last code response stored, which is still null
            // before the first response.
            json.addProperty("sessionId", captchaSessionId);

            // slideData is non-null here, because the check at the top returns when sliderRequired
            // is set and slideData is null.
            if (sliderRequired) {
                json.addProperty("sessionIdSlider", slideData.sessionid);
                json.addProperty("sig", slideData.sig);
                json.addProperty("scene", slideData.scene);
                json.addProperty("token", slideData.nc_token);
            }

            // The loading view is hidden by the result callbacks, each of which starts with
            // hideLoading.
            showLoading(false, "");
            presenter.setCaptchaView(ChangeMobileFragment.this);
            presenter.showErrorWithCode(json.toString(), 1);
            // Hides the slider WebView once its data has gone into a request; slideData itself is
            // kept for later requests.
            hideSlider();
        }
    }

    /**
     * The token is read before any listener is attached, so no request can be built without it.
     */
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);


        this.token = getArguments().getString("token");


        //输入的手机号
        mobileInput = (EditText) recycler.findView(R.id.et_mobile_number);

        //验证码
        captchaInput = (EditText) recycler.findView(R.id.et_captcha);

        //下一步按钮
        nextButton = (TextView) recycler.findView(R.id.btn_next);

        //验证码按钮
        captchaButton = (TextView) recycler.findView(R.id.tv_require_captcha);

        recycler.setOnClickListener(R.id.tv_require_captcha, this);

        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);

        // The back icon goes through onClick to onRefresh, which asks for confirmation before
        // finishing the activity.
        recycler.findView(R.id.iv_back).


                setOnClickListener(this);

        final ImageView phoneCloseButton = (ImageView) recycler.findView(R.id.phone_close_btn);
        final ImageView codeCloseButton = (ImageView) recycler.findView(R.id.code_close_btn);
        final TextView voiceTextView = (TextView) recycler.findView(R.id.voice_text);

        voiceButton = new VoiceCaptchaButton(voiceTextView);
        // Starts in the clickable state with the colored hint.
        voiceButton.setVoiceEnabled(true);

        // Each edit recomputes phoneComplete: getPhoneNumber returning 11 characters gives true
        // and anything else gives false. It then enables or disables the code button and
        // re-evaluates the next button.
        phoneFormatter = new PhoneTextWatcher(mobileInput) {
            @Override
            public void afterTextChanged(Editable text) {
                super.afterTextChanged(text);
                String mobile = phoneFormatter.getPhoneNumber();
                phoneComplete = mobile.length() == 11;

                setCaptchaEnabled(phoneComplete);
                updateNextButton();
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                super.onTextChanged(text, start, before, count);
                if (!TextUtils.isEmpty(text)) {
                    phoneCloseButton.setVisibility(View.VISIBLE);
                } else {
                    phoneCloseButton.setVisibility(View.GONE);
                }
            }
        };
        // Clearing the text also runs afterTextChanged, which drops phoneComplete and disables the
        // next button.
        phoneCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileInput.setText("");
                mobileInput.setHint("请输入手机号码");
                phoneCloseButton.setVisibility(View.GONE);
            }
        });

        // The clear icon is visible only while the field is focused and non-empty.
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

        // 按 3-4-4 分组，空格分隔
        phoneFormatter.setPattern(new int[]{3, 4, 4}, 11).setSeparator(" ");

        // Gives the code field a clear icon and makes its length drive codeComplete.
        bindClearButton(captchaInput, codeCloseButton, "请输入验证码");

        // Configures the slider WebView up front, so the callbacks only need to show it and load
        // its page.
        onGlobeReached();

    }

    /**
     * A live countdown wins over input. For example, if the number is edited to 11 digits
     * mid-countdown, the button stays disabled and keeps showing the remaining seconds.
     */
    private void setCaptchaEnabled(boolean enabled) {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            return;
        }
        captchaButton.setEnabled(enabled);
        if (enabled) {
            captchaEnabled = true;
            captchaButton.setTextColor(getResources().getColor(R.color.color_2));
        } else {
            captchaEnabled = false;
            captchaButton.setTextColor(getResources().getColor(R.color.color_9));
        }
    }

    /**
     * Besides managing the clear icon, its afterTextChanged always writes codeComplete, so the
     * given field becomes the one that decides code completeness.
     */
    private void bindClearButton(final EditText editText, final ImageView clearButton, final String hint) {

        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.setText("");
                editText.setHint(hint);
                clearButton.setVisibility(View.GONE);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (!TextUtils.isEmpty(text)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only exactly 6 characters count as complete; 5 or 7 leave the next button
                // disabled.
                if (s.length() == 6) {
                    codeComplete = true;
                } else {
                    codeComplete = false;
                }
                updateNextButton();
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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


    /**
     * Creates the presenter only once, passing this fragment for both listener roles so that
     * results come back to the callbacks below.
     */
    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new BindMobilePresenterImpl(ChangeMobileFragment.this, ChangeMobileFragment.this, lifecycleBinder);
        }
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
    }

    /**
     * Dispatches the code button, the next button and the back icon.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_require_captcha:
                // This length counts the displayed text, spaces included; requestCaptcha repeats
                // the check on getPhoneNumber's value.
                String mobile = mobileInput.getText().toString();
                if (mobile.length() == 0) {
                    ToastUtils.showToast(context, "请输入手机号码");
                    return;
                }
                if (mobile.length() > 0 && mobile.length() < 11) {
                    ToastUtils.showToastRes(context, R.string.register_phone_error);
                    return;
                }
                // During a countdown captchaEnabled is false, so the tap is ignored without a
                // message.
                if (captchaEnabled) {
                    requestCaptcha();
                }
                break;
            case R.id.btn_next:
                // captchaSessionId is set only when a code response carries a session id; until
                // then the bind request is never sent.
                if (TextUtils.isEmpty(captchaSessionId)) {
                    String msg = "请先获取验证码";
                    ToastUtils.showToast(context, msg);
                    return;
                }

                submitMobileBind();

                break;
            case R.id.iv_back:
               onRefresh();
                break;
        }
    }

    /**
     * Disposing both countdowns stops their observers from touching views after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }

        if (voiceCountdown != null) {
            voiceCountdown.dispose();
        }
        super.onDestroy();
    }

    /**
     * Hides the keyboard and asks for confirmation. Only the confirm action finishes the activity;
     * cancel has no listener.
     */
    public void onRefresh() {
        KeyboardUtils.hideKeyboard(context);
        ConfirmDialogManager.getInstance().showConfirmDialog(getContext(), "点击\"返回\"将中断换绑手机号码",
                "确定返回？", "确定", "取消",
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivity();
                    }
                }, null);
    }

    private void closeActivity() {
        getActivity().finish();
    }

    /**
     * Needs slide data when sliderRequired is set and an 11-character number, then hands the JSON
     * to presenter.showError without registering a captcha view.
     */
    private void requestCaptcha() {
        if (sliderRequired) {
            if (null == slideData) {
                ToastUtils.showToast(getContext(), "请通过滑块验证");
                return;
            }
        }

        String mobile = phoneFormatter.getPhoneNumber();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(getContext(), "请输入手机号码");
            return;
        }

        if (mobile.length() != 11) {
            ToastUtils.showToast(getContext(), "手机号码格式错误");
            return;
        }

        JsonObject json = new JsonObject();
        json.addProperty("source", "android");
        json.addProperty("version", 2);
        json.addProperty("blackBox", FMAgent.onEvent(getContext()));
        json.addProperty("bizCaptchaTypeValue", 1105);
        json.addProperty("mobile", phoneFormatter.getPhoneNumber());
        // Resends the previous session id, if any, along with the new request.
        json.addProperty("sessionId", captchaSessionId);

        if (sliderRequired) {
            json.addProperty("sessionIdSlider", slideData.sessionid);
            json.addProperty("sig", slideData.sig);
            json.addProperty("scene", slideData.scene);
            json.addProperty("token", slideData.nc_token);
        }

        showLoading(false, "");
        presenter.showError(json.toString());
        hideSlider();
    }

    /**
     * Sends the entered code, member id, number, session id and token. The nested "captchaRequset"
     * object, with its key spelled as it stands, is added only once slide data exists.
     */
    private void submitMobileBind() {
        // isAgreed must hold; otherwise a notice toast is shown and nothing is sent.
        if (!isAgreed()) {
            ToastUtils.showNoticeToast(getContext(), "请先勾选协议");
            return;
        }


        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("captchaCode", captchaInput.getText().toString());

        if (slideData != null) {
            JsonObject captchaRequsetObj = new JsonObject();
            captchaRequsetObj.addProperty("sessionId", slideData.sessionid);
            captchaRequsetObj.addProperty("sig", slideData.sig);
            captchaRequsetObj.addProperty("scene", slideData.scene);
            captchaRequsetObj.addProperty("token", slideData.nc_token);
            jsonObject.add("captchaRequset", captchaRequsetObj);
        }

        // The member id comes from the UserManager singleton at submit time.
        jsonObject.addProperty("memberId", UserManager.getInstance().getMemberId());
        jsonObject.addProperty("mobile", phoneFormatter.getPhoneNumber());
        jsonObject.addProperty("sessionId", captchaSessionId);
        jsonObject.addProperty("token", token);

        presenter.showHint(jsonObject.toString());

        KeyboardUtils.hideKeyboard(getContext());
    }

    /**
     * Next is enabled only when both flags hold: an 11-character number and a 6-character code.
     */
    private void updateNextButton() {
        if (codeComplete && phoneComplete) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Messages sent to this fragment are ignored.
     */
    @Override
    protected void onMessageReceived(Message msg) {
    }


    /**
     * SMS check results need no action here; both check callbacks are empty.
     */
    @Override
    public void showSmsCheck(SmsCheckBean smsModel) {


    }

    @Override
    public void showSmsCheckWithKey(String key, SmsCheckBean smsModel) {
    }

    /**
     * The view with id view_stub, used as the slider WebView.
     */
    private WebView slideWebView;

    /**
     * Parsed from the JSON that the slider page passes to SlideBridge. Once set, it stays set, and
     * each later delivery replaces it.
     */
    private SlideDataBean slideData;

    /**
     * Set when a response turns the slider on. getSlideData clears it and sends a single message,
     * so only the first slide after such a response posts to slideHandler.
     */
    private boolean pendingSlide;

    /**
     * Configures the slider WebView: JavaScript, DOM storage and cache settings, a fixed user
     * agent, and the bridge the page uses to return its result.
     */
    public void onGlobeReached() {
        slideWebView = (WebView) recycler.findView(R.id.view_stub);
        slideWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if ("https".equalsIgnoreCase(uri.getScheme())) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时取消加载
                handler.cancel();
            }

        });
        slideWebView.setWebChromeClient(new WebChromeClient());
        slideWebView.requestFocus();
        slideWebView.setVerticalScrollBarEnabled(true);
        //硬件加速
        slideWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings websetb = slideWebView.getSettings();
        //设置启用或禁用DOM存储API。
        websetb.setDomStorageEnabled(true);
        websetb.setSupportMultipleWindows(true);
        websetb.setSupportMultipleWindows(true);

        // 设置加载进来的页面自适应手机屏幕
        websetb.setLoadWithOverviewMode(true);
        //支持 viewport 属性
        websetb.setUseWideViewPort(true);
        // 设置可以访问文件
        websetb.setAllowFileAccess(true);

        websetb.setBlockNetworkImage(false);

        //启用WebWiew数据库 true为启用，false为禁用
        websetb.setDatabaseEnabled(true);
        websetb.setDatabasePath(getContext().getDir("db", 0).getPath());
        //启用WebWiew缓存 true启用 false禁用
        websetb.setAppCacheEnabled(true);
        //WebWiew的存储路径
        websetb.setAppCachePath(getContext().getDir("cache", 0).getPath());
        //WebWiew的存储容量
        websetb.setAppCacheMaxSize(1024 * 1024 * 5);
        // 启用Javascript脚本执行
        websetb.setJavaScriptEnabled(true);

        // 设置可以支持缩放
        websetb.setSupportZoom(true);
        // 设置出现缩放工具
        websetb.setBuiltInZoomControls(true);
        //设置默认的文本编码名称为UTF-8
        websetb.setDefaultTextEncodingName("utf-8");

        //设置WebView缓存的使用方式
        websetb.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //优先加载可视页面
        websetb.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 设置 WebView 的 User-Agent
        websetb.setUserAgentString("androidGlobal");

        // 检查是否为5.0以上的系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置混合内容模式
            // HTTPS 页面中不加载 HTTP 资源
            websetb.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 设置 layout 方式
        websetb.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        // Exposes SlideBridge to the page's JavaScript as jsObjectWebView; only its
        // @JavascriptInterface methods can be called from there.
        slideWebView.addJavascriptInterface(new SlideBridge(), "jsObjectWebView");
    }


    /**
     * Object the slider page calls with its verification result.
     */
    public class SlideBridge {


        public SlideBridge() {
        }

        @JavascriptInterface
        public void getSlideData(String slideData) {
            Gson gson = new Gson();
            ChangeMobileFragment.this.slideData = gson.fromJson(slideData, SlideDataBean.class);
            if (pendingSlide) {
                pendingSlide = false;
                if (slideHandler != null) {
                    slideHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    /**
     * Created lazily by the key callbacks when a slider becomes required.
     */
    private WeakHandler slideHandler;

    /**
     * Stores the session id when the response has one and toasts its message, then starts the
     * 60-second resend countdown.
     */
    @Override
    public void retryCaptcha(CaptchaBean captchaModel) {
        hideLoading();

        if (!NavigationHelper.isEmptyObject(captchaModel)) {
            if (!NavigationHelper.isEmptyObject(captchaModel.data) && !NavigationHelper.isEmptyString(captchaModel.data.data.sessionId)) {
                this.captchaSessionId = captchaModel.data.data.sessionId;
            }
            if (!NavigationHelper.isEmptyObject(captchaModel.data) && !NavigationHelper.isEmptyString(captchaModel.data.message)) {
                ToastUtils.showToast(getContext(), captchaModel.data.message);
            }
        }

        // onSubscribe disables the button, and each tick shows the remaining count, for example
        // "重新获取(42)". Completion or error re-enables it with "重新获取". Each call overwrites
        // countdownDisposable.
        CountdownTimer.countdown(60).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                countdownDisposable = d;
                captchaEnabled = false;
                captchaButton.setTextColor(getResources().getColor(R.color.color_9));
            }

            @Override
            public void onNext(Integer value) {
                captchaButton.setText("重新获取(" + value + ")");
            }

            @Override
            public void onError(Throwable e) {
                captchaEnabled = true;
                captchaButton.setTextColor(getResources().getColor(R.color.color_2));
                captchaButton.setText("重新获取");
            }

            @Override
            public void onComplete() {
                captchaEnabled = true;
                captchaButton.setTextColor(getResources().getColor(R.color.color_2));
                captchaButton.setText("重新获取");
            }
        });

    }

    /**
     * Toasts the response message and takes sliderRequired from the response. When that is true,
     * it shows the slider and arms pendingSlide; a non-empty key is then shown as an error toast.
     */
    @Override
    public void retryCaptchaWithKey(String key, CaptchaBean captchaModel) {
        hideLoading();

        if (captchaModel != null && captchaModel.data != null) {
            if (!TextUtils.isEmpty(captchaModel.data.message)) {
                ToastUtils.showToast(getContext(), captchaModel.data.message);
            }

            if (captchaModel.data.data != null) {
                // A response with showSliderCaptcha false turns the slider requirement back off.
                this.sliderRequired = captchaModel.data.data.showSliderCaptcha;
            }
            if (sliderRequired) {
                registerNetworkReceiver();
                pendingSlide = true;
                if (slideHandler == null) {
                    slideHandler = new WeakHandler(this);
                }
            }
        }

        if (!TextUtils.isEmpty(key)) {
            ToastUtils.showErrorToast(getContext(), key);
            return;
        }

    }

    /**
     * Reports success to the host only; the update model is not read.
     */
    @Override
    public void showBindMobileUpdate(UpdateBindMobileBean updateModel) {
        resultListener.shareContent(null, null, null);
    }

    @Override
    public void showBindMobileUpdateWithKey(String key, UpdateBindMobileBean updateModel) {
        ToastUtils.showToast(getContext(), key);

        // This path can only turn sliderRequired on, and unlike the captcha callbacks it does not
        // arm pendingSlide.
        if (updateModel != null && updateModel.data != null && updateModel.data.showSilderCaptcha) {
            this.sliderRequired = true;
            registerNetworkReceiver();
        }
    }

    /**
     * Shows the slider WebView and loads the slider page into it; each call reloads the page.
     */
    protected void registerNetworkReceiver() {
        if (slideWebView != null) {
            slideWebView.setVisibility(View.VISIBLE);
            slideWebView.loadUrl("https://m.shop.example/slider-captcha.html");
        }
    }

    protected void hideSlider() {
        if (slideWebView != null) {
            slideWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Same session-id and message handling as retryCaptcha, but instead of the resend countdown it
     * puts the voice link into its 60-second calling state.
     */
    @Override
    public void showCaptchaWithCode(CaptchaBean captchaModel, int code) {
        hideLoading();

        if (!NavigationHelper.isEmptyObject(captchaModel)) {
            if (!NavigationHelper.isEmptyObject(captchaModel.data) && !NavigationHelper.isEmptyString(captchaModel.data.data.sessionId)) {
                this.captchaSessionId = captchaModel.data.data.sessionId;
            }
            if (!NavigationHelper.isEmptyObject(captchaModel.data) && !NavigationHelper.isEmptyString(captchaModel.data.message)) {
                ToastUtils.showToast(getContext(), captchaModel.data.message);
            }
        }
        voiceButton.setVoiceEnabled(false);

    }

    /**
     * Same slider and error handling as retryCaptchaWithKey, then restores the voice link so
     * another voice request can be tried.
     */
    @Override
    public void showCaptchaWithKeyCode(String key, CaptchaBean captchaModel, int code) {
        hideLoading();

        if (captchaModel != null && captchaModel.data != null) {
            if (!TextUtils.isEmpty(captchaModel.data.message)) {
                ToastUtils.showToast(getContext(), captchaModel.data.message);
            }

            if (captchaModel.data.data != null) {
                this.sliderRequired = captchaModel.data.data.showSliderCaptcha;
            }
            if (sliderRequired) {
                registerNetworkReceiver();
                pendingSlide = true;
                if (slideHandler == null) {
                    slideHandler = new WeakHandler(this);
                }
            }
        }
        if (!TextUtils.isEmpty(key)) {
            ToastUtils.showErrorToast(getContext(), key);
        }

        voiceButton.setVoiceEnabled(true);
    }
}
