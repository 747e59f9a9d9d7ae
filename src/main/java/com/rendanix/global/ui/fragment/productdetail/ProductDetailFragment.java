package com.rendanix.global.ui.fragment.productdetail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.FooterHistoryManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.contract.product.AddressListContract;
import com.rendanix.global.manager.contract.product.ProductDetailContract;
import com.rendanix.global.manager.contract.product.RecommendProductContract;
import com.rendanix.global.manager.contract.product.ShopGroupContract;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceBean;
import com.rendanix.global.manager.presenter.goods.GoodsPresenter;
import com.rendanix.global.manager.c.recommend.AddressListPresenterImpl;
import com.rendanix.global.manager.presenter.PersonalAdvancePresenter;
import com.rendanix.global.manager.presenter.ProductDetailPresenter;
import com.rendanix.global.manager.presenter.PromoterPresenter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.adapter.banner.BannerAdapter;
import com.rendanix.global.ui.animation.MagnifySkipAnimation2;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.RollPagerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product detail screen: holds the screen's state, renders the goods details
 * and the presell countdown.
 */
public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener,
        PromoterCallback.PromoterResultCallback,
        AdCallbacks.AdListener, HomeContract.HomeView, AdvanceCallbacks.PersonalAdvanceListener,
        RecommendProductContract.View2, ShopGroupContract, AddressListContract.View2, ProductDetailContract.View2,
        CartCallbacks.CartSimpleListener, PraiseCallbacks.PraiseStateListener, Observer {

    private static final int REQUEST_CODE = 66;
    private static final int SUCCESS_CODE = 200;
    private static final int MAX_QUANTITY = 99;

    private GoodsPresenter goodsPresenter;
    private String extraSource;
    private String extraSourceParams;
    private String refPage3;

    private KeyboardListenRelativeLayout keyboardLayout;
    private CustScrollView scrollView;
    private RadioGroup tabGroup;
    private RollPagerView bannerPager;
    private BannerAdapter bannerAdapter;
    private RadioGroup bannerDotGroup;
    private JCVideoPlayerStandard videoPlayer;
    private TextView titleView;
    private RelativeLayout presellBar;
    private RelativeLayout presellBarSecondary;
    private TextView addToCartView;
    private TextView addCartButton;
    private TextView activityLabel;
    private TextView couponView;
    private TextView noticeText;
    private MagnifySkipAnimation2 magnifyAnimation;

    private int imageIndex;
    private int bannerPosition;
    private String lastQuantityText;
    private boolean hasPromotionIcon;
    private String consultTag;
    private String afterSaleText;
    private boolean hasGraphicGroup;
    private boolean graphicDetailShown;
    private boolean isSkuLoaded;
    private boolean isAddressLoaded;
    private AddressListPresenterImpl locationHelper;
    private CountDownTimer countDownTimer;

    private GeocodeSearch geocodeSearch;
    private StringTriple deliveryAddress;
    private StringTriple lastShopInfo;
    private TextView expirationText;
    private boolean isPresell;
    private AdSystemNewBean.DataBean adSite1Data;
    private AdSystemNewBean.DataBean adSite2Data;
    private float commissionRate;
    private RecyclerView recommendList;
    private HeaderFooterAdapter noProductAdapter;
    private int imageWidth, imageHeight, imageRadius;
    private String channelCode, channelName;
    private SimpleDraweeView addCartAnimView;
    private LinearLayout bottomLayout;
    private SimpleDraweeView leftImage;
    private SimpleDraweeView productImage;
    private GlobalGoodsDetail goodsDetail;
    private PersonalAdvanceBean advanceBean;
    private CustWebView detailWebView;
    private WebView webView;
    private WebView afterSaleWebView;
    private boolean hasLoadedPrice, hasLoadedSku;
    private ImageButton addButton, shareButton;
    private EditText quantityEdit;
    private String tabTitle;
    private LatLonPoint latLonPoint;
    private String province;
    private String city;
    private String district;
    private boolean isAdLoaded;
    private boolean isRecommendLoaded;
    private boolean isCommentLoaded;
    private boolean isStockLoaded;

    private ProductDetailPresenter cartManager;
    private PersonalAdvancePresenter cartManager2;
    private PromoterPresenter presenter;

    private String activityCode = "";
    private String colorText = "";
    private String helpTip = "";
    private String promotionText = "";
    private String selectedSkuText = "";
    private Dialog loadingDialog = null;

    private ArrayList<Favorite> favoriteItems = new ArrayList<>();
    private ArrayList<Favorite> catLikeList = new ArrayList<>();
    private ArrayList<Favorite> brandItems = new ArrayList<>();

    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;

    private boolean isFavorite = false;
    private String sourceType = "2";
    private String channelType = "3";
    private List<AddressBean> addressList = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.myLooper());

    private static final int pageSize = 20;

    private GoodsListBean.ProductTags productTags = null;
    private boolean canDeliver = true;

    private int pageIndex = 1;
    private String h5Url = "";
    private String h5Title = "";
    private int buyCount = 1;

    public int scrollPosition = 0;

    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Only the checked tab gets fake-bold text; all the others are reset on every change.
            for (int i = 0, size = group.getChildCount(); i < size; i++) {
                RadioButton tab = (RadioButton) group.getChildAt(i);
                tab.getPaint().setFakeBoldText(checkedId == tab.getId());
            }
            View cursor = recycler.findView(R.id.pd_topbar_cursor);
            // Left edge of three 54dp tabs centred on screen: (screenWidth - 162dp) / 2. For
            // example, on a 1080px screen at 3x density, (1080 - 486) / 2 = 297px.
            int initLeftMargin = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(54f) * 3) / 2;
            int leftMargin;
            int clickLeftMargin;
            switch (checkedId) {
                case R.id.pd_topbar_radio_0:
                    leftMargin = ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin;
                    // Tab offsets step by 54dp, one tab width (12, 66, 120), so the cursor slides
                    // from its current margin to sit under the chosen tab.
                    clickLeftMargin = initLeftMargin + ScreenUtils.dp2px(12f);
                    animateLeftMargin(cursor, leftMargin, clickLeftMargin);
                    break;
                case R.id.pd_topbar_radio_1:
                    leftMargin = ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin;
                    clickLeftMargin = initLeftMargin + ScreenUtils.dp2px(66f);
                    animateLeftMargin(cursor, leftMargin, clickLeftMargin);
                    break;
                case R.id.pd_topbar_radio_2:
                    leftMargin = ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin;
                    clickLeftMargin = initLeftMargin + ScreenUtils.dp2px(120f);
                    animateLeftMargin(cursor, leftMargin, clickLeftMargin);
                    break;
            }
        }
    };

    /**
     * Plain holder of three strings, used for the delivery address and the last shop info.
     */
    private class StringTriple {
        String first;
        String second;
        String third;

        StringTriple(String a1, String a2, String a3) {
            first = a1;
            second = a2;
            third = a3;
        }
    }

    /**
     * Takes the countdown as colon-separated fields and redraws the day, hour, minute and second
     * cells plus the price lines. Any parse or lookup failure is caught and only logged, so a
     * malformed string leaves the previous values on screen.
     */
    private void updateCountdown(String time) {
        try {
            String[] timeArray = time.split(":");
            int day = Integer.parseInt(timeArray[0]);
            int hour = Integer.parseInt(timeArray[0]);
            hour = hour / 24;
            recycler.setText2(R.id.pd_countdown_day, hour < 10 ? "0" + hour : "" + hour);
            hour = day % 24;
            recycler.setText2(R.id.pd_countdown_hour, hour < 10 ? "0" + hour : "" + hour);
            recycler.setText2(R.id.pd_countdown_minute, timeArray[1]);
            recycler.setText2(R.id.pd_countdown_seconds, timeArray[2]);

            String unCrossedPrice2 = MoneyFormatter.formatWithSeparators(goodsDetail.unCrossedPrice);
            recycler.setText2(R.id.pd_cd_new_price, "¥" + unCrossedPrice2);
            unCrossedPrice2 = "平日价 ¥" + goodsDetail.priceYuan;
            recycler.setText2(R.id.pd_cd_old_price, unCrossedPrice2);
            TextView newUserView = (TextView) recycler.findView(R.id.tv_vip_price_check);
            newUserView.setVisibility(View.VISIBLE);
            // The label depends on both a per-goods flag and the login state. New-user price shows
            // only when isLoginRequired() is true, member price only when it is false, and
            // otherwise the label is hidden.
            if (goodsDetail.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
                newUserView.setText("新人价");
            } else if (goodsDetail.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
                newUserView.setText("会员价");
            } else {
                newUserView.setVisibility(View.GONE);
            }
            // The deposit timer's onFinish passes "0:00:00", which lands here and reloads the
            // goods. The price and deposit button then reflect the ended deposit stage.
            if (day == 0 && hour == 0 && "00".equals(timeArray[1]) && "00".equals(timeArray[2])) {
                loadGoods();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -----------------------------------------------------------------
    // Static factory
    // -----------------------------------------------------------------

    /**
     * Create a new instance with the given arguments bundle.
     */
    public static ProductDetailFragment newInstance(Bundle args) {
        // Arguments go through setArguments so the framework restores them when it recreates the
        // fragment.
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载配置的左侧活动图
     */
    @Override
    public void onPageReady() {
        // The image URL comes from the loading config key "productDetailActivityLeftImage".
        String url = LoadingConfigManager.getConfigValue("productDetailActivityLeftImage");
        ImageUtils.ImageLoader.displayImage(leftImage, url);
    }

    /**
     * 保存浏览记录
     */
    private void saveBrowsingHistory() {
        // Nothing is saved until the goods detail has loaded.
        if (goodsDetail != null) {
            // 是否已经加入浏览记录
            boolean isExistedHistory = false;
            // 获取全部的排序过后的进入点击的浏览记录
            List<GlobalGoodsDetail> orderList = FooterHistoryManager.getInstance().loadHistory(false);

            // 遍历现有浏览数据，判断是否有当前点击的数据
            if (orderList != null) {
                // 是否是之前的数据，是的话把数据移除，再添加
                int index = -1;
                // Any earlier entry for the same goods is removed before appending, so the current
                // item ends up last and appears only once.
                for (int j = 0; j < orderList.size(); j++) {
                    if (orderList.get(j).goodsId == goodsDetail.goodsId) {
                        index = j;
                        break;
                    }
                }
                if (index != -1) {
                    orderList.remove(index);
                }
                orderList.add(goodsDetail);
                isExistedHistory = true;
            }
            // When loadHistory returns null, the history starts as a one-item list holding the
            // current goods.
            if (!isExistedHistory) {
                List<GlobalGoodsDetail> list = new ArrayList<>();
                list.add(goodsDetail);
                orderList = list;

            }
            FooterHistoryManager.getInstance().saveHistory(orderList);
        }
    }

    /**
     * 渲染商品详情
     */
    private void renderGoodsDetail() {
        // The top bar is shown before the null check, so it stays visible even when there is no
        // detail or context to render.
        recycler.setVisibility(R.id.topbar_layout, View.VISIBLE);
        if (goodsDetail == null || context == null) {
            return;
        }
        // The steps below each bind one section of the page. Saving browsing history comes after
        // the binding, once the detail is known to be non-null.
        showAdverts(buildAdvertBean(goodsDetail.goodsImages));
        bindProductInfo();
        bindCountryAndTariff();
        bindPreheat();
        bindVouchers();
        bindPromotions();
        bindFreight();
        bindShipping();
        initLocation();
        showOfflineShop();
        updateParameters();
        bindShop();
        bindGoodsTips();
        bindBrand();
        updateCartBadge2();
        saveBrowsingHistory();

        updateFootprintVisibility();
        updateLikeIcon(goodsDetail != null && goodsDetail.isPraise);

        EventTracker.trackExposure(context, PageRoute.GOODS.getRouteCode() + "#" + goodsDetail.shopId, refPage3, refPage);
        EventTracker.trackPageViewWithExtra(context, PageRoute.GOODS.getRouteCode(), PageRoute.GOODS.appendSubPath(String.valueOf(goodsDetail.productId)), refPage, String.valueOf(goodsDetail.shopId));
        //商品详情埋点
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(extraSource)) params.put("来源页面类型", extraSource);
            // For an activity page the source attribute is the H5 title; otherwise it is
            // extraSourceParams.
            if (!TextUtils.isEmpty(extraSourceParams) || "活动页".equals(extraSource)) {
                if ("活动页".equals(extraSource))
                    params.put("来源页面属性", h5Title);
                else
                    params.put("来源页面属性", extraSourceParams);
            }
            if (!TextUtils.isEmpty(h5Url)) {
                params.put("来源页面标题", h5Title);
                params.put("来源页面url", h5Url);
            }
            params.put("商品名称", goodsDetail.productName);
            params.put("商品id", goodsDetail.productId);
            // The price is sent in yuan: the stored value is divided by 100, so 12900 becomes
            // 129.0.
            params.put("商品价格", goodsDetail.unCrossedPrice / (double) 100);

            // Up to three category levels are reported, taken in order from the first three
            // backCateVos entries; a shorter list reports fewer levels.
            if (goodsDetail.backCateVos != null) {
                int catCount = goodsDetail.backCateVos.size();
                if (goodsDetail.backCateVos != null && goodsDetail.backCateVos.size() > 0) {
                    params.put("商品的一级类目", goodsDetail.backCateVos.get(0).catbackName);
                    if (catCount >= 2)
                        params.put("商品的二级类目", goodsDetail.backCateVos.get(1).catbackName);
                    if (catCount >= 3)
                        params.put("商品的三级类目", goodsDetail.backCateVos.get(2).catbackName);
                }
            }
            if (!TextUtils.isEmpty(goodsDetail.brand)) {
                params.put("品牌", goodsDetail.brand);
            }
            params.put("是否自营", goodsDetail.selfOperated == 1 ? "是" : "否");
            // Status "0" maps to normal, "1" to sold out in a rush, and "2" to sold out. Any other
            // value, including null, is reported as delisted.
            String status = "0".equals(goodsDetail.goodsStatus) ? "正常" : "1".equals(goodsDetail.goodsStatus) ? "已抢完" : "2".equals(goodsDetail.goodsStatus) ? "已售完" : "已下架";
            params.put("状态", status);
            params.put("保税完税", goodsDetail.bondedFlag ? "完税" : "保税");
            params.put("是否7天无理由退货", goodsDetail.returnWithoutReason == 1 ? "是" : "否");
            // Promotion texts are joined with "|", and the trailing separator is dropped, so [A,
            // B] becomes "A|B". The field is omitted when the result is empty.
            StringBuilder accActivity = new StringBuilder();
            if (goodsDetail.promotionActivities != null) {
                for (SkuPromotionActivity skuPromotionActivity : goodsDetail.promotionActivities) {
                    accActivity.append(skuPromotionActivity.text).append("|");
                }
                if (accActivity.length() > 0)
                    accActivity.deleteCharAt(accActivity.length() - 1);
                if (!TextUtils.isEmpty(accActivity.toString()))
                    params.put("促销类型", accActivity.toString());
            }
            params.put("店铺ID", goodsDetail.shopId);
            params.put("店铺名称", goodsDetail.shopName);
            EventReporter.getInstance().onEventWithParams(context, EventNames.PRODUCT_DETAIL, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 渲染预售商品
     */
    private void renderPresell() {
        // Reset first, so a non-presell goods returns with isPresell false and the presell-only
        // views untouched.
        isPresell = false;
        RelativeLayout layoutPresellCountdown = (RelativeLayout) recycler.findView(R.id.layout_presell_countdown);
        FrameLayout layoutPresellRule = (FrameLayout) recycler.findView(R.id.layout_presell_rule);
        TextView payFront = (TextView) recycler.findView(R.id.pd_bottom_pay_front_money);
        if (!goodsDetail.presellFlag || goodsDetail.preSellVo == null) {//不是预售商品
            return;
        }
        isPresell = true;
        // Presell goods replace the normal cart and bar controls with the countdown and rule
        // blocks.
        addToCartView.setVisibility(View.GONE);
        addCartButton.setVisibility(View.GONE);
        presellBar.setVisibility(View.GONE);
        presellBarSecondary.setVisibility(View.GONE);
        layoutPresellCountdown.setVisibility(View.VISIBLE);
        layoutPresellRule.setVisibility(View.VISIBLE);
        boolean isDiscount = NavigationHelper.isEligible(goodsDetail.isDiscount, goodsDetail.discountNum, goodsDetail.discountPrecent);//是否是折扣商品
        String crossed = MoneyFormatter.formatWithSeparators(goodsDetail.crossedPrice);
        String unCrossed = MoneyFormatter.formatWithSeparators(goodsDetail.price);
        // When a crossed price exists and differs from the current one, both prices are shown.
        // Otherwise only the crossed price is shown, or only the current price. With a discount,
        // the shown amount is the price times discountPrecent, formatted with a divisor of 1000.
        if (goodsDetail.crossedPrice > 0 && goodsDetail.unCrossedPrice >= 0 && goodsDetail.crossedPrice != goodsDetail.unCrossedPrice) {
            //展示折前价
            setPriceSpans(isDiscount, isDiscount ? MoneyFormatter.formatDivided(goodsDetail.price * goodsDetail.discountPrecent, false, 1000d) : unCrossed, crossed);
        } else if (goodsDetail.crossedPrice > 0) {//展示原价,crossedPrice为整数
            setPriceSpans(isDiscount, isDiscount ? MoneyFormatter.formatDivided(goodsDetail.crossedPrice * goodsDetail.discountPrecent,false,1000d) : crossed);

        } else if (goodsDetail.unCrossedPrice >= 0) {//展示当前价,unCrossedPrice为整数
            setPriceSpans(isDiscount, isDiscount ? MoneyFormatter.formatDivided(goodsDetail.price * goodsDetail.discountPrecent,false,1000d) : unCrossed);
        }
        // A non-empty showPrice means the final price is not yet published. "待公布" is then shown at
        // 1.8x size in bold instead of a number.
        if (!NavigationHelper.isEmptyString(goodsDetail.preSellVo.showPrice)) {
            SpannableString ss = new SpannableString("待公布");
            ss.setSpan(new RelativeSizeSpan(1.8f), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            recycler.setSpannedText(R.id.pd_presell_price, ss);
        }
        //预售倒计时处理
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd号 HH:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd号");
        TextView pdPresellCountdownContent = (TextView) recycler.findView(R.id.pd_presell_countdown_content);
        LinearLayout layoutCountdownTime = (LinearLayout) recycler.findView(R.id.layout_countdown_time);
        TextView pdDepositEndDate = (TextView) recycler.findView(R.id.pd_deposit_end_date);
        // Milliseconds left in the deposit stage, measured against the server-provided sysDate
        // rather than the device clock.
        long lastTime = goodsDetail.preSellVo.depositEndDate - goodsDetail.sysDate;
        if (goodsDetail.preSellVo.depositEndDate <= goodsDetail.sysDate) {//定金阶段结束
            pdPresellCountdownContent.setText("预付定金阶段已结束");
            layoutCountdownTime.setVisibility(View.GONE);
            pdDepositEndDate.setVisibility(View.GONE);
        } else if (lastTime > 86400 * 1000) {
            pdPresellCountdownContent.setText("定金支付阶段将于");
            layoutCountdownTime.setVisibility(View.GONE);
            pdDepositEndDate.setVisibility(View.VISIBLE);
            pdDepositEndDate.setText(simpleDateFormat.format(new Date(goodsDetail.preSellVo.depositEndDate)) + "结束");
        } else {
            // Any earlier timer is cancelled, so re-rendering never leaves two timers writing to
            // the same cells.
            if (countDownTimer != null)
                countDownTimer.cancel();
            if (goodsDetail.preSellVo.depositEndDate > goodsDetail.sysDate) {
                // Ticks once a second for the remaining time. Each tick splits the formatted
                // duration into hour, minute and second fields.
                countDownTimer = new CountDownTimer(lastTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            String time = DateUtils2.formatDuration(millisUntilFinished);
                            String[] timeArray = time.split(":");
                            recycler.setText2(R.id.presell_hour, timeArray[0]);
                            recycler.setText2(R.id.presell_minute, timeArray[1]);
                            recycler.setText2(R.id.presell_seconds, timeArray[2]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        //定金阶段结束 刷新页面价格和支付定金按钮状态
                        updateCountdown("0:00:00");
                    }
                };
                countDownTimer.start();
            }
            pdPresellCountdownContent.setText("距定金支付结束");
            layoutCountdownTime.setVisibility(View.VISIBLE);
            pdDepositEndDate.setVisibility(View.GONE);
        }
        // The deduction text is filled with the deposit and with the deposit multiplied by
        // depositRate.
        String presellPriceStr = String.format(activity.getResources().getString(R.string.presell_money_deduction), MoneyFormatter.formatDecimal(goodsDetail.preSellVo.depositInt, false), MoneyFormatter.formatDecimal(goodsDetail.preSellVo.depositInt * goodsDetail.preSellVo.depositRate, false));
        TextView textPresell = (TextView) recycler.findView(R.id.pd_presell_price_content);//预售价格
        textPresell.setText(presellPriceStr);

        // 价格未公布时尾款显示"待公布"
        TextView tvUnPay = (TextView) recycler.findView(R.id.pd_presell_price_content_weikuan);//待支付尾款
        // The balance amount is shown only when showPrice is empty; otherwise the balance also
        // reads "待公布".
        if (NavigationHelper.isEmptyString(goodsDetail.preSellVo.showPrice)) {
            tvUnPay.setText(MoneyFormatter.formatDecimal(goodsDetail.preSellVo.balanceAmount, false));
        } else {
            tvUnPay.setText("待公布");
        }

        //支付规则
        String presellRule = String.format(activity.getResources().getString(R.string.presell_money_rule), simpleDateFormat.format(new Date(goodsDetail.preSellVo.depositEndDate)), simpleDateFormat.format(new Date(goodsDetail.preSellVo.presellEndDate)));
        ((TextView) recycler.findView(R.id.pd_presell_rule_content)).setText(presellRule);
        payFront.setVisibility(View.VISIBLE);
        payFront.setSelected(true);
        // The deposit button is disabled with no listener once the deposit stage has ended, or
        // once limitValue is at or below realValue. Only in the remaining case do clicks reach
        // this fragment's onClick.
        if (goodsDetail.preSellVo.depositEndDate <= goodsDetail.sysDate) { //预付定金阶段已结束
            payFront.setText("预付定金阶段已结束");
            payFront.setEnabled(false);
            payFront.setOnClickListener(null);
        } else if (goodsDetail.preSellVo.limitValue <= goodsDetail.preSellVo.realValue) {
            payFront.setText("预付定金名额已被抢完");
            payFront.setEnabled(false);
            payFront.setOnClickListener(null);
        } else {
            payFront.setText("支付定金：¥" + MoneyFormatter.formatDecimal(goodsDetail.preSellVo.depositInt, false));
            payFront.setEnabled(true);
            payFront.setOnClickListener(this);
        }
    }

}
