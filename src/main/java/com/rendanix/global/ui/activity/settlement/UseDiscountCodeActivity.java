/*
 * Lets the buyer pick or drop an internal promo code during checkout and passes the updated
 * settlement back to the caller. Codes come from the InternalPromoManager singleton and are split
 * into a usable list and an unusable list that share one adapter; the couponType field decides how
 * every row is styled. Ticking a row changes the manager's selected promo. applyPromoCode then
 * serializes an update request with Gson and passes it to SettleAccountsRepository, which is built
 * with this activity as its listener. showSettleAccounts stores the returned bean, refreshes the
 * manager's promo group and redraws the usable list. The close button, the background view and
 * Back each put the last stored bean into a RESULT_OK intent.
 */
package com.rendanix.global.ui.activity.settlement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.manager.bean.settlement.InternalPromoGroup;
import com.rendanix.global.manager.bean.settlement.UpdateTradeRequestBean;
import com.rendanix.global.manager.bean.usercenter.DiscountCodeBean;
import com.rendanix.global.manager.contract.DiscountCallbacks;
import com.rendanix.global.manager.contract.SettleAccountsCallbacks;
import com.rendanix.global.manager.presenter.InternalPromoManager;
import com.rendanix.global.manager.presenter.SettleAccountsRepository;
import com.rendanix.global.ui.dialog.CouponsCanUseDialog;
import com.rendanix.global.ui.radiusview.RCLinearLayout;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 使用折扣码界面
 */
public class UseDiscountCodeActivity extends BaseActivity2 implements View.OnClickListener, SettleAccountsCallbacks.SettleAccountsListener, DiscountCallbacks.DiscountCodeListener {
    public static final String USE_POINT_KEY = "usePoint";//可用积分
    public static final String BUY_TYPE_KEY = "buyType";//购买类型
    public static final String PRESELL_TYPE_KEY = "presellType";//预售商品类型
    public static final String SETTLE_ACCOUNTS_BEAN_KEY = "settleAccountsBean";//结算页面返回数据
    /**
     * Used both as the request code for the import screen and as the result code that
     * onActivityResult expects back, so that screen has to finish with 999 for the list to reload.
     */
    private static final int REQUEST_IMPORT_CODE = 999;//去绑定折扣码请求码
    private static final int TYPE_CAN_USE = 1;//可用
    private static final int TYPE_CANNOT_USE = 0;//不可用
    private View emptyView;//空视图
    private TextView emptyHintView;//空视图上提示
    /**
     * Holds the last settlement received through showSettleAccounts. It stays null until one
     * arrives, and finishWithResult returns it as it is, null included.
     */
    private SettleAccountsBean settleAccountsBean;//结算页面返回数据
    private SettleAccountsRepository presenter;
    private TextView importCouponButton;//绑定新折扣码按钮
    private TextView couponSubmitButton;//提交按钮
    RadioButton canUseRadio;//可用单选按钮
    RadioButton cannotUseRadio;//不可用单选按钮
    /**
     * Read from the intent in initData, 0 when the extra is absent, and copied into every update
     * request.
     */
    private int presellType;
    /**
     * 折扣码列表适配器
     */
    private BaseQuickAdapter<InternalPromoGroup.Valid, BaseViewHolder> couponAdapter;
    /**
     * 折扣卡的类型 0 不可用 1可用
     */
    private int couponType = TYPE_CAN_USE;
    /**
     * This default is overwritten in initData by the intent extra, which is null when the caller
     * sent none.
     */
    private String buyType = BUY_TYPE_KEY;
    private List<InternalPromoGroup.Valid> coupons = new ArrayList<InternalPromoGroup.Valid>();
    /**
     * Kept unless the intent carries a non-empty channel_type extra.
     */
    private String channelType = "normal";
    /**
     * 店铺id
     */
    private String shopId = "";

