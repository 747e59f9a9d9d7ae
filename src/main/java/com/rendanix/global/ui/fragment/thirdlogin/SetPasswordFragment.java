/*
 * Collects a password after a third-party sign-in and submits it with the user parameters, token
 * and role held by ThirdLoginManager. initViews reads that shared state and wires the views, and
 * initData creates the presenter once. Typing enables the complete button only at six or more
 * trimmed characters. A press runs the local checks before presenter.setPassword is called. The
 * presenter answers through onBindSuccess or onBindError, which both end the loading state;
 * success posts the returned bean on the default EventBus and closes the host activity.
 */
package com.rendanix.global.ui.fragment.thirdlogin;

import org.greenrobot.eventbus.EventBus;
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
import com.rendanix.global.manager.ThirdLoginManager;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.contract.ThirdBindManager;
import com.rendanix.global.manager.presenter.SetPasswordPresenter;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Map;

public final class SetPasswordFragment extends BaseFragment implements View.OnClickListener, ThirdBindManager.ThirdBindListener {

    private Button btnComplete;
    private View rootView;
    private EditText etPassword;
    private Map<String, String> userParams;
    private String userToken;
    private int userRole;
    private SetPasswordPresenter presenter;
    /**
     * Whether the password is shown as plain text; it starts false so the field opens masked, and
     * each tap on image_display flips it.
     */
    private boolean isDisplay = false;
    private String rex = "";

    /**
     * Re-checks the button state after every edit, so enablement follows the current text rather
     * than the text at start.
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
            showEmptyLayout();

        }
    };

    /**
     * Creates the fragment with an empty argument bundle; the user data is not passed in but read
     * from ThirdLoginManager in initViews.
     */
    public static SetPasswordFragment bindEmptyLayoutListeners() {
        Bundle bundle = new Bundle();
        SetPasswordFragment fragment = new SetPasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the view is rebuilt. It is first
        // detached from any old parent, because Android throws when a view that still has a parent
        // is added to a new container.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_set_password, container, false);
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {

        // The three values are read once here and passed unchanged to setPassword, so a later
        // change in ThirdLoginManager is not seen by this fragment.
        userParams = ThirdLoginManager.getInstance().getUserParams();
        userToken = ThirdLoginManager.getInstance().getUserToken();
        userRole = ThirdLoginManager.getInstance().getUserRole();

        setTitleWithColors(ResourceUtils.getString(R.string.set_password_fragment_title), R.mipmap.icon_back, R.color.white, R.color.black);
        headerLayout.setLeftListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                KeyboardUtils.hideKeyboard(context);
                getActivity().finish();
            }
        });

        etPassword = (EditText) recycler.findView(R.id.et_password);
        btnComplete = (Button) recycler.findView(R.id.btn_complete);
        recycler.setOnClickListener(R.id.image_display, this);

        etPassword.addTextChangedListener(passwordWatcher);
        btnComplete.setOnClickListener(this);

        // Starts disabled because the field is empty; showEmptyLayout turns it on once the text is
        // long enough.
        btnComplete.setEnabled(false);


    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the keyboard on the password field each time the fragment starts, so typing can
        // begin at once.
        KeyboardUtils.showKeyboard(etPassword, context);
    }

    @Override
    public void initData() {
        // Created only once even if initData runs again; the complete branch of onClick calls it,
        // so initData must have run before that press.
        if (presenter == null) {
            presenter = new SetPasswordPresenter(this, lifecycleBinder);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.image_display:
                // Each tap flips the state: shown text uses HideReturnsTransformationMethod and
                // masked text uses PasswordTransformationMethod, with the icon swapped to match.
                isDisplay = !isDisplay;
                if (isDisplay) {
                    recycler.setImageResource2(R.id.image_display, R.mipmap.ic_pwd_display);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    recycler.setImageResource2(R.id.image_display, R.mipmap.ic_pwd_not_display);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_complete:
                String password = etPassword.getText().toString();
                // Checks run in order and stop at the first that fails. For example, "12345" gets
                // the too-short message, while "123456" passes the length check but is all digits
                // and gets the digits-and-letters message. Unlike showEmptyLayout, the length here
                // is taken without trimming.
                if (password.length() < 6) {
                    ToastUtils.show(activity, "密码至少为6位数噢~");
                } else if (password.matches("")) {
                    ToastUtils.show(activity, "密码必须为数字与字母的组合噢~");
                } else if (password.matches("[0-9]+")) {
                    ToastUtils.show(activity, "密码必须为数字与字母的组合噢~");
                } else if (password.matches(rex)) {
                    showLoading(false, "");
                    presenter.setPassword(password, userParams, userToken, userRole);
                } else {
                    ToastUtils.show(activity, "密码不能有特殊字符噢~");
                }
                // The keyboard is hidden after every press of complete, whether or not the
                // password was sent.
                KeyboardUtils.hideKeyboard(getContext());
                break;
        }
    }

    private void showEmptyLayout() {
        // Uses the trimmed text, so "abc12 " counts as 5 characters and keeps the button disabled,
        // unclickable and on the disabled background.
        if (TextUtils.isEmpty(etPassword.getText().toString().trim()) || etPassword.getText().toString().trim().length() < 6) {
            btnComplete.setEnabled(false);
            btnComplete.setClickable(false);
            btnComplete.setBackgroundResource(R.drawable.login_enable);
        } else {
            btnComplete.setEnabled(true);
            btnComplete.setClickable(true);
            btnComplete.setBackgroundResource(R.drawable.btn_red_bg);
        }
    }

    @Override
    public void onBindSuccess(ThirdBindMobileBean bindMobileBean) {
        hideLoading();
        // Posts the bean to EventBus subscribers before finishing, so listeners receive the
        // binding result even though this screen closes.
        EventBus.getDefault().post(bindMobileBean);
        getActivity().finish();
    }

    @Override
    public void onBindError(String message) {
        // On error the screen stays open with the typed password, so the user can press complete
        // again.
        hideLoading();
        ToastUtils.show(activity, message);
    }
}
