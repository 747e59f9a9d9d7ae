package com.rendanix.global.ui.fragment.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.easemob.helper.ChatLauncher;
import com.rendanix.global.easemob.model.ChatProductInfo;
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.contract.AdManager;
import com.rendanix.global.manager.contract.CartContract;
import com.rendanix.global.manager.contract.FavoriteContract;
import com.rendanix.global.manager.contract.PromotionContract;
import com.rendanix.global.manager.contract.ShopListener;
import com.rendanix.global.manager.contract.coupon.CouponContract;
import com.rendanix.global.manager.contract.goods.AddressSaveCallback;
import com.rendanix.global.manager.contract.goods.GoodsDetailContract;
import com.rendanix.global.manager.contract.goods.RecommendContract;
import com.rendanix.global.manager.contract.goods.SkuContract;
import com.rendanix.global.manager.bean.AdvertBean;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.Citys;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.VideoVo;
import com.rendanix.global.manager.db.AreaDbHelper;
import com.rendanix.global.manager.presenter.BondedPresenter;
import com.rendanix.global.manager.presenter.FreightService;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.ui.adapter.rollpager.RollPagerAdapter;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.utils.ObjectUtils;
import com.rendanix.global.utils.PriceFormatter;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.location.DistanceUtils;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.Utils.transition.ActivityTransitionHelper;
import com.rendanix.umeng.StatisticsTracker;
import com.seldevan.bi.constant.BiPage;
import com.seldevan.bi.tracker.BiTracker;
import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import java.util.ArrayList;
import java.util.Observer;

