/*
 * Runs the checkout screen. It reads the buy type, presale type and deposit order id from the
 * launching intent, asks AddressSettlementPresenter for a settlement, and renders each
 * SettleAccountsBean through applySettleData into the recycler adapter, the address header
 * controller and the bottom bar. Presenter callbacks, child-screen results in onActivityResult and
 * keyed Observer events from globalManager all feed back into the shared settleAccounts field and
 * re-render it, or trigger a new fetch. Tapping commit validates the address and ID card, may
 * verify a payment password through a popup, then submits. Order callbacks either show an
 * invalid-items dialog or open the payment or pay-success screen and finish; the canSubmit flag
 * blocks repeat submits until a result, error or dialog action clears it.
 */
package com.rendanix.global.ui.activity.settle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.CouponManager;
import com.rendanix.global.manager.CouponSelectionState;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.manager.contract.OrderSubmitCallbacks;
import com.rendanix.global.manager.contract.PayPwdCallback;
import com.rendanix.global.manager.contract.SettleAccountsCallbacks;
import com.rendanix.global.manager.contract.SettleOrderCallback;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;
import com.rendanix.global.manager.bean.settlement.SettleCutDeliveryTypeBean;
import com.rendanix.global.manager.bean.usercenter.AvailableItemsBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBaseBean;
import com.rendanix.global.manager.presenter.AddressSettlementPresenter;
import com.rendanix.global.manager.presenter.DeliveryTypePresenter;
import com.rendanix.global.manager.presenter.InternalPromoManager;
import com.rendanix.global.manager.presenter.LuckyMoneyManager;
import com.rendanix.global.manager.express.list.PayInfoPresenter;
import com.rendanix.global.manager.presenter.paypassword.PayPasswordVerifyPresenter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.advance.AdvVerifyPhoneActivity;
import com.rendanix.global.ui.activity.paycenter.IdCardActivity;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.global.ui.activity.settlement.PaySuccessActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.order.OrderActivity;
import com.rendanix.global.ui.dialog.InvalidItemsDialog;
import com.rendanix.global.ui.dialog.InvalidOrderDialog;
import com.rendanix.global.ui.dialog.TipDialog;
import com.rendanix.global.ui.radiusview.RCFrameLayout;
import com.rendanix.global.ui.widget.cusview.SettleAddressController;
import com.rendanix.global.ui.widget.pay.PayCallback;
import com.rendanix.global.ui.widget.popwindow.PayPaypopupWindow;
import com.rendanix.global.utils.DepositGuideHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.crypto.RsaUtil;
import com.rendanix.library.network.GsonHelper;
import com.rendanix.tools.Utils.ListUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * The callback interfaces let the presenters built in loadData report settlement, order and
 * password results back here. Observer lets globalManager push KeyValuePair events into update(),
 * and PayCallback receives the password popup's finished-input event.
 */
public final class SettleActivity extends BaseActivity2 implements View.OnClickListener, SettleOrderCallback.SettleResultCallback, OrderPayCallback.OrderPayDetailCallback, PayPwdCallback.PayPwdCheckCallback, OrderSubmitCallbacks.OrderSubmitListener, SettleAccountsCallbacks.SettleAccountsListener, PayCallback, Observer {
    public static final int REQUEST_CODE_1026 = 1026;
    public static final int REQUEST_ID_CARD = 1027;
    public static final String TO_GET_DATA = "TO_GET_DATA";
    public static final String TO_REFRESH_DATA = "TO_REFRESH_DATA";
    public static final String EXTRA_BUY_TYPE = "buyType";
    public static final String EXTRA_PRESELL_TYPE = "presellType";
    public static final String KEY_SETTLE_CUSTOM_TIP = "SettleCustomTipStr";
    public static final String KEY_PRESELL_TYPE = "presellType";
    /**
     * Presale type 6 is the deposit stage and 7 the balance stage. requestSettleData sends
     * presellType only for these two values, and initData switches to 7 whenever a positive
     * deposit order id arrives.
     */
    public static final int PRESELL_TYPE_DEPOSIT = 6;
    public static final int PRESELL_TYPE_BALANCE = 7;
    public static final String CHECKOUT_PRESELL_DEPOSIT = "presell_deposit";
    public static final String CHECKOUT_PRESELL_BALANCE = "presell_balance";
    public static final String EXTRA_DEPOSIT_ORDER_ID = "depositOrderId";
    /**
     * onActivityResult switches on the literal numbers (999, 997, 1024, 1025, 1026, 1027) rather
     * than on these names, so a renumbered constant must also be changed in that switch.
     */
    public static final int REQUEST_USE_COUPON = 999;
    public static final int REQUEST_SETTLE_ACCOUNTS = 997;
    public static final int REQUEST_CODE_998 = 998;
    public static final int REQUEST_CODE_1002 = 1002;
    public static final int REQUEST_CODE_1005 = 1005;
    public static final int REQUEST_COUPON_RESULT = 1024;
    public static final int REQUEST_CODE_1025 = 1025;
    /**
     * Created lazily in loadData along with the other presenters; each is tied to destroySignal.
     */
    PayInfoPresenter payInfoPresenter;
    private String buyType;
    private int presellType;
    private TextView totalPriceView;
    private TextView checkTypeTips;
    private TextView addressTipsText;
    private RCFrameLayout addressTips;
    private SettleRecyclerAdapter adapter;
    private AddressSettlementPresenter addressPresenter;
    /**
     * Gate against double submission. requestSettleData, every order-result callback and every
     * dialog action set it true; the submit paths set it false right after sending the request.
     */
    private boolean canSubmit;
    private String shopIds;
    /**
     * A nonzero value together with at least one product counted in thirdPartyDeliveryCount makes
     * both submit methods show submitTip (or a default error) instead of submitting.
     * parseSettleInfo sets it from each settlement, and the UPDATAIDCARD event can overwrite it.
     */
    private int submitCheckTag;
    private String submitTip;
    /**
     * validateBeforeSubmit acts only on 1 (an ID card must be picked, otherwise IdCardActivity
     * opens) and 2 (the picked card needs an id and a front image). updateTotalAmount shows the
     * check tip for any nonzero value.
     */
    private int idCheckType;
    /**
     * True when the latest settlement lists at least one address; onClick allows submission
     * without an address only when both delivery counters are zero.
     */
    private boolean hasAddress;
    private SettleAccountsBean settleAccounts;
    /**
     * Shop id of a physical-shop group holding a product with delivery type "2"; it is passed to
     * the address controller. It is reset to 0 on each parse.
     */
    private long pickupShopId;
    /**
     * Counts of distinct non-type-1 products with delivery type "2" and "3", rebuilt by
     * parseSettleInfo. onClick and the submit gate read them.
     */
    private int storeDeliveryCount;
    private int thirdPartyDeliveryCount;
    private SettleBottomView bottomView;
    private SettleAddressController addressController;
    /**
     * Point flag sent with the order. It is true only when the settlement has point data with use
     * set and exchangeStatus 1, and false otherwise.
     */
    private boolean pointExchangeReady;
    private long depositOrderId;
    private DeliveryTypePresenter deliveryTypePresenter;
    private RecyclerView recyclerView;
    /**
     * Set by submitWithProductIds so that the next showSettle knows the settlement came back from
     * a resubmission and shows a toast once before clearing it.
     */
    private boolean awaitingSubmitResult;
    private String deliveryType;
    /**
     * Remembers, across refreshes, the order in which shop groups first appeared, keyed by shopId;
     * mergeGroups uses it to keep the on-screen group order stable.
     */
    private LinkedHashMap<String, SettleAccountsBean.Group> groupsByShop;
    private PayPasswordVerifyPresenter payPasswordPresenter;
    private RelativeLayout bottomLayout;
    /**
     * Set when a delivery-type switch is requested. updateIdCardSection clears it and scrolls the
     * list to the top once the new settlement is bound.
     */
    private boolean scrollToTopPending;
    private PayPaypopupWindow payPopup;
    /**
     * Order ids from the latest add-order or zero-order response, as strings. They are forwarded
     * to the payment or success screen and joined for the analytics event.
     */
    private ArrayList<String> orderIds = new ArrayList<>();
    /**
     * Products from the settlement with duplicate productIds removed, filled by parseSettleInfo.
     * The delivery counters and the product-id tracking string are built from it.
     */
    private List<SettleAccountsBean.Product> allProducts = new ArrayList<>();
    /**
     * Point usage requested in the next settlement fetch or delivery switch. applySettleData
     * derives it from use && exchangeStatus == 1 and keeps the previous value when the bean has no
     * point data.
     */
    private boolean usePoint = false;
    /**
     * Handles the zero-order invalid dialog. Every action first re-enables submission; 1 leaves
     * the screen, 2 resubmits with the product ids the dialog collected and then resets it, 3
     * opens address change.
     */
    private InvalidOrderDialog.OnActionListener invalidOrderListener = new InvalidOrderDialog.OnActionListener() {
        @Override
        public void onButtonClick(int action) {
            SettleActivity.this.canSubmit = true;
            switch (action) {
                case 1:
                    SettleActivity.this.finish();
                    break;
                case 2:
                    SettleActivity.this.submitWithProductIds(InvalidOrderDialog.getInstance().getProductIdsString());
                    InvalidOrderDialog.getInstance().reset();
                    break;
                case 3:
                    if (SettleActivity.this.addressController != null) {
                        SettleActivity.this.addressController.openChangeAddress();
                    }
            }

        }
    };
    /**
     * Same action mapping as invalidOrderListener, but for InvalidItemsDialog; here action 1 also
     * resets the dialog before finishing.
     */
    private InvalidItemsDialog.OnActionListener invalidItemsListener = new InvalidItemsDialog.OnActionListener() {
        @Override
        public void onAction(int action) {
            SettleActivity.this.canSubmit = true;
            switch (action) {
                case 1:
                    InvalidItemsDialog.getInstance().reset();
                    SettleActivity.this.finish();
                    break;
                case 2:
                    SettleActivity.this.
                            submitWithProductIds(InvalidItemsDialog.getInstance().getInvalidProductIdsString());
                    InvalidItemsDialog.getInstance().reset();
                    break;
                case 3:
                    if (SettleActivity.this.addressController != null) {
                        SettleActivity.this.addressController.openChangeAddress();
                    }
            }

        }
    };
    /**
     * Last value typed in the password popup. onInputFinish stores it, and submitOrderWithPassword
     * sends it RSA-encrypted after verification succeeds.
     */
    String password = "";

