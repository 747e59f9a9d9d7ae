package com.rendanix.global.ui.fragment.product;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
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
import com.rendanix.global.manager.contract.AdManager;
import com.rendanix.global.manager.contract.CartContract;
import com.rendanix.global.manager.contract.DetailContract;
import com.rendanix.global.manager.contract.ProductContract;
import com.rendanix.global.manager.contract.ShopListener;
import com.rendanix.global.manager.contract.common.CommonContract;
import com.rendanix.global.manager.contract.goods.AddressSaveCallback;
import com.rendanix.global.manager.contract.goods.GoodsContract;
import com.rendanix.global.manager.contract.goods.GoodsExtraContract;
import com.rendanix.global.manager.contract.goods.GoodsInfoContract;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceBean;
import com.rendanix.global.manager.presenter.BondedPresenter;
import com.rendanix.global.manager.presenter.FreightService;
import com.rendanix.global.manager.presenter.RecentlyViewedManager;
import com.rendanix.global.manager.presenter.location.LocationPresenter;
import com.rendanix.global.manager.presenter.product.ProductDetailPresenter;
import com.rendanix.global.manager.ChannelManager;
import com.rendanix.global.manager.FavoriteManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.ui.adapter.rollpager.RollPagerAdapter;
import com.rendanix.global.ui.animation.MagnifySkipAnimation2;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.utils.PriceFormatter;
import com.rendanix.global.tracking.EventTracker;
import com.rendanix.global.tracking.EventType;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.BaseRecyclerAdapter;
import com.seldevan.bi.constant.BiPage;
import com.seldevan.bi.tracker.BiTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jude.rollviewpager.RollPagerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:商品详情页面
 */

