/*
 * Runs the checkout page for an offline store order. It reads the shop id, buy type and scan flag
 * from the launching intent, asks AddressSettlementPresenter for a settlement, and renders each
 * SettleAccountsBean in a RecyclerView. The list has an address header and a footer of coupon,
 * lucky package, discount code, shopping card, deposit, points and total rows. Settlement
 * responses, and the beans that sub-pages return through onActivityResult, replace
 * settleAccountsBean and go through bindSettleAccounts, which first loads the coupon, internal
 * promo and lucky money singletons that the footer rows read. A normal order goes through
 * OrderSubmitPresenter to onOrderSubmitted and the pay page; a zero-amount order needs the pay
 * password popup, then PayPasswordVerifyPresenter and submitZeroOrder, and ends on the pay success
 * page. The views found in initView must exist before any bind, and requestSettleAccounts needs
 * the presenter that loadData creates.
 */
package com.rendanix.global.ui.activity.offline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.AppDataManager;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.CouponManager;
import com.rendanix.global.manager.CouponSelectionState;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.OrderSubmitCallbacks;
import com.rendanix.global.manager.contract.PayPwdCallback;
import com.rendanix.global.manager.contract.SettleAccountsCallbacks;
import com.rendanix.global.manager.contract.SettleOrderCallback;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;
import com.rendanix.global.manager.presenter.AddressSettlementPresenter;
import com.rendanix.global.manager.presenter.DeliveryTypePresenter;
import com.rendanix.global.manager.presenter.InternalPromoManager;
import com.rendanix.global.manager.presenter.LuckyMoneyManager;
import com.rendanix.global.manager.presenter.OrderSubmitPresenter;
import com.rendanix.global.manager.presenter.paypassword.PayPasswordVerifyPresenter;
import com.rendanix.global.ui.activity.LoadingActivity;
import com.rendanix.global.ui.activity.advance.AdvVerifyPhoneActivity;
import com.rendanix.global.ui.activity.offline.adapter.OfflineSettleRecyclerAdapter;
import com.rendanix.global.ui.activity.paycenter.UseDepositActivity;
import com.rendanix.global.ui.activity.paycenter.UseShoppingCardActivity;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.global.ui.activity.settlement.PaySuccessActivity;
import com.rendanix.global.ui.activity.settlement.UseCouponsActivity;
import com.rendanix.global.ui.activity.settlement.UseDiscountCodeActivity;
import com.rendanix.global.ui.activity.settlement.UseLuckyPackageActivity;
import com.rendanix.global.ui.activity.useraddress.ChangeAddressActivity;
import com.rendanix.global.ui.activity.useraddress.EditAddressActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.order.OrderActivity;
import com.rendanix.global.ui.dialog.FreightInfoDialog;
import com.rendanix.global.ui.dialog.IntegralRulesDialog;
import com.rendanix.global.ui.dialog.InvalidItemsDialog;
import com.rendanix.global.ui.dialog.InvalidOrderDialog;
import com.rendanix.global.ui.dialog.TaxInfoDialog;
import com.rendanix.global.ui.dialog.TipDialog;
import com.rendanix.global.ui.radiusview.RCFrameLayout;
import com.rendanix.global.ui.widget.cusview.SettleTotalAmount;
import com.rendanix.global.ui.widget.pay.PayCallback;
import com.rendanix.global.ui.widget.popwindow.PayPaypopupWindow;
import com.rendanix.global.utils.DepositGuideHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.crypto.RsaUtil;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.tools.Utils.ListUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.NumberFormatUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the callback interfaces of the settlement, delivery switch, order submit, zero-order
 * submit and pay-password presenters, so all of them report back to this one screen. It also
 * receives delivery tab changes through DeliveryInfoManager.IndexListener and the end of password
 * input through PayCallback.
 */
