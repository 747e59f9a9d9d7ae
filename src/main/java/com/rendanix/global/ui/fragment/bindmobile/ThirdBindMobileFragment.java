/*
 * Binds a mobile number to a third-party login. The user types a phone number, requests an SMS or
 * voice captcha, optionally passes a slider check in an embedded WebView, then submits the number,
 * the captcha and OAuth values read from ShareManager. initViews wires the inputs and the WebView,
 * and initData creates the AccountPresenter, whose results come back through the show* callbacks
 * that store sessionId and the slider flag. Submission needs a sessionId from a successful captcha
 * request, and the Next button stays disabled until both inputs are valid. On success the fragment
 * either opens another binding step or hands the result back to the calling activity and finishes.
 */
package com.rendanix.global.ui.fragment.bindmobile;

import android.content.Intent;
import android.net.http.SslError;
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
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.ShareManager;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.SlideDataBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.contract.AccountCallbacks;
import com.rendanix.global.manager.contract.BindMobileCallback;
import com.rendanix.global.manager.presenter.AccountPresenter;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.MobileBindContainerActivity;
import com.rendanix.global.utils.CountdownTimer;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.dialog.DialogManager;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.PhoneTextWatcher;
import com.seldevan.bi.report.SourceDataHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Listens for clicks on its own buttons, receives binding and captcha results from the presenter,
 * and observes the java.util events registered in initViews.
 */
