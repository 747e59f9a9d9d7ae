/*
 * Builds and drives the bottom section of the settlement screen: it inflates one layout, caches
 * its child views and fills them from a SettleAccountsBean each time bindData is called. The
 * coupon, discount-code and lucky-package rows read their amounts from the CouponManager,
 * InternalPromoManager and LuckyMoneyManager singletons rather than from the bean. The totals,
 * points, shopping card, deposit and presell sections read the bean. Tapping a row starts another
 * activity for a result and passes along the last bound bean, shop id and buy type, so bindData
 * must have run with non-null data before those rows are tapped. The hosting context must be an
 * Activity, and the points checkbox further requires it to be a SettleActivity.
 */
package com.rendanix.global.ui.activity.settle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.CouponManager;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.manager.bean.usercenter.order.PresellOrderBean;
import com.rendanix.global.manager.presenter.InternalPromoManager;
import com.rendanix.global.manager.presenter.LuckyMoneyManager;
import com.rendanix.global.ui.activity.paycenter.UseDepositActivity;
import com.rendanix.global.ui.activity.paycenter.UseShoppingCardActivity;
import com.rendanix.global.ui.activity.settlement.UseCouponsActivity;
import com.rendanix.global.ui.activity.settlement.UseDiscountCodeActivity;
import com.rendanix.global.ui.activity.settlement.UseLuckyPackageActivity;
import com.rendanix.global.ui.dialog.FreightInfoDialog;
import com.rendanix.global.ui.dialog.IntegralRulesDialog;
import com.rendanix.global.ui.dialog.TaxInfoDialog;
import com.rendanix.global.ui.widget.cusview.SettleTotalAmount;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.NumberFormatUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;

/**
 * 结算底部布局
 */
public class SettleBottomView implements View.OnClickListener {

    /**
     * Prefix and suffix placed around formatted numbers, and the text shown when a row has nothing
     * to report.
     */
    private final static String EMPTY_TEXT = "";
    private final static String EMPTY_SUFFIX = "";
    private Context context;
    private View rootView;
    private TextView couponUseNumView;
    private TextView couponUseAmountView;
    private SettleTotalAmount totalAmountView;
    private TextView couponTipsView;
    private TextView luckyUseNumView;
    private TextView luckyPackageMoneyView;
    private TextView shoppingCardView;
    /**
     * buyType, refPage and presellType come from the constructor and are forwarded unchanged into
     * the Intents this view starts.
     */
    private String buyType;
    /**
     * pointData and pointInfo are cached by updateIntegral so the checkbox listener and the rules
     * prompt in onClick read the values from the latest bind.
     */
    private SettleAccountsBean.PointDataBean pointData;
    private SettleAccountsBean.PointBean pointInfo;
    /**
     * The last bound bean, stored by saveSettleData and sent as an extra to every page opened from
     * this view.
     */
    private SettleAccountsBean settleAccounts;
    private String shopId;
    /**
     * Kept from bindData and forwarded only to the discount-code page.
     */
    private boolean usePoint;
    private String refPage;
    private LinearLayout couponLayout;

    /**
     * Copy of the bean's coupon list, cleared and refilled on every bind with data.
     */
    private ArrayList<CouponBean.Items> coupons = new ArrayList<>();
    /**
     * Both dialogs are created on the first tap and reused, then re-bound with the current bean
     * before each show.
     */
    private TaxInfoDialog promotionDialog;
    private FreightInfoDialog tariffDialog;
    private TextView shoppingCouponMoneyView;
    private int presellType;

    /**
     * Inflation happens here, so getView returns a ready view as soon as the object exists.
     */
    public SettleBottomView(@NonNull Context context, String buyType, String refPage, int presellType) {
        this.context = context;
        this.buyType = buyType;
        this.refPage = refPage;
        this.presellType = presellType;
        initViews();
    }

