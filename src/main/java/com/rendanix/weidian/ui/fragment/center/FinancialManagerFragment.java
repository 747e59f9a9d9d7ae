/*
 * Shows the current user's financial details (name, bank, card number, opening branch) and opens
 * an editor screen for each one. Every onResume asks FinancialGetPresenter for the data, keyed by
 * the stored member id. The presenter calls back showFinancial or showError, and showFinancialData
 * fills the rows and keeps the reply in financeData. onClick reads financeData to prefill the
 * extras of the WDContainerActivity intent it starts, so a row tapped before the first reply opens
 * with nothing prefilled. Because the fetch runs on every resume, changes made in the editors show
 * up on return.
 */
package com.rendanix.weidian.ui.fragment.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDCitys;
import com.rendanix.weidian.bean.WDFinancialGetBean;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.contract.FinancialGetContract;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.presenter.FinancialGetPresenter;
import com.rendanix.weidian.ui.activity.WDContainerActivity;
import com.google.gson.JsonObject;

public class FinancialManagerFragment extends BaseFragment implements View.OnClickListener, FinancialGetContract.View2 {
    private FinancialGetPresenter presenter;
    /**
     * Holds the last successful reply and stays null until one arrives. Only a non-null Data
     * replaces it, so a failed refresh keeps the previous values for prefilling.
     */
    private WDFinancialGetBean.Data financeData;

    /**
     * Takes no arguments and sets no arguments bundle; each call returns a fresh instance.
     */
    public static FinancialManagerFragment bindEmptyRefresh() {
        return new FinancialManagerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_financial_manager, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        onSure();
        recyclerHelper.findView(R.id.wd_financial_manager_name_layout).setOnClickListener(this);
        recyclerHelper.findView(R.id.wd_financial_manager_bank_layout).setOnClickListener(this);
        recyclerHelper.findView(R.id.wd_financial_manager_card_layout).setOnClickListener(this);
        recyclerHelper.findView(R.id.wd_financial_manager_bank_open_layout).setOnClickListener(this);
    }

