package com.rendanix.global.ui.fragment.productdetail;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.easemob.launcher.ChatLauncher;
import com.rendanix.global.easemob.model.ChatGoodsInfo;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.AdvertBean;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.Citys;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.ImageVo;
import com.rendanix.global.manager.bean.product.goods.ProductSpecVo;
import com.rendanix.global.manager.bean.product.goods.VideoVo;
import com.rendanix.global.manager.bean.product.spec.SkuValue;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.contract.product.AddressListContract;
import com.rendanix.global.manager.contract.product.ProductDetailContract;
import com.rendanix.global.manager.contract.product.RecommendProductContract;
import com.rendanix.global.manager.contract.product.ShopGroupContract;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.db.AddressDao;
import com.rendanix.global.manager.presenter.PersonalAdvancePresenter;
import com.rendanix.global.manager.presenter.ProductDetailPresenter;
import com.rendanix.global.manager.presenter.PromoterPresenter;
import com.rendanix.global.manager.presenter.ad.AdLoader;
import com.rendanix.global.manager.cart2.CartItemAdder;
import com.rendanix.global.manager.c.recommend.RecommendPresenterImpl;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.ui.adapter.banner.BannerAdapter;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.dialog.ActivityTransitions;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.Utils.map.MapNavigator;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情Fragment
 *
 */