    /**
     * Each request code maps to a child screen. Coupon and settlement results replace
     * settleAccounts and re-render; code 1001 may show the invalid-items dialog; 1003, 1005 and
     * unknown codes refetch. After the switch, result codes 102 and 133 trigger another refetch on
     * top of whatever the case already did.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //优惠券
            case 999:
                // Coupon screen result: the replacement bean is applied only when the
                // usecoupons_flag extra is true, so a cancelled selection leaves the current
                // settlement on screen.
                if (data != null && data.getBooleanExtra("usecoupons_flag", false)) {
                    SettleAccountsBean couponFlagResult = (SettleAccountsBean) data.getSerializableExtra("usecoupons_result");
                    if (couponFlagResult != null) {
                        this.settleAccounts = couponFlagResult;
                        this.refreshSettle(couponFlagResult);
                    }
                }
                break;
            case 997:
                if (data != null) {
                    SettleAccountsBean settleResult = (SettleAccountsBean) data.getSerializableExtra("settleAccountsBean");
                    if (settleResult != null) {
                        this.settleAccounts = settleResult;
                        this.refreshSettle(settleResult);
                    }
                }
                break;
            case 1001:
                // Result code 2080 means the caller reported invalid items, so the shared
                // InvalidItemsDialog is shown with whatever data it already holds instead of
                // refetching.
                if (resultCode == 2080) {
                    InvalidItemsDialog.getInstance().show(this);
                } else {
                    this.requestSettleData();
                }
                break;
            case 1003:
                this.requestSettleData();
                break;
            case 1005:
                this.requestSettleData();
                break;
            case 1024:
                if (data != null) {
                    SettleAccountsBean couponResult = (SettleAccountsBean) data.getSerializableExtra("usecoupons_result");
                    if (couponResult != null) {
                        this.settleAccounts = couponResult;
                        this.refreshSettle(couponResult);
                    }
                }
                break;
            // Codes 1025 and 1026 pass skipIdCard=true, so the address and ID-card header is not
            // rebound; only prices, groups and tips are refreshed.
            case 1025:
                if (data != null) {
                    SettleAccountsBean editedSettle = (SettleAccountsBean) data.getSerializableExtra("settleAccountsBean");
                    if (editedSettle != null) {
                        this.settleAccounts = editedSettle;
                        this.applySettleData(editedSettle, true);
                    }
                }
                break;
            case 1026:
                if (data != null) {
                    SettleAccountsBean selectedSettle = (SettleAccountsBean) data.getSerializableExtra("settleAccountsBean");
                    if (selectedSettle != null) {
                        this.settleAccounts = selectedSettle;
                        this.applySettleData(selectedSettle, true);
                    }
                }
                break;
            // Result from IdCardActivity, which validateBeforeSubmit starts. The chosen card is
            // stored on the address controller and the settlement is requested again with the card
            // id, so the next submit passes the ID check.
            case 1027:
                if (data != null) {
                    IDCardInfoBaseBean idCardInfo = (IDCardInfoBaseBean) data.getSerializableExtra("idCard");
                    if (idCardInfo != null && idCardInfo.data != null) {
                        this.addressController.setSelectedIdCard(idCardInfo.data);
                        this.addressPresenter.submitOrderWithCount(this.buyType, idCardInfo.data.id.intValue(), this.presellType, UserManager.getInstance().getMemberId());
                    }
                }
                break;
            default:
                this.requestSettleData();
                break;
        }

        // Runs for every request code, so for example code 1003 returning result 102 fetches the
        // settlement twice.
        if (resultCode == 102 || resultCode == 133) {
            this.requestSettleData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void runAction() {

        // Intent extras are read here, before initData builds the views, because initData passes
        // buyType and presellType into the address controller and bottom view.
        this.buyType = this.getIntent().getStringExtra("buyType");
        this.presellType = this.getIntent().getIntExtra("presellType", 0);
        this.depositOrderId = this.getIntent().getLongExtra("depositOrderId", 0L);
        this.pageTag = this.getIntent().getStringExtra("ref_page");
        this.setContentView(R.layout.activity_settlement);
        // Registers for keyed app events handled in update(); onDestroy unregisters, so events
        // stop once the screen is gone.
        if (this.globalManager != null) {
            this.globalManager.register((Observer) this);
        }

        EventTracker.trackPageView(this, PageRoute.SETTLEMENT.getRouteCode(),
                PageRoute.SETTLEMENT.getPagePath(),
                this.pageTag);
    }

    @Override
    protected void onDestroy() {
        if (this.globalManager != null) {
            this.globalManager.unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void initData() {
        // Builds the list with the address controller as header and the bottom view as footer,
        // then applies the presale overrides. Both helpers are constructed before presellType may
        // be switched to 7 below, so they receive the intent's value.
        this.setTitleWithRight("", R.mipmap.icon_back, "");
        this.recyclerView = (RecyclerView) this.findViewById(R.id.settlement_recycler_view);
        this.totalPriceView = (TextView) this.findViewById(R.id.settle_bottom_price);
        this.findViewById(R.id.settle_bottom_commit).setOnClickListener(this);
        this.checkTypeTips = (TextView) this.findViewById(R.id.settlement_check_type_tips);
        this.checkTypeTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettleActivity.this.checkTypeTips.setVisibility(View.GONE);
            }
        });
        this.adapter = new SettleRecyclerAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setFocusableInTouchMode(true);
        this.recyclerView.setAdapter(this.adapter);
        this.addressController = new SettleAddressController(this, this.destroySignal, this.buyType, this.presellType);
        this.adapter.setHeaderView(this.addressController.getRootView());
        this.bottomView = new SettleBottomView(this, this.buyType, this.pageTag, this.presellType);
        this.adapter.setFooterView(this.bottomView.getView());
        // The deposit stage has no delivery address, so the header is removed. This also makes
        // validateBeforeSubmit skip its ID-card checks, since they require a header.
        if (this.presellType == 6) {
            this.adapter.removeHeaderView();
            this.setTitleWithRight("", R.mipmap.icon_back, R.mipmap.tab_customer_service, "");
        }

        // A deposit order id means the balance of an existing deposit order is being paid. For
        // example, extras presellType=0 with depositOrderId=42 become presellType 7, and
        // requestSettleData then sends both values.
        if (this.depositOrderId > 0L) {
            this.presellType = 7;
            this.setTitleWithRight("", R.mipmap.icon_back, R.mipmap.tab_customer_service, "");
        }

        this.addressTips = (RCFrameLayout) this.findViewById(R.id.address_tips);
        this.addressTipsText = (TextView) this.findViewById(R.id.address_tips_text);
        this.addressTips.setTopRadius(ScreenUtils.dp2px(12.0F));
        this.addressTips.setVisibility(View.GONE);
        // While the header (position 0) is scrolled out of view, a pinned strip repeats the
        // selected address; once the header is the first visible row again, the strip is hidden.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                if (firstVisible != 0) {
                    SettleActivity.this.updateAddressTips();
                } else {
                    SettleActivity.this.addressTips.setVisibility(View.GONE);
                }

            }
        });
        this.bottomLayout = (RelativeLayout) this.findViewById(R.id.settle_bottom_layout);
        this.initPayPopup();
    }

    /**
     * Shows the pinned address strip only when the controller reports its address as shown and the
     * full address text is non-empty; otherwise the strip stays hidden.
     */
    private void updateAddressTips() {
        this.addressTips.setVisibility(View.GONE);
        if (this.addressController != null) {
            if (this.addressController.isAddressShown() && !TextUtils.isEmpty(this.addressController.getFullAddress())) {
                this.addressTips.setVisibility(View.VISIBLE);
                this.addressTipsText.setText(this.addressController.getFullAddress());
            }

        }
    }