    private void onSure() {
        updateTitleBar("\u8d22\u52a1\u7ba1\u7406", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        getHeaderLayout().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.onBackPressed();
            }
        });
    }

    @Override
    public void initListener() {
        // Creates the presenter only once. registerNetReceiver also calls this, so the fetch never
        // finds presenter null.
        if (presenter == null) {
            presenter = new FinancialGetPresenter(this, lifecycleProvider);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wd_financial_manager_name_layout) {
            Intent intent = new Intent(appContext, WDContainerActivity.class);
            // Each row starts the same container activity. The rows differ only in the
            // WD_FRAGMENT_FLAG value (1008 name, 1009 bank, 1010 card number, 1011 opening branch)
            // and in the extras they add.
            intent.putExtra("WD_FRAGMENT_FLAG", 1008);
            if (financeData != null) {
                // The name is passed as a String under intent_data, which is the type
                // FinancialNameFragment reads with getStringExtra. If no reply has arrived yet,
                // the extra is left out.
                intent.putExtra("intent_data", financeData.financeUserName);
            }
            startActivity(intent);
        } else if (id == R.id.wd_financial_manager_bank_layout) {
            Intent intent = new Intent(appContext, WDContainerActivity.class);
            intent.putExtra("WD_FRAGMENT_FLAG", 1009);
            // The bank is passed only when both its id and name are non-empty, packed as an
            // id/name pair in a WDCitys. Otherwise no intent_data is sent.
            if (financeData != null && !TextUtils.isEmpty(financeData.financeBankId) && !TextUtils.isEmpty(financeData.financeBankName)) {
                WDCitys citys = new WDCitys();
                citys.id = financeData.financeBankId;
                citys.name = financeData.financeBankName;
                intent.putExtra("intent_data", citys);
            }
            startActivity(intent);
        } else if (id == R.id.wd_financial_manager_card_layout) {
            Intent intent = new Intent(appContext, WDContainerActivity.class);
            // The card number row sends no extras, so nothing from financeData is prefilled there.
            intent.putExtra("WD_FRAGMENT_FLAG", 1010);
            startActivity(intent);
        } else if (id == R.id.wd_financial_manager_bank_open_layout) {
            Intent intent = new Intent(appContext, WDContainerActivity.class);
            intent.putExtra("WD_FRAGMENT_FLAG", 1011);
            if (financeData != null && !TextUtils.isEmpty(financeData.financeOpenBank) && !TextUtils.isEmpty(financeData.financeOpenBankStreet)) {
                // Double quote characters are stripped from the branch value, so "X" becomes X.
                // The street is sent unchanged under intent_index. Both are sent only when both
                // are non-empty.
                intent.putExtra("intent_data", financeData.financeOpenBank.replace("\"", ""));
                intent.putExtra("intent_index", financeData.financeOpenBankStreet);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching again on each resume refreshes the rows after the user returns from any editor.
        registerNetReceiver();
    }

    private void registerNetReceiver() {
        if (presenter == null) {
            initListener();
        }
        WDInfoBean.DataBean bean = InfoManager.getInstance().getUserData();
        // Without logged-in user data, no request is sent and no progress is shown, so the rows
        // keep their layout text.
        if (bean != null) {
            showProgress(true, null);
            JsonObject object = new JsonObject();
            // The request body is a JSON object carrying the member id as uid, e.g. {"uid":
            // <memberId>}.
            object.addProperty("uid", bean.memberId);
            presenter.requestFinancial(object.toString());
        }
    }

    private void showFinancialData(WDFinancialGetBean.Data data) {
        if (data != null) {
            financeData=data;
            // An empty field shows the wd_no_fill_in placeholder instead of a blank row; the same
            // rule applies to each row below.
            if (TextUtils.isEmpty(data.financeUserName)) {
                recyclerHelper.setText2(R.id.wd_financial_manager_name, ResUtils.getString(R.string.wd_no_fill_in));
            } else {
                recyclerHelper.setText2(R.id.wd_financial_manager_name, data.financeUserName);
            }
            if (TextUtils.isEmpty(data.financeBankName)) {
                recyclerHelper.setText2(R.id.wd_financial_manager_bank, ResUtils.getString(R.string.wd_no_fill_in));
            } else {
                recyclerHelper.setText2(R.id.wd_financial_manager_bank, data.financeBankName);
            }
            if (TextUtils.isEmpty(data.financeBankCardno)) {
                recyclerHelper.setText2(R.id.wd_financial_manager_card, ResUtils.getString(R.string.wd_no_fill_in));
            } else {
                recyclerHelper.setText2(R.id.wd_financial_manager_card, data.financeBankCardno);
            }
            // The branch row needs both the branch and the street; if either is empty, the
            // placeholder is shown.
            if (TextUtils.isEmpty(data.financeOpenBank) || TextUtils.isEmpty(data.financeOpenBankStreet)) {
                recyclerHelper.setText2(R.id.wd_financial_manager_bank_open, ResUtils.getString(R.string.wd_no_fill_in));
            } else {
                // If the branch contains a colon, only the part before the first colon is shown.
                // For example, branch A:B with street S displays as "A S", and branch A with no
                // colon also displays as "A S".
                String openBank=(TextUtils.isEmpty(data.financeOpenBank) || !data.financeOpenBank.contains(":"))?(data.financeOpenBank+" "+data.financeOpenBankStreet):(data.financeOpenBank.split(":")[0]+" "+data.financeOpenBankStreet);
                recyclerHelper.setText2(R.id.wd_financial_manager_bank_open, openBank);
            }
        }
    }

    @Override
    public void showFinancial(WDFinancialGetBean bean) {
        // Progress is hidden in both callbacks, so the spinner started in registerNetReceiver is
        // cleared whatever the outcome.
        hideProgress();
        if (bean != null && bean.data!=null) {
            showFinancialData(bean.data);
        }
    }

    @Override
    public void showError(String err) {
        // An error only hides progress. No message is shown and the rows keep their current
        // values.
        hideProgress();
    }
}