    @Override
    public void runAction() {
        // initData looks up views in this layout through contentHolder and findViewById, so it has
        // to run after this.
        setContentView(R.layout.activity_use_discount_code);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        buyType = intent.getStringExtra(BUY_TYPE_KEY);
        presellType = intent.getIntExtra(PRESELL_TYPE_KEY, 0);
        // May end up null; applyPromoCode only sends it when it is non-empty.
        shopId = intent.getStringExtra("shopId");
        if (!TextUtils.isEmpty(intent.getStringExtra("channel_type"))) {
            channelType = intent.getStringExtra("channel_type");
        }
        RecyclerView recyclerView = (RecyclerView) contentHolder.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One adapter serves both tabs, and rows read the couponType field at bind time. Switching
        // tabs therefore needs couponType set before the data is refreshed.
        couponAdapter = new BaseQuickAdapter<InternalPromoGroup.Valid, BaseViewHolder>(R.layout.item_use_discount_code) {
            @Override
            protected void convert(BaseViewHolder holder, InternalPromoGroup.Valid data) {
                convertItem(holder, data);
            }

            protected void convertItem(BaseViewHolder helper, final InternalPromoGroup.Valid item) {
                RCLinearLayout showCantUseProducts = (RCLinearLayout) helper.getView(R.id.tv_cannot_use_hint_container);
                showCantUseProducts.setBottomRadius(ScreenUtils.dp2px(10.0f));
                TextView couponContent = (TextView) helper.getView(R.id.tv_coupon_content);
                TextView couponValidity = (TextView) helper.getView(R.id.tv_coupon_validity);
                TextView tvCannotUseHint = (TextView) helper.getView(R.id.tv_cannot_use_hint);
                TextView checkbox = (TextView) helper.getView(R.id.checkbox);
                LinearLayout backGround = (LinearLayout) helper.getView(R.id.discount_code_background);
                TextView discountName = (TextView) helper.getView(R.id.discount_name);
                TextView subscribe = (TextView) helper.getView(R.id.discount_subscribe);
                TextView tagName = (TextView) helper.getView(R.id.main_dis_text);
                if (item.scheme != null) {
                    // Shows the discount as tenths with the 折 suffix: a discount of 85 gives
                    // 85*10/100.0 = 8.5, shown as "8.5折".
                    String indexNumber = item.scheme.discount * 10 / 100.0f + "折";
                    SpannableString spannableString = new SpannableString(indexNumber);
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtils.dp2px(27.0f));
                    // The 27dp size covers the last three characters, so for "8.5折" it spans ".5折"
                    // (indices 1 to 4). Floating-point text always has a point and a digit, so the
                    // string never has fewer than four characters.
                    spannableString.setSpan(span, indexNumber.length() - 3, indexNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tagName.setText(spannableString);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
                    // Both times are treated as epoch milliseconds and formatted in the device's
                    // default time zone as start-end.
                    couponValidity.setText(simpleDateFormat.format(new Date(item.scheme.effectStartTime)) + "-" + simpleDateFormat.format(new Date(item.scheme.effectEndTime)));
                    if (!TextUtils.isEmpty(item.scheme.internalPromoSchemeName)) {
                        discountName.setText(item.scheme.internalPromoSchemeName);
                    }
                }
                // The amount is shown with a ¥ prefix even when scheme is null.
                couponContent.setText("¥" + MoneyFormatter.formatPrice(item.amount, false));
                Drawable selectDrawable;
                // The tick only mirrors item.selected from the loaded data. The click handler
                // below changes the manager, not this flag, so the icon changes only when rows are
                // rebound with data whose flag differs.
                if (item.selected) {
                    selectDrawable = getResources().getDrawable(R.mipmap.newcoupon_tick);
                } else {
                    selectDrawable = getResources().getDrawable(R.mipmap.newcoupon_tick_no);
                }
                selectDrawable.setBounds(0, 0, ScreenUtils.dp2px(22.0f), ScreenUtils.dp2px(22.0f));
                checkbox.setCompoundDrawables(selectDrawable, null, null, null);
                //优惠券类型 默认是可用
                switch (couponType) {
                    // Usable rows get the yellow card, a visible tick and no hint area. Unusable
                    // rows get the gray card, an invisible tick that still keeps its space, and
                    // the hint container, which also holds the product entry from
                    // bindCanUseProducts.
                    case TYPE_CAN_USE:
                        backGround.setBackground(getResources().getDrawable(R.drawable.shop_discountcard_yellow));
                        couponContent.setTextColor(ResUtils.getColor2(R.color.white));
                        subscribe.setTextColor(ResUtils.getColor2(R.color.discount_use));
                        couponValidity.setTextColor(ResUtils.getColor2(R.color.discount_use));
                        discountName.setTextColor(ResUtils.getColor2(R.color.discount_use_main));
                        tagName.setTextColor(ResUtils.getColor2(R.color.discount_use_main));
                        checkbox.setVisibility(View.VISIBLE);
                        tvCannotUseHint.setVisibility(View.GONE);
                        showCantUseProducts.setVisibility(View.GONE);
                        break;
                    case TYPE_CANNOT_USE:
                        backGround.setBackground(getResources().getDrawable(R.drawable.shop_discountcard_gray));
                        couponContent.setTextColor(ResUtils.getColor2(R.color.discount_use_cant));
                        subscribe.setTextColor(ResUtils.getColor2(R.color.discount_use_cant));
                        checkbox.setVisibility(View.INVISIBLE);
                        discountName.setTextColor(ResUtils.getColor2(R.color.color_d7));
                        tagName.setTextColor(ResUtils.getColor2(R.color.color_d7));
                        couponValidity.setTextColor(ResUtils.getColor2(R.color.discount_use_cant));
                        tvCannotUseHint.setVisibility(View.VISIBLE);
                        showCantUseProducts.setVisibility(View.VISIBLE);
                        break;
                }
                // Set in both tabs, though it is only visible in the unusable one; the fixed text
                // is the fallback when the item has no tips.
                if (!TextUtils.isEmpty(item.tips)) {
                    tvCannotUseHint.setText(item.tips);
                } else {
                    tvCannotUseHint.setText("所结算商品中没有符合条件的商品");
                }
                bindCanUseProducts(showCantUseProducts, item);
                checkbox.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the selected row clears the selection and tapping
                                // another row replaces it, since getSelectedPromo yields a single
                                // code. The request that follows sends either a cancel or a use.
                                if (item.selected) {
                                    InternalPromoManager.getInstance().clearSelectedPromo();
                                } else {
                                    InternalPromoManager.getInstance().setSelectedPromo(item);
                                }
                                applyPromoCode();
                            }
                        }
                );
            }
        };
        recyclerView.setAdapter(couponAdapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, R.color.transparent, ScreenUtils.dp2px(10.0f)));
        initListeners();
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_use_discount_code, null);
        emptyHintView = (TextView) emptyView.findViewById(R.id.tv_empty_hint);
        importCouponButton = (TextView) emptyView.findViewById(R.id.et_import_coupon);
        couponSubmitButton = (TextView) emptyView.findViewById(R.id.tv_coupon_submit);
        importCouponButton.setBackground(ShapeDrawables.createStrokeRoundRectFromRes(0.5f, R.color.color_dd, R.color.color_f4, 22));
        importCouponButton.setOnClickListener(this);
        canUseRadio = (RadioButton) findViewById(R.id.rb_can_use);
        cannotUseRadio = (RadioButton) findViewById(R.id.rb_cannot_use);
        findViewById(R.id.view_bg).setOnClickListener(this);
    }

    /**
     * Called for every row, but the entry it toggles sits inside the hint container that the
     * usable tab hides, so it is only reachable from unusable rows.
     */
    private void bindCanUseProducts(RCLinearLayout showCanUseProducts, final InternalPromoGroup.Valid valid) {
        View showCanUseProduct = showCanUseProducts.findViewById(R.id.show_can_use_product);
        // A null or empty product list hides the entry. Otherwise the listener is set again on
        // each bind, so it refers to the current row's item.
        if (valid.promotionProducts == null || valid.promotionProducts.size() == 0) {
            showCanUseProducts.findViewById(R.id.show_can_use_product).setVisibility(View.GONE);
        } else {
            showCanUseProducts.findViewById(R.id.show_can_use_product).setVisibility(View.VISIBLE);
            showCanUseProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies each product into the CouponBean.PromotionProduct shape that
                    // CouponsCanUseDialog takes. The inner class needs an enclosing CouponBean,
                    // hence the extra instance.
                    List<CouponBean.PromotionProduct> promotionProducts = new ArrayList<>();
                    CouponBean couponBean = new CouponBean();
                    for (InternalPromoGroup.PromotionProducts promotionProduct : valid.promotionProducts) {
                        CouponBean.PromotionProduct product = couponBean.new PromotionProduct();
                        product.productId = promotionProduct.productId;
                        product.productImage = promotionProduct.productImage;
                        product.productName = promotionProduct.productName;
                        product.quantity = promotionProduct.quantity;
                        product.unCrossedPrice = promotionProduct.unCrossedPrice;
                        promotionProducts.add(product);
                    }
                    CouponsCanUseDialog.getInstance().setData(promotionProducts, valid.productTips).setShowPrice(true).showDialog(UseDiscountCodeActivity.this, true);
                }
            });
        }
    }

    /**
     * 使用或取消内购码
     */
    private void applyPromoCode() {
        // Builds the update from the fields read in initData plus the manager's current selection.
        UpdateTradeRequestBean requestBean = new UpdateTradeRequestBean();
        UpdateTradeRequestBean.UpdateParams params = requestBean.new UpdateParams();
        params.buyType = buyType;
        params.presellType = presellType;
        params.channelType = channelType;
        if (!TextUtils.isEmpty(shopId)) {
            params.shopid = shopId;
        }
        String internalPromoCode;
        if (InternalPromoManager.getInstance().getSelectedPromo() == null) {
            // No selection means cancel, sent with an empty code string. The enum's ordinal is
            // what gets sent, so reordering the OperType constants changes the request.
            params.operType = UpdateTradeRequestBean.OperType.INTERNAL_PROMO_CODE_CANCEL.ordinal();
            internalPromoCode = "";
        } else {
            params.operType = UpdateTradeRequestBean.OperType.INTERNAL_PROMO_CODE_USE.ordinal();
            internalPromoCode = InternalPromoManager.getInstance().getSelectedPromo().internalPromoCode;
        }
        params.internalPromoCodes = internalPromoCode;
        params.source = "android";
        requestBean.params = params;
        // The listener callbacks below hide this indicator again.
        showLoading(false, "");
        // Created on first use and reused afterwards, bound to destroySignal.
        if (null == presenter) {
            presenter = new SettleAccountsRepository(this, destroySignal);
        }
        // The whole request travels as one JSON string. Its result comes back to this activity
        // through the SettleAccountsListener methods.
        presenter.showWarning(new Gson().toJson(requestBean));
    }

    /**
     * 设置点击事件及可用/失效切换
     */
    private void initListeners() {
        contentHolder.setOnClickListener(R.id.tv_bind_new_code, this);
        contentHolder.setOnClickListener(R.id.iv_close, this);
        contentHolder.setOnClickListener(R.id.tv_rule, this);
        ((RadioGroup) contentHolder.getView(R.id.rg_coupon_select))
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch sets couponType before refilling and refills the shared coupons list
                // from the manager (true for usable, false for unusable). It attaches the empty
                // view only when the refilled list is empty.
                switch (checkedId) {
                    case R.id.rb_can_use:
                        couponType = TYPE_CAN_USE;
                        canUseRadio.setTypeface(Typeface.DEFAULT_BOLD);
                        cannotUseRadio.setTypeface(Typeface.DEFAULT);
                        coupons.clear();
                        coupons.addAll(InternalPromoManager.getInstance().getPromos(true));
                        // The same list instance is handed over each time, so it is cleared and
                        // refilled in place rather than replaced.
                        couponAdapter.setNewData(coupons);
                        if (coupons.size() == 0) {
                            showEmptyHint();
                        }
                        couponAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_cannot_use:
                        couponType = TYPE_CANNOT_USE;
                        coupons.clear();
                        canUseRadio.setTypeface(Typeface.DEFAULT);
                        cannotUseRadio.setTypeface(Typeface.DEFAULT_BOLD);
                        coupons.addAll(InternalPromoManager.getInstance().getPromos(false));
                        couponAdapter.setNewData(coupons);
                        if (coupons.size() == 0) {
                            showEmptyHint();
                        }
                        couponAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void loadData() {
        // The first screen is the usable tab, built from whatever promo group the manager already
        // holds; no request is made here.
        showUsableCodes();
    }

    /**
     * Reapplies the current selection so that a fresh settlement and promo group come back through
     * showSettleAccounts.
     */
    private void reloadAfterImport() {
        showLoading(false, "");
        applyPromoCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_import_coupon:
            case R.id.tv_bind_new_code:
                // The empty-view button and the header link share one path to the import screen.
                Intent intent = new Intent(this, ImportDiscountCodeActivity.class);
                startActivityForResult(intent, REQUEST_IMPORT_CODE);
                break;
            case R.id.iv_close:
                finishWithResult();
                break;
            // Tapping the background view closes the screen the same way as the close button.
            case R.id.view_bg:
                finishWithResult();
                break;
            case R.id.tv_rule:
                // Nothing is shown when the manager has no description text.
                if (!TextUtils.isEmpty(InternalPromoManager.getInstance().getInnerDescribe())) {
                    ConfirmDialogManager.getInstance().showConfirmDialog(this, "使用说明", InternalPromoManager.getInstance().getInnerDescribe(), "我知道了", null, null, null);
                }
                break;
        }
    }

    /**
     * 带回结算数据并关闭页面
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        // The caller gets the last settlement even if the selection never changed, in which case
        // the extra is null.
        intent.putExtra(SETTLE_ACCOUNTS_BEAN_KEY, settleAccountsBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDiscountCodeLoaded(DiscountCodeBean discountCodeBean) {
        // Both discount-code callbacks only clear the loading indicator; the list itself is driven
        // by showSettleAccounts.
        hideLoading();
    }

    /**
     * 显示可用的内购码列表
     */
    private void showUsableCodes() {
        // Does the same work as the usable-tab branch in initListeners, but leaves the radio
        // buttons and their typefaces untouched.
        couponType = TYPE_CAN_USE;
        coupons.clear();
        coupons.addAll(InternalPromoManager.getInstance().getPromos(true));
        couponAdapter.setNewData(coupons);
        if (coupons.size() == 0) {
            showEmptyHint();
        }
        couponAdapter.notifyDataSetChanged();
    }

    /**
     * 展示空布局
     */
    private void showEmptyHint() {
        // The view is attached only once a list turns out empty. Both tabs hide the import and
        // submit buttons and differ only in the hint text.
        couponAdapter.setEmptyView(emptyView);
        //展示空视图提示
        if (couponType == TYPE_CAN_USE) {
            emptyHintView.setText("暂无可用的内购码");
            importCouponButton.setVisibility(View.GONE);
            couponSubmitButton.setVisibility(View.GONE);
        } else if (couponType == TYPE_CANNOT_USE) {
            emptyHintView.setText("暂无失效的内购码");
            importCouponButton.setVisibility(View.GONE);
            couponSubmitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDiscountCodeEmpty() {
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 999 counts as a successful bind; RESULT_OK or a cancel leaves the list
        // as it is.
        if (requestCode == REQUEST_IMPORT_CODE && resultCode == REQUEST_IMPORT_CODE) {
            //折扣码绑定成功需要设置为可用
            ((RadioButton) contentHolder.getView(R.id.rb_can_use)).setChecked(true);
            // Checking the usable radio fires the tab listener if the other tab was active; the
            // request then refreshes the data.
            reloadAfterImport();
        }
    }

    @Override
    public void showSettleAccounts(SettleAccountsBean resultBean) {
        // Order matters: the manager must hold the new group before showUsableCodes reads
        // getPromos(true). resultBean and its data field are read without a null check.
        hideLoading();
        settleAccountsBean = resultBean;
        InternalPromoManager.getInstance().setPromoGroup(resultBean.data.internalPromoGroup);
        showUsableCodes();
    }

    @Override
    public void showSettleError(String message) {
        hideLoading();
        // A null or empty message closes the loading state without a toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(this, message);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling runs, so the caller still receives
        // the settlement.
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * Required by SettleAccountsListener; this screen does nothing here.
     */
    @Override
    public void completeOrder() {
    }
}
