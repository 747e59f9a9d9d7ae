/*
 * Drives a product detail screen: it requests one product through presenters, receives the answers
 * through the many view callbacks it implements, and writes them into the layout through recycler.
 * showProductDetail stores the result in goodsDetail, and preprocessPromotions then
 * renderGoodsDetail pass it to the bind methods for banner, price, tags, promotions, shipping,
 * shop, brand and location. Later replies (SKU detail, delivery state, comments, recommendations,
 * ads, commission) patch only their own sections. The SKU bottom sheet from showSpecDialog sends
 * requestProductSku, and showCollectState routes the reply by the flags addRequested,
 * isCollectChecked, isCartChecked and preferentialPay, which reset clears. Device or stored
 * coordinates are geocoded with AMap and paired with the shop's reverse-geocoded place to choose a
 * delivery estimate rule.
 */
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
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observer;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.rendanix.global.manager.IdfaAbManager;
import com.rendanix.global.manager.bean.product.goods.ProductSupport;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.utils.PraiseAnimHelper;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.umeng.Analytics;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.widget.ImageView;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.bean.product.shop.ShopTips;
import com.rendanix.global.ui.activity.reputation.KouBeiDetailActivity;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.global.easemob.launcher.ChatLauncher;
import com.rendanix.global.easemob.model.ChatGoodsInfo;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.bean.AdvertBean;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.Citys;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.product.goods.ImageVo;
import com.rendanix.global.manager.bean.product.goods.ProductSpecVo;
import com.rendanix.global.manager.bean.product.goods.VideoVo;
import com.rendanix.global.manager.bean.product.spec.SkuValue;
import com.rendanix.global.manager.db.AddressDao;
import com.rendanix.global.manager.presenter.ad.AdLoader;
import com.rendanix.global.manager.cart2.CartItemAdder;
import com.rendanix.global.manager.c.recommend.RecommendPresenterImpl;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.tools.Utils.dialog.ActivityTransitions;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.Utils.map.MapNavigator;
import com.rendanix.tools.toast.ToastUtils;
import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.OnItemClickListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.bean.product.ProductSpec;
import com.rendanix.global.ui.activity.ChoiceStoreActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.offline.OfflineStoreActivity;
import com.rendanix.global.ui.activity.product.ActivitysPageActivity;
import com.rendanix.global.ui.activity.product.ArrivalNoticeActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductAllCommentsActivity;
import com.rendanix.global.ui.activity.product.SeckillProductDetailActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.dialog.AddressPickerDialog;
import com.rendanix.global.ui.dialog.DeliverLocationDialog;
import com.rendanix.global.ui.dialog.ProductExplainDialog;
import com.rendanix.global.ui.dialog.ProductParametersDialog;
import com.rendanix.global.ui.dialog.PromotionDialog;
import com.rendanix.global.ui.pop.ShopTipsPop;
import com.rendanix.global.ui.pop.VouchersPopup;
import com.rendanix.global.ui.pop.WebViewPopup;
import com.rendanix.global.ui.widget.popwindow.MyFootprintPopWindow;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import com.rendanix.tools.Utils.KeyboardUtils;
import android.animation.ValueAnimator;
import android.graphics.drawable.LevelListDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;
import com.rendanix.global.manager.bean.product.spec.SkuName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import com.rendanix.global.manager.contract.goods.ShopGroupView;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.product.ProductDetail;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.ViewUtils;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import android.webkit.WebSettings;
import com.rendanix.global.manager.praise.PraiseModel;
import com.rendanix.global.manager.bean.product.DeliveryStateBean;
import com.rendanix.global.manager.bean.product.ResponseComments;
import com.rendanix.global.manager.bean.product.goods.HelpConsulting;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.animation.ParabolaAnimator;
import com.rendanix.global.ui.share.ShareActivity;
import com.rendanix.umeng.ShareContent;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.product.RecommendProductBean;
import com.rendanix.global.manager.bean.promoter.ProductListCommissionBean;
import com.rendanix.global.manager.bean.promoter.ProductTagListBean;
import com.rendanix.global.manager.bean.promoter.ProductWechatQRCodeBean;
import com.rendanix.tools.d.KeyValuePair;
import java.util.Observable;
import android.app.Activity;
import android.graphics.Canvas;
import android.net.Uri;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.manager.contract.PromoterContract;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.ui.share.ShareImageActivity;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.io.File;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Product detail screen: holds the screen's state, renders the goods details
 * and the presell countdown.
 */
