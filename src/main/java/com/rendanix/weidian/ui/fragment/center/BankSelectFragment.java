/*
 * Lets the user choose the payout bank from a wheel and saves the bank's code. onResume asks
 * BankPresenter for the bank list while bankList is empty, and showBank turns each returned entry
 * into a WDCitys with the bank code as id and the bank name as name. Tapping the field builds a
 * StreetPicker over that list once and passes it handler4. On message 100, handler4 stores the
 * selection, shows its name and enables the header's submit action. submitBank sends the selected
 * id through FinancialSavePresenter, and the activity finishes on success.
 */
package com.rendanix.weidian.ui.fragment.center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDBankBean;
import com.rendanix.weidian.bean.WDCitys;
import com.rendanix.weidian.bean.WDFinancialSaveBean;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.contract.BankContract;
import com.rendanix.weidian.contract.FinancialSaveContract;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.presenter.BankPresenter;
import com.rendanix.weidian.presenter.FinancialSavePresenter;
import com.rendanix.weidian.wheel.StreetPicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class BankSelectFragment extends BaseFragment implements View.OnClickListener, BankContract.View2, FinancialSaveContract.View2 {

    private BankPresenter bankListPresenter;
    private ArrayList<WDCitys> bankList = new ArrayList<>();
    private FinancialSavePresenter savePresenter;
    private EditText bankSelectView;
    /**
     * Keeps the right-action listener from being attached more than once, on the first accepted
     * selection.
     */
    private boolean rightListenerSet = false;
    private StreetPicker bankWheel;
    private WDCitys selectedBank;

    /**
     * Any exception while handling is logged and swallowed.
     */
    private Handler handler4 = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                if (msg.what == 100) {
                    // Ignores the message until the wheel exists and has a selected name.
                    if (null == bankWheel || TextUtils.isEmpty(bankWheel.getSelectedName())) {
                        return;
                    }
                    if (!rightListenerSet) {
                        getHeaderLayout().setRightText("", ResUtils.getColor2(R.color.wd_color_main));
                        getHeaderLayout().setRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitBank();
                            }
                        });
                        rightListenerSet = true;
                    }
                    selectedBank = bankWheel.getSelectedCity();
                    bankSelectView.setText(selectedBank.getName());
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    };

    public static BankSelectFragment bindEmptyRefresh() {
        BankSelectFragment fragment = new BankSelectFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_financial_bank, container, false);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        onSure();
        bankSelectView = (EditText) recyclerHelper.findView(R.id.wd_financial_bank_select);
        bankSelectView.setOnClickListener(this);
        // A bank passed in is shown and held as the selection, but the submit action stays
        // disabled until the user picks from the wheel.
        if (hostActivity.getIntent().hasExtra("intent_data")) {
            selectedBank = (WDCitys) hostActivity.getIntent().getSerializableExtra("intent_data");
            bankSelectView.setText(selectedBank.getName());
        }
    }

    private void onSure() {
        updateTitleBar("", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        getHeaderLayout().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hostActivity.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty, so returning after a successful load does not
        // refetch; a success reply with no entries leaves the list empty, and the next resume
        // requests again.
        if (bankList.size() <= 0) {
            registerNetReceiver();
        }
    }

    @Override
    public void initListener() {
        if (null == savePresenter) {
            savePresenter = new FinancialSavePresenter(this, lifecycleProvider);
        }
        if (null == bankListPresenter) {
            bankListPresenter = new BankPresenter(this, lifecycleProvider);
        }
    }

    private void registerNetReceiver() {
        // initListener is called when the presenter is missing, so the request does not depend on
        // it having already run.
        if (null == bankListPresenter) {
            initListener();
        }
        showProgress(true, "");
        if (null == bankListPresenter) {
            initListener();
        }
        // The bank list request carries an empty JSON object, "{}".
        JsonObject paramObj = new JsonObject();
        String params = paramObj.toString();
        bankListPresenter.onResult(params);
    }

    private void submitBank() {
        // selectedBank is set only by a wheel selection or by the intent extra.
        if (null == selectedBank) {
            ToastUtils.show(hostActivity, "收款银行不能为空");
            return;
        }
        WDInfoBean.DataBean dataBean = InfoManager.getInstance().getUserData();
        if (null != dataBean) {
            showProgress(true, "");
            // One record with attr financeBankId, the bank code as value and the member id,
            // serialized as a string under "json"; nothing is sent without cached user data.
            JsonArray array = new JsonArray();
            JsonObject bodyObj = new JsonObject();
            bodyObj.addProperty("attr", "financeBankId");
            bodyObj.addProperty("value", selectedBank.id);
            bodyObj.addProperty("uid", dataBean.memberId);
            array.add(bodyObj);
            JsonObject paramObj = new JsonObject();
            paramObj.addProperty("json", array.toString());
            String params = paramObj.toString();
            savePresenter.requestSaveFinancial(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wd_financial_bank_select) {
            // The picker is built on the first tap after the list has loaded and is reused
            // afterwards; before that, a toast asks the user to retry later.
            if (bankList.size() > 0) {
                if (null == bankWheel) {
                    bankWheel = new StreetPicker(hostActivity, bankList, handler4);
                }
                bankWheel.show();
            } else {
                ToastUtils.showMessage(hostActivity, "银行列表为空，请稍后重试");
            }
        }
    }

    /**
     * Adapts a bank entry to the WDCitys type StreetPicker takes, mapping bank code to id and bank
     * name to name.
     */
    private WDCitys createCity(String bankCode, String bankName) {
        WDCitys city = new WDCitys();
        city.id = bankCode;
        city.name = bankName;
        return city;
    }

    @Override
    public void onStop() {
        // Drops queued selection messages so none are handled after the fragment stops.
        if (null != handler4) {
            handler4.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    @Override
    public void showSaveResult(WDFinancialSaveBean baseObject) {
        hideProgress();
        hostActivity.finish();
    }

    @Override
    public void showWarning(String s) {
        hideProgress();
        ToastUtils.showMessage(hostActivity, s);
    }

    @Override
    public void showBank(WDBankBean wdBankBean) {
        hideProgress();
        // Only code "0000" counts as success, and its entries are appended to bankList; a null
        // reply or any other code shows the network-error empty layout with the flag true.
        if (null != wdBankBean && "0000".equals(wdBankBean.code)) {
            if (null != wdBankBean.data && null != wdBankBean.data.data && wdBankBean.data.data.size() > 0) {
                for (WDBankBean.DataEntityX.DataEntity entity : wdBankBean.data.data) {
                    bankList.add(createCity(entity.bankCode, entity.bankName));
                }
            }
        } else {
            showEmptyWithMessage(ResUtils.getString(R.string.wd_tools_new_error), R.mipmap.tools_empty_network, true);
        }
    }

    @Override
    public void showError(String s) {
        hideProgress();
        // A request failure shows the same empty layout but with the flag false.
        showEmptyWithMessage(ResUtils.getString(R.string.wd_tools_new_error), R.mipmap.tools_empty_network, false);
    }

    @Override
    public void onEmptyRefreshClick(View v) {
        // Hides the empty layout and sends the bank list request again.
        super.onEmptyRefreshClick(v);
        hideEmptyLayout();
        registerNetReceiver();
    }
}