public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, ShopListener.Callback, AdManager.AdCallback, CommonContract.View, DetailContract.View, GoodsContract.View, AddressSaveCallback, GoodsInfoContract.View, GoodsExtraContract.View, CartContract.AddCartListener, ProductContract.View, Observer {

    private static final int CURSOR_MARGIN_UNIT = 20;
    private static final int CURSOR_TAB_SPACING = 66;
    private static final int ANIM_DURATION = 200;
    private static final int MAX_COUNT = 99;

    private ProductDetailPresenter detailPresenter;
    private String productId;
    private String categoryName;
    private String refPage;
    private KeyboardListenRelativeLayout keyboardLayout;
    private CustScrollView scrollView;
    private RadioGroup tabGroup;
    private RollPagerView bannerPager;
    private RollPagerAdapter bannerAdapter;
    private RadioGroup bottomTabGroup;
    private JCVideoPlayerStandard videoPlayer;
    private TextView priceText;
    private RelativeLayout buyLayout;
    private RelativeLayout bottomLayout;
    private TextView titleText;
    private TextView addCartView;
    private TextView activityStartTip;
    private TextView praiseText;
    private TextView cartCountText;
    private MagnifySkipAnimation2 magnifyAnimation;
    private int screenWidth;
    private int screenHeight;
    private String areaCode;
    private boolean needRefresh;
    private String addressText;
    private String afterSaleHtml;
    private boolean hasGraphicTabs;
    private boolean graphicsLoaded;
    private boolean isCountdownRunning;
    private boolean isLocationReady;
    private LocationPresenter locationPresenter;
    private CountDownTimer countDownTimer;
    private GeocodeSearch geocodeSearch;
    private StringTriple deliveryLocation;
    private StringTriple oldUserSpec;
    private TextView cartBadgeText;
    private boolean isAdShown;
    private AdSystemNewBean.DataBean adTopBean;
    private AdSystemNewBean.DataBean adBottomBean;
    private float commissionRate;
    private RecyclerView recommendList;
    private BaseRecyclerAdapter recommendAdapter;
    private int dayCountdown;
    private int hourCountdown;
    private int imageMargin;
    private String shareTitle;
    private String endTime;
    private SimpleDraweeView cartFlyImage;
    private LinearLayout bottomBar;
    private SimpleDraweeView leftTopImage;
    private SimpleDraweeView brandImage;
    private GlobalGoodsDetail goodsDetail;
    private PersonalAdvanceBean advanceInfo;
    private CustWebView descWebView;
    private WebView webView;
    private WebView afterSaleWebView;
    private boolean isDescLoaded;
    private boolean isOfflineShop;
    private ImageButton addButton;
    private ImageButton nextImageButton;
    private EditText quantityEdit;
    private String cityCode;
    private LatLonPoint locationPoint;
    private String cityName;
    private String cityCode2;
    private String addressDetail;
    private boolean addCartByImage;
    private boolean addClicked;
    private boolean addCartByProduct;
    private boolean addCartWithSpec;
    private BondedPresenter bondedPresenter;
    private FreightService cartPresenter;
    private RecentlyViewedManager promoManager;

    private String originGoodsId = "";
    private String originSkuId = "";
    private String originCount = "";
    private String realSkuId = "";

    private String changedLocation = "";
    private Dialog skuDialog = null;
    private ArrayList<Favorite> favoriteList1 = new ArrayList<>();//猜你喜欢
    private ArrayList<Favorite> catLikeFavorites = new ArrayList<>(); //同类最爱
    private ArrayList<Favorite> brandItems = new ArrayList<>();  //同品牌
    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;
    private boolean initialized = false;
    private String bizTypeOne = "2";  //为了猜你喜欢的类型
    private String bizTypeTwo = "3";  //为了猜你喜欢的类型
    private List<AddressBean> addressList = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    public Handler mainHandler = new Handler(Looper.myLooper());
    private GoodsListBean.ProductTags productTags = null;
    private boolean canBuy = true;

    private int pageIndex = 1;

    private String hybridUrl = "";

    private String hybridTitle = "";

    private int count = 1;

    public int scrollPosition = 0;

    /**
     * Holds three strings with no further meaning given to the fields here.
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

    /**
     * Passes the bundle through setArguments so the fragment can be recreated by the system with
     * the same arguments.
     */
    public static ProductDetailFragment newInstance(Bundle bundle) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            VdsAgent.onCheckedChanged(this, group, checkedId);
            int childCount = group.getChildCount();
            // Every child is cast to RadioButton, so only RadioButtons may be placed in this
            // group. Only the checked button gets fake bold text.
            for (int i = 0; i < childCount; i++) {
                RadioButton child = (RadioButton) group.getChildAt(i);
                child.getPaint().setFakeBoldText(checkedId == child.getId());
            }

            View cursor = recyclerHelper.getView(R.id.pd_topbar_cursor);
            // Centers a strip of three 54dp tabs on screen. For example, a 1080px screen at
            // density 3 gives (1080 - 3 * 162) / 2 = 297px.
            int centerOffset = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(54.0F) * 3) / 2;

            switch (checkedId) {
                case R.id.pd_topbar_radio_0:
                    int from = ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin;
                    // The cursor targets sit 54dp apart (12, 66, 120), one tab width each. On the
                    // 1080px example, the cursor goes to 297 + 36 = 333px.
                    int to = centerOffset + DisplayUtils.dp2px(12.0F);
                    // Animates from the cursor's current margin, so switching tabs mid-animation
                    // starts from wherever the cursor is.
                    animateLeftMargin(cursor, from, to);
                    break;
                case R.id.pd_topbar_radio_1:
                    int from2 = ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin;
                    int to2 = centerOffset + DisplayUtils.dp2px(66.0F);
                    animateLeftMargin(cursor, from2, to2);
                    break;
                case R.id.pd_topbar_radio_2:
                    int from3 = ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin;
                    int to3 = centerOffset + DisplayUtils.dp2px(120.0F);
                    animateLeftMargin(cursor, from3, to3);
                    break;
            }
        }
    };

    private void showCountdown(String text) {
        try {
            // Expects "H:MM:SS", where the hour part may exceed 24 and is split into days and
            // hours. For example, "50:07:09" shows 02 days, 02 hours, 07 and 09.
            String[] timeParts = text.split(":");
            int days = Integer.parseInt(timeParts[0]) / 24;
            // Pads days and hours to two digits by hand. Minutes and seconds are shown exactly as
            // the text gives them.
            recyclerHelper.setText(R.id.pd_countdown_day, days < 10 ? "0" + days : "" + days);
            int hours = Integer.parseInt(timeParts[0]) % 24;
            recyclerHelper.setText(R.id.pd_countdown_hour, hours < 10 ? "0" + hours : "" + hours);
            recyclerHelper.setText(R.id.pd_countdown_minute, timeParts[1]);
            recyclerHelper.setText(R.id.pd_countdown_seconds, timeParts[2]);
            // unCrossedPrice is a string of a whole number passed to PriceFormatter. A non-numeric
            // value throws and lands in the catch below.
            String newPrice = PriceFormatter.format(Long.valueOf(goodsDetail.unCrossedPrice));
            recyclerHelper.setText(R.id.pd_cd_new_price, "¥" + newPrice);
            String oldPrice = "平日价 ¥" + goodsDetail.priceYuan;
            recyclerHelper.setText(R.id.pd_cd_old_price, oldPrice);
            TextView tv_vip_price_check = (TextView) recyclerHelper.getView(R.id.tv_vip_price_check);
            tv_vip_price_check.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) tv_vip_price_check, View.VISIBLE);
            // The badge reads 新人价 only for new users when the product offers it, and 会员价 only for
            // other users when it offers that. Otherwise the badge is hidden.
            if (goodsDetail.showNewUserPrice && UserManager2.getInstance().isNewUser()) {
                tv_vip_price_check.setText("新人价");
            } else if (goodsDetail.showOldUserPrice && !UserManager2.getInstance().isNewUser()) {
                tv_vip_price_check.setText("会员价");
            } else {
                tv_vip_price_check.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) tv_vip_price_check, View.GONE);
            }

            // 倒计时结束后重新加载
            if (days == 0 && hours == 0 && "00".equals(timeParts[1]) && "00".equals(timeParts[2])) {
                loadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterViewReady() {

        //左上角活动图标
        String lt_image = ChannelManager.getValue("productDetailActivityLeftImage");
        ImageLoader.load(leftTopImage, lt_image);

    }

    /**
     * Does nothing without loaded detail. The result keeps at most one entry per goodsId, with the
     * current product last.
     */
    private void saveBrowseHistory() {
        if (goodsDetail == null) {
            return;
        }

        FavoriteManager favoriteManager = FavoriteManager.getInstance();
        List<GlobalGoodsDetail> data = favoriteManager.getGoodsList(false);
        if (data != null) {
            int repeatIndex = -1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).goodsId == goodsDetail.goodsId) {
                    repeatIndex = i;
                    break;
                }
            }

            // Only the first matching entry is removed, because the search stops at the first hit.
            if (repeatIndex != -1) {
                data.remove(repeatIndex);
            }

            data.add(goodsDetail);
        } else {
            // With no stored list, a new one holding only this product is saved.
            data = new ArrayList<GlobalGoodsDetail>();
            data.add(goodsDetail);
        }

        FavoriteManager.getInstance().saveGoodsList(data);
    }

    /**
     * 绑定商品详情
     */
    private void bindGoodsDetail() {
        // The top bar is shown even when the detail or context is missing, while all other binding
        // is skipped.
        recyclerHelper.setVisibility(R.id.topbar_layout, android.view.View.VISIBLE);
        if (goodsDetail != null && context != null) {
            // Each update below reads goodsDetail directly, so they all run only inside this null
            // check.
            showAdvert(convertToAdvert(goodsDetail.goodsImages));
            initProductInfo();
            updateCountryBrandInfo();
            updatePreheat();
            updateVouchers();
            refreshPromotions();
            updateFreight();
            updateSendInfo();
            initLocation();
            showOfflineShop();
            updateParametersVisibility();
            refreshShopInfo();
            updateTips();
            refreshBrandInfo();
            refreshCartBadge();
            //保存浏览记录
            saveBrowseHistory();
            refreshCartButtons();
            updatePraiseState(goodsDetail != null && goodsDetail.isPraise);
            // The refer key joins the GOODS page code and the shop id with "#".
            BiTracker.recordPageRefer(context, BiPage.GOODS.getCode() + "#" + goodsDetail.shopId, refPage, pageName);
            BiTracker.recordPageView(context, BiPage.GOODS.getCode(), BiPage.GOODS.format(String.valueOf(goodsDetail.productId)), pageName, String.valueOf(goodsDetail.shopId));

            JSONObject jo = new JSONObject();
            try {
                // The 来源页面类型 value comes from productId and is put only when it is non-empty.
                if (!TextUtils.isEmpty(productId)) {
                    jo.put("来源页面类型", this.productId);
                }

                // When productId equals 活动页, hybridTitle becomes the page attribute even if
                // categoryName is empty.
                if (!TextUtils.isEmpty(categoryName) || "活动页".equals(productId)) {
                    if ("活动页".equals(productId)) {
                        jo.put("来源页面属性", hybridTitle);
                    } else {
                        jo.put("来源页面属性", categoryName);
                    }
                }

                // The title and url are sent only when hybridUrl is non-empty.
                if (!TextUtils.isEmpty(hybridUrl)) {
                    jo.put("来源页面标题", hybridTitle);
                    jo.put("来源页面url", hybridUrl);
                }

                jo.put("商品名称", goodsDetail.productName);
                jo.put("商品id", goodsDetail.productId);
                // The price is sent divided by 100, so 12990 becomes 129.9.
                jo.put("商品价格", goodsDetail.unCrossedPrice / 100.0d);
                // Up to three category levels are sent, taken in list order. An empty list adds
                // none.
                if (goodsDetail.backCateVos != null) {
                    int cateSize = goodsDetail.backCateVos.size();
                    if (goodsDetail.backCateVos != null && goodsDetail.backCateVos.size() > 0) {
                        jo.put("商品的一级类目", goodsDetail.backCateVos.get(0).catbackName);
                        if (cateSize >= 2) {
                            jo.put("商品的二级类目", goodsDetail.backCateVos.get(1).catbackName);
                        }
                        if (cateSize >= 3) {
                            jo.put("商品的三级类目", goodsDetail.backCateVos.get(2).catbackName);
                        }
                    }
                }
                if (!TextUtils.isEmpty(goodsDetail.brand)) {
                    jo.put("品牌", goodsDetail.brand);
                }

                // selfOperated must be exactly 1 for 是. Any other value counts as 否.
                jo.put("是否自营", goodsDetail.selfOperated == 1 ? "是" : "否");
                // "0" maps to 正常, "1" to 已抢完 and "2" to 已售完. Any other value, null included, maps
                // to 已下架.
                jo.put("状态", "0".equals(goodsDetail.goodsStatus) ? "正常" : "1".equals(goodsDetail.goodsStatus) ? "已抢完" : "2".equals(goodsDetail.goodsStatus) ? "已售完" : "已下架");
                // A true bondedFlag is reported as 完税, and false as 保税.
                jo.put("保税完税", goodsDetail.bondedFlag ? "完税" : "保税");
                jo.put("是否7天无理由退货", goodsDetail.returnWithoutReason == 1 ? "是" : "否");
                // Promotion texts are joined with "|" and the trailing one is dropped, so "A" and
                // "B" give "A|B". An empty list adds no key.
                StringBuilder sb = new StringBuilder();
                if (goodsDetail.promotionActivities != null) {
                    for (SkuPromotionActivity promotion : goodsDetail.promotionActivities) {
                        sb.append(promotion.text).append("|");
                    }

                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }

                    if (!TextUtils.isEmpty(sb.toString())) {
                        jo.put("促销类型", sb.toString());
                    }
                }

                jo.put("店铺ID", goodsDetail.shopId);
                jo.put("店铺名称", goodsDetail.shopName);
                // The track call sits inside the try, so a JSONException from any earlier put
                // drops the whole event.
                EventTracker.getInstance().track(context, EventType.PRODUCT_DETAIL, jo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
