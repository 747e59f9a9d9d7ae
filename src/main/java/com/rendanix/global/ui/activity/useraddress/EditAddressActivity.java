/*
 * Lets the user add a delivery address or edit one passed in the launching intent, validates the
 * form and saves it through AddressSaver, then finishes with a result code. On create it shows a
 * loading indicator, starts location and copies the area database from assets. Each database
 * callback posts MSG_DB_LOADED to messageHandler, which builds the CityPicker; the picker later
 * posts what 100 when an area is chosen. registerNetworkReceiver copies the form into addressBean
 * both before saving and before the unsaved-changes check on back. A save with a non-empty buyType
 * first asks the presenter to select the saved address for settlement, and a deletion finishes
 * with RESULT_ADDRESS_DELETED.
 */
package com.rendanix.global.ui.activity.useraddress;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.addresslist.AddressDetailBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.contract.AddressCallbacks;
import com.rendanix.global.manager.db.AddressDao;
import com.rendanix.global.manager.presenter.address.AddressListPresenter;
import com.rendanix.global.manager.presenter.address.AddressSaver;
import com.rendanix.global.ui.widget.wheel.CityPicker;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * <b>Function: </b> add or edit address <br>
 */
public final class EditAddressActivity extends BaseActivity2 implements View.OnClickListener,
        AddressCallbacks.AddressDetailListener, AddressCallbacks.AddressListListener, LocationManager.ILocationListener {
    private AddressSaver addressSavePresenter;
    private TextView areaInfoView;
    private EditText nameEdit;// name
    private EditText phoneEdit;// phone
    private EditText detailAddressEdit;
    /**
     * Phone number bound to the current user, shown as a suggestion that fills phoneEdit when its
     * layout is tapped.
     */
    private String phoneHint;
    /**
     * Mirrors the default-address switch; registerNetworkReceiver copies it into
     * addressBean.defAddr.
     */
    private boolean defaultAddress;// is defaultAddress
    private boolean editMode;// is edit mode
    /**
     * Working bean that the form writes into and that is sent to the presenter; in add mode
     * initData sets it to a new AddressBean.
     */
    private AddressBean addressBean;
    private FrameLayout defaultSwitchContainer;
    private ImageView defaultSwitchView;
    /**
     * Bean from the intent, left untouched so contactService can compare it with addressBean
     * through AddressBean.isSame.
     */
    private AddressBean originalAddressBean;
    private boolean refreshAddress;
    /**
     * threeKmOnly, presellType and buyType come from the intent and are only forwarded to
     * selectAddress after a save; an empty buyType skips that step.
     */
    private boolean threeKmOnly;
    private int presellType;
    private String buyType;

    /**
     * Handler code for "area database ready"; it is distinct from code 100, which the picker posts
     * when an area is chosen.
     */
    private static final int MSG_DB_LOADED = 0x7a;

    /**
     * True while the assets copy runs; the select_address click is refused with a toast while it
     * is set.
     */
    private boolean dbLoading = false;

    /**
     * Result codes passed to setResult so the caller can tell a saved address from a deleted one.
     */
    public static final int RESULT_ADDRESS_SAVED = 0x85;
    public static final int RESULT_ADDRESS_DELETED = 0x3FC;
    private CityPicker areaPicker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackSimpleEvent(this, PageRoute.ADDRESS_EDIT.getRouteCode(), PageRoute.ADDRESS_EDIT.getPagePath());
        // This indicator is hidden by either location callback, or by a denied permission result
        // for request 1001.
        showLoading(false, "");
        LocationManager.getInstance().startLocation(this, this);
        // Set before the copy starts so a tap on select_address during the copy is rejected
        // instead of reaching a picker that does not exist yet.
        dbLoading = true;
        AddressDao.copyDbFromAssets(this, new AddressDao.DbCallback() {
            @Override
            public void onSuccess() {
                // The picker is built in the handler, not in this callback, so its setup runs on
                // the looper messageHandler was created on.
                Message message = messageHandler.obtainMessage();
                // obj carries a string resource id that the handler shows as a toast; onExists
                // sends an empty message, so no toast appears when the database was already there.
                message.obj = R.string.address_loaddb_success;
                message.what = MSG_DB_LOADED;
                messageHandler.sendMessage(message);
                dbLoading = false;
            }

            @Override
            public void onFailure() {
                Message message = messageHandler.obtainMessage();
                message.obj = R.string.address_loaddb_fail;
                message.what = MSG_DB_LOADED;
                messageHandler.sendMessage(message);
                dbLoading = false;
            }

            @Override
            public void onExists() {
                messageHandler.sendEmptyMessage(MSG_DB_LOADED);
                dbLoading = false;
            }
        });
    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_address_edit);
    }

    @Override
    public void initData() {
        // Exceptions anywhere in this block are logged and the remaining view setup in it is
        // skipped.
        try {
            final HeaderLayout titleBar = findTitleBar();
            titleBar.setTitleBarBackgroundColor(ResUtils.getColor2(R.color.white));
            titleBar.setLeftListener(this);
            titleBar.setTitleTextColor(ResUtils.getColor2(R.color.color_3));
            titleBar.getBottomLine().setVisibility(View.GONE);

            contentHolder.setOnClickListener(R.id.next_step, this);
            contentHolder.setOnClickListener(R.id.select_address, this);

            areaInfoView = contentHolder.getView(R.id.area_info);

            detailAddressEdit = contentHolder.getView(R.id.detail_address_info);
            detailAddressEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only warns; the text is cut in afterTextChanged.
                    if (!TextUtils.isEmpty(s.toString()) && s.toString().length() > 50) {
                        ToastUtils.show(EditAddressActivity.this, "详细地址最多输入50个字");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Cuts the text to 50 characters and moves the cursor to the end; setText
                    // re-enters this watcher, and the length check is what ends that loop.
                    if (!TextUtils.isEmpty(s.toString()) && s.toString().length() > 50) {
                        String content = TextFormatUtils.truncateText(50, s.toString());
                        detailAddressEdit.setText(content);
                        detailAddressEdit.setSelection(content.length());
                    }
                }
            });
            nameEdit = contentHolder.getView(R.id.person_name);
            phoneEdit = contentHolder.getView(R.id.phone_number);
            ImageView addressIcon = contentHolder.getView(R.id.address_icon);
            ImageView personNameIcon = contentHolder.getView(R.id.person_name_icon);
            ImageView phoneNumberIcon = contentHolder.getView(R.id.phone_number_icon);
            // Each field gets a clear icon that shows while the field has focus or text, and that
            // restores the given hint when tapped.
            bindClearableField(detailAddressEdit, addressIcon, "街道、楼牌号等");
            bindClearableField(nameEdit, personNameIcon, "请输入收货人的真实姓名");
            bindClearableField(phoneEdit, phoneNumberIcon, "请输入手机号码");
            defaultSwitchContainer = contentHolder.getView(R.id.set_def_container);
            defaultSwitchView = contentHolder.getView(R.id.set_def_btn);
            // Must run before the editMode branch below, because it sets editMode and addressBean.
            readIntentExtras();
            if (editMode) {
                titleBar.setTitle((CharSequence) "修改地址", R.mipmap.icon_back);
                titleBar.setRightText("删除", ResUtils.getColor2(R.color.black));
                titleBar.setRightListener(this);
                // Shows everything before the last ':' with every '_' removed, so "P_Q_R:S"
                // displays as "PQR".
                if (addressBean != null && !TextUtils.isEmpty(addressBean.areaInfo) && addressBean.areaInfo.contains(":")) {
                    try {
                        String areaInfo = addressBean.areaInfo;
                        areaInfo = areaInfo.subSequence(0, areaInfo.lastIndexOf(":")).toString().replaceAll("_", "");
                        areaInfoView.setText(areaInfo);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
                // Edit mode expects address_bean with non-null name, mobile and addr; otherwise
                // the exception is caught by the outer catch and logged.
                nameEdit.setText(addressBean.name);
                nameEdit.setSelection(addressBean.name.length());
                phoneEdit.setText(addressBean.mobile);
                phoneEdit.setSelection(addressBean.mobile.length());
                detailAddressEdit.setText(addressBean.addr);
                detailAddressEdit.setSelection(addressBean.addr.length());
                // The switch image and defaultAddress are set together so the toggle listener
                // below starts from the stored value.
                if (addressBean.defAddr) {
                    defaultAddress = true;
                    defaultSwitchView.setImageDrawable(ResUtils.getDrawable2(R.drawable.switch_new_open));
                } else {
                    defaultAddress = false;
                    defaultSwitchView.setImageDrawable(ResUtils.getDrawable2(R.drawable.switch_new_close));
                }
            } else {
                titleBar.setTitle((CharSequence) "添加收货地址", R.mipmap.icon_back);
                addressBean = new AddressBean();
            }
            ((TextView) contentHolder.getView(R.id.next_step)).setText("保存并使用");
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        // This runs outside the try, after the views above have been looked up.
        phoneHint = UserManager.getInstance().getBindPhone();

        contentHolder.setText(R.id.tv_phone_hint, phoneHint);
        contentHolder.getView(R.id.layout_phone_hint).setOnClickListener(this);
        // Each tap flips defaultAddress and swaps the switch image to match.
        defaultSwitchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultAddress) {
                    defaultAddress = false;
                    defaultSwitchView.setImageDrawable(ResUtils.getDrawable2(R.drawable.switch_new_close));
                } else {
                    defaultAddress = true;
                    defaultSwitchView.setImageDrawable(ResUtils.getDrawable2(R.drawable.switch_new_open));
                }
            }
        });

    }

    /**
     * Reads the launch options; addressBean is only set here when an address_bean extra is
     * present.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        editMode = intent.getBooleanExtra("is_edit", false);//edit mode
        refreshAddress = intent.getBooleanExtra("refresh_address", false);
        this.threeKmOnly = getIntent().getBooleanExtra("isThreeKm", false);
        this.presellType = getIntent().getIntExtra("presellType", 0);
        this.buyType = getIntent().getStringExtra("buyType");
        originalAddressBean = (AddressBean) intent.getSerializableExtra("address_bean");
        if (originalAddressBean != null) {
            // The form writes only into this copy, which keeps originalAddressBean as the baseline
            // for the unsaved-changes check.
            addressBean = originalAddressBean.copy(originalAddressBean);
        }
    }

    /**
     * Links a field to its clear icon: tapping the icon empties the field and sets the hint, and
     * the icon is visible on focus or non-empty text and hidden otherwise.
     */
    private void bindClearableField(final EditText field, final ImageView icon, final String hint) {
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged with empty text, which hides the icon
                // again.
                field.setText("");
                field.setHint(hint);
            }
        });
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Creates the save presenter once, tied to destroySignal; the phone-hint click checks that it
     * exists before acting.
     */
    @Override
    public void loadData() {
        if (addressSavePresenter == null) {
            addressSavePresenter = new AddressSaver(this, this.destroySignal);
        }
    }

    /**
     * Restores the picker's selection from addressBean.areaInfo by taking the first three
     * '_'-separated ids and then the text up to the first ':'. For "1_2_3_4:names" it passes 1, 2,
     * 3 and 4 to restoreArea.
     */
    private void refreshOrders() {
        if (addressBean != null && !TextUtils.isEmpty(addressBean.areaInfo)) {
            // areaInfo holds four ids joined by "_", followed by ":" and the names
            String areaInfo = addressBean.areaInfo;
            String cidStr = areaInfo.substring(0, areaInfo.indexOf("_"));
            areaInfo = areaInfo.substring(areaInfo.indexOf("_") + 1, areaInfo.length());
            String disStr = areaInfo.substring(0, areaInfo.indexOf("_"));
            areaInfo = areaInfo.substring(areaInfo.indexOf("_") + 1, areaInfo.length());
            String roadStr = areaInfo.substring(0, areaInfo.indexOf("_"));
            areaInfo = areaInfo.substring(areaInfo.indexOf("_") + 1, areaInfo.length());
            String roadJd = areaInfo.substring(0, areaInfo.indexOf(":"));
            areaPicker.restoreArea(cidStr, disStr, roadStr, roadJd);
        }
    }


    /**
     * Checks, in order, area, detail address, name, phone presence and format, name characters and
     * detail length; the first failure shows a toast and returns without saving.
     */
    private void onDialogConfirmed() {
        try {
            if (NavigationHelper.isEmptyString(areaInfoView.getText().toString())) {
                ToastUtils.showRes(this, R.string.address_is_null);
                return;
            }
            //详细地址是否为null
            if (NavigationHelper.isEmptyObject(detailAddressEdit.getText().toString().trim())) {
                ToastUtils.showRes(this, R.string.address_information_is_null);
                return;
            }
            //名字是否为null
            if (NavigationHelper.isEmptyObject(nameEdit.getText().toString().trim())) {
                ToastUtils.showRes(this, R.string.address_is_name);
                return;
            }
            // 电话号码是否为null
            if (NavigationHelper.isEmptyObject(phoneEdit.getText().toString().trim())) {
                ToastUtils.showRes(this, R.string.telnumber_error);
                return;
            } else {
                if (!NavigationHelper.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    ToastUtils.showRes(this, R.string.telnumber_error);
                    return;
                }
            }

            // A name may contain at most one '.' and one '·'. After they are removed, the rest
            // must be only characters in U+4E00–U+9FA5. "李·明" passes; "李··明" fails because
            // removing both drops the length by 2, not 1.
            if (!NavigationHelper.isEmptyObject(nameEdit.getText().toString().trim())) {
                String nameString = nameEdit.getText().toString().trim();
                if (nameString.contains(".")) {
                    String copyNameString = nameString.replace(".", "");
                    if (copyNameString.length() != nameString.length() - 1) {
                        ToastUtils.showRes(this, R.string.name_error);
                        return;
                    }
                    nameString = copyNameString;
                }
                if (nameString.contains("·")) {
                    String copyNameString = nameString.replace("·", "");
                    if (copyNameString.length() != nameString.length() - 1) {
                        ToastUtils.showRes(this, R.string.name_error);
                        return;
                    }
                    nameString = copyNameString;
                }

                // A name made only of a separator, such as ".", becomes empty here and fails this
                // match.
                if (!nameString.matches("[\\u4e00-\\u9fa5]+")) {
                    ToastUtils.showRes(this, R.string.name_error);
                    return;
                }
            }

            if (detailAddressEdit.getText().toString().length() > 50) {
                ToastUtils.show(this, "详细地址最多输入50个字");
                return;
            }
            // The form is copied into addressBean before the save; the result arrives in
            // showAddressDetail or showAddressDetailError.
            registerNetworkReceiver();
            showLoading(false, "");
            addressSavePresenter.selectAddressBean(addressBean);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow goes through the same unsaved-changes check as the system back key.
            case R.id.ib_titlebar_left:
                contactService();
                break;
            // Without an addrId there is nothing on the server to delete, so confirming only
            // closes the screen.
            case R.id.header_layout_right:// delete address
                ConfirmDialogManager.getInstance().showConfirmDialog(this, "确定要删除该地址吗", "", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addressBean != null && addressBean.addrId != null) {
                            deleteAddress(addressBean.addrId);
                        } else {
                            finish();
                        }
                    }
                }, null);
                break;
            case R.id.select_address://select provinces cities
                //数据库是否加载成功
                if (this.dbLoading) {
                    ToastUtils.showRes(this, R.string.address_loading);
                    return;
                }
                if (areaPicker != null) {
                    KeyboardUtils.hideKeyboard(this);
                    areaPicker.show();
                }
                // In edit mode the picker is moved back to the saved area each time it opens.
                if (editMode && !TextUtils.isEmpty(areaInfoView.getText().toString().trim())) {
                    refreshOrders();
                }
                break;
            case R.id.layout_phone_hint:
                // After the number is filled in, the suggestion is hidden and the cursor is moved
                // to the end.
                if (addressSavePresenter != null && !TextUtils.isEmpty(phoneHint)) {
                    phoneEdit.setText(phoneHint);
                    contentHolder.setVisibility(R.id.layout_phone_hint, View.GONE);
                    phoneEdit.setSelection(phoneHint.length());
                }
                break;
            case R.id.next_step:// save button
                onDialogConfirmed();
                break;
            default:
                break;
        }
    }


    /**
     * The result comes back through the AddressListListener methods; both showAddressListWarning
     * and showAddressLoading finish with RESULT_ADDRESS_DELETED.
     */
    private void deleteAddress(Integer addrId) {
        new AddressListPresenter(this, destroySignal).useAddress(addrId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Either outcome only hides the loading indicator from onCreate; the location itself is not
     * used on this screen.
     */
    @Override
    public void onLocationSuccess(LocationBean bean) {
        hideLoading();
    }

    @Override
    public void onLocationFail() {
        hideLoading();
    }

    @Override
    public void showAddressList(AddressListBean addressListBean) {

    }

    @Override
    public void showAddressListWarning(String errorMsg) {
        // This delete-flow callback finishes with the deleted result code without showing a toast.
        setResult(RESULT_ADDRESS_DELETED);
        finish();
    }

    @Override
    public void showAddressListError(String errorMsg) {

    }

    @Override
    public void completeAddressList() {

    }

    @Override
    public void showAddressListHint(String msg) {

    }

    /**
     * The indicator is shown again because the selectAddress step may follow.
     */
    @Override
    public void showAddressDetail(AddressDetailBean bean) {
        hideLoading();
        showLoading(false, "");
        ToastUtils.show(this, "保存地址成功");
        // With a buyType, the saved address is also selected for settlement, and its addrId is
        // kept so showSettleAddress can return it; otherwise the screen finishes at once.
        if (bean != null && bean.data != null && !TextUtils.isEmpty(buyType)) {
            addressSavePresenter.selectAddress(bean.data.addrId, buyType, threeKmOnly, presellType);
            addressBean.addrId = bean.data.addrId;
        } else {
            setResult(RESULT_ADDRESS_SAVED);
            finish();
        }


    }

    @Override
    public void showAddressDetailError(String errorMsg) {
        hideLoading();
        ToastUtils.show(this, errorMsg);
    }

    /**
     * Returns the launching intent as the result data, with the saved addr_id added.
     */
    @Override
    public void showSettleAddress(SettleAccountsBean bean) {
        hideLoading();
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra("addr_id", addressBean.addrId);
        }
        setResult(RESULT_ADDRESS_SAVED, intent);
        finish();
    }

    /**
     * Closes without setting a result.
     */
    @Override
    public void showAddressWarning(String errorMsg) {
        finish();
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so every message here is
     * handled on that thread.
     */
    private Handler messageHandler = new Handler(Looper.myLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Updates the area only when the picker's id string has a ':' after position
                    // 0. The label gets the plain names, and addressBean.areaInfo gets the ids
                    // form that refreshOrders parses.
                    case 100:// area chosen in the picker
                        if (areaPicker != null) {
                            String defaultLocation = areaPicker.getSelectedNamesWithIds();
                            if (!TextUtils.isEmpty(defaultLocation) && defaultLocation.lastIndexOf(":") > 0) {
                                areaInfoView.setText(areaPicker.getSelectedNames());
                                if (addressBean != null) {
                                    addressBean.areaInfo = areaPicker.getSelectedNamesWithIds();
                                }
                            }
                        }
                        break;
                    // The picker is created only here, after the database is in place;
                    // refreshOrders then restores the saved area in edit mode and does nothing
                    // while areaInfo is empty.
                    case MSG_DB_LOADED:// address database is ready, set up the picker
                        if (msg.obj != null) {
                            ToastUtils.showRes(EditAddressActivity.this, (Integer) msg.obj);
                        }
                        areaPicker = new CityPicker();
                        areaPicker.setup(EditAddressActivity.this, messageHandler);
                        refreshOrders();
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    };

    /**
     * Drops pending messages so a late database callback cannot build a picker after destroy.
     */
    @Override
    protected void onDestroy() {
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // An empty or denied result ends the wait with no location; a grant starts location
            // again.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                hideLoading();
                return;
            }
            LocationManager.getInstance().startLocation(this, this);
        }
    }

    /**
     * The other delete-success path: it shows a toast and finishes with the deleted code.
     */
    @Override
    public void showAddressLoading() {
        ToastUtils.show(this, "地址删除成功");
        setResult(RESULT_ADDRESS_DELETED);
        finish();
    }


    /**
     * Back is routed through contactService so unsaved input is confirmed before leaving.
     */
    @Override
    public void onBackPressed() {
        contactService();
    }

    /**
     * In edit mode the form is copied into addressBean and compared with the original; in add mode
     * any input counts. With nothing to lose the screen closes, otherwise a confirmation dialog
     * appears.
     */
    private void contactService() {
        boolean slightChange = false, emptyInput = false;
        if (editMode) {
            // This copy changes addressBean even when the user then stays on the screen.
            registerNetworkReceiver();
            slightChange = !AddressBean.isSame(originalAddressBean, addressBean);
        } else {
            emptyInput = hasUnsavedInput();
        }
        if (!slightChange && !emptyInput) finish();
        else {
                ConfirmDialogManager.getInstance().showConfirmDialog(this, "修改的信息还未保存", "确认现在返回吗?", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, null);
        }
    }

    /**
     * Copies every form field into addressBean. The area takes the picker's ids form when the
     * picker has a selection; otherwise it takes the displayed label text.
     */
    private void registerNetworkReceiver() {
        addressBean.addr = detailAddressEdit.getText().toString().trim();
        if (areaPicker == null || TextUtils.isEmpty(areaPicker.getSelectedNamesWithIds())) {
            addressBean.areaInfo = areaInfoView.getText().toString().trim();
        } else {
            addressBean.areaInfo = areaPicker.getSelectedNamesWithIds();
        }
        addressBean.mobile = phoneEdit.getText().toString().trim();
        addressBean.name = nameEdit.getText().toString().trim();
        addressBean.memberId = UserManager.getInstance().getMemberId();
        addressBean.defAddr = defaultAddress;
    }

    /**
     * Returns true when any text field is non-blank after trimming, or when the default switch is
     * on.
     */
    private boolean hasUnsavedInput() {
        if (!TextUtils.isEmpty(detailAddressEdit.getText().toString().trim())) {
            return true;
        }
        if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            return true;
        }
        if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            return true;
        }
        if (!TextUtils.isEmpty(areaInfoView.getText().toString().trim())) {
            return true;
        }
        if (defaultAddress) {
            return true;
        }
        return false;
    }

}
