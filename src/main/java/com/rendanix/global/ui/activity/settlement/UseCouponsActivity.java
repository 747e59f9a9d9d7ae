/*
 * Shows an order's coupons on two ViewPager pages, usable and unusable, and lets the user apply
 * selected or recommended coupons, apply a typed code, or cancel a coupon. Each action builds an
 * UpdateTradeRequestBean and sends it as JSON through SettleAccountsRepository.showWarning. The
 * reply arrives in showSettleAccounts, which stores the coupon group in the CouponManager
 * singleton and then refreshes both pages, the recommend bar and the tab counts. Leaving through
 * the close button, the confirm button, the mask or Back sets RESULT_OK with the last settlement
 * data. initListeners must run before any request, because it reads the intent extras that
 * requests use.
 */
package com.rendanix.global.ui.activity.settlement;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity4;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.manager.bean.settlement.UpdateTradeRequestBean;
import com.rendanix.global.manager.contract.CouponCallbacks;
import com.rendanix.global.manager.contract.SettleAccountsCallbacks;
import com.rendanix.global.manager.presenter.SettleAccountsPresenter;
import com.rendanix.global.manager.presenter.SettleAccountsRepository;
import com.rendanix.global.manager.CouponManager;
import com.rendanix.global.ui.dialog.CouponsCanUseDialog;
import com.rendanix.global.ui.fragment.CouponSelectFragment;
import com.rendanix.global.ui.fragment.CouponSelectFragment2;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用优惠券 -> 可用优惠券、不可用优惠券
 */
public final class UseCouponsActivity extends BaseActivity4 implements View.OnClickListener, SettleAccountsCallbacks.SettleAccountsListener, CouponCallbacks.SettlementCouponListener {

    /**
     * Tab flags understood by switchTab; they are not page indexes, which are 0 and 1.
     */
    public static final int TAB_USEABLE = 1;
    public static final int TAB_UNUSEABLE = 2;
    public static final String USE_COUPONS_RESULT = "usecoupons_result";// 使用优惠券后的数据更新Key
    public static final String USE_COUPONS_FLAG = "usecoupons_flag";//是否更新优惠券的Key
    public static final String SHOP_ID = "shopId";
    public static final String BUY_TYPE = "buyType";
    public static final String MEMBER_ID = "member_id";
    private TextView useableTab, unuseableTab;
    private EditText couponEditText;
    private View useableTabLine, unuseableTabLine;
    private ViewPager viewPager;
    private RelativeLayout recommendLayout;

