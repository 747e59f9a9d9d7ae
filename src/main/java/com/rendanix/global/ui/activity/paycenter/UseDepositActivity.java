/*
 * Lets the user choose whether to apply prepaid deposit to an order at settlement. The caller
 * passes a SettleAccountsBean and order-context extras. initIntentData uses the bean to decide
 * whether deposit is usable, shows the balance in one of two layouts and presets the checkbox from
 * the amount already applied. Confirming builds an UpdateTradeRequestBean from the extras and the
 * checkbox state and sends it as JSON through SettleAccountsRepository. The refreshed bean arrives
 * in showSettleAccounts and goes back to the caller. Closing or pressing back returns whichever
 * bean is held at that moment, unchanged if no update ran.
 */
package com.rendanix.global.ui.activity.paycenter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.settlement.UpdateTradeRequestBean;
import com.rendanix.global.manager.contract.SettleAccountsCallbacks;
import com.rendanix.global.manager.presenter.SettleAccountsRepository;
import com.rendanix.global.ui.dialog.PredepositCardRuleDialog;
import com.rendanix.global.ui.dialog.ShoppingCardGoodsDialog2;
import com.rendanix.tools.Utils.NumberFormatUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.google.gson.Gson;

/**
 * 使用预存款
 */
public class UseDepositActivity extends BaseActivity2 implements View.OnClickListener, SettleAccountsCallbacks.SettleAccountsListener {
    /**
     * Request and result codes for callers. Within this class, the only result ever set is
     * RESULT_OK, through refreshOrders.
     */
    public static final int REQUEST_CODE_DEPOSIT = 0x0401;
    public static final int RESULT_CODE_DEPOSIT_USED = 0x0402;
    public static final String EXTRA_SETTLE_ACCOUNTS_BEAN = "settleAccountsBean";

    /**
     * Stays "normal" unless the intent carries a non-empty channel_type.
     */
    private String channelType = "normal";//默认渠道类型
    public static final String EXTRA_USE_POINT = "usePoint";

    private TextView ruleView;
    private TextView confirmView;
    private ImageView closeView;
    private LinearLayout buttonLayout;

    private RelativeLayout ableLayout;
    private TextView balanceView;
    private CheckBox depositCheckBox;
    private TextView canUseView;

    private LinearLayout unableLayout;
    private TextView unableBalanceView;
    private TextView goodsView;
    private TextView descView;

    private SettleAccountsRepository presenter;
    private SettleAccountsBean settleAccountsBean;
    /**
     * Order context copied from the intent in initIntentData and sent unchanged in every update
     * request.
     */
    private int presellType;
    private String shopId = "";
    /**
     * Replaced by the buyType extra in initIntentData, and null when that extra is absent.
     */
    private String buyType = "buyType";
    private String shopIdExtra = "";


    @Override
    public void runAction() {
        this.setContentView(R.layout.activity_paycenter_use_deposit);
    }

    /**
     * init
     */
    @Override
    public void initData() {

        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        ruleView = findViewById(R.id.tv_rule);
        ruleView.setOnClickListener(this);

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

        buttonLayout = findViewById(R.id.ll_btn);

        findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ableLayout = findViewById(R.id.rl_able);
        ableLayout.setOnClickListener(this);

        unableLayout = findViewById(R.id.ll_unable);

        balanceView = findViewById(R.id.tv_balance);

        depositCheckBox = findViewById(R.id.ck_deposit);

        canUseView = findViewById(R.id.tv_can_use);

        unableBalanceView = findViewById(R.id.tv_unable_balance);

        descView = findViewById(R.id.tv_desc);
        goodsView = findViewById(R.id.tv_goods);

        initIntentData();
    }