    @Override
    public void loadData() {
        // Presenters are created only once, so a repeated loadData reuses them; every call ends
        // with a fresh settlement request.
        if (this.addressPresenter == null) {
            this.addressPresenter = new AddressSettlementPresenter(this, this.destroySignal);
        }

        if (this.deliveryTypePresenter == null) {
            this.deliveryTypePresenter = new DeliveryTypePresenter(this, this.destroySignal);
        }

        if (this.payPasswordPresenter == null) {
            this.payPasswordPresenter = new PayPasswordVerifyPresenter(this, this.destroySignal);
        }

        if (this.payInfoPresenter == null) {
            this.payInfoPresenter = new PayInfoPresenter(this, this.destroySignal);
        }

        this.requestSettleData();
    }

    /**
     * Builds the settlement query. Loading is shown, submission is re-enabled, and automatic
     * coupon, internal promo and lucky-money use are requested, while automatic card use is always
     * off.
     */
    private void requestSettleData() {
        this.showLoading(false, "");
        this.canSubmit = true;
        JsonObject params = new JsonObject();
        params.addProperty("buyType", this.buyType);
        params.addProperty("source", "android");
        // Example: presellType 0 sends usePoint but no presellType; 6 sends presellType and omits
        // usePoint; 7 sends presellType, usePoint and depositOrderId.
        if (this.presellType == 6 || this.presellType == 7) {
            params.addProperty("presellType", this.presellType);
        }

        if (this.presellType != 6) {
            params.addProperty("usePoint", this.usePoint);
        }

        if (this.presellType == 7) {
            params.addProperty("depositOrderId", this.depositOrderId);
        }

        params.addProperty("autoUseFinCard", false);
        params.addProperty("autoUseCoupon", true);
        params.addProperty("autoUseInternalPromo", true);
        params.addProperty("autoUseLuckyMoneyCodes", true);
        this.addressPresenter.submitOrder(params.toString());
    }


    /**
     * Recomputes the settlement with or without points, using the maxUsedPoint from the current
     * settlement. It requires settleAccounts.data.pointData.point to be present, which callers
     * must ensure.
     */
    public void refreshWithPoints(boolean usePoints) {
        this.showLoading(false, null);
        this.addressPresenter.submitOrderWithMode(usePoints, "normal", this.settleAccounts.data.pointData.point.maxUsedPoint, this.buyType, this.presellType, "");
    }


    /**
     * Settlement result from a normal fetch or from a resubmission. The memberId string is parsed
     * as a long for the address controller; a parse failure or any other exception is logged and
     * leaves the screen unchanged.
     */
    @Override
    public void showSettle(SettleAccountsBean bean) {
        try {
            this.hideLoading();
            if (this.awaitingSubmitResult) {
                this.awaitingSubmitResult = false;
                ToastUtils.show(this,
                        "");
            }

            this.settleAccounts = bean;
            this.addressController.setCheckTime(Long.valueOf(bean.data.memberId).longValue());
            this.refreshSettle(this.settleAccounts);
        } catch (Exception exc) {
            LogUtils.logException(exc);
        }

    }

