/*
 * Shows the saved payee name, bank, card number and opening-branch address, and opens an editing
 * screen for each row. Every onResume calls loadFinancialInfo, which sends the member's uid
 * through FinancialGetPresenter. The presenter answers through showFinancial or showError, and
 * both hide the progress indicator. showFinancialData keeps the returned record in financeData,
 * and onClick reads that record to prefill the screen it opens in WDContainerActivity. A row
 * tapped before the first response arrives therefore opens its screen with no prefill data.
 */
package com.rendanix.weidian.ui.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.WDBaseFragment;
import com.rendanix.weidian.bean.WDCitys;
import com.rendanix.weidian.bean.WDFinancialGetBean;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.contract.FinancialGetContract;
import com.rendanix.weidian.presenter.FinancialGetPresenter;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.ui.activity.WDContainerActivity;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 财务管理
 */
public class WDFinancialManagerFragment extends WDBaseFragment implements View.OnClickListener, FinancialGetContract.View2 {
    /**
     * Created by initData. loadFinancialInfo calls initData when this is still null, so a request
     * never goes out on a null presenter, whichever of the two runs first.
     */
    private FinancialGetPresenter presenter;
    /**
     * The last record received from the server. It stays null until a response carries data, and
     * showFinancialData only ever assigns non-null values, so once set it is never cleared.
     */
    private WDFinancialGetBean.Data financeData;

    public static WDFinancialManagerFragment newInstance() {
        return new WDFinancialManagerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_financial_manager, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initTitleBar();
        // All four rows share this fragment as their click listener, and onClick tells them apart
        // by view id.
        holder.getView(R.id.wd_financial_manager_name_layout).setOnClickListener(this);
        holder.getView(R.id.wd_financial_manager_bank_layout).setOnClickListener(this);
        holder.getView(R.id.wd_financial_manager_card_layout).setOnClickListener(this);
        holder.getView(R.id.wd_financial_manager_bank_open_layout).setOnClickListener(this);
    }

