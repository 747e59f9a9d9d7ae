/*
 * Runs a password login screen with an account field, a password field, a visibility toggle and
 * third-party login buttons. Each field's clear button shows only while that field has focus and
 * text, and the login button is enabled only when both fields hold text. A login tap checks the
 * slider state and the agreement flag on slideVerifier, then builds a JSON request with the
 * RSA-encrypted password and hands it to presenter2. Replies come back through onStateChanged,
 * which can switch on the slider requirement; slider results arrive as JSON in handleSlideData and
 * are attached to later requests.
 */
package com.rendanix.global.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.contract.LoginCallback;
import com.rendanix.global.manager.login.PasswordLoginPresenter;
import com.rendanix.global.manager.bean.usercenter.SlideDataBean;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.widget.ThirdPartyLoginPanel;
import com.rendanix.global.utils.ScanResultHandler;
import com.rendanix.global.utils.crypto.RsaUtil;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.ui.iview.ShareView;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.seldevan.bi.report.SourceDataHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginFragment extends WebViewFragment implements View.OnClickListener, LoginCallback.ProfileCallback {
    /**
     * Created in initData when still null; submitLogin uses it, so initData must have run before
     * the first login tap.
     */
    private PasswordLoginPresenter presenter2;

    /**
     * Holds the agreement flag that every login path and saveSmsLoginState read through getAgreed;
     * onResume and onHiddenChanged restore it from saved share info.
     */
    private ThirdPartyLoginPanel slideVerifier;

    private EditText phoneInput;

    private EditText codeInput;

    private ImageView passwordToggle;

    /**
     * Starts false, so the first tap on passwordToggle switches the password to visible text.
     */
    private boolean passwordVisible;

    /**
     * Set to true only in onStateChanged and never cleared here; while true, attemptLogin needs
     * slideData and submitLogin sends its four fields.
     */
    private boolean sliderRequired = false;

    private TextView loginButton;

    /**
     * True while the password field holds at least one character; registerNetworkReceiver combines
     * it with phoneFilled.
     */
    private boolean codeFilled;

    private boolean phoneFilled;

    /**
     * Stays null until handleSlideData parses a slider result.
     */
    private SlideDataBean slideData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_login_v2, null);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.btn_login_weixin).setOnClickListener(this);
        view.findViewById(R.id.btn_login_sina).setOnClickListener(this);
        view.findViewById(R.id.btn_login_qq).setOnClickListener(this);
        view.findViewById(R.id.account_pwd_btn).setOnClickListener(this);
        view.findViewById(R.id.account_forget_btn).setOnClickListener(this);
        // The same view already got this fragment as its click listener above; the field keeps it
        // so its enabled state can be changed.
        loginButton = (TextView) view.findViewById(R.id.btn_login);
        passwordToggle = (ImageView) view.findViewById(R.id.pwd_change_btn);
        passwordToggle.setOnClickListener(this);
        slideVerifier = new ThirdPartyLoginPanel(view, getContext());
        phoneInput = (EditText) view.findViewById(R.id.phone_text);
        codeInput = (EditText) view.findViewById(R.id.code_text);
        final ImageView phoneCloseBtn = (ImageView) view.findViewById(R.id.phone_close_btn);
        final ImageView codeCloseBtn = (ImageView) view.findViewById(R.id.code_close_btn);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        // The account field has its own watcher rather than bindClearButton, because that helper
        // always writes codeFilled and this one must write phoneFilled.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    phoneCloseBtn.setVisibility(View.VISIBLE);
                } else {
                    phoneCloseBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts as filled; the account format is not checked.
                if (s.length() >= 1)
                    phoneFilled = true;
                else
                    phoneFilled = false;
                // Re-checks the login button after every edit, so clearing either field disables
                // it again.
                registerNetworkReceiver();
            }
        });
        phoneCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
                phoneInput.setHint("请输入用户名/邮箱/手机号");
                phoneCloseBtn.setVisibility(View.GONE);
            }
        });
        // Hides the clear button when focus leaves, so at most the focused field shows one.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (phoneInput.getText().length() != 0) {
                        phoneCloseBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneCloseBtn.setVisibility(View.GONE);
                }
            }
        });
        // The password field uses the shared helper, which also maintains codeFilled, with an
        // empty hint on clear.
        bindClearButton(codeInput, codeCloseBtn, "");
        initEmptyLayout(view);
        return view;
    }

    // Login button is enabled only when both account and password are filled in
    private void registerNetworkReceiver() {
        // For example, account "a" with an empty password leaves the button disabled, and typing
        // one password character enables it.
        if (codeFilled && phoneFilled) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }


    @Override
    protected void handleSlideData(String data) {
        // Gson maps the JSON onto SlideDataBean; malformed JSON makes fromJson throw, leaving the
        // previous slideData in place.
        slideData = new Gson().fromJson(data, SlideDataBean.class);
    }

    private void bindClearButton(final EditText editText, final ImageView closeButton, final String hintText) {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                editText.setHint(hintText);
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
                // Writes codeFilled whichever field was passed, so this helper fits only the
                // password field.
                if (s.length() >= 1)
                    codeFilled = true;
                else
                    codeFilled = false;
                registerNetworkReceiver();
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

    @Override
    public void initData() {
        // The null check keeps a single presenter across repeated initData calls.
        if (presenter2 == null)
            presenter2 = new PasswordLoginPresenter(this, lifecycleBinder);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A null share info means nothing was saved, so the agreement flag keeps its current
        // value.
        ShareView.ShareInfo info = presenter.getShareInfo();
        if (info != null) {
            slideVerifier.setAgreed(info.enabled);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show transactions do not trigger onResume, so the agreement flag is restored
        // here as well when the fragment becomes visible.
        if (!hidden) {
            ShareView.ShareInfo info = presenter.getShareInfo();
            if (info != null) {
                slideVerifier.setAgreed(info.enabled);
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.iv_back:
                // The back button and the account_pwd_btn button both store the current input and
                // agreement state through saveSmsLoginState.
                saveSmsLoginState();
                break;
            case R.id.pwd_change_btn:
                togglePasswordVisibility();
                break;
            case R.id.account_forget_btn:
                openForgotPassword();
                break;
            case R.id.code_btn:
                sendCode();
                break;
            case R.id.btn_login_weixin:
                weixinLogin();
                break;
            case R.id.btn_login_qq:
                qqLogin();
                break;
            case R.id.btn_login_sina:
                sinaLogin();
                break;
            case R.id.account_pwd_btn:
                saveSmsLoginState();
                break;
        }
    }

    private void openForgotPassword() {
        // Records the tap with the referring page and the login page path before opening the web
        // page.
        EventTracker.trackEvent(getActivity(), "", "", "", 0, "", "", referrerPage, PageRoute.LOGIN_NEW.getPagePath(), "");
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("url", "https://ssl.shop.example/passport/h5/forgotPassword");
        intent.putExtra("title", "");
        // The web page receives an empty title with title changes disabled.
        intent.putExtra("need_title_change", false);
        getActivity().startActivity(intent);
    }

    private void attemptLogin() {
        // The slider check comes before the agreement check; with sliderRequired true and
        // slideData null, the tip is shown and nothing is sent.
        if (sliderRequired && slideData == null) {
            ToastUtils.showTip(activity, "请先滑动滑块验证");
            return;
        }
        if (slideVerifier.getAgreed())
            submitLogin();
        else
            ToastUtils.showNotice(activity, "");
    }

    private void submitLogin() {
        JsonObject loginRequestVo = new JsonObject();
        loginRequestVo.addProperty("loginname", phoneInput.getText().toString());
        loginRequestVo.addProperty("client", "android");
        loginRequestVo.addProperty("password",
                RsaUtil.encrypt(codeInput.getText().toString(), ""));
        // TextUtils.isEmpty also covers null, so deviceType is sent as an empty string when unset.
        loginRequestVo.addProperty("deviceType", TextUtils.isEmpty(ScanResultHandler.deviceType) ? "" : ScanResultHandler.deviceType);
        try {
            // A null or non-numeric frShopId makes parseInt throw; the exception is logged and the
            // request goes ahead without that property.
            int bindid = Integer.parseInt(BiManager.getInstance().frShopId);
            // Only positive ids are added; "0" or "-3" are skipped.
            if (bindid > 0) {
                loginRequestVo.addProperty("", Integer.valueOf(bindid));
            }
        } catch (Exception e) {
            Log.e("", e.toString());
        }
        // slideData is non-null here because attemptLogin returns early when the slider is
        // required and no result exists.
        if (sliderRequired) {
            loginRequestVo.addProperty("sessionIdSlider", slideData.sessionid);
            loginRequestVo.addProperty("", slideData.sig);
            loginRequestVo.addProperty("scene", slideData.scene);
            loginRequestVo.addProperty("token", slideData.nc_token);
        }
        // Loading stays visible until onStateChanged calls hideLoading.
        showLoading(false, "");
        JsonObject object = new JsonObject();
        object.add("loginRequestVo", loginRequestVo);
        // The outer object holds the same inner instance, so whatever addShareInfo adds to
        // loginRequestVo still shows up in object.toString().
        SourceDataHelper.addShareInfo(AppInitializer.getInstance().getContext(), loginRequestVo);
        presenter2.loginWithPassword(object.toString());
        onGlobeReached();
    }

    private void saveSmsLoginState() {
        // Packs the agreement flag, account text and password text into a ShareInfo and passes it
        // with two tags to presenter.shareContent.
        ShareView.ShareInfo shareInfo = new ShareView.ShareInfo();
        shareInfo.enabled = slideVerifier.getAgreed();
        shareInfo.title = phoneInput.getText().toString();
        shareInfo.url = codeInput.getText().toString();
        presenter.shareContent("login_tag", "login_sms_tag", shareInfo);
    }

    private void weixinLogin() {
        // The third-party buttons use the same agreement guard as attemptLogin but skip the slider
        // check.
        if (slideVerifier.getAgreed())
            presenter.shareTo(SHARE_MEDIA.WEIXIN);
        else
            ToastUtils.showNotice(activity, "");
    }

    private void sinaLogin() {
        if (slideVerifier.getAgreed())
            presenter.shareTo(SHARE_MEDIA.SINA);
        else
            ToastUtils.showNotice(activity, "");
    }

    private void qqLogin() {
        if (slideVerifier.getAgreed())
            presenter.shareTo(SHARE_MEDIA.QQ);
        else
            ToastUtils.showNotice(activity, "");
    }

    private void back() {
        getActivity().onBackPressed();
    }

    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            passwordToggle.setImageResource(R.drawable.log_open_eyes);
            // Switching the transformation method flips between plain and masked text without
            // touching the field's content.
            codeInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordToggle.setImageResource(R.drawable.log_close_eyes);
            codeInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation changes.
        codeInput.setSelection(codeInput.getText().length());
    }

    @Override
    public void onStateChanged(String message, boolean needSlide) {
        // Ends the loading state started by submitLogin; an empty message shows no toast.
        hideLoading();
        if (!TextUtils.isEmpty(message))
            ToastUtils.show(getContext(), message);
        // When the server asks for a slider, the flag stays on and onRefresh is called, so the
        // next login needs a result from handleSlideData.
        if (needSlide) {
            sliderRequired = true;
            onRefresh();
        }
    }

    private void sendCode() {

    }
}