public class OfflineSettleActivity extends BaseActivity5 implements View.OnClickListener,
        SettleOrderCallback.SettleResultCallback,
        SettleOrderCallback.SettleOrderResultCallback,
        PayPwdCallback.PayPwdCheckCallback,
        OrderSubmitCallbacks.OrderSubmitListener,
        SettleAccountsCallbacks.SettleAccountsListener,
        DeliveryInfoManager.IndexListener, PayCallback {
    /**
     * Request codes for startActivityForResult, in decimal 1001, 999, 1000 and 997. They differ
     * from the literal codes 1024, 1025 and 1026 (lucky packages, shopping cards and deposit),
     * which onActivityResult also matches, so no result is handled twice.
     */
    private static final int REQUEST_USE_COUPONS = 0x03E9;
    private static final int REQUEST_CHANGE_ADDRESS = 0x03E7;
    private static final int REQUEST_EDIT_ADDRESS = 0x03E8;
    private static final int REQUEST_DISCOUNT_CODE = 0x03E5;
    private static final String EMPTY_TEXT_ONE = "";
    private static final String EMPTY_TEXT_TWO = "";
    /**
     * Intent extra keys read in initViews. The shop id extra is read as an int and turned into
     * text, so an absent extra gives "0".
     */
    public static final String EXTRA_BUY_TYPE = "extra_buy_type";
    public static final String EXTRA_SHOP_ID = "shopid";
    public static final int DEFAULT_REQUEST_CODE = 1024 * 4;


    /**
     * Purchase type sent with every settlement, submit and sub-page request. It stays "normal"
     * unless the launching intent carries a non-empty EXTRA_BUY_TYPE.
     */
    private String buyType = "normal";

    /**
     * Order ids from the latest submit response, kept as strings. onOrderSubmitted and
     * onZeroOrderSubmitted clear and refill the list, then hand it to PayOrderActivity or
     * PaySuccessActivity.
     */
    private ArrayList<String> orderIds = new ArrayList<>();
    /**
     * Products from all warehouses of the first group only. Each bindSettleAccounts rebuilds the
     * list; the adapter and the submit click's tracking id list both use it.
     */
    private List<SettleAccountsBean.Product> products = new ArrayList<>();
    /**
     * Whether points are applied. Each bind recomputes it from the response's pointData (use flag
     * set and exchangeStatus 1), and the points checkbox flips it. It is forwarded to the
     * sub-pages and to delivery switching.
     */
    private boolean usePoint = false;
    /**
     * Taken from the "bar_code" intent extra and only passed on to the invalid items dialog
     * through setClearEmptyText.
     */
    private boolean barCodeScan = false;
    /**
     * Starts as the intent's shop id; each bind that has groups overwrites it with the first
     * group's shopId. openCoupons and onIndexChanged check that it is non-empty before acting.
     */
    private String shopId;
    private String pendingShopId;
    /**
     * Inflated once and handed to the adapter. Most row views below are looked up inside them, so
     * they must exist before the first bind reaches the binders.
     */
    private View headerView;
    private View footerView;

    private OfflineSettleRecyclerAdapter settleAdapter;
    private RecyclerView recyclerView;

    private RelativeLayout addressLayout;
    private LinearLayout addAddressLayout;

    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView addressText;
    private TextView defaultAddressText;

    private TextView couponNumText;
    private TextView couponAmountText;

    private TextView luckyUseNumText;
    private TextView luckyPackageMoneyText;

    private TextView discountCodeMoneyText;
    private TextView shoppingCardText;

    /**
     * The address flagged as selected in the last bind that had addresses. openChangeAddress does
     * nothing while it is null.
     */
    private SettleAccountsBean.Address selectedAddress;

    private TextView bottomPriceText;
    /**
     * Delivery mode code; this page checks the values 0, 2 and 3. bindAddressAndDelivery sets it
     * from the response and onIndexChanged sets it from the tab. Type 2 with threeKmDelivery false
     * blocks submitting.
     */
    private int deliveryType;
    /**
     * True when the response offers a three-kilometre delivery: either a top-level deliveryType
     * when there are no groups, or a threeKmVo on some group.
     */
    private boolean threeKmDelivery;

    private SettleTotalAmount totalAmountView;

    private SettleAccountsBean.PointBean pointBean;
    /**
     * The latest settlement snapshot, replaced by each response and each sub-page result.
     * Submitting, sub-page intents and tracking all read its data, so those clicks rely on a first
     * response having been bound.
     */
    private SettleAccountsBean settleAccountsBean;
    private SettleAccountsBean.PointDataBean pointDataBean;

    private PayPaypopupWindow payPopupWindow;
    private RCFrameLayout addressTipsLayout;
    private TextView addressTipsText;
    /**
     * Set when invalid products are resubmitted through submitOrderWithPayPassword; the next
     * showSettle shows one toast and clears it.
     */
    private boolean pendingPayment;
    /**
     * Set to true when the pay password is verified, when a zero-amount order response arrives, or
     * when a button is pressed in the zero-order dialog.
     */
    private boolean paySucceeded;
    private AddressSettlementPresenter settlePresenter;
    private DeliveryTypePresenter deliveryPresenter;
    private OrderSubmitPresenter submitPresenter;
    private PayPasswordVerifyPresenter payPresenter;
    /**
     * Explanation dialogs for tax and freight, created on the first tap and reused afterwards.
     */
    private TaxInfoDialog priceDetailDialog;
    private FreightInfoDialog amountDetailDialog;
    /**
     * Handles the invalid items dialog. Action 1 returns RESULT_OK and closes the page. Action 2
     * resubmits with the dialog's invalid product id string. Action 3 opens address changing. Any
     * other action value does nothing.
     */
    private InvalidItemsDialog.OnActionListener invalidItemsListener = new InvalidItemsDialog.OnActionListener() {
        @Override
        public void onAction(int action) {
            if (action == 1) {
                setResult(RESULT_OK);
                finish();
            }
            if (action == 2) {
                submitOrderWithPayPassword(InvalidItemsDialog.getInstance().getInvalidProductIdsString());
            }
            //3、open change address
            if (action == 3) {
                openChangeAddress();
            }
        }
    };
    /**
     * Handles the dialog shown after a zero-amount order reports invalid items. Any button marks
     * paySucceeded. Action 1 closes the page. Action 2 resubmits with the dialog's product ids and
     * then resets the shared dialog instance, so its old order data is not shown again.
     */
    private InvalidOrderDialog.OnActionListener zeroOrderListener = new InvalidOrderDialog.OnActionListener() {
        @Override
        public void onButtonClick(int action) {
            paySucceeded = true;
            if (action == 1) {
                finish();
            }
            if (action == 2) {
                submitOrderWithPayPassword(InvalidOrderDialog.getInstance().getProductIdsString());
                InvalidOrderDialog.getInstance().reset();
            }
        }
    };

    /**
     * Sets the layout before initViews, because initViews looks up every view by id in it.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_offline_settle);
        initViews();
    }

    public void initViews() {
        initTitleBar3();
        // Reads the launch extras. pageTag is also used for the page view event below.
        if (getIntent() != null) {
            pageTag = getIntent().getStringExtra("refPage");
            shopId = "" + getIntent().getIntExtra(EXTRA_SHOP_ID, 0);
            String temp = getIntent().getStringExtra(EXTRA_BUY_TYPE);
            if (!TextUtils.isEmpty(temp)) {
                buyType = temp;
            }
            barCodeScan = getIntent().getBooleanExtra("bar_code", false);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        settleAdapter = new OfflineSettleRecyclerAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(settleAdapter);

        addressTipsLayout = (RCFrameLayout) findViewById(R.id.address_tips);
        addressTipsText = (TextView) findViewById(R.id.address_tips_text);
        // While the first visible item is not position 0 (the header), each scroll event calls
        // onCheckoutClicked to show a floating copy of the address. Scrolling back to the top
        // hides that copy.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager.findFirstVisibleItemPosition() != 0) {
                    onCheckoutClicked();
                } else {
                    addressTipsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The header must be inflated before the footer, because initFooterView passes headerView
        // to the adapter. Both must exist before the listeners below, which use addressLayout,
        // addAddressLayout and footer views.
        initHeaderView();
        initFooterView();

        addressLayout.setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
        footerView.findViewById(R.id.layout_coupon).setOnClickListener(this);
        findViewById(R.id.tv_order_submit).setOnClickListener(this);
        // The delivery type tip appears each time the page is created and is hidden on its first
        // tap.
        findViewById(R.id.settlement_check_type_tips).setVisibility(View.VISIBLE);
        findViewById(R.id.settlement_check_type_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.settlement_check_type_tips).setVisibility(View.GONE);
            }
        });

        EventTracker.trackPageView(this,
                PageRoute.OFFLINE_STORE_SETTLEMENT.getRouteCode(),
                PageRoute.OFFLINE_STORE_SETTLEMENT.getPagePath(),
                pageTag);
        // The popup has to exist before submit, because the zero-amount path shows it and expects
        // this activity as its input listener.
        initPayPopup();
    }

    /**
     * Hides the floating address tip, then shows it again with the header's address text when the
     * header's address block is visible and that text is non-empty. The headerView check covers
     * scroll events that arrive before the header is inflated.
     */
    private void onCheckoutClicked() {
        addressTipsLayout.setVisibility(View.GONE);
        if (headerView == null) {
            return;
        }
        if (requestPermissionsAndLoad()) {
            if (!TextUtils.isEmpty(addressText.getText())) {
                addressTipsLayout.setVisibility(View.VISIBLE);
                addressTipsText.setText(addressText.getText());
            }
        }
    }

    /**
     * Only reports whether the header's address block is visible. bindAddressAndDelivery and
     * onIndexChanged set that visibility from the delivery type. It needs a non-null headerView,
     * which its caller checks.
     */
    private boolean requestPermissionsAndLoad() {
        return headerView.findViewById(R.id.ll_layout_address).getVisibility() == View.VISIBLE;
    }

    /**
     * Inflates the footer, registers both header and footer with the adapter, and wires the
     * footer's click rows to onClick. bottomPriceText is looked up in the activity layout, not in
     * the footer.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.offline_settle_footer, null, false);
        couponNumText = (TextView) footerView.findViewById(R.id.tv_coupon_num);
        couponAmountText = (TextView) footerView.findViewById(R.id.tv_coupon_amount);
        luckyPackageMoneyText = (TextView) footerView.findViewById(R.id.settle_shopping_lucky_package_money);

        luckyUseNumText = (TextView) footerView.findViewById(R.id.settle_lucky_use_num);

        settleAdapter.setHeaderView(headerView);
        settleAdapter.setFooterView(footerView);
        discountCodeMoneyText = (TextView) footerView.findViewById(R.id.offline_settle_discount_code_money);
        bottomPriceText = (TextView) findViewById(R.id.settle_bottom_price);
        shoppingCardText = (TextView) footerView.findViewById(R.id.tv_shopping_card);
        totalAmountView = (SettleTotalAmount) footerView.findViewById(R.id.total_amount);
        footerView.findViewById(R.id.offline_settlement_discount_code).setOnClickListener(this);
        footerView.findViewById(R.id.offline_settlement_integral_prompt).setOnClickListener(this);
        footerView.findViewById(R.id.settlement_shopping_lucky_package).setOnClickListener(this);
        footerView.findViewById(R.id.fl_shopping_card).setOnClickListener(this);
        footerView.findViewById(R.id.fl_deposit).setOnClickListener(this);
    }


    /**
     * Inflates the header and keeps its address views. bindAddressAndDelivery fills them, and
     * onClick uses the two layouts as click targets.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.offline_settle_header, null, false);
        addressLayout = (RelativeLayout) headerView.findViewById(R.id.layout_address);
        addAddressLayout = (LinearLayout) headerView.findViewById(R.id.layout_add_address);
        receiverNameText = (TextView) headerView.findViewById(R.id.tv_name);
        receiverPhoneText = (TextView) headerView.findViewById(R.id.tv_phone);
        addressText = (TextView) headerView.findViewById(R.id.tv_address);
        defaultAddressText = (TextView) headerView.findViewById(R.id.address_def_text);
    }

    /**
     * 绑定预付金数据
     */
    private void bindDepositInfo(SettleAccountsBean result) {
        TextView tv_amount = (TextView) footerView.findViewById(R.id.tv_deposit);
        // The deposit row's visibility follows showAdvance; its amount text only changes when
        // advanceGroupVo is present. Amounts are in cents, so 12345 is shown as 123.45 and 5 as
        // 0.05 with the pattern ##0.00.
        if (result != null && result.data != null) {
            footerView.findViewById(R.id.fl_deposit).setVisibility(result.data.showAdvance ? View.VISIBLE : View.GONE);
            if (result.data.advanceGroupVo != null) {
                if (result.data.advanceUseAmount > 0L) {//已选
                    tv_amount.setText(""+NumberFormatUtils.getDecimalFormat("##0.00").format(result.data.advanceUseAmount / 100.0) + "");
                } else if (result.data.advanceGroupVo.allProductAvailable && result.data.advanceGroupVo.availableAdvance > 0L) {//可用
                    tv_amount.setText(NumberFormatUtils.getDecimalFormat("##0.00").format(result.data.advanceGroupVo.availableAdvance / 100.0) + "");
                } else {//不可用
                    tv_amount.setText("");
                }
            }
        }
    }
    //购物卡有数据的逻辑

    /***
     * 显示购物卡
     *
     * @param bean 这个实体也就是结算页面接口返回的结果
     */
    public void showShoppingCard(SettleAccountsBean bean) {
        // A card in use shows its used amount in cents as currency, for example 5000 shows as
        // 50.00. Otherwise the row shows the number of available cards, or is cleared. When the
        // card group is absent, the row keeps its previous text.
        if (bean != null && bean.data != null && bean.data.getFinCardGroup() != null) {
            //这个字段大于0表示的是已经选中了购物卡
            if (bean.data.getFinCardGroup().getFinCardUseNum() > 0) {
                shoppingCardText.setText("" + NumberFormatUtils.getDecimalFormat("##0.00").format(bean.data.getFinCardGroup().getFinCardUseAmount() / 100.0) + "");
            } else if (bean.data.getFinCardGroup() != null && bean.data.getFinCardGroup().getAvailableCards() != null && bean.data.getFinCardGroup().getAvailableCards().size() > 0) {
                shoppingCardText.setText(bean.data.getFinCardGroup().getAvailableCards().size() + "");
            } else { //说明没有可用的购物卡
                shoppingCardText.setText("");
            }
        }
    }

    /**
     * Sets the title bar's left button to the back icon, with no text.
     */
    private void initTitleBar3() {
        findHeaderLayout().setLeftButton((CharSequence) "", R.mipmap.icon_back);
    }

    /**
     * Creates the presenters before the first request. The settlement and pay-password presenters
     * are kept if they already exist; the submit and delivery presenters are replaced on every
     * call. requestSettleAccounts needs settlePresenter.
     */
    @Override
    public void loadData() {
        if (settlePresenter == null) {
            settlePresenter = new AddressSettlementPresenter(this, lifecycleTransformer);
        }
        if (payPresenter == null) {
            payPresenter = new PayPasswordVerifyPresenter(this, lifecycleTransformer);
        }
        submitPresenter = new OrderSubmitPresenter(this, lifecycleTransformer);
        deliveryPresenter = new DeliveryTypePresenter(this, lifecycleTransformer);
        requestSettleAccounts();
    }

    /**
     * A logged-out user is sent to LoadingActivity and nothing is requested. Otherwise it builds
     * the JSON body: automatic coupons, internal promos and lucky money codes on, automatic
     * shopping card off, plus the current usePoint, buyType and shopId. The response arrives in
     * showSettle or showSettleError.
     */
    private void requestSettleAccounts() {
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, LoadingActivity.class);
            startActivity(intent);
            return;
        }
        showLoading(false, "");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("autoUseFinCard", false);
        jsonObject.addProperty("buyType", buyType);
        jsonObject.addProperty("source", "android");
        jsonObject.addProperty("usePoint", usePoint);
        jsonObject.addProperty("autoUseCoupon", true);
        jsonObject.addProperty("autoUseInternalPromo", true);
        jsonObject.addProperty("autoUseLuckyMoneyCodes", true);
        jsonObject.addProperty("channelType", "");
        jsonObject.addProperty("shopid", shopId);
        settlePresenter.submitOrder(jsonObject.toString());
    }

    @Override
    public void showSettle(SettleAccountsBean result) {
        hideLoading();
        if (pendingPayment) {
            pendingPayment = false;
            ToastUtils.showToast(this, "");
        }
        settleAccountsBean = result;
        bindSettleAccounts(settleAccountsBean);
    }

    @Override
    public void showSettleError(String message) {
        ToastUtils.showErrorToast(this, message);
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //地址选择成功
        if (requestCode == REQUEST_CHANGE_ADDRESS && resultCode == RESULT_OK) {
            requestSettleAccounts();
        }
        //地址选择返回结果码10430时同样刷新结算信息
        if (requestCode == REQUEST_CHANGE_ADDRESS && resultCode == 10430) {
            requestSettleAccounts();
        }
        //地址添加成功
        if (requestCode == REQUEST_EDIT_ADDRESS && resultCode == 133) {
            requestSettleAccounts();
        }
        //使用优惠码返回
        if (requestCode == REQUEST_DISCOUNT_CODE && data != null) {
            // The discount code, shopping card and deposit pages put their bean under
            // "settleAccountsBean". A missing or null extra leaves the current snapshot unchanged.
            SettleAccountsBean settleAccountsBean = (SettleAccountsBean) data.getSerializableExtra("settleAccountsBean");
            if (settleAccountsBean != null) {
                this.settleAccountsBean = settleAccountsBean;
                bindSettleAccounts(settleAccountsBean);
            }
        }
        //返回购物卡的数据
        if (requestCode == 1025 && data != null) {
            SettleAccountsBean settleAccountsBean = (SettleAccountsBean) data.getSerializableExtra("settleAccountsBean");
            if (settleAccountsBean != null) {
                this.settleAccountsBean = settleAccountsBean;
                bindSettleAccounts(settleAccountsBean);
            }
        }
        //预充值返回
        if (requestCode == 1026 && data != null) {
            SettleAccountsBean settleAccountsBean = (SettleAccountsBean) data.getSerializableExtra("settleAccountsBean");
            if (settleAccountsBean != null) {
                this.settleAccountsBean = settleAccountsBean;
                bindSettleAccounts(settleAccountsBean);
            }
        }
        //修改优惠券成功
        if (requestCode == REQUEST_USE_COUPONS && resultCode == RESULT_OK && data != null && data.getBooleanExtra("usecoupons_flag", false)) {
            // Coupons are rebound only with RESULT_OK and a true "usecoupons_flag". The bean comes
            // under "usecoupons_result".
            SettleAccountsBean settleAccountsBean = (SettleAccountsBean) data.getSerializableExtra("usecoupons_result");
            if (settleAccountsBean != null) {
                this.settleAccountsBean = settleAccountsBean;
                bindSettleAccounts(settleAccountsBean);
            }
        }
        //选择红包返回
        if (requestCode == 1024 && data != null) {
            // The lucky package page returns its bean under the same "usecoupons_result" key as
            // the coupon page, but no flag or result code is checked.
            SettleAccountsBean settleAccountsBean = (SettleAccountsBean) data.getSerializableExtra("usecoupons_result");
            if (settleAccountsBean != null) {
                this.settleAccountsBean = settleAccountsBean;
                bindSettleAccounts(settleAccountsBean);
            }
        }
    }

    @Override
    public void showSettleDetail(SettleAccountsBean bean) {
        hideLoading();
    }

    @Override
    public void showStockError(String message) {
        hideLoading();
    }

    @Override
    public void onOrderSubmitted(AddOrderBean orderBean) {
        try {
            orderIds.clear();
            if (orderBean.data != null) {
                for (int i = 0; i < orderBean.data.size(); i++) {
                    orderIds.add(String.valueOf(orderBean.data.get(i)));
                }
            }
            if (orderBean.invalidItems != null && orderBean.invalidItems.size() > 0) {
                InvalidItemsDialog.getInstance().setOrder(orderBean, orderBean.type == 2)
                        .setClearEmptyText(barCodeScan)
                        .setMergeDuplicateButtons(deliveryType == 0)
                        .setListener(invalidItemsListener)
                        .showDialog(this, false);
            } else {//如果提交没有错误信息，埋点
                // openPayOrderPage calls finish, but that only schedules the page to close, so the
                // tracking below still runs on the current settleAccountsBean.
                openPayOrderPage();
                JSONObject jsonObject = new JSONObject();
                try {
                    Map map = new HashMap();
                    List<String> oread_type = new ArrayList<String>();
                    // Collects the titles of selected delivery options across all groups; they are
                    // joined with commas further down.
                    for (SettleAccountsBean.Group group : settleAccountsBean.data.groups) {
                        if (group.deliveries != null && group.deliveries.size() > 0) {
                            for (SettleAccountsBean.Deliveries deliverie : group.deliveries) {
                                if (deliverie.selected) {
                                    oread_type.add(deliverie.title);
                                }
                            }
                        }
                    }

                    //统计商品种类，和商品数量
                    int count = 0;

                    // Sums quantities and counts distinct goods ids. For example, A×2, B×1, A×3
                    // gives count 6 and map size 2. A quantity that is not a number makes parseInt
                    // throw, and the catch below then skips the whole event.
                    for (SettleAccountsBean.Group group : settleAccountsBean.data.groups) {
                        for (SettleAccountsBean.Warehouses warehouse : group.warehouses) {
                            if (warehouse != null && warehouse.products != null) {
                                for (SettleAccountsBean.Product product : warehouse.products) {
                                    count += Integer.parseInt(product.quantity);
                                    if (!map.keySet().contains(product.goodsId)) {
                                        map.put(product.goodsId, true);
                                    }
                                }
                            }
                        }

                    }
                    jsonObject.put("", ListUtils.joinWithComma(orderIds));
                    jsonObject.put("", orderIds.size());
                    jsonObject.put("", map.size());
                    jsonObject.put("", count);
                    // Amounts are in cents and divided by 100.0 for reporting, so 1999 becomes
                    // 19.99.
                    jsonObject.put("", settleAccountsBean.data.totalPrice / 100.0);
                    jsonObject.put("", settleAccountsBean.data.totalFreight / 100.0);
                    jsonObject.put("", settleAccountsBean.data.totalTariff / 100.0);
                    jsonObject.put("活动优惠金额", settleAccountsBean.data.activityPmtAmount / 100.0);
                    jsonObject.put("", settleAccountsBean.data.couponsUserAmount / 100.0);
                    jsonObject.put("", settleAccountsBean.data.innerUseAmount / 100.0);
                    jsonObject.put("", settleAccountsBean.data.totalRealPrice / 100.0);
                    jsonObject.put("", "");
                    // Appends a comma after each title, then deletes the last one, so ["A","B"]
                    // becomes "A,B".
                    StringBuilder strDeliveryType = new StringBuilder();
                    if (oread_type.size() > 0) {
                        for (String type : oread_type) {
                            strDeliveryType.append(type).append(",");
                        }
                        if (strDeliveryType.length() > 0) {
                            strDeliveryType.deleteCharAt(strDeliveryType.length() - 1);
                        }
                        if (!TextUtils.isEmpty(strDeliveryType.toString())) {
                            jsonObject.put("", strDeliveryType.toString());
                        }
                    }
                    EventReporter.getInstance().onEventWithParams(null, EventNames.ORDER_SUBMITTED, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        hideLoading();
    }

    /**
     * Resubmits through the settlement presenter, using the snapshot's member id and the given
     * invalid product ids. It sets pendingPayment so the next showSettle shows its toast.
     * Long.valueOf throws if memberId is not numeric.
     */
    private void submitOrderWithPayPassword(String invalidProductIds) {
        pendingPayment = true;
        settlePresenter.submitOrderById(
                Long.valueOf(settleAccountsBean.data.memberId).longValue(),
                invalidProductIds,
                buyType,
                0,
                "",
                shopId);
    }

    /**
     * Passes the order ids and the last used pay method to the pay page, then closes this page, so
     * Back does not return to the checkout.
     */
    private void openPayOrderPage() {
        Intent intent = new Intent(OfflineSettleActivity.this, PayOrderActivity.class);
        intent.putStringArrayListExtra("orderIds", orderIds);
        intent.putExtra("extra_last_pay_method", settleAccountsBean.data.lastPayMothed);
        intent.putExtra("ref_page", PageRoute.SETTLEMENT.getPagePath());
        startActivity(intent);
        finish();
    }

    @Override
    public void onOrderSubmitFailed(String message) {
        hideLoading();
        ToastUtils.showErrorToast(this, message);
        requestSettleAccounts();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_submit:
                // With delivery type 2 but no three-kilometre option in the response, submitting
                // is refused with an error toast.
                if (!threeKmDelivery && deliveryType == 2) {
                    ToastUtils.showErrorToast(this, "");
                    return;
                }
                // A logged-out user is sent to LoginActivityV2, and nothing is submitted.
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent intent;
                    intent = new Intent(this, LoginActivityV2.class);
                    startActivity(intent);
                    break;
                }

                if (submitPresenter != null) {
                    // Points count as used only when the snapshot itself says so: pointData.use is
                    // set and exchangeStatus is 1. The usePoint field is not read here.
                    boolean usePointTemp = false;
                    if (settleAccountsBean != null && settleAccountsBean.data != null
                            && settleAccountsBean.data.pointData != null && settleAccountsBean.data.pointData.point != null
                            && settleAccountsBean.data.pointData.use && settleAccountsBean.data.pointData.point.exchangeStatus == 1) {
                        usePointTemp = true;
                    }
                    submitPresenter.setShopId(shopId);
                    // The shop id sent with the order comes from DeliveryInfoManager's selection.
                    // setShopId above receives the page's own shopId.
                    String tempShopId = DeliveryInfoManager.getInstance().getSelectedShopId();
                    //如果需支付金额为0, 弹窗输入支付密码
                    if (settleAccountsBean.data.zeroOrder) {
                        if (!"true".equals(UserManager.getInstance().getPayPassword())) {
                            //未设置支付密码,去验证手机验证
                            TipDialog dialog = new TipDialog(this,
                                    "当前订单使用了奥豆、购物卡、优惠券、红包等虚拟资产，为保证您的资产安全，需要您输入支付密码");
                            dialog.setListener(new TipDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(OfflineSettleActivity.this, AdvVerifyPhoneActivity.class);
                                    intent.putExtra("isFromConfirmOrder", true);
                                    startActivity(intent);
                                }
                            });
                            dialog.show();

                        } else {
                            payPopupWindow.setForgetVisible(true);
                            payPopupWindow.show(findViewById(R.id.tv_order_submit));
                        }
                    } else {
                        showLoading(false, "");
                        submitPresenter.submitOrder(buyType, usePointTemp, tempShopId);
                    }

                    // Joins product ids with underscores, for example 11, 12, 13 becomes
                    // "11_12_13". The click event is sent on every submit path, including when
                    // only the popup or dialog has opened.
                    StringBuilder goodsIdList = new StringBuilder();
                    for (int i = 0; i < products.size(); i++) {
                        goodsIdList.append(products.get(i).productId);
                        if (i != products.size() - 1) {
                            goodsIdList.append("_");
                        }
                    }
                    EventTracker.trackEvent(this,
                            "",
                            "",
                            "",
                            0,
                            "",
                            goodsIdList.toString(),
                            PageRoute.OFFLINE_STORE_SCAN.getPagePath(),
                            PageRoute.OFFLINE_STORE_SETTLEMENT.getPagePath(),
                            "");
                }
                break;
            case R.id.layout_address:
                openChangeAddress();
                break;
            case R.id.fl_shopping_card://点击了购物卡
                // The shopping card and deposit pages receive the whole snapshot and return a
                // recalculated one under codes 1025 and 1026.
                Intent cardIntent = new Intent(OfflineSettleActivity.this, UseShoppingCardActivity.class);
                cardIntent.putExtra("shopId", shopId);
                cardIntent.putExtra("buyType", buyType);
                cardIntent.putExtra("usePoint", usePoint);
                cardIntent.putExtra("settleAccountsBean", settleAccountsBean);
                cardIntent.putExtra("channel_type", "");
                startActivityForResult(cardIntent, 1025);
                break;
            case R.id.fl_deposit:
                Intent intent = new Intent(OfflineSettleActivity.this, UseDepositActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("buyType", buyType);
                intent.putExtra("usePoint", usePoint);
                intent.putExtra("settleAccountsBean", settleAccountsBean);
                intent.putExtra("channel_type", "");
                startActivityForResult(intent, 1026);
                break;
            case R.id.layout_coupon:
                openCoupons();
                break;
            case R.id.offline_settlement_discount_code:
                // The discount code page answers under REQUEST_DISCOUNT_CODE with a recalculated
                // bean.
                Intent intentCode = new Intent(OfflineSettleActivity.this, UseDiscountCodeActivity.class);
                intentCode.putExtra("buyType", buyType);
                intentCode.putExtra("usePoint", usePoint);
                intentCode.putExtra("settleAccountsBean", settleAccountsBean);
                intentCode.putExtra("channel_type", "");
                intentCode.putExtra("shopId", shopId);
                startActivityForResult(intentCode, REQUEST_DISCOUNT_CODE);
                break;
            case R.id.settlement_shopping_lucky_package:
                openLuckyPackage();
                break;
            case R.id.offline_settlement_integral_prompt:
                // The rules dialog opens only when the last bind found a point bean with a
                // non-empty exchange rule.
                if (pointBean != null && !TextUtils.isEmpty(pointBean.exchangeRule)) {
                    new IntegralRulesDialog(this).showRules(pointBean.exchangeRule);
                }

                break;
            case R.id.layout_add_address:
                ToastUtils.showErrorToast(this, "");
                // A new address saved on the edit page comes back with result code 133, which
                // triggers a fresh settlement.
                Intent intentADD = new Intent(OfflineSettleActivity.this, EditAddressActivity.class);
                intentADD.putExtra("buyType", buyType);
                startActivityForResult(intentADD, REQUEST_EDIT_ADDRESS);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until a bind has found a selected address. The chosen address comes back under
     * REQUEST_CHANGE_ADDRESS as a new settlement request.
     */
    private void openChangeAddress() {
        if (selectedAddress != null) {
            Intent intent = new Intent(OfflineSettleActivity.this, ChangeAddressActivity.class);
            intent.putExtra("addrId", selectedAddress.addrId);
            intent.putExtra("ref_page", PageRoute.SETTLEMENT.getPagePath());
            intent.putExtra("buyType", buyType);
            intent.putExtra("channelType", "");
            intent.putExtra("shopId", shopId);
            startActivityForResult(intent, REQUEST_CHANGE_ADDRESS);
        }
    }

    /**
     * Sends the whole snapshot to the lucky package page. The recalculated bean returns under code
     * 1024.
     */
    private void openLuckyPackage() {
        Intent intent = new Intent(OfflineSettleActivity.this, UseLuckyPackageActivity.class);
        intent.putExtra("lucky_package_info", settleAccountsBean);
        intent.putExtra("channel_type", "");
        intent.putExtra("shopId", shopId);
        startActivityForResult(intent, 1024);
    }


    @SuppressLint("")
    private void bindSettleAccounts(SettleAccountsBean settleAccountsBean) {
        if (settleAccountsBean == null || settleAccountsBean.data == null) {
            return;
        }

        CouponManager.getInstance().setCouponGroup(settleAccountsBean.data.couponGroup);
        InternalPromoManager.getInstance().setPromoGroup(settleAccountsBean.data.internalPromoGroup);
        LuckyMoneyManager.getInstance().setLuckyMoneyGroup(settleAccountsBean.data.luckyMoneyGroup);

        CouponManager.getInstance().setValue(settleAccountsBean.data.realPrice);
        CouponSelectionState.getInstance().setRealPrice(settleAccountsBean.data.realPrice);

        //积分
        if (settleAccountsBean.data.pointData != null && settleAccountsBean.data.pointData.point != null) {
            // usePoint is recomputed only when point data is present; otherwise it keeps its
            // earlier value.
            usePoint = settleAccountsBean.data.pointData.use && settleAccountsBean.data.pointData.point.exchangeStatus == 1;
        }
        bindTotalAmount(settleAccountsBean);
        bindAddressAndDelivery(settleAccountsBean);
        bindCouponInfo();
        bindDiscountCodeInfo();
        bindLuckyPackageInfo();
        // 初始化商品列表
        ArrayList<SettleAccountsBean.Group> groups = settleAccountsBean.data.groups;
        products.clear();
        if (settleAccountsBean.data.groups != null && settleAccountsBean.data.groups.size() > 0) {
            SettleAccountsBean.Group group = groups.get(0);

            for (SettleAccountsBean.Warehouses warehouse : group.warehouses) {
                products.addAll(warehouse.products);
            }
            settleAdapter.setSubtitle(group.shopName);
            shopId = group.shopId;
            DeliveryInfoManager.getInstance().bind(this, groups);
        }
        // Chooses the adapter mode from the product count: zero or one product gives 4, for
        // example a single item, and two or more give 3.
        if (products != null && (products.size() == 1 || products.size() == 0)) {
            settleAdapter.setData(4, products);
        } else {
            settleAdapter.setData(3, products);
        }
        bindIntegral(settleAccountsBean);

        //初始化购物卡状态
        showShoppingCard(settleAccountsBean);

        //初始化预支付金
        bindDepositInfo(settleAccountsBean);

        //// 下单失败弹窗
        if (settleAccountsBean.data.invalidItems != null && settleAccountsBean.data.invalidItems.size() > 0) {
            boolean isRealPriceZero = "0".equals(settleAccountsBean.data.totalPrice);
            InvalidItemsDialog.getInstance().setInvalidItems(settleAccountsBean.data.invalidItems, isRealPriceZero)
                    .setClearEmptyText(barCodeScan)
                    .setMergeDuplicateButtons(deliveryType == 0)
                    .setListener(invalidItemsListener)
                    .showDialog(this, false);
        }
        // The deposit guide is passed the same showAdvance flag that controls the deposit row.
        DepositGuideHelper.showDepositGuide(this, settleAccountsBean.data.showAdvance);

    }

    /**
     * deliveryType and threeKmDelivery are worked out again on each bind. With no groups, a
     * non-empty top-level deliveryType sets both. With groups, each group's type is taken in turn
     * until one has threeKmVo. For example, types 1, 2 (with threeKmVo), 3 give deliveryType 2 and
     * threeKmDelivery true. A type that is not numeric throws from Integer.valueOf.
     */
    private void bindAddressAndDelivery(SettleAccountsBean settleAccountsBean) {
        //初始化地址信息
        threeKmDelivery = false;
        //判断是否三公里配送
        if (settleAccountsBean.data.groups == null || settleAccountsBean.data.groups.size() == 0) {
            if (!TextUtils.isEmpty(settleAccountsBean.data.deliveryType)) {
                threeKmDelivery = true;
                deliveryType = Integer.valueOf(settleAccountsBean.data.deliveryType).intValue();
            }
        } else {
            for (SettleAccountsBean.Group groupTemp : settleAccountsBean.data.groups) {
                deliveryType = Integer.valueOf(groupTemp.deleveryType).intValue();
                if (groupTemp.threeKmVo != null) {
                    threeKmDelivery = true;
                    break;
                }
            }
        }
        // Any delivery type other than 0 scrolls to the top, where the header's address block is.
        if (deliveryType != 0) {
            //scroll to top
            recyclerView.scrollToPosition(0);
        }
        if (settleAccountsBean.data.addresses != null && settleAccountsBean.data.addresses.size() > 0) {
            addressLayout.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
            // Takes the first address flagged as selected.
            for (SettleAccountsBean.Address addr : settleAccountsBean.data.addresses) {
                if (addr != null && addr.selected) {
                    selectedAddress = addr;
                    break;
                }
            }
            receiverNameText.setText(selectedAddress.name);
            receiverPhoneText.setText(selectedAddress.mobile);
            // The area text before the last colon is kept, with underscores removed, then a space
            // and the street address are added. For example, "A_B:9" with addr "Road 1" gives "AB
            // Road 1". Without a colon, the address text and the default label keep their earlier
            // state.
            if (!TextUtils.isEmpty(selectedAddress.areaInfo) && selectedAddress.areaInfo.contains(":")) {
                String address = selectedAddress.areaInfo;
                addressText.setText(address.substring(0, address.lastIndexOf(":")).replace("_", "") + " " + selectedAddress.addr);
                if (selectedAddress.defAddr) {
                    defaultAddressText.setVisibility(View.VISIBLE);
                } else {
                    defaultAddressText.setVisibility(View.GONE);
                }
            }
        } else {
            addressLayout.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.VISIBLE);
            // With no addresses, the add-address prompt text depends on delivery type 3 or 2;
            // other types keep the layout's text.
            if (deliveryType == 3) {
                ((TextView) addAddressLayout.findViewById(R.id.layout_add_address_text)).setText("请添加配送地址");
            } else if (deliveryType == 2) {
                ((TextView) addAddressLayout.findViewById(R.id.layout_add_address_text)).setText("请添加三公里极速达地址");
            }
        }
        // The address block is shown for type 3, or for type 2 when a three-kilometre option
        // exists, and hidden otherwise. Hiding it also stops onCheckoutClicked from showing the
        // floating tip.
        if (deliveryType == 3) {
            headerView.findViewById(R.id.ll_layout_address).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.header_divider).setVisibility(View.VISIBLE);
        } else if (deliveryType == 2 && threeKmDelivery) {
            headerView.findViewById(R.id.ll_layout_address).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.header_divider).setVisibility(View.VISIBLE);
        } else {
            headerView.findViewById(R.id.ll_layout_address).setVisibility(View.GONE);
            headerView.findViewById(R.id.header_divider).setVisibility(View.GONE);
        }
    }

    /**
     * The bottom price comes from totalRealPrice. The shopping card amount is 0 when the group is
     * missing and is clamped to 0 when negative, for example -100 becomes 0. The listeners capture
     * this bean, so the explanation dialogs show the snapshot from this bind.
     */
    private void bindTotalAmount(final SettleAccountsBean settleAccountsBean) {
        bottomPriceText.setText(MoneyFormatter.formatPriceSpanned(settleAccountsBean.data.totalRealPrice, true));
        long finCardUseAmount = settleAccountsBean.data.getFinCardGroup() != null ? settleAccountsBean.data.getFinCardGroup().getFinCardUseAmount() : 0;
        finCardUseAmount = finCardUseAmount > 0 ? finCardUseAmount : 0;
        totalAmountView.setAmounts(
                settleAccountsBean.data.totalPrice,
                settleAccountsBean.data.totalFreight,
                settleAccountsBean.data.totalPmt,
                settleAccountsBean.data.totalTariff,
                settleAccountsBean.data.activityPmtAmount,
                settleAccountsBean.data.couponsUserAmount,
                settleAccountsBean.data.innerUseAmount,
                settleAccountsBean.data.luckyUseAmount,
                settleAccountsBean.data.usePointAmount,
                finCardUseAmount,
                settleAccountsBean.data.advanceUseAmount,
                settleAccountsBean.data.tariffType)
                .setListener(new SettleTotalAmount.SettleListener() {
                    // Reuses one tax dialog and refills it with the captured bean on each tap.
                    @Override
                    public void onTaxExplainClick() {
                        if (priceDetailDialog == null) {
                            priceDetailDialog = new TaxInfoDialog();
                        }
                        priceDetailDialog.bind(settleAccountsBean)
                                .showDialog(OfflineSettleActivity.this, true);
                    }

                    // Same reuse pattern for freight details.
                    @Override
                    public void onFreightExplainClick() {
                        if (amountDetailDialog == null) {
                            amountDetailDialog = new FreightInfoDialog();
                        }
                        amountDetailDialog.setData(settleAccountsBean)
                                .showDialog(OfflineSettleActivity.this, true);
                    }
                }).refresh();
    }

    /**
     * 优惠券数据 领改为绑定 已选/共有
     */
    private void bindCouponInfo() {
        // Reads the CouponManager state set at the start of bindSettleAccounts. The label shows
        // only while the recommended coupons are in use.
        if (CouponManager.getInstance().isUseRecommend()) {
            couponNumText.setText("已选推荐优惠");
            couponNumText.setVisibility(View.VISIBLE);
        } else {
            couponNumText.setVisibility(View.GONE);
        }

        long couponUseAmount = CouponManager.getInstance().getCouponUseAmount();
        int validCoupons = CouponManager.getInstance().getValidCoupons().size();
        setAmountText(couponAmountText, couponUseAmount, validCoupons);
    }

    /**
     * 内购码数据 领改为绑定 已选/共有
     */
    private void bindDiscountCodeInfo() {
        // The promo count comes from getPromos(true), and the used amount from
        // InternalPromoManager, which was filled in bindSettleAccounts.
        long innerUseAmount = InternalPromoManager.getInstance().getInnerUseAmount();
        int promoCount = InternalPromoManager.getInstance().getPromos(true).size();

        setAmountText(discountCodeMoneyText, innerUseAmount, promoCount);
    }

    /**
     * 红包数据 领改为绑定 已选/共有
     */
    private void bindLuckyPackageInfo() {
        // The lucky money used-count label is always hidden; only the amount or count row text
        // changes.
        luckyUseNumText.setVisibility(View.GONE);

        long luckyUseAmount = LuckyMoneyManager.getInstance().getLuckyUseAmount();
        int validLuckyCount = LuckyMoneyManager.getInstance().getValidLuckyCount();

        setAmountText(luckyPackageMoneyText, luckyUseAmount, validLuckyCount);
    }

    /**
     * Handles three cases: no amount and no count clears the text, a count with no amount shows
     * the count, and both show the formatted amount. A non-zero amount with a zero count matches
     * no case, so the text keeps its previous content.
     */
    private void setAmountText(TextView textView, long amount, int count) {
        if (count == 0 && amount == 0) {
            textView.setText("");
        }
        if (count != 0 && amount == 0) {
            textView.setText(count + "");
        }
        if (count != 0 && amount != 0) {
            textView.setText(formatPrice(amount));
        }
    }

    /**
     * 初始化积分信息
     */
    private void bindIntegral(SettleAccountsBean settleAccountsBean) {
        // Stores the point data. When it or its point bean is missing, the method returns and the
        // footer's points row keeps its earlier state.
        pointDataBean = settleAccountsBean.data.pointData;
        if (pointDataBean == null) {
            return;
        }
        pointBean = pointDataBean.point;
        if (pointBean == null) {
            return;
        }
        final CheckBox checkBox = (CheckBox) footerView.findViewById(R.id.offline_settlement_integral_checkbox);
        TextView content = (TextView) footerView.findViewById(R.id.offline_settlement_integral_content);
        // Reads the fields, not values captured at bind time, so the check always uses the latest
        // bind. If points cannot be exchanged, the box is unchecked and nothing is requested.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //点击了奥币开关。后续操作
                if (pointBean == null || pointBean.exchangeStatus != 1 || pointDataBean == null) {
                    checkBox.setChecked(false);
                    return;
                }
                //用于标注是否使用了奥豆
                usePoint = !pointDataBean.use;
                applyPoints();
            }
        });

        StringBuilder contentStr = new StringBuilder();
        contentStr.append("");
        contentStr.append(pointBean.totalPoint);
        contentStr.append("");
        // The text lists the total points, then either the maximum usable points and their money
        // value, or the server's tip explaining why exchange is unavailable.
        if (pointBean.exchangeStatus == 1) {
            contentStr.append("");
            contentStr.append(pointBean.maxUsedPoint);
            contentStr.append("");

            contentStr.append(MoneyFormatter.formatPrice(pointBean.maxExchangePrice, true));
            contentStr.append("");
        } else {
            contentStr.append(pointBean.exchangeStatusTips);
        }

        content.setText(contentStr);

        // The checkbox shows only when exchange is allowed, and starts at the server's use flag.
        // The whole row shows only for status 1.
        if (pointBean.exchangeStatus != 1) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(pointDataBean.use);
        }

        if (pointBean.status == 1) {
            footerView.findViewById(R.id.offline_settlement_layout_integral).setVisibility(View.VISIBLE);
        } else {
            footerView.findViewById(R.id.offline_settlement_layout_integral).setVisibility(View.GONE);
        }
    }

    /**
     * Requests a recalculation with the new usePoint and the snapshot's maximum usable points. It
     * is reached only from the checkbox, after bindIntegral found point data.
     */
    private void applyPoints() {
        settlePresenter.submitOrderWithMode(
                usePoint,
                "",
                settleAccountsBean.data.pointData.point.maxUsedPoint,
                buyType,
                0,
                shopId);
    }

    /**
     * Requires a shop id; otherwise it shows an error toast. The chosen coupons come back under
     * REQUEST_USE_COUPONS.
     */
    private void openCoupons() {
        if (!TextUtils.isEmpty(shopId)) {
            Intent intent = new Intent(OfflineSettleActivity.this, UseCouponsActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("buyType", buyType);
            intent.putExtra("member_id", settleAccountsBean.data.memberId);
            intent.putExtra("channel_type", "");
            intent.putExtra("ref_page", PageRoute.SETTLEMENT.getPagePath());
            startActivityForResult(intent, REQUEST_USE_COUPONS);
        } else {
            ToastUtils.showErrorToast(this, "");
        }
    }


    @Override
    public void showDeliverySettle(SettleAccountsBean settleAccountsBean) {
        hideLoading();
        this.settleAccountsBean = settleAccountsBean;
        bindSettleAccounts(settleAccountsBean);
    }

    @Override
    public void showDeliveryError() {
        hideLoading();
    }

    @Override
    public void showSettleAccounts(SettleAccountsBean settleAccountsBean) {
        this.settleAccountsBean = settleAccountsBean;
        bindSettleAccounts(settleAccountsBean);
    }

    /**
     * Rebinds the previous snapshot, which resets usePoint and the checkbox to the server's last
     * state.
     */
    public void onPointsApplyFailed(String message) {
        bindSettleAccounts(settleAccountsBean);
    }

    @Override
    public void onIndexChanged(int deleveryType) {
        this.deliveryType = deleveryType;
        if (deliveryType == 2 || deliveryType == 3) {
            headerView.findViewById(R.id.ll_layout_address).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.header_divider).setVisibility(View.VISIBLE);
        } else {
            headerView.findViewById(R.id.ll_layout_address).setVisibility(View.GONE);
            headerView.findViewById(R.id.header_divider).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(shopId)) {
            deliveryPresenter.switchDeliveryType(buyType, shopId, deliveryType, usePoint, 0, "", shopId);
            showLoading(false, "");
        }
    }

    /**
     * Converts cents to a currency string, for example 1250 becomes 12.50. A result of "0.00"
     * yields empty text, so zero never shows as an amount.
     */
    private String formatPrice(float cents) {
        String tempString = NavigationHelper.formatPrice(cents / 100.0F);
        if ("0.00".equals(tempString)) {
            return "";
        }
        return new StringBuilder(50).append("").append(tempString).append("").toString();
    }

    // 清空结算页数据
    @Override
    public void completeOrder() {
        hideLoading();
        InvalidItemsDialog.getInstance().dismissDialog2();
        ArrayList<SettleAccountsBean.Product> products = new ArrayList<>();
        settleAdapter.removeHeaderView();
        settleAdapter.setData(-1, products);

        couponNumText.setVisibility(View.GONE);
        setAmountText(couponAmountText, 0, 0);

        setAmountText(discountCodeMoneyText, 0, 0);

        luckyUseNumText.setVisibility(View.GONE);
        setAmountText(luckyPackageMoneyText, 0, 0);

        totalAmountView.setAmounts(
                0,
                0,
                "0",
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0)
                .refresh();

        // 设置金额字符串
        StringBuilder sb = new StringBuilder();
        sb.append("").append(NavigationHelper.formatPrice(MoneyFormatter.parseCentsToFloat("0")));
        String tempStr = sb.toString();
        SpannableString spannableString = new SpannableString(tempStr);
        // Enlarges the text from the second character up to, but not including, the last three
        // characters (the decimal point and two decimals) to 18dp.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 1, tempStr.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomPriceText.setText(spannableString);
    }

    @Override
    public void onZeroOrderSubmitted(AddOrderZeroBean zeroBean) {
        hideLoading();

        try {
            CartManager.getInstance().notifyInitCart();
            AppDataManager.getInstance().notifyEvent("NOTIFY_SUBMIT_ORDER");
            orderIds.clear();
            if (zeroBean.getData() != null) {
                for (Long orderId : zeroBean.getData().getOrderIds()) {
                    orderIds.add(String.valueOf(orderId));
                }
            }

            if (zeroBean.invalidItems != null && zeroBean.invalidItems.size() > 0) {
                boolean hasInvalidProduct = false;
                for (AddOrderBean.InvalidItems invalidItems : zeroBean.invalidItems) {
                    if (invalidItems.invalidList != null) {
                        for (AddOrderBean.InvalidList invalidList : invalidItems.invalidList) {
                            // Product status 4 makes the list scroll to the top before the dialog
                            // opens.
                            if (invalidList.productStatus == 4) {
                                hasInvalidProduct = true;
                                break;
                            }
                        }
                    }
                }
                if (hasInvalidProduct) {
                    recyclerView.scrollToPosition(0);
                }
                // The know button is shown for the "direct" buy type, and the address swap button
                // when the snapshot's deliveryType is "1". Order type 2 is passed as a flag.
                InvalidOrderDialog.getInstance().setOrderData(zeroBean, zeroBean.type == 2)
                        .setActionListener(zeroOrderListener)
                        .setShowKnowButton("direct".equals(buyType))
                        .setSwapAddressButton("1".equals(settleAccountsBean.data.deliveryType))
                        .showDialog(this, false);
            }

            paySucceeded = true;
            ArrayList orderShopIdList = new ArrayList<>();
            // Parses orderShop's string form into a Map and keeps only its values, in the map's
            // order, as the shop id list for the success page.
            if (zeroBean.getData().orderShop != null && !TextUtils.isEmpty(zeroBean.getData().orderShop.toString())) {
                Map orderShopIdMap = new Gson().fromJson(zeroBean.getData().orderShop.toString(), Map.class);
                for (Object orderShopId : orderShopIdMap.entrySet()) {
                    orderShopIdList.add(((Map.Entry) orderShopId).getValue());
                }
            }
            openPaySuccess(orderShopIdList);

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Opens the success page with the order ids, shop ids and the zero-order flag, then closes
     * this page.
     */
    private void openPaySuccess(ArrayList<Long> orderShopIdList) {
        Intent intent = new Intent(OfflineSettleActivity.this, PaySuccessActivity.class);
        intent.putExtra("extra_order_id", orderIds);
        intent.putExtra("ref_page", PageRoute.SETTLEMENT.getPagePath());
        intent.putExtra("extra_shop_id", orderShopIdList);
        intent.putExtra("extra_zero_order", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onZeroOrderSubmitFailed(String message) {
        hideLoading();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(this, message);
        }
        Intent intent = new Intent(OfflineSettleActivity.this, OrderActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("ref_page", PageRoute.PAY_SUCCESS.getPagePath());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        DeliveryInfoManager.getInstance().clear();
        InvalidItemsDialog.getInstance().reset();
        super.onDestroy();
    }

    /**
     * This activity is the popup's input listener, so a completed password calls onInputFinish.
     */
    private void initPayPopup() {
        payPopupWindow = new PayPaypopupWindow(this);
        payPopupWindow.setOnFinishInputListener(this);
    }

    @Override
    public void onInputFinish() {
        showLoading(false, "");
        payPassword = payPopupWindow.getPassword();
        payPresenter.verifyPayPassword(payPopupWindow.getPassword());
    }

    @Override
    public void onPasswordVerified(PayPwdBean bean) {
        payPopupWindow.clearInput();
        if (payPopupWindow.isShowing()) {
            payPopupWindow.dismiss();
        }

        paySucceeded = true;
        submitPayPassword();
    }

    /**
     * The last password entered in the popup; it is overwritten on each input.
     */
    String payPassword = "";

    /**
     * The local shopId comes from DeliveryInfoManager and hides the field of the same name. The
     * points flag follows the same snapshot rule as the submit click. The password is encrypted
     * with RsaUtil before sending, and the outcome arrives in showZeroOrder or showZeroOrderError.
     */
    private void submitPayPassword() {
        String shopId = DeliveryInfoManager.getInstance().getSelectedShopId();
        boolean usePointTemp = false;
        if (settleAccountsBean != null && settleAccountsBean.data != null
                && settleAccountsBean.data.pointData != null && settleAccountsBean.data.pointData.point != null
                && settleAccountsBean.data.pointData.use && settleAccountsBean.data.pointData.point.exchangeStatus == 1) {
            usePointTemp = true;
        }
        submitPresenter.submitZeroOrder(buyType, RsaUtil.encrypt(payPassword,""), usePointTemp, shopId);
    }

    @Override
    public void onPasswordVerifyError(String resultNo) {
        hideLoading();
        payPopupWindow.clearInput();
        if (!TextUtils.isEmpty(resultNo)) {
            ToastUtils.showToast(this, resultNo);
        }
    }

    @Override
    public void showCountSettleError(String message) {

    }

    @Override
    public void showCountSettle(SettleAccountsBean bean) {

    }

    @Override
    public void showMoneyVerify() {
        hideLoading();
    }

    @Override
    public void onBizMoneyError() {
        hideLoading();
    }

    @Override
    public void showAddOrder(AddOrderBean bean) {
        onOrderSubmitted(bean);
    }

    @Override
    public void showAddOrderError(String msg) {
        onOrderSubmitFailed(msg);
    }

    @Override
    public void showZeroOrder(AddOrderZeroBean bean) {
        onZeroOrderSubmitted(bean);
    }

    @Override
    public void showZeroOrderError(String msg) {
        onZeroOrderSubmitFailed(msg);
    }

}