public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener,
        PromoterCallback.PromoterResultCallback,
        AdCallbacks.AdListener, HomeContract.HomeView, AdvanceCallbacks.PersonalAdvanceListener,
        RecommendProductContract.View2, ShopGroupContract, ShopGroupContract.LoadingView, AddressListContract.View2, ProductDetailContract.View2,
        CartCallbacks.CartSimpleListener, PraiseCallbacks.PraiseStateListener, Observer {

    /**
     * Same value as the request code passed when the all-comments screen is started from onClick;
     * onActivityResult reloads the goods when a result with 66 comes back.
     */
    private static final int REQUEST_CODE = 66;
    private static final int SUCCESS_CODE = 200;
    private static final int MAX_QUANTITY = 99;

    private GoodsPresenter goodsPresenter;
    /**
     * Filled by readArguments from the extra_source argument and sent as the source page type in
     * the product detail analytics event that renderGoodsDetail reports.
     */
    private String extraSource;
    private String extraSourceParams;
    /**
     * Page path of this product, built in onCreateView from productId and rebuilt when another SKU
     * is chosen; it is passed as ref_page to the screens opened from here and used as the referrer
     * in tracking calls.
     */
    private String refPage3;

    private KeyboardListenRelativeLayout keyboardLayout;
    private CustScrollView scrollView;
    private RadioGroup tabGroup;
    private RollPagerView bannerPager;
    private BannerAdapter bannerAdapter;
    private RadioGroup bannerDotGroup;
    /**
     * Created on the first tap on a video item in the banner and reused for later videos; onStop
     * and onPause release playback only when it has been created.
     */
    private JCVideoPlayerStandard videoPlayer;
    private TextView titleView;
    /**
     * Bound to pd_price_layout in initViews; showPrimaryButton makes it visible and hides
     * normalBar, or the reverse, so only one of the two bars shows at a time.
     */
    private RelativeLayout presellBar;
    private RelativeLayout presellBarSecondary;
    /**
     * Bound to pd_bottom_add2art; depending on goods status it reads as add to cart, arrival
     * notice or a disabled tip, and its click is handled in onClick.
     */
    private TextView addToCartView;
    /**
     * Bound to pd_bottom_goto_pay, the buy-now button; its text is read back in onClick and in the
     * cart badge methods to decide which path a tap takes.
     */
    private TextView addCartButton;
    /**
     * Bound to the cart count badge pd_pay_cartCount; updateCartBadge and updateCartBadge2 set its
     * number and hide it when the count is zero or the user is logged out.
     */
    private TextView activityLabel;
    /**
     * Bound to the delivery failure line under the bottom bar; bindProductInfo shows it with a
     * reason such as sold out or taken down when buying is not possible and hides it otherwise.
     */
    private TextView couponView;
    /**
     * Bound to pd_specification_info; updateSpecText writes the checked SKU names and the quantity
     * into it, and the direct-buy branch of onClick reads it back to check that a spec is chosen.
     */
    private TextView noticeText;
    /**
     * Entry animation that enlarges a product image from the rectangle given in setProductParams;
     * started in initViews and faded out by stopMagnifyAnimation once its enter phase ends.
     */
    private MagnifySkipAnimation2 magnifyAnimation;

    private int imageIndex;
    private int bannerPosition;
    /**
     * Last quantity text written by the quantity watcher itself; comparing against it stops the
     * watcher from reacting to its own setText call.
     */
    private String lastQuantityText;
    /**
     * Set by bindPromotions when any activity has one of the listed order-level types; onClick
     * uses it to decide whether a single promotion opens its activity page, and it controls the
     * arrow icon on promotion rows.
     */
    private boolean hasPromotionIcon;
    private String consultTag;
    /**
     * After-sale HTML for the graphic detail area, taken in showProductDetail from the tab whose
     * name marks after-sale service, or from guaranteeImgUrl when no such tab exists.
     */
    private String afterSaleText;
    /**
     * True when a package list or after-sale content is present; loadDetailWebViews shows the
     * graphic tab group and the scroll listener shows the floating copy of it only when this is
     * set.
     */
    private boolean hasGraphicGroup;
    private boolean graphicDetailShown;
    /**
     * One-shot flag for the scroll listener: the tracking event for reaching the middle graphic
     * tab is sent the first time only.
     */
    private boolean isSkuLoaded;
    private boolean isAddressLoaded;
    /**
     * Address list presenter, created once in initLocation; its request goes out only if the user
     * is logged in at that moment, and the answer arrives in showAddressList.
     */
    private AddressListPresenterImpl locationHelper;
    /**
     * Single timer shared by the presell deposit countdown and the activity countdown; each start
     * cancels the previous timer first, and onDestroy cancels and clears it.
     */
    private CountDownTimer countDownTimer;

    /**
     * AMap geocoder created once in initLocation with this fragment as listener, so both forward
     * and reverse lookups come back to onGeocodeSearched and onRegeocodeSearched.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * Province, city and formatted address of the delivery place, set by setLocation; once both
     * this and lastShopInfo are set, showDeliveryTime computes the estimate.
     */
    private StringTriple deliveryAddress;
    /**
     * Province, city and formatted address of the physical shop from reverse geocoding;
     * initLocation requests it only while it is null, and picking another store clears it so the
     * next load geocodes the new shop.
     */
    private StringTriple lastShopInfo;
    private TextView expirationText;
    /**
     * Set by renderPresell; showProductRefresh adds the presell type to the settlement intent and
     * showCollectState changes the channel and type it sends when this is true.
     */
    private boolean isPresell;
    /**
     * Ad data kept by showSystemNewAd for slot one so that a click on pd_adsystem_ad can be routed
     * through jumpToAd with position 1.
     */
    private AdSystemNewBean.DataBean adSite1Data;
    private AdSystemNewBean.DataBean adSite2Data;
    /**
     * Promoter commission share for this product from onCommissionLoaded; multiplied by
     * unCrossedPrice in cents and rounded to get the earning shown in the share dialog.
     */
    private float commissionRate;
    private RecyclerView recommendList;
    /**
     * Adapter for the recommendation list shown when the product no longer exists; built in
     * showDetailError with an empty-state header from initNoProductLayout.
     */
    private HeaderFooterAdapter noProductAdapter;
    private int imageWidth, imageHeight, imageRadius;
    private String channelCode, channelName;
    /**
     * Image that ParabolaAnimator flies from the page to the cart icon after a successful add to
     * cart in showCollectState.
     */
    private SimpleDraweeView addCartAnimView;
    /**
     * Root of the SKU bottom sheet, inflated anew by each showSpecDialog; the sheet methods return
     * early or skip work while it is null.
     */
    private LinearLayout bottomLayout;
    private SimpleDraweeView leftImage;
    /**
     * Bound to im_watermark; bindPromotions loads a special-price logo into it unless the preheat
     * badge has set hasLoadedPrice.
     */
    private SimpleDraweeView productImage;
    /**
     * Product returned by showProductDetail; most bind methods read it without a null check, so
     * they are only reached after it is set, and onDestroyView sets it back to null.
     */
    private GlobalGoodsDetail goodsDetail;
    /**
     * Advance balance result from showPersonalAdvance; showPrice adds the advance label to the
     * title when its value parses to more than zero.
     */
    private PersonalAdvanceBean advanceBean;
    private CustWebView detailWebView;
    private WebView webView;
    private WebView afterSaleWebView;
    /**
     * hasLoadedPrice is true while the preheat badge is shown; hasLoadedSku is true for products
     * with a physical shop and switches the shipping text, shop card, offline shop block and
     * geocoding path.
     */
    private boolean hasLoadedPrice, hasLoadedSku;
    /**
     * Plus and minus buttons of the quantity stepper in the SKU sheet; shareButton holds the minus
     * button specification_sub and shows a dimmed icon at quantity 1.
     */
    private ImageButton addButton, shareButton;
    /**
     * Quantity field of the SKU sheet, rebound each time setSubmitButtonStatus runs for a product
     * with a simple detail.
     */
    private EditText quantityEdit;
    /**
     * Viewed product ids from the footprint history, read when the product is missing and sent
     * with each recommendation page request.
     */
    private String tabTitle;
    private LatLonPoint latLonPoint;
    private String province;
    private String city;
    private String district;
    private boolean isAdLoaded;
    private boolean isRecommendLoaded;
    private boolean isCommentLoaded;
    private boolean isStockLoaded;

    /**
     * Product detail presenter despite its name; it sends the description, consult, SKU, collect
     * and detail requests and answers through the ProductDetailContract view callbacks.
     */
    private ProductDetailPresenter cartManager;
    /**
     * Personal advance presenter; showProductDetail calls it for bonded products when the user is
     * logged in.
     */
    private PersonalAdvancePresenter cartManager2;
    /**
     * Promoter presenter used for commission, product tags and the share QR code; answers come
     * back to the PromoterResultCallback methods.
     */
    private PromoterPresenter presenter;

    /**
     * activityCode and colorText come from the productBn and productBarCode arguments and go with
     * the description and share requests.
     */
    private String activityCode = "";
    private String colorText = "";
    private String helpTip = "";
    private String promotionText = "";
    private String selectedSkuText = "";
    /**
     * The SKU bottom sheet dialog despite its name; replaced by each showSpecDialog and dismissed
     * after a cart result or a direct-buy result.
     */
    private Dialog loadingDialog = null;

    /**
     * Guess-you-like items from showRecommend; also fill the slide-up panel when the product
     * cannot be bought.
     */
    private ArrayList<Favorite> favoriteItems = new ArrayList<>();
    /**
     * Same-category items from showRecommend, shown when the second like tab is checked.
     */
    private ArrayList<Favorite> catLikeList = new ArrayList<>();
    /**
     * Brand items from showRecommend; the loop there appends to this list without clearing it
     * first.
     */
    private ArrayList<Favorite> brandItems = new ArrayList<>();

    /**
     * Short SKU detail from showSimpleDetail, or built from goodsDetail by syncSimpleDetail; its
     * spcCount is the quantity shown in the sheet and a value of 0 is shown as 1.
     */
    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;

    /**
     * Chooses the sheet's mode: true when opened from the buy button so submit buys directly,
     * false when opened for spec choice or cart.
     */
    private boolean isFavorite = false;
    private String sourceType = "2";
    private String channelType = "3";
    /**
     * Saved addresses from showAddressList; when it is empty, tapping the delivery line opens the
     * address picker, and showDeliveryLocation writes the geocoded address into the location text.
     */
    private List<AddressBean> addressList = new ArrayList<>();
    /**
     * Handler on the looper of the thread that builds the fragment; startMagnifyAnimation posts
     * bitmap work through it and onDestroy removes all its pending callbacks and messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.myLooper());

    private static final int pageSize = 20;

    /**
     * Tags from onTagListLoaded; the share dialog searches their price list for a discount tag and
     * the poster lays out the ads and goods tags.
     */
    private GoodsListBean.ProductTags productTags = null;
    /**
     * Delivery flag from showDeliveryState, true until the server says otherwise; when false
     * bindProductInfo blocks buying with a not-sold-in-this-area note and the sheet's submit
     * button turns gray.
     */
    private boolean canDeliver = true;

    /**
     * Page of the missing-product recommendation list, starting at 1; load-more increments it and
     * an empty page steps it back so the same page can be asked again.
     */
    private int pageIndex = 1;
    /**
     * Source page url and title from the arguments; renderGoodsDetail reports them when the url is
     * set, and the title is also the source attribute for activity-page sources.
     */
    private String h5Url = "";
    private String h5Title = "";
    private int buyCount = 1;

    /**
     * Last measured height of the SKU option list, written by the layout listener in renderSpecs
     * to decide whether the scroll area is capped.
     */
    public int scrollPosition = 0;

    /**
     * Moves the top tab cursor under the checked tab and makes only that tab's text bold.
     */
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Each child is treated as a RadioButton; only the one whose id equals checkedId gets
            // fake bold text.
            for (int i = 0, size = group.getChildCount(); i < size; i++) {
                RadioButton tab = (RadioButton) group.getChildAt(i);
                tab.getPaint().setFakeBoldText(checkedId == tab.getId());
            }
            View cursor = recycler.findView(R.id.pd_topbar_cursor);
            // Left edge of a row of three 54dp tabs centred on screen; e.g. a 360px screen at
            // density 1 gives (360 − 162) / 2 = 99, so the first tab's cursor lands at 99 + 12 =
            // 111px.
            int initLeftMargin = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(54f) * 3) / 2;
            int leftMargin;
            int clickLeftMargin;
            switch (checkedId) {
                case R.id.pd_topbar_radio_0:
                    // The animation starts from the cursor's current margin, so a quick second tab
                    // change continues from wherever the cursor is.
                    leftMargin = ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin;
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
     * Holds three strings; the code stores province, city and formatted address in them for both
     * the shop and the delivery place.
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
     * Called on each activity countdown tick with the text from DateUtils2.formatCountdown, and
     * with 0:00:00 when a timer finishes. It fills the countdown cells from the colon-separated
     * fields, rewrites the activity and everyday prices, and sets the user-price tag.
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

            // unCrossedPrice is in cents and goes through formatWithSeparators; priceYuan is
            // placed after the everyday-price label as it comes.
            String unCrossedPrice2 = MoneyFormatter.formatWithSeparators(goodsDetail.unCrossedPrice);
            recycler.setText2(R.id.pd_cd_new_price, "¥" + unCrossedPrice2);
            unCrossedPrice2 = "平日价 ¥" + goodsDetail.priceYuan;
            recycler.setText2(R.id.pd_cd_old_price, unCrossedPrice2);
            TextView newUserView = (TextView) recycler.findView(R.id.tv_vip_price_check);
            newUserView.setVisibility(View.VISIBLE);
            // The tag shows the new-user price text when the product has that price and
            // isLoginRequired() is true, the member price text when it has the member price and
            // that call is false, and is hidden otherwise.
            if (goodsDetail.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
                newUserView.setText("新人价");
            } else if (goodsDetail.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
                newUserView.setText("会员价");
            } else {
                newUserView.setVisibility(View.GONE);
            }
            // onFinish passes 0:00:00, which makes every field zero, so the page reloads to pick
            // up the state after the activity boundary.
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
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载配置的左侧活动图
     */
    @Override
    public void onPageReady() {
        // The image URL comes from the remote loading config under productDetailActivityLeftImage
        // and is shown in the left watermark image.
        String url = LoadingConfigManager.getConfigValue("productDetailActivityLeftImage");
        ImageUtils.ImageLoader.displayImage(leftImage, url);
    }

    /**
     * 保存浏览记录
     */
    private void saveBrowsingHistory() {
        // Moves this product to the end of the footprint history: an entry with the same goodsId
        // is removed first and the product is then appended, so revisiting does not duplicate it.
        if (goodsDetail != null) {
            // 是否已经加入浏览记录
            boolean isExistedHistory = false;
            // 获取全部的排序过后的进入点击的浏览记录
            List<GlobalGoodsDetail> orderList = FooterHistoryManager.getInstance().loadHistory(false);

            // 遍历现有浏览数据，判断是否有当前点击的数据
            if (orderList != null) {
                // 是否是之前的数据，是的话把数据移除，再添加
                int index = -1;
                for (int j = 0; j < orderList.size(); j++) {
                    if (orderList.get(j).goodsId == goodsDetail.goodsId) {
                        index = j;
                        break;
                    }
                }
                // An index of −1 means no earlier entry was found and nothing is removed.
                if (index != -1) {
                    orderList.remove(index);
                }
                orderList.add(goodsDetail);
                isExistedHistory = true;
            }
            // A null history from the manager is replaced by a one-item list holding only this
            // product before saving.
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
        // The top bar is made visible before the guard, so even a skipped render leaves the back
        // button reachable.
        recycler.setVisibility(R.id.topbar_layout, View.VISIBLE);
        if (goodsDetail == null || context == null) {
            return;
        }
        // Product images are wrapped as adverts so the banner can be filled; each following bind
        // call fills one section from goodsDetail, and several read hasLoadedSku, which
        // preprocessPromotions sets before this runs.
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
        // The history is saved after rendering, and updateFootprintVisibility reads it next, so
        // the footprint button becomes visible because at least this product is now stored.
        saveBrowsingHistory();

        updateFootprintVisibility();
        updateLikeIcon(goodsDetail != null && goodsDetail.isPraise);

        // Exposure is tracked with the shop id appended to the goods route code, and the page view
        // carries the product id in the path plus the shop id.
        EventTracker.trackExposure(context, PageRoute.GOODS.getRouteCode() + "#" + goodsDetail.shopId, refPage3, referrerPage);
        EventTracker.trackPageViewWithExtra(context, PageRoute.GOODS.getRouteCode(), PageRoute.GOODS.appendSubPath(String.valueOf(goodsDetail.productId)), referrerPage, String.valueOf(goodsDetail.shopId));
        //商品详情埋点
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(extraSource)) params.put("来源页面类型", extraSource);
            // Activity-page sources report the H5 title as the source attribute; other sources
            // report extraSourceParams when it is set.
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
            // Prices are stored in cents, so dividing by 100 reports yuan, e.g. 12990 becomes
            // 129.9.
            params.put("商品价格", goodsDetail.unCrossedPrice / (double) 100);

            // Up to three back-end category levels are reported, one per list entry, so a list of
            // two gives first and second level only.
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
            // goodsStatus 0 is reported as normal, 1 as snapped up, 2 as sold out, and any other
            // value as taken down.
            String status = "0".equals(goodsDetail.goodsStatus) ? "正常" : "1".equals(goodsDetail.goodsStatus) ? "已抢完" : "2".equals(goodsDetail.goodsStatus) ? "已售完" : "已下架";
            params.put("状态", status);
            params.put("保税完税", goodsDetail.bondedFlag ? "完税" : "保税");
            params.put("是否7天无理由退货", goodsDetail.returnWithoutReason == 1 ? "是" : "否");
            // Promotion texts are joined with | and the last separator is removed, e.g. texts A
            // and B give A|B; an empty join is not reported.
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
        // isPresell is reset first, so a product that is no longer presell after a reload leaves
        // it false.
        isPresell = false;
        RelativeLayout layoutPresellCountdown = (RelativeLayout) recycler.findView(R.id.layout_presell_countdown);
        FrameLayout layoutPresellRule = (FrameLayout) recycler.findView(R.id.layout_presell_rule);
        TextView payFront = (TextView) recycler.findView(R.id.pd_bottom_pay_front_money);
        // Non-presell products return before any view is touched; hidePresellViews has already set
        // the normal layout.
        if (!goodsDetail.presellFlag || goodsDetail.preSellVo == null) {//不是预售商品
            return;
        }
        // Presell hides the cart and buy buttons and both price bars, and shows the deposit
        // countdown and the rule block instead.
        isPresell = true;
        addToCartView.setVisibility(View.GONE);
        addCartButton.setVisibility(View.GONE);
        presellBar.setVisibility(View.GONE);
        presellBarSecondary.setVisibility(View.GONE);
        layoutPresellCountdown.setVisibility(View.VISIBLE);
        layoutPresellRule.setVisibility(View.VISIBLE);
        // A product counts as discounted when NavigationHelper.isEligible accepts its flag, count
        // and percentage; the discounted amount is then the price times discountPrecent passed to
        // formatDivided with divisor 1000.
        boolean isDiscount = NavigationHelper.isEligible(goodsDetail.isDiscount, goodsDetail.discountNum, goodsDetail.discountPrecent);//是否是折扣商品
        String crossed = MoneyFormatter.formatWithSeparators(goodsDetail.crossedPrice);
        String unCrossed = MoneyFormatter.formatWithSeparators(goodsDetail.price);
        // Three cases: crossed and current prices both set and different shows the current price
        // with the crossed one struck through; only crossed set shows it alone; otherwise the
        // current price is shown alone.
        if (goodsDetail.crossedPrice > 0 && goodsDetail.unCrossedPrice >= 0 && goodsDetail.crossedPrice != goodsDetail.unCrossedPrice) {
            //展示折前价
            setPrice(isDiscount, isDiscount ? MoneyFormatter.formatDivided(goodsDetail.price * goodsDetail.discountPrecent, false, 1000d) : unCrossed, crossed);
        } else if (goodsDetail.crossedPrice > 0) {//展示原价,crossedPrice为整数
            setPrice(isDiscount, isDiscount ? MoneyFormatter.formatDivided(goodsDetail.crossedPrice * goodsDetail.discountPrecent,false,1000d) : crossed);

        } else if (goodsDetail.unCrossedPrice >= 0) {//展示当前价,unCrossedPrice为整数
            setPrice(isDiscount, isDiscount ? MoneyFormatter.formatDivided(goodsDetail.price * goodsDetail.discountPrecent,false,1000d) : unCrossed);
        }
        // A non-empty showPrice marks the final price as not yet published; the price line then
        // shows the placeholder at 1.8× bold, and the balance field below shows the same
        // placeholder.
        if (!NavigationHelper.isEmptyObject(goodsDetail.preSellVo.showPrice)) {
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
        // Time left in the deposit stage in milliseconds, from the server's sysDate rather than
        // the device clock.
        long lastTime = goodsDetail.preSellVo.depositEndDate - goodsDetail.sysDate;
        // Three stages: deposit already over; more than one day (86 400 000 ms) left shows the end
        // date; less shows a live countdown. E.g. 30 hours left shows the date, 5 hours left
        // starts the ticking timer.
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
            // Any running timer is cancelled first so two countdowns never write into the same
            // cells.
            if (countDownTimer != null)
                countDownTimer.cancel();
            if (goodsDetail.preSellVo.depositEndDate > goodsDetail.sysDate) {
                countDownTimer = new CountDownTimer(lastTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            // formatDuration text is split into hour, minute and second cells; a
                            // malformed value is caught per tick.
                            String time = DateUtils2.formatDuration(millisUntilFinished);
                            String[] timeArray = time.split(":");
                            recycler.setText2(R.id.presell_hour, timeArray[0]);
                            recycler.setText2(R.id.presell_minute, timeArray[1]);
                            recycler.setText2(R.id.presell_seconds, timeArray[2]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // When the deposit window closes the countdown is set to zero, and
                    // updateCountdown then reloads the goods so the price and deposit button
                    // follow the server.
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
        // The deduction text gets the deposit and the deposit multiplied by depositRate, both
        // formatted from their stored values.
        String presellPriceStr = String.format(activity.getResources().getString(R.string.presell_money_deduction), MoneyFormatter.formatDecimal(goodsDetail.preSellVo.depositInt, false), MoneyFormatter.formatDecimal(goodsDetail.preSellVo.depositInt * goodsDetail.preSellVo.depositRate, false));
        TextView textPresell = (TextView) recycler.findView(R.id.pd_presell_price_content);//预售价格
        textPresell.setText(presellPriceStr);

        // 价格未公布时尾款显示"待公布"
        TextView tvUnPay = (TextView) recycler.findView(R.id.pd_presell_price_content_weikuan);//待支付尾款
        // An empty showPrice means the price is published, so the balance due is shown; otherwise
        // the placeholder text is used.
        if (NavigationHelper.isEmptyObject(goodsDetail.preSellVo.showPrice)) {
            tvUnPay.setText(MoneyFormatter.formatDecimal(goodsDetail.preSellVo.balanceAmount, false));
        } else {
            tvUnPay.setText("待公布");
        }

        //支付规则
        String presellRule = String.format(activity.getResources().getString(R.string.presell_money_rule), simpleDateFormat.format(new Date(goodsDetail.preSellVo.depositEndDate)), simpleDateFormat.format(new Date(goodsDetail.preSellVo.presellEndDate)));
        ((TextView) recycler.findView(R.id.pd_presell_rule_content)).setText(presellRule);
        // The deposit button is shown and selected; the branches below decide its text and whether
        // it is clickable.
        payFront.setVisibility(View.VISIBLE);
        payFront.setSelected(true);
        // Deposit stage over disables the button and removes the listener so taps do nothing.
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

    /**
     * Loader for the missing-product recommendation list, created on first use in
     * loadRecommendProducts.
     */
    private NormalProductLoader detailPresenter;
    private PersonalAdvancePresenter advancePresenter;
    /**
     * Set when the add-to-cart button opens the sheet for a single-SKU product; a successful check
     * in showCollectState then flies the product image and adds to cart.
     */
    private boolean isCollectChecked;


    private RelativeLayout containerLayout;



    /**
     * Builds two lines with · replaced by a gray dot drawable: country and brand, then shipper,
     * tax and after-sale support.
     */
    private void bindCountryAndTariff() {
        ImageLoader.load((SimpleDraweeView) recycler.findView(R.id.drawee_country_flag), UrlUtils.normalizeUrl(goodsDetail.countryFlag));

        String text = goodsDetail.produceCountry + "品牌";
        if (!TextUtils.isEmpty(goodsDetail.brand)) {
            text = text + " · " + goodsDetail.brand;
        }
        SpannableString textSpanned = TextFormatUtils.highlightText(activity, "·", text, R.drawable.shape_dot_gray);
        recycler.setSpannedText(R.id.pd_country_brand, textSpanned);

        //发货方、税费与售后支持
        StringBuilder stringBuilder = new StringBuilder();
        String shippingWhere;
        // Physical-shop products leave out the shipper part, so their line starts directly with
        // tax or support text.
        if (!hasLoadedSku) {
            if (goodsDetail.selfOperated != null && goodsDetail.selfOperated == 1) {
                stringBuilder.append("示例商城自营发货");
            } else {
                stringBuilder.append(goodsDetail.shopName);
                stringBuilder.append("发货");
            }
        }
        // The A/B switch forces the tax label; otherwise only bonded products add their tax text.
        if (IdfaAbManager.getInstance().isIdfaAbControl()) {
            if (!hasLoadedSku) {
                stringBuilder.append(" · ");
            }
            stringBuilder.append("商品税费");
        } else if (goodsDetail != null && goodsDetail.bonded) {
            if (!hasLoadedSku) {
                stringBuilder.append(" · ");
            }
            stringBuilder.append(goodsDetail.ressf);
        }
        // goodsSupport is rebuilt on each render so repeated renders do not stack entries; the
        // 7-day return entry is added first whether supported or not.
        goodsDetail.goodsSupport = new ArrayList<>();
        ProductSupport productSupport = new ProductSupport();
        if (goodsDetail.returnWithoutReason != null && goodsDetail.returnWithoutReason == 1) {
            productSupport.support = true;
            productSupport.title = "支持7天无理由退货";
        } else {
            productSupport.support = false;
            productSupport.title = "不支持7天无理由退货";

        }
        goodsDetail.goodsSupport.add(productSupport);
        // The 15-day return entry is added only when noWorryAfterSale is 1.
        if (goodsDetail.noWorryAfterSale != null && goodsDetail.noWorryAfterSale == 1) {
            productSupport = new ProductSupport();
            productSupport.title = "15天无忧退货";
            productSupport.support = true;
            goodsDetail.goodsSupport.add(productSupport);
        }
        if (goodsDetail.goodsSupport != null) {
            for (ProductSupport goodsSupport : goodsDetail.goodsSupport) {
                stringBuilder.append(" · ");
                stringBuilder.append(goodsSupport.title);
            }
        }
        shippingWhere = stringBuilder.toString();
        // Removes the leading separator left when the shipper part was skipped, e.g. " · tax ·
        // support" becomes "tax · support".
        if (shippingWhere.startsWith(" · ")) {
            shippingWhere = shippingWhere.replaceFirst(" · ", "");
        }

        SpannableString shippingWhereSpanned = TextFormatUtils.highlightText(activity, "·", shippingWhere, R.drawable.shape_dot_gray);
        recycler.setSpannedText(R.id.pd_freight_tariff, shippingWhereSpanned);
    }


    /**
     * The parameter row and its divider show only when there is at least one property entry.
     */
    private void updateParameters() {
        if (goodsDetail.goodsPropsVos != null && goodsDetail.goodsPropsVos.size() != 0) {
            recycler.setVisibility(R.id.pd_parameters, View.VISIBLE);
            recycler.setVisibility(R.id.view_line_parameters, View.VISIBLE);
        } else {
            recycler.setVisibility(R.id.pd_parameters, View.GONE);
            recycler.setVisibility(R.id.view_line_parameters, View.GONE);
        }
    }

    private void bindShipping() {
        // madeInType 2 shows the shipping path strip from origin through warehouse and customs to
        // the destination; other types hide it.
        if (goodsDetail.madeInType == 2) {
            recycler.setVisibility(R.id.pd_send_relayout, View.VISIBLE);
            if (!StringUtils.isEmpty(goodsDetail.tracInfoUrl)) {
                recycler.setOnClickListener(R.id.pd_send_relayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPage("", goodsDetail.tracInfoUrl, PageRoute.GOODS.getPagePath());
                    }
                });
            }
            recycler.setText2(R.id.pd_send_origin, goodsDetail.produceCountry + "进口");
            String address = "";
            if (!TextUtils.isEmpty(goodsDetail.warehouseAddress)) {
                address = goodsDetail.warehouseAddress;
            }
            // Warehouse names containing the Guangzhou bonded marker or the Hong Kong marker are
            // replaced by a short fixed label.
            if (address.contains("广州保税仓")) {
                address = "广州保税仓";
            }

            if (address.contains("香港")) {
                address = "香港仓";
            }
            recycler.setText2(R.id.pd_send_warehouse, address);
            // Width left for the strip labels: screen minus 55dp and 28dp. E.g. 1080px at density
            // 3 gives 1080 − 165 − 84 = 831, so four labels get 207px each.
            int measuredWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(55) - ScreenUtils.dp2px(28);
            // isBonded 0 hides the customs clearance step only for physical-shop products and
            // splits the width by five; 1 and 2 each hide two steps and split by four; any other
            // value hides the strip.
            switch (goodsDetail.isBonded) {
                case 0:
                    if (goodsDetail.hasPhysicalShop == 1) {
                        recycler.setVisibility(R.id.constrain_iv3, View.GONE);
                        recycler.setVisibility(R.id.constrain_view2, View.GONE);
                        recycler.setVisibility(R.id.product_detail_send_to_customs_clearance_text, View.GONE);
                        limitSendTextWidth(measuredWidth / 5);
                    }
                    break;
                case 1:
                    recycler.setVisibility(R.id.constrain_iv6, View.GONE);
                    recycler.setVisibility(R.id.constrain_view6, View.GONE);
                    recycler.setVisibility(R.id.product_detail_send_to_china_customs_text, View.GONE);
                    recycler.setVisibility(R.id.constrain_iv4, View.GONE);
                    recycler.setVisibility(R.id.constrain_view3, View.GONE);
                    recycler.setVisibility(R.id.product_detail_send_to_offline_shop, View.GONE);
                    limitSendTextWidth(measuredWidth / 4);
                    break;
                case 2:
                    recycler.setVisibility(R.id.constrain_iv3, View.GONE);
                    recycler.setVisibility(R.id.constrain_view2, View.GONE);
                    recycler.setVisibility(R.id.product_detail_send_to_customs_clearance_text, View.GONE);
                    recycler.setVisibility(R.id.constrain_iv4, View.GONE);
                    recycler.setVisibility(R.id.constrain_view3, View.GONE);
                    recycler.setVisibility(R.id.product_detail_send_to_offline_shop, View.GONE);
                    limitSendTextWidth(measuredWidth / 4);
                    break;
                default:
                    recycler.setVisibility(R.id.pd_send_relayout, View.GONE);
                    break;
            }
            //门店
            recycler.setText2(R.id.product_detail_send_to_offline_shop, goodsDetail.shopName);
            //发货地址
            String cityName = (!TextUtils.isEmpty(UserManager.getInstance().getPushId())) ? UserManager.getInstance().getPushId() : "广州市";
            // The destination city uses UserManager.getPushId() when it is non-empty, otherwise a
            // fixed city name.
            recycler.setText2(R.id.pd_send_address, cityName);
        } else {
            recycler.setVisibility(R.id.pd_send_relayout, View.GONE);
        }
    }

    /**
     * Caps the six labels of the shipping strip at the same width so they share one row evenly.
     */
    private void limitSendTextWidth(int maxWidth) {
        TextView pd_send_origin = (TextView) recycler.findView(R.id.pd_send_origin);
        pd_send_origin.setMaxWidth(maxWidth);
        TextView product_detail_send_to_china_customs_text = (TextView) recycler.findView(R.id.product_detail_send_to_china_customs_text);
        product_detail_send_to_china_customs_text.setMaxWidth(maxWidth);

        TextView pd_send_warehouse = (TextView) recycler.findView(R.id.pd_send_warehouse);
        pd_send_warehouse.setMaxWidth(maxWidth);
        TextView product_detail_send_to_customs_clearance_text = (TextView) recycler.findView(R.id.product_detail_send_to_customs_clearance_text);
        product_detail_send_to_customs_clearance_text.setMaxWidth(maxWidth);

        TextView product_detail_send_to_offline_shop = (TextView) recycler.findView(R.id.product_detail_send_to_offline_shop);
        product_detail_send_to_offline_shop.setMaxWidth(maxWidth);

        TextView pd_send_address = (TextView) recycler.findView(R.id.pd_send_address);
        pd_send_address.setMaxWidth(maxWidth);

    }

    /**
     * Shows the warm-up badge only when warmTagImg is set; payNum in cents is shown inside it when
     * positive.
     */
    private void bindPreheat() {
        long price = goodsDetail.payNum;
        String imgUrl = goodsDetail.warmTagImg;
        if (!TextUtils.isEmpty(imgUrl)) {
            FrameLayout frameLayout = (FrameLayout) recycler.findView(R.id.frame_preheat);
            frameLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtils.dp2px(50), ScreenUtils.dp2px(15), 0);
            frameLayout.setLayoutParams(layoutParams);
            if (price > 0) {
                TextView textView = (TextView) recycler.findView(R.id.tv_product_preheat_price);
                textView.setText(MoneyFormatter.formatWithSeparators(price));
                // Six or more digits use 18sp instead of 25sp, e.g. 129900 has six digits and is
                // shrunk.
                if (String.valueOf(price).length() >= 6) {
                    textView.setTextSize(18);
                } else {
                    textView.setTextSize(25);
                }
                recycler.setVisibility(R.id.line_product_preheat_price, View.VISIBLE);
            } else {
                recycler.setVisibility(R.id.line_product_preheat_price, View.GONE);
            }
            ImageLoader.load((SimpleDraweeView) recycler.findView(R.id.drawee_preheat_view), UrlUtils.normalizeUrl(imgUrl));
            // hasLoadedPrice is set while the badge is shown so bindPromotions does not also load
            // a special-price watermark.
            hasLoadedPrice = true;
        } else {
            recycler.setVisibility(R.id.frame_preheat, View.GONE);
            hasLoadedPrice = false;
        }
    }

    /**
     * Binds a horizontal product list into product_likes_group; isSimilarProduct selects the
     * tracking area, module and analytics event. An empty list returns early and leaves the
     * previous items.
     */
    private void bindLikesGroup(ArrayList<Favorite> favoriteArrayList, final boolean isSimilarProduct) {
        if (activity == null) {
            return;
        }
        if (favoriteArrayList == null || favoriteArrayList.size() == 0) {
            return;
        }
        HRecyclerView hRecyclerView = (HRecyclerView) recycler.findView(R.id.product_likes_group);

        final ArrayList<Favorite> mFavoriteArrayList = favoriteArrayList;
        hRecyclerView.setItems(R.layout.item_detail_likes, mFavoriteArrayList, new HRecyclerView.HItemBinder() {
            @Override
            public void setHItemView(CommonViewHolder holder, final int position) {
                //recycler设置宽度
                int dimenWidth = (ScreenUtils.getScreenWidth() - 60) * 3 / 10;
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(dimenWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                final Favorite item = mFavoriteArrayList.get(position);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item == null || item.productId == null)
                            return;

                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("key_product_id", item.productId);
                        bundle.putString("ref_page", refPage3);
                        bundle.putString("extra_source", "商品详情页");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        // Similar-product taps are tracked under area 4 and module
                        // product_similarHot; guess-you-like taps under area 17 and
                        // product_detailRecommend, with a 1-based position.
                        String targetAreaInfo = isSimilarProduct ? "4." : "17.";
                        String moduleLocation = isSimilarProduct ? "product_similarHot" : "product_detailRecommend";
                        trackGoodsClick(item.productId, targetAreaInfo, moduleLocation, position + 1, referrerPage, refPage3);
                        Analytics.onEvent(context, isSimilarProduct ? "6_19_1" : "6_18_1");
                    }
                });
                int imageWidth = dimenWidth;
                ImageLoader.load((SimpleDraweeView) holder.findView(R.id.item_img), item.imgUrl, imageWidth, imageWidth);
                holder.setText2(R.id.item_name, item.goodsName);

                // The decimal part is wrapped in small tags so the yuan sign and cents render
                // smaller, e.g. 1,299.50 becomes a small sign, 1,299. and small 50.
                String s = MoneyFormatter.formatWithSeparators(item.unCrossedPrice);

                Spanned time;
                if (s.contains(".")) {
                    s = s.replace(".", ".<small>");
                    s = s + "</small>";
                    time = Html.fromHtml("<small>¥ </small>" + s);
                } else {
                    time = Html.fromHtml("<small>¥</small>" + s);
                }
                holder.setSpannedText(R.id.item_sale_price, time);

                TextView tvPriceCheck = (TextView) holder.findView(R.id.tv_vip_price_check);
                tvPriceCheck.setVisibility(View.VISIBLE);
                if (item.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
                    tvPriceCheck.setText("新人价");
                } else if (item.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
                    tvPriceCheck.setText("会员价");
                } else {
                    tvPriceCheck.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Same item layout as bindLikesGroup, used for the slide-up panel shown when the product
     * cannot be bought; no tracking is sent and an empty list still replaces the items.
     */
    private void bindLowerRecycler(ArrayList<Favorite> favoriteArrayList) {
        if (activity == null) {
            return;
        }
        if (favoriteArrayList == null) {
            return;
        }
        HRecyclerView hRecyclerView = (HRecyclerView) recycler.findView(R.id.pd_lower_recycler);

        final ArrayList<Favorite> mFavoriteArrayList = favoriteArrayList;
        hRecyclerView.setItems(R.layout.item_detail_likes, mFavoriteArrayList, new HRecyclerView.HItemBinder() {
            @Override
            public void setHItemView(CommonViewHolder holder, final int position) {
                //recycler设置宽度
                int dimenWidth = (ScreenUtils.getScreenWidth() - 60) * 3 / 10;
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(dimenWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                final Favorite item = mFavoriteArrayList.get(position);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item == null || item.productId == null)
                            return;

                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("key_product_id", item.productId);
                        bundle.putString("ref_page", refPage3);
                        bundle.putString("extra_source", "商品详情页");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                int imageWidth = dimenWidth;
                ImageLoader.load((SimpleDraweeView) holder.findView(R.id.item_img), item.imgUrl, imageWidth, imageWidth);
                holder.setText2(R.id.item_name, item.goodsName);

                String s = MoneyFormatter.formatWithSeparators(item.unCrossedPrice);

                Spanned time;
                if (s.contains(".")) {
                    s = s.replace(".", ".<small>");
                    s = s + "</small>";
                    time = Html.fromHtml("<small>¥ </small>" + s);
                } else {
                    time = Html.fromHtml("<small>¥</small>" + s);
                }
                holder.setSpannedText(R.id.item_sale_price, time);
            }
        });

    }

    /**
     * true plays createSlideAnimation(0, 1) and hides the panel when it ends; false shows the
     * panel, wires its tap targets to onClick and plays createSlideAnimation(1, 0).
     */
    private void toggleLowerFrame(boolean isOpen) {
        View lowerFrameLayout = recycler.findView(R.id.pd_lower_frame_layout);
        if (isOpen) {//进行页面关闭动画
            TranslateAnimation animation = PraiseAnimHelper.createSlideAnimation(0, 1);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    recycler.setVisibility(R.id.pd_lower_frame_layout, View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            lowerFrameLayout.startAnimation(animation);
        } else {
            // The panel itself and its close button are both routed to onClick, where either tap
            // closes it again.
            lowerFrameLayout.setVisibility(View.VISIBLE);
            lowerFrameLayout.setOnClickListener(this);
            recycler.setOnClickListener(R.id.pd_lower_frame_close, this);
            lowerFrameLayout.startAnimation(PraiseAnimHelper.createSlideAnimation(1, 0));
        }
    }


    private void stopMagnifyAnimation() {
        if (magnifyAnimation != null) {
            magnifyAnimation.fadeOut();
        }
    }

    /**
     * Online shop card; hidden for physical-shop products, which show the offline shop block from
     * showOfflineShop instead.
     */
    private void bindShop() {
        if (hasLoadedSku) {
            recycler.setVisibility(R.id.pd_shop_layout, View.GONE);
        } else {
            if (goodsDetail != null) {
                recycler.setVisibility(R.id.pd_shop_layout, View.VISIBLE);
                ImageLoader.load((SimpleDraweeView) recycler.findView(R.id.pd_shop_img), goodsDetail.shopLogo);

                recycler.setText2(R.id.pd_shop_name, goodsDetail.shopName);

                recycler.findView(R.id.pd_shop_layout).setOnClickListener(this);
            } else {
                recycler.setVisibility(R.id.pd_shop_layout, View.GONE);
            }
        }
    }

    /**
     * The brand bar needs a non-empty brandId; without it the bar and divider are hidden.
     */
    private void bindBrand() {
        if (goodsDetail == null || goodsDetail.brandObj == null
                || TextUtils.isEmpty(goodsDetail.brandObj.brandId)) {
            recycler.setVisibility(R.id.pd_brand_top_bar, View.GONE);
            recycler.setVisibility(R.id.view_line_brand, View.GONE);
            return;
        }
        recycler.setVisibility(R.id.pd_brand_top_bar, View.VISIBLE);
        recycler.setVisibility(R.id.view_line_brand, View.VISIBLE);
        ImageLoader.load((SimpleDraweeView) recycler.findView(R.id.pd_brand_img), goodsDetail.brandObj.brandLogo);
        recycler.setText2(R.id.pd_brand_title, goodsDetail.brandObj.brandName);
        String stock = goodsDetail.brandObj.goodsCount;
        // The on-sale count is shown in red through an HTML font tag.
        recycler.setSpannedText(R.id.pd_brand_desc, Html.fromHtml("在售商品<font color='#e6465a'>" + stock + "</font>件"));
        recycler.setOnClickListener(R.id.pd_brand_top_bar, this);
    }

    /**
     * Shows brand items when there are any and hides the list otherwise.
     */
    private void bindBrandItems() {
        HRecyclerView recyclerView = (HRecyclerView) recycler.findView(R.id.pd_brand_items);
        if (brandItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setItems(R.layout.item_detail_likes, brandItems, new HRecyclerView.HItemBinder() {
                @Override
                public void setHItemView(CommonViewHolder holder, final int index) {
                    int dimenWidth = (ScreenUtils.getScreenWidth() - 60) * 3 / 10;
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(dimenWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                    final Favorite item = brandItems.get(index);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item == null || item.productId == null)
                                return;
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            Bundle data = new Bundle();
                            data.putString("extra_source", "商品详情页");
                            data.putString("key_product_id", item.productId);
                            data.putString("ref_page", refPage3);
                            intent.putExtras(data);
                            context.startActivity(intent);
                            trackGoodsClick(item.productId, "4.", "product_brandHot", index + 1, referrerPage, refPage3);
                            Analytics.onEvent(context, "6_17_1");
                        }
                    });

                    ImageLoader.load((SimpleDraweeView) holder.findView(R.id.item_img), item.imgUrl, dimenWidth, dimenWidth);
                    TextView tvPriceCheck = (TextView) holder.findView(R.id.tv_vip_price_check);
                    tvPriceCheck.setVisibility(View.VISIBLE);
                    holder.setText2(R.id.item_name, item.goodsName);
                    String s = MoneyFormatter.formatWithSeparators(item.unCrossedPrice);
                    Spanned time;
                    if (s.contains(".")) {
                        s = s.replace(".", ".<small>");
                        s = s + "</small>";
                        time = Html.fromHtml("<small>¥ </small>" + s);
                    } else {
                        time = Html.fromHtml("<small>¥</small>" + s);
                    }
                    holder.setSpannedText(R.id.item_sale_price, time);
                    if (item.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
                        tvPriceCheck.setText("新人价");
                    }else if(item.showOldUserPrice && !UserManager.getInstance().isLoginRequired()){
                        tvPriceCheck.setText("会员价");
                    }else{
                        tvPriceCheck.setVisibility(View.GONE);
                    }
                }
            });

            // Lists under ten items end here; longer lists get a see-more card.
            if (brandItems.size() < 10) {
                return;
            }
            // 商品较多时追加一个查看更多的入口
            View view = inflateCheckMoreView();
            // The card takes the brand bar's id so onClick opens brand aggregation for it as for
            // the bar.
            view.setId(R.id.pd_brand_top_bar);
            view.setOnClickListener(this);
            recyclerView.addHeaderView(view, new RecyclerView.LayoutParams((ScreenUtils.getScreenWidth() - 60) * 3 / 10, RecyclerView.LayoutParams.WRAP_CONTENT));
            return;
        }
        recyclerView.setVisibility(View.GONE);
        return;
    }

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86 400 000, compared against
     * activityStartDate in bindProductInfo.
     */
    private static final long ONE_DAY =                 24 * 60 * 60 * 1000L;

    /**
     * Current product id as text; set from arguments or setProductParams and replaced when another
     * SKU or store is chosen; most requests send it.
     */
    private String productId = "";
    /**
     * Holds the goodsId argument; sent with the description request and replaced by the goodsId of
     * a newly chosen SKU.
     */
    private String brandId = "";
    private String sourcePage;
    private String sourceId;




    /**
     * Bar shown instead of presellBar when showPrimaryButton(false) runs, and hidden when the
     * activity has ended.
     */
    private RelativeLayout normalBar;



    /**
     * Shows comments in a horizontal list with a see-more footer, or the empty view when there are
     * none; the title shows the total count in both cases.
     */
    private void bindComments() {
        if (goodsDetail.comments != null && goodsDetail.comments.size() > 0) {
            // With a single comment the top more link is hidden; the footer card is still added.
            if (goodsDetail.comments.size() < 2) {
                recycler.setVisibility(R.id.pd_comment_more, View.GONE);
            } else {
                recycler.setVisibility(R.id.pd_comment_more, View.VISIBLE);
            }
            recycler.setVisibility(R.id.pd_comments_empty, View.GONE);
            recycler.setVisibility(R.id.pd_comments_items, View.VISIBLE);
            HRecyclerView recyclerView = recycler.getView(R.id.pd_comments_items);
            recyclerView.setFocusable(false);
            recyclerView.setData(R.layout.item_pd_comment, goodsDetail.comments, new HRecyclerView.HItemBinder() {
                @Override
                public void setHItemView(RecyclerViewHolder itemHolder, int position) {
                    // The index is checked against the list size before reading the comment.
                    if (position >= 0 && position < goodsDetail.comments.size()) {
                        final Comments.Data2 comment = goodsDetail.comments.get(position);
                        // Each comment card is 4/5 of the screen wide, e.g. 864px on 1080px, and
                        // 130dp tall.
                        itemHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(
                                ScreenUtils.getScreenWidth() * 4 / 5, ScreenUtils.dp2px(130)));
                        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, KouBeiDetailActivity.class);
                                intent.putExtra("reputation_id", comment.commentId);
                                intent.putExtra("intent_data", "KouBei");
                                intent.putExtra("ref_page", referrerPage);
                                intent.putExtra("product_in", true);
                                activity.startActivity(intent);
                                Analytics.onEvent(activity, "6_14_1");
                            }
                        });
                        int avatarSize = ScreenUtils.dp2px(25);
                        ImageLoader.loadResizedImage((SimpleDraweeView) itemHolder.getView(R.id.item_user_img),
                                comment.profileImgUrl, avatarSize, avatarSize);
                        itemHolder.setText(R.id.item_comments_user_name, NavigationHelper.shortenMiddle(comment.nickName));
                        itemHolder.setText(R.id.item_comments_time, comment.commentTimeDistanceNew);
                        itemHolder.setText(R.id.item_comments_content, comment.comment);
                        SimpleDraweeView commentImage = (SimpleDraweeView) itemHolder.getView(R.id.item_comments_img);
                        TextView imageCountView = (TextView) itemHolder.getView(R.id.item_comments_img_nums);
                        // The first image of a comment is shown with the total image count as a
                        // badge; comments without images hide both.
                        if (comment.imgUrlList != null && comment.imgUrlList.size() > 0) {
                            commentImage.setVisibility(View.VISIBLE);
                            int imageSize = ScreenUtils.dp2px(130);
                            ImageLoader.loadResizedImage(commentImage, comment.imgUrlList.get(0), imageSize, imageSize);
                            imageCountView.setVisibility(View.VISIBLE);
                            imageCountView.setText(comment.imgUrlList.size() + "张");
                        } else {
                            commentImage.setVisibility(View.GONE);
                            imageCountView.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // The footer takes the pd_comment_more id so onClick opens the all-comments screen for
            // it too.
            View moreView = inflateCheckMoreView();
            moreView.setId(R.id.pd_comment_more);
            moreView.setOnClickListener(this);
            ((FrameLayout.LayoutParams) moreView.findViewById(R.id.pa_check_more_main_layout)
                    .getLayoutParams()).topMargin = 20;
            recyclerView.addFooterView(moreView, new RecyclerView.LayoutParams(ScreenUtils.dp2px(130),
                    ScreenUtils.dp2px(130)));
        } else {
            recycler.setVisibility(R.id.pd_comments_items, View.GONE);
            recycler.setVisibility(R.id.pd_comments_empty, View.VISIBLE);
        }
        // The title shows the count from the comments reply, e.g. 25 comments gives 评价(25).
        recycler.setText(R.id.pd_comments_title, "评价(" + goodsDetail.commentCount + ")");
    }

    private View inflateCheckMoreView() {
        return layoutInflater.inflate(R.layout.layout_pd_brand_check_more, null);
    }

    /**
     * Shorthand for setPrice without the discount prefix.
     */
    private void setNormalPrice(String... prices) {
        setPrice(false, prices);
    }

    /**
     * Builds the price line: prefix at 1.8×, first price at 2× and bold, and an optional second
     * price after four spaces and ¥, struck through in gray. E.g. setPrice(false, "99.00",
     * "129.00") gives end 6 and a strike from index 10 to 17.
     */
    private void setPrice(boolean showDiscount, String... prices) {
        SpannableString spannableString;
        int star = 0;
        int end;
        // With no price given the views keep their previous text.
        if (prices.length <= 0) {
            return;
        }
        StringBuilder name = new StringBuilder();
        name.append(showDiscount ? "折后¥" : "¥");

        star = name.length();
        name.append(prices[0]);
        if (prices.length > 1) {
            name.append("    ¥");
            name.append(prices[1]);
        }
        // end marks where the first price stops, so the size and bold spans cover only the prefix
        // and first price.
        end = star + prices[0].length();

        spannableString = new SpannableString(name.toString());
        spannableString.setSpan(new RelativeSizeSpan(1.8f), 0, star, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(2.0f), star, end, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);

        // The strike starts four characters after end, skipping the spaces so it begins at the
        // second ¥.
        if (prices.length > 1) {
            star = end + 4;
            spannableString.setSpan(new StrikethroughSpan(), star,
                    spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(
                            ResUtils.getColor2(R.color.color_9)), star,
                    spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The same text goes to the normal and presell price views so either layout shows it.
        recycler.setText(R.id.pd_new_price, spannableString);
        recycler.setText(R.id.pd_presell_price, spannableString);
    }

    /**
     * Counts down to the activity start before it begins, or to its end while it runs; after the
     * end nothing starts. Each tick goes to updateCountdown every second.
     */
    private void startCountDown() {

        // Times come from the server's sysDate, so the device clock does not shift the countdown.
        if (goodsDetail.activityStartDate > goodsDetail.sysDate) {
            if (countDownTimer != null) {

                countDownTimer.cancel();
            }
            countDownTimer =

                    new CountDownTimer(goodsDetail.activityStartDate - goodsDetail.sysDate,
                            1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            updateCountdown(DateUtils2.formatCountdown(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            updateCountdown("0:00:00");
                        }
                    };
            countDownTimer.start();

        } else if (goodsDetail.sysDate < goodsDetail.activityEndDate) {

            // The previous timer is cancelled so only one countdown writes the cells.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer =

                    new CountDownTimer(goodsDetail.activityEndDate - goodsDetail.sysDate,
                            1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            updateCountdown(DateUtils2.formatCountdown(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            updateCountdown("0:00:00");
                        }
                    };
            countDownTimer.start();
        }
    }

    /**
     * Sets the spec line and seckill entry, then either the presell layout or the bottom buttons
     * by goodsStatus, the activity bar and the price, and finally the title. An exception is
     * logged and the rest of the method is skipped.
     */
    private void bindProductInfo() {

        try {
            // The spec line is filled first, since the buy path in onClick reads it later.
            updateSpecText();

            int visibility;
            // The seckill entry is made INVISIBLE rather than GONE, so it keeps its space.
            if (goodsDetail.seckillActity) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }
            recycler.setVisibility(R.id.seckill_activity_txt, visibility);


            // Presell products take their whole layout from renderPresell and skip the status and
            // price logic below.
            if (goodsDetail.presellFlag && goodsDetail.preSellVo != null) {
                renderPresell();

            } else {

                // goodsStatus 0 means on sale; 2 sold out; other values, including 1 and 3,
                // disable buying.
                if ("0".equals(goodsDetail.goodsStatus)) {

                    // isSingleZero on supportTransportType marks in-store scan-only products;
                    // buying in the app is disabled with a note to buy in the store.
                    if (NavigationHelper.isSingleZero(goodsDetail
                            .supportTransportType)) {

                        addCartButton.setVisibility(View.GONE);
                        addToCartView.setVisibility(View.VISIBLE);
                        addToCartView.setSelected(true);
                        addToCartView.setEnabled(false);
                        addToCartView.setText("仅支持门店现场扫码购买");

                        showPrimaryButton(true);


                    } else if (canDeliver) {

                        // Deliverable products show the buy-now button next to add to cart, and
                        // the coupon line is hidden.
                        addCartButton.setText("立即购买");
                        addCartButton.setVisibility(View.VISIBLE);

                        addCartButton.setSelected(false);
                        addToCartView.setEnabled(true);
                        addToCartView.setSelected(false);
                        couponView.setVisibility(View.GONE);

                        // productType 1, 2 and 3 use normalBar; during a running type-1 activity
                        // add to cart is hidden and buy now is highlighted.
                        if ("1".equals(goodsDetail.productType) || "3".equals
                                (goodsDetail.productType) || "2".equals(goodsDetail.productType)) {

                            showPrimaryButton(false);


                            if ((goodsDetail.sysDate < goodsDetail.activityEndDate && goodsDetail
                                    .sysDate > goodsDetail.activityStartDate) && "1".equals
                                    (goodsDetail.productType)) {

                                addToCartView.setVisibility(View.GONE);
                                addCartButton.setSelected(true);
                            } else {
                                addToCartView.setVisibility(View.VISIBLE);
                                addCartButton.setSelected(false);
                            }

                        } else {
                            // Other product types show add to cart with the server's button tip.
                            addToCartView.setVisibility(View.VISIBLE);

                            addToCartView.setText(goodsDetail.buyButtonTips);

                            showPrimaryButton(true);

                        }
                    } else {
                        // When the area cannot be delivered to, only a disabled button with the
                        // tip remains and the not-sold-here note shows.
                        addCartButton.setVisibility(View.GONE);
                        addToCartView.setVisibility(View.VISIBLE);
                        addToCartView.setSelected(true);
                        addToCartView.setEnabled(false);
                        addToCartView.setText(goodsDetail.buyButtonTips);
                        showPrimaryButton(true);
                        couponView.setVisibility(View.VISIBLE);
                        couponView.setText("该商品在该地区暂不支持销售，非常抱歉");

                    }
                } else if ("2".equals(goodsDetail.goodsStatus)) {

                    // Sold out keeps the button enabled with the arrival notice text, so a tap in
                    // onClick opens ArrivalNoticeActivity.
                    addToCartView.setVisibility(View.VISIBLE);
                    addToCartView.setSelected(true);
                    addToCartView.setEnabled(true);

                    addToCartView.setText("到货通知");
                    addCartButton.setVisibility(View.GONE);
                    showPrimaryButton(true);
                    couponView.setVisibility(View.VISIBLE);
                    couponView.setText("该商品已售完");
                } else {

                    // Other statuses disable the button; 3 shows the taken-down note, 1 the
                    // sold-out note, anything else no note.
                    addToCartView.setText(goodsDetail.buyButtonTips);
                    addCartButton.setVisibility(View.GONE);
                    addToCartView.setSelected(true);
                    addToCartView.setEnabled(false);
                    showPrimaryButton(true);

                    if ("3".equals(goodsDetail.goodsStatus)) {
                        couponView.setVisibility(View.VISIBLE);
                        couponView.setText("该商品已下架");
                    } else if ("1".equals(goodsDetail.goodsStatus)) {
                        couponView.setVisibility(View.VISIBLE);
                        couponView.setText("该商品已售完");
                    } else {
                        couponView.setVisibility(View.GONE);
                    }

                }


                // No activity end date, or one already past, hides normalBar.
                if ((goodsDetail.activityEndDate <= 0 ||
                        goodsDetail.activityEndDate <= goodsDetail.sysDate)) {

                    normalBar.setVisibility(View.GONE);


                } else {
                    // Reached only while the end date is still ahead of sysDate, so the branches
                    // below end by showing normalBar and calling startCountDown.
                    try {
                        if (!"0".equals(goodsDetail.productType)) {

                            if (goodsDetail.sysDate < goodsDetail.activityStartDate) {
                                activityLabel.setVisibility(View.GONE);
                                showPrimaryButton(false);

                            } else {
                                showPrimaryButton(false);
                            }

                            if (goodsDetail.sysDate >= goodsDetail.activityStartDate + ONE_DAY && goodsDetail.sysDate >= goodsDetail.activityEndDate) {
                                showPrimaryButton(true);

                            } else {
                                showPrimaryButton(false);

                                startCountDown();
                            }

                        } else {

                            if (goodsDetail.sysDate >= goodsDetail.activityStartDate + ONE_DAY && goodsDetail.sysDate >= goodsDetail.activityEndDate) {
                                showPrimaryButton(true);
                            } else {
                                showPrimaryButton(false);
                                startCountDown();
                            }
                        }
                    } catch (Exception e) {

                        LogUtils.logException(e);
                    }
                }

                // The price block here matches renderPresell, except that the discount is computed
                // from unCrossedPrice.
                String crossedPriceText = MoneyFormatter.formatWithSeparators(goodsDetail.crossedPrice);
                String unCrossedPriceText = MoneyFormatter.formatWithSeparators(goodsDetail.unCrossedPrice);

                boolean showDiscount = NavigationHelper.isEligible(goodsDetail
                        .isDiscount, goodsDetail.discountNum, goodsDetail.discountPrecent);

                if ((goodsDetail.crossedPrice > 0) &&
                        (goodsDetail.unCrossedPrice >= 0) &&
                        (goodsDetail.crossedPrice != goodsDetail.unCrossedPrice)) {

                    setPrice(showDiscount, new String[]{
                            showDiscount ? MoneyFormatter.formatDivided(goodsDetail
                                            .unCrossedPrice * goodsDetail.discountPrecent,
                                    false, 1000) : unCrossedPriceText, crossedPriceText});
                } else if (goodsDetail.crossedPrice > 0) {

                    setPrice(showDiscount, new String[]{showDiscount ? MoneyFormatter.formatDivided(
                            goodsDetail.crossedPrice * goodsDetail.discountPrecent, false, 1000) :
                            crossedPriceText});
                } else if (goodsDetail.unCrossedPrice >= 0) {
                    setPrice(showDiscount, new String[]{showDiscount ? MoneyFormatter.formatDivided(
                            goodsDetail.unCrossedPrice * goodsDetail.discountPrecent, false, 1000) : unCrossedPriceText});
                }


            }
            // showPrice rebuilds the title with the self-operated and advance labels.
            showPrice();
            recycler.setText(R.id.pd_shop_name, goodsDetail.shopName);
        } catch (Exception e) {
            // The exception text is logged under the method's name.
            LogUtils.logError("initProductInfo==>" + e.toString());

        }

    }

    /**
     * true shows presellBar and hides normalBar; false does the reverse.
     */
    private void showPrimaryButton(boolean showPrimary) {
        if (showPrimary) {
            presellBar.setVisibility(View.VISIBLE);
            normalBar.setVisibility(View.GONE);
        } else {
            presellBar.setVisibility(View.GONE);
            normalBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds tip labels left to right until the next one no longer fits in the screen width minus
     * 60dp, counting each label plus a 100px margin; e.g. 960px and labels of 200px fit three (3 ×
     * 300 = 900).
     */
    private void bindGoodsTips() {


        if (goodsDetail.goodsTip != null && goodsDetail.goodsTip.size() > 0) {
            recycler.setVisibility(R.id.pd_tips_layout, View.VISIBLE);
            LinearLayout layout = recycler.getView(R.id.pd_tips_content_layout);
            if (layout.getChildCount() > 1) {
                layout.removeAllViews();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                            .WRAP_CONTENT);
            // Each label keeps a 100px gap on its right; the fit check adds the same 100px to its
            // width.
            layoutParams.rightMargin = 100;
            int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60);
            for (ShopTips tips : goodsDetail.goodsTip) {
                TextView textView = (TextView) layoutInflater.inflate(R.layout.view_pd_tips, null);
                textView.setText(tips.tipTitle);
                textView.measure(0, 0);
                int textWidth = textView.getMeasuredWidth() + 100;

                if (width > textWidth) {
                    width -= textWidth;
                    layout.addView(textView, layoutParams);
                } else {
                    break;
                }
            }
        } else {
            recycler.setVisibility(R.id.pd_tips_layout, View.GONE);
        }
    }


    /**
     * The freight row shows the express description when present and is hidden otherwise.
     */
    private void bindFreight() {

        if (!TextUtils.isEmpty(goodsDetail.expressDesc)) {
            recycler.setVisibility(R.id.pd_freight_layout, View.VISIBLE);
            recycler.setText(R.id.pd_freight_content, goodsDetail.expressDesc);

        } else {
            recycler.setVisibility(R.id.pd_freight_layout, View.GONE);
        }

    }

    /**
     * Adds up to three coupon labels; when the next label would overflow it is still added and the
     * loop stops. E.g. width 500, labels 200 and pad 10: two use 420, the third (630 > 500) is
     * added last.
     */
    private void bindVouchers() {
        LinearLayout layout = recycler.getView(R.id.pd_vouchers_layout);
        if (goodsDetail == null || goodsDetail.conpList == null || goodsDetail.conpList
                .size() <= 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(this);
            LinearLayout contentLayout = recycler.getView(R.id.pd_vouchers_content_layout);
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }
            // The width is read from the container at bind time.
            int width = contentLayout.getWidth();
            int pad = ScreenUtils.dp2px(10);
            int itemWidth = 0;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                            .WRAP_CONTENT);
            layoutParams.rightMargin = pad;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            int size = Math.min(3, goodsDetail.conpList.size());
            for (int i = 0; i < size; i++) {
                TextView textView = (TextView) layoutInflater.inflate(R.layout.view_pd_vouchers,
                        null);
                textView.setText(goodsDetail.conpList.get(i).name);
                textView.measure(0, 0);
                int textWidth = textView.getMeasuredWidth();
                if (itemWidth + textWidth + pad > width) {
                    contentLayout.addView(textView, layoutParams);
                    break;
                }
                itemWidth += (textWidth + pad);
                contentLayout.addView(textView, layoutParams);
            }
        }

    }

    /**
     * Scans for order-level promotion types to set hasPromotionIcon, then adds rows for the first
     * two activities with a type icon, and gathers the distinct icons of the rest for the icon
     * strip.
     */
    private void bindPromotions() {
        if (goodsDetail.promotionActivities == null || goodsDetail.promotionActivities.isEmpty()) {
            recycler.setVisibility(R.id.pd_promotion_layout, View.GONE);
        } else {
            recycler.setVisibility(R.id.pd_promotion_layout, View.VISIBLE);
            LinearLayout layout = recycler.getView(R.id.pd_promotion_content_layout);
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            List<Integer> iconList = new ArrayList<>();
            Integer icon = 0, arrowIcon = 0;
            // Reset before the scan so a reload without order-level promotions clears it.
            hasPromotionIcon = false;

            for (SkuPromotionActivity skuPromotionActivity : goodsDetail.promotionActivities) {
                if ("ump-order-mlj".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                } else if ("ump-order-zk".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                } else if ("ump-order-mjz".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                } else if ("ump-order-vip-zk".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                } else if ("ump-order-coupon".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                } else if ("ump-order-freeshipping".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                } else if ("ump-order-hg".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                }
            }


            // Each activity maps its type to an icon; types not listed fall back to a generic
            // label icon.
            for (int i = 0; i < goodsDetail.promotionActivities.size(); i++) {

                SkuPromotionActivity activity = goodsDetail.promotionActivities.get(i);
                TextView textView = (TextView) layoutInflater.inflate(R.layout
                        .layout_product_detail_promotion, null);
                textView.setText(activity.ad);

                if ("ump-order-freeshipping".equals(activity.type)) {
                    icon = R.mipmap.lable_free_shipping;
                } else if ("ump-order-mlj".equals(activity.type)) {
                    if (activity.plat) {
                        icon = R.mipmap.lable_cross_full_cut;
                    } else {
                        icon = R.mipmap.lable_full_cut;

                    }
                } else if ("ump-order-zk".equals(activity.type)) {
                    icon = R.mipmap.lable_discount;
                } else if ("ump-order-mjz".equals(activity.type)) {
                    icon = R.mipmap.lable_giftgiving;
                } else if ("ump-goods-xscx".equals(activity.type)) {

                    icon = R.mipmap.lable_promotion;

                    // The special-price logo is loaded into the product image only when extras and
                    // the logo URL exist and bindPreheat has not set hasLoadedPrice.
                    if (!NavigationHelper.isEmptyObject(activity.extras) && !NavigationHelper
                            .isEmptyObject(activity.extras.specialPriceLogoUrl) && !hasLoadedPrice) {
                        ImageLoader.loadImage(productImage, activity.extras.specialPriceLogoUrl);
                    }
                } else if ("ump-goods-xsqg".equals(activity.type)) {

                    UserManager.getInstance().isLoginRequired();

                    // The limited-purchase icon is set when the product has no user-specific
                    // price, or the user matches it: new-user price with isLoginRequired() true,
                    // member price with it false.
                    if (!(goodsDetail.showNewUserPrice || goodsDetail.showOldUserPrice) ||
                            (goodsDetail.showNewUserPrice && UserManager.getInstance().isLoginRequired()) ||
                            (goodsDetail.showOldUserPrice && !UserManager.getInstance().isLoginRequired())) {

                        icon = R.mipmap.lable_purchase;
                        if (!NavigationHelper.isEmptyObject(activity.extras) && !NavigationHelper
                                .isEmptyObject(activity.extras.specialPriceLogoUrl) && !hasLoadedPrice) {
                            ImageLoader.loadImage(productImage, activity.extras.specialPriceLogoUrl);
                        }
                    }


                } else if ("ump-order-coupon".equals(activity.type)) {
                    icon = R.mipmap.lable_coupon_promotion;
                } else if ("ump-order-zk".equals(activity.type)) {
                    icon = R.mipmap.lable_discount;
                } else if ("ump-order-vip-zk".equals(activity.type)) {
                    icon = R.mipmap.lable_vipdiscount;
                } else if ("ump-plat-bank".equals(activity.type)) {
                    icon = R.mipmap.lable_discount;
                } else if ("ump-goods-sjzx".equals(activity.type)) {
                    icon = R.mipmap.image_icon_sjzx;

                } else if ("ump-goods-groupbuy".equals(activity.type)) {
                    icon = R.mipmap.image_icon_pre_sell;
                } else if ("ump-order-hg".equals(activity.type)) {
                    icon = R.mipmap.lable_redemption;
                } else {
                    icon = R.mipmap.image_icon_yh;
                }

                // With one activity the arrow sits on that row; with several it goes on the second
                // row, the last one shown; it needs hasPromotionIcon.
                if (goodsDetail.promotionActivities.size() == 1 && hasPromotionIcon) {
                    arrowIcon = R.mipmap.icon_event_details;
                } else if (goodsDetail.promotionActivities.size() > 1 && i == 1 && hasPromotionIcon) {
                    arrowIcon = R.mipmap.icon_event_details;
                } else {
                    arrowIcon = 0;
                }
                // The first two activities become rows; later ones only add their icon to the
                // strip, and icons already listed are skipped.
                if (i < 2) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(icon > 0 ? ResUtils
                                    .getDrawable2(icon) : null, null,
                            arrowIcon > 0 ? ResUtils.getDrawable2(arrowIcon) : null, null);
                    layout.addView(textView);

                } else if (icon > 0 && !iconList.contains(icon)) {
                    // iconList keeps icons in first-seen order, which is the order they are drawn
                    // in the strip.
                    iconList.add(icon);
                }
            }
            // The strip shows the icons of activities beyond the first two, or is hidden when
            // there are none.
            showPromotionIcons(iconList, recycler.getView(R.id.pd_promotion_content_layout_more));
        }
    }

    /**
     * Lays the icons in one row after 100 ms, each at the running x offset with a 32px gap, all at
     * the first icon's height; e.g. widths 60 and 80 put the second icon at x = 92.
     */
    private void showPromotionIcons(final List<Integer> list, final RelativeLayout layout2) {
        if (list.size() > 0) {
            layout2.setVisibility(View.VISIBLE);
            layout2.removeAllViews();
            // The layout is cleared at once and filled after 100 ms on the layout's own queue.
            layout2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (list.size() > 0) {
                        int x = 0;
                        int height = 0;
                        for (int icon : list) {
                            ImageView imageView = new ImageView(activity);
                            imageView.setImageResource(icon);
                            imageView.measure(0, 0);
                            int width = imageView.getMeasuredWidth() + 32;

                            if (height <= 0) {
                                height = imageView.getMeasuredHeight();
                            }

                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                                            .LayoutParams.WRAP_CONTENT);
                            lp.leftMargin = x;
                            lp.topMargin = 0;
                            lp.height = height;

                            layout2.addView(imageView, lp);

                            x += width;

                        }
                    }
                }
            }, 100);

        } else {
            layout2.setVisibility(View.GONE);
        }
    }



