/*
 * Shows a two-page picker of lucky money for checkout, with the usable entries on page 0 and the
 * unusable ones on page 1. loadData reads the settlement bean and order fields from the intent.
 * applyLuckyData copies the bean's lucky-money lists into fields that the fragments read back
 * through the public getters, then tells both fragments to refresh. Tapping an entry calls
 * useLuckyPackage, which posts a use-or-cancel update to the checkout API and runs the returned
 * settlement back through applyLuckyData. Confirm returns the latest settlement as the activity
 * result, while close or a tap outside finishes without one.
 */
package com.rendanix.global.ui.activity.settlement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity4;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.settlement.UpdateTradeRequestBean;
import com.rendanix.global.manager.delivery.CheckoutApi;
import com.rendanix.global.ui.dialog.CouponsCanUseDialog;
import com.rendanix.global.ui.fragment.LuckyPackageSelectFragment;
import com.rendanix.global.ui.fragment.LuckyPackageSelectFragment2;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 压岁钱
 *
 */
public class UseLuckyPackageActivity extends BaseActivity4 implements View.OnClickListener {
    /**
     * Intent key for the serialized settlement bean that supplies the initial lists.
     */
    public static final String EXTRA_LUCKY_PACKAGE_INFO = "lucky_package_info";
    public static final String EXTRA_PRESELL_TYPE = "presellType";
    public static final String EXTRA_LUCKY_PACKAGE_BUY_TYPE = "lucky_package_buy_type";
    /**
     * Result key under which the confirmed settlement is sent back to the caller.
     */
    public static final String EXTRA_USECOUPONS_RESULT = "usecoupons_result";
    public static final int TAB_USEABLE = 1;// 可用压岁钱
    public static final int TAB_UNUSEABLE = 2;// 不可用压岁钱
    /**
     * Current settlement state: replaced by each update response and returned on confirm.
     */
    private SettleAccountsBean settleAccounts;
    /**
     * buyType, presellType, channelType and shopId come from the intent and are copied into every
     * update request.
     */
    private String buyType;
    private int presellType;
    private String channelType;
    private String shopId;
    private TextView useableTab;
    private TextView unuseableTab;
    private View useableTabLine;
    private View unuseableTabLine;
    private ViewPager viewPager;
    private LuckyPackageSelectFragment2 usableFragment;
    private LuckyPackageSelectFragment unusableFragment;
    /**
     * Backing list for page 0, filled from validLuckyMoneyCodesMap.valid.
     */
    private List<SettleAccountsBean.LuckyValid> validLuckyList = new ArrayList<>();
    /**
     * Flat list for page 1, with a header item inserted before each group of unusable entries.
     */
    private List<SettleAccountsBean.LuckyValid> invalidLuckyList = new ArrayList<>();
    /**
     * Index in invalidLuckyList of each group's header, in the order add-amount, no-product,
     * part-product, unexpired; -1 marks a group that was never present.
     */
    private int[] groupCounts = {-1, -1, -1, -1};

    @Override
    public void initViews() {
        setContentView(R.layout.activity_use_lucky_package);
    }

    @Override
    public void initListeners() {
        // One listener serves every click, and onClick dispatches on the view id.
        findViewById(R.id.tv_rule).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.touch_outside).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Order of this list fixes the pager positions: 0 is usable, 1 is unusable, matching the
        // setCurrentItem calls in onClick.
        final List<Fragment> fragments = new ArrayList<>();
        usableFragment = new LuckyPackageSelectFragment2();
        usableFragment.setActivity(this);
        unusableFragment = new LuckyPackageSelectFragment();
        unusableFragment.setActivity(this);
        fragments.add(usableFragment);

        fragments.add(unusableFragment);

