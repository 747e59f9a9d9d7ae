package com.rendanix.global.ui.fragment.productdetail;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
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
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.contract.product.AddressListContract;
import com.rendanix.global.manager.contract.product.ProductDetailContract;
import com.rendanix.global.manager.contract.product.RecommendProductContract;
import com.rendanix.global.manager.contract.product.ShopGroupContract;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.product.RecommendProductBean;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.promoter.ProductListCommissionBean;
import com.rendanix.global.manager.bean.promoter.ProductTagListBean;
import com.rendanix.global.manager.bean.promoter.ProductWechatQRCodeBean;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceBean;
import com.rendanix.global.manager.c.recommend.AddressListPresenterImpl;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Product detail page: title labels, offline shop, delivery estimate, ad slots and recommendations.
 */
public final class ProductDetailFragment
        extends BaseFragment
        implements
        View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener,
        PromoterCallback.PromoterResultCallback,
        AdCallbacks.AdListener,
        HomeContract.HomeView,
        AdvanceCallbacks.PersonalAdvanceListener,
        RecommendProductContract.View2,
        ShopGroupContract,
        AddressListContract.View2,
        ProductDetailContract.View2,
        CartCallbacks.CartSimpleListener,
        PraiseCallbacks.PraiseStateListener,
        Observer {

    private TextView titleView;
    private RelativeLayout promotionLayout;
    private GeocodeSearch geocodeSearch;
    private GlobalGoodsDetail goodsDetail;
    private PersonalAdvanceBean advanceBean;
    private WebView webView;
    private boolean hasLoadedSku;

    @Override
    public void showSystemNewAd(AdSystemNewBean bean) {
        SimpleDraweeView adSystemAd = (SimpleDraweeView) viewHolder.findView(R.id.pd_adsystem_ad);
        SimpleDraweeView adSystemAd2 = (SimpleDraweeView) viewHolder.findView(R.id.pd_adsystem_ad2);
        // A null or empty bean hides both ad slots. Entries that are null or have no images are
        // skipped.
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            for (AdSystemNewBean.DataBean adData : bean.data) {
                if (adData == null || adData.images == null) {
                    continue;
                }
                String imageUrl = UrlUtils.formatUrl(adData.images.imgUrl);
                // The mark chooses the slot. An empty image URL hides that slot. A slot with no
                // matching entry keeps its current visibility.
                if ("goodsshowsite1".equals(adData.mark)) {
                    if (TextUtils.isEmpty(imageUrl)) {
                        adSystemAd.setVisibility(View.GONE);
                    } else {
                        ImageUtils.ImageLoader.display(adSystemAd, imageUrl);
                        adSystemAd.setVisibility(View.VISIBLE);
                        // The data is kept for the click handler, which opens this ad.
                        adSite1Data = adData;
                    }
                } else if ("goodsshowsite2".equals(adData.mark)) {
                    if (TextUtils.isEmpty(imageUrl)) {
                        adSystemAd2.setVisibility(View.GONE);
                    } else {
                        ImageUtils.ImageLoader.display(adSystemAd2, UrlUtils.formatUrl(adData.images.imgUrl));
                        adSystemAd2.setVisibility(View.VISIBLE);
                        // The separator line is shown only together with the second ad slot.
                        viewHolder.findView(R.id.view_line_ad2).setVisibility(View.VISIBLE);
                        adSite2Data = adData;
                    }
                }
            }
            adSystemAd.setOnClickListener(this);
            adSystemAd2.setOnClickListener(this);
        } else {
            adSystemAd.setVisibility(View.GONE);
            adSystemAd2.setVisibility(View.GONE);
        }
    }

    private void jumpToAd(AdSystemNewBean.DataBean bean, int position) {
        if (bean == null || bean.jumpContent == null) {
            return;
        }
        // The tag is built as page_mark:adId, for example "p_goodsshowsite1:7".
        String pageInfo = bean.page + "_" + bean.mark + ":" + bean.adId;
        Analytics.onEventWithTagName(context, "6_12_1", pageInfo);
        // Jump types 2, 3, 5 and 6 open a product, a category search, a web page or a brand page.
        // Any other type only records the analytics event.
        switch (bean.jumpType) {
            case 2:
                openProductDetail(bean.jumpContent.productId, refPage3);
                trackGoodsClick(bean.jumpContent.productId, "18.", pageInfo, position, refPage, refPage3);
                break;
            case 3:
                openSearchByCategory(bean.jumpContent.catId, refPage3);
                trackSearchCategoryClick(bean.jumpContent.catId, "18.", pageInfo, position, refPage, refPage3);
                break;
            case 5:
                openWebPage("", bean.jumpContent.adUrl, refPage3);
                trackWebClick(bean.jumpContent.adUrl, "18.", pageInfo, position, refPage, refPage3);
                break;
            case 6:
                openBrandAggregation(bean.jumpContent.brandId, "", refPage3);
                trackSearchBrandClick(bean.jumpContent.brandId, "18.", pageInfo, position, refPage, refPage3);
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            KeyValuePair keyValuePair = (KeyValuePair) data;
            // Only a successful login for praising reloads the goods. Any other payload, including
            // one of another type, is ignored.
            if (keyValuePair.matchesKey("NOTIFY_PRODUCT_DETAIL_PRAISE_LOGIN_SUCC")) {
                loadGoods();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showPersonalAdvance(PersonalAdvanceBean advanceBean) {
        this.advanceBean = advanceBean;
        showPrice();

    }

    /**
     * goodsDetail must be non-null here. The title is the sale point followed by the goods name.
     * An empty name clears the title, even if a sale point exists.
     */
    private void showPrice() {
        if (!TextUtils.isEmpty(goodsDetail.goodsName)) {
            String text;
            if (TextUtils.isEmpty(goodsDetail.salePoint)) {
                text = goodsDetail.goodsName;
            } else {
                text = goodsDetail.salePoint + goodsDetail.goodsName;
            }
            // slot 0: self-operated label, slot 1: advance label
            int[][] labelSizes = new int[2][2];
            boolean hasLabel = false;
            int[] labels = new int[2];
            if (goodsDetail.selfOperated != null && goodsDetail.selfOperated == 1) {
                labelSizes[0][0] = 29;
                labelSizes[0][1] = 16;
                labels[0] = R.mipmap.lable_self_support;
                hasLabel = true;
            }
            // The advance label needs a self-support, bonded product and an advance amount that
            // parses as greater than zero. An unparseable amount is logged and the label is
            // skipped.
            if (goodsDetail.selfSupport && goodsDetail.bondedFlag && advanceBean != null && advanceBean.data != null) {
                try {
                    if (Double.parseDouble(advanceBean.data.advance) > 0) {
                        labelSizes[1][0] = 55;
                        labelSizes[1][1] = 16;
                        labels[1] = R.mipmap.label_advance;
                        hasLabel = true;
                    }
                } catch (NumberFormatException e) {
                    LogUtils.logException(e);
                }
            }
            SpannableString content;
            if (hasLabel) {
                // A slot with no label keeps zero sizes and a zero resource id in both arrays.
                content = TextFormatUtils.createDrawableSpans(labelSizes, text, labels);
            } else {
                content = new SpannableString(text);
            }

            titleView.setText(content);
        } else {
            titleView.setText("");
        }
    }

    private AdSystemNewBean.DataBean adSite1Data;
    private AdSystemNewBean.DataBean adSite2Data;

    private void initLocation() {
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(getContext());
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
        if (locationHelper == null) {
            locationHelper = new AddressListPresenterImpl(this, lifecycleBinder);
            // The saved address list is loaded only for logged-in users. The helper is created
            // once whether or not the user is logged in.
            if (UserManager.getInstance().isLoggedIn()) {
                locationHelper.loadAddressList();
            }
        }

        // The shop is reverse-geocoded once per loaded SKU. The result is cached in lastShopInfo
        // and reused after that.
        if (hasLoadedSku && lastShopInfo == null) {
            regeocodePoint(goodsDetail.physicalShopLongitude, goodsDetail.physicalShopLatitude);
        }
        // With no delivery address yet, a missing transport address or one of type 1 falls back to
        // the cached checkout location, or to a refresh when that cache isn't ready. Any other
        // type shows the transport address.
        if (deliveryAddress == null) {
            if (goodsDetail.transportAddress == null || goodsDetail.transportAddress.type == 1) {
                if (CheckoutAmountManager.getInstance().isReady()) {
                    setShopLocation(CheckoutAmountManager.getInstance().getAmount(), CheckoutAmountManager.getInstance().getFreight());
                } else {
                    onRefresh();
                }
            } else {
                showTransportAddress();
            }
        }
    }

    private List<AddressBean> addressList = new ArrayList<>();
    private AddressListPresenterImpl locationHelper;

    private void showOfflineShop() {
        // The offline shop block depends on SKU data and stays hidden until that data has loaded.
        if (!hasLoadedSku) {
            viewHolder.findView(R.id.product_detail_offline_shop_layout).setVisibility(View.GONE);
            return;
        }
        TextView shopName = (TextView) viewHolder.findView(R.id.product_detail_offline_shop_name);
        TextView shopAddress = (TextView) viewHolder.findView(R.id.product_detail_offline_shop_address);
        TextView shopDistance = (TextView) viewHolder.findView(R.id.product_detail_offline_shop_distance);

        shopName.setText(goodsDetail.shopName);
        shopAddress.setText(goodsDetail.completeAddress);
        SimpleDraweeView shopIcon = (SimpleDraweeView) viewHolder.findView(R.id.product_detail_offline_shop_icon);
        ImageUtils.ImageLoader.display(shopIcon, goodsDetail.physicalShopLogo);

        // The distance is hidden only on API 23 and above, without fine location permission and
        // with no saved addresses. Below API 23 the distance view is left untouched and is never
        // updated here.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && addressList.size() == 0) {
                shopDistance.setVisibility(View.INVISIBLE);
            } else {
                updateShopDistance();
            }
        }
    }

    @Override
    public void showAddressList(AddressListBean bean) {
        // An empty response leaves the previously loaded addresses in place.
        if (bean.data.size() != 0) {
            addressList.clear();
            addressList.addAll(bean.data);
            if (addressList != null) {
                for (AddressBean addressBean : addressList) {
                    String info = addressBean.areaInfo;
                    // areaInfo must contain ":". The part before it is split on "_" into
                    // areaSplit, which needs a slot for every part. The field is then rewritten as
                    // the parts joined together, so "A_B_C:9" becomes areaSplit {A, B, C} and
                    // areaInfo "ABC".
                    String areaInfo = info.substring(0, info.indexOf(":"));
                    StringBuilder areaInfo_ = new StringBuilder();
                    String[] areaArray = areaInfo.split("_");
                    int i = 0;
                    for (String area : areaArray) {
                        addressBean.areaSplit[i] = area;
                        areaInfo_.append(area);
                        i++;
                    }
                    addressBean.areaInfo = areaInfo_.toString();

                    // Only a transport address other than type 1 marks a saved address as checked,
                    // matched by addrId value.
                    if (goodsDetail.transportAddress != null && goodsDetail.transportAddress.addrId != null
                            && goodsDetail.transportAddress.type != 1
                            && addressBean.addrId.intValue() == goodsDetail.transportAddress.addrId.intValue()) {
                        addressBean.isCheck = true;
                    }
                }
            }
        }
    }

    private StringTriple deliveryAddress;
    private StringTriple lastShopInfo;

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (regeocodeResult != null) {
            RegeocodeQuery query = regeocodeResult.getRegeocodeQuery();
            if (query != null) {
                LatLonPoint point = query.getPoint();
                if (point != null) {
                    // One listener serves two reverse lookups. The query point is compared by
                    // exact double equality against the shop coordinates and against the cached
                    // checkout location. Equality holds because each query point was built from
                    // those same values.
                    if (point.getLatitude() == goodsDetail.physicalShopLatitude && point.getLongitude() == goodsDetail.physicalShopLongitude) {
                        RegeocodeAddress addressi = regeocodeResult.getRegeocodeAddress();
                        if (addressi != null) {
                            lastShopInfo = new StringTriple(addressi.getProvince(), addressi.getCity(), addressi.getFormatAddress());
                        }
                    }
                    // The cached location stores latitude in getFreight() and longitude in
                    // getAmount(). This matches initLocation, which passes getAmount() as the
                    // longitude argument.
                    if (point.getLatitude() == CheckoutAmountManager.getInstance().getFreight() && point.getLongitude() == CheckoutAmountManager.getInstance().getAmount()) {
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        if (address != null) {
                            setLocation(new String[]{address.getProvince(), address.getCity(),
                                    TextUtils.isEmpty(address.getDistrict()) ? address.getTownship() : address.getDistrict()}, address.getFormatAddress());
                        }
                    }
                }
            }
            // The delivery estimate needs both the shop region and the delivery region. Either
            // lookup may finish last, so each callback checks for both.
            if (deliveryAddress != null && lastShopInfo != null) {
                showDeliveryTime(lastShopInfo, deliveryAddress);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
            GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
            if (address != null) {
                // The district falls back to the township when it is empty. Only the first geocode
                // match is used.
                setLocation(new String[]{address.getProvince(), address.getCity(),
                        TextUtils.isEmpty(address.getDistrict()) ? address.getTownship() : address.getDistrict()}, address.getFormatAddress());
            }
        }
        if (deliveryAddress != null && lastShopInfo != null) {
            showDeliveryTime(lastShopInfo, deliveryAddress);
        }
    }

    private void setLocation(String[] addressArray, String location) {
        // deliveryAddress is set before the city codes are resolved, so it survives even if
        // resolving throws. Its third field holds the full formatted address, not the district.
        deliveryAddress = new StringTriple(addressArray[0], addressArray[1], location);
        try {
            resolveCityCodes(addressArray[0], addressArray[1], addressArray[2]);
            showDeliveryLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showDeliveryLocation() {
        // The text is written only when the user has no saved addresses.
        if (addressList == null || addressList.size() == 0) {
            TextView tvLocation = (TextView) viewHolder.findView(R.id.tv_location);
            viewHolder.findView(R.id.img_location_dot).setVisibility(View.VISIBLE);
            tvLocation.setText(deliveryAddress.third);
        }
    }

    private void showDeliveryTime(StringTriple shopInfo, StringTriple location) {
        // Each rule description is cut at its first full-width comma "，" and "预计" is appended.
        // Rule 0 must contain that comma, and the list must hold at least four entries, because
        // indexes 0 to 3 are read below.
        int index = goodsDetail.expectServiceRuleList.get(0).description.indexOf("，");
        String desp = goodsDetail.expectServiceRuleList.get(0).description.substring(0, index) + "，预计";
        String shopProvince = shopInfo.first;
        String shopCity = shopInfo.second;
        String addrProvince = location.first;
        String addrCity = location.second;
        String rule;
        // Rule index by route: 0 is the same province and the shop city contains the destination
        // city, 1 is the same province but another city, 2 is another province, and 3 is another
        // province whose name contains the tibet, qing_hai or xin_jiang string. An empty province
        // on either side counts as another province. The check is containment, not equality, so a
        // shop province "浙江省" matches a destination "浙江".
        if (shopProvince.isEmpty() || addrProvince.isEmpty() || !shopProvince.contains(addrProvince)) {
            if (addrProvince.contains(ResUtils.getString(R.string.tibet)) || addrProvince.contains(ResUtils.getString(R.string.qing_hai)) || addrProvince.contains(ResUtils.getString(R.string.xin_jiang))) {
                rule = goodsDetail.expectServiceRuleList.get(3).rule;
            } else {
                rule = goodsDetail.expectServiceRuleList.get(2).rule;
            }
        } else {
            if (shopCity.contains(addrCity)) {
                rule = goodsDetail.expectServiceRuleList.get(0).rule;
            } else {
                rule = goodsDetail.expectServiceRuleList.get(1).rule;
            }
        }
        // The day count is whatever follows the first "+" in the rule, so a rule ending in "+3"
        // gives 3 days. With no "+" the whole rule is parsed, and any non-numeric text throws
        // NumberFormatException.
        int dayAfter = Integer.valueOf(rule.substring(rule.indexOf("+") + 1, rule.length()));
        String theDay = DateUtils2.getDateAfterDays(dayAfter);
        TextView deliveryTime = (TextView) viewHolder.findView(R.id.tv_estimate_deliver_time);
        deliveryTime.setVisibility(View.VISIBLE);

        // One day and two days get fixed words. Any other count, including 0, shows the computed
        // date in brackets.
        if (dayAfter == 1) {
            deliveryTime.setText(desp + "明天送达");
        } else if (dayAfter == 2) {
            deliveryTime.setText(desp + "后天送达");
        } else {
            deliveryTime.setText(desp + "(" + theDay + ")送达");
        }
        //增加天气预告
        TextView weather = (TextView) viewHolder.findView(R.id.tv_weather_notice);
        String isShowWeek = LoadingConfigManager.getConfigValue("isShowWeatherNotice");
        if ("1".equals(isShowWeek)) {
            weather.setVisibility(View.VISIBLE);
            weather.setText(LoadingConfigManager.getConfigValue("weatherNotice"));
        } else {
            weather.setVisibility(View.GONE);
        }
    }


    private void geocodeAddress(String address) {
        // The city argument is left empty.
        GeocodeQuery query = new GeocodeQuery(address, "");
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * The arguments are longitude first, while LatLonPoint takes latitude first. The search radius
     * is 500 metres, in AMap's own coordinate system.
     */
    private void regeocodePoint(double longitude, double latitude) {
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 500.0F, "autonavi");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    @Override
    public void requestShopGroup(String location, String[] shops) {
        TextView textView = (TextView) viewHolder.findView(R.id.tv_location);
        textView.setText(location);
        // shops must hold at least three entries: province, city and district.
        setLocation(new String[]{shops[0], shops[1], shops[2]}, location);
        if (deliveryAddress != null && lastShopInfo != null)
            showDeliveryTime(lastShopInfo, deliveryAddress);

    }

    private float commissionRate;

    @Override
    public void showCommission(ProductListCommissionBean bean) {
        commissionRate = bean.data.get(productId);
        // The share entry appears only if the commission rounds to at least one unit. A price of
        // 20 at rate 0.05 gives 1.5, which truncates to 1 and shows it. A price of 5 at the same
        // rate gives 0.75, which truncates to 0 and hides it.
        if (goodsDetail != null && commissionRate > 0 && (long) (goodsDetail.unCrossedPrice * commissionRate + 0.5f) > 0) {
            viewHolder.setVisibility(R.id.pd_share_pomotion, View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(context, msg.toString());
    }

    @Override
    public void showProductTags(ProductTagListBean bean) {
        hideLoading();
        if (bean != null && bean.data != null) {
            productTags = bean.data;
        } else {
            productTags = null;
        }
        showSharePromotionDialog();
    }

    @Override
    public void onProductTagsFailed(String msg) {
        hideLoading();
        ToastUtils.show(context, msg.toString());
    }

    @Override
    public void showWechatQRCode(ProductWechatQRCodeBean bean) {
        hideLoading();
        showPosterDialog(bean.data);
    }

    @Override
    public void onWechatQRCodeFailed(String msg) {
        hideLoading();
    }

    @Override
    public void showNormalProducts(NormalProductBean bean) {
        try {
            if (bean != null && bean.data != null && bean.data.productList != null) {
                if (bean.data.productList.size() == 0) {
                    // An empty page rolls pageIndex back so the next load asks for the same page
                    // again.
                    pageIndex--;
                    itemAdapter.loadMoreEnd();
                } else {
                    int size = bean.data.productList.size();
                    for (int i = 0; i < size; i++) {
                        DoubleProductBean rowItem = new DoubleProductBean();
                        rowItem.dataType = 4;
                        rowItem.isShowFloorName = false;
                        rowItem.isTop = false;
                        rowItem.floorName = "";
                        rowItem.subtab = "";
                        rowItem.position = 1;
                        // each row holds up to two products
                        rowItem.list.add(bean.data.productList.get(i));
                        // i is also advanced here, so each row takes two products. Five products
                        // make three rows, and the last row holds one.
                        if (++i < size) {
                            rowItem.list.add(bean.data.productList.get(i));
                        }
                        itemAdapter.addItem(rowItem);
                    }
                    // A page with fewer than 20 products is treated as the last one.
                    if (size < 20) {
                        itemAdapter.loadMoreEnd();
                    } else {
                        itemAdapter.loadMoreComplete();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onNormalProductsFailed(String msg) {
        itemAdapter.loadMoreFail();
    }

    @Override
    public void showRecommendProducts(RecommendProductBean bean) {
        if (bean != null && bean.data != null) {
            favoriteItems.clear();
            for (RecommendProductBean.DataBean.GuessYouLikeBean item : bean.data.guessYouLike) {
                Favorite favorite = new Favorite();
                favorite.crossedPrice = item.crossedPrice;
                favorite.goodsName = item.productName;
                favorite.imgUrl = item.imageUrl;
                favorite.productId = String.valueOf(item.productId);
                favorite.showNewUserPrice = item.showNewUserPrice;
                favorite.showOldUserPrice = item.showOldUserPrice;
                favorite.unCrossedPrice = item.unCrosedPrice;
                favoriteItems.add(favorite);
            }
            // The lower recommendation frame shows only for goods status "2" or "3" when the
            // product is not a presell but has presell data.
            if (goodsDetail != null && ("2".equals(goodsDetail.goodsStatus) || "3".equals(goodsDetail.goodsStatus))
                    && !goodsDetail.presellFlag && goodsDetail.preSellVo != null) {
                bindLowerRecycler(favoriteItems);
                toggleLowerFrame(false);
            } else {
                viewHolder.setVisibility(R.id.pd_lower_frame_layout, View.GONE);
            }
            catLikeList.clear();
            for (RecommendProductBean.DataBean.CatLikeBean item : bean.data.catLike) {
                Favorite favorite = new Favorite();
                favorite.crossedPrice = item.crossedPrice;
                favorite.goodsName = item.productName;
                favorite.imgUrl = item.imageUrl;
                favorite.productId = String.valueOf(item.productId);
                favorite.showNewUserPrice = item.showNewUserPrice;
                favorite.showOldUserPrice = item.showOldUserPrice;
                favorite.unCrossedPrice = item.unCrosedPrice;
                catLikeList.add(favorite);
            }
            bindLikesGroup(catLikeList, true);
            bindLikesGroup(favoriteItems, false);
            for (RecommendProductBean.DataBean.BrandLikeBean item : bean.data.brandLike) {
                Favorite favorite = new Favorite();
                favorite.goodsName = item.productName;
                favorite.productId = String.valueOf(item.productId);
                favorite.imgUrl = item.imageUrl;
                favorite.crossedPrice = item.crossedPrice;
                favorite.unCrossedPrice = item.unCrosedPrice;
                favorite.showNewUserPrice = item.showNewUserPrice;
                favorite.showOldUserPrice = item.showOldUserPrice;
                brandItems.add(favorite);
            }
            bindBrandItems();
        }
        // When only one tab has items, that tab's button is aligned left and vertically centred
        // (gravity 19 is LEFT | CENTER_VERTICAL). The other tab and the cursor are hidden.
        if (favoriteItems.size() == 0 && catLikeList.size() == 0) {
            viewHolder.setVisibility(R.id.pd_like_layout, View.GONE);
            viewHolder.setVisibility(R.id.pd_like_line, View.GONE);
        } else if (favoriteItems.size() > 0 && catLikeList.size() == 0) {
            RadioButton button = (RadioButton) viewHolder.findView(R.id.pd_like_radio_0);
            button.setGravity(19);
            button.setPadding(ScreenUtils.dp2px(14.0F), 0, 0, 0);
            button.setTextColor(ResUtils.getColor(R.color.color_3));
            viewHolder.findView(R.id.pd_like_radio_1).setVisibility(View.GONE);
            viewHolder.findView(R.id.pd_like_cursor).setVisibility(View.GONE);
        } else if (catLikeList.size() > 0 && favoriteItems.size() == 0) {
            RadioButton button = (RadioButton) viewHolder.findView(R.id.pd_like_radio_1);
            button.setGravity(19);
            button.setPadding(ScreenUtils.dp2px(14.0F), 0, 0, 0);
            button.setTextColor(ResUtils.getColor(R.color.color_3));
            viewHolder.findView(R.id.pd_like_radio_0).setVisibility(View.GONE);
            viewHolder.findView(R.id.pd_like_cursor).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecommendProductsFailed(String msg) {
        // A failure hides the section only when nothing has been shown yet.
        if (favoriteItems.size() == 0 && catLikeList.size() == 0) {
            viewHolder.setVisibility(R.id.pd_like_layout, View.GONE);
            viewHolder.setVisibility(R.id.pd_like_line, View.GONE);
        }
    }

    private CustWebView detailWebView;

    private String productId = "";

    private ArrayList<Favorite> favoriteItems = new ArrayList<>();
    private ArrayList<Favorite> catLikeList = new ArrayList<>();
    private ArrayList<Favorite> brandItems = new ArrayList<>();

    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;
    private boolean isFavorite = false;

    private GoodsListBean.ProductTags productTags = null;

    private JCVideoPlayerStandard videoPlayer;

    private HeaderFooterAdapter itemAdapter;
    private NormalProductLoader detailPresenter;

    private String refPage3;
    private RadioGroup downLayoutRadio;
    private RadioGroup bannerDotRadio;

    private int pageIndex = 1;

    /**
     * Holds province, city and formatted address, in that order.
     */
    private class StringTriple {
        StringTriple(String f, String s, String t) {
            first = f;
            second = s;
            third = t;
        }

        String first;
        String second;
        String third;
    }
}