    private void initTitleBar() {
        showTitleBackground("财务管理", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        getTitleBar().setLeftListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Goes through onBackPressed instead of finish, so the host activity's own back
                // handling still applies.
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        // The null check lets initData run more than once, because loadFinancialInfo may also call
        // it.
        if (presenter == null) {
            presenter = new FinancialGetPresenter(this, destroyProvider);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.wd_financial_manager_name_layout) {//收款人姓名
            Intent nameIntent = new Intent(context, WDContainerActivity.class);
            // The cached name goes out as a String extra. Before any data has loaded, the launched
            // screen gets no intent_data extra at all.
            nameIntent.putExtra("WD_FRAGMENT_FLAG", 1008);
            if (financeData != null) {
                nameIntent.putExtra("intent_data", financeData.financeUserName);
            }
            startActivity(nameIntent);
        } else if (id == R.id.wd_financial_manager_bank_layout) {//开户银行
            Intent bankIntent = new Intent(context, WDContainerActivity.class);
            bankIntent.putExtra("WD_FRAGMENT_FLAG", 1009);
            // Both the bank id and the bank name must be non-empty. They are then packed into one
            // WDCitys object and sent as a single extra. For example, an empty id means no extra
            // is sent, even when a name exists.
            if (financeData != null && !TextUtils.isEmpty(financeData.financeBankId) && !TextUtils.isEmpty(financeData.financeBankName)) {
                WDCitys citys = new WDCitys();
                citys.id = financeData.financeBankId;
                citys.name = financeData.financeBankName;
                bankIntent.putExtra("intent_data", citys);
            }
            startActivity(bankIntent);
        } else if (id == R.id.wd_financial_manager_card_layout) {//收款账号
            Intent cardIntent = new Intent(context, WDContainerActivity.class);
            // This row sends no prefill data, unlike the other three.
            cardIntent.putExtra("WD_FRAGMENT_FLAG", 1010);
            startActivity(cardIntent);
        } else if (id == R.id.wd_financial_manager_bank_open_layout) {//开户行
            Intent openIntent = new Intent(context, WDContainerActivity.class);
            openIntent.putExtra("WD_FRAGMENT_FLAG", 1011);
            // Both the region and the street must be non-empty. Every double-quote character is
            // stripped from the region before sending, so "\"X:Y\"" is sent as X:Y. The street
            // goes under a separate intent_index key.
            if (financeData != null && !TextUtils.isEmpty(financeData.financeOpenBank) && !TextUtils.isEmpty(financeData.financeOpenBankStreet)) {
                openIntent.putExtra("intent_data", financeData.financeOpenBank.replace("\"", ""));
                openIntent.putExtra("intent_index", financeData.financeOpenBankStreet);
            }
            startActivity(openIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so values changed in the launched editing screens appear as
        // soon as the user returns here.
        loadFinancialInfo();
    }

    /**
     * 加载财务信息
     */
    private void loadFinancialInfo() {
        if (presenter == null) {
            initData();
        }
        // When no user data is available, no request is made and no progress indicator is shown.
        WDInfoBean.DataBean dataBean = InfoManager.getInstance().getUserData();
        if (dataBean != null) {
            showProgress(true, null);
            JsonObject jsonObject = new JsonObject();
            // The request body holds only the uid, for example {"uid":…} built from memberId.
            jsonObject.addProperty("uid", dataBean.memberId);
            presenter.requestFinancial(jsonObject.toString());
        }
    }

    /**
     * 展示财务数据
     */
    private void showFinancialData(WDFinancialGetBean.Data financeData) {
        if (financeData != null) {
            // The record is cached before rendering, so later taps in onClick use the same values
            // that are on screen.
            this.financeData = financeData;
            // Each empty field shows the wd_no_fill_in placeholder text instead of a blank.
            if (TextUtils.isEmpty(financeData.financeUserName)) {
                holder.setText(R.id.wd_financial_manager_name, ResourceUtils.getString(R.string.wd_no_fill_in));
            } else {
                holder.setText(R.id.wd_financial_manager_name, financeData.financeUserName);
            }
            if (TextUtils.isEmpty(financeData.financeBankName)) {
                holder.setText(R.id.wd_financial_manager_bank, ResourceUtils.getString(R.string.wd_no_fill_in));
            } else {
                holder.setText(R.id.wd_financial_manager_bank, financeData.financeBankName);
            }
            if (TextUtils.isEmpty(financeData.financeBankCardno)) {
                holder.setText(R.id.wd_financial_manager_card, ResourceUtils.getString(R.string.wd_no_fill_in));
            } else {
                holder.setText(R.id.wd_financial_manager_card, financeData.financeBankCardno);
            }
            // The branch line needs both the region and the street. If either one is empty, the
            // whole line shows the placeholder.
            if (!TextUtils.isEmpty(financeData.financeOpenBank) && !TextUtils.isEmpty(financeData.financeOpenBankStreet)) {
                String bankOpen;
                // When the region contains a colon, only the text before the first colon is shown.
                // For example, region "A:B" with street "S" gives "A S". Without a colon, the
                // whole region is used, giving "A:B S" style output as "A S" only when no colon
                // exists.
                if (!TextUtils.isEmpty(financeData.financeOpenBank) && financeData.financeOpenBank.contains(":")) {
                    bankOpen = financeData.financeOpenBank.split(":")[0] + " " + financeData.financeOpenBankStreet;
                } else {
                    bankOpen = financeData.financeOpenBank + " " + financeData.financeOpenBankStreet;
                }
                holder.setText(R.id.wd_financial_manager_bank_open, bankOpen);
            } else {
                holder.setText(R.id.wd_financial_manager_bank_open, ResourceUtils.getString(R.string.wd_no_fill_in));
            }
        }
    }

    @Override
    public void showFinancial(WDFinancialGetBean data) {
        hideProgress();
        // A null response or null data changes nothing, so the values from the last successful
        // load stay on screen.
        if (data != null && data.data != null) {
            showFinancialData(data.data);
        }
    }

    @Override
    public void showError(String message) {
        // An error only dismisses the progress indicator. No message is shown, and the previously
        // displayed values remain.
        hideProgress();
    }
}
