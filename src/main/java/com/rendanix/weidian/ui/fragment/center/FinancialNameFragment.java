/*
 * Edits the financeUserName field of the financial details and saves it. initViews prefills the
 * EditText from the intent_data String extra. A TextWatcher shows the clear icon and a header save
 * action only while the text is non-empty. Saving builds a one-entry attribute update and sends it
 * through FinancialSavePresenter. showSaveResult then closes the activity, while showWarning keeps
 * the screen open and shows a toast.
 */
package com.rendanix.weidian.ui.fragment.center;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDFinancialSaveBean;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.contract.FinancialSaveContract;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.presenter.FinancialSavePresenter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class FinancialNameFragment extends BaseFragment implements View.OnClickListener, FinancialSaveContract.View2 {
    private EditText nameEdit;
    private FinancialSavePresenter presenter;
    /**
     * This is the clear icon; it is visible only while the field has text.
     */
    private ImageView deleteButton;

    public static FinancialNameFragment bindEmptyRefresh() {
        return new FinancialNameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_financial_name, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        onSure();
        deleteButton = ((ImageView) recyclerHelper.findView(R.id.wd_financial_input_del));
        deleteButton.setOnClickListener(this);
        nameEdit = ((EditText) recyclerHelper.findView(R.id.wd_financial_name_edit));
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text installs a header right action that saves. Empty text removes
                // both the label and the listener, so the header offers no save while the field is
                // blank.
                if (!TextUtils.isEmpty(s.toString())) {
                    deleteButton.setVisibility(View.VISIBLE);
                    getHeaderLayout().setRightText("\u4fdd\u5b58", ResUtils.getColor2(R.color.wd_color_main));
                    getHeaderLayout().setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            registerNetReceiver();
                        }
                    });
                } else {
                    // Any animation still attached from a clear tap is removed before the icon is
                    // hidden.
                    deleteButton.clearAnimation();
                    deleteButton.setVisibility(View.GONE);
                    getHeaderLayout().setRightText("", ResUtils.getColor2(R.color.wd_color_main));
                    getHeaderLayout().setRightListener(null);
                }
            }
        });
        // setText runs after the watcher is attached, so a prefilled name immediately shows the
        // clear icon and the save action.
        if (hostActivity.getIntent().hasExtra("intent_data")) {
            String name = hostActivity.getIntent().getStringExtra("intent_data");
            nameEdit.setText(name);
        }
    }

    private void onSure() {
        updateTitleBar("\u8d22\u52a1\u8d44\u6599", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        getHeaderLayout().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.finish();
            }
        });
    }

    @Override
    public void initListener() {
        if (presenter == null) {
            presenter = new FinancialSavePresenter(this, lifecycleProvider);
        }
    }

    private void registerNetReceiver() {
        String name=nameEdit.getText().toString();
        // The empty check is repeated here because this method is the header save handler. Empty
        // input shows a toast and sends nothing.
        if (TextUtils.isEmpty(name)){
            ToastUtils.showText(hostActivity,"收款人姓名不能为空");
            return;
        }
        WDInfoBean.DataBean bean = InfoManager.getInstance().getUserData();
        // Without user data, no request is sent and no progress is shown, so the screen stays
        // open.
        if (bean != null) {
            showProgress(true, "");
            // The body looks like
            // {"json":"[{\"attr\":\"financeUserName\",\"value\":name,\"uid\":memberId}]"}. The
            // attribute list is serialized to a string and nested as the json value, not as a JSON
            // array.
            JsonArray array=new JsonArray();
            JsonObject object = new JsonObject();
            object.addProperty("attr","financeUserName");
            object.addProperty("value",name);
            object.addProperty("uid",bean.memberId);
            array.add(object);
            JsonObject object2=new JsonObject();
            object2.addProperty("json",array.toString());
            presenter.requestSaveFinancial(object2.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wd_financial_input_del) {
            // The field is cleared only when the rotation ends. Clearing it makes the watcher hide
            // the icon and the save action.
            ViewAnimations.rotateHalfTurnFillAfter(v, new ViewAnimations.AnimationEndListener() {
                @Override
                public void onAnimationEnd(View view) {
                    nameEdit.setText("");
                }
            });
        }
    }

    @Override
    public void showSaveResult(WDFinancialSaveBean bean) {
        // Any reply, even a null one, closes the screen. The manager screen fetches again in its
        // onResume.
        hideProgress();
        hostActivity.finish();
    }

    @Override
    public void showWarning(String msg) {
        // A warning keeps the screen open so the user can edit the name and save again.
        hideProgress();
        ToastUtils.showMessage(appContext,msg);
    }
}
