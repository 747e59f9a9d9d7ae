/*
 * Lets a user who signed in through a third party set a password to complete the account binding.
 * initViews takes extra parameters, a token and a mode from ShareManager. On the complete tap the
 * password is checked locally and, if valid, sent with those values to
 * ThirdBindPresenter.requestBind. The presenter answers through showBindMobile, which notifies
 * appEvents and closes the activity, or through showBindError, which shows the error key.
 */
package com.rendanix.global.ui.fragment.bindmobile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.ShareManager;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.contract.ThirdPartyBindCallbacks;
import com.rendanix.global.manager.presenter.ThirdBindPresenter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.toast.ToastUtils;

import java.util.Map;

public final class SetPasswordFragment extends BaseFragment implements View.OnClickListener, ThirdPartyBindCallbacks.ThirdPartyBindListener {
    private View rootView;

    private EditText passwordInput;
    private Button completeButton;

    /**
     * Toggled by the eye icon; false keeps the input masked.
     */
    private boolean passwordVisible = false;

    private ThirdBindPresenter presenter;

    /**
     * Read from ShareManager in initViews and passed unchanged to requestBind.
     */
    private Map<String, String> extraParams;
    private String passwordToken;
    private int passwordMode;

    /**
     * Requires 6 to 20 letters or digits with at least one letter and one digit; for example
     * abc123 passes, while abc12! and any 21-character mix fail.
     */
    private String PASSWORD_PATTERN = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}$";


    public static SetPasswordFragment onRefresh() {

        Bundle args = new Bundle();

        SetPasswordFragment fragment = new SetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_set_password, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // These values must already be set in ShareManager when this fragment's views are created.
        extraParams = ShareManager.getInstance().getParams();
        passwordToken = ShareManager.getInstance().getShareText();
        passwordMode = ShareManager.getInstance().getShareType();

        setTitleWithColors(ResUtils.getString(R.string.set_password_fragment_title), R.mipmap.icon_back, R.color.white, R.color.black);
        headerLayout.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before closing the activity.
                KeyboardUtils.hideSoftInput(context);
                getActivity().finish();
            }
        });

        passwordInput = (EditText) recycler.findView(R.id.et_password);
        completeButton = (Button) recycler.findView(R.id.btn_complete);
        recycler.setOnClickListener(R.id.image_display, this);

        passwordInput.addTextChangedListener(passwordWatcher);

        completeButton.setOnClickListener(this);
        // Enabled by passwordWatcher once the trimmed text reaches six characters.
        completeButton.setEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the keyboard on the field each time the fragment starts.
        KeyboardUtils.showSoftInput(passwordInput, context);
    }

    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new ThirdBindPresenter(this, lifecycleBinder);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.image_display: {
                // Swaps the icon and the transformation together so they stay in step; the typed
                // text is kept.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    recycler.setImageResource2(R.id.image_display, R.mipmap.ic_pwd_display);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    recycler.setImageResource2(R.id.image_display, R.mipmap.ic_pwd_not_display);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
            break;
            case R.id.btn_complete: {
                // Checks run in order and only the first failure shows its toast: under 6
                // characters, letters only, digits only, then the full pattern, whose failure
                // covers symbols and lengths over 20. Example: abcdef fails the second check,
                // 123456 the third, abc12! the pattern, while abc123 is sent.
                String passwordString = passwordInput.getText().toString();
                if (passwordString.length() < 6) {
                    ToastUtils.show(activity, "\u5bc6\u7801\u81f3\u5c11\u4e3a6\u4f4d\u6570\u5662~");
                } else if (passwordString.matches("[a-zA-Z]+")) {
                    ToastUtils.show(activity, "\u5bc6\u7801\u5fc5\u987b\u4e3a\u6570\u5b57\u4e0e\u5b57\u6bcd\u7684\u7ec4\u5408\u5662~");
                } else if (passwordString.matches("[0-9]+")) {
                    ToastUtils.show(activity, "\u5bc6\u7801\u5fc5\u987b\u4e3a\u6570\u5b57\u4e0e\u5b57\u6bcd\u7684\u7ec4\u5408\u5662~");
                } else {
                    if (passwordString.matches(PASSWORD_PATTERN)) {
                        // Both presenter callbacks call hideLoading.
                        showLoading(false, "");

                        presenter.requestBind(passwordString, extraParams, passwordToken, passwordMode);
                    } else {
                        ToastUtils.show(activity, "\u5bc6\u7801\u4e0d\u80fd\u6709\u7279\u6b8a\u5b57\u7b26\u5662~");
                    }
                }
                // Runs after every check, whether it passes or fails.
                KeyboardUtils.hideSoftInput(getContext());
            }
            break;
        }
    }


    @Override
    public void showBindMobile(ThirdBindMobileBean o) {
        hideLoading();

        appEvents.notifyThirdLogin(o);
        getActivity().finish();
    }

    @Override
    public void showBindError(String key) {
        hideLoading();
        ToastUtils.show(activity, key);
    }

    /**
     * Only afterTextChanged does work; it re-evaluates the button after each edit.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCompleteButton();
        }
    };

    // 密码长度不少于6位时才可点击完成
    private void updateCompleteButton() {
        // Uses the trimmed length, so "abc12 " stays disabled; the submit checks, by contrast, use
        // the untrimmed text.
        if (TextUtils.isEmpty(passwordInput.getText().toString().trim())
                || passwordInput.getText().toString().trim().length() < 6) {
            completeButton.setEnabled(false);
            completeButton.setClickable(false);
            completeButton.setBackgroundResource(R.drawable.login_enable);
        } else {
            completeButton.setEnabled(true);
            completeButton.setClickable(true);
            completeButton.setBackgroundResource(R.drawable.btn_red_bg);
        }
    }
}
