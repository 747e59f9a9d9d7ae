package com.rendanix.global.ui.fragment.user.userinfo;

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
import com.rendanix.tools.toast.ToastUtils;

/**
 * Edits the signature. The counter shows how many of 100 characters remain.
 */
public class ModifySignatureFragment extends BaseFragment implements View.OnClickListener, UserInfoService.UserInfoView {

    public static final String EXTRA_SIGN_NAME = "extra_sign_name";

    private TextView tvCount;

    private EditText etSignature;

    private View rootView;

    private UserInfoPresenter presenter;
    private String signName;


    public static ModifySignatureFragment newInstance(String signName) {
        Bundle args = new Bundle();
        args.putString(EXTRA_SIGN_NAME, signName);

        ModifySignatureFragment fragment = new ModifySignatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_modify_signature, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        signName = getArguments().getString(EXTRA_SIGN_NAME);

        etSignature = (EditText) recycler.findView(R.id.et_signature);
        tvCount = (TextView) recycler.findView(R.id.tv_count);
        setTitleWithRight("个性签名", R.mipmap.icon_back, "完成");
        if (!TextUtils.isEmpty(signName)) {
            etSignature.setText(signName);
            etSignature.setSelection(signName.length());
            // The counter shows the remaining characters. For example, a 30-character signature
            // shows "70".
            tvCount.setText("" + (100 - signName.length()));
        }
        // The filter applies to later edits only, not to the text already set above.
        etSignature.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // The watcher is attached after setText, so the initial count is set explicitly above. If
        // signName is empty, the counter keeps its layout text.
        bindEmptyLayoutListeners();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        KeyboardUtils.hideKeyboard(activity);
        String input = etSignature.getText().toString().trim();
        // Trimmed input equal to signName counts as unchanged: a toast is shown and the screen
        // closes.
        if (input.equals(signName)) {
            ToastUtils.show(getActivity(), "个性签名未修改哦~");
            activity.finish();
            return;
        }
        // Blank input sends nothing and the screen stays open.
        if (!TextUtils.isEmpty(input)) {
            // Code 6, with the signature in the eighth argument.
            presenter.modifyUserInfo(6, null, 0, null,
                    null, null, null, input, null, null, null, null);
        }
    }


    private void bindEmptyLayoutListeners() {
        etSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // The count uses the raw length, spaces included, while the submit path trims.
                    tvCount.setText("" + (100 - s.length()));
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
                etSignature.setText("");
                break;
        }
    }

    @Override
    public void showModifyResult(ModifyUserBean modifyUserBean) {
        if (modifyUserBean != null && modifyUserBean.getData() != null && modifyUserBean.getData().getData() != null) {
            // Status 1 or 2 shows the server message and stays open. Any other status, or no data
            // and no msg, closes the screen.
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
    public void dismissDialog() {

    }

    @Override
    public void showWarning(String msg) {

    }

    @Override
    public void showRenameDialog() {

    }

    @Override
    public void showMessage(String msg) {

    }

}
