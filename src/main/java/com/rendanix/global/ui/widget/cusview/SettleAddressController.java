/*
 * Builds the delivery-address block of a settlement screen, with an IdCardSection nested inside
 * it, and links those views to the host activity and two presenters. bindSettleData picks the
 * selected address, fills in the name, masked phone and area text, redraws the ID section and asks
 * IDCardInfoPresenter for the ID card list. The list comes back through onListSuccess or
 * onIdCardListError, which rebuild idCards and the default card. Taps open the address change,
 * address edit, ID input or ID verification screens with startActivityForResult. Changes that
 * affect the order are posted as AppDataManager events rather than handled here. bindSettleData
 * must run before any ID action, because it sets activity, idCheckType and buyType.
 */
package com.rendanix.global.ui.widget.cusview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.addresslist.AddressDetailBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBaseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;
import com.rendanix.global.manager.contract.AddressCallbacks;
import com.rendanix.global.manager.contract.IdCardCallback;
import com.rendanix.global.manager.presenter.address.AddressSaver;
import com.rendanix.global.manager.camera.IDCardInfoPresenter;
import com.rendanix.global.ui.activity.paycenter.IdCardActivity;
import com.rendanix.global.ui.activity.useraddress.ChangeAddressActivity;
import com.rendanix.global.ui.activity.useraddress.EditAddressActivity;
import com.rendanix.global.ui.activity.useraddress.InputIdentiferActivity;
import com.rendanix.global.ui.widget.editext.ClearEditText;
import com.rendanix.global.ui.widget.textview.FilledTagSpan;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public final class SettleAddressController implements View.OnClickListener, IdCardCallback.IdCardListCallback, AddressCallbacks.AddressDetailListener, IdCardListener {

    private ImageView headerImage;
    private View headerDivider;
    private RelativeLayout noAddressLayout;
    private View addressLayout;
    /**
     * Owned copy of the latest card list, cleared and refilled by updateIdCards; it is never null,
     * so it can always be handed to IdCardSection.update.
     */
    private List<IDCardInfoBean> idCards = new ArrayList<>();
    private TextView addressInfoText,nameText,phoneText;
    private View rootView;
    private Context context;
    /**
     * If a non-empty address list has no entry flagged selected, the previous value is kept,
     * because bindSettleData only overwrites it on a match.
     */
    private SettleAccountsBean.Address selectedAddress;
    /**
     * Passed straight to IdCardSection, where 0 hides the section and 1 or 2 choose the verify or
     * edit behavior.
     */
    private int idCheckType;
    private IDCardInfoPresenter addressPresenter;
    /**
     * Copy of the selected address fields, refreshed in bindSettleData; its name becomes realName
     * on a submitted ID card.
     */
    private AddressBean addressDraft;
    private IDCardInfoBean selectedIdCard;
    private View divider;
    private Activity activity;
    private String sourcePage;
    private String buyType;
    private long presellAmount;
    private IdCardSection idCardSection;
    public static final int REQUEST_CHANGE_ADDRESS = 1001;
    public static final int REQUEST_INPUT_IDENTIFIER = 1002;
    public static final int REQUEST_EDIT_ADDRESS = 1003;
    private AddressSaver idCardPresenter;
    private String orderNo;
    private int presellType;
    /**
     * Only forwarded to settleAccounts when a card is selected.
     */
    private long checkTime;
    private SettleAccountsBean settleData;
    public static final String UPDATE_ID_CARD_EVENT = "UPDATAIDCARD";
    /**
     * Allows only one ID submission in flight; both submit callbacks reset it.
     */
    boolean idCardSubmitting = false;

    /**
     * context must be an Activity, since later calls cast it to one. The root is inflated but not
     * attached; the caller adds it through getRootView. Views are bound before the presenters are
     * created.
     */
    public SettleAddressController(Activity context, LifecycleTransformer transformer, String orderNo, int presellType) {
        this.context = context;
        this.orderNo = orderNo;
        this.presellType = presellType;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_settle_oraddress, null);
        bindViews();
        initPresenters(transformer);
    }


    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    @Override
    public void onClick(View v) {
        // Both ids get this listener in bindClickListeners. The filled address opens the picker,
        // and the empty placeholder opens the edit screen.
        switch (v.getId()) {
            case R.id.lin_settle_address:
                openChangeAddress();
                break;
            case R.id.rl_noaddress:
                ((Activity) context).startActivityForResult(new Intent(context, EditAddressActivity.class), REQUEST_EDIT_ADDRESS);
                break;
        }
    }

    public void refresh() {
        onIdCardRefresh();
    }

    /**
     * 打开 选择收货地址
     */
    public void openChangeAddress() {
        Intent intent = new Intent(context, ChangeAddressActivity.class);
        // With no selected address, no addrId extra is sent; the remaining extras are always
        // added.
        if (selectedAddress != null) {
            intent.putExtra("addrId", selectedAddress.addrId);
        }
        intent.putExtra("presellType", presellType);
        intent.putExtra("idCheckType", idCheckType);
        intent.putExtra("buyType", buyType);
        intent.putExtra("ref_page", PageRoute.SETTLEMENT.getPagePath());
        ((Activity) context).startActivityForResult(intent, REQUEST_CHANGE_ADDRESS);
        EventTracker.trackEvent(context, "", "", "", 0, "", "", sourcePage, PageRoute.SETTLEMENT.getPagePath(), PageRoute.ADDRESS_EDIT.getPagePath());
        Analytics.onEvent(context, "7_6_1");
    }

    /**
     * 请求完善身份证
     */
    public void openIdentifierInput() {
        Intent intent = new Intent(context, InputIdentiferActivity.class);
        // With no ID card yet, a new bean pre-filled with the address holder's name is sent. This
        // reads selectedAddress, so an address must already be selected.
        if (selectedIdCard == null) {
            IDCardInfoBean data = new IDCardInfoBean();
            data.realName = selectedAddress.name;
            intent.putExtra("idCardInfo", data);
        } else {
            intent.putExtra("idCardInfo", selectedIdCard);
        }
        intent.putExtra("idCheckType", idCheckType);
        // Started from activity, set in bindSettleData, so the result is delivered to that
        // activity rather than to context.
        activity.startActivityForResult(intent, REQUEST_INPUT_IDENTIFIER);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        headerImage = (ImageView) rootView.findViewById(R.id.address_header_wrap);
        headerDivider = rootView.findViewById(R.id.header_divider);
        addressLayout = rootView.findViewById(R.id.lin_settle_address);
        noAddressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_noaddress);
        addressInfoText = (TextView) rootView.findViewById(R.id.settle_address_info);
        nameText = (TextView) rootView.findViewById(R.id.tv_settle_address_name);
        phoneText = (TextView) rootView.findViewById(R.id.tv_settle_address_phone);
        divider = rootView.findViewById(R.id.divider);
        // The section appends itself into rootView and reports its events back to this controller.
        idCardSection = new IdCardSection(context, rootView, this);
        bindClickListeners();
    }

    /**
     * 初始化 Presenter
     */
    private void initPresenters(LifecycleTransformer transformer) {
        addressDraft = new AddressBean();
        // Both presenters report their results back to this object through the callback interfaces
        // it implements.
        addressPresenter = new IDCardInfoPresenter(this, transformer);
        idCardPresenter = new AddressSaver(this, transformer);
    }

    /**
     * Accepts only exactly 18 characters; empty input or any other length, such as 17, shows a
     * toast and sends nothing. On valid input, a loading indicator appears if the host is one of
     * the two base activity types.
     */
    private void submitIdNumber(ClearEditText idNumber) {
        if (!TextUtils.isEmpty(idNumber.getText().toString())) {
            if (idNumber.getText().toString().length() == 18) {
                // 验证合格后
                if (context instanceof BaseActivity5) {
                    ((BaseActivity5) context).showLoading(false, "");
                } else if (context instanceof BaseActivity2) {
                    ((BaseActivity2) context).showLoading(false, "");
                }
                //进行身份证提交
                IDCardInfoBean data = new IDCardInfoBean();
                // Takes the holder name from addressDraft, so bindSettleData with an address must
                // have run first.
                data.realName = addressDraft.name;
                data.memberId = UserManager.getInstance().getMemberId();
                data.idCard = idNumber.getText().toString();
                // The flag is set only after the call is made; onIdCardSubmitted or
                // onSubmitIdCardError clears it again.
                if (!idCardSubmitting) {
                    addressPresenter.submitIdCardInfo(data);
                    idCardSubmitting = true;
                }
            } else {
                ToastUtils.show(context, "");
            }
        } else {
            ToastUtils.show(context, "");
        }

    }

    /**
     * 绑定点击监听器
     */
    private void bindClickListeners() {
        addressLayout.setOnClickListener(this);
        noAddressLayout.setOnClickListener(this);
    }

    /**
     * Stores settlement state and redraws the address and ID views. hideAll hides the whole
     * address block at the end, after the ID card list request has already been sent.
     */
    public void bindSettleData(Activity activity, String sourcePage, int idCheckType, String buyType, List<SettleAccountsBean.Address> addressList, long presellAmount, boolean hideAll, SettleAccountsBean settleData) {
        this.activity = activity;
        this.settleData = settleData;
        this.idCheckType = idCheckType;
        this.sourcePage = sourcePage;
        this.buyType = buyType;
        this.presellAmount = presellAmount;
        // A null or empty list clears the selection, so the no-address placeholder is shown.
        if (addressList == null || addressList.size() == 0) {
            selectedAddress = null;
        } else {
            for (SettleAccountsBean.Address r : addressList) {
                if (r.selected) {
                    selectedAddress = r;
                    break;
                }
            }
        }

        // The header is shown on every bind; hideAll may hide it again below.
        headerImage.setVisibility(View.VISIBLE);
        headerDivider.setVisibility(View.VISIBLE);

        if (selectedAddress != null) {
            addressDraft.memberId = UserManager.getInstance().getMemberId();
            addressDraft.addr = selectedAddress.addr;
            addressDraft.name = selectedAddress.name;
            addressDraft.addrId = selectedAddress.addrId;
            addressDraft.areaInfo = selectedAddress.areaInfo;
            addressDraft.mobile = selectedAddress.mobile;
            addressDraft.realName = selectedAddress.realName;


            // Underscores are removed, the text after the last colon is dropped, and the street
            // address is appended. Example: areaInfo "A_B:C:12" with addr "X" gives "AB:C X".
            // Without a colon, the text stays empty even when addr is set.
            String addrText = "";
            if (!TextUtils.isEmpty(selectedAddress.areaInfo) && selectedAddress.areaInfo.contains(":")) {
                String areaInfo = selectedAddress.areaInfo.replace("_", "");
                addrText = areaInfo.substring(0, areaInfo.lastIndexOf(":")) + " " + selectedAddress.addr;
            }
            // For the default address, a filled tag span covers the first two characters of the
            // shown text.
            if (selectedAddress.defAddr) {
                //如果为默认地址，设置默认地址的标识.
                addrText = "" + addrText;
                SpannableString ss = new SpannableString(addrText);
                FilledTagSpan fts = new FilledTagSpan(context, R.color.theme_red, R.color.white, "");
                ss.setSpan(fts, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                addressInfoText.setText(ss);
            } else {
                addressInfoText.setText(addrText);
            }
            String phone = addressDraft.mobile;
            // Keeps the first three and the eighth to eleventh characters, and drops anything past
            // the eleventh. Example: "13812345678" becomes "138****5678"; shorter numbers are
            // shown unchanged.
            if (!TextUtils.isEmpty(phone) && phone.length() >= 11)
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);

            phoneText.setText(phone);
            nameText.setText(addressDraft.name);
            addressLayout.setVisibility(View.VISIBLE);
            noAddressLayout.setVisibility(View.GONE);
            // Redraws the ID section with the current list first; loadIdCardList later replaces it
            // through onListSuccess or onIdCardListError.
            refreshIdCardSection();
            addressPresenter.loadIdCardList();
        } else {
            noAddressLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            // Check type 0 hides the section, so the null list is never read.
            idCardSection.update(0, null, null);
            divider.setVisibility(View.GONE);
        }

        if (hideAll) {
            headerDivider.setVisibility(View.GONE);
            noAddressLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            headerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the cards into the owned list, and the last one flagged isDefault becomes selected. A
     * null or empty input leaves no cards and no selection, and the section is redrawn either way.
     */
    private void updateIdCards(List<IDCardInfoBean> idCards) {
        this.idCards.clear();
        this.selectedIdCard = null;
        if (idCards != null && idCards.size() > 0) {
            for (IDCardInfoBean data : idCards) {
                this.idCards.add(data);
                if (data.isDefault) {
                    this.selectedIdCard = data;
                }
            }
        }
        refreshIdCardSection();
    }

    /**
     * 刷新身份证组件
     */
    private void refreshIdCardSection() {
        idCardSection.update(idCheckType, selectedIdCard, idCards);
        // The divider is made visible on every refresh, including when the section itself is
        // hidden by check type 0.
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onListSuccess(IDCardListBean bean) {
        updateIdCards(bean.data);
    }

    @Override
    public void onIdCardListError(String msg) {
        // The dialog's button retries the load, while the list is cleared at once so the section
        // shows its empty state in the meantime.
        AlertDialogManager.getInstance().showMessage(context, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPresenter.loadIdCardList();
            }
        });
        updateIdCards(null);
    }

    @Override
    public void onSettleAccountsError(String msg) {

    }

    @Override
    public void onIdCardSubmitted(IDCardInfoBaseBean bean) {
        // The selection takes the response's card even when it is null; the TO_GET_DATA event is
        // posted only for a non-null card.
        selectedIdCard = bean.data;
        if (context instanceof BaseActivity5) {
            ((BaseActivity5) context).hideLoading();
        } else if (context instanceof BaseActivity2) {
            ((BaseActivity2) context).hideLoading();
        }
        ToastUtils.show(context, "");
        if (bean.data != null)
            AppDataManager.getInstance().post("TO_GET_DATA", (Object) "");//身份证添加成功回调

        refreshIdCardSection();
        // The flag is cleared only after the section has been redrawn.
        idCardSubmitting = false;
    }

    public IDCardInfoBean getSelectedIdCard() {
        return selectedIdCard;
    }

    /**
     * 添加身份证失败
     */
    @Override
    public void onSubmitIdCardError(String msg) {
        if (context instanceof BaseActivity5) {
            ((BaseActivity5) context).hideLoading();
        } else if (context instanceof BaseActivity2) {
            ((BaseActivity2) context).hideLoading();
        }
        ToastUtils.show(context, msg);
        idCardSubmitting = false;
    }

    @Override
    public void onSettle(SettleAccountsBean data) {
        // Results of a new settlement are not applied here; they are broadcast under
        // UPDATE_ID_CARD_EVENT for other listeners.
        AppDataManager.getInstance().post(UPDATE_ID_CARD_EVENT, data);
    }

    /**
     * 保存地址成功 再去调用跳转
     */
    @Override
    public void showAddressDetail(AddressDetailBean data) {
        // After a successful save, the new address is selected for this order; the presell flag is
        // true only when presellAmount is positive.
        hideLoading();
        ToastUtils.show(context, "\u4fdd\u5b58\u5730\u5740\u6210\u529f");
        if (data != null) {
            if (data.data != null) {
                idCardPresenter.selectAddress(data.data.addrId.intValue(), orderNo, presellAmount > 0, presellType);
            }
        }

    }

    @Override
    public void showAddressDetailError(String msg) {
        hideLoading();
        ToastUtils.show(context, msg);
    }

    @Override
    public void showSettleAddress(SettleAccountsBean data) {
        // Posts the updated settlement data as TO_REFRESH_DATA instead of redrawing here.
        AppDataManager.getInstance().post("TO_REFRESH_DATA", data);
    }

    @Override
    public void showAddressWarning(String msg) {
        AppDataManager.getInstance().post("TO_GET_DATA", (Object) "");
    }

    /**
     * 返回视图
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 获取地址详情
     */
    public String getFullAddress() {
        // Returns null with no address or when areaInfo has no colon. Unlike the displayed text,
        // this cuts at the last colon before stripping underscores and adds no default tag.
        // Example: "A_B:C:12" with addr "X" gives "AB:C X".
        String addrText = null;
        if (selectedAddress != null) {
            if (!TextUtils.isEmpty(selectedAddress.areaInfo) && selectedAddress.areaInfo.contains(":")) {
                addrText = selectedAddress.areaInfo.substring(0, selectedAddress.areaInfo.lastIndexOf(":")).replace("_", "");
                addrText = addrText + " " + selectedAddress.addr;
            }
        }
        return addrText;
    }

    /**
     * 收货地址是否显示
     */
    public boolean isAddressShown() {
        // The visibility codes are 0, 4 and 8, so the sum reaches 3 × GONE only when all three
        // views are GONE; any other mix counts as shown.
        int showResult = noAddressLayout.getVisibility() + addressLayout.getVisibility() + headerImage.getVisibility();
        return !(showResult == View.GONE * 3);
    }

    //身份证请求提交
    @Override
    public void onIdNumberEntered(ClearEditText editText) {
        submitIdNumber(editText);
    }

    @Override
    public void onIdCardEdit() {
        openIdentifierInput();
    }

    @Override
    public void onIdCardSelected(IDCardInfoBean data) {
        // Redraws with the chosen card, then requests a new settlement using its id. data and its
        // id must be non-null.
        this.selectedIdCard = data;
        refreshIdCardSection();
        addressPresenter.settleAccounts(buyType, this.selectedIdCard.id.intValue(), presellType, checkTime);
    }

    @Override
    public void onIdCardRefresh() {

    }

    @Override
    public void showLoading(boolean isProgressLoading, String msg) {

    }

    /**
     * Sets the selection and redraws without starting a new settlement, unlike onIdCardSelected.
     */
    public void setSelectedIdCard(IDCardInfoBean idCardInfo) {
        this.selectedIdCard = idCardInfo;
        refreshIdCardSection();

    }

    @Override
    public void onIdCardVerify() {
        // The title and message extras are added only when settlement data with a data body is
        // present; the activity is started from activity with request code 1027.
        Intent intent = new Intent(context, IdCardActivity.class);
        if (this.settleData != null) {
            if (this.settleData.data != null) {
                intent.putExtra("tittle", settleData.data.authenticationTitle);
                intent.putExtra("content", settleData.data.authenticationMsg);
            }
        }
        activity.startActivityForResult(intent, 1027);
    }

    /**
     * 收货地址下方身份证组件是否展示。
     */
    public boolean isIdCardShown() {
        // Delegates to the section, which checks only its own root visibility.
        return this.idCardSection.isShown();
    }

    public String getEmptyMessage() {
        return null;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public void onSaveFail(String msg) {
    }
}
