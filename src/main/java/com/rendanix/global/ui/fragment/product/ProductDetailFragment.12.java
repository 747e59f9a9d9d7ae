package com.rendanix.global.ui.fragment.product;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.ChannelManager;
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.promoter.ProductListCommissionBean;
import com.rendanix.global.manager.bean.promoter.ProductTagListBean;
import com.rendanix.global.manager.bean.promoter.ProductWechatQRCodeBean;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceBean;
import com.rendanix.global.manager.contract.AdManager;
import com.rendanix.global.manager.contract.AddressContract;
import com.rendanix.global.manager.contract.CartContract;
import com.rendanix.global.manager.contract.RecommendContract;
import com.rendanix.global.manager.contract.ShopListener;
import com.rendanix.global.manager.contract.detail.AdvanceContract;
import com.rendanix.global.manager.contract.promoter.AddressSaveCallback;
import com.rendanix.global.manager.contract.promoter.CommissionContract;
import com.rendanix.global.manager.contract.promoter.QrCodeContract;
import com.rendanix.global.manager.contract.promoter.TagContract;
import com.rendanix.global.manager.presenter.address.AddressPresenter;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.recycler.LoadMoreAdapter;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.UMStatisticsTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * @说明 商品详情
 */
public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, ShopListener.ShopCallback,
        AdManager.AdCallback, AdvanceContract.AdvanceView,
        AddressContract.AddressView, CommissionContract.CommissionView, AddressSaveCallback, TagContract.TagView, QrCodeContract.QrCodeView,
        CartContract.AddCartListener, RecommendContract.RecommendView, Observer {

    private String refPage;
    private RadioGroup tabGroup;
    private RadioGroup floatingTabGroup;
    private JCVideoPlayerStandard videoPlayer;
    private TextView priceText;
    private RelativeLayout contentLayout;
    private GlobalGoodsDetail goodsDetail;
    private CustWebView detailWebView;
    private WebView webView;
    private boolean isOfflineShop;
    private String productId2 = "";
    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;
    private boolean initialized = false;
    private List<AddressBean> addressList = new ArrayList<>();
    private GoodsListBean.ProductTags productTags = null;
    private LoadMoreAdapter recommendAdapter;

    private int pageIndex = 1;

    /**
     * Holds province, city and formatted address in that order, as filled from the geocoder
     * results.
     */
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

    private AddressPresenter locationPresenter;
    private GeocodeSearch geocodeSearch;

    // 输入地址
    private StringTriple deliveryLocation;

    // 发货地址
    private StringTriple oldUserSpec;

    @Override
    public void showAdSystem(AdSystemNewBean adSystemNewBean) {
        SimpleDraweeView adSystemAdView = (SimpleDraweeView) viewHelper.findView(R.id.pd_adsystem_ad);
        SimpleDraweeView adSystemAdView2 = (SimpleDraweeView) viewHelper.findView(R.id.pd_adsystem_ad2);
        if (null == adSystemNewBean || null == adSystemNewBean.data || adSystemNewBean.data.size() <= 0) {
            adSystemAdView.setVisibility(View.GONE);
            adSystemAdView2.setVisibility(View.GONE);
        } else {
            for (AdSystemNewBean.DataBean data : adSystemNewBean.data) {
                if (null == data || null == data.images) {
                    continue;
                }

                String imageUrl = ImageUrlUtils.getImageUrl(data.images.imgUrl);
                // The mark decides the slot. If several items share a mark, the last one with an
                // image wins and becomes the bean used for clicks.
                if ("goodsshowsite1".equals(data.mark)) {
                    if (TextUtils.isEmpty(imageUrl)) {
                        adSystemAdView.setVisibility(View.GONE);
                    } else {
                        ImageLoader.display(adSystemAdView, imageUrl);
                        adSystemAdView.setVisibility(View.VISIBLE);
                        adTopBean = data;
                    }
                } else if ("goodsshowsite2".equals(data.mark)) {
                    if (TextUtils.isEmpty(imageUrl)) {
                        adSystemAdView2.setVisibility(View.GONE);
                    } else {
                        ImageLoader.display(adSystemAdView2, ImageUrlUtils.getImageUrl(data.images.imgUrl));

                        adSystemAdView2.setVisibility(View.VISIBLE);
                        View line = viewHelper.findView(R.id.view_line_ad2);
                        line.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(line, View.VISIBLE);
                        adBottomBean = data;
                    }
                }
            }

            // Click listeners are attached even when a slot stays hidden.
            adSystemAdView.setOnClickListener(this);
            adSystemAdView2.setOnClickListener(this);
        }
    }

    private void jumpByAd(AdSystemNewBean.DataBean bean, int position) {
        if (null == bean || null == bean.jumpContent) {
            return;
        }
        // Tracking id is page_mark:adId, e.g. page p, mark goodsshowsite1 and adId 7 give
        // "p_goodsshowsite1:7". The event is sent before the switch, so it is logged even for jump
        // types that do nothing.
        String adId = bean.page + "_" + bean.mark + ":" + bean.adId;
        UMStatisticsTracker.onEvent(context, "6_12_1", adId);
        // Only jump types 2, 3, 5 and 6 open a page; any other value only records the event.
        switch (bean.jumpType) {
            case 2:
                openProductDetail(bean.jumpContent.productId, refPage);
                trackGoodsView(bean.jumpContent.productId, "18.", adId, position, pageName, refPage);
                break;
            case 3:
                openSearchByCategory(bean.jumpContent.catId, refPage);
                trackSearchCategoryView(bean.jumpContent.catId, "18.", adId, position, pageName, refPage);
                break;
            case 5:
                openWebPage("", bean.jumpContent.adUrl, refPage);
                trackWebPageView(bean.jumpContent.adUrl, "18.", adId, position, pageName, refPage);
                break;
            case 6:
                openBrandAggregation(bean.jumpContent.brandId, "", refPage);
                trackSearchBrandView(bean.jumpContent.brandId, "18.", adId, position, pageName, refPage);
                break;
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // A payload that is not an KeyValuePair, or is null, throws inside the try and is ignored.
        try {
            KeyValuePair eventMessage = (KeyValuePair) o;
            if (eventMessage.isAction("NOTIFY_PRODUCT_DETAIL_PRAISE_LOGIN_SUCC")) {
                loadData();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPersonalAdvance(PersonalAdvanceBean advanceBean) {
        advanceInfo = advanceBean;
        showGoodsTitle();
    }

    private PersonalAdvanceBean advanceInfo;

    /**
     * goodsDetail must be set before this runs, because it is dereferenced without a null check.
     */
    private void showGoodsTitle() {
        if (!TextUtils.isEmpty(goodsDetail.goodsName)) {
            //生成商品名字
            String sales;
            if (TextUtils.isEmpty(goodsDetail.salePoint)) {
                sales = "";
            } else {
                sales = goodsDetail.salePoint;
            }

            String summary = sales + goodsDetail.goodsName;
            boolean needShowLable = false;
            // Slot 0 holds the self-operated label at 29x16 and slot 1 the advance label at 55x16.
            // A slot whose label is not set keeps zeros.
            int[][] size = new int[2][2];
            int[] res = new int[2];
            //设置自营标签
            if (goodsDetail.selfOperated != null && goodsDetail.selfOperated == 1) {
                res[0] = R.mipmap.lable_self_support;
                size[0] = new int[]{29, 16};
                needShowLable = true;
            }
            //设置预支付标签
            if (goodsDetail.selfSupport && goodsDetail.bondedFlag && advanceInfo != null && advanceInfo.data != null) {
                try {
                    if (Double.parseDouble(advanceInfo.data.advance) > 0) {
                        res[1] = R.mipmap.label_advance;
                        size[1] = new int[]{55, 16};
                        needShowLable = true;
                    }
                } catch (NumberFormatException e) {
                    LogUtils.printException(e);
                }
            }

            SpannableString show;
            if (needShowLable) {
                show = PhoneUtils.getLabelText(size, summary, res);
            } else {
                show = new SpannableString(summary);
            }
            priceText.setText(show);
        } else {
            priceText.setText("");
        }
    }

    // 初始化定位功能模块
    private void initLocation() {
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(getContext());
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
        // The presenter is created once. The saved address list is requested only for a logged-in
        // user, so guests keep an empty addressList.
        if (locationPresenter == null) {
            locationPresenter = new AddressPresenter(this, destroySignal);
            if (UserManager2.getInstance().isLogin()) {
                locationPresenter.loadAddressList();
            }
        }
        // The shop address is reverse-geocoded only once; later calls keep the cached oldUserSpec.
        if (isOfflineShop && oldUserSpec == null) {
            reverseGeocode(goodsDetail.physicalShopLongitude, goodsDetail.physicalShopLatitude);
        }

        // Auto-resolution runs only while no delivery address is set, so a user-chosen one is
        // never overwritten. A non-type-1 transport address on the goods wins over the device
        // location.
        if (deliveryLocation == null) // 只解析定位服务或者参数传递的地址，如果用户转了地址就不去解析
        {
            if (goodsDetail.transportAddress != null && goodsDetail.transportAddress.type != 1) {
                showTransportAddress();
            } else if (LocationManager2.getInstance().hasLocation()) {
                setUserLocation(LocationManager2.getInstance().getLongitude(), LocationManager2.getInstance().getLatitude());
            } else {
                bindEmptyLayoutListeners();
            }
        }
    }

    private AdSystemNewBean.DataBean adTopBean;
    private AdSystemNewBean.DataBean adBottomBean;

    private void showOfflineShop() {
        if (!isOfflineShop) {
            View shopLayout = viewHelper.findView(R.id.product_detail_offline_shop_layout);
            shopLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(shopLayout, View.GONE);
        } else {
            TextView shopName = (TextView) viewHelper.findView(R.id.product_detail_offline_shop_name);
            TextView shopAddress = (TextView) viewHelper.findView(R.id.product_detail_offline_shop_address);
            TextView shopDistance = (TextView) viewHelper.findView(R.id.product_detail_offline_shop_distance);
            shopName.setText(goodsDetail.shopName);
            shopAddress.setText(goodsDetail.completeAddress);
            ImageLoader.display((SimpleDraweeView) viewHelper.findView(R.id.product_detail_offline_shop_icon), goodsDetail.physicalShopLogo);
            if (Build.VERSION.SDK_INT >= 23) {
                // 判断是否有定位权限
                int permissionCheckContacts = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                // Distance is shown with location permission or with any saved address. Below API
                // 23 this block is skipped and the distance view is left unchanged.
                if (permissionCheckContacts == PackageManager.PERMISSION_GRANTED || addressList.size() != 0) {
                    updateShopDistance();
                } else {
                    shopDistance.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(shopDistance, View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onAddressList(AddressListBean bean) {
        if (bean.data.size() != 0) {
            addressList.clear();
            addressList.addAll(bean.data);
            if (addressList != null) {
                for (AddressBean result : addressList) {
                    String areaInfo = result.areaInfo;
                    // areaInfo is expected as "A_B_C:rest". The part before the first ':' is split
                    // on '_' into areaSplit, and areaInfo becomes the joined pieces, here "ABC".
                    // There must be a ':', and areaSplit must hold as many slots as there are
                    // pieces.
                    String temp = areaInfo.substring(0, areaInfo.indexOf(":"));
                    StringBuilder areaInfoBuilder = new StringBuilder();
                    String split[] = temp.split("_");
                    int indexArray = 0;
                    for (String region : split) {
                        result.areaSplit[indexArray] = region;
                        areaInfoBuilder.append(region);
                        indexArray++;
                    }
                    result.areaInfo = areaInfoBuilder.toString();
                    // 选中与商品配送地址相同的地址
                    if (goodsDetail.transportAddress != null && goodsDetail.transportAddress.addrId != null &&
                            goodsDetail.transportAddress.type != 1
                            && result.addrId.intValue() == goodsDetail.transportAddress.addrId.intValue()) {
                        result.isCheck = true;
                    }
                }
            }
        }
    }

    private float commissionRate;

    // 经度转地址,获得发货地址
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (null == regeocodeResult) {
            return;
        }
        RegeocodeQuery regeocodeQuery = regeocodeResult.getRegeocodeQuery();
        if (regeocodeQuery != null) {
            // 只有线下店才会产生oldSpec
            LatLonPoint point = regeocodeQuery.getPoint();
            if (point != null) {
                // Tells the shop lookup apart from the user-location lookup by comparing the query
                // point with the shop coordinates. Exact double equality holds because
                // reverseGeocode built the point from these same values.
                if (point.getLatitude() == goodsDetail.physicalShopLatitude
                        && point.getLongitude() == goodsDetail.physicalShopLongitude) {
                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                    if (regeocodeAddress != null) {
                        oldUserSpec = new StringTriple(regeocodeAddress.getProvince(), regeocodeAddress.getCity(), regeocodeAddress.getFormatAddress());
                    }
                }

                // 用户没有转地址才解析定位的，或者是解析之前的地址
                if ((point.getLatitude() == LocationManager2.getInstance().getLatitude()
                        && point.getLongitude() == LocationManager2.getInstance().getLongitude())) {
                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                    if (regeocodeAddress != null) {
                        // When the district is empty, the township stands in as the third region
                        // level.
                        String[] regionArray = new String[]{regeocodeAddress.getProvince(), regeocodeAddress.getCity(),
                                TextUtils.isEmpty(regeocodeAddress.getDistrict())
                                        ? regeocodeAddress.getTownship() : regeocodeAddress.getDistrict()};
                        applyLocation(regionArray, regeocodeAddress.getFormatAddress());
                    }
                }
            }
        }
        // Delivery time needs both the shop side and the delivery side. Each callback checks this,
        // so whichever lookup finishes last shows it.
        if (deliveryLocation != null && oldUserSpec != null) {
            showDeliveryTime(oldUserSpec, deliveryLocation);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {
        if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                geocodeResult.getGeocodeAddressList().size() > 0) {
            // Only the first geocode hit is used.
            GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
            if (address != null) {
                String[] split = new String[]{address.getProvince(), address.getCity(),
                        TextUtils.isEmpty(address.getDistrict()) ? address.getTownship() : address.getDistrict()};
                applyLocation(split, address.getFormatAddress());
            }
        }
        if (deliveryLocation != null && oldUserSpec != null) {
            showDeliveryTime(oldUserSpec, deliveryLocation);
        }
    }

    // 保存配送地址并解析地区
    private void applyLocation(String[] regionArray, String formatAddress) {
        // deliveryLocation is stored before resolveRegion, so it survives an exception there.
        // showLocationHint reads its third field.
        deliveryLocation = new StringTriple(regionArray[0], regionArray[1], formatAddress);

        try {
            resolveRegion(regionArray[0], regionArray[1], regionArray[2]);
            showLocationHint();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 显示定位地址或者访客默认地址
    private void showLocationHint() {
        // The located address is shown only when the user has no saved addresses. Otherwise the
        // saved-address display is left as it is.
        if (addressList == null || addressList.size() == 0) {
            TextView locationText = (TextView) viewHelper.findView(R.id.tv_location);
            View locationDot = viewHelper.findView(R.id.img_location_dot);
            locationDot.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(locationDot, View.VISIBLE);
            locationText.setText(deliveryLocation.third);
        }
    }

    // 展示选地址时候的配送时间
    private void showDeliveryTime(StringTriple oldUserSpec, StringTriple deliveryLocation) {
        // Builds the estimated delivery line from the first rule's description, cut at its first
        // full-width comma "，", plus "，预计". expectServiceRuleList needs four entries here: 0 same
        // city, 1 same province, 2 elsewhere, 3 Tibet, Qinghai or Xinjiang. The description must
        // contain "，".
        String sTemp = goodsDetail.expectServiceRuleList.get(0).description;
        int divideIndex = sTemp.indexOf("，");
        String sShow = sTemp.substring(0, divideIndex) + "，预计";
        String sShopProvince = oldUserSpec.first;
        String sShopCity = oldUserSpec.second;
        String sDeliveryProvince = deliveryLocation.first;
        String sDeliveryCity = deliveryLocation.second;

        String sDayShow = null;
        // The shop side is tested with contains() against the delivery name, so a delivery name
        // that is a substring of the shop's province or city still counts as a match. Both
        // provinces must be non-empty to take the same-province branch.
        if (!sShopProvince.isEmpty() && !sDeliveryProvince.isEmpty() && sShopProvince.contains(sDeliveryProvince)) {
            if (sShopCity.contains(sDeliveryCity)) {
                // 同城
                sDayShow = goodsDetail.expectServiceRuleList.get(0).rule;
            } else {
                // 同省
                sDayShow = goodsDetail.expectServiceRuleList.get(1).rule;
            }
        } else if (sDeliveryProvince.contains(ResourceUtils.getString(R.string.tibet, new Object[0]))
                || sDeliveryProvince.contains(ResourceUtils.getString(R.string.qing_hai, new Object[0]))
                || sDeliveryProvince.contains(ResourceUtils.getString(R.string.xin_jiang, new Object[0])))
        {
            sDayShow = goodsDetail.expectServiceRuleList.get(3).rule;
        } else {
            sDayShow = goodsDetail.expectServiceRuleList.get(2).rule;
        }
        // A rule carries its day count after the first "+", e.g. "x+3" gives 3 days. With no "+",
        // indexOf returns -1 and the whole rule text is parsed as the number.
        int baoyou = sDayShow.indexOf("+");
        String sSeperator = sDayShow.substring(baoyou + 1, sDayShow.length());
        int index = Integer.valueOf(sSeperator);
        String deliverTime = DateFormatter.getDateAfterDays(index);
        TextView textView = (TextView) viewHelper.findView(R.id.tv_estimate_deliver_time);
        textView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(textView, View.VISIBLE);
        // One and two days get the words for tomorrow and the day after. Any other count shows the
        // date from DateFormatter.getDateAfterDays, e.g. 3 gives the date three days from now.
        if (index == 1) {
            sShow += "明天送达";
        } else if (index == 2) {
            sShow += "后天送达";
        } else {
            sShow += "(" + deliverTime + ")送达";
        }
        textView.setText(sShow);
        TextView tvWeatherNotice = (TextView) viewHelper.findView(R.id.tv_weather_notice);
        if ("1".equals(ChannelManager.getValue("isShowWeatherNotice"))) {
            tvWeatherNotice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvWeatherNotice, View.VISIBLE);
            tvWeatherNotice.setText(ChannelManager.getValue("weatherNotice"));
        } else {
            tvWeatherNotice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvWeatherNotice, View.GONE);
        }
    }

    // 地址解析，根据地址名称
    private void geocodeAddress(String addressName) {
        GeocodeQuery query = new GeocodeQuery(addressName, "");
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    // 反地址解析，从经纬度
    private void reverseGeocode(double longitude, double latitude) {
        // LatLonPoint takes latitude first, while this method takes longitude first. The 500 is
        // the search radius in meters around the point.
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        RegeocodeQuery query = new RegeocodeQuery(point, 500, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    // 接受访客或者登录用户自己设置的地址
    @Override
    public void onLocationChanged(String address, String[] list) {
        TextView locationText = (TextView) viewHelper.findView(R.id.tv_location);
        locationText.setText(address);
        // list must hold at least three region parts: province, city and district.
        applyLocation(new String[]{list[0], list[1], list[2]}, address);

        // 显示在下方
        if (deliveryLocation != null && oldUserSpec != null) {
            showDeliveryTime(oldUserSpec, deliveryLocation);
        }
    }

    @Override
    public void onCommission(ProductListCommissionBean productListCommissionBean) {
        commissionRate = productListCommissionBean.data.get(productId2);
        // Commission is price times rate rounded half up by adding 0.5 and truncating. The share
        // promotion shows only if that gives at least 1, e.g. price 1.2 at rate 0.3 gives 0.86,
        // truncated to 0, so it stays hidden.
        if (goodsDetail != null && commissionRate > 0.0f && (long) (goodsDetail.unCrossedPrice * commissionRate + 0.5f) > 0L) {
            viewHelper.setVisibility(R.id.pd_share_pomotion, View.VISIBLE);
        }
    }

    @Override
    public void onCommissionError(String error) {
        ToastUtils.show(context, error.toString());
    }

    @Override
    public void onProductTags(ProductTagListBean bean) {
        hideLoading();
        if (bean != null && bean.data != null) {
            productTags = bean.data;
        } else {
            productTags = null;
        }
        showSharePromotionDialog();
    }

    @Override
    public void onTagError(String error) {
        hideLoading();
        ToastUtils.show(context, error.toString());
    }

    @Override
    public void onQrCode(ProductWechatQRCodeBean productWechatQRCodeBean) {
        hideLoading();
        showSharePosterDialog(productWechatQRCodeBean.data);
    }

    @Override
    public void onQrError(String error) {
        hideLoading();
    }

    @Override
    public void onNormalProducts(NormalProductBean normalProductBean) {
        try {
            if (normalProductBean == null || normalProductBean.data == null || normalProductBean.data.productList == null)
                return;

            if (normalProductBean.data.productList.size() == 0) {
                // A page with no items ends loading and steps pageIndex back by one.
                pageIndex--;
                recommendAdapter.loadMoreEnd();
                return;
            }
            int count = normalProductBean.data.productList.size();
            // 每两个商品合成一行
            for (int i = 0; i < count; i++) {
                DoubleProductBean showBean = new DoubleProductBean();
                showBean.dataType = 4;
                showBean.isShowFloorName = false;
                showBean.isTop = false;
                showBean.floorName = "";
                showBean.subtab = "";
                showBean.position = 1;
                showBean.list.add(normalProductBean.data.productList.get(i));
                if (++i < count) {
                    showBean.list.add(normalProductBean.data.productList.get(i));
                }
                recommendAdapter.addData(showBean);
            }

            // A page with fewer than 20 items is treated as the last page. A full page lets
            // loading continue.
            if (count < 20) {
                recommendAdapter.loadMoreEnd();
            } else {
                recommendAdapter.loadMoreComplete();
            }
        } catch (Exception ex) {
            LogUtils.printException(ex);
        }
    }

    @Override
    public void onProductsError(String error) {
        recommendAdapter.loadMoreFail();
    }
}
