package com.rendanix.global.ui.fragment.user.userinfo;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.userinfo.UserInfoService;
import com.rendanix.global.manager.bean.usercenter.userinfo.ModifyUserBean;
import com.rendanix.global.manager.presenter.userinfo.UserInfoPresenter;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.dialog.ConfirmDialog;
import com.rendanix.tools.toast.ToastUtils;

/**
 * 修改昵称Fragment
 */

public class ModifyNicknameFragment extends BaseFragment implements View.OnClickListener, UserInfoService.UserInfoView {

    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_SIGN_NAME = "extra_sign_name";
    public static final String EXTRA_NICK_NAME = "extra_nick_name";

    // minimum input length for a nickname (type 0) and for a user name (type 2)
    private int minLength = 2;
    private int userNameMinLength = 5;

    private EditText etInput;
    private TextView tvSubmit;
    private TextView tvTip;

    private View rootView;

    private String nickName;
    private UserInfoPresenter presenter;
    // 0: nickname, 2: user name
    private int editType;

    /**
     * type selects the mode: 0 for nickname, 2 for user name. signName is stored but not read by
     * this fragment.
     */
    public static ModifyNicknameFragment newInstance(String nickName, String signName, int type) {
        Bundle args = new Bundle();
        args.putString(EXTRA_NICK_NAME, nickName);
        args.putString(EXTRA_SIGN_NAME, signName);
        args.putInt(EXTRA_TYPE, type);
        ModifyNicknameFragment fragment = new ModifyNicknameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_modify_nickname, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // getArguments() must be non-null, which holds when the fragment is built with
        // newInstance. For types other than 0 and 2, no title, tip or length filter is set.
        editType = getArguments().getInt(EXTRA_TYPE);
        nickName = getArguments().getString(EXTRA_NICK_NAME);

        tvSubmit = (TextView) recycler.findView(R.id.user_nickname_submit);
        etInput = (EditText) recycler.findView(R.id.nick_name);
        recycler.findView(R.id.iv_clean).setOnClickListener(this);
        tvTip = (TextView) recycler.findView(R.id.tv_tip);
        if (editType == 0) {
            setTitleWithColors("设置昵称", R.mipmap.icon_back, R.color.white, R.color.color_3);
            tvTip.setText("请设置2-24个字符，不包括@<>/等无效字符哦~");
            // LengthFilter caps input at 24 characters and replaces any filters the layout
            // declared.
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
            etInput.setHint("请输入昵称");
        } else if (editType == 2) {
            setTitleWithColors("用户名", R.mipmap.icon_back, R.color.white, R.color.color_3);
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
            etInput.setHint("请输入用户名");
            tvTip.setText("用户名只能修改一次，5-24个字");
        }

        // The watcher is attached before setText, so setting the initial text already runs
        // afterTextChanged.
        bindEmptyLayoutListeners();
        if (!TextUtils.isEmpty(nickName)) {
            etInput.setText(nickName);
            etInput.setSelection(nickName.length());
            // With an empty initial name this is skipped, and the submit button keeps whatever
            // state the layout gives it.
            updateSubmitState(editType == 0 ? minLength : userNameMinLength);
        }
    }

    /**
     * Enabled only when the trimmed text reaches the minimum. For example, " a " trims to 1
     * character, which is under 2, so the button is disabled.
     */
    private void updateSubmitState(int length) {
        if (etInput == null || etInput.getText() == null
                || etInput.getText().toString().trim().length() < length) {
            tvSubmit.setEnabled(false);
        } else {
            tvSubmit.setEnabled(true);
        }
    }

    private void bindEmptyLayoutListeners() {
        tvSubmit.setOnClickListener(this);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editType == 0) {
                    updateSubmitState(minLength);
                } else if (editType == 2) {
                    updateSubmitState(userNameMinLength);
                }

                // Visibility uses the untrimmed length, so whitespace alone still shows the clean
                // button.
                if (s != null && s.length() > 0) {
                    View clean = recycler.findView(R.id.iv_clean);
                    clean.setVisibility(View.VISIBLE);
                } else {
                    View clean = recycler.findView(R.id.iv_clean);
                    clean.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        presenter = new UserInfoPresenter(this, lifecycleBinder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clean:
                etInput.setText("");
                break;
            case R.id.user_nickname_submit:
                KeyboardUtils.hideKeyboard(activity);
                String input = etInput.getText().toString().trim();
                // Input equal to the current name, after trimming, closes the screen without
                // sending a request.
                if (input.equals(nickName)) {
                    activity.finish();
                    return;
                }
                // Blank input sends nothing and leaves the screen open.
                if (!TextUtils.isEmpty(input)) {
                    if (editType == 0) {
                        // A nickname is sent with code 1 in the fifth argument. A user name goes
                        // to updateUserInfo with code 5 instead.
                        presenter.modifyUserInfo(1, null, 0, null, input, null, null,
                                null, null, null, null, null);
                    } else if (editType == 2) {
                        presenter.updateUserInfo(5, input, 0, null,
                                null, null, null, null, null, null);
                    }
                }
                break;
        }
    }

    @Override
    public void showModifyResult(ModifyUserBean modifyUserBean) {
        if (modifyUserBean != null && modifyUserBean.getData() != null && modifyUserBean.getData().getData() != null) {
            // Status 1 or 2 shows the server message and keeps the screen open. Any other status
            // closes it. With no nested data, a non-empty msg is shown; otherwise the screen
            // closes.
            switch (modifyUserBean.getData().getData().getStatus()) {
                case 1:
                case 2:
                    ToastUtils.showText(activity, modifyUserBean.getData().getMessage());
                    break;
                default:
                    activity.finish();
                    break;
            }
        } else if (modifyUserBean != null && !TextUtils.isEmpty(modifyUserBean.msg)) {
            ToastUtils.showText(activity, modifyUserBean.msg);
        } else {
            activity.finish();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(activity, msg);
    }

    @Override
    public void showWarning(String msg) {
    }

    @Override
    public void showRenameDialog() {
        // The input is re-read from the field when the dialog opens. Only confirming sends
        // modifyUserInfo with code 5.
        final String trimInput = etInput.getText().toString().trim();
        Dialog dialog;
        dialog = ConfirmDialog.getInstance().create(getActivity(), "修改用户名", "用户名只能修改一次，确认将用户名 修改为[" + trimInput + "]", "确定",
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.modifyUserInfo(5, trimInput, 0,
                                null, null, null, null, null, null, null, null, null);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        dialog.show();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(activity, msg);
    }

    @Override
    public void dismissDialog() {
    }
}
