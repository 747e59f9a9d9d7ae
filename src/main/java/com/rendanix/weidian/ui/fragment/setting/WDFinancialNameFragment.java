/*
 * Edits the payee name and saves it as one attribute update. A text watcher shows or hides both
 * the clear icon and the title bar's save action, depending on whether the field is empty, so
 * saving can only start while text is present. The starting value comes from the launching
 * intent's intent_data extra. saveName sends the value through FinancialSavePresenter. On success
 * showSaveResult closes the activity, while showWarning keeps the screen open and shows a toast.
 */
package com.rendanix.weidian.ui.fragment.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.WDBaseFragment;
import com.rendanix.weidian.bean.WDFinancialSaveBean;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.contract.FinancialSaveContract;
import com.rendanix.weidian.presenter.FinancialSavePresenter;
import com.rendanix.weidian.manager.InfoManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 修改财务收款人姓名
 */
public class WDFinancialNameFragment extends WDBaseFragment implements View.OnClickListener, FinancialSaveContract.View2 {
    /**
     * Created in initData. saveName does not create it, so initData must have run before the save
     * action is used.
     */
    private FinancialSavePresenter presenter;
    private ImageView deleteIcon;
    private EditText nameEdit;

    public static WDFinancialNameFragment newInstance() {
        return new WDFinancialNameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_financial_name, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitleBar();
        deleteIcon = (ImageView) holder.getView(R.id.wd_financial_input_del);
        deleteIcon.setOnClickListener(this);
        nameEdit = (EditText) holder.getView(R.id.wd_financial_name_edit);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field is empty, the right text is blanked and its listener removed, so
                // tapping that area of the title bar does nothing.
                if (TextUtils.isEmpty(s.toString())) {
                    deleteIcon.clearAnimation();
                    deleteIcon.setVisibility(View.GONE);
                    getTitleBar().setRightText("", ResourceUtils.getColor(R.color.wd_color_main));
                    getTitleBar().setRightListener(null);
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                    getTitleBar().setRightText("保存", ResourceUtils.getColor(R.color.wd_color_main));
                    // Every non-empty edit attaches a new listener, which replaces the previous
                    // one.
                    getTitleBar().setRightListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            saveName();
                        }
                    });
                }
            }
        });
        // The value is set after the watcher is attached, so afterTextChanged runs for the
        // prefilled name and the save action appears at once.
        if (activity.getIntent().hasExtra("intent_data")) {
            String nameData = activity.getIntent().getStringExtra("intent_data");
            nameEdit.setText(nameData);
        }
    }

    private void initTitleBar() {
        showTitleBackground("财务资料", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        getTitleBar().setLeftListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Calls finish directly, closing the host activity without going through back
                // handling.
                activity.finish();
            }
        });
    }

    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new FinancialSavePresenter(this, destroyProvider);
        }
    }

    /**
     * 保存用户姓名
     */
    private void saveName() {
        String accountName = nameEdit.getText().toString();
        // isEmpty does not trim, so a name made only of spaces passes this check and is sent
        // unchanged.
        if (TextUtils.isEmpty(accountName)) {
            ToastUtils.showToast(activity, "收款人姓名不能为空");
        } else {
            WDInfoBean.DataBean dataBean = InfoManager.getInstance().getUserData();
            // With no user data, nothing is sent and the user gets no feedback.
            if (dataBean != null) {
                showProgress(true, "");
                // The payload wraps a serialized array inside a string property. For example,
                // value N gives
                // {"json":"[{\"attr\":\"financeUserName\",\"value\":\"N\",\"uid\":…}]"}.
                JsonArray jsonArray = new JsonArray();
                JsonObject subObject = new JsonObject();
                subObject.addProperty("attr", "financeUserName");
                subObject.addProperty("value", accountName);
                subObject.addProperty("uid", dataBean.memberId);
                jsonArray.add(subObject);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("json", jsonArray.toString());
                presenter.requestSaveFinancial(jsonObject.toString());
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.wd_financial_input_del) {
            // Clearing the field to "" makes the watcher hide the clear icon and remove the save
            // action.
            DialogHelper.performDeleteClick(v, new DialogHelper.ClickCallback() {
                @Override
                public void onClick(View v) {
                    nameEdit.setText("");
                }
            });
        }
    }

    @Override
    public void showSaveResult(WDFinancialSaveBean data) {
        hideProgress();
        // The save result's contents are not inspected. Any success response closes the screen,
        // and a screen that reloads in onResume then shows the new name.
        activity.finish();
    }

    @Override
    public void showWarning(String message) {
        hideProgress();
        // The screen stays open with the typed name still there, so the user can tap save again.
        ToastUtils.showMessage(context, message);
    }
}