    /**
     * A settlement-count failure closes the checkout after showing the message.
     */
    @Override
    public void showCountSettleError(String msg) {
        try {
            this.hideLoading();
            ToastUtils.showError(this, msg);
            this.finish();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Add-order success. The cart and a submit event are notified first, then the order ids are
     * collected. If the response carries invalid items, a dialog is shown and the method returns;
     * otherwise it moves to the payment screen and reports an order-submit analytics event.
     */
    @Override
    public void showAddOrder(final AddOrderBean bean) {
        try {
            CartManager.getInstance().notifyInitCart();
            AppDataManager.getInstance().notifyEvent("NOTIFY_SUBMIT_ORDER");
            this.orderIds.clear();
            if (bean.data != null) {
                Iterator orderIdIterator = bean.data.iterator();

                while (orderIdIterator.hasNext()) {
                    Long orderId = (Long) orderIdIterator.next();
                    this.orderIds.add(String.valueOf(orderId));
                }
            }

            boolean hasSoldOut;


            // Status 4 products move the list to the top before the dialog opens. canSubmit stays
            // false here until a dialog action sets it back.
            if (bean.invalidItems != null && bean.invalidItems.size() > 0) {
                Iterator invalidIterator = bean.invalidItems.iterator();
                hasSoldOut = false;

                while (invalidIterator.hasNext()) {
                    AddOrderBean.InvalidItems items = (AddOrderBean.InvalidItems) invalidIterator.next();
                    if (items.invalidList != null) {
                        Iterator invalidListIterator = items.invalidList.iterator();

                        while (invalidListIterator.hasNext()) {
                            AddOrderBean.InvalidList invalid = (AddOrderBean.InvalidList) invalidListIterator.next();
                            if (invalid.productStatus == 4) {
                                hasSoldOut = true;
                                break;
                            }
                        }
                    }
                }

                if (hasSoldOut) {
                    this.recyclerView.scrollToPosition(0);
                }

                boolean typeTwo = bean.type == 2;
                // Dialog type 2 comes from bean.type; the clear-empty option applies to direct
                // buys, and buttons are merged when the current delivery type is "1".
                InvalidItemsDialog.getInstance().setOrder(bean, typeTwo).setListener(this.invalidItemsListener).setClearEmptyText("direct".equals(this.buyType)).setMergeDuplicateButtons("1".equals(this.deliveryType)).showDialog(this, false);
                return;
            }

            // showOrderResultPage starts PayOrderActivity and calls finish(), but execution
            // continues so the analytics JSON below is still built from settleAccounts.
            this.showOrderResultPage();
            this.canSubmit = true;
            JSONObject json = new JSONObject();

            try {
                // distinctGoodsIds is used only as a set of goodsIds. Example: products (g1, qty
                // 2) and (g1, qty 1) give one distinct goods id and a quantitySum of 3.
                Map distinctGoodsIds = new HashMap();
                int quantitySum = 0;
                List deliveryTypeList = new ArrayList();
                Iterator groupIterator = this.settleAccounts.data.groups.iterator();

                // The loop body totals each group; when the iterator is exhausted, the accumulated
                // values are written and the event is sent once before breaking out.
                while (true) {
                    if (!groupIterator.hasNext()) {
                        StringBuilder deliveryBuilder = new StringBuilder();
                        int deliveryCount = deliveryTypeList.size();
                        if (deliveryCount > 0) {
                            Iterator titleIterator = deliveryTypeList.iterator();

                            while (titleIterator.hasNext()) {
                                String title = (String) titleIterator.next();
                                deliveryBuilder.append(title).append(",");
                            }

                            // Drops the trailing comma, so titles "A" and "B" become "A,B".
                            if (deliveryBuilder.length() > 0) {
                                deliveryBuilder.deleteCharAt(deliveryBuilder.length() - 1);
                            }
                            String delTypes = deliveryBuilder.toString();
                            if (!TextUtils.isEmpty(delTypes)) {
                                json.put("", delTypes);
                            }
                        }

                        json.put("", ListUtils.joinWithComma(this.orderIds));
                        json.put("", this.orderIds.size());
                        json.put("", distinctGoodsIds.size());
                        json.put("", quantitySum);
                        // Amounts are divided by 100.0 for reporting, so 1250 is sent as 12.5.
                        json.put("", this.settleAccounts.data.totalPrice / 100.0D);
                        json.put("", this.settleAccounts.data.totalFreight / 100.0D);
                        json.put("", this.settleAccounts.data.totalTariff / 100.0D);
                        json.put("活动优惠金额", this.settleAccounts.data.activityPmtAmount / 100.0D);
                        json.put("", this.settleAccounts.data.couponsUserAmount / 100.0D);
                        json.put("", this.settleAccounts.data.innerUseAmount / 100.0D);
                        json.put("", this.settleAccounts.data.totalRealPrice / 100.0D);
                        json.put("", "");
                        EventReporter.getInstance().onEventWithParams(null, EventNames.ORDER_SUBMIT, json);
                        break;
                    }

                    SettleAccountsBean.Group group = (SettleAccountsBean.Group) groupIterator.next();
                    if (group.deliveries != null && group.deliveries.size() > 0) {
                        Iterator deliveryIterator = group.deliveries.iterator();

                        while (deliveryIterator.hasNext()) {
                            SettleAccountsBean.Deliveries d = (SettleAccountsBean.Deliveries) deliveryIterator.next();
                            if (d.selected) {
                                deliveryTypeList.add(d.title);
                            }
                        }
                    }

                    Iterator warehouseIterator = group.warehouses.iterator();

                    while (warehouseIterator.hasNext()) {
                        SettleAccountsBean.Warehouses warehouse = (SettleAccountsBean.Warehouses) warehouseIterator.next();
                        if (warehouse != null && warehouse.products != null) {
                            Iterator productIterator = warehouse.products.iterator();

                            while (productIterator.hasNext()) {
                                SettleAccountsBean.Product product = (SettleAccountsBean.Product) productIterator.next();
                                // A non-numeric quantity throws here; the inner catch prints it
                                // and the analytics event is skipped, but navigation has already
                                // happened.
                                int quantity = Integer.parseInt(product.quantity);
                                quantitySum += quantity;
                                if (!distinctGoodsIds.keySet().contains(product.goodsId)) {
                                    distinctGoodsIds.put(product.goodsId, true);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    /**
     * Hands the order ids, last pay method and presale type to PayOrderActivity, then closes the
     * checkout so that Back does not return to an already-submitted order.
     */
    private void showOrderResultPage() {
        Intent intent = new Intent(this, PayOrderActivity.class);
        intent.putStringArrayListExtra("orderIds", this.orderIds);
        intent.putExtra("extra_last_pay_method", this.settleAccounts.data.lastPayMothed);
        intent.putExtra("extra_presell_type", this.presellType);
        intent.putExtra("ref_page", PageRoute.SETTLEMENT.getPagePath());
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Resubmits using only the product ids chosen in the invalid-items dialog. The member id must
     * parse as a long, and awaitingSubmitResult makes the following showSettle show its toast.
     */
    private void submitWithProductIds(String productIds) {
        this.awaitingSubmitResult = true;
        this.addressPresenter.submitOrderById(Long
                        .valueOf(this.settleAccounts.data.memberId)
                        .longValue(),
                productIds,
                this.buyType,
                this.presellType,
                "normal", "");
    }

    /**
     * On add-order failure the settlement is fetched again, so prices and stock reflect the
     * server, and submission is re-enabled.
     */
    @Override
    public void showAddOrderError(String msg) {
        try {
            this.hideLoading();
            ToastUtils.showError(this,
                    msg == null ? "" : msg);
            this.requestSettleData();
            this.canSubmit = true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * arg must be a KeyValuePair, because the cast is unconditional. One event can match only one
     * key, yet all four checks run in sequence.
     */
    @Override
    public void update(Observable observable, Object arg) {
        KeyValuePair event = (KeyValuePair) arg;
        // Stores the submit block flag and tip from the event's bean, provided the bean and its
        // data are non-empty.
        if (event.matchesKey("UPDATAIDCARD")) {
            SettleAccountsBean bean = (SettleAccountsBean) event.getValue();
            if (!NavigationHelper.isEmptyObject(bean) && !NavigationHelper.isEmptyObject(bean.data)) {
                this.submitCheckTag = bean.data.submitCheckTag;
                this.submitTip = bean.data.tip;
            }
        }

        if (event.matchesKey("TO_GET_DATA")) {
            this.requestSettleData();
        }

        // A delivery-type change for one shop asks DeliveryTypePresenter for a new settlement; the
        // result arrives in showDeliverySettle, and the list scrolls to the top when it is bound.
        if (event.matchesKey("NOTIFY_SETTLE_CUT_DELIVERY")) {
            SettleCutDeliveryTypeBean cutBean = (SettleCutDeliveryTypeBean) event.getValue();
            if (cutBean.isChange) {
                this.showLoading(false, "");
                this.deliveryTypePresenter.switchDeliveryType(this.buyType, cutBean.shopId, cutBean.deliveryType, this.usePoint, this.presellType, "normal", cutBean.shopId);
                this.scrollToTopPending = true;
            }
        }

        if (event.matchesKey("TO_REFRESH_DATA")) {
            this.requestSettleData();
        }

    }

    /**
     * Shows the deposit guide overlay once per member. The member id string is the preference key,
     * missing keys default to true, and the flag is written false before the overlay is added to
     * the content frame; tapping the guide image removes it.
     */
    private void showDepositGuide() {
        SharedPreferences sp = this.getSharedPreferences("isShowDepositGuide", MODE_PRIVATE);
        if (sp.getBoolean(UserManager.getInstance().getMemberId() + "", true)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(UserManager.getInstance().getMemberId() + "", false);
            editor.commit();
            View androidDecorView = getWindow().getDecorView().findViewById(android.R.id.content);
            FrameLayout fl_content = (FrameLayout) androidDecorView;
            final View rootView = LayoutInflater.from(this).inflate(R.layout.layout_deposit_guide, null);
            View iv_delete = rootView.findViewById(R.id.guide_iv);
            iv_delete.setOnClickListener(v -> {
                fl_content.removeView(rootView);
            });
            fl_content.addView(rootView);

        }
    }

    private void refreshSettle(SettleAccountsBean bean) {
        this.applySettleData(bean, false);
    }

    /**
     * Central render path. With skipIdCard false, the address and ID header is rebound first; then
     * promo state, coupon singletons and groups are updated, followed by totals, the commit
     * button, the bottom view and the checkout tips.
     */
    private void applySettleData(SettleAccountsBean bean, boolean skipIdCard) {
        if (!skipIdCard) {
            this.updateIdCardSection(bean);
        }

        if (bean != null && bean.data != null) {
            if (bean.data.availableInternalPromoCodes != null) {
                Iterator promoIterator = bean.data.availableInternalPromoCodes.iterator();

                while (promoIterator.hasNext()) {
                    AvailableItemsBean promo = (AvailableItemsBean) promoIterator.next();
                    // Selected internal promo codes are mirrored into CouponSelectionState only
                    // when an internal promo amount is actually applied; an amount of zero or less
                    // clears them instead.
                    if (promo.selected) {
                        //回显优惠券
                        if (bean.data.innerUseAmount > 0.0F) {
                            CouponSelectionState.getInstance().applyAvailableItemsPromo(promo);
                        }
                    }
                }
            }

            if (bean.data.innerUseAmount <= 0.0F) {
                CouponSelectionState.getInstance().clearInternalPromoCodes();
            }

            // The coupon, lucky-money and internal-promo singletons are refreshed from each
            // settlement, so the selection screens opened from this page see the current groups
            // and price.
            CouponManager.getInstance().setCouponGroup(bean.data.couponGroup);
            CouponManager.getInstance().setValue(bean.data.realPrice);
            LuckyMoneyManager.getInstance().setLuckyMoneyGroup(bean.data.luckyMoneyGroup);
            InternalPromoManager.getInstance().setPromoGroup(bean.data.internalPromoGroup);
            // Point usage for the next request follows the server: use=true with exchangeStatus 1
            // keeps points on, and any other status turns them off.
            if (bean.data.pointData != null && bean.data.pointData.point != null) {
                this.usePoint = bean.data.pointData.use && bean.data.pointData.point.exchangeStatus == 1;
            }

            LogUtils.logError(GsonHelper.GSON.toJson(bean.data));
            LogUtils.logError(GsonHelper.GSON.toJson(bean.data.groups));
            if (bean.data.groups != null && !bean.data.groups.isEmpty()) {
                LogUtils.logError(GsonHelper.GSON.toJson(bean.data.groups.get(0).warehouses));
            }

            //刷新商品列表
            if (bean.data.groups != null) {
                this.mergeGroups(bean.data.groups);
                this.adapter.setData(bean.data.groups, bean.data.unableItems, bean.data.bondedLimitItems, bean.data.checkoutType);
            }

            // Must run before the bottom view is bound, since it computes the shopIds string
            // passed to bindData and the counters read by onClick.
            this.parseSettleInfo(bean);

            // Invalid items returned with the settlement open the shared dialog, using the same
            // listener as the add-order path.
            if (bean.data.invalidItems != null && bean.data.invalidItems.size() > 0) {
                boolean totalZero = "0".equals(bean.data.totalPrice);
                InvalidItemsDialog.getInstance().setClearEmptyText("direct".equals(this.buyType)).setInvalidItems(bean.data.invalidItems, totalZero).setMergeDuplicateButtons("1".equals(bean.data.deliveryType)).setListener(this.invalidItemsListener).showDialog(this, false);
            }
            DepositGuideHelper.showDepositGuide(this, bean.data.showAdvance);
        }

        this.updateTotalAmount(bean);
        if (bean != null && bean.data != null && bean.data.groups != null) {
            this.mergeGroups(bean.data.groups);
            this.adapter.setData(bean.data.groups, bean.data.unableItems, bean.data.bondedLimitItems, bean.data.checkoutType);
        }

        // The commit button is clickable and red only while the adapter holds at least one
        // product; otherwise its listener is removed and it turns gray.
        if (this.adapter.collectAllProducts() > 0) {
            this.findViewById(R.id.settle_bottom_commit).setOnClickListener(this);
            this.findViewById(R.id.settle_bottom_commit).setBackground(ResUtils.getDrawable2(R.drawable.shape_red_tt_radius));
        } else {
            this.findViewById(R.id.settle_bottom_commit).setOnClickListener(null);
            this.findViewById(R.id.settle_bottom_commit).setBackground(ResUtils.getDrawable2(R.drawable.shape_gray_tt_radius));
        }

        this.bottomView.bindData(bean, this.shopIds, this.usePoint);
        this.pointExchangeReady = false;
        // Example: use=true and exchangeStatus=1 give true; use=true and exchangeStatus=2 give
        // false; with no point data it stays false.
        if (bean != null && bean.data != null && bean.data.pointData != null && bean.data.pointData.point != null) {
            this.pointExchangeReady = bean.data.pointData.point.exchangeStatus != 1 ? false : bean.data.pointData.use;
        }

        this.updateCheckoutTips(bean);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Updates groupsByShop with the incoming groups, replacing values but keeping each shop's
     * first position. It then refills the given list in map order, keeping only shops present in
     * this response. Example: the first call with A,B and a later call with B,A yields A,B.
     */
    private void mergeGroups(List<SettleAccountsBean.Group> groups) {
        if (this.groupsByShop == null) {
            this.groupsByShop = new LinkedHashMap();
        }

        Iterator groupIterator = groups.iterator();

        SettleAccountsBean.Group group;
        while (groupIterator.hasNext()) {
            group = (SettleAccountsBean.Group) groupIterator.next();
            this.groupsByShop.put(group.shopId, group);
        }

        // Built in map order; a shop stored from an earlier response but missing from this one
        // gets no entry, so it disappears from the list.
        ArrayList needOrderedGroups = new ArrayList();
        Iterator entryIterator = this.groupsByShop.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<String, SettleAccountsBean.Group> entry = (Map.Entry) entryIterator.next();
            groupIterator = groups.iterator();

            while (groupIterator.hasNext()) {
                group = (SettleAccountsBean.Group) groupIterator.next();
                if (group.shopId.equals(entry.getKey())) {
                    needOrderedGroups.add(entry.getValue());
                }
            }
        }

        // The caller's list is modified in place, so the bean's groups hold the new order after
        // this method returns.
        groups.clear();
        groups.addAll(needOrderedGroups);
    }

    /**
     * For a deposit-stage checkout the ID tip is hidden and the commit button gets its own label.
     */
    private void updateCheckoutTips(SettleAccountsBean bean) {
        if (bean != null && bean.data != null) {
            if ("presell_deposit".equals(bean.data.checkoutType)) {
                this.checkTypeTips.setVisibility(View.GONE);
                ((TextView) this.findViewById(R.id.settle_bottom_commit)).setText("");
            }

        }
    }

    /**
     * Derives the per-settlement state read by submission and onClick: delivery type, pickup shop,
     * the comma-joined shop ids, the deduplicated product list, the delivery counters, and the
     * submit tag, tip and ID check type.
     */
    private void parseSettleInfo(SettleAccountsBean bean) {
        this.deliveryType = bean.data.deliveryType;
        // Reset first, so a settlement without a matching product leaves 0 rather than the
        // previous shop.
        this.pickupShopId = 0L;
        HashSet shopIdSet = new HashSet();
        if (bean.data.groups != null) {
            Iterator groupIterator = bean.data.groups.iterator();

            Iterator itemIterator;
            SettleAccountsBean.Group group;
            while (groupIterator.hasNext()) {
                group = (SettleAccountsBean.Group) groupIterator.next();
                shopIdSet.add(group.shopId);
                // Only groups with physicalShopType 1 or 4 are searched. break leaves just the
                // product loop, so a later matching group overwrites the id; an unparsable shopId
                // keeps the earlier value.
                if ((group.physicalShopType == 1 || group.physicalShopType == 4) && group.warehouses != null) {
                    Iterator warehouseIterator = group.warehouses.iterator();

                    while (warehouseIterator.hasNext()) {
                        SettleAccountsBean.Warehouses warehouse = (SettleAccountsBean.Warehouses) warehouseIterator.next();
                        if (warehouse.products != null) {
                            Iterator productIterator = warehouse.products.iterator();

                            while (productIterator.hasNext()) {
                                SettleAccountsBean.Product product = (SettleAccountsBean.Product) productIterator.next();
                                if ("2".equals(product.deleveryType)) {
                                    try {
                                        this.pickupShopId = Long.valueOf(group.shopId);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Shops of items that cannot be bought are still included in shopIds.
            if (bean.data.unableItems != null) {
                itemIterator = bean.data.unableItems.iterator();

                while (itemIterator.hasNext()) {
                    SettleAccountsBean.Product unable = (SettleAccountsBean.Product) itemIterator.next();
                    shopIdSet.add(unable.shopId);
                }
            }

            if (bean.data.groups != null) {
                HashMap productsById = new HashMap();
                itemIterator = bean.data.groups.iterator();

                while (itemIterator.hasNext()) {
                    group = (SettleAccountsBean.Group) itemIterator.next();
                    if (group != null && group.warehouses != null) {
                        Iterator warehouseIterator = group.warehouses.iterator();

                        while (warehouseIterator.hasNext()) {
                            SettleAccountsBean.Warehouses warehouse = (SettleAccountsBean.Warehouses) warehouseIterator.next();
                            if (warehouse != null && warehouse.products != null) {
                                Iterator productIterator = warehouse.products.iterator();

                                while (productIterator.hasNext()) {
                                    SettleAccountsBean.Product product = (SettleAccountsBean.Product) productIterator.next();
                                    String productId = product.productId;
                                    // Deduplicates by productId: the first product with a given id
                                    // is kept and later ones are skipped, so each id is counted
                                    // once below.
                                    if (productsById.get(productId) == null) {
                                        productsById.put(productId, product);
                                        this.allProducts.add(product);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            this.thirdPartyDeliveryCount = 0;
            this.storeDeliveryCount = 0;
            Iterator allIterator = this.allProducts.iterator();

            while (allIterator.hasNext()) {
                SettleAccountsBean.Product product = (SettleAccountsBean.Product) allIterator.next();
                // Products of type 1 are excluded. Example: products with delivery types "2", "3",
                // "3" and none of type 1 give storeDeliveryCount 1 and thirdPartyDeliveryCount 2.
                if (product.type != 1) {
                    if ("2".equals(product.deleveryType)) {
                        this.storeDeliveryCount++;
                    } else if ("3".equals(product.deleveryType)) {
                        this.thirdPartyDeliveryCount++;
                    }
                }
            }
        }

        // Joins shop ids with commas; because they come from a HashSet, the order is unspecified,
        // for example {"12","34"} may become "34,12".
        StringBuilder shopIdBuilder = new StringBuilder();
        Iterator shopIdIterator = shopIdSet.iterator();

        while (shopIdIterator.hasNext()) {
            String shopId = (String) shopIdIterator.next();
            if (TextUtils.isEmpty(shopIdBuilder.toString())) {
                shopIdBuilder.append(shopId);
            } else {
                shopIdBuilder.append(",");
                shopIdBuilder.append(shopId);
            }
        }

        this.shopIds = shopIdBuilder.toString();
        if (bean.data != null) {
            // The tag and tip are overwritten only when present, so values from an earlier
            // settlement or from an UPDATAIDCARD event can survive a response that omits them.
            if (!NavigationHelper.isEmptyObject(bean.data.submitCheckTag)) {
                this.submitCheckTag = bean.data.submitCheckTag;
            }

            if (bean.data.tip != null) {
                this.submitTip = bean.data.tip;
            }

            this.idCheckType = bean.data.idCheckType;

        }
    }

    /**
     * Shows the real total and address availability. The ID check tip is shown only when
     * idCheckType is nonzero; it uses the remote config text, or a string resource when that text
     * is empty.
     */
    private void updateTotalAmount(SettleAccountsBean bean) {
        this.allProducts.clear();
        if (bean != null && bean.data != null) {
            this.totalPriceView.setText(MoneyFormatter.formatPriceSpanned(bean.data.totalRealPrice, true));
            this.hasAddress = bean.data.addresses.size() > 0;
            this.checkTypeTips.setVisibility(View.GONE);
            String tip = LoadingConfigManager.getConfigValue("SettleCustomTipStr");
            if (bean.data.idCheckType != 0) {
                if (TextUtils.isEmpty(tip)) {
                    tip = ResUtils.getString(R.string.settle_check_tip);
                }
                this.checkTypeTips.setText(tip);
                this.checkTypeTips.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Displays zero after completeOrder has emptied the screen.
     */
    private void resetTotalPrice() {
        this.totalPriceView.setText(this.formatTotalPrice(0L));
    }

    private SpannableString formatTotalPrice(long price) {
        String priceText = "" + MoneyFormatter.formatPrice(price, true);
        SpannableString spannable = new SpannableString(priceText);
        // The amount is enlarged to 18dp between the first character and the last three;
        // SPAN_EXCLUSIVE_EXCLUSIVE is 33. For example, a 7-character text gets the span on indexes
        // 1 to 3.
        spannable.setSpan(new AbsoluteSizeSpan(18, true), 1, priceText.length() - 3, 33);
        return spannable;
    }

    /**
     * noPickup becomes false as soon as any group has delivery type "2" or "3", and also when
     * there are no groups at all. pickupShopId here still holds the value from the previous
     * parseSettleInfo, because applySettleData calls this method first.
     */
    private void updateIdCardSection(SettleAccountsBean data) {
        if (data != null && data.data != null) {
            boolean noPickup = true;
            if (data.data.groups != null && data.data.groups.size() > 0) {
                Iterator groupIterator = data.data.groups.iterator();

                while (groupIterator.hasNext()) {
                    SettleAccountsBean.Group group = (SettleAccountsBean.Group) groupIterator.next();
                    if ("2".equals(group.deleveryType) || "3".equals(group.deleveryType)) {
                        noPickup = false;
                        break;
                    }
                }
            } else {
                noPickup = false;
            }

            //更新收货地址
            this.addressController.bindSettleData(this, this.pageTag, data.data.idCheckType, this.buyType, data.data.addresses, this.pickupShopId, noPickup, data);
            // Consumes the scroll request made by a delivery-type switch, so the user sees the
            // updated address header.
            if (this.scrollToTopPending) {
                this.scrollToTopPending = false;
                if (this.recyclerView != null) {
                    this.recyclerView.scrollToPosition(0);
                }
            }

        }
    }

    /**
     * Not logged in opens login and nothing is submitted. When logged in and canSubmit is true,
     * validation may stop the flow; otherwise the submit block check runs, then tracking, then
     * submitOrderWithOptions, which disables further submits and shows blocking loading.
     */
    public void submitOrder() {
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent jumpToLogin = new Intent(this, LoginActivityV2.class);
            jumpToLogin.putExtra("ref_page", PageRoute.GOODS_ALL_COMMENT.getPagePath());
            this.startActivity(jumpToLogin);
        } else {
            if (this.canSubmit) {
                // true means validation has already shown a message or opened IdCardActivity, so
                // the submit is abandoned and canSubmit stays true.
                if (this.validateBeforeSubmit()) {
                    return;
                }

                if (this.submitCheckTag != 0 && this.thirdPartyDeliveryCount != 0) {
                    if (NavigationHelper.isEmptyObject(this.submitTip)) {
                        ToastUtils.showErrorRes(this,
                                R.string.order_commit_fail);
                    } else {
                        ToastUtils.showError(this, this.submitTip);
                    }
                } else {
                    //订单提交事件埋点
                    Analytics.onEvent(this, "7_4_1");
                    // Product ids are prefixed with "_" and the first character is dropped when
                    // tracking. Example: ids 11 and 22 build "_11_22" and report "11_22"; an empty
                    // list reports "".
                    StringBuilder productIdBuilder = new StringBuilder();
                    Iterator productIterator = this.allProducts.iterator();

                    while (productIterator.hasNext()) {
                        SettleAccountsBean.Product product = (SettleAccountsBean.Product) productIterator.next();
                        productIdBuilder.append("_").append(product.productId);
                    }

                    String productIds = productIdBuilder.toString();
                    EventTracker.trackEvent(this,
                            "",
                            "",
                            "", 0, "",
                            !TextUtils.isEmpty(productIds) ? productIds.substring(1) : "",
                            this.pageTag, PageRoute.SETTLEMENT.getPagePath(),
                            PageRoute.PAY_ORDER.getPagePath());
                    String leaveMessages = this.adapter.getLeaveMessagesJson();
                    // An empty buyType is sent as "normal"; leave messages from the adapter travel
                    // as one JSON string.
                    if (NavigationHelper.isEmptyObject(this.buyType)) {
                        this.addressPresenter.submitOrderWithOptions("normal", this.pointExchangeReady, this.presellType, this.depositOrderId, leaveMessages);
                    } else {
                        this.addressPresenter.submitOrderWithOptions(this.buyType, this.pointExchangeReady, this.presellType, this.depositOrderId, leaveMessages);
                    }

                    this.canSubmit = false;
                    this.showLoading(true, "");
                }
            }
        }
    }

    /**
     * Returns true to stop submission. ID checks apply only while the header exists, so
     * deposit-stage checkouts and screens emptied by completeOrder skip them.
     */
    private boolean validateBeforeSubmit() {
        if (this.adapter != null && this.adapter.getHeaderView() != null) {
            // Type 1: with no card selected and no controller message, IdCardActivity opens with
            // the authentication title and text; its result (1027) re-requests the settlement with
            // the chosen card.
            if (this.idCheckType == 1) {
                if (this.addressController.getSelectedIdCard() == null && NavigationHelper
                        .isEmptyObject(this.addressController.getEmptyMessage())) {
                    Intent intent = new Intent(this, IdCardActivity.class);
                    if (this.settleAccounts != null && this.settleAccounts.data != null) {
                        intent.putExtra("tittle", this.settleAccounts.data.authenticationTitle);
                        intent.putExtra("content", this.settleAccounts.data.authenticationMsg);
                    }

                    this.startActivityForResult(intent, 1027);
                    return true;
                }
            } else if (this.idCheckType == 2) {
                if (this.addressController.getSelectedIdCard() != null && this.addressController.getSelectedIdCard().id != null) {
                    if (NavigationHelper.isEmptyObject(this.addressController.getSelectedIdCard().frontImg)) {
                        ToastUtils.show(this, "");
                        return true;
                    }
                } else {
                    ToastUtils.show(this, "");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same flow as submitOrder but sends the popup password RSA-encrypted; it runs after
     * onPasswordVerified has re-enabled canSubmit.
     */
    public void submitOrderWithPassword() {
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivityV2.class);
            intent.putExtra("ref_page", PageRoute.GOODS_ALL_COMMENT.getPagePath());
            this.startActivity(intent);
        } else {
            if (this.canSubmit) {
                if (this.validateBeforeSubmit()) {
                    return;
                }

                if (this.submitCheckTag != 0 && this.thirdPartyDeliveryCount != 0) {
                    if (NavigationHelper.isEmptyObject(this.submitTip)) {
                        ToastUtils.showErrorRes(this,
                                R.string.order_commit_fail);
                    } else {
                        ToastUtils.showError(this, this.submitTip);
                    }
                } else {
                    Analytics.onEvent(this, "7_4_1");
                    StringBuilder productIdBuilder = new StringBuilder();
                    Iterator productIterator = this.allProducts.iterator();

                    while (productIterator.hasNext()) {
                        SettleAccountsBean.Product product = (SettleAccountsBean.Product) productIterator.next();
                        productIdBuilder.append("_").append(product.productId);
                    }

                    String productIds = productIdBuilder.toString();
                    EventTracker.trackEvent(this,
                            "",
                            "",
                            "",
                            0,
                            "",
                            !TextUtils.isEmpty(productIds) ? productIds
                                    .substring(1) : "", this.pageTag,
                            PageRoute.SETTLEMENT.getPagePath(),
                            PageRoute.PAY_ORDER.getPagePath());
                    String leaveMessages = this.adapter.getLeaveMessagesJson();
                    if (NavigationHelper.isEmptyObject(this.buyType)) {
                        this.addressPresenter.submitOrderWithFlags("normal", RsaUtil.encrypt(this.password, ""), this.pointExchangeReady, this.presellType, this.depositOrderId, leaveMessages);
                    } else {
                        this.addressPresenter.submitOrderWithFlags(this.buyType, RsaUtil.encrypt(this.password, ""), this.pointExchangeReady, this.presellType, this.depositOrderId, leaveMessages);
                    }

                    this.canSubmit = false;
                    this.showLoading(true, "");
                }
            }
        }
    }

    /**
     * The popup reports completed input to onInputFinish through this activity.
     */
    private void initPayPopup() {
        this.payPopup = new PayPaypopupWindow(this);
        this.payPopup.setOnFinishInputListener(this);
    }


    /**
     * Commit routing. A deposit checkout submits stage 6 directly; otherwise an address is
     * required unless both delivery counters are zero. A zero-amount order needs a payment
     * password, and other orders go through submitOrder.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.settle_bottom_commit) {
            // Deposit stage: the first product's depositRefund decides whether a confirmation
            // dialog comes first. A missing group, warehouse or product throws and is only
            // printed, so nothing is submitted.
            if (this.buyType != null && this.settleAccounts != null && this.settleAccounts.data != null && "presell_deposit".equals(this.settleAccounts.data.checkoutType)) {
                try {
                    String leaveMessages = this.adapter.getLeaveMessagesJson();
                    if (((SettleAccountsBean.Product) ((SettleAccountsBean.Group) this.settleAccounts.data.groups.get(0)).warehouses.get(0).products.get(0)).presellExtra.depositRefund == 0) {
                        AlertDialogManager.getInstance().showTitledDialog(this, "", "\u8bf7\u653e\u5fc3\uff0c\u5f00\u59cb\u652f\u4ed8\u5c3e\u6b3e\u65f6\uff0c\u6211\u4eec\u5c06\u4f1a\u901a\u8fc7\u77ed\u4fe1\u548cAPP\u5185\u901a\u77e5\u63d0\u9192\u4f60", "", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View dialogView) {
                                SettleActivity.this.addressPresenter.submitOrderWithOptions(SettleActivity.this.buyType, false, 6, 0L, leaveMessages);
                            }
                        }, null);
                    } else {
                        this.addressPresenter.submitOrderWithOptions(this.buyType, false, 6, 0L, leaveMessages);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.hasAddress || this.storeDeliveryCount == 0 && this.thirdPartyDeliveryCount == 0) {
                if (this.settleAccounts != null && this.settleAccounts.data.zeroOrder) {
                    // Without a payment password set, a tip dialog offers AdvVerifyPhoneActivity
                    // to set one up. Otherwise the password popup opens above the bottom bar and
                    // its input flows to onInputFinish.
                    if (!"true".equals(UserManager.getInstance().getPayPassword())) {
                        TipDialog tipDialog = new TipDialog(this, "当前订单使用了奥豆、购物卡、优惠券、红包等虚拟资产，为保证您的资产安全，需要您输入支付密码");
                        tipDialog.setListener(new TipDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(SettleActivity.this, AdvVerifyPhoneActivity.class);
                                intent.putExtra("isFromConfirmOrder", true);
                                SettleActivity.this.startActivity(intent);
                            }
                        });
                        tipDialog.show();
                    } else {
                        this.payPopup.setForgetVisible(true);
                        this.payPopup.show(this.bottomLayout);
                    }
                } else {
                    this.submitOrder();
                }
            } else {
                //请添加配送地址
                ToastUtils.showErrorRes(this, R.string.address_is_no_save);
            }
        }

    }

    /**
     * True when no product needs store or third-party delivery.
     */
    private boolean hasNoDeliveryItems() {
        return this.storeDeliveryCount + this.thirdPartyDeliveryCount == 0;
    }

    /**
     * Zero-amount orders skip payment and go straight to the success screen with the order ids and
     * shop ids; the checkout closes.
     */
    private void navigateToPaySuccess(ArrayList<Long> shopIdList) {
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("extra_order_id", this.orderIds);
        intent.putExtra("ref_page", PageRoute.SETTLEMENT.getPagePath());
        intent.putExtra("extra_presell_type", this.presellType);
        intent.putExtra("extra_shop_id", shopIdList);
        intent.putExtra("extra_zero_order", true);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Result of a delivery-type switch; it replaces the settlement and re-renders, which also
     * consumes scrollToTopPending.
     */
    @Override
    public void showDeliverySettle(SettleAccountsBean data) {
        this.hideLoading();
        this.settleAccounts = data;
        this.refreshSettle(this.settleAccounts);
    }

    @Override
    public void showMoneyVerify() {
        this.hideLoading();
    }

    @Override
    public void showSettleAccounts(SettleAccountsBean data) {
        this.hideLoading();
        this.settleAccounts = data;
        this.refreshSettle(this.settleAccounts);
    }

    /**
     * On error the last good settlement is re-rendered unchanged.
     */
    @Override
    public void showSettleError(String msg) {
        this.hideLoading();
        this.refreshSettle(this.settleAccounts);
    }

    /**
     * Clears the screen after an order completes: the dialog and header are removed, the list is
     * emptied, and the bottom view and total are reset; submission is enabled again.
     */
    @Override
    public void completeOrder() {
        this.hideLoading();
        InvalidItemsDialog.getInstance().dismissDialog2();
        this.adapter.removeHeaderView();
        this.adapter.setData(new ArrayList(), new ArrayList(), null, "");
        this.bottomView.reset();
        this.resetTotalPrice();
        this.canSubmit = true;
    }

    /**
     * Zero-order success. It mirrors showAddOrder but uses InvalidOrderDialog and does not return
     * after showing it, so it always continues to the pay-success screen. A null data object
     * throws at the orderShop read, is logged, and nothing navigates.
     */
    @Override
    public void showZeroOrder(final AddOrderZeroBean bean) {
        this.hideLoading();
        try {
            CartManager.getInstance().notifyInitCart();
            AppDataManager.getInstance().notifyEvent("NOTIFY_SUBMIT_ORDER");
            this.orderIds.clear();
            boolean typeTwo;
            if (bean.getData() != null) {
                Iterator orderIdIterator = bean.getData().getOrderIds().iterator();

                while (orderIdIterator.hasNext()) {
                    Long orderId = (Long) orderIdIterator.next();
                    this.orderIds.add(String.valueOf(orderId));
                }
            }

            // Status 4 items scroll the list to the top; the dialog is then configured from
            // bean.type, the buy type and the current delivery type.
            if (bean.invalidItems != null && bean.invalidItems.size() > 0) {
                Iterator invalidIterator = bean.invalidItems.iterator();
                boolean hasSoldOut = false;

                while (invalidIterator.hasNext()) {
                    AddOrderBean.InvalidItems items = (AddOrderBean.InvalidItems) invalidIterator.next();
                    if (items.invalidList != null) {
                        Iterator invalidListIterator = items.invalidList.iterator();

                        while (invalidListIterator.hasNext()) {
                            AddOrderBean.InvalidList invalid = (AddOrderBean.InvalidList) invalidListIterator.next();
                            if (invalid.productStatus == 4) {
                                hasSoldOut = true;
                                break;
                            }
                        }
                    }
                }

                if (hasSoldOut) {
                    this.recyclerView.scrollToPosition(0);
                }

                typeTwo = bean.type == 2;
                InvalidOrderDialog.getInstance().setOrderData(bean, typeTwo).setActionListener(this.invalidOrderListener).setShowKnowButton("direct".equals(this.buyType)).setSwapAddressButton("1".equals(this.deliveryType)).showDialog(this, false);

            }
            this.canSubmit = true;

            ArrayList shopIdList = new ArrayList();
            Iterator shopIterator;
            // orderShop is parsed by Gson into a Map and only its values are collected as shop
            // ids; an empty or null orderShop yields an empty list.
            if (bean.getData().orderShop != null && !TextUtils.isEmpty(bean.getData().orderShop.toString())) {

                shopIterator = (new Gson()).fromJson(bean.getData().orderShop.toString(), Map.class).entrySet().iterator();

                while (shopIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) shopIterator.next();
                    shopIdList.add(entry.getValue());
                }
            }

            this.navigateToPaySuccess(shopIdList);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    /**
     * A failed zero order still leaves the checkout: after an optional toast, it opens the order
     * list with type 1 and finishes.
     */
    @Override
    public void showZeroOrderError(String msg) {
        this.hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }

        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("ref_page", PageRoute.PAY_SUCCESS.getPagePath());
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Replaces the settlement only when data is non-null; a null result keeps the current screen.
     */
    @Override
    public void showCountSettle(SettleAccountsBean data) {
        if (data != null) {
            this.settleAccounts = data;
            this.refreshSettle(this.settleAccounts);
        }

    }

    /**
     * A failed delivery switch falls back to a full settlement refetch.
     */
    @Override
    public void showDeliveryError() {
        this.requestSettleData();

    }

    /**
     * Shows loading and stores the entered password for the later encrypted submit, then asks the
     * presenter to verify it.
     */
    @Override
    public void onInputFinish() {
        this.showLoading(false, "");
        this.password = this.payPopup.getPassword();
        this.payPasswordPresenter.verifyPayPassword(this.payPopup.getPassword());
    }

    /**
     * After verification the popup is cleared and closed, canSubmit is forced true, and the
     * password submit path runs.
     */
    @Override
    public void onPasswordVerified(PayPwdBean data) {
        this.payPopup.clearInput();
        if (this.payPopup.isShowing()) {
            this.payPopup.dismiss();
        }

        this.canSubmit = true;
        this.submitOrderWithPassword();
    }

    /**
     * Clears the popup input so the user can retry; the popup stays open.
     */
    @Override
    public void onPasswordVerifyError(String msg) {
        this.hideLoading();
        this.payPopup.clearInput();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }

    }

    @Override
    public void onPayFailed(String code, String msg) {
        this.hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }

    }

    /**
     * No-op: this screen takes no action on pay-info, settle-detail or stock-error callbacks.
     */
    @Override
    public void showPayInfo(OrderPayInfoBean.Data bean) {
    }

    @Override
    public void showSettleDetail(SettleAccountsBean bean) {
    }

    @Override
    public void showStockError(String msg) {

    }
}
