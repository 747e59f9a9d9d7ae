/*
 * Edits the user's personal signature: the current value arrives through the arguments and is
 * prefilled along with a live count of the characters left out of 100, and the title bar's right
 * action submits it. Submission goes through UserInfoPresenter, and onUserModified shows a message
 * or finishes the host activity following the same status rules as the nickname screen.
 */
package com.rendanix.global.ui.fragment.info.usercenter;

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
import com.rendanix.global.manager.bean.usercenter.userinfo.ModifyUserBean;
import com.rendanix.global.manager.user.UserInfoPresenter;
import com.rendanix.global.manager.userinfo.UserInfoCallbacks;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.toast.ToastUtils;

public class ModifySignatureFragment extends BaseFragment implements View.OnClickListener, UserInfoCallbacks.UserModifyCallback {
    public static final String EXTRA_SIGN_NAME = "extra_sign_name";
    private EditText signEdit;
    private TextView countView;
    private String signText;
    /**
     * Root view kept across view recreation so the inflated layout is built once.
     */
    private View rootView;

    private UserInfoPresenter presenter;

    public static ModifySignatureFragment newInstance(String sinName) {
        Bundle b = new Bundle();
        b.putString(EXTRA_SIGN_NAME, sinName);
        ModifySignatureFragment fragment = new ModifySignatureFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_modify_signature, container, false);
        // A cached root may still sit in an old parent; detaching it first lets the new container
        // add it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Argument set by newInstance; when it is null or empty the field starts empty and the
        // count keeps its layout text.
        signText = getArguments().getString(EXTRA_SIGN_NAME);

        signEdit = (EditText) recycler.findView(R.id.et_signature);
        countView = (TextView) recycler.findView(R.id.tv_count);
        setTitleWithRight("", R.mipmap.icon_back, "");

        // 刷新签名view
        if (!TextUtils.isEmpty(signText)) {
            signEdit.setText(signText);
            signEdit.setSelection(signText.length());
            // The watcher is attached only later in onRefresh, so the count for the prefill is
            // computed here: 100 minus the length, e.g. a 30-character signature shows 70.
            countView.setText((100 - signText.length()) + "");
        }
        // The filter is set after the prefill, so it limits later edits rather than the text
        // already set.
        signEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // 初始化监听
        onRefresh();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        KeyboardUtils.hideSoftKeyboard(activity);
        final String input = signEdit.getText().toString().trim();
        if (input.equals(signText)) {
            ToastUtils.showToast(getActivity(), "个性签名未修改哦~");
            activity.finish();
            return;
        }
        if (!TextUtils.isEmpty(input)) {
            presenter.onUserInfoModifiedDetailed(6, null, 0, null, null,
                    null, null, input, null, null, null, null);
        }
    }

    /**
     * 输入框剩余字数监听
     */
    private void onRefresh() {
        // 输入框监听
        signEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable!=null){
                    // Counts the raw length with spaces, while submission trims; "hi  " shows 96.
                    countView.setText((100 - editable.length()) + "");
                }
            }
        });
    }

    @Override
    public void initData() {
        presenter = new UserInfoPresenter(this, lifecycleBinder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clean:
                signEdit.setText("");
                break;
        }
    }
    @Override
    public void onUserModified(ModifyUserBean object) {
        // Nested status 1 or 2 shows the nested message and stays open; any other status, or a
        // null response, finishes, and a response with only a non-empty msg shows that msg.
        if (object != null && object.getData() != null && object.getData().getData() != null) {
            switch (object.getData().getData().getStatus()) {
                case 1:
                case 2:
                    ToastUtils.showMessage(activity, object.getData().getMessage());
                    break;
                default:
                    activity.finish();
                    break;
            }
        } else if (object != null && !TextUtils.isEmpty(object.msg)) {
            ToastUtils.showMessage(activity, object.msg);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onModifyError(String item) {
        // Failures surface only as a toast, leaving the screen open for another try.
        ToastUtils.showToast(activity, item);
    }

    @Override
    public void onModifyStart() {

    }

    @Override
    public void onModifyComplete() {

    }

    @Override
    public void onModifyInvalid(String item) {

    }

    @Override
    public void onModifyDenied(String item) {

    }
}