    /**
     * buyType starts as the key text and shopId as empty, but initListeners overwrites both with
     * intent extras, which may be null.
     */
    private String buyType = BUY_TYPE, shopId = "";
    /**
     * Set after a code is submitted and cleared once the group's secret tip has been shown, so the
     * tip appears at most once per submission.
     */
    boolean pendingSecretTips;// 是否显示优惠券组个性化弹窗中的文案
    private boolean waitingForUse = false;// 使用后是否返回
    private String memberId;
    private String pageKey;
    private CouponSelectFragment2 useableFragment;
    private CouponSelectFragment unuseableFragment;
    private SettleAccountsBean settleAccountsData;
    private SettleAccountsPresenter couponPresenter;
    private SettleAccountsRepository tradePresenter;
    private String channelType;
    private int presellType;
    private String scanShopId;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_use_coupons);
    }

    @Override
    public void initListeners() {
        Intent intent = getIntent();

        // SHOP_ID is "shopId", the same key read into scanShopId below, so both fields hold the
        // same extra.
        shopId = intent.getStringExtra(SHOP_ID);
        buyType = intent.getStringExtra(BUY_TYPE);
        pageKey = intent.getStringExtra("ref_page");
        memberId = intent.getStringExtra(MEMBER_ID);
        presellType = intent.getIntExtra("presellType", 0);
        channelType = intent.getStringExtra("channel_type");
        scanShopId = intent.getStringExtra("shopId");
        recommendLayout = (RelativeLayout) findViewById(R.id.show_recommend);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        View closeBtn = findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick(view);
            }
        });

        // Page order matters: index 0 is the usable fragment and index 1 the unusable one, which
        // onClick and the page listener rely on.
        List<Fragment> fragments = new ArrayList<>();
        useableFragment = new CouponSelectFragment2();
        useableFragment.setActivity(this);
        unuseableFragment = new CouponSelectFragment();
        unuseableFragment.setActivity(this);
        fragments.add(useableFragment);
        fragments.add(unuseableFragment);

        // getItem serves the prebuilt instances; FragmentPagerAdapter calls it only when the
        // fragment manager holds no fragment for that position.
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0) {
                    switchTab(TAB_USEABLE);
                } else {
                    switchTab(TAB_UNUSEABLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        couponEditText = (EditText) findViewById(R.id.use_coupons_edit);
        final TextView view = (TextView) findViewById(R.id.use_coupons_edit_btn);
        view.setOnClickListener(this);
        couponEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    view.setBackground(ResUtils.getDrawable2(R.drawable.bg_use_coupons_button));
                } else {
                    view.setBackground(ResUtils.getDrawable2(R.drawable.bg_use_coupons_btn_enable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        useableTabLine = findViewById(R.id.use_coupons_useable_tab_line);
        useableTab = (TextView) findViewById(R.id.use_coupons_useable_tab);
        findViewById(R.id.use_coupons_useable_tab_layout).setOnClickListener(this);

        unuseableTabLine = findViewById(R.id.use_coupons_unuseable_tab_line);
        unuseableTab = (TextView) findViewById(R.id.use_coupons_unuseable_tab);
        findViewById(R.id.use_coupons_unuseable_tab_layout).setOnClickListener(this);

        findViewById(R.id.use_coupons_conform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick(view);
            }
        });
        findViewById(R.id.use_coupons_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick(view);
            }
        });
        recommendLayout.setVisibility(View.GONE);
    }

    /**
     * Shared sender for every coupon request: fills source and memberId, shows loading (hidden
     * again in showSettleAccounts or showSettleError), and creates the repository lazily.
     */
    private void sendTradeRequest(UpdateTradeRequestBean object) {
        object.params.source = "android";
        // memberId must be a decimal string; Long.valueOf throws NumberFormatException for null or
        // non-numeric text.
        object.params.memberId = Long.valueOf(memberId);
        showLoading(false, "");
        if (tradePresenter == null) {
            tradePresenter = new SettleAccountsRepository(this, destroyTransformer);
        }
        String json = new Gson().toJson(object);
        tradePresenter.showWarning(json);
    }

    /**
     * Tab切换
     *
     * @param tabFlag Tab的标记
     */
    private void switchTab(int tabFlag) {
        switch (tabFlag) {
            case TAB_USEABLE:
                useableTabLine.setVisibility(View.VISIBLE);
                useableTab.setSelected(true);
                useableTab.setTypeface(Typeface.DEFAULT_BOLD);
                unuseableTabLine.setVisibility(View.INVISIBLE);
                unuseableTab.setSelected(false);
                unuseableTab.setTypeface(Typeface.DEFAULT);
                // The recommend bar belongs to the usable tab only, so it is re-evaluated here and
                // always hidden in the other case.
                showEmptyView();
                break;
            case TAB_UNUSEABLE:
                useableTabLine.setVisibility(View.INVISIBLE);
                useableTab.setSelected(false);
                useableTab.setTypeface(Typeface.DEFAULT);
                unuseableTabLine.setVisibility(View.VISIBLE);
                unuseableTab.setSelected(true);
                unuseableTab.setTypeface(Typeface.DEFAULT_BOLD);
                recommendLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 有可用优惠券时显示推荐栏，否则隐藏
     */
    private void showEmptyView() {
        if (CouponManager.getInstance().getValidCoupons() == null || CouponManager.getInstance().getValidCoupons().size() == 0) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            boolean isRecommend = CouponManager.getInstance().isUseRecommend();
            if (isRecommend) {
                recommendLayout.findViewById(R.id.recommend_btn).setVisibility(View.GONE);
            } else {
                recommendLayout.findViewById(R.id.recommend_btn).setVisibility(View.VISIBLE);
            }
            TextView recommendText = (TextView) recommendLayout.findViewById(R.id.recommend_text);
            recommendText.setText(CouponManager.getInstance().buildSelectionText(isRecommend));
            // The listener is reattached on every call, replacing the previous one. A click
            // selects the recommended coupons in the manager and immediately sends a use request
            // for the whole selection.
            recommendLayout.findViewById(R.id.recommend_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CouponManager.getInstance().selectRecommendedCoupons();
                    initEmptyLayout();
                }
            });
        }
    }

    /**
     * 将ID单位列表拼接成以逗号隔开的字符串
     *
     * @param list 待拼接的列表
     * @return 以逗号隔开的字符串
     */
    public static String joinIds(ArrayList<Long> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (Long id : list) {
                if (TextUtils.isEmpty(builder.toString())) {
                    builder.append(id);
                } else {
                    builder.append(",");
                    builder.append(id);
                }
            }
        }
        return builder.toString();
    }

    @Override
    public void loadData() {
        if (couponPresenter == null) {
            couponPresenter = new SettleAccountsPresenter(this, destroyTransformer);
        }
        refreshTabTitles();
    }

    @Override
    public boolean onBackClick(View v) {
        // The result must be set before finish, otherwise the caller would not receive the updated
        // settlement data.
        registerNetworkReceiver();
        finish();
        return super.onBackClick(v);
    }

    @Override
    public void onBackPressed() {
        // Sets the result before super.onBackPressed finishes the activity.
        registerNetworkReceiver();
        super.onBackPressed();
    }

    /**
     * Returns the flag and the latest settlement data to the caller. settleAccountsData may still
     * be null if no reply has arrived.
     */
    private void registerNetworkReceiver() {
        Intent intent = new Intent();
        intent.putExtra(USE_COUPONS_FLAG, true);
        intent.putExtra(USE_COUPONS_RESULT, settleAccountsData);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.use_coupons_useable_tab_layout) {// Tab 可用优惠券
            switchTab(TAB_USEABLE);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.use_coupons_unuseable_tab_layout) {// Tab 不可用优惠券
            switchTab(TAB_UNUSEABLE);
            viewPager.setCurrentItem(1);
        } else if (id == R.id.use_coupons_edit_btn) {// 使用优惠券（输入编码）
            String code = couponEditText.getText().toString().trim();
            // An empty code returns early, so pendingSecretTips and the analytics event are
            // recorded only when a request was actually sent.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(UseCouponsActivity.this, R.string.sale_code_is_null);
                return;
            } else {
                useCouponByCode(code);
            }
            pendingSecretTips = true;
            Analytics.onEvent(this, "7_3_2");
        }
    }

    @Override
    public void onSettlementCouponSelected(CouponBean.CouponData resp) {

    }

    @Override
    public void onSettlementUpdated(SettleAccountsBean response) {

    }

    @Override
    public void onSettlementUpdateFailed(String message) {

    }

    @Override
    public void completeOrder() {

    }

    @Override
    public void onSettlementLoaded(SettleAccountsBean object) {
        settleAccountsData = object;
        if (waitingForUse) {
            waitingForUse = false;
            ToastUtils.show(this, "您已成功用券，请返回！");
            if (settleAccountsData != null && settleAccountsData.data != null && settleAccountsData.data.coupons != null
                    && settleAccountsData.data.coupons.size() > 0) {
                registerNetworkReceiver();
            }
            CouponBean.CouponData data = new CouponBean().new CouponData();
            onSettlementCouponSelected(data);
        }
    }

    @Override
    public void onSettlementFailed(String message) {
        waitingForUse = false;
        ToastUtils.show(this, message);
    }

    @Override
    public void showSettleAccounts(SettleAccountsBean response) {
        hideLoading();
        settleAccountsData = response;
        if (response != null && response.data != null && response.data.couponGroup != null) {
            CouponManager.getInstance().setCouponGroup(response.data.couponGroup);
            if (pendingSecretTips && !TextUtils.isEmpty(response.data.couponGroup.useSecretTips)) {
                ToastUtils.showMessage(this, response.data.couponGroup.useSecretTips);
                pendingSecretTips = false;
            }
            // The pages are reloaded after setCouponGroup, so any manager reads they make see the
            // new group.
            if (useableFragment != null) {
                useableFragment.reload();
            }
            if (unuseableFragment != null) {
                unuseableFragment.refresh();
            }
            showEmptyView();
            refreshTabTitles();
        }
    }

    /**
     * Builds labels such as "可用优惠券(3)" from the manager's counts of usable (true) and unusable
     * (false) coupons.
     */
    private void refreshTabTitles() {
        int count1 = CouponManager.getInstance().getCouponCount(true);
        int count2 = CouponManager.getInstance().getCouponCount(false);
        StringBuilder useableCount = new StringBuilder();
        useableCount.append("可用优惠券(");
        useableCount.append(count1);
        useableCount.append(")");
        useableTab.setText(useableCount.toString());
        StringBuilder unuseableCount = new StringBuilder();
        unuseableCount.append("不可用优惠券(");
        unuseableCount.append(count2);
        unuseableCount.append(")");
        unuseableTab.setText(unuseableCount.toString());
    }

    @Override
    public void showSettleError(String message) {
        // Loading is always hidden. An empty message hides the loading state without any toast.
        hideLoading();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showMessage(UseCouponsActivity.this, message);
        }
    }

    /**
     * 取消优惠券
     *
     * @param canUse 优惠券数据
     */
    public void cancelCoupon(CouponBean.Items canUse) {
        UpdateTradeRequestBean tradeRequestBean = new UpdateTradeRequestBean();
        UpdateTradeRequestBean.UpdateParams updateParams = tradeRequestBean.new UpdateParams();
        // operType is sent as the enum ordinal, so the request depends on the declaration order of
        // OperType.
        updateParams.operType = UpdateTradeRequestBean.OperType.COUPON_CANCEL.ordinal();
        updateParams.channelType = channelType;
        // Only the scan channel adds the shop id at the request level.
        if ("saoyisao".equals(channelType)) {
            updateParams.shopid = scanShopId;
        }

        UpdateTradeRequestBean.UseCouponListData dataParam = tradeRequestBean.new UseCouponListData();
        dataParam.code = null;
        dataParam.couponType = "in";
        dataParam.source = "android";
        dataParam.buyType = buyType;

        // A platform coupon is sent with allShopFlag 1, its usable shop ids joined by commas and
        // shopId "0". A shop coupon is sent with flag 0, no id list and its own shopId.
        if (canUse.plat) {
            dataParam.allShopFlag = 1;
            dataParam.allShopIds = joinIds(canUse.useShop);
            dataParam.shopId = "0";
        } else {
            dataParam.allShopFlag = 0;
            dataParam.allShopIds = "";
            dataParam.shopId = canUse.shopId;
        }

        updateParams.presellType = presellType;
        updateParams.couponParams.add(dataParam);
        updateParams.buyType = buyType;
        tradeRequestBean.params = updateParams;
        sendTradeRequest(tradeRequestBean);
    }

    /**
     * 使用已选中的优惠券
     *
     */
    public void initEmptyLayout() {
        UpdateTradeRequestBean tradeRequestBean = new UpdateTradeRequestBean();
        UpdateTradeRequestBean.UpdateParams updateParams = tradeRequestBean.new UpdateParams();
        updateParams.operType = UpdateTradeRequestBean.OperType.COUPON_USE.ordinal();
        updateParams.channelType = channelType;
        if ("saoyisao".equals(channelType)) {
            updateParams.shopid = scanShopId;
        }
        updateParams.presellType = presellType;
        List<CouponBean.Items> couponItems = CouponManager.getInstance().getSelectedCoupons();
        if (couponItems != null && couponItems.size() != 0) {
            for (CouponBean.Items item : couponItems) {
                UpdateTradeRequestBean.UseCouponListData dataParam = tradeRequestBean.new UseCouponListData();
                dataParam.code = item.code;
                dataParam.couponType = "in";
                dataParam.source = "android";
                dataParam.buyType = buyType;
                // Same scope mapping as cancelCoupon, applied to each selected coupon in turn.
                if (item.plat) {//平台优惠券
                    dataParam.allShopFlag = 1;
                    dataParam.allShopIds = joinIds(item.useShop);
                    dataParam.shopId = "0";
                } else {//店铺优惠券
                    dataParam.allShopFlag = 0;
                    dataParam.allShopIds = "";
                    dataParam.shopId = item.shopId;
                }
                updateParams.couponParams.add(dataParam);
            }
            updateParams.buyType = buyType;
            tradeRequestBean.params = updateParams;
            sendTradeRequest(tradeRequestBean);
        }
    }

    /**
     * Applies a typed code as a single "out" entry. Unlike the selected-coupon path, it always
     * uses shop scope with allShopFlag 0.
     */
    public void useCouponByCode(String code) {

        UpdateTradeRequestBean tradeRequestBean = new UpdateTradeRequestBean();
        UpdateTradeRequestBean.UpdateParams updateParams = tradeRequestBean.new UpdateParams();
        updateParams.operType = UpdateTradeRequestBean.OperType.COUPON_USE.ordinal();
        updateParams.presellType = presellType;
        updateParams.channelType = channelType;
        if ("saoyisao".equals(channelType)) {
            updateParams.shopid = scanShopId;
        }
        UpdateTradeRequestBean.UseCouponListData dataParam = tradeRequestBean.new UseCouponListData();
        dataParam.code = code;
        dataParam.couponType = "out";
        dataParam.source = "android";
        dataParam.buyType = buyType;
        dataParam.allShopFlag = 0;
        // Uses only the first id of a comma-separated list: "101,202" gives "101", and "" gives
        // "". A null shopId throws NullPointerException here.
        dataParam.shopId = shopId.split(",")[0];
        dataParam.allShopIds = "";
        updateParams.couponParams.add(dataParam);
        updateParams.buyType = buyType;
        tradeRequestBean.params = updateParams;
        sendTradeRequest(tradeRequestBean);
    }

    /**
     * 指定商品的促销活动优惠券使用提示
     *
     * @param canUse 优惠券数据
     */
    public void showProductTips(CouponBean.Items canUse) {
        // Opens the shared dialog with the coupon's promotion products and tip text, with prices
        // shown.
        CouponsCanUseDialog.getInstance().setShowPrice(true).setData(canUse.promotionProducts, canUse.productTips).showDialog(this, true);
    }
}