        useableTabLine = findViewById(R.id.use_coupons_useable_tab_line);
        useableTab = (TextView) findViewById(R.id.use_coupons_useable_tab);
        unuseableTabLine = findViewById(R.id.use_coupons_unuseable_tab_line);
        unuseableTab = (TextView) findViewById(R.id.use_coupons_unuseable_tab);
        findViewById(R.id.use_coupons_useable_tab_layout).setOnClickListener(this);
        findViewById(R.id.use_coupons_unuseable_tab_layout).setOnClickListener(this);
        // Adapter returns the prebuilt fragments rather than creating a new one per position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge during a scroll. Dragging from page 0
                // keeps the usable tab until page 1 settles, and dragging back from page 1
                // switches to usable at once.
                if (position == 0) {
                    switchTab(TAB_USEABLE);
                } else {
                    switchTab(TAB_UNUSEABLE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    @Override
    public void loadData() {
        // Bean is optional; without it or its data, both lists stay empty.
        settleAccounts = (SettleAccountsBean) getIntent().getSerializableExtra(EXTRA_LUCKY_PACKAGE_INFO);
        // presellType is 0 when the extra is missing.
        presellType = getIntent().getIntExtra(EXTRA_PRESELL_TYPE, 0);
        buyType = getIntent().getStringExtra(EXTRA_LUCKY_PACKAGE_BUY_TYPE);
        channelType = getIntent().getStringExtra(SettlementExtras.EXTRA_CHANNEL_TYPE);
        shopId = getIntent().getStringExtra(SettlementExtras.EXTRA_SHOP_ID);
        if (settleAccounts != null && settleAccounts.data != null) {
            applyLuckyData(settleAccounts);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // 选中了一组优惠券，返回给结算刷新
                finishWithResult(settleAccounts);
                break;
            case R.id.iv_close:
            case R.id.touch_outside:
                // With null, setResult is never called, so the caller gets Activity's default
                // RESULT_CANCELED with no data.
                finishWithResult((SettleAccountsBean) null);
                break;
            case R.id.tv_rule:
                showRuleDialog();
                break;
            case R.id.use_coupons_useable_tab_layout:
                // Tab is highlighted directly here as well as by the scroll callback.
                switchTab(TAB_USEABLE);
                viewPager.setCurrentItem(0);
                break;
            case R.id.use_coupons_unuseable_tab_layout:
                switchTab(TAB_UNUSEABLE);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Rebuilds both backing lists from a settlement bean and refreshes the fragments; used on
     * first load and after every update response.
     */
    private void applyLuckyData(SettleAccountsBean bean) {
        if (bean != null && bean.data != null && bean.data.luckyMoneyGroup != null) {
            // Usable list is replaced only when the valid list exists.
            if (bean.data.luckyMoneyGroup.validLuckyMoneyCodesMap != null && bean.data.luckyMoneyGroup.validLuckyMoneyCodesMap.valid != null) {
                validLuckyList.clear();
                validLuckyList.addAll(bean.data.luckyMoneyGroup.validLuckyMoneyCodesMap.valid);
            }
            if (bean.data.luckyMoneyGroup.invalidLuckyMoneyCodesMap != null) {
                final SettleAccountsBean.InvalidLuckyMoneyCodesMap invalidLuckyMoneyCodesMap = bean.data.luckyMoneyGroup.invalidLuckyMoneyCodesMap;
                final List<SettleAccountsBean.LuckyValid> list = new ArrayList<>();
                // 每组前插入一个标题项，记录标题位置，diffAmount 存该组数量
                if (invalidLuckyMoneyCodesMap.invalidAddAmount != null) {
                    // Example: invalidAddAmount with 2 entries, invalidNoProduct null,
                    // invalidPartProduct with 3. Then groupCounts[0] = 0 and its header holds
                    // diffAmount 2, with entries at 1 and 2. groupCounts[1] stays as it was,
                    // groupCounts[2] = 3 with diffAmount 3 and entries at 4 to 6, and the list
                    // ends with 7 items.
                    groupCounts[0] = list.size();
                    final SettleAccountsBean bean1 = new SettleAccountsBean();
                    final SettleAccountsBean.LuckyValid valid = bean1.new LuckyValid();
                    // Header takes its groupType from the group's first entry, so each non-null
                    // group is expected to hold at least one entry.
                    valid.groupType = invalidLuckyMoneyCodesMap.invalidAddAmount.get(0).groupType;
                    valid.diffAmount = invalidLuckyMoneyCodesMap.invalidAddAmount.size();
                    list.add(valid);
                    list.addAll(invalidLuckyMoneyCodesMap.invalidAddAmount);
                }
                if (invalidLuckyMoneyCodesMap.invalidNoProduct != null) {
                    groupCounts[1] = list.size();
                    final SettleAccountsBean bean1 = new SettleAccountsBean();
                    final SettleAccountsBean.LuckyValid valid = bean1.new LuckyValid();
                    valid.groupType = invalidLuckyMoneyCodesMap.invalidNoProduct.get(0).groupType;
                    valid.diffAmount = invalidLuckyMoneyCodesMap.invalidNoProduct.size();
                    list.add(valid);
                    list.addAll(invalidLuckyMoneyCodesMap.invalidNoProduct);
                }
                if (invalidLuckyMoneyCodesMap.invalidPartProduct != null) {
                    groupCounts[2] = list.size();
                    final SettleAccountsBean bean1 = new SettleAccountsBean();
                    final SettleAccountsBean.LuckyValid valid = bean1.new LuckyValid();
                    valid.groupType = invalidLuckyMoneyCodesMap.invalidPartProduct.get(0).groupType;
                    valid.diffAmount = invalidLuckyMoneyCodesMap.invalidPartProduct.size();
                    list.add(valid);
                    list.addAll(invalidLuckyMoneyCodesMap.invalidPartProduct);
                }
                if (invalidLuckyMoneyCodesMap.invalidUnexpired != null) {
                    groupCounts[3] = list.size();
                    final SettleAccountsBean bean1 = new SettleAccountsBean();
                    final SettleAccountsBean.LuckyValid valid = bean1.new LuckyValid();
                    valid.groupType = invalidLuckyMoneyCodesMap.invalidUnexpired.get(0).groupType;
                    valid.diffAmount = invalidLuckyMoneyCodesMap.invalidUnexpired.size();
                    list.add(valid);
                    list.addAll(invalidLuckyMoneyCodesMap.invalidUnexpired);
                }
                // List is built locally and copied in, so the field keeps its old contents until
                // the whole list is ready.
                invalidLuckyList.clear();
                invalidLuckyList.addAll(list);
            }
        }
        // Null checks let this run before the fragments are created.
        if (usableFragment != null) {
            usableFragment.reload();
        }
        if (unusableFragment != null) {
            unusableFragment.refresh();
        }
    }

    private void finishWithResult(@Nullable SettleAccountsBean bean) {
        // Clears any loading indicator left by useLuckyPackage before finishing.
        hideLoading();
        if (bean != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_USECOUPONS_RESULT, bean);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void showRuleDialog() {
        // Nothing is shown without the group, since the dialog text is its luckyMoneyMsg.
        if (settleAccounts == null || settleAccounts.data == null || settleAccounts.data.luckyMoneyGroup == null) {
            return;
        }
        ConfirmDialogManager.getInstance().showConfirmDialog(this, "使用说明", settleAccounts.data.luckyMoneyGroup.luckyMoneyMsg, "我知道了", null, null, null);
    }

    /**
     * 使用商品包压岁钱的接口
     */
    public void useLuckyPackage(SettleAccountsBean.LuckyValid valid) {
        // Builds an update request from the stored order fields plus the operation for the tapped
        // entry.
        final UpdateTradeRequestBean bean = new UpdateTradeRequestBean();
        final UpdateTradeRequestBean.UpdateParams params = bean.new UpdateParams();
        params.source = "android";
        params.buyType = buyType;
        params.presellType = presellType;
        params.shopid = shopId;
        params.channelType = channelType;
        // Toggle on the entry's selected flag: an unselected entry is applied with its
        // luckyMoneyCode, and a selected one is cancelled with no code sent.
        if (!valid.selected) {
            // 使用
            params.operType = UpdateTradeRequestBean.OperType.LUCKY_MONEY_USE.ordinal();
            params.luckyMoneyCodes = valid.luckyMoney.luckyMoneyCode;
        } else {
            // 取消使用
            params.operType = UpdateTradeRequestBean.OperType.LUCKY_MONEY_CANCEL.ordinal();
        }
        bean.params = params;
        // Loading is cleared in handleResult, or by finishWithResult if the page closes first.
        showLoading(false, null);
        // Request body is the whole bean serialized with Gson.
        CheckoutApi.updateCheckout(destroyTransformer, new Gson().toJson(bean), new Callbacks.ResponseListener<SettleAccountsBean>() {
            @Override
            public void onResponse(SettleAccountsBean response) {
                handleResult(response);
            }

            public void handleResult(SettleAccountsBean bean) {
                hideLoading();
                // Response becomes the new state, so a later confirm returns the settlement from
                // this update.
                settleAccounts = bean;
                applyLuckyData(settleAccounts);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {

            }
        });
    }

    /**
     * Active tab gets a visible underline, the selected state and bold text, while the other tab
     * is reset; any other value changes nothing.
     */
    private void switchTab(int tab) {
        switch (tab) {
            case TAB_USEABLE:
                useableTabLine.setVisibility(View.VISIBLE);
                useableTab.setSelected(true);
                useableTab.setTypeface(Typeface.DEFAULT_BOLD);
                unuseableTabLine.setVisibility(View.INVISIBLE);
                unuseableTab.setSelected(false);
                unuseableTab.setTypeface(Typeface.DEFAULT);
                break;
            case TAB_UNUSEABLE:
                useableTabLine.setVisibility(View.INVISIBLE);
                useableTab.setSelected(false);
                useableTab.setTypeface(Typeface.DEFAULT);
                unuseableTabLine.setVisibility(View.VISIBLE);
                unuseableTab.setSelected(true);
                unuseableTab.setTypeface(Typeface.DEFAULT_BOLD);
                break;
        }
    }

    /**
     * 获取可用压岁钱列表
     */
    public List<SettleAccountsBean.LuckyValid> initEmptyLayout() {
        return validLuckyList;
    }

    /**
     * 获取不可用压岁钱列表（含各组标题项）
     */
    public List<SettleAccountsBean.LuckyValid> showEmptyView() {
        return invalidLuckyList;
    }

    /**
     * 获取不可用原因各组标题在列表中的位置，-1 表示该组不存在
     */
    public int[] registerNetworkReceiver() {
        return groupCounts;
    }

    /**
     * Opens a dialog listing the entry's promotion products and product tips, with prices shown.
     */
    public void showProductTips(final SettleAccountsBean.LuckyValid valid) {
        CouponsCanUseDialog.getInstance().setData(valid.promotionProducts, valid.productTips)
                .setShowPrice(true)
                .showDialog(this, true);
    }
}