/*
 * 商品详情Fragment
 *
 */





    private RelativeLayout presellInfoBar;







    // 商品id




    // 商品详情与地址请求




    // 视频播放

    // 商品轮播适配器






    // 是否是线下商品

    private String cartSource = "2";
    /**
     * cartSource is 2 for physical-shop products and 1 otherwise, set in preprocessPromotions;
     * cartChannel is fixed at 3, and showCollectState sends 0 instead for presell.
     */
    private String cartChannel = "3";

    /**
     * Quantity chosen in the sheet; parsed from the edit text with 0 mapped to 1 and sent with
     * each SKU request.
     */
    private int quantity = 1;

    /**
     * Device or stored coordinates for the shop distance; (−1, −1) is the unset marker that
     * updateShopDistance checks.
     */
    private LatLonPoint location;
    /**
     * Three region values passed to the consult request; setCityCodes sets them either from region
     * codes or from transportAddress fields.
     */
    private String cityName;
    private String cityCode;
    private String addressDetail;

    /**
     * 设置sku文字
     */
    private void updateSpecText() {
        // Builds text such as Red,XL,2: the first checked value of each SKU name followed by a
        // comma, then the sheet quantity with 0 shown as 1; without a simple detail nothing
        // follows the last comma.
        recycler.setVisibility(R.id.pd_specification_layout, View.VISIBLE);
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
        // spcCount 0 is shown as 1, matching how setSubmitButtonStatus normalises it.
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
        // Wraps each product image as an AdvertResult, key as name and URL as image, so
        // showAdverts can take product images; a null or empty list gives an empty data list and
        // no banner.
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

    /**
     * 99 comes back from the store picker and 66 from the all-comments screen; other codes are
     * ignored here and everything is passed on to super afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 99:
                // The store picker returns a new product id as a long extra.
                if (data != null && data.hasExtra("product_id")) {
                    long newProductId = data.getLongExtra("product_id", -1);
                    // −1 is the default when the extra is missing; the same id as now means the
                    // same product, so nothing reloads.
                    if (!productId.equals(String.valueOf(newProductId)) && newProductId != -1) {
                        productId = String.valueOf(newProductId);
                        if (data.hasExtra("extra_shop_name")) {
                            String shopName = data.getStringExtra("extra_shop_name");
                            if (!StringUtils.isEmpty(shopName)) {
                                ToastUtils.show(activity, "" + shopName);
                            }
                            // A returned shop name is toasted and the shop place cleared, so
                            // initLocation reverse-geocodes the new shop.
                            lastShopInfo = null;
                        }
                        smoothScrollTo(0, 0);
                        loadGoods();
                    }
                }
                break;
            // Returning from the comments screen reloads the goods.
            case 66:
                loadGoods();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Presenters are created once and reused on later calls; then the detail, recommendation and
     * optional consulting requests go out.
     */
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
        // Recommendations are requested with the product id from arguments and answered in
        // showRecommend.
        new RecommendPresenterImpl(ProductDetailFragment.this, lifecycleBinder).requestRecommend(productId);

        // Consulting Q&A depends on a remote config flag; without it the graphic tab group is set
        // from local data only.
        checkGoodsQuestion();
    }

    /**
     * Resets the price line and banner before asking for the description and the goods-show ads,
     * so a reload does not show the previous product's images.
     */
    private void loadGoods() {
        setPrice(true, "");
        if (null != bannerAdapter) {
            bannerAdapter.clear();
        }
        // The reply comes back through the detail callbacks, which eventually call
        // showProductDetail.
        cartManager.requestProductDesc(productId, brandId, activityCode, colorText);

        // Ads for the goods-show page are requested per app channel and arrive in showSystemNewAd.
        AdLoader adLoader = new AdLoader(this, lifecycleBinder);
        adLoader.runOtherAction(ChannelUtils.getChannel(context), "goodsshow", "");
    }

    /**
     * Stores the cart result in CartManager and refreshes the badge through onGlobeReached.
     */
    private void addToCart(SimplenessCart cart, int quantity) {
        CartManager.getInstance().updateCart(cart);
        onGlobeReached();
    }

    /**
     * Adds the product through CartItemAdder using cartSource and cartChannel, then reports an
     * add-to-cart event whose amounts are in yuan.
     */
    private void reportGoodsClick(String productId, int quantity) {
        setPrice(false, "");
        // The adder answers through the cart callbacks, showSimpleCartCount or
        // showSimpleCartError.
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
            // The total is price in cents times the quantity field divided by 100.0, e.g. 1990 × 3
            // / 100.0 = 59.7.
            json.put("", goodsDetail.unCrossedPrice * this.quantity / 100.0);
            // The event is reported with a null context.
            EventReporter.getInstance().onEventWithParams(null, EventNames.ADD_TO_CART, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对活动进行预处理.
     */
    private void preprocessPromotions() {
        // Removes at most one promotion entry: the loop records the last matching index where the
        // user-specific price conditions do not hold and stops at the first one where they do.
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

        // Products with a physical shop switch on the offline shop paths and use cart source 2.
        hasLoadedSku = goodsDetail.hasPhysicalShop == 1;
        cartSource = hasLoadedSku ? "2" : "1";
        cartChannel = "3";

        // Presell views are reset first so renderPresell, reached through bindProductInfo, starts
        // from the normal layout.
        hidePresellViews();
        renderGoodsDetail();

    }

    /**
     * 隐藏预售相关试图
     */
    private void hidePresellViews() {
        // Hides the presell blocks and restores the normal buttons and price bar; renderPresell
        // then re-hides them for presell products.
        recycler.findView(R.id.layout_presell_countdown).setVisibility(View.GONE);
        recycler.findView(R.id.layout_presell_rule).setVisibility(View.GONE);
        recycler.findView(R.id.pd_bottom_pay_front_money).setVisibility(View.GONE);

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
        // Shows the distance to the physical shop, or hides the text when no location is known.
        TextView textView = (TextView) recycler.findView(R.id.product_detail_offline_shop_distance);
        // Without a device fix the stored point is used: getFreight() is taken as latitude and
        // getAmount() as longitude, the same pairing initLocation uses.
        if (CheckoutAmountManager.getInstance().isReady() && location == null) {
            location = new LatLonPoint(-1, -1);
            location.setLatitude(CheckoutAmountManager.getInstance().getFreight());
            location.setLongitude(CheckoutAmountManager.getInstance().getAmount());
        }
        // A latitude of −1 is the unset marker from the (−1, −1) constructor call.
        if (location == null || location.getLatitude() == -1) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            double distance = MapNavigator.calculateDistance(location.getLatitude(), location.getLongitude(), goodsDetail.physicalShopLatitude, goodsDetail.physicalShopLongitude);
            String result;
            // Values over 1000 are divided by 1000 before formatting with two decimals, e.g.
            // 2345.6 shows 2.35 and 870 shows 870.00.
            if (distance > 1000) {
                result = NavigationHelper.formatDecimal(distance / 1000, "###0.00");
            } else {
                result = NavigationHelper.formatDecimal(distance, "###0.00");
            }
            textView.setText(result + "");
        }
    }


    /**
     * Requests one device location; success updates the distance and reverse-geocodes, failure
     * falls back to the product's transport address.
     */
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

    /**
     * Stores the coordinates and updates the shop distance from them.
     */
    private void setShopLocation(double longitude, double latitude) {
        location = new LatLonPoint(-1, -1);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        updateShopDistance();
        // The stored point from CheckoutAmountManager is reverse-geocoded, because
        // onRegeocodeSearched recognises that reply by comparing against those same values.
        regeocodePoint(CheckoutAmountManager.getInstance().getAmount(), CheckoutAmountManager.getInstance().getFreight());
    }

    /**
     * Shows the product's transport address and turns it into region values.
     */
    private void showTransportAddress() {
        if (goodsDetail.transportAddress != null) {
            ((TextView) recycler.findView(R.id.tv_location)).setText(goodsDetail.transportAddress.shipAddr);
            // Physical-shop products geocode the address text so the result also feeds
            // showDeliveryTime; others pass its names straight to setCityCodes.
            if (hasLoadedSku) {
                geocodeAddress(goodsDetail.transportAddress.shipAddr);
            } else {
                setCityCodes(goodsDetail.transportAddress.province, goodsDetail.transportAddress.city, goodsDetail.transportAddress.township);
            }
        }
    }

    /**
     * Looks up the province, then the city within it, then the town within the city in AddressDao;
     * only a full chain of codes reaches setCityCodes.
     */
    private void resolveCityCodes(String province, String city, String town) throws Exception {
        if (province.equals("") || province.equals("") || province.equals("") || province.equals("")) {
            city = "";
        }
        // A missing province or city stops the chain without error.
        Citys coProvince = AddressDao.findProvinceByName(context, province);
        if (coProvince != null && !TextUtils.isEmpty(coProvince.code)) {
            Citys coCity = AddressDao.findAreaByName(context, coProvince.code, city);
            if (coCity != null && !TextUtils.isEmpty(coCity.code)) {
                Citys coTown = AddressDao.findAreaByName(context, coCity.code, town);
                if (coTown != null && !TextUtils.isEmpty(coTown.code)) {
                    setCityCodes(coProvince.code, coCity.code, coTown.code);
                }
            }
        }
    }

    /**
     * Stores the three region values and asks for shipping info when the product is loaded.
     */
    private void setCityCodes(String cityName, String cityCode, String addressDetail) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.addressDetail = addressDetail;
        // Before the detail arrives only the values are stored; showProductDetail calls
        // loadShippingInfo later.
        if (goodsDetail != null) {
            loadShippingInfo();
        }
    }

    /**
     * Needs all three values non-empty before the consult request is sent.
     */
    private void loadShippingInfo() {
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(addressDetail)) {
            cartManager.requestProductConsult(productId, cityName, cityCode, addressDetail, "");
        }
    }

    /**
     * 初始化banner样式
     */
    private void initBanner() {
        // Sets up the banner pager and its tap handling; showAdverts fills it later.
        bannerDotGroup = (RadioGroup) recycler.findView(R.id.pd_banner_dot_group);

        bannerPager = (RollPagerView) recycler.findView(R.id.rollpagerview);
        int screenWidth = ScreenUtils.getScreenWidth();
        // The pager height equals the screen width, so the image area is square.
        bannerPager.getLayoutParams().height = screenWidth;
        bannerPager.setAnimationDurtion(500);
        bannerPager.setHintView(null);//防止轮播有在底部出现圆圈的障碍物
        // Taps use position as an index into the adapter's mixed list of videos and image URLs.
        bannerPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    Object object = bannerAdapter.getItems().get(position);
                    // A video item pauses autoplay, hides the dots and plays the video in the
                    // banner.
                    if (object instanceof VideoVo) {
                        VideoVo videoVo = (VideoVo) object;
                        bannerPager.pause();
                        bannerDotGroup.setVisibility(View.GONE);
                        // The player is created once with its back buttons hidden and a 1:1 ratio,
                        // then reused for later videos.
                        if (null == videoPlayer) {
                            videoPlayer = new JCVideoPlayerStandard(activity);
                            videoPlayer.setId(R.id.view_videoplayer);
                            videoPlayer.changeUiToNormal();
                            videoPlayer.backButton.setVisibility(View.GONE);
                            videoPlayer.tinyBackImageView.setVisibility(View.GONE);
                            videoPlayer.currentScreen = 0;
                            videoPlayer.widthRatio = 1;
                            videoPlayer.heightRatio = 1;
                        }
                        videoPlayer.setUp(videoVo.mediaUrl, 0, new Object[0]);
                        videoPlayer.fullscreenButton.setVisibility(View.VISIBLE);
                        videoPlayer.backButton.setVisibility(View.GONE);
                        videoPlayer.tinyBackImageView.setVisibility(View.GONE);

                        // The adapter places the player over the current page.
                        bannerAdapter.attachVideoPlayer(videoPlayer);

                    } else {
                        // An image item opens the full-screen gallery with only the URL strings of
                        // the list.
                        ArrayList<Object> data = bannerAdapter.getItems();
                        ArrayList<String> items = new ArrayList<>();
                        for (Object obj : data) {
                            if (obj instanceof String) {
                                items.add((String) obj);
                            }
                        }
                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgIdArray", items);
                        intent.putExtras(bundle);
                        intent.putExtra("position", position);
                        // The gallery opens with a shared-element transition from the pager.
                        ActivityTransitions.startActivityWithTransition(activity, intent, bannerPager);
                    }
                } catch (Exception e) {
                    LogUtils.logError("" + e.toString());
                }
            }
        });
    }

    /**
     * Rebuilds adapter and dots from the adverts, with product videos first; without data it
     * returns and keeps the old banner.
     */
    private void showAdverts(AdvertBean advertBean) {
        if (NavigationHelper.isEmptyObject(advertBean) || NavigationHelper.isEmptyObject(advertBean.getData()) || advertBean.getData().isEmpty()) {
            return;
        }
        // The old adapter is cleared before being replaced.
        if (null != bannerAdapter && bannerAdapter.getRealCount() > 0) {
            bannerAdapter.clear();
        }

        if (bannerDotGroup.getChildCount() > 0) {
            bannerDotGroup.removeAllViews();
        }

        // A new adapter is made on each call so no old items carry over.
        bannerAdapter = new BannerAdapter(bannerPager);
        bannerPager.setAdapter(bannerAdapter);

        // Dot ids count up from dot_0, videos first, so dot i matches list item i.
        int index = R.id.dot_0;
        int screenDpi = getResources().getDimensionPixelSize(R.dimen.dot_size);
        int margion = screenDpi / 2;

        ArrayList<Object> list = new ArrayList<>();
        RadioButton radioButton;
        RadioGroup.LayoutParams params;

        // Video dots are 8px larger and use the video background.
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

        // Image dots use the plain dot size with half a dot of margin on each side.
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

        // The first dot is checked and the pager realigned when there is content; otherwise the
        // pager is hidden.
        if (bannerAdapter.getRealCount() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            ((RadioButton) bannerDotGroup.getChildAt(0)).setChecked(true);
            bannerDotGroup.setVisibility(View.VISIBLE);
            // Moves the pager back to a multiple of the dot count so the first item shows, e.g.
            // 1003 with 4 dots becomes 1000.
            int initpos = bannerPager.getViewPager().getCurrentItem();
            int mod = initpos % bannerDotGroup.getChildCount();
            initpos = initpos - mod;
            bannerPager.getViewPager().setCurrentItem(initpos, false);
        } else {
            bannerPager.setVisibility(View.GONE);
        }

        // Page changes map the pager position onto a dot.
        bannerPager.setHintViewDelegate(new RollPagerView.HintViewDelegate() {
            @Override
            public void setCurrentPosition(int i, HintView hintView) {
                try {
                    // The position wraps by the real count, e.g. 1005 with 4 items checks dot 1.
                    i = i % bannerAdapter.getRealCount();
                    RadioButton radioButton;
                    radioButton = (RadioButton) bannerDotGroup.getChildAt(i);
                    radioButton.setChecked(true);
                    // Leaving a video resumes autoplay and shows the dots; a player in state 2
                    // gets its start button clicked.
                    if (!(bannerAdapter.getItems().get(i) instanceof VideoVo)) {
                        if (!bannerPager.isPlaying()) {
                            bannerPager.resume();
                        }
                        bannerDotGroup.setVisibility(View.VISIBLE);
                        if (null != videoPlayer && videoPlayer.currentState == 2) {
                            videoPlayer.startButton.performClick();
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
        // Opens the shop's customer-service chat with a product card.
        if (goodsDetail != null) {
            Analytics.onEvent(activity, "6_6_1");
            EventTracker.trackEvent(context, "", "", "", 0, "", goodsDetail.productId + "", referrerPage, PageRoute.GOODS.appendSubPath(goodsDetail.productId + ""), PageRoute.SERVICE_ROBOT.getPagePath());
            // The chat id is IMConfigService.codeFour followed by the shop id.
            String im_id = IMConfigService.codeFour + goodsDetail.shopId;
            String url = IMConfigService.PRODUCT_DETAIL_URL.replace("{productId}", goodsDetail.productId + "");
            // The card carries the product id, page URL, image, setting id, name and price
            // converted from cents to yuan.
            ChatGoodsInfo goodsInfo = new ChatGoodsInfo(goodsDetail.productId + "", url, goodsDetail.goodsImageUrl, goodsDetail.productId + "", goodsDetail.settingid, goodsDetail.goodsName, MoneyFormatter.formatYuanFromCents(goodsDetail.unCrossedPrice) + "", "");
            ChatLauncher.openGoodsChat(getActivity(), im_id, goodsInfo);
        }
    }


    private RelativeLayout relativeLayout;



	private ArrayList<Favorite> favoriteList = new ArrayList<>();
	private ArrayList<Favorite> extraFavoriteList = new ArrayList<>();
	// true when the shop is a physical (offline) store
	private boolean isOfflineShop;
	/**
	 * Set before each direct-buy SKU request.
	 */
	private boolean directBuyPending;

	private TextView goodAddCartView;

	/**
	 * Handles every view registered with this fragment; repeated fast taps are dropped first.
	 */
	@Override
	public void onClick(View v) {
		if (NavigationHelper.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			// Opens the store picker; its reply is handled under code 99 in onActivityResult.
			case R.id.check_other_shop_layout:
				//找门店买
				Intent selectStore = new Intent(activity, ChoiceStoreActivity.class);
				selectStore.putExtra("fragment_flag", 1007);
				selectStore.putExtra("search_product_store", true);
				selectStore.putExtra("shop_id", goodsDetail.shopId);
				selectStore.putExtra("product_id", goodsDetail.productId);
				startActivityForResult(selectStore, 99);
                EventTracker.trackEvent(context, "", "", "", 0, "", productId, referrerPage, refPage3, PageRoute.SELECT_PHYSICAL_STORE.getPagePath());
				break;
            case R.id.pd_adsystem_ad://活动图片1
                jumpToAd(adSite1Data, 1);
                break;
            case R.id.topbar_back://返回按钮
                // interceptBackClick returns false inside ProductDetailActivity, and then the
                // activity is finished here.
                if (!interceptBackClick(v)) {
                    activity.finish();
                }
                break;
            // Tab taps scroll to a section top minus 50dp so the top bar does not cover it.
            case R.id.pd_topbar_radio_2:
                //详情
                if (scrollView != null) {
                    smoothScrollTo(0, recycler.findViewById(R.id.pd_web_layout).getTop() - ScreenUtils.dp2px(50.0F));
                }
                break;
            case R.id.pd_topbar_radio_1:
                //评价
                if (scrollView != null) {
                    smoothScrollTo(0, recycler.findViewById(R.id.pd_comments_layout).getTop() - ScreenUtils.dp2px(50.0F));
                }
                break;
            case R.id.pd_topbar_radio_0:
                //商品
                if (scrollView != null) {
                    smoothScrollTo(0, 0);
                }
                break;
            // Inner tabs scroll to the web layout top plus the child section's own top.
            case R.id.pd_graphic_radio_right:
            case R.id.pd_graphic_radio_right2:
                //售后保障
                smoothScrollTo(0, recycler.findViewById(R.id.pd_web_layout).getTop() - ScreenUtils.dp2px(50.0F)
                        + recycler.findViewById(R.id.pd_after_safeguard).getTop());
                break;
            case R.id.pd_graphic_radio_middle:
            case R.id.pd_graphic_radio_middle2:
                smoothScrollTo(0, recycler.findViewById(R.id.pd_web_layout).getTop() - ScreenUtils.dp2px(50.0F)
                        + recycler.findViewById(R.id.pd_product_inventory).getTop());
                break;
            case R.id.pd_graphic_radio_left:
            case R.id.pd_graphic_radio_left2:
                smoothScrollTo(0, recycler.findViewById(R.id.pd_web_layout).getTop() - ScreenUtils.dp2px(50.0F));
                break;
            case R.id.pd_adsystem_ad2://活动图片2
                jumpToAd(adSite2Data, 2);
                break;
            // The brand bar and its see-more card both open brand aggregation with the brand id
            // and name.
            case R.id.pd_brand_top_bar://品牌逛逛
                Analytics.onEvent(context, "6_3_1");
                EventTracker.trackEvent(context, "", "", "", 0, "", goodsDetail.brandObj.brandId + "", referrerPage, refPage3, PageRoute.SEARCH_BRAND.appendSubPath(goodsDetail.brandObj.brandId + ""));
                Intent intent1 = new Intent(activity, BrandAggregationActivity.class);
                intent1.putExtra("brandIds", goodsDetail.brandObj.brandId);
                intent1.putExtra("brandName", goodsDetail.brandObj.brandName);
                intent1.putExtra("ref_page", refPage3);
                activity.startActivity(intent1);
                break;
            // Opens the sheet in spec mode: isFavorite false makes submit go to the cart path.
            case R.id.pd_specification_layout:
                //加入购物车-------商品规格
                isFavorite = false;
                showSpecDialog();
                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), referrerPage, refPage3, refPage3);
                break;
            // The parameter dialog lists goodsPropsVos.
            case R.id.pd_parameters://参数规格
                if (goodsDetail != null && goodsDetail.goodsPropsVos != null) {
                    ProductParametersDialog productParametersDialog = ProductParametersDialog.newInstance(goodsDetail.goodsPropsVos);
                    productParametersDialog.show(activity.getFragmentManager(), "BaseDialogFragment");
                    EventTracker.trackEvent(activity, "", "", "", 0, "", productId, referrerPage, refPage3, refPage3);
                }
                break;
            case R.id.pd_freight_layout://快递费用
                if (goodsDetail != null && !TextUtils.isEmpty(goodsDetail.expressDesc)) {
                    // Line breaks are removed and the description wrapped in a gray 12px font tag
                    // for the web popup.
                    String expressDesc = goodsDetail.expressDesc.replace("\n", "");
                    String content = "<font style=\"font-size:12px;color:#666666\">" + expressDesc + "</font>";
                    WebViewPopup popup = new WebViewPopup(activity, content);
                    popup.setTitle("");
                    popup.showAtLocation(recycler.itemView, Gravity.BOTTOM, 0, 0);
                    popup.update();
                    Analytics.onEvent(context, "6_13_1");
                }
                break;
            case R.id.tv_deliver_location_time://配送与服务layout
                // With saved addresses a delivery dialog lists them; otherwise the address picker
                // opens, reporting back through the callback this fragment implements.
                if (addressList.size() != 0) {
                    DeliverLocationDialog.newInstance(addressList, productId, referrerPage, this, activity).show(getFragmentManager(), "BaseDialogFragment");
                } else {
                    AddressPickerDialog dialog = AddressPickerDialog.newInstance(false);
                    dialog.setSelectCallback(this);
                    dialog.show(getFragmentManager(), "BaseDialogFragment");
                }
                EventTracker.trackEvent(context, "", "", "", 0, "", productId, referrerPage, refPage3, refPage3);
                break;
            // The coupon popup gets the full coupon list, not only the three shown on the page.
            case R.id.pd_vouchers_layout://商品详情领券
                if (goodsDetail != null && goodsDetail.conpList != null) {
                    VouchersPopup popup = new VouchersPopup(activity, goodsDetail.conpList, PageRoute.GOODS.appendSubPath(productId));
                    popup.setRefPage(refPage3);
                    popup.showAtLocation(recycler.itemView, Gravity.BOTTOM, 0, 0);
                    popup.update();
                }
                break;
            // One promotion opens its activity page only when hasPromotionIcon is set; otherwise
            // the promotion dialog lists them with the shop description.
            case R.id.pd_promotion_layout://活动
                if (goodsDetail != null) {
                    if (goodsDetail.promotionActivities != null && goodsDetail.promotionActivities.size() == 1) {
                        if (hasPromotionIcon) {
                            Intent intent = new Intent(activity, ActivitysPageActivity.class);
                            intent.putExtra("activityId", goodsDetail.promotionActivities.get(0).actId);
                            intent.putExtra("ref_page", refPage3);
                            startActivity(intent);
                        }
                    } else {
                        PromotionDialog promotionDialog = PromotionDialog.newInstance(goodsDetail.promotionActivities, goodsDetail.shopActDesc);
                        promotionDialog.show(activity.getFragmentManager(), "BaseDialogFragment");
                    }
                }
                break;
            // Both the shop card and the bottom bar entry open the shop; only the card sends its
            // analytics event.
            case R.id.pd_shop_layout://进入店铺
            case R.id.goto_shop_layout:
                gotoShop();
                if (v.getId() == R.id.pd_shop_layout) {
                    Analytics.onEvent(context, "6_4_1");
                }
                break;
            // The like toggle waits for the pulse animation to end.
            case R.id.pd_bottom_dianzan://点赞
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        togglePraise();
                    }
                });
                break;
            case R.id.pd_tips_layout://购物保障
                if (goodsDetail != null && goodsDetail.goodsTip != null && goodsDetail.goodsTip.size() > 0) {
                    ShopTipsPop popup = new ShopTipsPop(activity, goodsDetail.goodsTip);
                    popup.showAtLocation(recycler.itemView, Gravity.BOTTOM, 0, 0);
                    popup.update();
                    Analytics.onEvent(context, "6_16_1");
                }
                break;
            // Buy button and deposit button share this path: login first, then status, then the
            // direct-buy or sheet path.
            case R.id.pd_bottom_pay_front_money:
            case R.id.pd_bottom_goto_pay:
                String goodCommit = addCartButton.getText().toString().trim();
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent loginIntent = new Intent(context, LoginActivityV2.class);
                    loginIntent.putExtra("requestCode", 102);
                    loginIntent.putExtra("ref_page", refPage3);
                    startActivity(loginIntent);
                } else {
                    if (goodsDetail != null) {
                        // A product that is neither on sale nor presell stops here with a toast
                        // chosen by status.
                        if (!"0".equals(goodsDetail.goodsStatus) && !(goodsDetail.presellFlag && goodsDetail.preSellVo != null)) {
                            if ("1".equals(goodsDetail.goodsStatus)) {
                                ToastUtils.showMessage(activity, "");
                            } else if ("2".equals(goodsDetail.goodsStatus)) {
                                ToastUtils.showMessage(activity, "");
                            } else if ("3".equals(goodsDetail.goodsStatus)) {
                                ToastUtils.showMessage(activity, "");
                            } else {
                                ToastUtils.showMessage(activity, "商品已下架或已售完");
                            }
                            return;
                        }
                        if (!"".equals(goodCommit)) {
                            String noticeText = this.noticeText.getText().toString().trim();
                            String productType = goodsDetail.productType;
                            long productId = goodsDetail.productId;
                            // Types 1 to 3 with the matching button text buy directly; a spec must
                            // be shown on the page first.
                            if (("1".equals(productType) || "2".equals(productType) || "3".equals(productType)) && "买买买".equals(goodCommit)) {
                                if ("".equals(noticeText)) {
                                    ToastUtils.showMessage(activity, "");
                                    return;
                                }
                                setPrice(true, "");
                                // The direct SKU check is answered by showProductRefresh, which
                                // opens settlement.
                                directBuyPending = true;

                                long actId = 0;
                                if (!TextUtils.isEmpty(goodsDetail.actId)) {
                                    actId = Long.valueOf(goodsDetail.actId).longValue();
                                }
                                cartManager.requestProductSku(actId,
                                        quantity, "direct", productId);
                                EventTracker.trackEvent(context, "", "", "", 0, "", goodsDetail.productId + "", referrerPage, PageRoute.GOODS.appendSubPath(String.valueOf(goodsDetail.productId)),
                                        PageRoute.SETTLEMENT.appendSubPath(String.valueOf(goodsDetail.productId)));
                            } else if (simpleGoodsDetail != null) {
                                // Otherwise the sheet opens in buy mode so its submit buys
                                // directly.
                                isFavorite = true;
                                showSpecDialog();
                                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), referrerPage, refPage3, refPage3);
                            }
                        }
                    }
                }
                break;
            case R.id.pd_presell_rule_skip://预售层点击查看
                Intent intent = new Intent(activity, WebActivity.class);
                String url = "https://m.mall.example/act-richang-presale-rules.html";
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            // Loads product tags and then shows the share promotion dialog from onTagListLoaded.
            case R.id.pd_share_pomotion:
                //点赚共享优惠
                setPrice(false, "");
                if (presenter != null) {
                    presenter.loadProductTags(productId);
                } else {
                    hideLoading();
                }
                break;
            case R.id.pd_my_footprint:
                Analytics.onEvent(activity, "6_1_1");
                MyFootprintPopWindow pop = new MyFootprintPopWindow(activity, referrerPage, refPage3);
                pop.show(v);
                break;

            // Opens the seckill detail for this product and activity.
            case R.id.seckill_activity_txt:

                if (!NavigationHelper.isEmptyObject((Object) productId)) {
                    EventTracker.trackEvent(activity, "", "", "", 0, "", productId, referrerPage, refPage3, PageRoute.SECKILL_GOODS.appendSubPath(productId));
                }

                Intent kaiqiang = new Intent(appContext, SeckillProductDetailActivity.class);
                kaiqiang.putExtra("key_product_id", "" + goodsDetail.productId);
                kaiqiang.putExtra("key_activity_id", goodsDetail.actityId);
                kaiqiang.putExtra("ref_page", refPage3);
                startActivity(kaiqiang);

                break;
            case R.id.pd_comment_more:
                //查看全部评论
                if (goodsDetail != null) {
                    EventTracker.trackEvent(activity, "", "", "", 0, "", productId, referrerPage, refPage3, PageRoute.GOODS_ALL_COMMENT.getPagePath());
                    Intent comment = new Intent(appContext, ProductAllCommentsActivity.class);
                    comment.putExtra("good_id", "" + goodsDetail.goodsId);
                    comment.putExtra("ref_page", refPage3);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("good_topic", goodsDetail.topics);
                    comment.putExtra("bundle", bundle);
                    // Started for result 66 so returning reloads the goods.
                    startActivityForResult(comment, 66);
                    Analytics.onEvent(activity, "6_15_1");
                }
                break;
            case R.id.pd_bottom_shop:
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        gotoShop();
                        Analytics.onEvent(context, "6_20_1");
                    }
                });
                break;
            // The cart icon waits for its pulse, then requires login before opening the cart.
            case R.id.pd_bottom_cart_layout:
                //0 未登录去登录
                //1 购物车
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        if (!UserManager.getInstance().isLoggedIn()) {
                            Intent loginIntent = new Intent(context, LoginActivityV2.class);
                            loginIntent.putExtra("requestCode", 102);
                            loginIntent.putExtra("ref_page", refPage3);
                            startActivity(loginIntent);
                        } else {
                            Intent cartActivity = new Intent(appContext, CartActivity.class);
                            cartActivity.putExtra("ref_page", PageRoute.GOODS.appendSubPath(productId));
                            startActivity(cartActivity);
                            Analytics.onEvent(context, "6_21_1");
                            EventTracker.trackEvent(activity, "", "", "", 0, "", productId, referrerPage, refPage3, PageRoute.CART.getPagePath());
                        }
                    }
                });
                break;
            case R.id.pd_bottom_contact_server:
                //联系客服
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        startServiceChat();
                    }
                });
                break;
            case R.id.topbar_right_menu:
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        shareProduct();
                    }
                });
                break;
            // Add to cart needs login; on-sale products with a simple detail open the sheet, and
            // sold-out ones open arrival notice.
            case R.id.pd_bottom_add2art:
                //判断登录
                if (!UserManager.getInstance().isLoggedIn()) {//判断是否已经登录
                    Intent intent2 = new Intent(appContext, LoginActivityV2.class);
                    intent2.putExtra("requestCode", 102);
                    startActivity(intent2);
                } else {
                    if (goodsDetail != null) {
                        if ("0".equals(goodsDetail.goodsStatus) && simpleGoodsDetail != null) {
                            if (goodsDetail.skuNames != null && goodsDetail.skuNames.size() > 0) {//如果是多sku商品
                                isFavorite = false;
                                showSpecDialog();
                            } else {
                                // Single-SKU products set isCollectChecked, so a passed check
                                // flies the image and adds to cart.
                                isCollectChecked = true;
                                isFavorite = false;
                                showSpecDialog();
                            }
                            EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), referrerPage, refPage3, refPage3);
                        } else if ("2".equals(goodsDetail.goodsStatus)) {
                            openArrivalNotice();
                        }
                    }
                }
                break;
            case R.id.pd_lower_frame_layout:
                toggleLowerFrame(true);
                break;
            // The close button turns half a turn before the panel slides away.
            case R.id.pd_lower_frame_close:
                ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        toggleLowerFrame(true);
                    }
                });
                break;
            // The explain dialog needs both tax display text and return remark; the HTML is
            // left-aligned and bold text restyled to 13px.
            case R.id.layout_product_explain:
                if (goodsDetail == null || goodsDetail.sfDisplay == null) {
                    break;
                }
                if (goodsDetail.returnWithoutReasonRemark == null) {
                    break;
                }
                ProductExplainDialog productExplainDialog = null;
                productExplainDialog = ProductExplainDialog.newInstance(goodsDetail.sfDisplay.replace("", "").replace("align=\"center\"", "align=\"left\""), goodsDetail.returnWithoutReasonRemark.replace("", "").replace("", "").replace("font-weight:bold;", "font-size:13px;"), goodsDetail != null && goodsDetail.bonded ? "1" : "0");
                productExplainDialog.show(activity.getFragmentManager(), "BaseDialogFragment");
                break;
            default:
                break;
        }
    }

    /**
     * Passes the whole product to the arrival notice screen.
     */
    private void openArrivalNotice() {
        //开启到货通知
        Intent intent2 = new Intent(context, ArrivalNoticeActivity.class);
        intent2.putExtra("intent_data", goodsDetail);
        startActivity(intent2);
        EventTracker.trackEvent(activity, "", "", "", 0, "", productId, referrerPage, refPage3, PageRoute.ARRIVEING_NOTICE.getPagePath());
    }

    /**
     * 平滑滚动
     */
    public void smoothScrollTo(int positionX, int positionY) {
        //构造动画
        ObjectAnimator animX = ObjectAnimator.ofInt(scrollView, "scrollX", positionX);
        // scrollX and scrollY animate together over 300 ms through ObjectAnimator property
        // setters.
        ObjectAnimator animY = ObjectAnimator.ofInt(scrollView, "scrollY", positionY);
        //合并动画
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.playTogether(animX, animY);
        //启动
        animSet.start();
    }

    /**
     * 进入店铺页
     */
    private void gotoShop() {
        // Physical shops open the offline store screen with name, address and coordinates; others
        // open the shop container.
        if (goodsDetail != null) {
            EventTracker.trackEvent(context, "", "", "", 0, "", "" + goodsDetail.shopId, referrerPage, refPage3, PageRoute.SHOP_DECORATE.getPagePath());
            Intent shop;
            if (!isOfflineShop) {
                shop = new Intent(activity, ShopContainerActivity.class);
                shop.putExtra("extra_view_type", 1001);
                shop.putExtra("intent_index", goodsDetail.shopId);
                shop.putExtra("ref_page", refPage3);
            } else {
                shop = new Intent(activity, OfflineStoreActivity.class);
                ShopGroupBean bean = new ShopGroupBean();
                // The shop id is narrowed to int for the bean.
                bean.shopId = (int) goodsDetail.shopId;
                bean.physicalShopName = goodsDetail.shopName;
                bean.physicalShopAddress = goodsDetail.completeAddress;
                bean.physicalShopLatitude = goodsDetail.physicalShopLatitude;
                bean.physicalShopLongitude = goodsDetail.physicalShopLongitude;
                shop.putExtra("intent_data", bean);
                shop.putExtra("ref_page", refPage3);
            }
            startActivity(shop);
        }
    }

	/**
	 * 提交产品规格，参数
	 */
	private void submitProductSpec() {
		// Fills the sheet: SKU options, submit button and the header with image, name and price.
		if (goodsDetail.skuNames != null) {
			renderSpecs(goodsDetail.skuNames);
		}
		if (goodsDetail.productId > 0) {
			// On sale means status 0 with stock or a presell product, and delivery allowed; a
			// productId of 0 from an unmatched SKU combination disables the button.
			setSubmitButtonStatus(((goodsDetail.goodsStatus.equals("0") && goodsDetail.store > 0) || (goodsDetail.preSellVo != null && goodsDetail.presellFlag)) && canDeliver, String.valueOf(goodsDetail.productId));
		} else {
			setSubmitButtonStatus(false, "0");
		}

		ProductSpec productSpec = new ProductSpec();
		productSpec.productId = "" + goodsDetail.productId;
		productSpec.image = goodsDetail.goodsImageUrl;
		productSpec.name = goodsDetail.goodsName;
		productSpec.p = goodsDetail.priceYuan;   // 原价
		productSpec.pPay = goodsDetail.payPriceYuan;     // 单位元
		// The spec text is the checked value names joined with commas.
		productSpec.spec = getCheckedSkuNames();
		initProductSpecInfo(productSpec);
	}








    private RelativeLayout promotionLayout;












    /**
     * Set by the plus button; showCollectState then commits the new quantity.
     */
    private boolean addRequested;

    /**
     * Set by the cart submit; showCollectState then adds to cart.
     */
    private boolean isCartChecked;



    /**
     * 购买数量
     */

    private void setSubmitButtonStatus(boolean isOnSale, final String productId) {
        // Works only while the sheet layout exists.
        if (bottomLayout == null) {
            return;
        }
        final Button submitButton = (Button) bottomLayout.findViewById(R.id.btn_submit);
        if (isOnSale) {
            // Scan-only products get a gray button with no click handler.
            if (NavigationHelper.isSingleZero(goodsDetail.supportTransportType)) {
                submitButton
                        .setBackgroundColor(ResUtils.getColor(R.color.color_c));
                submitButton.setText("");
                submitButton.setOnClickListener(null);
            } else {
                submitButton.setBackgroundColor(
                        ResUtils.getColor(R.color.theme_red));

                if ("1".equals(goodsDetail.productType) || "2".equals(goodsDetail.productType) || "3".equals(goodsDetail.productType)) {
                    submitButton.setText("");
                } else {
                    if (isFavorite) {
                        submitButton.setText("");
                    } else {
                        submitButton.setText("");
                    }
                }
                // The submit click decides between direct buy and the cart check.
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtils.hideKeyboardView(v);
                        try {
                            long actId = 0;
                            if (!TextUtils.isEmpty(goodsDetail.actId)) {
                                actId = Long.valueOf(goodsDetail.actId);
                            }
                            if (UserManager.getInstance().isLoggedIn()) {
                                // Types 1 to 3 always buy directly; others buy directly only in
                                // buy mode.
                                if ("1".equals(goodsDetail.productType) || "2".equals(goodsDetail.productType) || "3".equals(goodsDetail.productType)) {
                                    directBuyPending = true;
                                    cartManager.requestProductSku(actId, quantity, "direct", goodsDetail.productId);
                                    EventTracker.trackEvent(context, "", "",
                                            "", 0, "", productId + ""
                                                    + quantity, referrerPage,
                                            PageRoute.GOODS.appendSubPath(productId),
                                            PageRoute.SETTLEMENT.appendSubPath(productId));

                                } else {
                                    if (isFavorite) {
                                        directBuyPending = true;
                                        cartManager.requestProductSku(actId, quantity, "direct", goodsDetail.productId);
                                        EventTracker.trackEvent(context, "", "",
                                                "", 0, "", productId + ""
                                                        + quantity, referrerPage,
                                                PageRoute.GOODS.appendSubPath(productId),
                                                PageRoute.SETTLEMENT.appendSubPath(productId));

                                        JSONObject obj = new JSONObject();
                                        try {
                                            obj.put("", goodsDetail.productName);
                                            obj.put("", goodsDetail.productId);
                                            if (null != goodsDetail.backCateVos) {
                                                int cateCount = goodsDetail.backCateVos.size();
                                                if (null != goodsDetail.backCateVos && goodsDetail.backCateVos.size() > 0) {
                                                    obj.put("\u5546\u54c1\u7684\u4e00\u7ea7\u7c7b\u76ee", goodsDetail.backCateVos.get(0).catbackName);
                                                    if (cateCount >= 2) {
                                                        obj.put("\u5546\u54c1\u7684\u4e8c\u7ea7\u7c7b\u76ee", goodsDetail.backCateVos.get(1).catbackName);
                                                    }
                                                    if (cateCount >= 3) {
                                                        obj.put("\u5546\u54c1\u7684\u4e09\u7ea7\u7c7b\u76ee", goodsDetail.backCateVos.get(2).catbackName);
                                                    }
                                                }
                                            }
                                            if (!TextUtils.isEmpty(goodsDetail.brand)) {
                                                obj.put("", goodsDetail.brand);
                                            }
                                            obj.put("", goodsDetail.selfOperated == 1 ? "" : "");
                                            obj.put("", goodsDetail.bondedFlag ? "" : "");
                                            obj.put("\u662f\u54267\u5929\u65e0\u7406\u7531\u9000\u8d27", goodsDetail.returnWithoutReason == 1 ? "" : "");

                                            if ("0".equals(goodsDetail.goodsStatus) || "1".equals(goodsDetail.goodsStatus)) {
                                            } else if ("2".equals(goodsDetail.goodsStatus)) {
                                            } else {

                                            }
                                            StringBuilder promotionActivitiesBuffer = new StringBuilder();
                                            if (null != goodsDetail.promotionActivities) {
                                                for (SkuPromotionActivity vo : goodsDetail.promotionActivities) {
                                                    promotionActivitiesBuffer.append(vo.text);
                                                    promotionActivitiesBuffer.append("|");
                                                }
                                                if (promotionActivitiesBuffer.length() > 0) {
                                                    promotionActivitiesBuffer.deleteCharAt(promotionActivitiesBuffer.length() - 1);
                                                }
                                                if (!TextUtils.isEmpty(promotionActivitiesBuffer.toString())) {
                                                    obj.put("", promotionActivitiesBuffer.toString());
                                                }
                                            }
                                            obj.put("", goodsDetail.shopId);
                                            obj.put("", goodsDetail.shopName);

                                            if (null != goodsDetail.productSpecs && goodsDetail.productSpecs.size() > 0) {
                                                StringBuilder specsBuffer = new StringBuilder();
                                                for (ProductSpecVo vo : goodsDetail.productSpecs) {
                                                    specsBuffer.append(vo.getValue());
                                                    specsBuffer.append(",");
                                                }
                                                if (specsBuffer.length() > 0) {
                                                    specsBuffer.deleteCharAt(specsBuffer.length() - 1);
                                                }
                                                if (!TextUtils.isEmpty(specsBuffer.toString())) {
                                                    obj.put("", specsBuffer.toString());
                                                }
                                            }

                                            // Amounts are reported in yuan, e.g. 1990 cents gives
                                            // 19.9, and the total is quantity × price / 100.
                                            obj.put("", goodsDetail.unCrossedPrice / 100.00d);
                                            obj.put("", quantity);
                                            obj.put("", quantity * goodsDetail.unCrossedPrice / 100.00d);

                                            obj.put("", "");

                                            EventReporter.getInstance().onEventWithParams(context,
                                                    EventNames.buyNowClick, obj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Cart mode checks the SKU with type normal;
                                        // showCollectState adds to cart once isCartChecked is
                                        // seen.
                                        showLoading(true, "");
                                        isCartChecked = true;
                                        cartManager.requestProductSku(actId, quantity, "normal", goodsDetail.productId);
                                        EventTracker.trackEvent(context, "",
                                                "", "", 0, "",
                                                goodsDetail.productId + "" + quantity,
                                                referrerPage,
                                                PageRoute.GOODS.appendSubPath(goodsDetail.productId + ""),
                                                "");
                                    }
                                }
                            } else {
                                Intent login = new Intent(context, LoginActivityV2.class);
                                startActivity(login);
                            }
                        } catch (Exception e) {
                            LogUtils.logError("setSubmitButtonStatus" + e.toString());
                        }
                    }
                });
                // The quantity stepper shows only when the simple detail exists.
                if (simpleGoodsDetail != null) {
                    bottomLayout.findViewById(R.id.cartContentOperate).setVisibility(View.VISIBLE);
                    // spcCount 0 is stored as 1 so the stepper never starts at zero.
                    simpleGoodsDetail.data.spcCount = simpleGoodsDetail.data.spcCount == 0 ? 1 : simpleGoodsDetail.data.spcCount;
                    quantityEdit = (EditText) this.bottomLayout.findViewById(R.id.specification_nums);
                    // The field starts unfocusable, so the keyboard opens only when the user taps
                    // it, not when the sheet opens.
                    quantityEdit.setFocusable(false);
                    // The first tap enables focus, moves the cursor to the end and forces the soft
                    // keyboard; the listener then removes itself.
                    quantityEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            //使输入框获得焦点
                            quantityEdit.setOnClickListener(null);
                            quantityEdit.setFocusable(true);
                            quantityEdit.setFocusableInTouchMode(true);
                            quantityEdit.requestFocus();
                            quantityEdit.findFocus();
                            quantityEdit.setSelection(quantityEdit.getText().toString().length());
                            InputMethodManager manager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
                            //显示输入法
                            manager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                        }
                    });
                    quantityEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String text = s.toString();
                            // Empty text and the text the watcher just wrote are skipped, which
                            // stops its own setText from re-entering.
                            if (NavigationHelper.isEmptyObject(text) || text.equals(lastQuantityText)) {
                                return;
                            }
                            if (!NavigationHelper.isEmptyObject(text)) {
                                // 0 becomes 1, e.g. typing 0 rewrites the field to 1.
                                quantity = Integer.parseInt(text);
                                if (quantity == 0) {
                                    quantity = 1;
                                }
                            }
                            // The minus icon dims at quantity 1 and the plus icon dims at or above
                            // stock.
                            if (quantity == 1) {
                                shareButton.setImageDrawable(ResUtils.getDrawable(R.mipmap.ic_pd_jian_0));
                            } else {
                                shareButton.setImageDrawable(ResUtils.getDrawable(R.mipmap.minus_button));
                            }

                            if (quantity >= goodsDetail.store) {
                                addButton.setImageDrawable(ResUtils.getDrawable(R.mipmap.add_button_disabled));
                            } else {
                                addButton.setImageDrawable(ResUtils.getDrawable(R.mipmap.add_button));
                            }
                            lastQuantityText = quantity + "";
                            quantityEdit.setText(lastQuantityText);
                            quantityEdit.setSelection(quantityEdit.getText().toString().length());
                        }
                    });
                    shareButton = (ImageButton) this.bottomLayout.findViewById(R.id.specification_sub);
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Minus subtracts from spcCount; reaching 0 keeps quantity 1 and shows
                            // a toast instead of changing.
                            quantity = simpleGoodsDetail.data.spcCount - 1;
                            if (quantity == 0) {
                                quantity = 1;
                                ToastUtils.showToast(activity, "");
                            } else {
                                simpleGoodsDetail.data.spcCount = quantity;
                                updateSpecText();
                                quantityEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
                            }
                        }
                    });
                    // Plus adds one to spcCount.
                    addButton = (ImageButton) this.bottomLayout.findViewById(R.id.specification_add);
                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            quantity = simpleGoodsDetail.data.spcCount + 1;
                            // Logged in, the server checks the new quantity and showCollectState
                            // commits it; logged out, it changes locally.
                            if (UserManager.getInstance().isLoggedIn()) {
                                showLoading(true, "");
                                long actId = 0;
                                if (!TextUtils.isEmpty(goodsDetail.actId)) {
                                    actId = Long.valueOf(goodsDetail.actId);
                                }
                                addRequested = true;
                                cartManager.requestProductSku(actId, quantity, "normal", goodsDetail.productId);
                            } else {
                                simpleGoodsDetail.data.spcCount = quantity;
                                updateSpecText();
                                quantityEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
                            }
                        }
                    });
                    quantityEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
                } else {
                    bottomLayout.findViewById(R.id.cartContentOperate).setVisibility(View.GONE);
                }
            }
        } else {
            // Off sale with no delivery gives a gray button with no handler.
            if (!canDeliver) {
                if (NavigationHelper.isSingleZero(goodsDetail.supportTransportType)) {
                    submitButton.setBackgroundColor(ResUtils.getColor(R.color.color_c));
                    submitButton.setText("");
                    submitButton.setOnClickListener(null);
                } else {
                    submitButton
                            .setBackgroundColor(ResUtils.getColor(R.color.color_c));
                    submitButton.setText("");
                    submitButton.setOnClickListener(null);
                }
            } else {
                // Status 3 gets an inert button; other off-sale states open arrival notice.
                if (goodsDetail.goodsStatus.equals("3")) {
                    submitButton
                            .setBackgroundColor(Color.parseColor(""));
                    submitButton.setText("");
                    submitButton.setOnClickListener(null);
                } else {
                    submitButton
                            .setBackgroundColor(Color.parseColor(""));
                    submitButton.setText("");
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openArrivalNotice();
                        }
                    });
                }
            }
        }
    }

    /**
     * Clears the buy button text and hides the badge, or refreshes it.
     */
    private void updateCartCount(boolean isStar) {
        addCartButton.setText("");
        if (isStar) {
            activityLabel.setVisibility(View.GONE);
        } else {
            updateCartBadge();
        }
    }

    /**
     * The badge shows CartManager.getCartType() when above zero.
     */
    private void updateCartBadge() {
        if (CartManager.getInstance().getCartType() > 0) {
            activityLabel.setVisibility(View.VISIBLE);
            activityLabel.setText(CartManager.getInstance().getCartType() + "");
        } else {
            activityLabel.setText("");
            activityLabel.setVisibility(View.GONE);
        }
    }

    private void showSpecDialog() {
        // A new dialog and layout are made each time; loadingDialog and bottomLayout point to the
        // latest.
        loadingDialog = new Dialog(this.context, R.style.pendant_dialog);
        this.bottomLayout = (LinearLayout) layoutInflater.inflate(
                R.layout.layout_dialog_spec, null);
        this.bottomLayout.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimations.rotateHalfTurnWithCallback(v,
                        new ViewAnimations.AnimationEndListener() {

                            @Override
                            public void onAnimationEnd(View curView) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
            }
        });
        loadingDialog.setContentView(this.bottomLayout);
        Window windows = loadingDialog.getWindow();
        windows.setGravity(Gravity.BOTTOM);
        windows.setWindowAnimations(R.style.bottomDialogStyle);
        loadingDialog.show();
        // The width is set to the screen width after show().
        WindowManager.LayoutParams p = loadingDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = ScreenUtils.getScreenWidth(); //宽度设置为屏幕的宽度
        loadingDialog.getWindow().setAttributes(p);
        // The sheet content is filled after it is shown, through submitProductSpec.
        submitProductSpec();
    }



    // 用来保存三个字符串数据的类。


    private void initProductSpecInfo(ProductSpec productSpec) {
        // Fills the header image and price of the sheet.
        try {
            if (this.bottomLayout != null) {
                final SimpleDraweeView ivProductImg = (SimpleDraweeView) this.bottomLayout
                        .findViewById(R.id.iv_product_image);
                ImageLoader.loadImage(ivProductImg, productSpec.image);
                // The header image opens the gallery at the first image, with only URL strings
                // from the banner.
                ivProductImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<Object> imgIdlist = bannerAdapter.getItems();
                        ArrayList<String> imgStrArray = new ArrayList<String>();

                        for (Object obj : imgIdlist) {
                            if (obj instanceof String) {
                                imgStrArray.add((String) obj);
                            }
                        }
                        Intent intent = new Intent(appContext, ImageViewPagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgIdArray", imgStrArray);
                        intent.putExtras(bundle);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                });

                String p1;
                // −1 marks a price that did not parse.
                double aFloat = -1;
                double aFloat2 = -1;
                try {
                    aFloat = Double.parseDouble(productSpec.p);
                    aFloat2 = Double.parseDouble(productSpec.pPay);
                } catch (Exception e) {
                }
                p1 = "";
                // Equal prices use p; different ones use pPay; otherwise whichever parsed.
                if (aFloat >= 0 && aFloat2 >= 0) {
                    if (aFloat == aFloat2) {
                        p1 = String.format("", productSpec.p);
                    } else {
                        p1 = String.format("", productSpec.pPay);
                    }
                } else {
                    if (aFloat >= 0) {
                        p1 = String.format("", productSpec.p);
                    } else if (aFloat2 >= 0) {
                        p1 = String.format("", productSpec.pPay);
                    }
                }
                final TextView productSpec1 = (TextView) this.bottomLayout
                        .findViewById(R.id.tv_tv_product_price);
                productSpec1.setText(p1);
            }
        } catch (Exception e) {
            LogUtils.logError("--initProductSpecInfo->" + e);
        }
    }

    private RelativeLayout countdownLayout;

    /**
     * Lays out option buttons in rows that wrap when the next would pass screen width; rows are
     * 12px apart at the first item's height. E.g. widths 400, 400, 400 on 1080 put the third at x
     * 0, top h + 12.
     */
    private void renderSpecs(final List<SkuName> specifications) {
        if (bottomLayout == null) {
            return;
        }
        // Products without SKU names hide the option area.
        if (specifications == null || specifications.isEmpty()) {
            bottomLayout.findViewById(R.id.layout_spec_scrollView).setVisibility(View.GONE);
        } else {
            final LinearLayout specContent = (LinearLayout) bottomLayout.findViewById(R.id.layout_spec_content);//规格父布局
            // After layout the scroll area is capped at a third of the screen when content is
            // taller than a third minus 100px, e.g. 2400px caps at 800 once content passes 700.
            specContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollPosition = specContent.getHeight();
                    ScrollView scrollView = (ScrollView) bottomLayout.findViewById(R.id.layout_spec_scrollView);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    if (scrollPosition > ScreenUtils.getScreenHeight() / 3 - 100) {
                        linearParams.height = ScreenUtils.getScreenHeight() / 3;
                    } else {
                        linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    scrollView.setLayoutParams(linearParams);
                    // The listener removes itself after its first run.
                    specContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });


            // The content is shown after 0 ms, or after 150 ms when old options were cleared.
            int delay = 0;
            if (specContent.getChildCount() > 0) {
                specContent.removeAllViews();
                delay = 150;
            }
            //设置不可见，防止获取不到正确宽高
            specContent.setVisibility(View.INVISIBLE);

            // Each SKU name gets a title row and a relative layout for its values.
            for (final SkuName skuName : specifications) {
                //添加规格名称标题
                View pSpecification = layoutInflater.inflate(R.layout.layout_product_spec_item, null);
                specContent.addView(pSpecification);
                //设置标题
                TextView sNameTxt = (TextView) pSpecification.findViewById(R.id.spec_class_name);
                sNameTxt.setText(skuName.name);

                RelativeLayout layout = (RelativeLayout) pSpecification.findViewById(R.id.spec_content_list);

                int totalWidth = ScreenUtils.getScreenWidth(), currentWidth = 0;
                int itemH = 0, top = 0;
                for (final SkuValue value : skuName.values) {
                    //添加多个规格属性
                    View itemView = layoutInflater.inflate(R.layout.item_product_spec, null);
                    final TextView btn = (TextView) itemView.findViewById(R.id.item_spec_btn);
                    LevelListDrawable levelListDrawable  = (LevelListDrawable) ResUtils.getDrawable2(R.drawable.bg_pd_dialog_spec);
                    btn.setBackground(levelListDrawable);
                    btn.setText(value.name);//规格

                    // Levels: 0 checked in stock, 1 unchecked in stock, 3 checked out of stock, 2
                    // unchecked out of stock.
                    if (!value.disable) {
                        //有库存
                        if (value.checked) {
                            levelListDrawable.setLevel(0);
                            btn.setTextColor(ResUtils.getColor2(R.color.white));
                        } else {
                            levelListDrawable.setLevel(1);
                            btn.setTextColor(ResUtils.getColor2(R.color.color_3));

                        }
                    } else {
                        //无库存
                        if (value.checked) {
                            levelListDrawable.setLevel(3);
                            btn.setTextColor(ResUtils.getColor2(R.color.theme_red));
                        } else {
                            levelListDrawable.setLevel(2);
                            btn.setTextColor(ResUtils.getColor2(R.color.color_9));

                        }
                    }
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            // Choosing an unchecked value checks only it within its name and asks
                            // for the matching product; showSimpleDetail then switches to it.
                            if (!value.checked) {
                                //只选中当前点击的规格
                                for (SkuValue skuValue : skuName.values) {
                                    if (value.id.equals(skuValue.id)) {
                                        skuValue.checked = !skuValue.checked;
                                    } else {
                                        skuValue.checked = false;
                                    }
                                }
                                showLoading(true, "");
                                cartManager.requestProductCollect(String.valueOf(goodsDetail.goodsId), getCheckedSkuTexts(), true);
                            }
                        }
                    });
                    // Measuring unconstrained gives the width and height used for placement.
                    itemView.measure(0, 0);//主要是为了获取item宽高

                    int w = itemView.getMeasuredWidth(), h;
                    // The first item's height is used for every row.
                    if (itemH > 0) {
                        h = itemH;
                    } else {
                        itemH = itemView.getMeasuredHeight();
                        h = itemH;
                    }

                    if (currentWidth + w > totalWidth) {
                        currentWidth = 0;
                        top = top + h + 12;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = currentWidth;
                    params.topMargin = top;
                    params.height = h;

                    layout.addView(itemView, params);
                    currentWidth = currentWidth + w;
                }
            }

            specContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bottomLayout != null) {
                        bottomLayout.findViewById(R.id.layout_spec_content).setVisibility(View.VISIBLE);
                    }
                }
            }, delay);
        }
    }

    /**
     * Shows the footprint button sliding in from the right when history exists, hidden otherwise.
     */
    private void updateFootprintVisibility() {
        View v = recycler.findView(R.id.pd_my_footprint);
        List<GlobalGoodsDetail> goodsDetailList = FooterHistoryManager.getInstance().loadHistory(false);

        if (goodsDetailList == null || goodsDetailList.isEmpty()) {
            v.setVisibility(View.GONE);

        } else {
            v.setVisibility(View.VISIBLE);

            TranslateAnimation from_right = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            from_right.setDuration(500);
            v.startAnimation(from_right);
        }

    }

    /**
     * Picks the marked or unmarked icon for the like button.
     */
    private void updateLikeIcon(boolean isChecked) {
        int drawableRes = isChecked ? R.mipmap.icon_marked : R.mipmap.icon_mark;
        ImageView image = (ImageView) recycler.findView(R.id.pd_bottom_dianzan);
        image.setImageResource(drawableRes);
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        // Registered as an observer so update can reload after a login notice; onDestroyView
        // removes it.
        appEvents.register(this);

        keyboardLayout = (KeyboardListenRelativeLayout) recycler.findView(R.id.pd_root_layout);
        scrollView = (CustScrollView) recycler.findView(R.id.pd_main_scrollview);
        detailWebView = (CustWebView) recycler.findView(R.id.webView_product_detail);
        initTopBar();
        initBanner();
        recycler.setOnClickListener(R.id.pd_bottom_contact_server, this);
        recycler.setOnClickListener(R.id.pd_bottom_dianzan, this);
        recycler.setOnClickListener(R.id.pd_bottom_cart_layout, this);
        recycler.setOnClickListener(R.id.pd_bottom_shop, this);

        activityLabel = (TextView) recycler.findView(R.id.pd_pay_cartCount);

        addToCartView = (TextView) recycler.findView(R.id.pd_bottom_add2art);
        addToCartView.setOnClickListener(this);
        addCartButton = (TextView) recycler.findView(R.id.pd_bottom_goto_pay);
        productImage = (SimpleDraweeView) recycler.findView(R.id.im_watermark);
        addCartButton.setOnClickListener(this);
        couponView = (TextView) recycler.findView(R.id.pd_layout_bottom_delivery_failure);
        titleView = (TextView) recycler.findView(R.id.pd_product_title);
        presellBar = (RelativeLayout) recycler.findView(R.id.pd_price_layout);
        //倒计时
        countdownLayout = (RelativeLayout) recycler.findView(R.id.pd_countdown_layout);
        noticeText = (TextView) recycler.findView(R.id.pd_specification_info);
        expirationText = (TextView) recycler.findView(R.id.pd_expiry_date);
        final View likeCursor = recycler.findView(R.id.pd_like_cursor);
        final LinearLayout.LayoutParams likeParams = (LinearLayout.LayoutParams) likeCursor.getLayoutParams();
        // The like cursor starts centred in the left half, e.g. (540 − 168) / 2 = 186px on 1080px
        // at density 3.
        likeParams.leftMargin = ((ScreenUtils.getScreenWidth() / 2) - ScreenUtils.dp2px(56.0F)) / 2;
        likeCursor.setLayoutParams(likeParams);

        RadioGroup likeGroup = (RadioGroup) recycler.findView(R.id.pd_like_radio_group);
        likeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The cursor slides over 200 ms and its width changes after 210 ms, once the slide
                // is done.
                final int _half = ScreenUtils.getScreenWidth() / 2;
                int firstLeftMargin = (_half - ScreenUtils.dp2px(56.0F)) / 2;
                switch (checkedId) {
                    case R.id.pd_like_radio_0: {
                        LinearLayout.LayoutParams cursorParams = (LinearLayout.LayoutParams) likeCursor.getLayoutParams();
                        animateLeftMargin(likeCursor, cursorParams.leftMargin, firstLeftMargin);
                        setViewWidthDelayed(likeCursor, ScreenUtils.dp2px(56.0F));
                        if (favoriteItems != null && favoriteItems.size() > 0) {
                            bindLikesGroup(favoriteItems, false);
                        }
                        break;
                    }
                    case R.id.pd_like_radio_1: {
                        // Second tab: half width plus the centring offset for an 84dp cursor, e.g.
                        // 540 + (540 − 252) / 2 = 684.
                        int next_left_margin = _half + (_half - ScreenUtils.dp2px(84.0F)) / 2;
                        animateLeftMargin(likeCursor, firstLeftMargin, next_left_margin);
                        setViewWidthDelayed(likeCursor, ScreenUtils.dp2px(84.0F));
                        if (catLikeList != null && catLikeList.size() > 0) {
                            bindLikesGroup(catLikeList, true);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // These rows share onClick with the other views.
        recycler.setOnClickListener(R.id.pd_sales_return_layout, this);
        recycler.setOnClickListener(R.id.pd_freight_layout, this);
        recycler.setOnClickListener(R.id.pd_tips_layout, this);
        recycler.setOnClickListener(R.id.pd_specification_layout, this);
        recycler.setOnClickListener(R.id.seckill_activity_txt, this);
        recycler.setOnClickListener(R.id.pd_comment_more, this);
        recycler.setOnClickListener(R.id.pd_my_footprint, this);
        recycler.setOnClickListener(R.id.pd_share_pomotion, this);
        recycler.setOnClickListener(R.id.pd_parameters, this);
        recycler.setOnClickListener(R.id.layout_product_explain, this);
        recycler.setOnClickListener(R.id.pd_promotion_layout, this);
        recycler.setOnClickListener(R.id.tv_deliver_location_time, this);

        recycler.setOnClickListener(R.id.goto_shop_layout, this);
        recycler.setOnClickListener(R.id.check_other_shop_layout, this);

        recycler.setOnClickListener(R.id.pd_presell_rule_skip, this);

        addCartAnimView = (SimpleDraweeView) recycler.findView(R.id.pd_add_cart_anim_view);

        leftImage = (SimpleDraweeView) recycler.findView(R.id.im_product_watermark);

        // channelName, when numeric, is shown as the price before the detail loads, and
        // channelCode as the title.
        try {
            if (!TextUtils.isEmpty(channelName)) {
                setNormalPrice(new String[]{MoneyFormatter.formatWithSeparators(Long.valueOf(Long.parseLong(channelName)))});
            }
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }

        if (!TextUtils.isEmpty(channelCode))
            titleView.setText(channelCode);

        // The enter animation starts once the views are bound.
        startMagnifyAnimation();

    }

    /**
     * Wires the top bar tabs, the scroll-driven fading menu and the graphic detail tabs.
     */
    private void initTopBar() {
        recycler.setOnClickListener(R.id.topbar_back, this);
        recycler.setOnClickListener(R.id.topbar_right_menu, this);
        //设置TAB
        View cursorView = recycler.findView(R.id.pd_topbar_cursor);
        final LinearLayout.LayoutParams tabDelayedParams = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
        int offset = ScreenUtils.dp2px(10.0F);
        // The first cursor position for three 50dp tabs plus a 10dp offset.
        tabDelayedParams.leftMargin = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50.0F) * 3) / 2 + offset;
        cursorView.setLayoutParams(tabDelayedParams);

        tabGroup = (RadioGroup) recycler.findView(R.id.pd_topbar_radio_group);
        tabGroup.setOnCheckedChangeListener(tabCheckListener);//tabGroup的listener
        //初始值的TAB
        tabGroup.check(R.id.pd_topbar_radio_0);
        // Tab taps scroll through onClick; the scroll listener checks tabs while scrolling.
        recycler.setOnClickListener(R.id.pd_topbar_radio_0, this);
        recycler.setOnClickListener(R.id.pd_topbar_radio_1, this);
        recycler.setOnClickListener(R.id.pd_topbar_radio_2, this);

        //图文详情切换的RadioGroup
        final RadioGroup graphicGroup2 = (RadioGroup) recycler.findView(R.id.pd_graphic_radio_group2);
        //图文详情切换的RadioGroup
        final RadioGroup graphicGroup = (RadioGroup) recycler.findView(R.id.pd_graphic_radio_group);

        //顶部菜单布局
        final View topbarMenuLayout = recycler.findView(R.id.pd_topbar_menu_layout);
        final View topbarMenuBg = recycler.findView(R.id.topbar_layout_bg);
        // The menu starts hidden and fully transparent.
        topbarMenuLayout.setAlpha(0f);
        topbarMenuLayout.setVisibility(View.GONE);

        // At y 0 the menu hides and the bar is transparent; up to the title bar height the alpha
        // is y / height, e.g. 60 of 120 gives 0.5.
        scrollView.setScrollViewListener(new CustScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(CustScrollView sView, int x, int y, int oldx, int oldy) {
                int baseTitleBarHeight = getResources().getDimensionPixelSize(R.dimen.base_title_bar_height);
                //在顶部
                if (y == 0) {
                    topbarMenuLayout.setAlpha(0f);
                    if (topbarMenuLayout.getVisibility() != View.GONE) {
                        topbarMenuLayout.setVisibility(View.GONE);
                    }
                    topbarMenuBg.setBackground(getResources().getDrawable(R.color.transparent));
                } else {
                    if (y > baseTitleBarHeight && topbarMenuLayout.getAlpha() < 1f) {
                        topbarMenuLayout.setAlpha(1f);
                        topbarMenuBg.setAlpha(1f);
                    } else {
                        if (topbarMenuLayout.getVisibility() != View.VISIBLE) {
                            topbarMenuLayout.setVisibility(View.VISIBLE);
                        }
                        float f = (float) y / baseTitleBarHeight;
                        topbarMenuLayout.setAlpha(f);//滚动过程中透明度渐变
                        topbarMenuBg.setBackground(getResources().getDrawable(R.drawable.line_bottom));
                        topbarMenuBg.setAlpha(f);//滚动过程中背景渐变
                    }
                }

                // Past the title bar the checked tab follows the section in view: details,
                // comments or product.
                if (y > baseTitleBarHeight) {
                    int _offsetY_1 = ScreenUtils.dp2px(50.0F);
                    if (y >= recycler.findView(R.id.pd_web_layout).getTop() - _offsetY_1) {
                        //校准TAB指示符
                        tabGroup.check(R.id.pd_topbar_radio_2);
                        if (!graphicDetailShown && hasGraphicGroup) {
                            recycler.findView(R.id.pd_graphic_radio_group2).setVisibility(View.VISIBLE);//图文详情bar
                        }
                    } else {
                        recycler.findView(R.id.pd_graphic_radio_group2).setVisibility(View.GONE);
                        //校准TAB指示符
                        if (y < recycler.findView(R.id.pd_comments_layout).getTop() - _offsetY_1) {
                            tabGroup.check(R.id.pd_topbar_radio_0);
                        } else {
                            tabGroup.check(R.id.pd_topbar_radio_1);
                        }
                    }
                }

                // The inner tabs follow the scroll: after-sale, package list or left tab.
                if (!graphicDetailShown) {
                    int _offsetY = recycler.findView(R.id.pd_web_layout).getTop() - ScreenUtils.dp2px(50.0F);
                    int _offsetY_before = recycler.findView(R.id.pd_product_inventory).getTop();
                    if (y >= recycler.findView(R.id.pd_after_safeguard).getTop() + _offsetY) {
                        //到达售后保障
                        graphicGroup.check(R.id.pd_graphic_radio_right);
                        graphicGroup2.check(R.id.pd_graphic_radio_right2);
                        // The after-sale section event is sent once per fragment.
                        if (!isAddressLoaded) {
                            isAddressLoaded = true;
                            EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), referrerPage, refPage3, refPage3);
                        }
                    } else if (recycler.findView(R.id.pd_graphic_radio_middle).getVisibility() == View.VISIBLE) {
                        if (y >= _offsetY_before + _offsetY) {
                            graphicGroup.check(R.id.pd_graphic_radio_middle);
                            graphicGroup2.check(R.id.pd_graphic_radio_middle2);
                            if (!isSkuLoaded) {
                                isSkuLoaded = true;
                                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), referrerPage, refPage3, refPage3);
                            }
                        } else {
                            graphicGroup.check(R.id.pd_graphic_radio_left);
                            graphicGroup2.check(R.id.pd_graphic_radio_left2);
                        }
                    } else {
                        graphicGroup.check(R.id.pd_graphic_radio_left);
                        graphicGroup2.check(R.id.pd_graphic_radio_left2);
                    }
                }
            }

        });

        // The package list and after-sale web views are found here.
        webView = (WebView) recycler.findView(R.id.webView_product_detail2);
        afterSaleWebView = (WebView) recycler.findView(R.id.webView_product_detail3);

        recycler.setOnClickListener(R.id.pd_graphic_radio_left2, this);
        recycler.setOnClickListener(R.id.pd_graphic_radio_middle2, this);
        recycler.setOnClickListener(R.id.pd_graphic_radio_right2, this);
        recycler.setOnClickListener(R.id.pd_graphic_radio_left, this);
        recycler.setOnClickListener(R.id.pd_graphic_radio_middle, this);
        recycler.setOnClickListener(R.id.pd_graphic_radio_right, this);
    }

    /**
     * Consulting Q&A is requested only when the config flag is 1.
     */
    private void checkGoodsQuestion() {
        if ("1".equals(LoadingConfigManager.getConfigValue("isOpenGdGoodsQuestion"))) {
            cartManager.requestProductDetail();
        } else {
            updateConsultLayout();
        }
    }

    /**
     * Hides the graphic tabs and consulting layout when there is no content.
     */
    private void updateConsultLayout() {
        boolean hasConsultInfo = !TextUtils.isEmpty(consultTag) || !TextUtils.isEmpty(afterSaleText);
        if (!hasConsultInfo) {
            recycler.setVisibility(R.id.pd_graphic_radio_group, View.GONE);
            recycler.setVisibility(R.id.pd_help_Consulting_layout, View.GONE);
            recycler.setVisibility(R.id.pd_graphic_radio_group2, View.GONE);
        } else {
            recycler.setVisibility(R.id.pd_graphic_radio_group, View.VISIBLE);
            recycler.setVisibility(R.id.pd_graphic_radio_group2, View.GONE);
            recycler.setVisibility(R.id.pd_graphic_radio_middle, View.VISIBLE);
        }
    }

    /**
     * Animates a LinearLayout left margin linearly over 200 ms.
     */
    private void animateLeftMargin(final View view, int start, int end) {
        if (view == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end).setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                int value = (Integer) animation.getAnimatedValue();
                params.leftMargin = value;
                view.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * Sets the width after 210 ms, after the margin animation finishes.
     */
    private void setViewWidthDelayed(final View view, final int w) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = w;
                view.setLayoutParams(params);
            }
        }, 210);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before the page path is built so it uses the product id.
        readArguments();
        refPage3 = PageRoute.GOODS.appendSubPath(productId);
        return inflater.inflate(R.layout.fragment_product_detail, container, false);
    }

    /**
     * Reads product, code, source and H5 fields from the arguments; missing keys give empty
     * strings.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            productId = bundle.getString("productId", "");
            activityCode = bundle.getString("productBn", "");
            colorText = bundle.getString("productBarCode", "");
            brandId = bundle.getString("goodsId", "");
            referrerPage = bundle.getString("ref_page");
            extraSource = bundle.getString("extra_source", "");
            extraSourceParams = bundle.getString("extra_source_params", "");
            h5Url = bundle.getString("hUrl", "");
            h5Title = bundle.getString("hTittle", "");
        }
    }

/*
 * 商品详情页
 */
    private String pageTitle;
    private String pagePath;
    private RollPagerView imagePager;
    private TextView nameText;
    private RelativeLayout topLayout;
    private TextView tagText;
    private int startX;
    private int startY;
    private String packageListText;
    private int startWidth;
    private int startHeight;
    private int endWidth;
    private String fromType;
    private String fromValue;
    private SimpleDraweeView shopImage;
    private boolean reportFlag;
    private String imageUrl = "";
    private Dialog dialog = null;
    private boolean hasShown = false;
    @SuppressLint("HandlerLeak")


    private void startMagnifyAnimation() {
        // Uses the cached product bitmap when available, otherwise a default image.
        magnifyAnimation = new MagnifySkipAnimation2(context);
        magnifyAnimation.setListener(new MagnifySkipAnimation2.EnterEndListener() {
            @Override
            public void onEnterEnd() {
                ProductDetailFragment.this.stopMagnifyAnimation();
            }
        });
        // 商品图已缓存时用它做放大动画，否则用默认图
        if (!TextUtils.isEmpty(imageUrl) && ImageLoader.isCached(imageUrl)) {
            ImageLoader.loadBitmap(context, imageUrl, new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(final Bitmap source) {
                    // The bitmap callback posts its work to handler before touching the animation.
                    ProductDetailFragment.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (source != null) {
                                    Bitmap bitmap = Bitmap.createBitmap(source);
                                    magnifyAnimation.show(bitmap, startX, startY, startWidth, startHeight,
                                            endWidth, startHeight);
                                } else {
                                    showDefaultMagnifyImage();
                                }
                                magnifyAnimation.playEnter();
                            } catch (Exception e) {
                                // A failure falls back to the default image and still plays the
                                // enter animation.
                                showDefaultMagnifyImage();
                                magnifyAnimation.playEnter();
                            }
                        }
                    });
                }
            });
        } else {
            showDefaultMagnifyImage();
            magnifyAnimation.playEnter();
        }
    }

    /**
     * Default product bitmap shown at the start rectangle.
     */
    private void showDefaultMagnifyImage() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_product);
        magnifyAnimation.show(bitmap, startX, startY, startWidth, startHeight, endWidth, startHeight);
    }

    /**
     * Supplies the product id and the start rectangle for the enter animation; readArguments in
     * onCreateView also writes productId when arguments exist.
     */
    public void setProductParams(String refPage, String productId, String imageUrl, int startX, int startY,
                                 int startWidth, int endWidth, int startHeight, String fromType, String fromValue) {
        this.referrerPage = refPage;
        pagePath = PageRoute.GOODS.appendSubPath(productId);
        this.productId = productId;
        this.startX = startX;
        this.startY = startY;
        this.imageUrl = imageUrl;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.endWidth = endWidth;
        this.fromType = fromType;
        this.fromValue = fromValue;
    }

    /**
     * Stops video playback and hides the magnify animation; errors are ignored.
     */
    @Override
    public void onStop() {
        try {
            if (videoPlayer != null) {
                JCVideoPlayerStandard.backPress();
            }
            if (magnifyAnimation != null) {
                magnifyAnimation.hide();
            }
        } catch (Exception e) {}
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The detail references are cleared with the view, and the observer is removed.
        goodsDetail = null;
        simpleGoodsDetail = null;
        if (appEvents != null) {
            appEvents.removeObserver(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pending handler work, the countdown and share resources are released.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (activity != null) {
            UMShareAPI.get(activity).release();
        }
        super.onDestroy();
    }

    /**
     * Inside ProductDetailActivity returns false so the caller finishes it; elsewhere pops the
     * back stack.
     */
    @Override
    public boolean interceptBackClick(View anchor) {
        if (null == activity || !(activity instanceof ProductDetailActivity)) {
            getFragmentManager().popBackStack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Success of onPraiseToggled marks the product liked and shows the added toast.
     */
    @Override
    public void onPraiseStateUpdated(boolean isPraise) {
        hideLoading();
        goodsDetail.isPraise = true;
        updateLikeIcon(true);
        ToastUtils.show(context,"添加收藏成功");
    }
    @Override
    public void onPraiseCountFailed(String msg) {
        hideLoading();
        ToastUtils.show(activity,msg);
    }

    /**
     * Success of onPraiseCancelled marks the product not liked.
     */
    @Override
    public void onPraiseCountUpdated(int row) {
        hideLoading();
        goodsDetail.isPraise =false;
        updateLikeIcon(false);
    }

    @Override
    public void onPraiseStateFailed(String msg) {
        hideLoading();
        ToastUtils.show(activity,msg);
    }

    /**
     * 处理商品详情结果
     */
    @Override
    public void showProductDetail(ProductDetail data) {

        // Stores the product and starts its follow-up requests.
        try {
            if (data != null && data.data != null) {
                goodsDetail = data.data;
                // Starts the IM service with the shop id.
                IntentHelper.startImService(getActivity(),new String[]{IMConfigService.EXTRA_SHOP_ID,""+goodsDetail.shopId+""});
                // Renders the page before the shipping request, since rendering may set the region
                // values.
                preprocessPromotions();
                loadShippingInfo();
                if (goodsDetail.bondedFlag && UserManager.getInstance().isLoggedIn()) {
                    JsonObject object = new JsonObject();
                    cartManager2.showError(object.toString());
                }
                // Further requests: detail by id and share data.
                cartManager.requestProductDetailById(goodsDetail.productId);
                cartManager.requestProductShare(productId, goodsDetail.goodsId + "", activityCode, colorText);
                // Promoters see commission only for non-presell products.
                if (!goodsDetail.presellFlag && UserManager.getInstance().isPromoter()) {
                    List<String> productIds = new ArrayList<String>();
                    productIds.add(productId);
                    presenter.loadProductCommission(productIds);
                }
                LoginChecker.getInstance(getContext()).onGoodsDetailLoaded(getClass().getSimpleName(), data.data);
            } else {
                // Missing data shows the empty state with retry.
                showEmptyMessageWithImage("商品详情获取失败", R.mipmap.tools_empty_nodata, true);
            }
            if (null != dialog && dialog.isShowing() && goodsDetail.skuNames != null) {
                syncSimpleDetail();
                submitProductSpec();
            }
            // The simple SKU detail is requested once.
            if (data != null && simpleGoodsDetail == null) {
                cartManager.requestProductCollect(data.data.goodsId + "", data.data.productSpecText,false);
            }
            scrollView.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_layout_bottom, View.VISIBLE);
            // Tab labels supply the after-sale and package list HTML.
            if (goodsDetail.tabLabelProxyVos != null) {
                for (GlobalGoodsDetail.TabLabelProxyVosBean bean : goodsDetail.tabLabelProxyVos) {
                    if ("售后保障".equals(bean.tabName)) {
                        afterSaleText = bean.tabContent;
                    } else if ("包装清单".equals(bean.tabName)) {
                        packageListText = bean.tabContent;
                    }
                }
            }
            // Without an after-sale tab guaranteeImgUrl is used.
            if (TextUtils.isEmpty(afterSaleText)){
                afterSaleText = goodsDetail.guaranteeImgUrl;
            }
            hasGraphicGroup = !TextUtils.isEmpty(packageListText) ||!TextUtils.isEmpty(afterSaleText);
            loadDetailWebViews();

            if (TextUtils.isEmpty(goodsDetail.expirationdate)) {
                expirationText.setVisibility(View.GONE);
            } else {
                expirationText.setVisibility(View.VISIBLE);
                expirationText.setText("失效日期：" + goodsDetail.expirationdate);
            }
            hideLoading();
        } catch (Exception e) {
            LogUtils.logError("商品详情" + e.toString());
        }
    }

    @Override
    public void showDetailError(String msg) {
        recycler.setVisibility(R.id.topbar_layout, View.VISIBLE);
        hideLoading();
        try {
            // A message containing 不存在 (does not exist) switches to recommendations.
            if (!TextUtils.isEmpty(msg) && msg.contains("不存在")) {
                //商品不存在时展示推荐列表
                recycler.setVisibility(R.id.product_detail_no_product_layout, View.VISIBLE);
                RefreshLoadRecyclerView refreshLoadRecyclerView = (RefreshLoadRecyclerView) recycler.findView(R.id.product_detail_no_product_listview);
                refreshLoadRecyclerView.setRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onLoadMore() {

                    }
                }, false, false);
                recommendList = refreshLoadRecyclerView.getRecyclerView();
                recommendList.setLayoutManager(new LinearLayoutManager(context));
                recommendList.setHasFixedSize(true);
                recommendList.setItemAnimator(null);
                noProductAdapter = new HeaderFooterAdapter(context, R.layout.item_double_single_product);
                noProductAdapter.setItemListener(new OnItemEventListener() {
                    @Override
                    public void onItemBound(CommonViewHolder holder, final int position, int itemType) {
                        final DoubleProductBean item = (DoubleProductBean) (noProductAdapter.getItem(position));
                        if (item == null) return;
                        try {
                            if (item.isShowFloorName && !TextUtils.isEmpty(item.floorName)) {
                                holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                                holder.setVisibility(R.id.item_top_title, View.VISIBLE);
                                holder.setText2(R.id.item_top_title, item.floorName);
                            } else {
                                holder.setVisibility(R.id.item_top_title, View.GONE);
                                holder.setVisibility(R.id.item_top_divider, View.GONE);
                            }
                            // Each row holds one or two products; positions are 1-based, e.g. row
                            // 2 gives 5 and 6.
                            final HomeProductBean granProduct = (HomeProductBean) item.list.get(0);
                            bindProductItem(new CommonViewHolder(holder.findView(R.id.item_left)), granProduct, position * 2 + 1);
                            View rightLayout = holder.findView(R.id.item_right);
                            if (item.list.size() >= 2) {
                                rightLayout.setVisibility(View.VISIBLE);
                                final HomeProductBean secondProduct = (HomeProductBean) item.list.get(1);
                                bindProductItem(new CommonViewHolder(rightLayout), secondProduct, position * 2 + 2);
                            } else {
                                rightLayout.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            LogUtils.logError("单品列表异常了-->" + e.toString());
                        }
                    }

                    @Override
                    public void onItemEvent(int eventCode, int position, View view, Object data) {
                        // Event code 1 is load more; it increments the page.
                        if (eventCode == 1) {
                            if (pageIndex > 0) {
                                pageIndex ++;
                                loadRecommendProducts();
                            }
                            return;
                        }
                    }
                }, true, false, false);
                initNoProductLayout();
                recommendList.setAdapter(noProductAdapter);
                tabTitle = FooterHistoryManager.getInstance().getHistoryProductIds();
                // The first recommendation page is requested.
                loadRecommendProducts();
            } else {
                showEmptyMessageFull(getResources().getString(R.string.tools_no_network), R.mipmap.tools_empty_network_wifi, true, true);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
    /**
     * 初始化noProductLayout
     */
    private void initNoProductLayout() {
        View noProductLayout = layoutInflater.inflate(R.layout.layout_product_detail_no_product, null);
        EmptyLayout emptyLayout = (EmptyLayout) noProductLayout.findViewById(R.id.product_detail_no_product_empty_layout);
        emptyLayout.showEmpty("商品过期不存在",
                R.mipmap.order_null, false, false);
        noProductAdapter.setHeaderView(noProductLayout);
    }
    /**
     * 商品推荐
     */
    private void loadRecommendProducts() {
        // Page size 20 and type 2 for the recommendation request.
        if (detailPresenter == null) {
            detailPresenter = new NormalProductLoader(this, lifecycleBinder);
        }
        detailPresenter.loadNormalProducts(pageIndex, 20, tabTitle, "2");
    }

    /**
     * 绑定商品item
     */
    private void bindProductItem(CommonViewHolder commonViewHolder, final HomeProductBean itemBoon, final int position) {
        // Binds one product card in the recommendation list.
        final SimpleDraweeView new_product_flag = (SimpleDraweeView) commonViewHolder.findView(R.id.img_main_single_product_lable);
        SimpleDraweeView goodsLocalLabel = (SimpleDraweeView) commonViewHolder.findView(R.id.item_goods_local_label);
        if (itemBoon.umpLabelVo != null) {
            final ViewGroup.LayoutParams params = new_product_flag.getLayoutParams();
            if (itemBoon.umpLabelVo.labelType == 1) {
                new_product_flag.setVisibility(View.VISIBLE);
                goodsLocalLabel.setVisibility(View.INVISIBLE);
                ImageLoader.loadImage(itemBoon.umpLabelVo.appImageKey, new_product_flag, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(ImageInfo imageInfo) {
                        if (imageInfo != null && imageInfo.getHeight() > 0 && imageInfo.getWidth() > 0) {
                            // Label size is a third of the image size in dp, e.g. 90 × 45 becomes
                            // 30 × 15dp.
                            params.height = ScreenUtils.dp2px(imageInfo.getHeight() / 3);
                            params.width = ScreenUtils.dp2px(imageInfo.getWidth() / 3);
                            new_product_flag.setLayoutParams(params);
                            ImageLoader.display(new_product_flag, itemBoon.umpLabelVo.appImageKey);
                        }
                    }
                });
            } else if (itemBoon.umpLabelVo.labelType == 2) {
                new_product_flag.setVisibility(View.GONE);
                goodsLocalLabel.setVisibility(View.VISIBLE);
                // umpLabelType chooses the label icon; unknown values hide it.
                switch (itemBoon.umpLabelVo.umpLabelType) {
                    case -1:
                        //跨境满减赠
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.lable_cross_full_cut);
                        break;
                    case 0:
                        //满减
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.full_cut);
                        break;
                    case 1:
                        //满赠
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.full_of_gifts);
                        break;
                    case 2:
                        //优惠券
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.send_coupons);
                        break;
                    case 3:
                        //促销
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.promotion);
                        break;
                    case 4:
                        //秒杀
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.seconds_kill);
                        break;
                    case 5:
                        //包邮
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.free_shipping);
                        break;
                    case 6:
                        //抢购
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.panic_buying);
                        break;
                    case 7:
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.promotion);
                        break;
                    default:
                        goodsLocalLabel.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                new_product_flag.setVisibility(View.GONE);
                goodsLocalLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            new_product_flag.setVisibility(View.GONE);
            goodsLocalLabel.setVisibility(View.INVISIBLE);
        }
        final TextView vipPriceCheck = (TextView) commonViewHolder.findView(R.id.tv_vip_price_check);
        vipPriceCheck.setVisibility(View.VISIBLE);
        if (itemBoon.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
            vipPriceCheck.setText("新人价");
        } else if (itemBoon.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
            vipPriceCheck.setText("会员价");
        } else {
            vipPriceCheck.setVisibility(View.GONE);
        }
        final SimpleDraweeView productImage = (SimpleDraweeView) commonViewHolder.findView(R.id.img_main_single_product);
        if (!TextUtils.isEmpty(itemBoon.originImg)) {
            ImageLoader.display(productImage, itemBoon.originImg);
        } else {
            ImageLoader.display(productImage, itemBoon.imageUrl);
        }
        final TextView productNameText = (TextView) commonViewHolder.findView(R.id.item_product_name);
        if (null != itemBoon.productName) {
            if (itemBoon.salePoint != null) {
                productNameText.setText(Html.fromHtml(new StringBuffer().append("<b>").append(itemBoon.salePoint).append("</b>").append(itemBoon.productName).toString()));
            } else {
                productNameText.setText(itemBoon.productName);
            }
        } else {
            productNameText.setText("");
        }
        final ImageView nullStock = (ImageView) commonViewHolder.findView(R.id.item_recommend_nullstore);

        // Products without stock show the empty-stock image.
        nullStock.setVisibility(itemBoon.realStore > 0 ? View.GONE : View.VISIBLE);
        String price = MoneyFormatter.formatWithSeparators(Long.valueOf(itemBoon.unCrosedPrice));
        commonViewHolder.setText2(R.id.tv_main_single_promote_price, ViewUtils.formatPriceText(price));
        final TextView originTv = ViewUtils.setStrikeThrough((TextView) commonViewHolder.findView(R.id.tv_main_single_original_price));

        if (0D == itemBoon.crossedPrice) {
            originTv.setVisibility(View.INVISIBLE);
        } else {
            originTv.setText("¥" + MoneyFormatter.formatWithSeparators(Long.valueOf(itemBoon.crossedPrice)));
            originTv.setVisibility(View.VISIBLE);
        }
        boolean hasGoods = true;
        if (itemBoon.goodsStatus != null && itemBoon.goodsStatus == 1) {
            nullStock.setImageResource(R.mipmap.alreadyout);
            nullStock.setVisibility(View.VISIBLE);
            hasGoods = false;
        } else if (itemBoon.goodsStatus != null && itemBoon.goodsStatus == 2) {
            nullStock.setImageResource(R.mipmap.alreadysaleout);
            nullStock.setVisibility(View.VISIBLE);
            hasGoods = false;
        } else if (itemBoon.goodsStatus != null && itemBoon.goodsStatus == 3) {
            nullStock.setImageResource(R.mipmap.alreadyundercarriage);
            nullStock.setVisibility(View.VISIBLE);
            hasGoods = false;
        } else {
            nullStock.setVisibility(View.INVISIBLE);
        }
        final ImageView buttonCart = (ImageView) commonViewHolder.findView(R.id.item_recommend_cart);
        // Types 1 to 3 buy now; others add to cart; seckill items get no click handler.
        if (itemBoon.productType == 1 || itemBoon.productType == 2 || itemBoon.productType == 3) {
            if (hasGoods) {
                buttonCart.setImageResource(R.mipmap.paymoney);
                if (!itemBoon.secKill) {
                    buttonCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addProductToCart(context, itemBoon, true);
                        }
                    });
                }
            } else {
                buttonCart.setImageResource(R.mipmap.paymoney_disable);
                buttonCart.setOnClickListener(null);
            }
        } else {
            if (hasGoods) {
                buttonCart.setImageResource(R.mipmap.common_shopping_car);
                if (!itemBoon.secKill) {
                    buttonCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewAnimations.playClickAnimation(v, new ViewAnimations.AnimationEndListener() {
                                @Override
                                public void onAnimationEnd(View v) {
                                    EventTracker.trackEvent(context, "3.", "invalid_goodsRecommend", ".1.", position + 1, ".3.",
                                                            itemBoon.productId + ":1",referrerPage, PageRoute.GOODS.getPagePath(),"");
                                    addProductToCart(context, itemBoon, false);
                                }
                            });
                        }
                    });
                }
            } else {
                buttonCart.setImageResource(R.mipmap.common_shopping_car_disable);
                buttonCart.setOnClickListener(null);
            }
        }
        // Seckill items open the seckill detail; others open the product detail with tracking.
        commonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemBoon.secKill) {
                    IntentHelper.startSeckillDetail(context, itemBoon.productId, itemBoon.activityId);
                } else {
                    openProductDetailWithImage(itemBoon.productId, itemBoon.productBn, EventNames.DETAIL_FROM_RECOMMEND, "");
                    trackGoodsClick(itemBoon.productId, "17.", "invalid_goodsRecommend", position + 1, referrerPage, PageRoute.GOODS.getPagePath());
                    Analytics.onEvent(context, "7_4_7");
                }
            }
        });
        //mp商品状态一级控制
        buttonCart.setVisibility(itemBoon.canShop ? View.VISIBLE : View.GONE);
        //mp 预售商品 去除加购物车
        if (itemBoon.presellFlag) {
            // Presell products hide the cart button and show the presell labels.
            buttonCart.setVisibility(View.GONE);
        }
        if (itemBoon.presellFlag) {
            commonViewHolder.setVisibility(R.id.item_recommend_cart, View.GONE);
        }
        commonViewHolder.setVisibility(R.id.item_goods_presell, itemBoon.presellFlag ? View.VISIBLE : View.GONE);

        if (itemBoon.preSellVo != null) {
            commonViewHolder.setVisibility(R.id.layout_presell_label, itemBoon.presellFlag ? View.VISIBLE : View.GONE);
            commonViewHolder.setText2(R.id.presell_price_content,
                    String.format(getResources().getString(R.string.presell_money_deduction),
                            MoneyFormatter.formatPrice(itemBoon.preSellVo.depositInt, false),
                            MoneyFormatter.formatDecimal(itemBoon.preSellVo.depositInt * itemBoon.preSellVo.depositRate, false)));
            SpannableString value1 = new SpannableString("¥ " + MoneyFormatter.formatPrice(itemBoon.preSellVo.balanceAmount, false));
            value1.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commonViewHolder.setSpannedText(R.id.presell_price, value1);
            try{
                price = MoneyFormatter.formatPrice(Long.valueOf(itemBoon.price).longValue(), false);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
           commonViewHolder.setText2(R.id.tv_price, "¥" + ViewUtils.formatPriceText(price));
        } else {
            commonViewHolder.setVisibility(R.id.layout_presell_label, View.GONE);
        }
    }

    //跳入页面来源
    //键盘监听的父布局
    //可上下滑动视图
    //详情切换RadioGroup
    //商品大图轮播图
    //轮播图适配器
    //商品视频
    //加入购物车、立即购买
    // 购物车数量
    //优惠劵
    //是否是预售商品
    private WebView mWebView, mAfterSale;
    //商品图片
    private LinearLayout consulting_layout;
    private SimpleDraweeView sdvProduct;
    private CustWebView showView;
    private ProductDetailPresenter mCartManager;
    private String gotAdviceStr = "";
    private ArrayList<Favorite> Favorites = new ArrayList<>(), mCatLikeList = new ArrayList<>();
    private ArrayList<Favorite> mFavorites = new ArrayList<>();
    private boolean isProductComment = false;
    //是否可配送，默认可配送
    private EditText mEdit;

    private boolean isGraphicDetail;


    /**
     * Buy now uses source 2; add to cart uses 2 for physical shops and 1 otherwise.
     */
    private void addProductToCart(Context context, HomeProductBean homeProductBean, boolean iszy) {
        if (homeProductBean.hasPhysicalShop == 1) {
            if (iszy) {
                CartManager.getInstance().buyNow(context, homeProductBean.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(homeProductBean.productId, 1, "2", "3");
            }
        } else {
            if (iszy) {
                CartManager.getInstance().buyNow(context, homeProductBean.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(homeProductBean.productId, 1, "1", "3");
            }
        }
    }

    /**
     * Stores the SKU detail; with isCollect the chosen SKU reloads the page.
     */
    @Override
    public void showSimpleDetail(GlobalSimpleGoodsDetail tDetail, final boolean isCollect) {
        hideLoading();
        if (tDetail != null) {
            simpleGoodsDetail = tDetail;
            if (goodsDetail != null && simpleGoodsDetail.data != null) {
                goodsDetail.skuNames = simpleGoodsDetail.data.skuNames;
            }
        } else {
            // A null result rebuilds the simple detail from goodsDetail.
            syncSimpleDetail();
        }
        if (isCollect) {
            //重新获取商品详情数据
            if (tDetail.data.productId != 0) {
                // A non-zero id switches product and reloads.
                productId = String.valueOf(tDetail.data.productId);
                brandId = String.valueOf(tDetail.data.goodsId);
                loadGoods();
                trackGoodsClick(productId, "3.", "0", 0, referrerPage, refPage3);
                // The page path is rebuilt after tracking, so the event carries the old path.
                refPage3 = PageRoute.GOODS.appendSubPath(productId);
            } else {
                // Id 0 marks the combination unavailable: status 3 and a re-render.
                productId = "0";
                goodsDetail.productId = 0;
                goodsDetail.goodsStatus = "3";
                goodsDetail.buyButtonTips = "";
                submitProductSpec();
                bindProductInfo();
            }
        }
    }

    /**
     * An error rebuilds the simple detail from goodsDetail.
     */
    @Override
    public void showCommentError(String error) {
        hideLoading();
        ToastUtils.showError(activity, error);
        syncSimpleDetail();
    }

    /**
     * 用商品详情数据同步简要详情
     */
    private void syncSimpleDetail() {
        // Copies the main fields from goodsDetail into a simple detail.
        if (goodsDetail != null) {
            if (simpleGoodsDetail == null || simpleGoodsDetail.data == null) {
                simpleGoodsDetail = new GlobalSimpleGoodsDetail();
                simpleGoodsDetail.data = simpleGoodsDetail.new Data();
            }
            simpleGoodsDetail.data.goodsId = goodsDetail.goodsId;
            simpleGoodsDetail.data.goodsName = goodsDetail.goodsName;
            simpleGoodsDetail.data.productId = goodsDetail.productId;
            simpleGoodsDetail.data.productName = goodsDetail.productName;
            simpleGoodsDetail.data.store = goodsDetail.store;
            simpleGoodsDetail.data.priceYuan = goodsDetail.priceYuan;
            simpleGoodsDetail.data.payPriceYuan = goodsDetail.payPriceYuan;
            simpleGoodsDetail.data.skuNames = goodsDetail.skuNames;
            simpleGoodsDetail.data.imageUrl = goodsDetail.productImageUrl;
            simpleGoodsDetail.data.productType = goodsDetail.productType;
        }
    }

    /**
     * Joins the text of each checked value with semicolons.
     */
    private String getCheckedSkuTexts() {
        StringBuilder builder = new StringBuilder();
        if (goodsDetail.skuNames != null) {
            for (SkuName skuName : goodsDetail.skuNames) {
                if (skuName.values != null) {
                    for (SkuValue skuValue : skuName.values) {
                        if (skuValue.checked) {
                            builder.append(skuValue.text);
                            builder.append(";");
                        }
                    }
                }
            }
            if (builder.length() > 1) {
                builder.setLength(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    /**
     * Joins the name of each checked value with commas.
     */
    private String getCheckedSkuNames() {
        StringBuilder builder = new StringBuilder();
        if (goodsDetail.skuNames != null) {
            for (SkuName skuName : goodsDetail.skuNames) {
                if (skuName.values != null) {
                    for (SkuValue skuValue : skuName.values) {
                        if (skuValue.checked) {
                            builder.append(skuValue.name);
                            builder.append(",");
                        }
                    }
                }
            }
            if (builder.length() > 1) {
                builder.setLength(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    @Override
    public void onRefreshClick(View v) {
        hideEmptyLayout();
        loadGoods();
    }

    /**
     * 更新购物车角标
     */
    private void updateCartBadge2() {
        // Shows the cart badge when logged in with items.
        try {
            if (!NavigationHelper.isEmptyObject(goodsDetail)) {
                if (UserManager.getInstance().isLoggedIn() && CartManager.getInstance().getCartType() > 0 && !"".equals(addCartButton.getText().toString().trim())) {
                    int cartCount =  CartManager.getInstance().getCartType();
                    if ("0".equals(goodsDetail.productType)) {
                        activityLabel.setText(String.valueOf(cartCount));
                        activityLabel.setVisibility(View.VISIBLE);
                    } else {
                        if (!"0".equals(goodsDetail.goodsStatus)) {
                            activityLabel.setText(String.valueOf(cartCount));
                            activityLabel.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    activityLabel.setText("");
                    activityLabel.setVisibility(View.GONE);
                }
            }
            if (!UserManager.getInstance().isLoggedIn()) {
                activityLabel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logError("" + e.toString());
        }
    }

    /**
     * Stores the cart result and closes the sheet.
     */
    @Override
    public void showSimpleCartCount(SimplenessCart simplenessCart, int cartType) {
        try {
            addToCart(simplenessCart, cartType);
            hideLoading();
            if (loadingDialog != null)
                loadingDialog.dismiss();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showSimpleCartError(String error) {
        hideLoading();
        ToastUtils.showError(activity, error);
    }

    /**
     * Refreshes the badge and hides it for buy-now types.
     */
    public void onGlobeReached() {
        updateCartBadge2();
        String add = addCartButton.getText().toString().trim();
        if (!NavigationHelper.isEmptyObject(goodsDetail) && goodsDetail.marketable && goodsDetail.storeTotalNum > 0
                && ("1".equals(goodsDetail.productType) || "3".equals(goodsDetail.productType) || "2".equals(goodsDetail.productType))
                && !("".equals(add))) {
            activityLabel.setVisibility(View.GONE);
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            activityLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProductRefresh() {
        hideLoading();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // 跳转到结算中心
        Intent intent = new Intent(activity, SettleActivity.class);
        intent.putExtra("buyType", "direct");
        if (isPresell)
            intent.putExtra("presellType", 6);
        intent.putExtra("ref_page", refPage3);
        startActivity(intent);
    }

    @Override
    public void showConsultError(String errorMsg) {
        hideLoading();
        ToastUtils.showError(activity, errorMsg);
    }

    /**
     * Loads the description HTML into the web view.
     */
    @Override
    public void showProductDesc(ProductDetailDesc tBase) {
        if (!NavigationHelper.isEmptyObject(tBase) && !TextUtils.isEmpty(tBase.data.info)) {
            showView.getSettings().setDefaultTextEncodingName("utf-8");
            showView.loadDataWithBaseURL("", tBase.data.info, "text/html", "UTF-8", "");
        }
    }

    /**
     * Chooses which web views and tabs show.
     */
    private void loadDetailWebViews() {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mAfterSale.getSettings().setDefaultTextEncodingName("utf-8"); //设置网页字体编码
        if (!TextUtils.isEmpty(consultTag) && TextUtils.isEmpty(afterSaleText)) {
            recycler.setVisibility(R.id.pd_graphic_radio_middle2, View.GONE);
            mWebView.setVisibility(View.GONE);

            recycler.setVisibility(R.id.pd_product_inventory, View.GONE);
            mAfterSale.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_after_safeguard, View.VISIBLE);

            mAfterSale.loadDataWithBaseURL("", consultTag, "text/html", "UTF-8", "");
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right2)).setText("");
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
            recycler.setText(R.id.pd_after_safeguard, "");
        } else if (TextUtils.isEmpty(consultTag) && !TextUtils.isEmpty(afterSaleText)) {
            recycler.setVisibility(R.id.pd_graphic_radio_middle2, View.GONE);
            mWebView.setVisibility(View.GONE);

            recycler.setVisibility(R.id.pd_product_inventory, View.GONE);
            mAfterSale.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_after_safeguard, View.VISIBLE);

            //去掉divide样式的div
            String s = afterSaleText.replaceAll("<div class=\"divide\"></div>", "");
            mAfterSale.loadDataWithBaseURL("", s, "text/html", "UTF-8", "");
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right2)).setText("");
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
        } else if (TextUtils.isEmpty(consultTag) && TextUtils.isEmpty(afterSaleText)) {
            recycler.setVisibility(R.id.pd_graphic_radio_middle2, View.GONE);
            recycler.setVisibility(R.id.pd_graphic_radio_group2, View.GONE);
            recycler.setVisibility(R.id.pd_product_inventory, View.GONE);
            recycler.setVisibility(R.id.pd_after_safeguard, View.GONE);
            mWebView.setVisibility(View.GONE);
            mAfterSale.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(R.id.pd_graphic_radio_middle2, View.VISIBLE);
            recycler.setVisibility(R.id.pd_graphic_radio_middle, View.VISIBLE);
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
            mWebView.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_product_inventory, View.VISIBLE);
            mAfterSale.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_after_safeguard, View.VISIBLE);

            mWebView.loadDataWithBaseURL("", consultTag, "text/html", "UTF-8", "");
            //去掉divide样式的div
            String s = afterSaleText.replaceAll("<div class=\"divide\"></div>", "");
            mAfterSale.loadDataWithBaseURL("", s, "text/html", "UTF-8", "");
        }
        if (isGraphicDetail) {
            recycler.setVisibility(R.id.pd_graphic_radio_middle, View.GONE);
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
        }
        if (hasGraphicGroup) {
            recycler.getView(R.id.pd_graphic_radio_group).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows consulting Q&A and switches the right tab.
     */
    @Override
    public void showConsulting(HelpConsulting tBase) {
        if (tBase != null && tBase.data != null && tBase.data.size() > 0) {
            isGraphicDetail = true;
            loadDetailWebViews();

            RadioGroup group = (RadioGroup) recycler.getView(R.id.pd_graphic_radio_group);
            recycler.getView(R.id.pd_graphic_radio_group2).setVisibility(View.GONE);
            recycler.getView(R.id.pd_graphic_radio_middle).setVisibility(View.GONE);

            recycler.getView(R.id.pd_graphic_radio_left).setOnClickListener(null);
            recycler.getView(R.id.pd_graphic_radio_right).setOnClickListener(null);
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.pd_graphic_radio_right) {
                        recycler.setVisibility(R.id.pd_help_Consulting_layout, View.VISIBLE);
                        recycler.setVisibility(R.id.pd_product_inventory, View.GONE);
                        recycler.setVisibility(R.id.pd_after_safeguard, View.GONE);
                        showView.setVisibility(View.GONE);
                        mWebView.setVisibility(View.GONE);
                        mAfterSale.setVisibility(View.GONE);
                    } else {
                        recycler.setVisibility(R.id.pd_help_Consulting_layout, View.GONE);
                        showView.setVisibility(View.VISIBLE);
                        loadDetailWebViews();
                    }
                }
            });

            LinearLayout helpConsulting_layout = (LinearLayout) recycler.getView(R.id.pd_help_Consulting_layout);
            // Keeps the first child and removes the rest.
            if (helpConsulting_layout.getChildCount() > 1) {
                for (int i = helpConsulting_layout.getChildCount() - 1; i > 0; i--) {
                    helpConsulting_layout.removeViewAt(i);
                }
            }

            int index = 1;
            for (HelpConsulting.HelpItem data : tBase.data) {
                View view = layoutInflater.inflate(R.layout.item_help_consulting, null);
                String questions = "" + index + "" + data.questions;
                ((TextView) view.findViewById(R.id.item_questions)).setText(questions);
                String answers = "" + index + "" + data.answers;
                ((TextView) view.findViewById(R.id.item_answers)).setText(answers);
                view.findViewById(R.id.item_switch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The answer is found through the grandparent view.
                        TextView answers_ = (TextView) ((View) v.getParent().getParent()).findViewById(R.id.item_answers);
                        if (answers_.getVisibility() == View.VISIBLE) {
                            answers_.setVisibility(View.GONE);
                            v.clearAnimation();
                        } else {
                            ViewAnimations.rotateHalfTurnFillAfter(v, null);
                            answers_.setVisibility(View.VISIBLE);
                        }
                    }
                });
                index++;
                helpConsulting_layout.addView(view);
            }
        } else {
            updateConsultLayout();
        }
    }

    @Override
    public void showShareError(String error) {
        ToastUtils.showError(appContext, error);
        updateConsultLayout();
    }

    /**
     * Clears the flags read by showCollectState.
     */
    private void reset() {
        addRequested = false;
        isCollectChecked = false;
        isCartChecked = false;
        preferentialPay = false;
    }

    /**
     * Routes a SKU check result by the pending flag.
     */
    @Override
    public void showCollectState(boolean TBase) {

        hideLoading();
        if (!TBase) {
            ToastUtils.show(context, "超出购买限制");
            quantity = simpleGoodsDetail.data.spcCount;
            mEdit.setSaveEnabled(false);
            mEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
        } else {
            simpleGoodsDetail.data.spcCount = quantity;
            if (addRequested && mEdit != null) {
                mEdit.setSaveEnabled(false);
                mEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
                updateSpecText();
            } else if (isCollectChecked) {

                try {
                    // The banner index wraps and falls back to 0.
                    final int currentItem = bannerPager.getViewPager().getCurrentItem() % bannerAdapter.getRealCount();
                    ParabolaAnimator.flyImage(goodsDetail.goodsImages.get(currentItem >= goodsDetail.goodsImages.size() ? 0 : currentItem).imageUrl, addCartAnimView, recycler.getView(R.id.pd_bottom_cart_layout), keyboardLayout, 1, R.raw.shop_music);
                } catch (Exception e) {
                }
                // Adds to cart a second after the image starts flying.
                keyboardLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (goodsDetail != null)
                            reportGoodsClick(goodsDetail.productId + "", simpleGoodsDetail.data.spcCount);
                    }
                }, 1000);
                Analytics.onEvent(activity, "6_8_1");
            } else if (isCartChecked) {
                ParabolaAnimator.flyImage(goodsDetail.productImageUrl, addCartAnimView, recycler.getView(R.id.pd_bottom_cart_layout), keyboardLayout, 1, R.raw.shop_music);
                reportGoodsClick(goodsDetail.productId + "", simpleGoodsDetail.data.spcCount);
            } else if (preferentialPay) {
                mCartManager.requestProductComment(goodsDetail.productId + "", cartSource, isPresell ? "0" : cartChannel, simpleGoodsDetail.data.spcCount, isPresell ? 6 : -1);
                preferentialPay = false;
            }
        }
        // The flags are reset after each result.
        reset();
    }

    /**
     * Restores the quantity after a failed check.
     */
    @Override
    public void showCollectError(String error) {

        hideLoading();
        if (simpleGoodsDetail != null && simpleGoodsDetail.data != null && mEdit != null) {
            quantity = simpleGoodsDetail.data.spcCount;
            mEdit.setSaveEnabled(false);
            mEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
            reset();
        }

    }

    /**
     * Stores comments and redraws the section.
     */
    @Override
    public void showComments(ResponseComments t) {
        if (t != null && t.data != null && goodsDetail != null) {
            goodsDetail.comments = t.data.data;
            goodsDetail.commentCount = t.data.count;
            bindComments();
        }
    }

    /**
     * Stores the delivery flag and re-renders.
     */
    @Override
    public void showDeliveryState(DeliveryStateBean tBase) {
        canDeliver = tBase.data.canDelivery;
        if (goodsDetail != null) {
            bindProductInfo();
        }
    }

    private boolean preferentialPay;

    /**
     * Toggles the like state after a login check.
     */
    private void togglePraise() {
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            intent.putExtra("requestCode", 102);
            intent.putExtra("ref_page", refPage3);
            context.startActivity(intent);
        } else {
            if (goodsDetail != null && !NavigationHelper.isEmptyObject(goodsDetail.isPraise)) {
                showLoading(true, "");
                if (goodsDetail.isPraise) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("productId", goodsDetail.productId);
                    new PraiseModel(this, lifecycleBinder).onPraiseToggled(jsonObject.toString(), 0);
                } else {
                    Analytics.onEvent(activity, "6_7_1");
                    EventTracker.trackEvent(context, "", "", "", 0, "", goodsDetail.productId + "", referrerPage, refPage3, "");//商品点赞
                    new PraiseModel(this, lifecycleBinder).onPraiseCancelled(goodsDetail.productId);
                }
            }
        }
    }

    /**
     * Releases videos and pauses web view scripts.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (videoPlayer != null){
                JCVideoPlayerStandard standard = videoPlayer;
                JCVideoPlayer.releaseAllVideos();
            }
            showView.getClass().getMethod("onPause").invoke(showView, (Object[]) null);//将webview中的js也暂停
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the badge and resumes web view scripts.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateCartBadge();
        try {
            showView.getClass().getMethod("onResume").invoke(showView, (Object[]) null);//恢复webview中的js
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the share screen for the product.
     */
    private void shareProduct() {
        if (goodsDetail == null) {
            return;
        }
        Analytics.onEvent(activity, "6_5_1");
        EventTracker.trackEvent(getActivity(), "", "", "", 0, "", goodsDetail.productId + "", referrerPage, refPage3, "");//商品详情点击分享

        final ShareContent shareContent = buildShareContent(false, null);
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("productId", productId);
        startActivity(intent);
    }

    // 组装调用分享页面的时候所传的参数
    private ShareContent buildShareContent(boolean isApp, String share_id) {
        String share = ResUtils.getString(R.string.share_url, goodsDetail.productId);
        String shareUrl = share + "?share=ok";
        String shareDescribetion = getString(R.string.share_detail);
        ShareContent shareContent = new ShareContent();
        shareContent.setDescription(shareDescribetion);
        shareContent.setImageUrl(goodsDetail.productImageUrl);
        StringBuilder stringBuilder = new StringBuilder();
        if (isApp) {
            stringBuilder.append("" + MoneyFormatter.formatPrice(goodsDetail.unCrossedPrice, false) + " ");
        }
        stringBuilder.append(goodsDetail.productName);
        shareContent.setTitle("" + stringBuilder);
        shareContent.setUrl(shareUrl);
        shareContent.setUserName("");
        // The path carries productid; physical shops add needposition.
        String d = "pages/goodsDetail/index/index?productid=" + goodsDetail.productId;
        if (goodsDetail.hasPhysicalShop == 1) {
            d += "&needposition=1";
        }
        if (isApp) {
            shareContent.setPath(d + "&mid=" + UserManager.getInstance().getMemberId());
        } else {
            shareContent.setPath(d);
        }

        return shareContent;
    }

