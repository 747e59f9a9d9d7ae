/*
 * Runs the phone-binding step after a third-party sign-in: the user types a phone number, asks for
 * an SMS or voice code, and submits that code along with the third-party auth parameters held by
 * ThirdLoginManager. Code requests go through AccountPresenter, whose callbacks store the
 * sessionId, start countdowns and may ask for a slider check. The slider check runs in an embedded
 * WebView, and its page passes the result back through a JavaScript bridge into slideData. Later
 * code requests and the bind request attach that data. Submission needs a sessionId from an
 * earlier successful code request, and showBindMobile then either opens a further binding screen
 * or returns the result to the caller and finishes.
 */
package com.rendanix.global.ui.fragment.thirdlogin;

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
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.contract.AccountCallbacks;
import com.rendanix.global.manager.contract.BindMobileCallback;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.SlideDataBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.presenter.AccountPresenter;
import com.rendanix.global.manager.ThirdLoginManager;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.MobileBindContainerActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.CountdownTimer;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.dialog.DialogManager;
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
 * 第三方登录后验证并绑定手机号
 */
public final class VerifyMobileFragment extends ChangeBindMobileBaseFragment
        implements View.OnClickListener, BindMobileCallback.BindMobileResultCallback, AccountCallbacks.CaptchaIntListener, Observer {

    /**
     * Key under which showBindMobile stores the ThirdBindMobileBean in the intent it hands back to
     * the caller.
     */
    public static final String EXTRA_BEAN = "ThirdBindMobileBean";

    /**
     * Passed to setResult as the result code when binding finishes with an existing mobile, so the
     * caller can tell this outcome apart.
     */
    public static final int REQUEST_CODE_BIND = 201;

    // The static factory method
    public static VerifyMobileFragment newInstance() {
        // The arguments bundle is left empty; all inputs come from ThirdLoginManager during
        // initViews.
        Bundle args = new Bundle();
        VerifyMobileFragment fragment = new VerifyMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cached inflated layout, reused if onCreateView runs again for the same instance.
     */
    private View rootView;

    private EditText phoneEditText;

    private EditText codeInput;

    private TextView nextButton;

    private TextView getCodeButton;

    private PhoneTextWatcher phoneInput;

    private AccountPresenter presenter;

    /**
     * True while the formatted phone number has exactly 11 digits; refreshButtons reads it
     * together with codeValid.
     */
    private boolean phoneValid;

    /**
     * True once the code field holds six or more characters.
     */
    private boolean codeValid;

    /**
     * Set from the showSliderCaptcha flag of captcha responses; while true, every code request
     * must carry slideData.
     */
    private boolean slideCaptchaRequired = false;

    /**
     * Slider result parsed from the WebView bridge; stays null until the page calls getSlideData.
     */
    private SlideDataBean slideData;

    /**
     * Cleared for the length of the SMS countdown so that taps on the request button do nothing
     * until it ends or fails.
     */
    private boolean canRequestCode = true;

    private VoiceCodeHelper voiceHelper;

    /**
     * Held so onDestroy can stop the SMS countdown before its callbacks touch views that are gone.
     */
    private Disposable countdownDisposable;

    /**
     * Voice-call countdown subscription, also disposed in onDestroy.
     */
    private Disposable voiceDisposable;

    private FragmentHandler slideHelper;

    /**
     * Set when a failed code request turns the slider on, so that the next bridge callback also
     * posts a message through slideHelper.
     */
    private boolean slideCaptchaPending;

    private WebView slideWebView;

    /**
     * Auth parameters from the third-party sign-in, captured in initViews and read by submitLogin.
     */
    private Map<String, String> thirdLoginParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once; later calls return the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_verify_mobile, container, false);
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned; adding a view that still has a parent throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        // Each of three platform ids selects its own hint line; any other id keeps the text from
        // the layout.
        int thirdName = ThirdLoginManager.getInstance().getPlatformId();
        TextView secondText = (TextView) recycler.findView(R.id.second_text);
        if (thirdName == 1001) {
            secondText.setText("绑定后即可通过QQ快捷登录");
        } else if (thirdName == 1008) {
            secondText.setText("绑定后即可通过微信快捷登录");
        } else if (thirdName == 1006) {
            secondText.setText("绑定后即可通过微博快捷登录");
        }

        // Registers as an Observer so that update can close the screen when a third-party login
        // notification arrives; onDestroy unregisters it.
        appEvents.register(this);
        UMShareAPI api = UMShareAPI.get(getActivity());
        // Clears the stored authorization only for the WEIXIN platform, so the next sign-in there
        // asks again.
        if (SHARE_MEDIA.WEIXIN.equals(ThirdLoginManager.getInstance().getPlatform())) {
            api.deleteOauth(getActivity(), ThirdLoginManager.getInstance().getPlatform(), null);
        }

        thirdLoginParams = ThirdLoginManager.getInstance().getAuthParams();

        phoneEditText = (EditText) recycler.findView(R.id.et_mobile_number);
        codeInput = (EditText) recycler.findView(R.id.et_captcha);
        nextButton = (TextView) recycler.findView(R.id.btn_next);
        getCodeButton = (TextView) recycler.findView(R.id.tv_require_captcha);

        recycler.setOnClickListener(R.id.tv_require_captcha, this);
        nextButton.setOnClickListener(this);
        // Stays disabled until refreshButtons sees both a valid phone number and a valid code.
        nextButton.setEnabled(false);

        TextView voiceTextView = (TextView) recycler.findView(R.id.voice_text);
        voiceHelper = new VoiceCodeHelper(voiceTextView);
        // Shows the voice-code hint in its tappable state at start.
        voiceHelper.setVoiceEnabled(true);

        recycler.findView(R.id.iv_back).setOnClickListener(this);

        final ImageView phoneCloseButton = (ImageView) recycler.findView(R.id.phone_close_btn);
        final ImageView codeCloseButton = (ImageView) recycler.findView(R.id.code_close_btn);

        // Wraps the phone field so input is formatted as 3-4-4 groups with spaces; validity is
        // judged on getPhoneNumber, not on the raw field text.
        phoneInput = new PhoneTextWatcher(phoneEditText) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String paddingString = phoneInput.getPhoneNumber();
                // Example: for an entry of "138 0013 8000", getPhoneNumber gives 11 characters, so
                // the phone is valid and the request button turns on.
                phoneValid = paddingString.length() == 11;
                refreshButtons();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The clear button shows only while the field has text, and the focus listener
                // below hides it when focus leaves.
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
                phoneEditText.setText("");
                phoneEditText.setHint("请输入手机号码");
                phoneCloseButton.setVisibility(View.GONE);
            }
        });
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (phoneEditText.getText().length() != 0) {
                        phoneCloseButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneCloseButton.setVisibility(View.GONE);
                }
            }
        });
        // Groups of 3, 4 and 4 add up to the 11-digit limit passed as the second argument.
        phoneInput.setFormat(new int[]{3, 4, 4}, 11).setSeparator(" ");
        bindClearButton(codeInput, codeCloseButton, "请输入验证码");
        initSlideWebView();
    }

    /**
     * Wires a clear button to a field and also tracks code validity, so this helper is meant for
     * the code field: every edit updates codeValid and refreshes the buttons.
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
            public void afterTextChanged(Editable s) {
                // A code of at least six characters counts as valid: "12345" gives false, "123456"
                // gives true.
                if (s.length() > 5) {
                    codeValid = true;
                } else {
                    codeValid = false;
                }
                refreshButtons();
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

    @Override
    public void initData() {
        // Built once per instance; lifecycleBinder ties presenter work to this fragment's
        // lifecycle.
        if (presenter == null) {
            presenter = new AccountPresenter(this, lifecycleBinder);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                showExitDialog();
                break;
            case R.id.tv_require_captcha:
                // This check uses the raw field text, which includes the separator spaces;
                // requestSmsCode checks the digits again through getPhoneNumber.
                String phone = phoneEditText.getText().toString();
                if (phone.length() == 0) {
                    ToastUtils.showMessage(attachedActivity, "请输入手机号码");
                } else if (phone.length() > 0 && phone.length() < 11) {
                    ToastUtils.showMessage(attachedActivity, R.string.register_phone_error);
                } else if (canRequestCode) {
                    requestSmsCode();
                }
                break;
            case R.id.btn_next:
                // sessionId is set only by a successful code response, so binding cannot be sent
                // before a code was requested.
                if (TextUtils.isEmpty(sessionId)) {//没有获取验证码时候 不让点
                    ToastUtils.showMessage(attachedActivity, "请先获取验证码");
                } else {
                    submitLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Session id from the last successful SMS or voice code response; submitLogin sends it with
     * the bind request.
     */
    private String sessionId;

    @Override
    public void showCaptcha(CaptchaBean captchaBean) {
        hideLoading();
        // The sessionId and slider flag are each taken only when their containers are non-empty; a
        // missing field keeps the earlier value.
        if (!NavigationHelper.isEmptyObject(captchaBean)) {
            if (!NavigationHelper.isEmptyObject(captchaBean.data) && !NavigationHelper.isEmptyObject(captchaBean.data.data.sessionId)) {
                sessionId = captchaBean.data.data.sessionId;
            }
            if (!NavigationHelper.isEmptyObject(captchaBean.data) && !NavigationHelper.isEmptyObject(captchaBean.data.data)) {
                slideCaptchaRequired = captchaBean.data.data.showSliderCaptcha;
            }
        }
        //开始倒计时间
        CountdownTimer.countdown(60).subscribe(new io.reactivex.Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable dis) {
                // canRequestCode is cleared on subscribe, not on the first tick, so there is no
                // gap in which a second request could get through.
                countdownDisposable = dis;
                canRequestCode = false;
                getCodeButton.setTextColor(getResources().getColor(R.color.color_9));
            }

            @Override
            public void onNext(Integer value) {
                getCodeButton.setText("重新获取(" + value + ")");
            }

            @Override
            public void onError(Throwable e) {
                canRequestCode = true;
                getCodeButton.setTextColor(getResources().getColor(R.color.color_2));
                getCodeButton.setText("重新获取");
            }

            @Override
            public void onComplete() {
                canRequestCode = true;
                getCodeButton.setTextColor(getResources().getColor(R.color.color_2));
                getCodeButton.setText("重新获取");
            }
        });
    }

    @Override
    public void showCaptchaError(String message, CaptchaBean captchaBean) {
        hideLoading();
        if (captchaBean != null && captchaBean.data != null) {
            if (!TextUtils.isEmpty(captchaBean.data.message)) {
                ToastUtils.showMessage(getContext(), captchaBean.data.message);
            }
            if (captchaBean.data.data != null) {
                slideCaptchaRequired = captchaBean.data.data.showSliderCaptcha;
            }
            // The slider flag keeps its earlier value when the response carries no data block, so
            // a slider once required stays required.
            if (slideCaptchaRequired) {
                showSlideWebView();
                // Marked pending after the page is loaded, so the bridge callback knows this
                // slider round followed a failed request.
                slideCaptchaPending = true;
                if (slideHelper == null) {
                    slideHelper = new FragmentHandler(this);
                }
            }
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getContext(), message);
        }
    }

    @Override
    public void showBindMobile(ThirdBindMobileBean bean) {
        hideLoading();
        if (bean == null) return;
        if (bean.data == null) return;
        ToastUtils.showToast(attachedActivity, "绑定成功");
        User user = new User();
        user.accessToken = bean.data.accessToken;
        user.memberId = bean.data.memberId;
        user.secret = bean.data.secret;
        user.memberLvId = bean.data.memberLvId + "";
        // When the mobile is new, a further binding screen opens with flag 2 and this screen stays
        // open; otherwise the bean goes back to the caller and the activity finishes.
        if (bean.data.isNewMobile) {
            Intent intent = new Intent(appContext, MobileBindContainerActivity.class);
            intent.putExtra("fragment_flag", 2);
            startActivity(intent);
        } else {
            Intent intent = new Intent(attachedActivity, LoginActivityV2.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_BEAN, bean);
            intent.putExtras(bundle);
            // The result intent names LoginActivityV2 as its component but is only handed back
            // through setResult; it is not started.
            activity.setResult(REQUEST_CODE_BIND, intent);
            activity.finish();
        }

    }

    @Override
    public void showRequestError(String message) {
        hideLoading();
        ToastUtils.showMessage(attachedActivity, message);
    }

    @Override
    public void showUnbindWeChat() {

    }

    @Override
    public void showUnbindWeChatError(String message) {

    }

    @Override
    public void update(Observable observable, Object o) {
        // Every notification delivered here is cast to KeyValuePair; any other payload type would
        // throw ClassCastException.
        KeyValuePair message = (KeyValuePair) o;
        if (message.isType("NOTIFY_THIRD_LOGIN")) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and disposes both countdowns before the base teardown, so no observer or
        // timer callback reaches this fragment after destruction.
        if (appEvents != null) {
            appEvents.unregister(this);
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (voiceDisposable != null) {
            voiceDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onMessage(Message message) {
    }

    public void showExitDialog() {
        KeyboardUtils.hideKeyboard(context);
        // Only the confirm button has a listener; the cancel button passes null and just closes
        // the dialog.
        DialogManager.getInstance().showConfirmDialog(getContext(), "点击\"返回\"将中断登录", "确定返回？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelLogin();
            }
        }, null);
    }

    private void cancelLogin() {
        // Announces the abandoned login on the default EventBus before closing the host activity,
        // so listeners elsewhere can react.
        EventBus.getDefault().post(new EventMessageType(1));
        getActivity().finish();
    }

    /**
     * Local guards run in order (slider result present when needed, phone present, exactly 11
     * digits), and each failure shows a toast and sends nothing.
     */
    private void requestSmsCode() {
        if (slideCaptchaRequired) {
            if (slideData == null) {
                ToastUtils.showMessage(getContext(), "请通过滑块验证");
                return;
            }
        }
        CharSequence charSequence = phoneInput.getPhoneNumber();
        if (TextUtils.isEmpty(charSequence)) {
            ToastUtils.showMessage(getContext(), "请输入手机号码");
            return;
        }
        String paddingString = charSequence.toString();
        if (paddingString.length() != 11) {
            ToastUtils.showMessage(getContext(), "手机号码格式错误");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("source", "android");
        jsonObject.addProperty("mobile", phoneInput.getPhoneNumber());
        jsonObject.addProperty("version", 2);
        jsonObject.addProperty("blackBox", FMAgent.onEvent(getContext()));
        jsonObject.addProperty("bizCaptchaTypeValue", 1104);
        // The slider fields are added only when the slider is required; slideData is already known
        // to be non-null here because of the first guard.
        if (slideCaptchaRequired) {
            jsonObject.addProperty("sessionIdSlider", slideData.sessionid);
            jsonObject.addProperty("sig", slideData.sig);
            jsonObject.addProperty("scene", slideData.scene);
            jsonObject.addProperty("token", slideData.nc_token);
        }
        showLoading(false, "");
        presenter.sendCaptcha(jsonObject.toString());
        // The slider page is hidden as soon as the request goes out; a new failure that needs the
        // slider shows it again and reloads it.
        hideSlideWebView();
    }

    private void submitLogin() {
        // getAgreed comes from the base class; binding is refused until the agreement box is
        // ticked.
        if (!getAgreed()) {
            ToastUtils.showWarning(getContext(), "请先勾选协议");
            return;
        }
        String phone = phoneEditText.getText().toString();
        String pwdsd = codeInput.getText().toString();
        String access_token = thirdLoginParams.get("access_token");
        String unionid = thirdLoginParams.get("unionid");
        String openid;
        // For the SINA platform the user id comes from the "uid" key; every other platform uses
        // "openid".
        if (thirdLoginParams != null
                && SHARE_MEDIA.SINA.equals(ThirdLoginManager.getInstance().getPlatform())) {
            openid = thirdLoginParams.get("uid");
        } else {
            openid = thirdLoginParams.get("openid");
        }
        JsonObject jsonObjecta = new JsonObject();
        jsonObjecta.addProperty("client", "android");
        jsonObjecta.addProperty("captcha", codeInput.getText().toString());
        jsonObjecta.addProperty("loginName", phoneInput.getPhoneNumber());
        // An empty sessionId is sent as an empty string instead of being left out, so the request
        // always has the key.
        if (!NavigationHelper.isEmptyObject(sessionId)) {
            jsonObjecta.addProperty("sessionId", sessionId);
        } else {
            jsonObjecta.addProperty("sessionId", "");
        }
        jsonObjecta.addProperty("openId", openid);
        jsonObjecta.addProperty("thirdAccessToken", access_token);
        jsonObjecta.addProperty("unionId", unionid);
        jsonObjecta.addProperty("platformId", ThirdLoginManager.getInstance().getPlatformId());
        showLoading(false, "");

        JsonObject jsonObject = new JsonObject();
        jsonObject.add("loginRequest", jsonObjecta);
        // The slider block goes under the key "captchaRequset", spelled that way in the request,
        // and is added only when a slider result exists.
        if(slideData != null){
            jsonObject.add("captchaRequset", buildSlideParams());
        }
        jsonObject.addProperty("type", 0);
        // The plain digits of the bound mobile are stored on ThirdLoginManager before the request,
        // so other screens can read them.
        ThirdLoginManager.getInstance().setMobile(phoneInput.getPhoneNumber());
        showLoading(false, "");
        // Adds share-source data to the inner loginRequest object; Gson keeps added objects by
        // reference, so that object is already part of the outer request.
        SourceDataHelper.addShareInfo(AppInitializer.getInstance().getContext(),jsonObjecta);

        presenter.bindThirdMobile(jsonObject.toString());
        KeyboardUtils.hideKeyboard(getContext());
    }

    /**
     * Copies the four slider fields into a separate object; the outer key is sessionId here, while
     * code requests use sessionIdSlider.
     */
    private JsonObject buildSlideParams() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sessionId", slideData.sessionid);
        jsonObject.addProperty("sig", slideData.sig);
        jsonObject.addProperty("scene", slideData.scene);
        jsonObject.addProperty("token", slideData.nc_token);
        return jsonObject;
    }

    /**
     * The next button needs both flags, and the request button needs only a valid phone; the
     * countdown's canRequestCode flag, not this enabled state, is what blocks repeat requests.
     */
    private void refreshButtons() {
        if (codeValid && phoneValid) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        if (phoneValid) {
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(getResources().getColor(R.color.color_2));
        } else {
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(getResources().getColor(R.color.color_9));
        }
    }

    public void initSlideWebView() {
        slideWebView = (WebView) recycler.findView(R.id.view_stub);
        // Links open inside the same WebView, and a page with an SSL error is not loaded.
        slideWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        WebView view = slideWebView;
        view.setWebChromeClient(new WebChromeClient());
        slideWebView.requestFocus();
        slideWebView.setVerticalScrollBarEnabled(true);
        slideWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = slideWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDatabaseEnabled(true);
        String dir = getContext().getDir("db", 0).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setAppCacheEnabled(true);
        String cacheDirPath = getContext().getDir("cache", 0).getPath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheMaxSize(5242880);
        // JavaScript is turned on so the slider page can call the bridge added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Because caching is off, every showSlideWebView fetches the slider page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Replaces the whole user-agent string, not just part of it.
        webSettings.setUserAgentString("androidGlobal");
        // The mixed-content setting exists only from API level 21, so it is skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The page reaches SlideDataBridge through the JavaScript name "jsObjectWebView".
        slideWebView.addJavascriptInterface(new SlideDataBridge(), "jsObjectWebView");
    }

    /**
     * Bridge object whose annotated method is called by the slider page's script, on a WebView
     * thread rather than the UI thread.
     */
    public class SlideDataBridge {
        @JavascriptInterface
        public void getSlideData(String data) {

            Gson gson = new Gson();
            // Each call replaces slideData, so the most recent slider result is the one sent with
            // later requests.
            slideData = gson.fromJson(data, SlideDataBean.class);
            // The pending flag is cleared before the message is sent, so one failed request leads
            // to at most one message per slider round.
            if (slideCaptchaPending) {
                slideCaptchaPending = false;
                if (slideHelper != null) {
                    Message message = slideHelper.obtainMessage();
                    message.sendToTarget();
                }
            }
        }
    }


    protected void showSlideWebView() {
        if (slideWebView != null) {
            slideWebView.setVisibility(View.VISIBLE);
            // Loading the page again on every show starts a fresh slider round.
            slideWebView.loadUrl("https://m.mall.example/act-slide-alisdk.html");
        }
    }

    protected void hideSlideWebView() {
        if (slideWebView != null) {
            slideWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCaptchaWithCode(CaptchaBean result, int captchaType) {
        hideLoading();
        if (!NavigationHelper.isEmptyObject(result)) {
            if (!NavigationHelper.isEmptyObject(result.data) && !NavigationHelper.isEmptyObject(result.data.data.sessionId)) {
                sessionId = result.data.data.sessionId;
            }
            if (!NavigationHelper.isEmptyObject(result.data) && !NavigationHelper.isEmptyObject(result.data.message)) {
                ToastUtils.showMessage(getContext(), result.data.message);
            }
        }
        voiceHelper.setVoiceEnabled(false);
    }

    @Override
    public void showCaptchaWithKeyCode(String message, CaptchaBean result, int captchaType) {
        hideLoading();
        if (result != null && result.data != null) {
            if (!TextUtils.isEmpty(result.data.message)) {
                ToastUtils.showMessage(getContext(), result.data.message);
            }
            if (result.data.data != null) {
                slideCaptchaRequired = result.data.data.showSliderCaptcha;
            }
            if (slideCaptchaRequired) {
                showSlideWebView();
                slideCaptchaPending = true;
                if (slideHelper == null) {
                    slideHelper = new FragmentHandler(this);
                }
            }
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getContext(), message);
        }
        voiceHelper.setVoiceEnabled(true);
    }

    //语音发送短信类
    private class VoiceCodeHelper implements View.OnClickListener {

        private static final String VOICE_HINT = "收不到验证码？使用免费语音获取";

        private TextView voiceText;

        public VoiceCodeHelper(TextView view) {
            voiceText = view;
            voiceText.setOnClickListener(this);
        }

        /**
         * Enabled shows the hint with its end coloured as a link; disabled shows a calling message
         * and starts a countdown of 60 that re-enables the link when it ends or fails.
         */
        public void setVoiceEnabled(boolean enabled) {
            if (enabled) {
                voiceText.setEnabled(true);
                voiceText.setTextColor(activity.getResources().getColor(R.color.color_6));
                SpannableString ss = new SpannableString(VOICE_HINT);
                // Span 9 to 15 covers the last six characters of the 15-character hint, the part
                // that reads as the link.
                ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.super_link)),
                        9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                voiceText.setText(ss);
            } else {
                voiceText.setEnabled(false);
                voiceText.setText("电话拨打中......请注意接听");
                voiceText.setTextColor(activity.getResources().getColor(R.color.color_6));

                CountdownTimer.countdown(60).subscribe(new io.reactivex.Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable dis) {
                        // Stored in the outer fragment so onDestroy can stop this countdown.
                        voiceDisposable = dis;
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

        @Override
        public void onClick(View v) {
            if (slideCaptchaRequired) {
                if (slideData == null) {
                    ToastUtils.showMessage(getContext(), "请通过滑块验证");
                    return;
                }
            }
            CharSequence charSequence = phoneInput.getPhoneNumber();
            if (TextUtils.isEmpty(charSequence)) {
                ToastUtils.showMessage(getContext(), "请输入手机号码");
                return;
            }
            String paddingString = charSequence.toString();
            if (paddingString.length() != 11) {
                ToastUtils.showMessage(getContext(), "手机号码格式错误");
                return;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("source", "android");
            jsonObject.addProperty("mobile", phoneInput.getPhoneNumber());
            jsonObject.addProperty("version", 2);
            jsonObject.addProperty("blackBox", FMAgent.onEvent(getContext()));
            jsonObject.addProperty("messageSendType", 1);
            jsonObject.addProperty("bizCaptchaTypeValue", 1104);
            if (slideCaptchaRequired) {
                jsonObject.addProperty("sessionIdSlider", slideData.sessionid);
                jsonObject.addProperty("sig", slideData.sig);
                jsonObject.addProperty("scene", slideData.scene);
                jsonObject.addProperty("token", slideData.nc_token);
            }
            showLoading(false, "");

            // Points the presenter's captcha callbacks at this fragment before sending type 1, so
            // the results arrive in showCaptchaWithCode or showCaptchaWithKeyCode.
            presenter.setCaptchaView(VerifyMobileFragment.this);
            presenter.sendCaptchaByType(jsonObject.toString(), 1);
            hideSlideWebView();

        }

    }
}
