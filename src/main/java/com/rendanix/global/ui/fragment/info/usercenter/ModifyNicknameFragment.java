/*
 * Lets the user edit either a nickname (type 0) or a username (type 2) in one text field and
 * submits the change through UserInfoPresenter. newInstance packs the current value and the type
 * into arguments, and initViews reads them, sets the title, tip, hint and a 24-character filter
 * for the type, attaches listeners, then prefills the field. A text watcher keeps the submit
 * button enabled only while the trimmed text reaches the type's minimum length, and shows or hides
 * the clear icon. Presenter results come back through the UserModifyCallback methods, which either
 * show a message or finish the host activity.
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
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;

public class ModifyNicknameFragment extends BaseFragment implements View.OnClickListener, UserInfoCallbacks.UserModifyCallback {
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_NICK_NAME = "extra_nick_name";
    public static final String EXTRA_SIGN_NAME = "extra_sign_name";
    /**
     * Minimum trimmed lengths used by checkInputLength are 2 for nicknames (type 0) and 5 for
     * usernames (type 2); the upper bound of 24 comes from the input filter instead.
     */
    private int minNickLength = 2;
    private int minUserNameLength = 5;
    /**
     * Mode read from the arguments in initViews; it selects the title and tip setup, the minimum
     * length and which presenter call a submit makes.
     */
    private int type;
    private EditText nickNameInput;
    private TextView submitView;
    /**
     * Value passed in at creation; a submit compares the trimmed input against it so that an
     * unchanged value closes the screen without a request.
     */
    private String nickName;
    private TextView tipView;
    private View rootView;

    private UserInfoPresenter presenter;

    /**
     * Builds the fragment with its arguments; the signature value is stored under EXTRA_SIGN_NAME
     * next to the nickname and the type.
     */
    public static ModifyNicknameFragment newInstance(String nickName, String sinName, int type) {
        Bundle b = new Bundle();
        b.putString(EXTRA_NICK_NAME, nickName);
        b.putString(EXTRA_SIGN_NAME, sinName);
        b.putInt(EXTRA_TYPE, type);
        ModifyNicknameFragment fragment = new ModifyNicknameFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached so a recreated view hierarchy reuses it, and it is detached
        // from any previous parent first, because a view that still has a parent cannot be added
        // to a new container.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_modify_nickname, container, false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Arguments must be present, as newInstance sets them; getArguments() would otherwise
        // return null here.
        type = getArguments().getInt(EXTRA_TYPE);
        nickName = getArguments().getString(EXTRA_NICK_NAME);
        submitView = (TextView) recycler.findView(R.id.user_nickname_submit);
        nickNameInput = (EditText) recycler.findView(R.id.nick_name);
        recycler.findView(R.id.iv_clean).setOnClickListener(this);
        tipView = (TextView) recycler.findView(R.id.tv_tip);
        // Only types 0 and 2 get a title, tip and filter; both share the 24-character
        // LengthFilter, and only the username case sets a visible hint.
        switch (type) {
            case 0:
                setTitleWithColors("", R.mipmap.icon_back, R.color.white, R.color.color_3);
                tipView.setText("请设置2-24个字符，不包括@<>/等无效字符哦~");
                nickNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
                nickNameInput.setHint("");
                break;
            case 2:
                setTitleWithColors("", R.mipmap.icon_back, R.color.white, R.color.color_3);
                nickNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
                nickNameInput.setHint("请输入用户名");
                tipView.setText("用户名只能修改一次，5-24个字");
                break;
        }
        // 初始化监听
        onRefresh();

        // 刷新昵称view
        if (!TextUtils.isEmpty(nickName)) {
            // setText fires the watcher added just above in onRefresh; the cursor is then moved to
            // the end of the prefilled text.
            nickNameInput.setText(nickName);
            nickNameInput.setSelection(nickName.length());
            // 控制是否按钮变化
            checkInputLength(type == 0 ? minNickLength : minUserNameLength);
        }
    }

    /**
     * Enables submit only when the trimmed text is at least the given length; with minimum 2, "  a
     * " trims to "a" (length 1) and disables the button, while "ab" enables it. The parameter
     * shadows the field of the same name.
     */
    private void checkInputLength(int minNickLength) {
        if (nickNameInput != null
                && nickNameInput.getText() != null
                && nickNameInput.getText().toString().trim().length() >= minNickLength) {
            submitView.setEnabled(true);
        } else {
            // 不能录入不够最小的长度
            submitView.setEnabled(false);
        }
    }

    /**
     * 绑定提交按钮和输入框监听
     */
    private void onRefresh() {
        // 事件绑定
        submitView.setOnClickListener(this);

        // 输入框监听
        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Picks the minimum for the current mode; for any other type the button state is
                // left as it was.
                if (type == 0) {
                    checkInputLength(minNickLength);
                } else {
                    if (type == 2) {
                        checkInputLength(minUserNameLength);
                    }
                }
                // The clear icon shows for any non-empty text, whitespace only included, and uses
                // INVISIBLE rather than GONE so the row keeps its space.
                if (editable != null && editable.length() > 0) {
                    recycler.findView(R.id.iv_clean).setVisibility(View.VISIBLE);
                } else {
                    recycler.findView(R.id.iv_clean).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The presenter reports back to this fragment through the UserModifyCallback methods.
        presenter = new UserInfoPresenter(this, lifecycleBinder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_nickname_submit:
                KeyboardUtils.hideSoftKeyboard(activity);
                final String input = nickNameInput.getText().toString().trim();
                // Trimmed input equal to the original value closes the screen without sending
                // anything.
                if (input.equals(nickName)) {
                    activity.finish();
                    return;
                }
                // Empty input sends nothing; nickname changes pass the text as the fifth argument
                // of onUserInfoModifiedDetailed with code 1, username changes as the second
                // argument of onUserInfoModified with code 5.
                if (!TextUtils.isEmpty(input)) {
                    if (type == 0) {
                        presenter.onUserInfoModifiedDetailed(1, null, 0, null, input,
                                null, null, null, null, null, null, null);
                    } else {
                        if (type == 2) {
                            presenter.onUserInfoModified(5, input, 0, null, null, null, null, null,
                                    null, null);
                        }
                    }
                }
                break;
            case R.id.iv_clean:
                // Clearing fires the text watcher, which disables submit and hides the clear icon.
                nickNameInput.setText("");
                break;
        }
    }

    @Override
    public void onUserModified(ModifyUserBean object) {
        // A nested status of 1 or 2 shows the nested message and keeps the screen open; any other
        // nested status, or a null response, finishes the activity, while a response without
        // nested data but with a non-empty msg only shows msg.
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
        ToastUtils.showToast(activity, item);
    }

    @Override
    public void onModifyStart() {

    }

    @Override
    public void onModifyComplete() {
        // Reads the current trimmed input, shows it in a confirmation dialog and, on confirm,
        // resends it as a username change with code 5 through onUserInfoModifiedDetailed; the
        // cancel listener does nothing, so dismissing leaves the screen open.
        final String input = nickNameInput.getText().toString().trim();
        ConfirmDialogManager.getInstance().showConfirmDialog(getActivity(), "", "用户名只能修改一次，确认将用户名 修改为[" + input + "]", "", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onUserInfoModifiedDetailed(5, input, 0, null, null, null, null, null,
                        null, null, null, null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
    }

    @Override
    public void onModifyInvalid(String item) {
    }

    @Override
    public void onModifyDenied(String item) {
        ToastUtils.showToast(activity, item);
    }
}