/*
 * Product detail page: title labels, offline shop, delivery estimate, ad slots and recommendations.
 */

    @Override
    public void showSystemNewAd(AdSystemNewBean bean) {
        // Binds the two ad slots by mark.
        SimpleDraweeView adSystemAd = (SimpleDraweeView) recycler.findView(R.id.pd_adsystem_ad);
        SimpleDraweeView adSystemAd2 = (SimpleDraweeView) recycler.findView(R.id.pd_adsystem_ad2);
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            for (AdSystemNewBean.DataBean adData : bean.data) {
                if (adData == null || adData.images == null) {
                    continue;
                }
                String imageUrl = UrlUtils.formatUrl(adData.images.imgUrl);
                if ("goodsshowsite1".equals(adData.mark)) {
                    if (TextUtils.isEmpty(imageUrl)) {
                        adSystemAd.setVisibility(View.GONE);
                    } else {
                        ImageUtils.ImageLoader.display(adSystemAd, imageUrl);
                        adSystemAd.setVisibility(View.VISIBLE);
                        adSite1Data = adData;
                    }
                } else if ("goodsshowsite2".equals(adData.mark)) {
                    if (TextUtils.isEmpty(imageUrl)) {
                        adSystemAd2.setVisibility(View.GONE);
                    } else {
                        ImageUtils.ImageLoader.display(adSystemAd2, UrlUtils.formatUrl(adData.images.imgUrl));
                        adSystemAd2.setVisibility(View.VISIBLE);
                        recycler.findView(R.id.view_line_ad2).setVisibility(View.VISIBLE);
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

    /**
     * Routes an ad click by jumpType.
     */
    private void jumpToAd(AdSystemNewBean.DataBean bean, int position) {
        if (bean == null || bean.jumpContent == null) {
            return;
        }
        String pageInfo = bean.page + "_" + bean.mark + ":" + bean.adId;
        Analytics.onEventWithTagName(context, "6_12_1", pageInfo);
        switch (bean.jumpType) {
            case 2:
                openProductDetail(bean.jumpContent.productId, refPage3);
                trackGoodsClick(bean.jumpContent.productId, "18.", pageInfo, position, referrerPage, refPage3);
                break;
            case 3:
                openSearchByCategory(bean.jumpContent.catId, refPage3);
                trackSearchCategoryClick(bean.jumpContent.catId, "18.", pageInfo, position, referrerPage, refPage3);
                break;
            case 5:
                openWebPage("", bean.jumpContent.adUrl, refPage3);
                trackWebClick(bean.jumpContent.adUrl, "18.", pageInfo, position, referrerPage, refPage3);
                break;
            case 6:
                openBrandAggregation(bean.jumpContent.brandId, "", refPage3);
                trackSearchBrandClick(bean.jumpContent.brandId, "18.", pageInfo, position, referrerPage, refPage3);
                break;
        }
    }

    /**
     * A login notice reloads the goods.
     */
    @Override
    public void update(Observable observable, Object data) {
        try {
            KeyValuePair keyValuePair = (KeyValuePair) data;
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
     * Builds the title with optional labels.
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
                content = TextFormatUtils.createDrawableSpans(labelSizes, text, labels);
            } else {
                content = new SpannableString(text);
            }

            titleView.setText(content);
        } else {
            titleView.setText("");
        }
    }


    /**
     * Sets up geocoding and picks a location source.
     */
    private void initLocation() {
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(getContext());
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
        if (locationHelper == null) {
            locationHelper = new AddressListPresenterImpl(this, lifecycleBinder);
            if (UserManager.getInstance().isLoggedIn()) {
                locationHelper.requestAddressList();
            }
        }

        if (hasLoadedSku && lastShopInfo == null) {
            regeocodePoint(goodsDetail.physicalShopLongitude, goodsDetail.physicalShopLatitude);
        }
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


    /**
     * Shows the offline shop block for physical shops.
     */
    private void showOfflineShop() {
        if (!hasLoadedSku) {
            recycler.findView(R.id.product_detail_offline_shop_layout).setVisibility(View.GONE);
            return;
        }
        TextView shopName = (TextView) recycler.findView(R.id.product_detail_offline_shop_name);
        TextView shopAddress = (TextView) recycler.findView(R.id.product_detail_offline_shop_address);
        TextView shopDistance = (TextView) recycler.findView(R.id.product_detail_offline_shop_distance);

        shopName.setText(goodsDetail.shopName);
        shopAddress.setText(goodsDetail.completeAddress);
        SimpleDraweeView shopIcon = (SimpleDraweeView) recycler.findView(R.id.product_detail_offline_shop_icon);
        ImageUtils.ImageLoader.display(shopIcon, goodsDetail.physicalShopLogo);

        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && addressList.size() == 0) {
                shopDistance.setVisibility(View.INVISIBLE);
            } else {
                updateShopDistance();
            }
        }
    }

    /**
     * Splits area info and marks the product's address.
     */
    @Override
    public void showAddressList(AddressListBean bean) {
        if (bean.data.size() != 0) {
            addressList.clear();
            addressList.addAll(bean.data);
            if (addressList != null) {
                for (AddressBean addressBean : addressList) {
                    String info = addressBean.areaInfo;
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

                    if (goodsDetail.transportAddress != null && goodsDetail.transportAddress.addrId != null
                            && goodsDetail.transportAddress.type != 1
                            && addressBean.addrId.intValue() == goodsDetail.transportAddress.addrId.intValue()) {
                        addressBean.isCheck = true;
                    }
                }
            }
        }
    }


    /**
     * Matches the reply to the shop or user point.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (regeocodeResult != null) {
            RegeocodeQuery query = regeocodeResult.getRegeocodeQuery();
            if (query != null) {
                LatLonPoint point = query.getPoint();
                if (point != null) {
                    if (point.getLatitude() == goodsDetail.physicalShopLatitude && point.getLongitude() == goodsDetail.physicalShopLongitude) {
                        RegeocodeAddress addressi = regeocodeResult.getRegeocodeAddress();
                        if (addressi != null) {
                            lastShopInfo = new StringTriple(addressi.getProvince(), addressi.getCity(), addressi.getFormatAddress());
                        }
                    }
                    if (point.getLatitude() == CheckoutAmountManager.getInstance().getFreight() && point.getLongitude() == CheckoutAmountManager.getInstance().getAmount()) {
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        if (address != null) {
                            setLocation(new String[]{address.getProvince(), address.getCity(),
                                    TextUtils.isEmpty(address.getDistrict()) ? address.getTownship() : address.getDistrict()}, address.getFormatAddress());
                        }
                    }
                }
            }
            if (deliveryAddress != null && lastShopInfo != null) {
                showDeliveryTime(lastShopInfo, deliveryAddress);
            }
        }
    }

    /**
     * Takes the first geocode result.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
            GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
            if (address != null) {
                setLocation(new String[]{address.getProvince(), address.getCity(),
                        TextUtils.isEmpty(address.getDistrict()) ? address.getTownship() : address.getDistrict()}, address.getFormatAddress());
            }
        }
        if (deliveryAddress != null && lastShopInfo != null) {
            showDeliveryTime(lastShopInfo, deliveryAddress);
        }
    }

    /**
     * Stores the delivery place and resolves codes.
     */
    private void setLocation(String[] addressArray, String location) {
        deliveryAddress = new StringTriple(addressArray[0], addressArray[1], location);
        try {
            resolveCityCodes(addressArray[0], addressArray[1], addressArray[2]);
            showDeliveryLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showDeliveryLocation() {
        if (addressList == null || addressList.size() == 0) {
            TextView tvLocation = (TextView) recycler.findView(R.id.tv_location);
            recycler.findView(R.id.img_location_dot).setVisibility(View.VISIBLE);
            tvLocation.setText(deliveryAddress.third);
        }
    }

    /**
     * Chooses a delivery rule and shows the date.
     */
    private void showDeliveryTime(StringTriple shopInfo, StringTriple location) {
        int index = goodsDetail.expectServiceRuleList.get(0).description.indexOf("，");
        String desp = goodsDetail.expectServiceRuleList.get(0).description.substring(0, index) + "，预计";
        String shopProvince = shopInfo.first;
        String shopCity = shopInfo.second;
        String addrProvince = location.first;
        String addrCity = location.second;
        String rule;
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
        // Days come from the number after the plus sign.
        int dayAfter = Integer.valueOf(rule.substring(rule.indexOf("+") + 1, rule.length()));
        String theDay = DateUtils2.getDateAfterDays(dayAfter);
        TextView deliveryTime = (TextView) recycler.findView(R.id.tv_estimate_deliver_time);
        deliveryTime.setVisibility(View.VISIBLE);

        if (dayAfter == 1) {
            deliveryTime.setText(desp + "明天送达");
        } else if (dayAfter == 2) {
            deliveryTime.setText(desp + "后天送达");
        } else {
            deliveryTime.setText(desp + "(" + theDay + ")送达");
        }
        //增加天气预告
        TextView weather = (TextView) recycler.findView(R.id.tv_weather_notice);
        String isShowWeek = LoadingConfigManager.getConfigValue("isShowWeatherNotice");
        if ("1".equals(isShowWeek)) {
            weather.setVisibility(View.VISIBLE);
            weather.setText(LoadingConfigManager.getConfigValue("weatherNotice"));
        } else {
            weather.setVisibility(View.GONE);
        }
    }


    private void geocodeAddress(String address) {
        GeocodeQuery query = new GeocodeQuery(address, "");
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * LatLonPoint takes latitude first; radius 500.
     */
    private void regeocodePoint(double longitude, double latitude) {
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 500.0F, "autonavi");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Takes a chosen address from the dialog.
     */
    @Override
    public void requestShopGroup(String location, String[] shops) {
        TextView textView = (TextView) recycler.findView(R.id.tv_location);
        textView.setText(location);
        setLocation(new String[]{shops[0], shops[1], shops[2]}, location);
        if (deliveryAddress != null && lastShopInfo != null)
            showDeliveryTime(lastShopInfo, deliveryAddress);

    }


    @Override
    public void onCommissionLoaded(ProductListCommissionBean bean) {
        commissionRate = bean.data.get(productId);
        // The earning is rounded: price × rate + 0.5.
        if (goodsDetail != null && commissionRate > 0 && (long) (goodsDetail.unCrossedPrice * commissionRate + 0.5f) > 0) {
            recycler.setVisibility(R.id.pd_share_pomotion, View.VISIBLE);
        }
    }

    @Override
    public void onCommissionFail(String msg) {
        ToastUtils.show(context, msg.toString());
    }

    @Override
    public void onTagListLoaded(ProductTagListBean bean) {
        hideLoading();
        if (bean != null && bean.data != null) {
            productTags = bean.data;
        } else {
            productTags = null;
        }
        showSharePromotionDialog();
    }

    @Override
    public void onTagListFail(String msg) {
        hideLoading();
        ToastUtils.show(context, msg.toString());
    }

    @Override
    public void onQRCodeLoaded(ProductWechatQRCodeBean bean) {
        hideLoading();
        showPosterDialog(bean.data);
    }

    @Override
    public void onQRCodeFail(String msg) {
        hideLoading();
    }

    /**
     * Pairs products into rows of two.
     */
    @Override
    public void showNormalProducts(NormalProductBean bean) {
        try {
            if (bean != null && bean.data != null && bean.data.productList != null) {
                if (bean.data.productList.size() == 0) {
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
                        if (++i < size) {
                            rowItem.list.add(bean.data.productList.get(i));
                        }
                        itemAdapter.addItem(rowItem);
                    }
                    // Fewer than 20 items ends paging.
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
    public void showHomeProductError(String msg) {
        itemAdapter.loadMoreFail();
    }

    /**
     * Fills the three recommendation lists.
     */
    @Override
    public void showRecommend(RecommendProductBean bean) {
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
            if (goodsDetail != null && ("2".equals(goodsDetail.goodsStatus) || "3".equals(goodsDetail.goodsStatus))
                    && !goodsDetail.presellFlag && goodsDetail.preSellVo != null) {
                bindLowerRecycler(favoriteItems);
                toggleLowerFrame(false);
            } else {
                recycler.setVisibility(R.id.pd_lower_frame_layout, View.GONE);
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
        if (favoriteItems.size() == 0 && catLikeList.size() == 0) {
            recycler.setVisibility(R.id.pd_like_layout, View.GONE);
            recycler.setVisibility(R.id.pd_like_line, View.GONE);
        } else if (favoriteItems.size() > 0 && catLikeList.size() == 0) {
            RadioButton button = (RadioButton) recycler.findView(R.id.pd_like_radio_0);
            button.setGravity(19);
            button.setPadding(ScreenUtils.dp2px(14.0F), 0, 0, 0);
            button.setTextColor(ResUtils.getColor(R.color.color_3));
            recycler.findView(R.id.pd_like_radio_1).setVisibility(View.GONE);
            recycler.findView(R.id.pd_like_cursor).setVisibility(View.GONE);
        } else if (catLikeList.size() > 0 && favoriteItems.size() == 0) {
            RadioButton button = (RadioButton) recycler.findView(R.id.pd_like_radio_1);
            button.setGravity(19);
            button.setPadding(ScreenUtils.dp2px(14.0F), 0, 0, 0);
            button.setTextColor(ResUtils.getColor(R.color.color_3));
            recycler.findView(R.id.pd_like_radio_0).setVisibility(View.GONE);
            recycler.findView(R.id.pd_like_cursor).setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecommendError(String msg) {
        if (favoriteItems.size() == 0 && catLikeList.size() == 0) {
            recycler.setVisibility(R.id.pd_like_layout, View.GONE);
            recycler.setVisibility(R.id.pd_like_line, View.GONE);
        }
    }







    private HeaderFooterAdapter itemAdapter;

    private RadioGroup downLayoutRadio;
    private RadioGroup bannerDotRadio;




    // 佣金比例







    private void showSharePromotionDialog() {
        // Shows the share promotion dialog.
        final Dialog shareDialog = new Dialog(context, R.style.dialog);
        View contentView = layoutInflater.inflate(R.layout.dialog_share_promotion, null);
        ((TextView) contentView.findViewById(R.id.dialog_share_promotion_commission)).setText(
                MoneyFormatter.formatPrice((long) (goodsDetail.unCrossedPrice * commissionRate + 0.5f), true));
        contentView.findViewById(R.id.dialog_share_promotion_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "https://m.shop.example/act-richang-shareLead.html");
                context.startActivity(intent);
            }
        });
        contentView.findViewById(R.id.dialog_share_promotion_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String discount = null;
                if (productTags != null) {
                    for (GoodsListBean.ProductTagsItem item : productTags.price) {
                        if (item.value.contains("折")) {
                            discount = item.value;
                            break;
                        }
                    }
                }
                ShareContent shareContent = buildShareContent(true, discount);
                ShareManager.getInstance().setShareListener(new ShareCallback() {
                    @Override
                    public void onShareSuccess(SHARE_MEDIA platform) {
                        shareDialog.dismiss();
                    }

                    @Override
                    public void onShareError() {

                    }

                    @Override
                    public void onShareStart(String platform) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                ShareManager.getInstance().shareMiniProgram((Activity) context, shareContent);
            }
        });
        contentView.findViewById(R.id.dialog_share_promotion_poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareDialog(shareDialog);
            }
        });
        contentView.findViewById(R.id.dialog_share_promotion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.cancel();
            }
        });
        shareDialog.setContentView(contentView);
        Window ibDialog = shareDialog.getWindow();
        ibDialog.setGravity(Gravity.BOTTOM);
        ibDialog.setWindowAnimations(R.style.bottomDialogStyle);
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        shareDialog.getWindow().setAttributes(lp);
        shareDialog.show();
    }

    /**
     * 请求商品二维码并关闭分享弹窗
     */
    private void dismissShareDialog(Dialog shareDialog) {
        setPrice(false, "");
        presenter.loadWechatQRCode(productId);
        if (shareDialog != null) {
            shareDialog.cancel();
        }
    }

    /**
     * Builds and saves the share poster.
     */
    private void showPosterDialog(final String wechatImageUrl) {
        final int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(43f) * 2;
        final Dialog posterDialog = new Dialog(context, R.style.pendant_dialog);
        final View posterView = layoutInflater.inflate(R.layout.dialog_share_poster, null);
        final SimpleDraweeView headerImageView = (SimpleDraweeView) posterView.findViewById(R.id.dialog_share_poster_user_header);
        ImageUtils.ImageLoader.load(headerImageView, UserManager.getInstance().getHeadImg(),
                headerImageView.getMeasuredWidth(), headerImageView.getMeasuredHeight());
        ((TextView) posterView.findViewById(R.id.dialog_share_poster_user)).setText(UserManager.getInstance().getNickName());
        final SimpleDraweeView productImageView = (SimpleDraweeView) posterView.findViewById(R.id.dialog_share_poster_product_image);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productImageView.getLayoutParams();
        params.width = width - ScreenUtils.dp2px(15f) * 2;
        params.height = width - ScreenUtils.dp2px(15f) * 2;
        productImageView.setLayoutParams(params);
        ImageUtils.ImageLoader.load(productImageView, goodsDetail.productImageUrl, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
        TextView salePriceView = ((TextView) posterView.findViewById(R.id.dialog_share_poster_product_sale_price));
        SpannableString spannableString = new SpannableString("¥" + MoneyFormatter.formatPrice(goodsDetail.unCrossedPrice, false));
        spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        salePriceView.setText(spannableString);
        TextView crossPriceView = ((TextView) posterView.findViewById(R.id.dialog_share_poster_product_cross_price));
        if (goodsDetail.crossedPrice == 0 || goodsDetail.crossedPrice <= goodsDetail.unCrossedPrice) {
            crossPriceView.setVisibility(View.GONE);
        } else {
            spannableString = new SpannableString("¥" + MoneyFormatter.formatPrice(goodsDetail.crossedPrice, false));
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            crossPriceView.setText(spannableString);
        }
        ((TextView) posterView.findViewById(R.id.dialog_share_poster_product_name)).setText(goodsDetail.productName);
        LinearLayout tagLayout = (LinearLayout) posterView.findViewById(R.id.dialog_share_poster_tag_layout);
        if (productTags != null) {
            boolean showFlag = false;
            int tempLength = 0;
            // tag可用的最大宽度
            int tagsMaxWidth = width - ScreenUtils.dp2px(15f) * 2 - ScreenUtils.dp2px(89f) - ScreenUtils.dp2px(26f);
            if (productTags.ads != null && productTags.ads.size() > 0) {
                GoodsListBean.ProductTagsItem item = productTags.ads.get(0);
                View tagView = layoutInflater.inflate(R.layout.item_product_detail_goods_tag, null);
                TextView textView = (TextView) tagView.findViewById(R.id.item_search_goods_tag_textview);
                textView.setText(item.value);
                FrameLayout.LayoutParams adParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                tagView.measure(0, 0);
                tempLength += tagView.getMeasuredWidth() + adParams.rightMargin;
                if (tagsMaxWidth - tempLength > 0) {
                    showFlag = true;
                    tagLayout.addView(tagView);
                }
            }
            if (productTags.goods != null) {
                for (GoodsListBean.ProductTagsItem item : productTags.goods) {
                    View tagView = layoutInflater.inflate(R.layout.item_product_detail_goods_tag, null);
                    TextView textView = (TextView) tagView.findViewById(R.id.item_search_goods_tag_textview);
                    textView.setText(item.value);
                    FrameLayout.LayoutParams goodsParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                    tagView.measure(0, 0);
                    tempLength += tagView.getMeasuredWidth() + goodsParams.rightMargin;
                    if (tagsMaxWidth - tempLength > 0) {
                        showFlag = true;
                        tagLayout.addView(tagView);
                    } else {
                        break;
                    }
                }
            }
            tagLayout.setVisibility(showFlag ? View.VISIBLE : View.GONE);
        }
        final SimpleDraweeView wechatImageView = (SimpleDraweeView) posterView.findViewById(R.id.dialog_share_poster_wechat_image);
        ImageUtils.ImageLoader.load(wechatImageView, wechatImageUrl, wechatImageView.getMeasuredWidth(), wechatImageView.getMeasuredHeight());
        posterView.findViewById(R.id.dialog_share_poster_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTitleImage(posterView, false);
                final View contentView = posterView.findViewById(R.id.dialog_share_poster_content_layout);
                Bitmap bitmapExport = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapExport);
                canvas.drawColor(getResources().getColor(R.color.white));
                contentView.draw(canvas);
                String imageName = goodsDetail.productId + ".jpg";
                // Saves as the product id with a jpg name.
                if (FileUtils.DownloadUtils.saveBitmap(bitmapExport, AppConstants.POSTER_DIR, imageName)) {
                    Uri uri = Uri.fromFile(
                            new File(
                                    AppConstants.POSTER_DIR + imageName
                            )
                    );
                    context.sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    uri
                            )
                    );
                    ToastUtils.show(context, "图片已保存到" + AppConstants.POSTER_DIR + imageName + "，赶紧发个朋友圈吧～");
                    posterDialog.dismiss();
                } else {
                    ToastUtils.show(context, "海报保存失败");
                    setTitleImage(posterView, true);
                }
            }
        });
        posterDialog.setContentView(posterView);
        posterDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = posterDialog.getWindow().getAttributes();
        lp.width = width;
        posterDialog.getWindow().setAttributes(lp);
        posterDialog.show();
    }

    /**
     * Rounds the poster title image corners.
     */
    private void setTitleImage(View dialogView, boolean isTitle) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadii(isTitle ? ScreenUtils.dp2px(10f) : 0f, isTitle ? ScreenUtils.dp2px(10f) : 0f, 0f, 0f);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
        hierarchy.setRoundingParams(roundingParams);
        SimpleDraweeView titleImageView = (SimpleDraweeView) dialogView.findViewById(R.id.dialog_share_poster_title_image);
        titleImageView.setHierarchy(hierarchy);
        titleImageView.setActualImageResource(R.mipmap.poster_pic1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusOperate(EventMessageType ev) {
        // An event of type 8 opens the share image screen.
        if (ev.getType() == 8) {
            Intent i = new Intent(getActivity(), ShareImageActivity.class);
            i.putExtra("GlobalGoodsDetail", goodsDetail);
            startActivity(i);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus registration pairs with onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showSystemAd(AdSystemBean adSystemBean) {

    }

    @Override
    public void showIqiyiCard(IqiyiCardBean iqiyiCardBean) {

    }

    @Override
    public void showHomePage(HomePageBean homePageBean) {
    }

    @Override
    public void showHomeError(String msg) {
    }

    @Override
    public void completeAd() {
    }

    @Override
    public void skipAd() {
    }

    @Override
    public void showProductEmpty() {
    }

    @Override
    public void showSkuError(String error) {
    }

    @Override
    public void showPersonalAdvanceError(String msg) {
    }

    @Override
    public void showDeliveryError(String msg) {
    }

    @Override
    public void showAddressError(String msg) {

    }

    @Override
    public void showGroupLoading() {
        showLoading(false, "");
    }

    @Override
    public void hideGroupLoading() {
        hideLoading();
    }

}
