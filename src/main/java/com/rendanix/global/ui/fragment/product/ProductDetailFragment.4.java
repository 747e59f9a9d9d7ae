package com.rendanix.global.ui.fragment.product;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.bean.AdvertBean;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.ImageVo;
import com.rendanix.global.manager.bean.product.goods.ProductSpecVo;
import com.rendanix.global.manager.bean.product.shop.ShopTips;
import com.rendanix.global.manager.bean.product.spec.SkuValue;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
import com.rendanix.global.manager.contract.AdManager;
import com.rendanix.global.manager.contract.CartContract;
import com.rendanix.global.manager.contract.GoodsDetailContract;
import com.rendanix.global.manager.contract.PromotionContract;
import com.rendanix.global.manager.contract.ShopListener;
import com.rendanix.global.manager.contract.address.AddressContract;
import com.rendanix.global.manager.contract.address.AddressSaveCallback;
import com.rendanix.global.manager.contract.address.FreightContract;
import com.rendanix.global.manager.contract.address.StockContract;
import com.rendanix.global.manager.contract.favorite.FavoriteContract;
import com.rendanix.global.manager.presenter.BondedPresenter;
import com.rendanix.global.manager.presenter.FreightService;
import com.rendanix.global.manager.presenter.RecentlyViewedManager;
import com.rendanix.global.manager.presenter.advert.AdvertPresenter;
import com.rendanix.global.manager.presenter.cart.CartPresenter;
import com.rendanix.global.manager.presenter.related.ProductRelatedPresenter;
import com.rendanix.global.track.EventTracker;
import com.rendanix.global.track.EventType;
import com.rendanix.global.ui.adapter.rollpager.RollPagerAdapter;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.PriceFormatter;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.toast.ToastUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener,
        ShopListener.ShopView, AdManager.AdCallback, FavoriteContract.FavoriteView, GoodsDetailContract.DetailView,
        AddressContract.AddressView, AddressSaveCallback, FreightContract.FreightView,
        StockContract.StockView, CartContract.AddCartListener, PromotionContract.PromotionView, Observer {

    // ==================== 布局相关 ====================
    private String refPage;
    private KeyboardListenRelativeLayout keyboardLayout; // 键盘布局监听
    private CustScrollView scrollView; // 竖滚scrollview
    private RadioGroup tabGroup; // tab group
    private RollPagerAdapter bannerAdapter; // 轮播图适配器
    private RelativeLayout buyLayout; // 立即购买按钮所在布局
    private RelativeLayout activityLayout; // 活动倒计时等信息布局
    private TextView titleText; // 底部主按钮
    private TextView addCartView; // 立即购买按钮
    private TextView activityStartTip;
    private TextView praiseText; // 商品状态提示
    private TextView cartCountText; // 已选规格和数量
    private int screenHeight;
    private CountDownTimer countDownTimer; // 活动倒计时
    private StringTriple oldUserSpec;
    private GlobalGoodsDetail goodsDetail; // 商品详情
    private CustWebView descWebView;
    private WebView webView;

    // ==================== 参数相关 ====================
    private String productId2 = ""; // 选择的商品的productId
    private String goodsId = "";
    private String channelCode = "";
    private String areaCode = "";

    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;

    private FreightService cartPresenter;

    private boolean initialized = false;

    private BondedPresenter bondedPresenter;

    private RecentlyViewedManager promoManager;

    private String bizTypeOne = "2";
    private String bizTypeTwo = "3";

    private boolean canBuy = true; // 当前地区是否可售

    /**
     * Read only for the tracked quantity and total.
     */
    private int quantity = 1;

    // ==================== 逻辑代码相关 ====================

    /**
     * <h2>显示运费说明</h2>
     */
    private void showFreight() {
        // goodsDetail must be non-null here, unlike in showVouchers, which checks it.
        if (TextUtils.isEmpty(goodsDetail.expressDesc)) {
            recyclerHelper.setVisibility(R.id.pd_freight_layout, View.GONE);
        } else {
            recyclerHelper.setVisibility(R.id.pd_freight_layout, View.VISIBLE);
            recyclerHelper.setText(R.id.pd_freight_content, goodsDetail.expressDesc);
        }
    }

    /**
     * <h2>显示优惠券，最多三张，放不下时停止</h2>
     */
    private void showVouchers() {
        LinearLayout vouchersLayout = (LinearLayout) recyclerHelper.getView(R.id.pd_vouchers_layout);
        if (goodsDetail != null && goodsDetail.conpList != null && goodsDetail.conpList.size() > 0) {
            vouchersLayout.setVisibility(View.VISIBLE);
            vouchersLayout.setOnClickListener(this);
            LinearLayout contentLayout = (LinearLayout) recyclerHelper.getView(R.id.pd_vouchers_content_layout);
            // Clears vouchers from an earlier load so a reload does not append duplicates.
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }
            // Read at call time, so the row must already be laid out for the width check to mean
            // anything.
            int maxWidth = contentLayout.getWidth();
            int margin = DisplayUtils.dp2px(10.0f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            params.gravity = Gravity.CENTER_VERTICAL;
            int count = Math.min(3, goodsDetail.conpList.size());
            int usedWidth = 0;
            for (int i = 0; i < count; i++) {
                TextView voucherView = (TextView) inflater.inflate(R.layout.view_pd_vouchers, null);
                voucherView.setText(goodsDetail.conpList.get(i).name);
                // measure(0, 0) uses UNSPECIFIED specs, giving the natural text width before the
                // view is attached.
                voucherView.measure(0, 0);
                // A voucher that would overflow is still added, and then the loop stops. With
                // maxWidth 300, a margin of 30 and widths 100, 120, 80: 130 fits, 280 fits, and
                // 390 overflows, so the third voucher is added and the loop returns. Before
                // layout, getWidth() is 0, so only the first voucher is added.
                if (voucherView.getMeasuredWidth() + usedWidth + margin > maxWidth) {
                    contentLayout.addView(voucherView, params);
                    return;
                }
                usedWidth += voucherView.getMeasuredWidth() + margin;
                contentLayout.addView(voucherView, params);
            }
        } else {
            vouchersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * <h2>显示商品提示，放不下时停止</h2>
     */
    private void showTips() {
        if (goodsDetail.goodsTip != null && goodsDetail.goodsTip.size() > 0) {
            recyclerHelper.setVisibility(R.id.pd_tips_layout, View.VISIBLE);
            LinearLayout tipsLayout = (LinearLayout) recyclerHelper.getView(R.id.pd_tips_content_layout);
            // Old tips are removed only when there are two or more children; a single existing
            // child stays and new tips are appended after it.
            if (tipsLayout.getChildCount() > 1) {
                tipsLayout.removeAllViews();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 100;
            // Available width is the screen width minus 60dp. Each tip takes its measured width
            // plus the 100px right margin. At 1080px and density 3: 900 left, a 250px tip uses 350
            // (550 left), a 300px tip uses 400 (150 left), and a 100px tip needs 200, which is not
            // less than 150, so it stops.
            int remainWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(60.0f);
            for (ShopTips tips : goodsDetail.goodsTip) {
                TextView tipView = (TextView) inflater.inflate(R.layout.view_pd_tips, null);
                tipView.setText(tips.tipTitle);
                tipView.measure(0, 0);
                int tipWidth = tipView.getMeasuredWidth() + 100;
                // Strict comparison: a tip that would leave exactly zero width is not shown, and
                // no later tip is tried.
                if (remainWidth > tipWidth) {
                    remainWidth -= tipWidth;
                    tipsLayout.addView(tipView, params);
                } else {
                    return;
                }
            }
        } else {
            recyclerHelper.setVisibility(R.id.pd_tips_layout, View.GONE);
        }
    }

    /**
     * <h2>更新购买按钮所在布局为活动信息布局或购买布局</h2>
     */
    private void toggleBuyLayout(boolean isBuyLayout) {
        if (isBuyLayout) {
            buyLayout.setVisibility(View.VISIBLE);
            activityLayout.setVisibility(View.GONE);
        } else {
            buyLayout.setVisibility(View.GONE);
            activityLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <h2>初始化产品信息布局</h2>
     */

    private void initProductInfo() {
        // Any exception is only logged; the steps after the failing one, including the title and
        // shop name, are skipped.
        try {
            updateSpecification(); // 更新规格的显示
            int visibi;
            //秒杀活动
            if (goodsDetail.seckillActity) {
                visibi = View.VISIBLE;
            } else {
                visibi = View.INVISIBLE;
            }
            // INVISIBLE rather than GONE keeps the label's space so the layout does not shift.
            recyclerHelper.setVisibility(R.id.seckill_activity_txt, visibi);

            // The presell path skips status buttons, countdown and price here; updatePresellView
            // handles them.
            if (goodsDetail.presellFlag && goodsDetail.preSellVo != null) { // 预售

                updatePresellView();
            } else {
                // 判断库存按钮的显示
                if ("0".equals(goodsDetail.goodsStatus)) {
                    if (canBuy) {
                        addCartView.setText("立即购买");
                        addCartView.setVisibility(View.VISIBLE);
                        addCartView.setSelected(false);
                        titleText.setEnabled(true);
                        titleText.setSelected(false);
                        praiseText.setVisibility(View.GONE);
                        if ("1".equals(goodsDetail.productType) || "3".equals(goodsDetail.productType) || "2".equals(goodsDetail.productType)) {
                            toggleBuyLayout(false);
                            // Only productType "1" with sysDate strictly between activityStartDate
                            // and activityEndDate hides titleText and selects addCartView; types
                            // "2" and "3" always keep titleText visible.
                            if (goodsDetail.sysDate >= goodsDetail.activityEndDate || goodsDetail.sysDate <= goodsDetail.activityStartDate || !"1".equals(goodsDetail.productType)) {
                                titleText.setVisibility(View.VISIBLE);
                                addCartView.setSelected(false);
                            } else {//活动进行中
                                titleText.setVisibility(View.GONE);
                                addCartView.setSelected(true);
                            }
                        } else {
                            titleText.setVisibility(View.VISIBLE);
                            titleText.setText(goodsDetail.buyButtonTips);
                            toggleBuyLayout(true);
                        }
                    } else {
                        addCartView.setVisibility(View.GONE);
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setSelected(true);
                        titleText.setEnabled(false);
                        titleText.setText(goodsDetail.buyButtonTips);
                        toggleBuyLayout(true);
                        praiseText.setVisibility(View.VISIBLE);
                        praiseText.setText("该商品在该地区暂不支持销售，非常抱歉");
                    }
                } else if ("2".equals(goodsDetail.goodsStatus)) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setSelected(true);
                    titleText.setEnabled(true);
                    titleText.setText("到货通知");
                    addCartView.setVisibility(View.GONE);
                    toggleBuyLayout(true);
                    praiseText.setVisibility(View.VISIBLE);
                    praiseText.setText("该商品已售完");
                } else {
                    titleText.setText(goodsDetail.buyButtonTips);
                    addCartView.setVisibility(View.GONE);
                    titleText.setSelected(true);
                    titleText.setEnabled(false);
                    toggleBuyLayout(true);
                    if ("3".equals(goodsDetail.goodsStatus)) {
                        praiseText.setVisibility(View.VISIBLE);
                        praiseText.setText("该商品已下架");
                    } else if ("1".equals(goodsDetail.goodsStatus)) {
                        praiseText.setVisibility(View.VISIBLE);
                        praiseText.setText("该商品已售完");
                    } else {
                        praiseText.setVisibility(View.GONE);
                    }
                }

                // 活动尚未结束
                if (goodsDetail.activityEndDate > 0 && goodsDetail.activityEndDate > goodsDetail.sysDate) {
                    try {
                        if (!"0".equals(goodsDetail.productType)) {
                            if (goodsDetail.sysDate < goodsDetail.activityStartDate) { // 未开始
                                activityStartTip.setVisibility(View.GONE);
                                toggleBuyLayout(false);
                            } else {
                                toggleBuyLayout(false);
                            }
                            if (goodsDetail.sysDate >= (goodsDetail.activityStartDate + 86400000) && goodsDetail.sysDate >= goodsDetail.activityEndDate) {
                                toggleBuyLayout(true);
                            } else {
                                toggleBuyLayout(false);
                                startCountDown();
                            }
                        } else {
                            if (goodsDetail.sysDate >= (goodsDetail.activityStartDate + 86400000) && goodsDetail.sysDate >= goodsDetail.activityEndDate) {
                                toggleBuyLayout(true);
                            } else {
                                toggleBuyLayout(false);
                                startCountDown();
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else {
                    // Runs after the status branch, so it overrides any toggleBuyLayout(false)
                    // made above when no activity end lies after sysDate.
                    activityLayout.setVisibility(View.GONE);
                }

                // 显示商品价格
                String sPrice = PriceFormatter.format(goodsDetail.crossedPrice);
                String sPrice2 = PriceFormatter.format(goodsDetail.unCrossedPrice);
                // Both prices are shown only when they differ; unCrossedPrice comes first in bold,
                // and crossedPrice comes second, struck through. If both are 0, "¥0" for
                // unCrossedPrice is still shown. If crossedPrice is 0 or less and unCrossedPrice
                // is negative, no price is set.
                if (goodsDetail.crossedPrice > 0 && goodsDetail.unCrossedPrice >= 0 && goodsDetail.crossedPrice != goodsDetail.unCrossedPrice) {
                    // 两个价格不相等时都显示
                    showPrice(sPrice2, sPrice);
                } else if (goodsDetail.crossedPrice > 0) {
                    // 只有crossedPrice大于0时,显示它
                    showPrice(sPrice);
                } else if (goodsDetail.unCrossedPrice >= 0) {
                    showPrice(sPrice2);
                }

            }
            showGoodsTitle();
            recyclerHelper.setText(R.id.pd_shop_name, goodsDetail.shopName);
        } catch (Exception e) {
            LogUtils.logError("initProductInfo==>" + e.toString());
        }
    }


    /**
     * <h2>开始倒计时</h2>
     */
    private void startCountDown() {
        // Durations are measured from goodsDetail.sysDate rather than the device clock. Before the
        // start it counts down to activityStartDate; while running it counts to activityEndDate,
        // ticking every 1000ms.
        if (goodsDetail.activityStartDate > goodsDetail.sysDate) { // 未开始即预告
            // Cancels the previous timer so two timers never write to the countdown at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer((goodsDetail.activityStartDate - goodsDetail.sysDate), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    showCountdown(DateFormatter.formatDuration(millisUntilFinished));
                }
                @Override
                public void onFinish() {
                    showCountdown("0:00:00");
                }
            };
            countDownTimer.start();
        } else { // 已经开始
            // After activityEndDate no timer is started, and any existing one keeps running.
            if (goodsDetail.sysDate < goodsDetail.activityEndDate) { // 进行中
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer((goodsDetail.activityEndDate - goodsDetail.sysDate), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        showCountdown(DateFormatter.formatDuration(millisUntilFinished));
                    }
                    @Override
                    public void onFinish() {
                        showCountdown("0:00:00");
                    }
                };
                countDownTimer.start();
            }
        }
    }


    /**
     * <h2>显示产品价格</h2>
     */
    private void showPrice(String... prices) {
        if (prices.length <= 0) return;
        StringBuilder priceBuilder = new StringBuilder();
        priceBuilder.append("¥").append(prices[0]);
        if (prices.length > 1) {
            priceBuilder.append("    ").append("¥").append(prices[1]);
        }
        SpannableString spannable = new SpannableString(priceBuilder.toString());
        spannable.setSpan(new RelativeSizeSpan(1.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Span offsets assume the layout "¥" + prices[0] + four spaces + "¥" + prices[1]. For
        // "99.00" the text is "¥99.00    ¥129.00": size and bold cover 0..6, and the strikethrough
        // starts at 10, the second "¥". Changing the separator length breaks the +5 offset.
        spannable.setSpan(new RelativeSizeSpan(2f), 1, prices[0].length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, prices[0].length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (prices.length > 1) {
            spannable.setSpan(new StrikethroughSpan(), prices[0].length() + 5, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_9)), prices[0].length() + 5, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        recyclerHelper.setText(R.id.pd_new_price, spannable);
        // The same text goes to both the normal and the presell price views.
        recyclerHelper.setText(R.id.pd_presell_price, spannable);
    }

    /**
     * <h2>更新规格的显示</h2>
     */
    private void updateSpecification() {
        recyclerHelper.setVisibility(R.id.pd_specification_layout, View.VISIBLE);

        StringBuilder cartCountBuilder = new StringBuilder();

        // For each spec name, the first checked value is taken, followed by the count, for example
        // "Red,L,2件". A spec with no checked value adds nothing.
        if (goodsDetail.skuNames != null && goodsDetail.skuNames.size() > 0) {

            List<SkuValue> items = null;
            for (int i = 0; i < goodsDetail.skuNames.size(); i++) {
                items = goodsDetail.skuNames.get(i).values;
                for (int j = 0; j < items.size(); j++) {
                    SkuValue item = items.get(j);
                    if (item.checked) {
                        cartCountBuilder.append(item.name).append(",");
                        break;
                    }
                }
            }
        }
        if (simpleGoodsDetail != null && simpleGoodsDetail.data != null) {
            // A spcCount of 0 is shown as 1, matching the default when there is no simple detail.
            cartCountBuilder.append(simpleGoodsDetail.data.spcCount == 0 ? 1 : simpleGoodsDetail.data.spcCount).append("件");
        } else {
            cartCountBuilder.append("1件");
        }
        cartCountText.setText(cartCountBuilder.toString());
    }

    private AdvertBean convertToAdvert(List<ImageVo> imageVos) {
        AdvertBean advertBean = new AdvertBean();
        advertBean.data = new ArrayList<AdvertResult>();

        // A null or empty list gives a bean with an empty, non-null data list.
        if (imageVos != null && !imageVos.isEmpty()) {
            for (ImageVo vo : imageVos) {
                AdvertResult result = new AdvertResult();
                result.adName = vo.imageKey;
                result.image = vo.imageUrl;
                advertBean.data.add(result);
            }
        }
        return advertBean;
    }

    // ==================== 生命周期 ====================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 66:
                // Calls loadData, so initData must have run first to create cartPresenter.
                loadData();
                break;
            case 99:
                    if (data != null && data.hasExtra("product_id")) {
                        long proId = data.getLongExtra("product_id", -1);
                        // -1 is the default when the extra is absent, so it is rejected along with
                        // the product already shown.
                        if (!productId2.equals(String.valueOf(proId)) && proId != -1) {
                            productId2 = String.valueOf(proId);
                            if (data.hasExtra("extra_shop_name")) {
                                String name = data.getStringExtra("extra_shop_name");
                                if (!StringUtils.isEmpty(name)) {
                                    ToastUtils.show(activity, "已切换至" + name);
                                }
                                // The user's previous spec choice is reset only when the shop-name
                                // extra is present, even if the name is empty.
                                oldUserSpec = null;
                            }
                            // Scrolls to the top before reloading so the new product is shown from
                            // its header.
                            scrollTo(0, 0);
                            loadData();
                        }
                    }
                break;
        }
        // Called for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void initData() {
        // Presenters are created once and reused if initData runs again; loadData below depends on
        // cartPresenter being set first.
        if (cartPresenter == null) {
            cartPresenter = new FreightService(context, this, destroySignal);
        }
        if (bondedPresenter == null) {
            bondedPresenter = new BondedPresenter(this, destroySignal);
        }
        if (promoManager == null) {
            promoManager = new RecentlyViewedManager(context, this, destroySignal);
        }
        loadData();
        new ProductRelatedPresenter(this, destroySignal).request(productId2);

        loadQuestions();
    }


    private void loadData() {
        // 加载商品详情数据
        showLoading(true, "");
        // Clears the old banner images so they are not shown while the new detail loads.
        if (bannerAdapter != null) {
            bannerAdapter.clearItems();
        }
        cartPresenter.getGoodsDetail(productId2, goodsId, channelCode, areaCode);

        // 加载广告
        new AdvertPresenter(this, destroySignal).getAdvert(ChannelUtils.getChannel(context), "goodsshow", "");
    }

    /**
     * <h2>更新购物车数据</h2>
     */
    private void addToCart(SimplenessCart cart, int actityPromo) {

        CartManager.getInstance().setCart(cart);

        showEmptyLayout();
    }


    /**
     * <h2>提交请求并上报商品埋点</h2>
     */
    private void trackProductView(String skuId, int viewType) {
        showLoading(false, "");
        CartPresenter presenter = new CartPresenter(this, destroySignal);
        presenter.addToCart(skuId, viewType, "", this.bizTypeOne, this.bizTypeTwo);

        JSONObject jsonObserver = new JSONObject();
        try {
            //商品名
            jsonObserver.put("商品名称", goodsDetail.goodsName);
            jsonObserver.put("商品id", goodsDetail.productId);
            if (goodsDetail.backCateVos != null) {
                // Up to three category levels are recorded, in list order; extra levels are
                // ignored.
                int size = goodsDetail.backCateVos.size();
                if (goodsDetail.backCateVos != null && goodsDetail.backCateVos.size() > 0) {
                    //商品的一级类目
                    jsonObserver.put("商品的一级类目", goodsDetail.backCateVos.get(0).catbackName);
                    if (size >= 2) {
                        //商品的二级类目
                        jsonObserver.put("商品的二级类目", goodsDetail.backCateVos.get(1).catbackName);
                    }
                    if (size >= 3) {
                        //商品的三级类目
                        jsonObserver.put("商品的三级类目", goodsDetail.backCateVos.get(2).catbackName);
                    }
                }
            }
            //品牌名称
            if (!TextUtils.isEmpty(goodsDetail.brand)) {
                jsonObserver.put("品牌", goodsDetail.brand);
            }
            //是否自营
            jsonObserver.put("是否自营", (goodsDetail.selfOperated.intValue() == 1) ? "是" : "否");
            //是否bonded商品
            jsonObserver.put("保税完税",goodsDetail.bondedFlag?"完税":"保税");
            //是否是7天无理由退货
            jsonObserver.put("是否7天无理由退货", (goodsDetail.returnWithoutReason.intValue() == 1) ? "是" : "否");
            StringBuilder promoStrs = new StringBuilder();
            //促销类型
            if (goodsDetail.promotionActivities != null) {
                // Promotion texts are joined with "|", and the trailing separator is removed. An
                // empty list adds no key.
                for (SkuPromotionActivity skuPromo : goodsDetail.promotionActivities) {
                    promoStrs.append(skuPromo.text).append("|");
                }
                if (promoStrs.length() > 0) {
                    promoStrs.deleteCharAt(promoStrs.length() - 1);
                }
                if(!TextUtils.isEmpty(promoStrs.toString())) {
                    jsonObserver.put("促销类型", promoStrs.toString());
                }
            }
            //规格编码
            if (goodsDetail.productSpecs != null && goodsDetail.productSpecs.size() > 0) {
                StringBuilder specValues = new StringBuilder();
                for (ProductSpecVo productSpec : goodsDetail.productSpecs) {
                    specValues.append(productSpec.getValue()).append(",");
                }
                if (specValues.length() > 0) {
                    specValues.deleteCharAt(specValues.length() - 1);
                }
                if(!TextUtils.isEmpty(specValues.toString())) {
                    jsonObserver.put("规格编码", specValues.toString());
                }
            }
            //店铺ID
            jsonObserver.put("店铺ID", goodsDetail.shopId);
            //店铺名称
            jsonObserver.put("店铺名称", goodsDetail.shopName);
            //规格编码
            if (goodsDetail.productSpecs != null && goodsDetail.productSpecs.size() > 0) {
                StringBuilder specValues = new StringBuilder();
                for (ProductSpecVo productSpec : goodsDetail.productSpecs) {
                    specValues.append(productSpec.getValue()).append(",");
                }
                if (specValues.length() > 0) {
                    specValues.deleteCharAt(specValues.length() - 1);
                }
                if(!TextUtils.isEmpty(promoStrs.toString())) {
                    jsonObserver.put("规格编码", specValues.toString());
                }
            }
            //商品单价
            jsonObserver.put("商品单价", goodsDetail.unCrossedPrice / 100.0);
            //商品数量
            jsonObserver.put("商品数量", quantity);
            //购买方式
            jsonObserver.put("购买方式", "非扫码购");
            //总金额 商品单价*数量
            jsonObserver.put("总金额", (goodsDetail.unCrossedPrice * quantity) / 100.0);
            EventTracker.getInstance().track(null, EventType.ADD_TO_CART, jsonObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