public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, PromoterCallback.PromoterResultCallback, AdCallbacks.AdListener,
        HomeContract.HomeView, AdvanceCallbacks.PersonalAdvanceListener, RecommendProductContract.View2, ShopGroupContract,
        AddressListContract.View2, ProductDetailContract.View2, CartCallbacks.CartSimpleListener, PraiseCallbacks.PraiseStateListener, Observer {

    private TextView titleView;

    private RollPagerView bannerPager;

    private RadioGroup bannerDotGroup;

    private RadioGroup tabGroup;

    private RelativeLayout presellBar;

    private RelativeLayout presellInfoBar;

    private TextView addToCartView;

    private TextView addCartButton;

    private TextView noticeText;

    private CustScrollView scrollView;

    private CustWebView detailWebView;

    private LinearLayout bottomLayout;

    // 商品id
    private String productId = "";

    private String brandId = "";

    private String activityCode = "";

    private String colorText = "";

    // 商品详情与地址请求
    private ProductDetailPresenter cartManager;

    private PersonalAdvancePresenter cartManager2;

    private PromoterPresenter presenter;

    private Dialog loadingDialog = null;

    // 视频播放
    private JCVideoPlayerStandard videoPlayer;

    // 商品轮播适配器
    private BannerAdapter bannerAdapter;

    private int bannerPosition;

    private ArrayList<Favorite> catLikeList = new ArrayList<Favorite>();

    private StringTriple lastShopInfo;

    private GlobalGoodsDetail goodsDetail;
    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;

    private boolean isFavorite = false;
    private WebView webView;

    // 是否是线下商品
    private boolean hasLoadedSku;

    private String cartSource = "2";
    private String cartChannel = "3";

    private int quantity = 1;

    private LatLonPoint location;
    private String cityName;
    private String cityCode;
    private String addressDetail;

    /**
     * 设置sku文字
     */
    private void updateSpecText() {
        viewFinder.setVisibility(R.id.pd_specification_layout, View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        if (null != goodsDetail.skuNames && goodsDetail.skuNames.size() > 0) {
            for (int i = 0; i < goodsDetail.skuNames.size(); i++) {
                for (int j = 0; j < goodsDetail.skuNames.get(i).values.size(); j++) {
                    SkuValue skuValue = goodsDetail.skuNames.get(i).values.get(j);
                    if (skuValue.checked) {
                        sb.append(skuValue.name);
                        sb.append(",");
                        break;
                    }
                }
            }
        }
        if (null != simpleGoodsDetail && null != simpleGoodsDetail.data) {
            sb.append((simpleGoodsDetail.data.spcCount == 0 ? 1 : simpleGoodsDetail.data.spcCount) + "");
        } else {
            sb.append("");
        }
        noticeText.setText(sb.toString());
    }

    /**
     * 创建默认广告bean
     */
    private AdvertBean buildAdvertBean(List<ImageVo> list) {
        AdvertBean advertBean = new AdvertBean();
        advertBean.data = new ArrayList<AdvertResult>();
        if (null != list && !list.isEmpty()) {
            for (ImageVo vo : list) {
                AdvertResult advertResult = new AdvertResult();
                advertResult.adName = vo.imageKey;
                advertResult.image = vo.imageUrl;
                advertBean.data.add(advertResult);
            }
        }
        return advertBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 99:
                if (data != null && data.hasExtra("product_id")) {
                    long newProductId = data.getLongExtra("product_id", -1);
                    if (!productId.equals(String.valueOf(newProductId)) && newProductId != -1) {
                        productId = String.valueOf(newProductId);
                        if (data.hasExtra("extra_shop_name")) {
                            String shopName = data.getStringExtra("extra_shop_name");
                            if (!StringUtils.isEmpty(shopName)) {
                                ToastUtils.show(activity, "" + shopName);
                            }
                            lastShopInfo = null;
                        }
                        smoothScrollTo(0, 0);
                        loadGoods();
                    }
                }
                break;
            case 66:
                loadGoods();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData() {
        if (cartManager == null) {
            cartManager = new ProductDetailPresenter(context, this, lifecycleBinder);
        }
        if (cartManager2 == null) {
            cartManager2 = new PersonalAdvancePresenter(this, lifecycleBinder);
        }
        if (null == presenter) {
            presenter = new PromoterPresenter(context, this, lifecycleBinder);
        }
        loadGoods();
        new RecommendPresenterImpl(ProductDetailFragment.this, lifecycleBinder).requestRecommend(productId);

        checkGoodsQuestion();
    }

    private void loadGoods() {
        setPriceSpans(true, "");
        if (null != bannerAdapter) {
            bannerAdapter.clear();
        }
        cartManager.requestProductDesc(productId, brandId, activityCode, colorText);

        AdLoader adLoader = new AdLoader(this, lifecycleBinder);
        adLoader.runOtherAction(ChannelUtils.getChannel(context), "goodsshow", "");
    }

    private void addToCart(SimplenessCart cart, int quantity) {
        CartManager.getInstance().updateCart(cart);
        onGlobeReached();
    }

    private void reportGoodsClick(String productId, int quantity) {
        setPriceSpans(false, "");
        CartItemAdder itemAdder = new CartItemAdder(this, lifecycleBinder);
        itemAdder.addCartItemWithSpecs(productId, quantity, "", cartSource, cartChannel);

        JSONObject json = new JSONObject();
        try {
            json.put("", goodsDetail.goodsName);
            json.put("", goodsDetail.productId);
            if (goodsDetail.backCateVos != null) {
                int size = goodsDetail.backCateVos.size();
                if (goodsDetail.backCateVos != null && goodsDetail.backCateVos.size() > 0) {
                    json.put("\u5546\u54c1\u7684\u4e00\u7ea7\u7c7b\u76ee", goodsDetail.backCateVos.get(0).catbackName);
                    if (size >= 2) {
                        json.put("\u5546\u54c1\u7684\u4e8c\u7ea7\u7c7b\u76ee", goodsDetail.backCateVos.get(1).catbackName);
                    }
                    if (size >= 3) {
                        json.put("\u5546\u54c1\u7684\u4e09\u7ea7\u7c7b\u76ee", goodsDetail.backCateVos.get(2).catbackName);
                    }
                }
            }
            if (!TextUtils.isEmpty(goodsDetail.brand)) {
                json.put("", goodsDetail.brand);
            }
            json.put("", goodsDetail.selfOperated.intValue() == 1 ? "" : "");
            json.put("", goodsDetail.bondedFlag ? "" : "");
            json.put("\u662f\u54267\u5929\u65e0\u7406\u7531\u9000\u8d27", goodsDetail.returnWithoutReason.intValue() == 1 ? "" : "");
            StringBuilder builder = new StringBuilder();
            if (goodsDetail.promotionActivities != null) {
                for (SkuPromotionActivity activity : goodsDetail.promotionActivities) {
                    builder.append(activity.text);
                    builder.append("|");
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                if (!TextUtils.isEmpty(builder.toString())) {
                    json.put("", builder.toString());
                }
            }
            if (null != goodsDetail.productSpecs && goodsDetail.productSpecs.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (ProductSpecVo vo : goodsDetail.productSpecs) {
                    sb.append(vo.getValue());
                    sb.append(",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    json.put("", sb.toString());
                }
            }
            json.put("", goodsDetail.shopId);
            json.put("", goodsDetail.shopName);
            if (goodsDetail.productSpecs != null && goodsDetail.productSpecs.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (ProductSpecVo vo : goodsDetail.productSpecs) {
                    sb.append(vo.getValue());
                    sb.append(",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    json.put("", sb.toString());
                }
            }
            json.put("", goodsDetail.unCrossedPrice / 100.0);
            json.put("", this.quantity);
            json.put("", "");
            json.put("", goodsDetail.unCrossedPrice * this.quantity / 100.0);
            EventReporter.getInstance().onEventWithParams(null, EventNames.ADD_TO_CART, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对活动进行预处理.
     */
    private void preprocessPromotions() {
        if (goodsDetail.promotionActivities != null && goodsDetail.promotionActivities.size() > 0) {
            int pos = -1;
            for (int i = 0; i < goodsDetail.promotionActivities.size(); i++) {
                if (goodsDetail.promotionActivities.get(i).type.equals("")) {
                    if (!goodsDetail.showOldUserPrice && !goodsDetail.showNewUserPrice
                            || goodsDetail.showNewUserPrice && UserManager.getInstance().isLoginRequired()
                            || goodsDetail.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
                        break;
                    }
                    pos = i;
                }
            }
            if (pos != -1) {
                goodsDetail.promotionActivities.remove(pos);
            }
        }

        hasLoadedSku = goodsDetail.hasPhysicalShop == 1;
        cartSource = hasLoadedSku ? "2" : "1";
        cartChannel = "3";

        hidePresellViews();
        renderGoodsDetail();

    }

    /**
     * 隐藏预售相关试图
     */
    private void hidePresellViews() {
        viewFinder.findView(R.id.layout_presell_countdown).setVisibility(View.GONE);
        viewFinder.findView(R.id.layout_presell_rule).setVisibility(View.GONE);
        viewFinder.findView(R.id.pd_bottom_pay_front_money).setVisibility(View.GONE);

        addToCartView.setVisibility(View.VISIBLE);
        addToCartView.setSelected(false);

        addCartButton.setVisibility(View.VISIBLE);
        addCartButton.setSelected(false);

        presellBar.setVisibility(View.VISIBLE);
        presellInfoBar.setVisibility(View.GONE);
    }

    /**
     * 更新店铺距离
     */
    private void updateShopDistance() {
        TextView textView = (TextView) viewFinder.findView(R.id.product_detail_offline_shop_distance);
        if (CheckoutAmountManager.getInstance().isReady() && location == null) {
            location = new LatLonPoint(-1, -1);
            location.setLatitude(CheckoutAmountManager.getInstance().getFreight());
            location.setLongitude(CheckoutAmountManager.getInstance().getAmount());
        }
        if (location == null || location.getLatitude() == -1) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            double distance = MapNavigator.calculateDistance(location.getLatitude(), location.getLongitude(), goodsDetail.physicalShopLatitude, goodsDetail.physicalShopLongitude);
            String result;
            if (distance > 1000) {
                result = NavigationHelper.formatDecimal(distance / 1000, "###0.00");
            } else {
                result = NavigationHelper.formatDecimal(distance, "###0.00");
            }
            textView.setText(result + "");
        }
    }


    public void onRefresh() {
        LocationManager.getInstance().startLocation(getActivity(), new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean locationBean) {
                setShopLocation(locationBean.longitude, locationBean.latitude);
            }

            @Override
            public void onLocationFail() {
                showTransportAddress();
            }
        }, false);
    }

    private void setShopLocation(double longitude, double latitude) {
        location = new LatLonPoint(-1, -1);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        updateShopDistance();
        regeocodePoint(CheckoutAmountManager.getInstance().getAmount(), CheckoutAmountManager.getInstance().getFreight());
    }

    private void showTransportAddress() {
        if (goodsDetail.transportAddress != null) {
            ((TextView) viewFinder.findView(R.id.tv_location)).setText(goodsDetail.transportAddress.shipAddr);
            if (hasLoadedSku) {
                geocodeAddress(goodsDetail.transportAddress.shipAddr);
            } else {
                setCityCodes(goodsDetail.transportAddress.province, goodsDetail.transportAddress.city, goodsDetail.transportAddress.township);
            }
        }
    }

    private void resolveCityCodes(String province, String city, String town) throws Exception {
        if (province.equals("") || province.equals("") || province.equals("") || province.equals("")) {
            city = "";
        }
        Citys coProvince = AddressDao.queryByName(context, province);
        if (coProvince != null && !TextUtils.isEmpty(coProvince.code)) {
            Citys coCity = AddressDao.queryByParent(context, coProvince.code, city);
            if (coCity != null && !TextUtils.isEmpty(coCity.code)) {
                Citys coTown = AddressDao.queryByParent(context, coCity.code, town);
                if (coTown != null && !TextUtils.isEmpty(coTown.code)) {
                    setCityCodes(coProvince.code, coCity.code, coTown.code);
                }
            }
        }
    }

    private void setCityCodes(String cityName, String cityCode, String addressDetail) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.addressDetail = addressDetail;
        if (goodsDetail != null) {
            loadShippingInfo();
        }
    }

    private void loadShippingInfo() {
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(addressDetail)) {
            cartManager.requestProductConsult(productId, cityName, cityCode, addressDetail, "");
        }
    }

    /**
     * 初始化banner样式
     */
    private void initBanner() {
        bannerDotGroup = (RadioGroup) viewFinder.findView(R.id.pd_banner_dot_group);

        bannerPager = (RollPagerView) viewFinder.findView(R.id.rollpagerview);
        int screenWidth = ScreenUtils.getScreenWidth();
        bannerPager.getLayoutParams().height = screenWidth;
        bannerPager.setAnimationDurtion(500);
        bannerPager.setHintView(null);//防止轮播有在底部出现圆圈的障碍物
        bannerPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    Object object = bannerAdapter.getItems().get(position);
                    if (object instanceof VideoVo) {
                        VideoVo videoVo = (VideoVo) object;
                        bannerPager.pause();
                        bannerDotGroup.setVisibility(View.GONE);
                        if (null == videoPlayer) {
                            videoPlayer = new JCVideoPlayerStandard(activity);
                            videoPlayer.setId(R.id.view_videoplayer);
                            videoPlayer.H();
                            videoPlayer.am.setVisibility(View.GONE);
                            videoPlayer.ar.setVisibility(View.GONE);
                            videoPlayer.z = 0;
                            videoPlayer.ah = 1;
                            videoPlayer.ai = 1;
                        }
                        videoPlayer.a(videoVo.mediaUrl, 0, new Object[0]);
                        videoPlayer.H.setVisibility(View.VISIBLE);
                        videoPlayer.am.setVisibility(View.GONE);
                        videoPlayer.ar.setVisibility(View.GONE);

                        bannerAdapter.attachVideoPlayer(videoPlayer);

                    } else {
                        ArrayList<Object> data = bannerAdapter.getItems();
                        ArrayList<String> items = new ArrayList<>();
                        for (Object obj : data) {
                            if (obj instanceof String) {
                                items.add((String) obj);
                            }
                        }
                        Intent intent = new Intent(hostContext, ImageViewPagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgIdArray", items);
                        intent.putExtras(bundle);
                        intent.putExtra("position", position);
                        ActivityTransitions.startActivityWithTransition(activity, intent, bannerPager);
                    }
                } catch (Exception e) {
                    LogUtils.logError("" + e.toString());
                }
            }
        });
    }

    private void showAdverts(AdvertBean advertBean) {
        if (NavigationHelper.isEmptyObject(advertBean) || NavigationHelper.isEmptyObject(advertBean.getData()) || advertBean.getData().isEmpty()) {
            return;
        }
        if (null != bannerAdapter && bannerAdapter.getRealCount() > 0) {
            bannerAdapter.clear();
        }

        if (bannerDotGroup.getChildCount() > 0) {
            bannerDotGroup.removeAllViews();
        }

        bannerAdapter = new BannerAdapter(bannerPager);
        bannerPager.setAdapter(bannerAdapter);

        int index = R.id.dot_0;
        int screenDpi = getResources().getDimensionPixelSize(R.dimen.dot_size);
        int margion = screenDpi / 2;

        ArrayList<Object> list = new ArrayList<>();
        RadioButton radioButton;
        RadioGroup.LayoutParams params;

        if (goodsDetail != null && goodsDetail.videoList != null && goodsDetail.videoList.size() > 0) {
            params = new RadioGroup.LayoutParams(screenDpi + 8, screenDpi + 8);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = margion;
            params.rightMargin = margion;
            for (VideoVo vo : goodsDetail.videoList) {
                list.add(vo); // 视频

                radioButton = (RadioButton) layoutInflater.inflate(R.layout.view_radioview, null);
                radioButton.setId(index++);
                radioButton.setBackgroundResource(R.drawable.selector_pd_video_radio);
                bannerDotGroup.addView(radioButton, params);
            }
        }

        params = new RadioGroup.LayoutParams(screenDpi, screenDpi);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = margion;
        params.rightMargin = margion;
        for (AdvertResult advertResult : advertBean.data) {
            list.add(advertResult.image);

            radioButton = (RadioButton) layoutInflater.inflate(R.layout.view_radioview, null);
            radioButton.setId(index++);
            bannerDotGroup.addView(radioButton, params);
        }
        bannerAdapter.setItems(list);

        if (bannerAdapter.getRealCount() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            ((RadioButton) bannerDotGroup.getChildAt(0)).setChecked(true);
            bannerDotGroup.setVisibility(View.VISIBLE);
            int initpos = bannerPager.getViewPager().getCurrentItem();
            int mod = initpos % bannerDotGroup.getChildCount();
            initpos = initpos - mod;
            bannerPager.getViewPager().setCurrentItem(initpos, false);
        } else {
            bannerPager.setVisibility(View.GONE);
        }

        bannerPager.setHintViewDelegate(new RollPagerView.HintViewDelegate() {
            @Override
            public void setCurrentPosition(int i, HintView hintView) {
                try {
                    i = i % bannerAdapter.getRealCount();
                    RadioButton radioButton;
                    radioButton = (RadioButton) bannerDotGroup.getChildAt(i);
                    radioButton.setChecked(true);
                    if (!(bannerAdapter.getItems().get(i) instanceof VideoVo)) {
                        if (!bannerPager.isPlaying()) {
                            bannerPager.resume();
                        }
                        bannerDotGroup.setVisibility(View.VISIBLE);
                        if (null != videoPlayer && videoPlayer.y == 2) {
                            videoPlayer.F.performClick();
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void initView(int i, int i1, HintView hintView) {

            }
        });
    }

    /**
     * 开启客服聊天
     */
    private void startServiceChat() {
        if (goodsDetail != null) {
            Analytics.onEvent(activity, "6_6_1");
            EventTracker.trackEvent(context, "", "", "", 0, "", goodsDetail.productId + "", refPage, PageRoute.GOODS.appendSubPath(goodsDetail.productId + ""), PageRoute.SERVICE_ROBOT.getPagePath());
            String im_id = IMConfigService.codeFour + goodsDetail.shopId;
            String url = IMConfigService.PRODUCT_DETAIL_URL.replace("{productId}", goodsDetail.productId + "");
            ChatGoodsInfo goodsInfo = new ChatGoodsInfo(goodsDetail.productId + "", url, goodsDetail.goodsImageUrl, goodsDetail.productId + "", goodsDetail.settingid, goodsDetail.goodsName, MoneyFormatter.formatYuanFromCents(goodsDetail.unCrossedPrice) + "", "");
            ChatLauncher.openGoodsChat(getActivity(), im_id, goodsInfo);
        }
    }

    private class StringTriple {
        String first;
        String second;
        String third;

        StringTriple(String activityCode, String name, String activityName) {
            this.first = activityCode;
            this.second = name;
            this.third = activityName;
        }
    }
}