public final class ThirdBindMobileFragment
        extends AgreementFragment
        implements View.OnClickListener, BindMobileCallback.BindMobileResultCallback,
                   AccountCallbacks.CaptchaIntListener, Observer {

    //////////////////////////////////////////// 常量定义 ////////////////////////////////////////////////
    public static final int RESULT_BIND_SUCCESS = 201;
    /**
     * Intent extras key under which showBindMobile stores the serialized ThirdBindMobileBean.
     */
    public static final String EXTRA_THIRD_BIND_BEAN = "ThirdBindMobileBean";

    //////////////////////////////////////////// 控件声明 ////////////////////////////////////////////////
    private EditText mobileInput;
    private EditText captchaInput;
    private TextView nextButton;
    private TextView getCodeButton;
    /**
     * Inflated once and reused; onCreateView detaches it from any old parent before returning it
     * again.
     */
    private View rootView;

    //////////////////////////////////////////// 数据声明 ////////////////////////////////////////////////
    private AccountPresenter presenter;
    /**
     * True when getPhoneNumber() returns exactly 11 characters; updateButtonStates uses it to
     * drive both buttons.
     */
    private boolean mobileValid;
    /**
     * True once the captcha field holds more than 5 characters: "12345" is false, "123456" is
     * true.
     */
    private boolean captchaValid;
    /**
     * Set only from the captcha success callbacks; onClick refuses to submit while it is empty.
     */
    private String sessionId;
    /**
     * OAuth values from ShareManager; submitLogin reads access_token, unionid, and openid or uid
     * from it.
     */
    private Map<String, String> oauthParams;
    private Disposable countdownDisposable;
    private PhoneTextWatcher mobileWatcher;
    /**
     * Cleared when the 60-second countdown subscribes and set again when it completes or errors;
     * it gates requestCaptcha independently of the button's enabled state.
     */
    private boolean canRequestCaptcha = true;

    //////////////////////////////////////////// 滑块验证相关 ////////////////////////////////////////////////
    private SlideDataBean slideData;
    /**
     * Taken from the server response; while it is true and slideData is null, both captcha paths
     * stop with a prompt instead of sending.
     */
    private boolean showSliderCaptcha = false;
    /**
     * Marks that the slider page is showing and that the next getSlideData call must notify
     * slideHandler; that call resets it, so only one message is sent per display.
     */
    private boolean slideShowPending;
    /**
     * Created lazily the first time a slider is required, then reused.
     */
    private WeakHandler slideHandler;

    //////////////////////////////////////////// 语音验证码相关 ////////////////////////////////////////////////
    private VoiceCodeButtonHelper voiceCodeHelper;
    /**
     * Kept so onDestroy can stop the voice countdown started by VoiceCodeButtonHelper.
     */
    private Disposable voiceCountdownDisposable;

    //////////////////////////////////////////// 滑块WebView ////////////////////////////////////////////////
    private WebView webView;

    //////////////////////////////////////////// 工厂方法 ////////////////////////////////////////////////

    public static ThirdBindMobileFragment onRefresh() {
        Bundle args = new Bundle();
        ThirdBindMobileFragment fragment = new ThirdBindMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //////////////////////////////////////////// 生命周期方法 ////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_verify_mobile, container, false);
        }
        // A reused view that still has a parent would make the container's addView throw
        // IllegalStateException, so it is removed from that parent first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle state) {
        super.initViews(view, state);
        // The share type picks the hint text: 1001 gives the QQ text, 1008 the WeChat text and
        // 1006 the Weibo text; any other value leaves the layout's own text.
        int platform = ShareManager.getInstance().getShareType();
        TextView second_text = (TextView) recycler.findView(R.id.second_text);
        if (platform == 1001) {
            second_text.setText("绑定后即可通过QQ快捷登录");
        } else if (platform == 1008) {
            second_text.setText("绑定后即可通过微信快捷登录");
        } else if (platform == 1006) {
            second_text.setText("绑定后即可通过微博快捷登录");
        }

        // Registers for update(), which finishes the activity on a third-login notification;
        // onDestroy unregisters.
        appEvents.register(this);
        UMShareAPI umShareAPI = UMShareAPI.get(getActivity());
        // For WeChat only, the stored OAuth authorization is deleted through UMShareAPI; the
        // parameters are then read from ShareManager.
        if (SHARE_MEDIA.WEIXIN.equals(ShareManager.getInstance().getPlatform())) {
            umShareAPI.deleteOauth(getActivity(),
                    ShareManager.getInstance().getPlatform(), null);
        }
        oauthParams = ShareManager.getInstance().getParams();

        mobileInput = (EditText) recycler.findView(R.id.et_mobile_number);
        captchaInput = (EditText) recycler.findView(R.id.et_captcha);
        nextButton = (TextView) recycler.findView(R.id.btn_next);
        getCodeButton = (TextView) recycler.findView(R.id.tv_require_captcha);
        recycler.setOnClickListener(R.id.tv_require_captcha, this);
        nextButton.setOnClickListener(this);
        // Starts disabled; updateButtonStates enables it once both inputs are valid.
        nextButton.setEnabled(false);

        //语音验证码
        TextView voiceText = (TextView) recycler.findView(R.id.voice_text);
        voiceCodeHelper = new VoiceCodeButtonHelper(voiceText);
        //第一次进来直接显示语音验证码
        voiceCodeHelper.setVoiceEnabled(true);

        recycler.findView(R.id.iv_back).setOnClickListener(this);
        ///////////////关闭手机号、验证码按钮
        final ImageView phone_close_btn = (ImageView) recycler.findView(R.id.phone_close_btn);
        final ImageView code_close_btn = (ImageView) recycler.findView(R.id.code_close_btn);
        // Extends the formatting watcher: after each change, the number from getPhoneNumber() sets
        // mobileValid, and the clear icon follows whether the field is empty.
        mobileWatcher = new PhoneTextWatcher(mobileInput) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String phone = mobileWatcher.getPhoneNumber();
                mobileValid = phone.length() == 11;
                updateButtonStates();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (!TextUtils.isEmpty(s)) {
                    phone_close_btn.setVisibility(View.VISIBLE);
                } else {
                    phone_close_btn.setVisibility(View.GONE);
                }
            }
        };
        phone_close_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mobileInput.setText("");
                        mobileInput.setHint("请输入手机号码");
                        phone_close_btn.setVisibility(View.GONE);
                    }
                });
        // On gaining focus the clear icon shows only if the field has text; on losing focus it is
        // hidden.
        mobileInput.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            if (mobileInput.getText().length() != 0) {
                                phone_close_btn.setVisibility(View.VISIBLE);
                            }
                        } else phone_close_btn.setVisibility(View.GONE);
                    }
                });
        // 手机号按 3-4-4 分组，以空格分隔
        mobileWatcher.setGroups(new int[]{3, 4, 4}, 11).setSeparator(" ");
        bindClearButton(
                captchaInput, code_close_btn, "请输入验证码");
        // Configures the slider WebView and registers SlideJsBridge; the slider page is loaded
        // only later, by showSlideCaptcha.
        registerNetworkReceiver();
    }

    /**
     * Gives an input a clear icon and focus handling. Its text watcher also sets captchaValid, so
     * any field passed in drives captcha validity; here it is called only for captchaInput.
     */
    private void bindClearButton(
            final EditText input,
            final ImageView closeButton,
            final String hint) {
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        input.setText("");
                        input.setHint(hint);
                        closeButton.setVisibility(View.GONE);
                    }
                });
        input.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!TextUtils.isEmpty(s)) {
                            closeButton.setVisibility(View.VISIBLE);
                        } else {
                            closeButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // More than 5 characters counts as valid, so a 6-digit code enables Next
                        // as long as the phone number is also valid.
                        if (editable.length() > 5) {
                            captchaValid = true;
                        } else {
                            captchaValid = false;
                        }
                        updateButtonStates();
                    }
                });
        input.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            if (input.getText().length() != 0) {
                                closeButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            closeButton.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void showUnbindWeChat() {
    }

    @Override
    public void initData() {
        // The guard keeps the same presenter across repeated initData calls.
        if (null == presenter) {
            presenter = new AccountPresenter(this, lifecycleBinder);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onGlobeReached();
                break;
            case R.id.tv_require_captcha:
                //用户入手机号没，直接获取验证码，需要提示
                String phoneNum = mobileInput.getText().toString();
                if (phoneNum.length() == 0) {
                    ToastUtils.showMessage(activity, "请输入手机号码");
                    return;
                }

                if (phoneNum.length() > 0 && phoneNum.length() < 11) {
                    ToastUtils.showMessageRes(activity, R.string.register_phone_error);
                    return;
                }

                // Typing can re-enable the button through updateButtonStates while the countdown
                // still runs, so this flag, not the enabled state, blocks a second request.
                if (canRequestCaptcha) {
                    requestCaptcha();
                }

                break;
            case R.id.btn_next:
                // A sessionId exists only after a captcha request succeeded, so Next cannot submit
                // without one even when both fields look valid.
                if (TextUtils.isEmpty(sessionId)) {
                    ToastUtils.showMessage(activity, "请先获取验证码");
                } else {
                    submitLogin();
                }
                break;
        }
    }

    //////////////////////////////////////////// 验证码回调 ////////////////////////////////////////////////

    @Override
    public void showCaptcha(CaptchaBean result) {
        // Called when the SMS captcha was sent. It keeps the returned sessionId and slider flag,
        // then locks further requests for 60 seconds.
        hideLoading();
        if (!NavigationHelper.isEmptyObject(result)) {
            if (!NavigationHelper.isEmptyObject(result.data)
                    && !NavigationHelper.isEmptyString(result.data.data.sessionId)) {
                sessionId = result.data.data.sessionId;
            }
            if (!NavigationHelper.isEmptyObject(result.data)
                    && !NavigationHelper.isEmptyObject(result.data.data)) {
                // Assigned even when false, so a later response can switch the slider requirement
                // off again.
                showSliderCaptcha = result.data.data.showSliderCaptcha;
            }
        }
        // 60秒倒计时后才能重新获取
        CountdownTimer.countdown(60)
                .subscribe(
                        new io.reactivex.Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Keeping the disposable lets onDestroy stop the countdown; the
                                // button turns grey at once rather than at the first tick.
                                countdownDisposable = d;
                                canRequestCaptcha = false;
                                getCodeButton.setTextColor(
                                        getResources().getColor(R.color.color_9));
                            }

                            @Override
                            public void onNext(Integer integer) {
                                // Each value the countdown emits is shown in the label, for
                                // example 重新获取(42).
                                getCodeButton.setText("重新获取(" + integer + ")");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Error and completion unlock the button in the same way, so a
                                // failed timer does not leave requests blocked.
                                canRequestCaptcha = true;
                                getCodeButton.setTextColor(
                                        getResources().getColor(R.color.color_2));
                                getCodeButton.setText("重新获取");
                            }

                            @Override
                            public void onComplete() {
                                canRequestCaptcha = true;
                                getCodeButton.setTextColor(
                                        getResources().getColor(R.color.color_2));
                                getCodeButton.setText("重新获取");
                            }
                        });
    }

    @Override
    public void showUnbindWeChatError(String errorMessage) {
        // 空实现
    }

    @Override
    public void showCaptchaError(String key, CaptchaBean captchaBean) {
        // On failure the server message is shown and the slider requirement refreshed. If a slider
        // is required, its page is loaded and marked pending so the next bridge call notifies the
        // handler.
        hideLoading();
        if (null != captchaBean && null != captchaBean.data) {
            if (!TextUtils.isEmpty(captchaBean.data.message)) {
                ToastUtils.showMessage(getContext(), captchaBean.data.message);
            }

            if (captchaBean.data.data != null) {
                showSliderCaptcha = captchaBean.data.data.showSliderCaptcha;
            }

            if (showSliderCaptcha) {
                showSlideCaptcha();
                slideShowPending = true;
                if (slideHandler == null) {
                    slideHandler = new WeakHandler(this);
                }
            }
        }

        // A non-empty key is shown as its own toast, after any server message.
        if (!TextUtils.isEmpty(key)) {
            ToastUtils.showToast(getContext(), key);
        }
    }

    @Override
    public void showBindMobile(ThirdBindMobileBean data) {
        // When the response or its data is null, only the loader is hidden.
        hideLoading();
        if (null == data) {
            return;
        }
        if (null == data.data) {
            return;
        }
        ToastUtils.showToast(activity, "绑定成功");
        User user = new User();
        user.accessToken = data.data.accessToken;
        user.memberId = data.data.memberId;
        user.secret = data.data.secret;
        user.memberLvId = data.data.memberLvId + "";

        // A new mobile goes on to another binding step in MobileBindContainerActivity with
        // fragment_flag 2. Otherwise the bean goes back to the calling activity with
        // RESULT_BIND_SUCCESS, and this activity finishes.
        if (data.data.isNewMobile) {
            Intent temp = new Intent(appContext, MobileBindContainerActivity.class);
            temp.putExtra("fragment_flag", 2);
            startActivity(temp);
        } else {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_THIRD_BIND_BEAN, data);
            intent.putExtras(bundle);
            activity.setResult(
                    RESULT_BIND_SUCCESS,
                    intent); // setResult to add user info to the login activity
            activity.finish();
        }
    }

    @Override
    public void showRequestError(String errorMessage) {
        hideLoading();
        ToastUtils.showMessage(activity, errorMessage);
    }

    //////////////////////////////////////////// Observer接口方法 ////////////////////////////////////////////////

    @Override
    public void update(Observable o, Object arg) {
        // The argument is cast without a check, so every notification reaching here must carry a
        // KeyValuePair; only the NOTIFY_THIRD_LOGIN key closes the screen.
        KeyValuePair valuePair = (KeyValuePair) arg;
        if (valuePair.matchesKey("NOTIFY_THIRD_LOGIN")) {
            activity.finish();
        }
    }

    @Override
    protected void onMessageReceived(Message message) {
    }

    //////////////////////////////////////////// 生命周期方法 ////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        // Unregistering and disposing both countdowns stops callbacks that would otherwise touch
        // the views of a destroyed fragment.
        if (null != appEvents) {
            appEvents.unregister(this);
        }
        if (null != countdownDisposable) {
            countdownDisposable.dispose();
        }
        if (null != voiceCountdownDisposable) {
            voiceCountdownDisposable.dispose();
        }
        // The parent's onDestroy runs last, after this fragment's own cleanup.
        super.onDestroy();
    }

    //////////////////////////////////////////// 返回键处理 ////////////////////////////////////////////////

    public void onGlobeReached() {
        // The keyboard is hidden before the confirmation dialog appears; the cancel button has a
        // null listener, so choosing it leaves the screen as it was.
        KeyboardUtils.hideSoftInput(context);
        DialogManager.getInstance()
                .showMessageDialog(
                        getContext(),
                        "点击\"返回\"将中断登录",
                        "确定返回？",
                        "确定",
                        "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                notifyLoginCancelled();
                            }
                        },
                        null);
    }

    /**
     * 通知其他模块登录流程被取消
     */
    private void notifyLoginCancelled() {
        // EventBus subscribers receive EventMessageType(1) before the hosting activity finishes.
        EventBus.getDefault()
                .post(new EventMessageType(1));
        getActivity().finish();
    }

    //////////////////////////////////////////// 私有方法 - 获取验证码 ////////////////////////////////////////////////

    private void requestCaptcha() {
        // A required slider must be solved first; slideData stays null until SlideJsBridge
        // receives the result.
        if (showSliderCaptcha && slideData == null) {
            ToastUtils.showMessage(getContext(), "请通过滑块验证");
            return;
        }

        String phone = mobileWatcher.getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage(getContext(), "请输入手机号码");
            return;
        }

        // Requires exactly 11 characters from the extracted number, a stricter test than onClick's
        // length check on the raw text.
        if (phone.length() != 11) {
            ToastUtils.showMessage(getContext(), "手机号码格式错误");
            return;
        }

        // Request body for the SMS captcha. FMAgent.onEvent supplies the blackBox value, and 1104
        // is sent as bizCaptchaTypeValue.
        JsonObject data = new JsonObject();
        data.addProperty("source", "android");
        data.addProperty("mobile", mobileWatcher.getPhoneNumber());
        data.addProperty("version", 2);
        data.addProperty("blackBox", FMAgent.onEvent(getContext()));
        data.addProperty("bizCaptchaTypeValue", 1104);
        // The slider fields are added only when the server asked for a slider; the first check
        // guarantees slideData is non-null here.
        if (showSliderCaptcha) {
            data.addProperty("sessionIdSlider", slideData.sessionid);
            data.addProperty("sig", slideData.sig);
            data.addProperty("scene", slideData.scene);
            data.addProperty("token", slideData.nc_token);
        }
        showLoading(false, "");
        presenter.sendCaptcha(data.toString());
        // The slider page is hidden once its result has been used for this request.
        hideSlideCaptcha();
    }

    //////////////////////////////////////////// 私有方法 - 提交登录 ////////////////////////////////////////////////

    private void submitLogin() {
        String loginName;
        String captcha;
        String accessToken;
        String unionId;
        String openId;

        // The agreement from AgreementFragment must be accepted before anything is sent.
        if (!isAgreed()) {
            ToastUtils.showNotice(getContext(), "请先勾选协议");
            return;
        }

        loginName = mobileInput.getText().toString();
        captcha = captchaInput.getText().toString();
        accessToken = oauthParams.get("access_token");
        unionId = oauthParams.get("unionid");

        // Weibo (SHARE_MEDIA.SINA) identifies the user by uid, and every other platform by openid.
        if (oauthParams != null && SHARE_MEDIA.SINA.equals(ShareManager.getInstance().getPlatform())) {
            openId = oauthParams.get("uid");
        } else {
            openId = oauthParams.get("openid");
        }

        // 构建登录请求参数
        JsonObject temp = new JsonObject();
        temp.addProperty("client", "android");
        temp.addProperty("captcha", captchaInput.getText().toString());
        temp.addProperty("loginName", mobileWatcher.getPhoneNumber());

        // With no sessionId held, an empty string is sent, so the key is always present in the
        // request.
        if (!NavigationHelper.isEmptyString(sessionId)) {
            temp.addProperty("sessionId", sessionId);
        } else {
            temp.addProperty("sessionId", "");
        }

        temp.addProperty("openId", openId);
        temp.addProperty("thirdAccessToken", accessToken);
        temp.addProperty("unionId", unionId);
        temp.addProperty("platformId", ShareManager.getInstance().getShareType());

        showLoading(false, "");

        // The outer payload holds loginRequest, the slider result under captchaRequset when a
        // slider was solved, and type 0.
        JsonObject content = new JsonObject();
        content.add("loginRequest", temp);
        if (slideData != null) {
            content.add("captchaRequset", buildSlideRequest());
        }
        content.addProperty("type", 0);
        // Stores the bound number in ShareManager before the request goes out.
        ShareManager.getInstance().setShareText(mobileWatcher.getPhoneNumber());

        showLoading(false, "");
        SourceDataHelper.addShareInfo(AppInitializer.getInstance().getContext(), temp);
        // The outcome arrives in showBindMobile or showRequestError.
        presenter.bindThirdMobile(content.toString());
        KeyboardUtils.hideSoftInput(getContext());
    }

    /**
     * Packs the same four slider values that requestCaptcha sends, but uses the key sessionId
     * where requestCaptcha uses sessionIdSlider.
     */
    private JsonObject buildSlideRequest() {
        JsonObject slide = new JsonObject();
        slide.addProperty(
                "sessionId", slideData.sessionid); // 滑块
        slide.addProperty("sig", slideData.sig); // 滑块
        slide.addProperty("scene", slideData.scene); // 滑块
        slide.addProperty("token", slideData.nc_token); // 滑块
        return slide;
    }

    //////////////////////////////////////////// 私有方法 - 按钮状态 ////////////////////////////////////////////////

    private void updateButtonStates() {
        // Next needs both flags: an 11-character number with a 5-character code keeps it disabled.
        if (captchaValid && mobileValid) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }

        // The get-code button follows mobileValid alone, using color_2 when active and color_9
        // when not.
        if (mobileValid) {
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(getResources().getColor(R.color.color_2));
        } else {
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(getResources().getColor(R.color.color_9));
        }
    }

    //////////////////////////////////////////// 滑块WebView相关 ////////////////////////////////////////////////

    public void registerNetworkReceiver() {
        // No page is loaded here; showSlideCaptcha loads the slider page when a slider is
        // required.
        webView = (WebView) recycler.findView(R.id.view_stub);
        webView.setWebViewClient(
                new WebViewClient() {
                    // Links open inside the same WebView instead of being passed to another app.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(
                            WebView view, SslErrorHandler handler, SslError error) {
                        // Any certificate error cancels the load, so the page is not shown over a
                        // failed TLS connection.
                        handler.cancel();
                    }
                });
        webView.setWebChromeClient(new WebChromeClient());
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings s = webView.getSettings();
        s.setDomStorageEnabled(true);
        // 设置是否支持多窗口。如果设置为true，主程序要实现onCreateWindow(WebView, boolean, boolean,
        // Message)
        // 默认false
        s.setSupportMultipleWindows(true);
        s.setSupportMultipleWindows(true);
        s.setLoadWithOverviewMode(true);
        // 设置此属性，可任意比例缩放。
        s.setUseWideViewPort(true);
        s.setAllowFileAccess(true); // 设置可以访问文件
        s.setBlockNetworkImage(false);
        s.setDatabaseEnabled(true);
        String databasePath =
                getContext().getDir("db", getContext().MODE_PRIVATE).getPath();
        s.setDatabasePath(databasePath);
        s.setAppCacheEnabled(true);
        String appCachePath =
                getContext().getDir("cache", getContext().MODE_PRIVATE).getPath();
        s.setAppCachePath(appCachePath);
        // 设置缓存最大容量
        s.setAppCacheMaxSize(1024 * 1024 * 5);
        // JavaScript is needed for the slider page and for its calls into the bridge registered
        // below.
        s.setJavaScriptEnabled(true);
        s.setSupportZoom(true);
        // builtInZooms(true)，设置显示缩放按钮
        s.setBuiltInZoomControls(true);
        s.setDefaultTextEncodingName("utf-8");
        // 设置缓存模式
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置用户代理
        s.setUserAgentString("androidGlobal");
        // setMixedContentMode exists only from API 21 (Lollipop), so older versions skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Page scripts reach SlideJsBridge.getSlideData through the name jsObjectWebView.
        webView.addJavascriptInterface(new SlideJsBridge(), "jsObjectWebView");
    }

    /**
     * Does nothing when the WebView was not found; otherwise it makes the WebView visible and
     * loads the slider page.
     */
    protected void showSlideCaptcha() {
        if (null != webView) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("https://m.shop.example/slide-captcha.html");
        }
    }

    protected void hideSlideCaptcha() {
        if (null != webView) {
            webView.setVisibility(View.GONE);
        }
    }

    //////////////////////////////////////////// 语音验证码相关 ////////////////////////////////////////////////

    private class VoiceCodeButtonHelper implements View.OnClickListener {
        private static final String voiceHint = "收不到验证码？使用免费语音获取";
        private TextView voiceText;

        public VoiceCodeButtonHelper(TextView voiceText) {
            this.voiceText = voiceText;
            voiceText.setOnClickListener(this);
        }

        public void setVoiceEnabled(boolean enable) {
            if (enable) {
                voiceText.setEnabled(true);
                voiceText.setTextColor(
                        attachedActivity.getResources().getColor(R.color.color_6));
                SpannableString spannableString = new SpannableString(voiceHint);
                // The hint has 15 characters, and indices 9 to 15 color its last six, the part
                // offering the free voice call.
                spannableString.setSpan(
                        new ForegroundColorSpan(
                                attachedActivity.getResources().getColor(R.color.super_link)),
                        9,
                        15,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                voiceText.setText(spannableString);
            } else {
                voiceText.setEnabled(false);
                voiceText.setText("电话拨打中......请注意接听");
                voiceText.setTextColor(
                        attachedActivity.getResources().getColor(R.color.color_6));
                // The link is re-enabled when the 60-second countdown ends or fails; the
                // disposable goes to the outer field so onDestroy can stop it.
                CountdownTimer.countdown(60)
                        .subscribe(
                                new io.reactivex.Observer<Integer>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        voiceCountdownDisposable = d;
                                    }

                                    @Override
                                    public void onNext(Integer value) {
                                        // do nothing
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

        @Override
        public void onClick(View v) {
            // Runs the same checks as requestCaptcha, but sends messageSendType 1 and type 1 so
            // the code is delivered by voice.
            if (showSliderCaptcha && slideData == null) {
                ToastUtils.showMessage(getContext(), "请通过滑块验证");
                return;
            }

            String phone = mobileWatcher.getPhoneNumber();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showMessage(getContext(), "请输入手机号码");
                return;
            }

            if (phone.length() != 11) {
                ToastUtils.showMessage(getContext(), "手机号码格式错误");
                return;
            }

            JsonObject data = new JsonObject();
            data.addProperty("source", "android");
            data.addProperty("mobile", mobileWatcher.getPhoneNumber());
            data.addProperty("version", 2);
            data.addProperty("blackBox", FMAgent.onEvent(getContext()));
            // 语音方式发送验证码
            data.addProperty("messageSendType", 1);
            data.addProperty("bizCaptchaTypeValue", 1104);
            if (showSliderCaptcha) {
                data.addProperty("sessionIdSlider", slideData.sessionid);
                data.addProperty("sig", slideData.sig);
                data.addProperty("scene", slideData.scene);
                data.addProperty("token", slideData.nc_token);
            }
            showLoading(false, "");
            // Passes the fragment to the presenter as the captcha view before sending; voice
            // results arrive in showCaptchaWithCode or showCaptchaWithKeyCode.
            presenter.setCaptchaView(ThirdBindMobileFragment.this);
            presenter.sendCaptchaByType(data.toString(), 1);
            hideSlideCaptcha();
        }
    }

    //////////////////////////////////////////// 语音验证码回调 ////////////////////////////////////////////////

    @Override
    public void showCaptchaWithCode(CaptchaBean captchaBean, int code) {
        // Called when the voice code was sent: it keeps the sessionId, shows the server message,
        // then switches the link to its 60-second calling state.
        hideLoading();
        if (!NavigationHelper.isEmptyObject(captchaBean)) {
            if (!NavigationHelper.isEmptyObject(captchaBean.data)
                    && !NavigationHelper.isEmptyString(captchaBean.data.data.sessionId)) {
                sessionId = captchaBean.data.data.sessionId;
            }
            if (!NavigationHelper.isEmptyObject(captchaBean.data)
                    && !NavigationHelper.isEmptyString(captchaBean.data.message)) {
                ToastUtils.showMessage(getContext(), captchaBean.data.message);
            }
        }

        voiceCodeHelper.setVoiceEnabled(false);
    }

    @Override
    public void showCaptchaWithKeyCode(String key, CaptchaBean captchaBean, int code) {
        // Called when the voice request failed: it handles the slider as showCaptchaError does,
        // then re-enables the link so the user can retry.
        hideLoading();
        if (null != captchaBean && null != captchaBean.data) {
            if (!TextUtils.isEmpty(captchaBean.data.message)) {
                ToastUtils.showMessage(getContext(), captchaBean.data.message);
            }

            if (captchaBean.data.data != null) {
                showSliderCaptcha = captchaBean.data.data.showSliderCaptcha;
            }

            if (showSliderCaptcha) {
                showSlideCaptcha();
                slideShowPending = true;
                if (slideHandler == null) {
                    slideHandler = new WeakHandler(this);
                }
            }
        }

        if (!TextUtils.isEmpty(key)) {
            ToastUtils.showToast(getContext(), key);
        }
        voiceCodeHelper.setVoiceEnabled(true);
    }

    //////////////////////////////////////////// 滑块JavaScript注入 ////////////////////////////////////////////////

    public class SlideJsBridge {
        @JavascriptInterface
        public void getSlideData(String sessionId) {
            Gson gson = new Gson();
            slideData = gson.fromJson(sessionId, SlideDataBean.class);
            if (slideShowPending) {
                slideShowPending = false;
                if (slideHandler != null) {
                    Message message = slideHandler.obtainMessage();
                    message.sendToTarget();
                }
            }
        }
    }

}