    @Override
    public void loadData() {
        // The presenter is created here or lazily in updateTrade, whichever runs first.
        if (presenter == null) {
            presenter = new SettleAccountsRepository(this, destroySignal);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initIntentData() {
        shopIdExtra = getIntent().getStringExtra("shopId");
        buyType = getIntent().getStringExtra("buyType");
        presellType = getIntent().getIntExtra("presellType", 0);
        shopId = getIntent().getStringExtra("shopId");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("channel_type"))) {
            channelType = getIntent().getStringExtra("channel_type");
        }
        settleAccountsBean = (SettleAccountsBean) getIntent().getSerializableExtra(EXTRA_SETTLE_ACCOUNTS_BEAN);
        // Without the bean, its data or advanceGroupVo, both layouts keep their inflated
        // visibility and only the checkbox is set, unchecked.
        if (settleAccountsBean != null && settleAccountsBean.data != null && settleAccountsBean.data.advanceGroupVo != null) {
            final SettleAccountsBean.AdvanceGroupVo advanceGroupVo = settleAccountsBean.data.advanceGroupVo;
            //余额
            String balanceStr = "余额：¥" + NumberFormatUtils.getDecimalFormat("##0.00").format((double) advanceGroupVo.advance / 100);
            SpannableString spannableString = new SpannableString(balanceStr);
            // Amounts are divided by 100 and always printed with two decimals, so the span runs
            // from just after "余额：¥" to before the last three characters and enlarges only the
            // integer part to 24 dp. For example, advance 12345 gives "余额：¥123.45" with "123"
            // enlarged; advance 5 gives "0.05" with "0" enlarged.
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), "余额：¥".length(), balanceStr.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //判断预存款是否可用
            if ((advanceGroupVo.unAvailableProduct != null && advanceGroupVo.unAvailableProduct.size() > 0) || (settleAccountsBean.data.zeroOrder && settleAccountsBean.data.advanceUseAmount == 0)) {
                //不可使用
                buttonLayout.setVisibility(View.GONE);
                //描述
                descView.setText(advanceGroupVo.unAvailableInfo);
                //可用商品
                if (advanceGroupVo != null && advanceGroupVo.availableProduct != null && advanceGroupVo.availableProduct.size() > 0) {
                    // goodsView is shown only when availableProduct is non-empty. Its click opens
                    // ShoppingCardGoodsDialog2 with the whole advanceGroupVo.
                    goodsView.setVisibility(View.VISIBLE);
                } else {
                    goodsView.setVisibility(View.GONE);
                }
                //余额
                unableBalanceView.setText(spannableString);
                //不可用/可用状态展示
                ableLayout.setVisibility(View.GONE);
                // This branch runs when any product is listed as unavailable, or when the order is
                // a zero order with no deposit applied. The button row is hidden, so no update can
                // be sent from this state.
                unableLayout.setVisibility(View.VISIBLE);
                goodsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShoppingCardGoodsDialog2.newInstance(advanceGroupVo).show(getFragmentManager(), "DepositGoodsDialog");
                    }
                });
            } else {
                //可使用
                //余额
                ableLayout.setVisibility(View.VISIBLE);
                // In the usable branch, availableAdvance is formatted the same way as the balance
                // and shown as the deductible amount; for example, 5000 shows "可抵扣 ¥50.00".
                unableLayout.setVisibility(View.GONE);
                balanceView.setText(spannableString);
                //可抵扣
                String canUseStr = "可抵扣 ¥" + NumberFormatUtils.getDecimalFormat("##0.00").format((double) advanceGroupVo.availableAdvance / 100);
                canUseView.setText(canUseStr);
                //使用按钮
                buttonLayout.setVisibility(View.VISIBLE);
            }
        }
        // The checkbox starts checked only when the bean already records a deposit amount above
        // zero, so reopening the screen shows the current choice.
        if (settleAccountsBean != null && settleAccountsBean.data != null && settleAccountsBean.data.advanceUseAmount > 0) {
            depositCheckBox.setChecked(true);
        } else {
            depositCheckBox.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // The close icon returns the current bean with RESULT_OK, while a tap on view_bg
                // just finishes with no result.
                refreshOrders();
                break;
            case R.id.tv_rule:
                PredepositCardRuleDialog.newInstance("预存款使用说明", settleAccountsBean.data.advanceGroupVo.advanceDescribe, "我知道了").show(getFragmentManager(), "RuleCommonDialog");
                break;
            case R.id.tv_confirm:
                // Checked sends operType 0x0010 and unchecked sends 0x0011. The checkbox is read
                // only here, so toggling it alone sends nothing.
                updateTrade(depositCheckBox.isChecked() ? 0x0010 : 0x0011);
                break;
            case R.id.rl_able:
                // A tap anywhere on the usable row toggles the checkbox.
                depositCheckBox.setChecked(!depositCheckBox.isChecked());
                break;
        }
    }

    /**
     * 更新变更交易信息
     *
     * @param operType
     */
    public void updateTrade(int operType) {
        showLoading(false, "");
        UpdateTradeRequestBean updateTradeRequestBean = new UpdateTradeRequestBean();
        //添加参数体
        UpdateTradeRequestBean.UpdateParams updateParams = updateTradeRequestBean.new UpdateParams();
        //操作类型
        updateParams.operType = operType;
        //预售类型
        updateParams.presellType = presellType;
        //渠道类型
        updateParams.channelType = channelType;
        //门店id
        if (!TextUtils.isEmpty(shopId) && "saoyisao".equals(channelType)) {
            // shopid is sent only for the "saoyisao" channel with a non-empty shopId. Other
            // channels omit it.
            updateParams.shopid = shopId;
        }
        updateParams.buyType = buyType;

        updateTradeRequestBean.params = updateParams;
        //添加默认参数
        updateTradeRequestBean.params.source = "android";
        updateTradeRequestBean.params.memberId = UserManager.getInstance().getMemberId();
        if (presenter == null) {
            presenter = new SettleAccountsRepository(this, destroySignal);
        }
        showLoading(false, "");
        // The request goes out as Gson JSON, and the reply comes back through showSettleAccounts
        // or showSettleError.
        presenter.showWarning(new Gson().toJson(updateTradeRequestBean));
    }

    @Override
    public void showSettleAccounts(SettleAccountsBean settleAccountsBean) {
        hideLoading();
        // The new bean replaces the one from the intent and is returned at once, so the caller
        // gets the recalculated order.
        this.settleAccountsBean = settleAccountsBean;
        refreshOrders();
    }

    @Override
    public void showSettleError(String msg) {
        // On error the screen stays open with the old bean, so the user can retry or close.
        hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg);
        }
    }

    @Override
    public void completeOrder() {
    }

    /**
     * Every exit that returns data comes through here: the close icon, the back key and a
     * successful update all send RESULT_OK with the bean currently held.
     */
    private void refreshOrders() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SETTLE_ACCOUNTS_BEAN, settleAccountsBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // refreshOrders sets the result and calls finish before super runs.
        refreshOrders();
        super.onBackPressed();
    }
}
