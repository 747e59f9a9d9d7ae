/*
 * Lets the user pick the bank branch's region from an address wheel and type the branch name, then
 * saves both as payout details. onSure starts a location fix and prepares the address database;
 * each database callback posts MSG_DB_LOADED to handler5, which builds the AddressPicker and
 * preselects any saved region. The picker is given handler5, and a MSG_LOCATION_READY message
 * copies its selected address into selectedArea and the region field. The header's right action
 * calls submitBranch only once both the region field and the branch name are filled; whichever is
 * filled last enables it. A successful save finishes the activity.
 */
package com.rendanix.weidian.ui.fragment.center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDFinancialSaveBean;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.contract.FinancialSaveContract;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.manager.db.AddressDao;
import com.rendanix.weidian.presenter.FinancialSavePresenter;
import com.rendanix.weidian.utils.StringUtils;
import com.rendanix.weidian.wheel.AddressPicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class BankOpenFragment extends BaseFragment implements View.OnClickListener, LocationManager.ILocationListener, FinancialSaveContract.View2 {

    private static final int MSG_LOCATION_READY = 100;
    private static final int MSG_DB_LOADED = 122;
    /**
     * True from the start of database preparation until one of its callbacks fires; while set,
     * tapping the region field shows a loading toast instead of the picker.
     */
    private boolean loadingDb = false;
    private EditText locationEdit, branchNameEdit;
    private AddressPicker addressPicker;
    private LocationBean location;
    /**
     * Full picker address string: the region field shows only the part before ":", but the whole
     * string is what gets saved.
     */
    private String selectedArea;
    private ImageView clearButton;
    private FinancialSavePresenter savePresenter;

    /**
     * Any exception in either case is logged and swallowed, e.g. a null addressPicker when message
     * 100 arrives, so the screen does not crash.
     */
    private Handler handler5 = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_LOCATION_READY:
                        // Ignores selections that are null, empty or have no ":" after the first
                        // character, e.g. "abc" or ":x".
                        if (addressPicker.getSelectedAddress() == null || addressPicker.getSelectedAddress().length() <= 0 || addressPicker.getSelectedAddress().lastIndexOf(":") <= 0) {
                            return;
                        }
                        selectedArea = addressPicker.getSelectedAddress();
                        if (!TextUtils.isEmpty(selectedArea)) {
                            locationEdit.setText(selectedArea.split(":")[0]);
                        }
                        // Enables submit here only if the branch name is already typed; otherwise
                        // the name watcher enables it later.
                        if (!TextUtils.isEmpty(branchNameEdit.getText().toString())) {
                            getHeaderLayout().setRightText("", ResUtils.getColor2(R.color.wd_color_main));
                            getHeaderLayout().setRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitBranch();
                                }
                            });
                        }
                        break;
                    case MSG_DB_LOADED:
                        // obj carries a string resource id only from the fresh-load and failure
                        // callbacks; an existing database sends no obj and shows no toast.
                        if (msg.obj != null) {
                            showToast(((Integer) msg.obj).intValue());
                        }
                        // addressPicker stays null until the database callbacks report, since it
                        // is created only here.
                        addressPicker = new AddressPicker(hostActivity, handler5);
                        showSavedArea();
                        break;
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    };

    public static BankOpenFragment bindEmptyRefresh() {
        BankOpenFragment fragment = new BankOpenFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_financial_bank_open, container, false);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        onSure();
        registerNetReceiver();
        locationEdit = (EditText) recyclerHelper.findView(R.id.wd_financial_bank_location_select);
        locationEdit.setOnClickListener(this);
        clearButton = (ImageView) recyclerHelper.findView(R.id.wd_financial_input_del);
        clearButton.setOnClickListener(this);
        branchNameEdit = (EditText) recyclerHelper.findView(R.id.wd_financial_bank_name);
        branchNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty name hides the clear button and removes the submit listener.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.clearAnimation();
                    clearButton.setVisibility(View.GONE);
                    getHeaderLayout().setRightText("", ResUtils.getColor2(R.color.wd_color_main));
                    getHeaderLayout().setRightListener(null);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    // Submit is enabled only if a region is also shown.
                    if (!TextUtils.isEmpty(locationEdit.getText().toString())) {
                        getHeaderLayout().setRightText("", ResUtils.getColor2(R.color.wd_color_main));
                        getHeaderLayout().setRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitBranch();
                            }
                        });
                    }
                }
            }
        });
        // A region passed in fills selectedArea, so submitBranch accepts it even if the picker is
        // never opened.
        if (hostActivity.getIntent().hasExtra("intent_data")) {
            selectedArea = hostActivity.getIntent().getStringExtra("intent_data");
            if (!TextUtils.isEmpty(selectedArea)) {
                locationEdit.setText(selectedArea.split(":")[0]);
            }
        }
        // Set after the region so the watcher already sees a non-empty region field and enables
        // submit right away.
        if (hostActivity.getIntent().hasExtra("intent_index")) {
            String index = hostActivity.getIntent().getStringExtra("intent_index");
            branchNameEdit.setText(index);
        }
    }

    private void onSure() {
        // Cached fix used if the picker is opened before onLocationSuccess updates it.
        location = LocationManager.getInstance().getLocation();
        // This progress stays until onLocationSuccess or onLocationFail hides it.
        showProgress(false, "");
        LocationManager.getInstance().startLocation(hostActivity, this);
        loadingDb = true;
        AddressDao.prepareDatabase(hostActivity, new AddressDao.DbLoadListener() {
            @Override
            public void onLoaded() {
                Message msg = handler5.obtainMessage();
                msg.obj = R.string.address_loaddb_success;
                msg.what = MSG_DB_LOADED;
                handler5.sendMessage(msg);
                loadingDb = false;
            }

            @Override
            public void onFailed() {
                Message msg = handler5.obtainMessage();
                msg.obj = R.string.address_loaddb_fail;
                msg.what = MSG_DB_LOADED;
                handler5.sendMessage(msg);
                loadingDb = false;
            }

            @Override
            public void onExists() {
                handler5.sendEmptyMessage(MSG_DB_LOADED);
                loadingDb = false;
            }
        });
    }

    private void registerNetReceiver() {
        updateTitleBar("", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        getHeaderLayout().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hostActivity.finish();
            }
        });
    }

    @Override
    public void initListener() {
        if (null == savePresenter) {
            savePresenter = new FinancialSavePresenter(this, lifecycleProvider);
        }
    }

    private void submitBranch() {
        // Checks selectedArea rather than the region field's text; a missing region or name shows
        // a toast and sends nothing.
        if (TextUtils.isEmpty(selectedArea)) {
            ToastUtils.show(hostActivity, "银行区域不能为空");
            return;
        }
        String index = branchNameEdit.getText().toString();
        if (TextUtils.isEmpty(index)) {
            ToastUtils.show(hostActivity, "开户支行不能为空");
            return;
        }
        // Without cached user data nothing is sent and no progress is shown.
        WDInfoBean.DataBean dataBean = InfoManager.getInstance().getUserData();
        if (null != dataBean) {
            showProgress(true, "");
            // Two records in one request, both with the member id: financeOpenBank carries the
            // whole selectedArea, including the part after ":", and financeOpenBankStreet carries
            // the typed branch name; the array is sent as a JSON string under "json".
            JsonArray array = new JsonArray();
            JsonObject bodyObj = new JsonObject();
            bodyObj.addProperty("attr", "financeOpenBank");
            bodyObj.addProperty("value", selectedArea);
            bodyObj.addProperty("uid", dataBean.memberId);
            array.add(bodyObj);
            JsonObject bodyObjStreet = new JsonObject();
            bodyObjStreet.addProperty("attr", "financeOpenBankStreet");
            bodyObjStreet.addProperty("value", index);
            bodyObjStreet.addProperty("uid", dataBean.memberId);
            array.add(bodyObjStreet);
            JsonObject paramObj = new JsonObject();
            paramObj.addProperty("json", array.toString());
            String params = paramObj.toString();
            savePresenter.requestSaveFinancial(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks when the fragment is detached or when StringUtils.isRepeatTap reports a
        // repeated tap.
        if (!isAdded() || StringUtils.isRepeatTap()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.wd_financial_bank_location_select) {
            KeyboardUtils.hideKeyboardView(branchNameEdit);
            if (loadingDb) {
                showToast(R.string.address_loading);
                return;
            }
            if (addressPicker != null) addressPicker.show();
            // Without a saved region the picker is driven from the current location; otherwise it
            // is positioned on the saved names.
            if (TextUtils.isEmpty(selectedArea)) {
                refreshAddressPicker(location);
            } else {
                showSavedArea();
            }
        } else if (id == R.id.wd_financial_input_del) {
            ViewAnimations.rotateHalfTurnFillAfter(v, new ViewAnimations.AnimationEndListener() {
                @Override
                public void onAnimationEnd(View view) {
                    branchNameEdit.setText("");
                }
            });
        }
    }

    private void refreshAddressPicker(LocationBean location) {
        // Does nothing when no fix is available yet or the picker is not built.
        if (null == location || null == addressPicker) {
            return;
        }
        addressPicker.selectFromLocation();
    }

    // The saved area looks like "province_city_district_street:..."
    private void showSavedArea() {
        if (!StringUtils.isEmptyObject(selectedArea)) {
            // Example: "A_B_C_D:x" gives ["A","B","C","D"] and selects those four names; fewer
            // than four parts leave the picker unchanged, and extra parts are ignored.
            String[] adStr = selectedArea.split(":")[0].split("_");
            if (null != adStr && adStr.length >= 4) {
                addressPicker.selectByNames(adStr[0], adStr[1], adStr[2], adStr[3]);
            }
        }
    }

    @Override
    public void onLocationSuccess(LocationBean locationBean) {
        // Re-reads the fix from LocationManager, then hides the progress started in onSure.
        location = LocationManager.getInstance().getLocation();
        hideProgress();
    }

    @Override
    public void onLocationFail() {
        hideProgress();
    }

    @Override
    public void onStop() {
        // Drops queued picker and database messages so none are handled after the fragment stops.
        if (null != handler5) {
            handler5.removeCallbacksAndMessages(null);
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
        ToastUtils.showMessage(appContext, s);
    }
}