public final class ProductDetailFragment extends BaseFragment implements
        View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener,
        ShopListener.Callback, AdManager.AdCallback, CouponContract.View
        , FavoriteContract.View,
        GoodsDetailContract.View,
        AddressSaveCallback, SkuContract.View, RecommendContract.View, CartContract.AddCartListener,
        PromotionContract.View, Observer {

    private String productId2 = "";
    private String goodsId = "";
    private String areaCode = "";
    private Dialog skuDialog = null;
    private ArrayList<Favorite> catLikeFavorites = new ArrayList<>();
    private RollPagerView bannerPager;
    private RollPagerAdapter bannerAdapter;
    private JCVideoPlayerStandard videoPlayer;
    private TextView priceText;
    private RelativeLayout buyLayout;
    private RelativeLayout secondaryLayout;
    private TextView titleText;
    private TextView addCartView;
    private boolean initialized = false;
    private LinearLayout bottomBar;
    private GlobalGoodsDetail goodsDetail;
    private CustWebView descWebView;

    /**
     * 商品是否有实体店
     */
    private boolean isOfflineShop;

    /*经纬度*/
    private LatLonPoint locationPoint;
    /**
     * 地区编码（省、市、区）
     */
    private String cityName;
    private String cityCode2;
    private String addressDetail;

    private FreightService cartPresenter;
    private String bizTypeOne = "2";
    private String bizTypeTwo = "3";

    private BondedPresenter bondedPresenter;

    private void applyPromotions() {
        // drop the new/old user price activity that does not apply to the current user
        if (goodsDetail.promotionActivities != null && goodsDetail.promotionActivities.size() > 0) {
            int removeIndex = -1;
            for (int i = 0; i < goodsDetail.promotionActivities.size(); i++) {
                if (goodsDetail.promotionActivities.get(i).type.equals("")) {
                    if (!goodsDetail.showOldUserPrice && !goodsDetail.showNewUserPrice
                            || goodsDetail.showNewUserPrice && UserManager2.getInstance().isNewUser()
                            || goodsDetail.showOldUserPrice && !UserManager2.getInstance().isNewUser()) {
                        break;
                    }

                    removeIndex = i;
                }
            }
            if (removeIndex != -1) {
                goodsDetail.promotionActivities.remove(removeIndex);
            }
        }

        isOfflineShop = goodsDetail.hasPhysicalShop == 1 ? true : false;
        bizTypeOne = isOfflineShop ? "2" : "1";
        bizTypeTwo = "3";

        showBuyButtons();
        bindGoodsDetail();
    }

    private void showBuyButtons() {
        // presell button
        RelativeLayout presellLayout = (RelativeLayout) recyclerHelper.findView(R.id.layout_presell_countdown);
        presellLayout.setVisibility(View.GONE);
        FrameLayout presellPayRule = (FrameLayout) recyclerHelper.findView(R.id.layout_presell_rule);
        presellPayRule.setVisibility(View.GONE);


        TextView presellPayFrontMoney = (TextView) recyclerHelper.findView(R.id.pd_bottom_pay_front_money);
        presellPayFrontMoney.setVisibility(View.GONE);

        titleText.setVisibility(View.VISIBLE);
        titleText.setSelected(false);
        addCartView.setVisibility(View.VISIBLE);
        addCartView.setSelected(false);
        buyLayout.setVisibility(View.VISIBLE);
        secondaryLayout.setVisibility(View.GONE);
    }

    private void updateShopDistance() {
        TextView tv = (TextView) recyclerHelper.findView(R.id.product_detail_offline_shop_distance);

        if (LocationManager2.getInstance().hasLocation() && locationPoint == null) {
            locationPoint = new LatLonPoint(-1, -1);
            locationPoint.setLatitude(LocationManager2.getInstance().getLatitude());
            locationPoint.setLongitude(LocationManager2.getInstance().getLongitude());
        }

        if (locationPoint == null || locationPoint.getLatitude() == -1) {
            tv.setVisibility(View.INVISIBLE);
            return;
        }

        double distance = DistanceUtils.calculateDistance(locationPoint.getLatitude(), locationPoint.getLongitude(),
                goodsDetail.physicalShopLatitude, goodsDetail.physicalShopLongitude);

        String distanceText;
        String unit = "";
        if (distance > 1000) {
            unit = "";
            distanceText = ObjectUtils.formatNumber(distance / 1000, "###0.00");
        } else {
            unit = "";
            distanceText = ObjectUtils.formatNumber(distance, "###0.00");
        }
        tv.setText("" + distanceText + unit);
    }

    /**
     * 开始定位，成功后更新与门店的距离，失败时使用商品的收货地址
     */
    public void bindEmptyLayoutListeners() {
        LocationManager.getInstance().startLocation(getActivity(), new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean bean) {
                setUserLocation(bean.longitude, bean.latitude);
            }

            @Override
            public void onLocationFail() {
                showTransportAddress();
            }
        }, false);
    }

    private void setUserLocation(double longitude, double latitude) {
        locationPoint = new LatLonPoint(-1, -1);
        locationPoint.setLongitude(longitude);
        locationPoint.setLatitude(latitude);
        updateShopDistance();

        reverseGeocode(LocationManager2.getInstance().getLongitude(), LocationManager2.getInstance().getLatitude());
    }

    private void showTransportAddress() {
        if (goodsDetail.transportAddress != null) {
            TextView tv = (TextView) recyclerHelper.findView(R.id.tv_location);
            tv.setText(goodsDetail.transportAddress.shipAddr);
            if (isOfflineShop) {
                // 根据地址详情定位
                geocodeAddress(goodsDetail.transportAddress.shipAddr);
            } else {
                setRegionCodes(goodsDetail.transportAddress.province,
                        goodsDetail.transportAddress.city, goodsDetail.transportAddress.township);
            }
        }
    }

    /**
     * 匹配出省份的Code和城镇的Code
     *
     * @param province
     * @param city
     * @param district
     * @throws Exception
     */
    private void resolveRegion(String province, String city, String district) throws Exception {
        if (province.equals("")
                || province.equals("")
                || province.equals("")
                || province.equals("")) {
            city = "";
        }

        // 查询省
        Citys provinceCitys = AreaDbHelper.queryProvince(context, province);
        if (provinceCitys == null || TextUtils.isEmpty(provinceCitys.code)) {
            return;
        }

        // 查询市
        Citys cityCitys = AreaDbHelper.queryChild(context, provinceCitys.code, city);
        if (cityCitys == null || TextUtils.isEmpty(cityCitys.code)) {
            return;
        }

        // 查询区
        Citys districtCitys = AreaDbHelper.queryChild(context, cityCitys.code, district);
        if (districtCitys == null || TextUtils.isEmpty(cityCitys.code)) {
            return;
        }
        setRegionCodes(provinceCitys.code, cityCitys.code, districtCitys.code);
    }

    private void setRegionCodes(String cityName, String cityCode2, String addressDetail) {
        this.cityName = cityName;
        this.cityCode2 = cityCode2;
        this.addressDetail = addressDetail;

        if (goodsDetail != null) {
            requestFreight();
        }
    }

    private void requestFreight() {
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityCode2) || TextUtils.isEmpty(addressDetail)) {
            return;
        }
        cartPresenter.queryFreight(productId2, cityName, cityCode2, addressDetail, "");
    }

    private RadioGroup dotsGroup;

    private void initBanner() {
        this.dotsGroup = (RadioGroup) recyclerHelper.findView(R.id.pd_banner_dot_group);

        this.bannerPager = (RollPagerView) recyclerHelper.findView(R.id.rollpagerview);
        ViewGroup.LayoutParams lp = this.bannerPager.getLayoutParams();
        lp.height = DisplayUtils.getScreenWidth();

        bannerPager.setAnimationDurtion(500);
        bannerPager.setHintView(null);
        bannerPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    Object itemObject = bannerAdapter.getItems().get(position);
                    if (itemObject instanceof VideoVo) {
                        VideoVo item = (VideoVo) itemObject;
                        bannerPager.pause();// 暂停播放图片

                        dotsGroup.setVisibility(View.GONE);
                        if (videoPlayer == null) {
                            videoPlayer = new JCVideoPlayerStandard(activity);
                            videoPlayer.setId(R.id.view_videoplayer);
                            videoPlayer.H();
                            videoPlayer.am.setVisibility(View.GONE);
                            videoPlayer.ar.setVisibility(View.GONE);
                            videoPlayer.z = 0;
                            videoPlayer.ah = 1;
                            videoPlayer.ai = 1;

                        }
                        videoPlayer.a(item.mediaUrl, 0, new Object[]{});
                        videoPlayer.H.setVisibility(View.VISIBLE);
                        videoPlayer.am.setVisibility(View.GONE);
                        videoPlayer.ar.setVisibility(View.GONE);
                        bannerAdapter.attachVideo(videoPlayer);

                    } else {
                        ArrayList<Object> itemList = bannerAdapter.getItems();
                        ArrayList<String> list = new ArrayList<>();
                        for (Object object : itemList) {
                            if (object instanceof String) {
                                list.add((String) object);
                            }

                        }
                        Intent titleIntent = new Intent(appContext, ImageViewPagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgIdArray", list);
                        titleIntent.putExtras(bundle);
                        titleIntent.putExtra("position", position);
                        ActivityTransitionHelper.startActivity(activity, titleIntent, bannerPager);
                    }

                } catch (Exception e) {
                    LogUtils.error("" + e.toString());
                }
            }
        });

    }

    private class StringTriple {
        String first;
        String second;
        String third;

        StringTriple(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }

    }

    private void showAdvert(AdvertBean advertBean) {
        if (ObjectUtils.isNull(advertBean) || ObjectUtils.isNull(advertBean.getData()) || advertBean.getData().isEmpty()) {
            return;
        }
        if (bannerAdapter != null && bannerAdapter.getRealCount() > 0) {
            bannerAdapter.clearItems();
        }
        if (dotsGroup.getChildCount() > 0) {
            dotsGroup.removeAllViews();
        }
        bannerAdapter = new RollPagerAdapter(bannerPager);
        bannerPager.setAdapter(bannerAdapter);
        int widht = getResources().getDimensionPixelSize(R.dimen.dot_size);

        int leftMargin = widht / 2;
        RadioGroup.LayoutParams params = null;
        int index = R.id.dot_0;

        ArrayList<Object> itemList = new ArrayList<>();


        if (goodsDetail != null && goodsDetail.videoList != null && goodsDetail.videoList.size() > 0) {
            params = new RadioGroup.LayoutParams(widht + 8, widht + 8);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = leftMargin;
            params.rightMargin = leftMargin;

            for (VideoVo video : goodsDetail.videoList) {
                itemList.add(video);
                RadioButton view = (RadioButton) layoutInflater.inflate(R.layout.view_radioview, null);
                view.setId(index++);
                view.setBackgroundResource(R.drawable.selector_pd_video_radio);
                dotsGroup.addView(view, params);
            }
        }

        params = new RadioGroup.LayoutParams(widht, widht);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = leftMargin;
        params.rightMargin = leftMargin;

        for (AdvertResult result : advertBean.data) {
            itemList.add(result.image);
            RadioButton view = (RadioButton) layoutInflater.inflate(R.layout.view_radioview, null);
            view.setId(index++);
            dotsGroup.addView(view, params);
        }

        bannerAdapter.setItems(itemList);
        if (bannerAdapter.getRealCount() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            ((RadioButton) dotsGroup.getChildAt(0)).setChecked(true);
            dotsGroup.setVisibility(View.VISIBLE);
            int currentIndex = bannerPager.getViewPager().getCurrentItem();
            int childs = dotsGroup.getChildCount();
            int putIndex = currentIndex % childs;
            bannerPager.getViewPager().setCurrentItem(currentIndex - putIndex, false);
        } else {
            bannerPager.setVisibility(View.GONE);
        }
        bannerPager.setHintViewDelegate(new RollPagerView.HintViewDelegate() {
            @Override
            public void setCurrentPosition(int currentIndex, HintView holder) {
                try {
                    int index = currentIndex % bannerAdapter.getRealCount();
                    ((RadioButton) dotsGroup.getChildAt(index)).setChecked(true);
                    if (!(bannerAdapter.getItems().get(index) instanceof VideoVo)) {
                        if (!bannerPager.isPlaying()) {
                            bannerPager.resume();// 开始播放
                        }
                        dotsGroup.setVisibility(View.VISIBLE);
                        // a playing video is paused once an image page is shown
                        if (videoPlayer != null && videoPlayer.y == 2) {
                            videoPlayer.F.performClick();
                        }
                    }


                } catch (Exception e) {
                }
            }

            @Override
            public void initView(int lastPosition, int currentPosition, HintView holder) {
            }
        });
    }

    /**
     * 智能客服
     */
    private void openOnlineService() {
        if (goodsDetail != null) {
            StatisticsTracker.onEvent(activity
                    , "6_6_1");

            BiTracker.trackEvent(context, "", "", "", 0
                    , "", "" + goodsDetail.productId, pageName, BiPage.GOODS.format("" + goodsDetail.productId)
                    , BiPage.SERVICE_ROBOT.value());

            ChatLauncher.startChat(getActivity(), IMConfigService.SHOP_IM_PREFIX + goodsDetail.shopId, new ChatProductInfo(
                    "" + goodsDetail.productId, IMConfigService.PRODUCT_URL.replace("{productId}", goodsDetail.productId + ""),
                    goodsDetail.goodsImageUrl, goodsDetail.productId + "", goodsDetail.settingid, goodsDetail.goodsName, PriceFormatter.formatPrice(goodsDetail.unCrossedPrice) + "", ""));

        }
    }
}