    private void initViews() {
        // The view is inflated without a parent, so the container the caller adds it to supplies
        // its layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_settle_bottom, null);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.settle_coupon_layout);
        // The coupon row has its own listener so it can send an analytics event before opening the
        // coupon page.
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(context,"7_3_1");
                openCouponPage();
            }
        });
        couponTipsView = (TextView) rootView.findViewById(R.id.settlement_coupon_tips);
        couponUseNumView = (TextView) rootView.findViewById(R.id.settle_coupon_use_num);
        couponUseAmountView = (TextView) rootView.findViewById(R.id.settle_coupon_use_amount);
        totalAmountView = (SettleTotalAmount) rootView.findViewById(R.id.view_settle_total);
        //优惠码视图赋权
        shoppingCouponMoneyView = (TextView) rootView.findViewById(R.id.settle_shopping_coupon_money);
        luckyUseNumView = (TextView) rootView.findViewById(R.id.settle_lucky_use_num);
        luckyPackageMoneyView = (TextView) rootView.findViewById(R.id.settle_shopping_lucky_package_money);
        shoppingCardView = (TextView) rootView.findViewById(R.id.tv_shopping_card);
        // These five rows share the onClick below, which dispatches on view id.
        rootView.findViewById(R.id.settlement_integral_prompt).setOnClickListener(this);
        rootView.findViewById(R.id.settlement_shopping_coupon).setOnClickListener(this);
        rootView.findViewById(R.id.settlement_shopping_lucky_package).setOnClickListener(this);
        rootView.findViewById(R.id.fl_shopping_card).setOnClickListener(this);
        rootView.findViewById(R.id.fl_deposit).setOnClickListener(this);
    }

    /**
     * Package-private accessor; the caller adds the returned view to its own layout.
     */
    View getView() {
        return rootView;
    }


    /**
     * usePoint is stored even when the bean is empty. Every section is then refreshed in a fixed
     * order. saveSettleData must come first because updateIntegral, openCouponPage and the click
     * handlers read the stored settleAccounts field rather than this parameter.
     */
    public void bindData(final SettleAccountsBean settleAccounts, String shopId, boolean usePoint) {
        this.usePoint = usePoint;
        // With a null bean or null data, the views keep whatever they showed before; reset is what
        // clears them.
        if (settleAccounts == null || settleAccounts.data == null) {
            return;
        }
        saveSettleData(settleAccounts, shopId);
        updateCouponInfo();
        updateShoppingCouponInfo();
        updateLuckyPackageInfo();
        if (settleAccounts.data.needTipInconformity) {
            couponTipsView.setVisibility(View.VISIBLE);
        } else {
            couponTipsView.setVisibility(View.GONE);
        }

        // The card amount stays 0 unless a card group exists with a positive used amount, so a
        // missing or non-positive value reaches the total as 0.
        long cardUseAmount = 0L;
        if (settleAccounts.data.getFinCardGroup() != null && settleAccounts.data.getFinCardGroup().getFinCardUseAmount() > 0) {
            cardUseAmount = settleAccounts.data.getFinCardGroup().getFinCardUseAmount();
        }
        // setAmounts takes its twelve values in fixed positional order. The listener created here
        // captures this call's bean, and each bind installs a fresh listener before refresh
        // redraws the totals.
        totalAmountView.setAmounts(settleAccounts.data.totalPrice, settleAccounts.data.totalFreight,
                settleAccounts.data.totalPmt, settleAccounts.data.totalTariff, settleAccounts.data.activityPmtAmount,
                settleAccounts.data.couponsUserAmount, settleAccounts.data.innerUseAmount,
                settleAccounts.data.luckyUseAmount, settleAccounts.data.usePointAmount, cardUseAmount,settleAccounts.data.advanceUseAmount,settleAccounts.data.tariffType)
                .setListener(new SettleTotalAmount.SettleListener() {
                    @Override
                    public void onTaxExplainClick() {
                        if (promotionDialog == null) {
                            promotionDialog = new TaxInfoDialog();
                        }
                        // Re-binding on every tap makes the dialog show the bean from the most
                        // recent bind, not the one it was first created with.
                        promotionDialog.bind(settleAccounts).showDialog(context, true);
                    }

                    @Override
                    public void onFreightExplainClick() {
                        if (tariffDialog == null) {
                            tariffDialog = new FreightInfoDialog();
                        }
                        tariffDialog.setData(settleAccounts).showDialog(context, true);
                    }
                }).refresh();

        updateIntegral();

        // This runs after the totals are set because the presell stages may hide totalAmountView
        // and, in the balance stage, show it again.
        updatePresellInfo(settleAccounts);

        updateShoppingCard(settleAccounts);
        updateDeposit(settleAccounts);
    }

    /**
     * A positive used-card count shows the used amount in hundredths, e.g. 1250 becomes "12.50".
     * Otherwise the row shows the number of available cards if there are any, or empty text.
     * Without a card group, the text is left as it was.
     */
    private void updateShoppingCard(SettleAccountsBean settleAccounts) {
        if (settleAccounts != null && settleAccounts.data != null && settleAccounts.data.getFinCardGroup() != null) {
            if (settleAccounts.data.getFinCardGroup().getFinCardUseNum() > 0) {
                shoppingCardView.setText(EMPTY_TEXT + NumberFormatUtils.getDecimalFormat("##0.00").format(settleAccounts.data.getFinCardGroup().getFinCardUseAmount() / 100.0) + EMPTY_SUFFIX);
            } else if (settleAccounts.data.getFinCardGroup() != null && settleAccounts.data.getFinCardGroup().getAvailableCards() != null && settleAccounts.data.getFinCardGroup().getAvailableCards().size() > 0) {
                shoppingCardView.setText(settleAccounts.data.getFinCardGroup().getAvailableCards().size() + "");
            } else {
                shoppingCardView.setText(EMPTY_TEXT);
            }
        }
    }

    private void updateDeposit(SettleAccountsBean settleAccounts) {
        // This view is looked up on each call instead of being cached like the other rows.
        TextView depositeText = (TextView) rootView.findViewById(R.id.tv_deposit);
        if (settleAccounts != null && settleAccounts.data != null) {
            // Row visibility follows showAdvance alone. The text below changes only when
            // advanceGroupVo is present.
            rootView.findViewById(R.id.fl_deposit).setVisibility(settleAccounts.data.showAdvance ? View.VISIBLE : View.GONE);
            if (settleAccounts.data.advanceGroupVo != null) {
                // The used deposit takes priority. Next comes the available balance, but only when
                // every product qualifies, e.g. availableAdvance 5000 shows "50.00". Otherwise the
                // text is empty.
                if (settleAccounts.data.advanceUseAmount > 0) {
                    depositeText.setText(EMPTY_TEXT + NumberFormatUtils.getDecimalFormat("##0.00").format(settleAccounts.data.advanceUseAmount / 100.0) + EMPTY_SUFFIX);
                } else if (settleAccounts.data.advanceGroupVo.allProductAvailable && settleAccounts.data.advanceGroupVo.availableAdvance > 0) {
                    depositeText.setText(EMPTY_TEXT + NumberFormatUtils.getDecimalFormat("##0.00").format(settleAccounts.data.advanceGroupVo.availableAdvance / 100.0) + EMPTY_SUFFIX);
                } else {
                    depositeText.setText(EMPTY_TEXT);
                }
            }
        }
    }

    /**
     * Clears the coupon, discount-code, lucky-package, tip and total views to zero or hidden. The
     * points, shopping card, deposit and presell sections are left unchanged.
     */
    public void reset() {
        couponUseNumView.setVisibility(View.GONE);
        setAmountText(couponUseAmountView, 0, 0);
        setAmountText(shoppingCouponMoneyView, 0, 0);
        luckyUseNumView.setVisibility(View.GONE);
        couponTipsView.setVisibility(View.GONE);
        setAmountText(luckyPackageMoneyView, 0, 0);
        // The third argument is a String, matching the type of totalPmt passed in bindData; the
        // rest are numeric zeros.
        totalAmountView.setAmounts(0, 0, "0", 0, 0, 0, 0, 0, 0, 0, 0,0).refresh();
    }

    /**
     * 更新优惠券信息
     */
    private void updateCouponInfo() {
        // The label appears only while the manager reports that recommended coupons are selected.
        if (CouponManager.getInstance().isUseRecommend()) {
            couponUseNumView.setText("已选推荐优惠");
            couponUseNumView.setVisibility(View.VISIBLE);
        } else {
            couponUseNumView.setVisibility(View.GONE);
        }
        // Amount and count come from CouponManager rather than the bean, so this row reflects
        // whatever state the coupon page last left in the manager.
        long couponUseAmount = CouponManager.getInstance().getCouponUseAmount();
        int couponCount = CouponManager.getInstance().getValidCoupons().size();
        setAmountText(couponUseAmountView, couponUseAmount, couponCount);
    }

    /**
     * 更新优惠码信息
     */
    private void updateShoppingCouponInfo() {
        long shoppingCouponAmount = InternalPromoManager.getInstance().getInnerUseAmount();
        // The count is the size of the list the manager returns for getPromos(true).
        int shoppingCouponCount = InternalPromoManager.getInstance().getPromos(true).size();
        setAmountText(shoppingCouponMoneyView, shoppingCouponAmount, shoppingCouponCount);
    }


    /**
     * 更新福袋信息
     */
    private void updateLuckyPackageInfo() {
        // For lucky packages the use-number label is always hidden; only the amount view is
        // filled.
        luckyUseNumView.setVisibility(View.GONE);
        long luckyMoneyAmount = LuckyMoneyManager.getInstance().getLuckyUseAmount();
        int luckyCount = LuckyMoneyManager.getInstance().getValidLuckyCount();
        setAmountText(luckyPackageMoneyView, luckyMoneyAmount, luckyCount);
    }

    /**
     * A nonzero count with zero amount shows the count, e.g. 3 available but none applied shows
     * "3". A nonzero count with a nonzero amount shows the formatted amount. Zero for both shows
     * empty text.
     */
    private void setAmountText(TextView textView, long amount, int count) {
        if (count == 0 && amount == 0) {
            textView.setText(EMPTY_TEXT);
        }
        if (count != 0 && amount == 0) {
            textView.setText(count + EMPTY_SUFFIX);
        }
        if (count != 0 && amount != 0) {
            textView.setText(formatAmount(amount));
        }

    }

    /**
     * 更新预售信息
     */
    private void updatePresellInfo(SettleAccountsBean settleAccounts) {
        // The presell data is found by following groups[0].warehouses[0].products[0]. Any missing
        // link returns without touching the presell views, so ordinary orders keep the layout's
        // defaults.
        if (settleAccounts == null || settleAccounts.data == null) {
            return;
        }
        if (settleAccounts.data.groups == null || settleAccounts.data.groups.size() == 0 || settleAccounts.data.groups.get(0) == null) {
            return;
        }
        ArrayList<SettleAccountsBean.Warehouses> warehouses = settleAccounts.data.groups.get(0).warehouses;
        if (warehouses == null || warehouses.size() == 0 || warehouses.get(0) == null) {
            return;
        }
        ArrayList<SettleAccountsBean.Product> product = warehouses.get(0).products;
        if (product == null || product.size() == 0 || product.get(0) == null) {
            return;
        }
        // The first product's presell extra decides the stage shown for the whole order.
        SettleAccountsBean.PresellExtraBean presellExtra = product.get(0).presellExtra;
        if (presellExtra == null) {
            return;
        }
        // checkoutType selects the stage. The deposit stage hides the discount rows and totals and
        // shows the deposit summary. The balance stage also shows the details of the earlier
        // deposit order.
        if("presell_deposit".equals(settleAccounts.data.checkoutType)){
            //定金
            couponLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.settlement_shopping_coupon).setVisibility(View.GONE);
            rootView.findViewById(R.id.settlement_shopping_lucky_package).setVisibility(View.GONE);
            // This runs after updateIntegral in bindData, so in the deposit stage it overrides the
            // visibility that method set for the points row.
            rootView.findViewById(R.id.settlement_layout_integral).setVisibility(View.GONE);
            rootView.findViewById(R.id.fl_shopping_card).setVisibility(View.GONE);
            totalAmountView.setVisibility(View.GONE);
            couponTipsView.setVisibility(View.GONE);


            rootView.findViewById(R.id.layout_presell_stage_first).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_presell_explain).setVisibility(View.VISIBLE);


            TextView presellDepositAmountView = (TextView) rootView.findViewById(R.id.presell_deposit_amount);
            presellDepositAmountView.setText(EMPTY_TEXT + MoneyFormatter.formatPrice(presellExtra.depositInt, false));
            // The deduction line is shared by both stages.
            updatePresellDeduction(presellExtra);

        }else if("presell_balance".equals(settleAccounts.data.checkoutType)){
            //尾款
            totalAmountView.setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_presell_stage_first).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_presell_first_line).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_presell_explain).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_presell_deposit_order).setVisibility(View.VISIBLE);
            updatePresellDeduction(presellExtra);


            TextView presellDepositAmountView = (TextView) rootView.findViewById(R.id.presell_deposit_amount);
            TextView presellDepositKeyView = (TextView) rootView.findViewById(R.id.presell_deposit_key);
            // In the balance stage the deposit amount is recolored and its key label cleared,
            // since the deposit is already paid.
            presellDepositAmountView.setTextColor(ResUtils.getColor2(R.color.color_3));
            presellDepositKeyView.setText(EMPTY_TEXT);

            // Returning here leaves the deposit amount, the total and the order details as set
            // above.
            if(settleAccounts.data.presellOrder == null){
                return;
            }
            PresellOrderBean presellOrder = settleAccounts.data.presellOrder;
            presellDepositAmountView.setText(EMPTY_TEXT + MoneyFormatter.formatPrice(presellOrder.depositAmount, false));

            totalAmountView.setVisibility(View.VISIBLE);
            // The totals view receives the presell end date and the remaining balance to show for
            // this stage.
            totalAmountView.showPresellDate(presellExtra.presellEndDate, presellOrder.balanceAmount);
            // depositOrder can still be null here, and in that case the order-detail fields and
            // the copy button keep their previous state.
            if(settleAccounts.data.presellOrder != null && settleAccounts.data.presellOrder.depositOrder != null){
                PresellOrderBean.DepositOrderBean depositOrder = settleAccounts.data.presellOrder.depositOrder;
                ((TextView)rootView.findViewById(R.id.deposit_order_number)).setText(EMPTY_TEXT + settleAccounts.data.presellOrder.depositOrderId);
                ((TextView)rootView.findViewById(R.id.deposit_order_time)).setText(DateUtils2.formatDate("yyyy-MM-dd HH:mm:ss",settleAccounts.data.presellOrder.depositOrder.createTime));
                ((TextView)rootView.findViewById(R.id.deposit_order_pay_ways)).setText(depositOrder.paymentName);
                ((TextView)rootView.findViewById(R.id.deposit_order_pay_number)).setText(depositOrder.paymentCode);
                // The copy button shares the onClick below, which copies depositOrderId.
                rootView.findViewById(R.id.copy_order_number).setOnClickListener(SettleBottomView.this);
            }
        }
    }

    /**
     * Fills a string resource with two formatted prices, the deposit and then depositPmtAmount.
     * The resource must have two placeholders in that order.
     */
    private void updatePresellDeduction(SettleAccountsBean.PresellExtraBean presellExtra) {
        TextView deductionAmountYiJiPresellView = (TextView) rootView.findViewById(R.id.presell_deduction_amount);
        deductionAmountYiJiPresellView.setText(String.format(context.getResources().getString(R.string.presell_deduction_content),
                MoneyFormatter.formatPrice(presellExtra.depositInt, false), MoneyFormatter.formatPrice(presellExtra.depositPmtAmount, false)));
    }

    /**
     * 更新积分信息
     */
    private void updateIntegral() {
        // This reads the stored field. It is only called from bindData after the null check, so
        // data is present here.
        pointData = settleAccounts.data.pointData;
        if (pointData == null) {
            return;
        }
        pointInfo = pointData.point;
        if (pointInfo == null) {
            return;
        }
        final CheckBox integralCheckBox = (CheckBox) rootView.findViewById(R.id.settlement_integral_checkbox);
        final TextView integralContentView = (TextView) rootView.findViewById(R.id.settlement_integral_content);
        // The listener is replaced on every bind. When exchange is not allowed, a tap just
        // unchecks the box. Otherwise it asks SettleActivity to reload with the opposite of the
        // server's current use flag, so the checked state follows the next response rather than
        // the tap.
        integralCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pointInfo == null || pointInfo.exchangeStatus != 1 || pointData == null) {
                    integralCheckBox.setChecked(false);
                } else {
                    ((SettleActivity) context).refreshWithPoints(!pointData.use);
                }
            }
        });
        // The text holds the total points, then either the maximum usable points and their
        // exchange value when exchangeStatus is 1, or the server's tip text.
        StringBuilder sb = new StringBuilder();
        sb.append(EMPTY_TEXT);
        sb.append(pointInfo.totalPoint + EMPTY_TEXT);
        if (pointInfo.exchangeStatus == 1) {
            sb.append(EMPTY_TEXT);
            sb.append(pointInfo.maxUsedPoint + EMPTY_TEXT);
            sb.append(EMPTY_TEXT + MoneyFormatter.formatPrice(pointInfo.maxExchangePrice, true) + EMPTY_TEXT);
        } else {
            sb.append(pointInfo.exchangeStatusTips);
        }
        integralContentView.setText(sb);
        // The checkbox is visible only when exchange is allowed, and its state comes from
        // pointData.use.
        if (pointInfo.exchangeStatus != 1) {
            integralCheckBox.setVisibility(View.GONE);
        } else {
            integralCheckBox.setVisibility(View.VISIBLE);
            integralCheckBox.setChecked(pointData.use);
        }
        // Visibility of the whole points row depends only on status, not on exchangeStatus.
        if (pointInfo.status == 1) {
            rootView.findViewById(R.id.settlement_layout_integral).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.settlement_layout_integral).setVisibility(View.GONE);
        }
    }

    /**
     * The shop id and bean are stored even when the bean is null. The coupon list is cleared and
     * refilled only when data is present.
     */
    private void saveSettleData(SettleAccountsBean settleAccounts, String shopId) {
        this.shopId = shopId;
        this.settleAccounts = settleAccounts;
        if (settleAccounts == null || settleAccounts.data == null) {
            return;
        }
        coupons.clear();
        if (settleAccounts.data.coupons != null) {
            coupons.addAll(settleAccounts.data.coupons);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tapped row is routed by its view id. The numeric codes passed to
        // startActivityForResult let the host activity tell the returning pages apart.
        switch (v.getId()) {
            case R.id.settlement_shopping_coupon:
                Intent promoIntent = new Intent(context, UseDiscountCodeActivity.class);
                promoIntent.putExtra("buyType", buyType);
                promoIntent.putExtra("usePoint", usePoint);
                promoIntent.putExtra("presellType", presellType);
                // The whole bean travels as an extra, so it must be a type putExtra accepts, such
                // as Serializable or Parcelable.
                promoIntent.putExtra("settleAccountsBean", settleAccounts);
                ((Activity) context).startActivityForResult(promoIntent, 997);
                break;
            case R.id.settlement_integral_prompt:
                // A new rules dialog is built on each tap, and only when the rule text is
                // non-empty.
                if (pointInfo != null && !TextUtils.isEmpty(pointInfo.exchangeRule)) {
                    IntegralRulesDialog integralRulesDialog = new IntegralRulesDialog(context);
                    integralRulesDialog.showRules(pointInfo.exchangeRule);
                }
                break;
            case R.id.settlement_shopping_lucky_package:
                openLuckyPackagePage();
                break;
            case R.id.fl_shopping_card:
                // The intent variable declared here is reused by the deposit case, because all
                // switch cases share one scope.
                Intent intent=new Intent(context, UseShoppingCardActivity.class);
                intent.putExtra("shopId",shopId);
                intent.putExtra("buyType",buyType);
                intent.putExtra("presellType",presellType);
                intent.putExtra("settleAccountsBean",settleAccounts);
                ((Activity)context).startActivityForResult(intent, 1025);
                break;
            case R.id.fl_deposit:
                intent=new Intent(context, UseDepositActivity.class);
                intent.putExtra("shopId",shopId);
                intent.putExtra("buyType",buyType);
                intent.putExtra("presellType",presellType);
                intent.putExtra("settleAccountsBean",settleAccounts);
                ((Activity)context).startActivityForResult(intent,1026);
                break;
            case R.id.copy_order_number:
                // The copy happens when the pulse animation ends, and the bean is checked again at
                // that moment because a new bind may have replaced it.
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        if(settleAccounts == null || settleAccounts.data == null || settleAccounts.data.presellOrder == null){
                            return;
                        }
                        String oderSn = String.valueOf(settleAccounts.data.presellOrder.depositOrderId);
                        // An empty order number shows an error toast instead of copying.
                        if (NavigationHelper.isEmptyString(oderSn)) {
                            ToastUtils.showToast(context, "返回数据出错，请稍后尝试");
                        } else {
                            NavigationHelper.copy(oderSn, context);
                            ToastUtils.showToast(context, R.string.copy_success);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 打开优惠券页面
     */
    private void openCouponPage() {
        // The page-route values record where the user came from and where they are going. The
        // coupon page then reads memberId from the stored bean, which needs a prior bind with
        // data.
        EventTracker.trackEvent(context, "", "", "", 0, "", "", refPage, PageRoute.SETTLEMENT.getPagePath(),PageRoute.COUPON.getPagePath());
        Intent intent = new Intent(context, UseCouponsActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("buyType", buyType);
        intent.putExtra("presellType", presellType);
        intent.putExtra("member_id", settleAccounts.data.memberId);
        intent.putExtra("ref_page", PageRoute.SETTLEMENT.getPagePath());
        ((Activity) context).startActivityForResult(intent, 999);
    }


    /**
     * 打开福袋页面
     */
    private void openLuckyPackagePage() {
        Intent luckyIntent = new Intent(context, UseLuckyPackageActivity.class);
        // The lucky-package page receives the whole bean under its own key names rather than the
        // shared "settleAccountsBean" key.
        luckyIntent.putExtra("lucky_package_info", settleAccounts);
        luckyIntent.putExtra("lucky_package_buy_type", buyType);
        luckyIntent.putExtra("presellType", presellType);
        ((Activity) context).startActivityForResult(luckyIntent, 1024);
    }

    /**
     * 格式化金额
     */
    private String formatAmount(float amount) {
        // The amount is divided by 100 as a float, e.g. 1999 gives 19.99 before formatting. A
        // helper result of exactly "0.00" is shown as empty text rather than as a zero price.
        String saveMoney = NavigationHelper.formatPrice(amount / 100);
        if ("0.00".equals(saveMoney)) {
            return EMPTY_TEXT;
        }
        return EMPTY_TEXT.concat(saveMoney).concat(EMPTY_SUFFIX);
    }

}
