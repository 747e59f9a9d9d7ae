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
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.contract.product.RecommendProductContract;
import com.rendanix.global.manager.callback.address.AddressSaveCallback;
import com.rendanix.global.ui.animation.ParabolaAnimator;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceBean;
import com.rendanix.global.manager.presenter.PersonalAdvancePresenter;
import com.rendanix.global.manager.presenter.ProductDetailPresenter;
import com.rendanix.global.manager.presenter.PromoterPresenter;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.rendanix.global.manager.ChannelManager;
import com.rendanix.global.manager.FavoriteManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.ui.adapter.rollpager.RollPagerAdapter;
import com.rendanix.global.ui.animation.MagnifySkipAnimation2;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.BaseRecyclerAdapter;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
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
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.rendanix.global.manager.TaxManager;
import com.rendanix.global.manager.contract.AddCartManager;
import com.rendanix.global.manager.contract.CollectManager;
import com.rendanix.global.manager.contract.OrderManager;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.contract.detail.AddressListener;
import com.rendanix.global.manager.contract.detail.AddressSaveManager;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.global.manager.contract.detail.ProductManager;
import com.rendanix.global.manager.bean.product.goods.ProductSupport;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.umeng.Analytics;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import com.rendanix.global.manager.contract.goods.FavoriteContract;
import com.rendanix.global.manager.contract.ShopContract;
import com.rendanix.global.manager.contract.product.AddressListContract;
import com.rendanix.global.manager.contract.address.AreaContract;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.ui.activity.reputation.KouBeiDetailActivity;
import com.rendanix.global.utils.PraiseAnimHelper;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ResourceUtils;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import com.rendanix.global.manager.bean.AdvertBean;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.product.goods.ImageVo;
import com.rendanix.global.manager.bean.product.goods.ProductSpecVo;
import com.rendanix.global.manager.bean.product.shop.ShopTips;
import com.rendanix.global.manager.bean.product.spec.SkuValue;
import com.rendanix.global.manager.contract.GoodsDetailContract;
import com.rendanix.global.manager.contract.PromotionContract;
import com.rendanix.global.manager.contract.address.FreightContract;
import com.rendanix.global.manager.contract.address.StockContract;
import com.rendanix.global.manager.presenter.ad.AdLoader;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.global.manager.c.recommend.RecommendPresenterImpl;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.global.easemob.launcher.ChatLauncher;
import com.rendanix.global.easemob.model.ChatGoodsInfo;
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.manager.contract.coupon.CouponContract;
import com.rendanix.global.manager.contract.goods.RecommendContract;
import com.rendanix.global.manager.contract.goods.SkuContract;
import com.rendanix.global.manager.bean.Citys;
import com.rendanix.global.manager.bean.product.goods.VideoVo;
import com.rendanix.global.manager.db.AreaDbHelper;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.tools.Utils.location.DistanceUtils;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.transition.ActivityTransitionHelper;
import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.OnItemClickListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v4.app.FragmentManager;
import com.rendanix.global.manager.contract.CouponManager;
import com.rendanix.global.manager.contract.PriceManager;
import com.rendanix.global.manager.contract.address.AddressDeleteListener;
import com.rendanix.global.manager.contract.address.AddressDialog;
import com.rendanix.global.manager.contract.address.AddressEditListener;
import com.rendanix.global.manager.contract.cart.CartCountManager;
import com.rendanix.global.ui.activity.ChoiceStoreActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.product.ActivitysPageActivity;
import com.rendanix.global.ui.activity.product.ArrivalNoticeActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductAllCommentsActivity;
import com.rendanix.global.ui.activity.product.SeckillProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.dialog.ChooseAddressDialog;
import com.rendanix.global.ui.dialog.ProductDeliverLocationDialog;
import com.rendanix.global.ui.dialog.ProductExplainDialog;
import com.rendanix.global.ui.dialog.ProductParametersDialog;
import com.rendanix.global.ui.dialog.ProductPromotionDialog;
import com.rendanix.global.ui.pop.VouchersPopup;
import com.rendanix.global.ui.pop.WebViewPopup;
import com.rendanix.global.ui.pop.ShopTipsPop;
import com.rendanix.global.ui.widget.popwindow.MyFootprintPopWindow;
import com.rendanix.tools.Utils.click.DialogHelper;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import com.rendanix.global.manager.contract.BalanceContract;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.bean.product.ProductSpec;
import com.rendanix.global.manager.cart2.CartItemAdder;
import com.rendanix.global.ui.activity.offline.OfflineStoreActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.tools.Utils.ClickUtils;
import android.graphics.drawable.LevelListDrawable;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import com.rendanix.global.manager.contract.LikeContract;
import com.rendanix.global.manager.contract.address.AddressEditContract;
import com.rendanix.global.manager.contract.address.RegionContract;
import com.rendanix.global.manager.bean.product.spec.SkuName;
import com.rendanix.tools.Utils.LogUtil;
import com.rendanix.tools.Utils.ResourceUtil;
import com.rendanix.tools.Utils.ScreenUtil;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import com.rendanix.global.manager.bean.product.ProductDetail;
import com.rendanix.global.manager.contract.PraiseContract;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.IntentHelper;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import android.support.v7.widget.LinearLayoutManager;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.utils.ViewUtils;
import com.rendanix.tools.recycler.ItemClickListener;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.PullRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.facebook.imagepipeline.image.ImageInfo;
import android.webkit.WebSettings;
import com.rendanix.global.manager.contract.order.SettleContract;
import com.rendanix.global.manager.contract.goods.CommentContract;
import com.rendanix.global.manager.contract.DescContract;
import com.rendanix.global.manager.contract.ConsultContract;
import com.rendanix.global.manager.bean.product.DeliveryStateBean;
import com.rendanix.global.manager.bean.product.ResponseComments;
import com.rendanix.global.manager.bean.product.goods.HelpConsulting;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.manager.presenter.goods.FavoritePresenter;
import com.rendanix.global.ui.activity.settle.SettleActivity;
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
import com.rendanix.global.manager.bean.promoter.ProductListCommissionBean;
import com.rendanix.global.manager.bean.promoter.ProductTagListBean;
import com.rendanix.global.manager.bean.promoter.ProductWechatQRCodeBean;
import com.rendanix.global.manager.contract.detail.AdvanceContract;
import com.rendanix.global.manager.contract.promoter.CommissionContract;
import com.rendanix.global.manager.contract.promoter.QrCodeContract;
import com.rendanix.global.manager.contract.promoter.TagContract;
import com.rendanix.global.manager.presenter.address.AddressPresenter;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.recycler.LoadMoreAdapter;
import java.util.Observable;
import android.app.Activity;
import android.graphics.Canvas;
import android.net.Uri;
import com.rendanix.global.app.AppPaths;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.product.RecommendProductBean;
import com.rendanix.global.manager.contract.HomeAdvertContract;
import com.rendanix.global.manager.contract.PosterContract;
import com.rendanix.global.manager.contract.goods.GoodsInfoView;
import com.rendanix.global.manager.contract.goods.ImContract;
import com.rendanix.global.manager.contract.goods.LocationContract;
import com.rendanix.global.manager.contract.product.ProductDetailContract;
import com.rendanix.global.manager.c.recommend.AddressListPresenterImpl;
import com.rendanix.global.manager.presenter.product.GoodsPresenter;
import com.rendanix.global.ui.share.ShareImageActivity;
import com.rendanix.tools.Utils.BitmapUtils;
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
 * 描述:商品详情页面
 */

public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, PromoterCallback.PromoterResultCallback, AdCallbacks.AdListener, HomeContract.HomeView, AdvanceCallbacks.PersonalAdvanceListener, RecommendProductContract.View2, AddressSaveCallback, AddressListContract.View2, ProductDetailContract.View2, CartCallbacks.CartSimpleListener, FavoriteContract.Callback, Observer {

    private static final int CURSOR_MARGIN_UNIT = 20;
    private static final int CURSOR_TAB_SPACING = 66;
    private static final int ANIM_DURATION = 200;
    private static final int MAX_COUNT = 99;

    /**
     * Created lazily by loadRecommendPage and then reused for every page of the replacement
     * recommendations that showDetailError builds when the product no longer exists.
     */
    private NormalProductLoader detailPresenter;
    /**
     * Product id from the "productId" argument. updateProductInfo and showDetailError may
     * overwrite it. It feeds goodsPage, the share request and the commission lookup, while most
     * detail requests use productId2 instead.
     */
    private String productId;
    private String categoryName;
    /**
     * Referrer page label passed on to most screens opened from here and to the tracking calls. It
     * stays null when the argument is absent, and showSimpleDetail replaces it with this product's
     * own route after a deep link resolves.
     */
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
    /**
     * screenWidth, screenHeight, imageWidth, imageHeight and imageMargin are filled by
     * updateProductInfo and are only passed to the magnify entry animation; they stay 0 when that
     * method is never called.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Passed as the last argument of requestProductDesc in loadData.
     */
    private String areaCode;
    private boolean needRefresh;
    /**
     * Content of one detail tab, taken from goodsDetail.tabLabelProxyVos in showProductDetail.
     * Together with afterSaleHtml it decides which graphic tabs and which web views
     * refreshGraphicTabs and updateGraphicTabs show.
     */
    private String addressText;
    /**
     * HTML for the after-sale web view. When the tab list yields nothing, showProductDetail falls
     * back to goodsDetail.guaranteeImgUrl.
     */
    private String afterSaleHtml;
    /**
     * True when addressText or afterSaleHtml has content. It lets the scroll listener reveal the
     * floating graphic tab bar and keeps the in-page graphic tab group visible in
     * refreshGraphicTabs.
     */
    private boolean hasGraphicTabs;
    /**
     * Set once showConsulting receives help entries. From then on the scroll listener stops
     * syncing the graphic tabs, and refreshGraphicTabs keeps the middle tab hidden.
     */
    private boolean graphicsLoaded;
    private boolean isCountdownRunning;
    private boolean isLocationReady;
    /**
     * The one timer shared by the presell deposit countdown and the activity countdown. Each
     * starter cancels the previous timer before replacing it, so at most one runs, and onDestroy
     * cancels it for good.
     */
    private CountDownTimer countDownTimer;
    private GeocodeSearch geocodeSearch;
    /**
     * Province, city and formatted address of the delivery place, set by applyLocation. Once it is
     * non-null, initLocation stops resolving a location, so a place the user has picked is not
     * replaced by the device location.
     */
    private StringTriple deliveryLocation;
    /**
     * Province, city and formatted address of the physical shop, filled by onRegeocodeSearched
     * when the reverse-geocoded point equals the shop coordinates. onActivityResult resets it to
     * null after a shop switch so the new shop is resolved again.
     */
    private StringTriple oldUserSpec;
    private TextView cartBadgeText;
    /**
     * Set by updatePresellView and true only while a presell product is shown. Checkout then adds
     * presellType 6, and requestProductComment receives "0" and 6 instead of bizTypeTwo and -1.
     */
    private boolean isAdShown;
    /**
     * adTopBean and adBottomBean hold the ads of the top and bottom slots, kept by showSystemNewAd
     * so that onClick can hand the tapped one to jumpByAd.
     */
    private AdSystemNewBean.DataBean adTopBean;
    private AdSystemNewBean.DataBean adBottomBean;
    /**
     * Commission rate for productId2, set by onCommissionLoaded; multiplied by unCrossedPrice it
     * gives the commission shown in the share dialog.
     */
    private float commissionRate;
    /**
     * List view and adapter built by showDetailError for the recommendations below the
     * missing-product header; showNormalProducts appends each page to the adapter.
     */
    private RecyclerView recommendList;
    private BaseRecyclerAdapter recommendAdapter;
    private int dayCountdown;
    private int hourCountdown;
    private int imageMargin;
    /**
     * Set by updateProductInfo; initViews shows it as the title text until the detail arrives.
     */
    private String shareTitle;
    /**
     * Set by updateProductInfo; initViews parses it as a number and shows the formatted value
     * through showPrice, so a value that is not numeric is only logged.
     */
    private String endTime;
    /**
     * View that ParabolaAnimator flies from the product to the cart icon after a successful add.
     */
    private SimpleDraweeView cartFlyImage;
    /**
     * Bottom area read by bindSpecInfo and updateSubmitButton; both skip their work while it is
     * null.
     */
    private LinearLayout bottomBar;
    /**
     * Activity corner image, filled by onPageReady from the channel configuration.
     */
    private SimpleDraweeView leftTopImage;
    /**
     * Watermark view that refreshPromotions fills with a special-price logo when no warm-up image
     * is shown.
     */
    private SimpleDraweeView brandImage;
    /**
     * Full detail of the current product. showProductDetail sets it and onDestroyView nulls it,
     * and many methods dereference it without a check, so they must only run after a detail has
     * arrived.
     */
    private GlobalGoodsDetail goodsDetail;
    /**
     * Balance data from showPersonalAdvance; a positive advance adds the advance label in
     * showGoodsTitle.
     */
    private PersonalAdvanceBean advanceInfo;
    /**
     * Web view for the description HTML; onPause and onResume call its pause and resume methods by
     * reflection.
     */
    private CustWebView descWebView;
    /**
     * webView and afterSaleWebView show the two extra graphic tabs; refreshGraphicTabs decides
     * which is visible and loads its HTML.
     */
    private WebView webView;
    private WebView afterSaleWebView;
    /**
     * True while updatePreheat shows a warm-up tag image; refreshPromotions then leaves brandImage
     * untouched instead of loading a special-price logo into it.
     */
    private boolean isDescLoaded;
    /**
     * True when hasPhysicalShop is 1. It switches how the shop is opened, hides the online shop
     * row, enables the distance display, sets bizTypeOne to "2" and makes the transport address go
     * through geocoding.
     */
    private boolean isOfflineShop;
    /**
     * addButton, nextImageButton and quantityEdit are the plus, minus and count controls of the
     * SKU dialog, looked up in updateSubmitButton each time the dialog is bound.
     */
    private ImageButton addButton;
    private ImageButton nextImageButton;
    private EditText quantityEdit;
    private String cityCode;
    /**
     * User coordinates used for the shop distance; a latitude of -1 marks them as unknown and
     * hides the distance text.
     */
    private LatLonPoint locationPoint;
    /**
     * Region triple set by setRegionCodes; requestFreight sends it only when all three values are
     * non-empty. Depending on the caller it holds area codes from resolveRegion or the raw
     * province, city and township names of the transport address.
     */
    private String cityName;
    private String cityCode2;
    private String addressDetail;
    private boolean addCartByImage;
    /**
     * These flags tell showCollectState what started the current requestProductSku call: the plus
     * button (addClicked), an add for a product without SKU names (addCartByImage), a normal
     * submit (addCartByProduct) or a direct buy from the bottom bar (addCartWithSpec).
     * resetCartFlags clears all four.
     */
    private boolean addClicked;
    private boolean addCartByProduct;
    private boolean addCartWithSpec;
    /**
     * bondedPresenter, cartPresenter and promoManager are created once in initData; cartPresenter
     * carries most product requests, so anything that calls it must run after initData.
     */
    private PersonalAdvancePresenter bondedPresenter;
    private ProductDetailPresenter cartPresenter;
    private PromoterPresenter promoManager;

    private String originGoodsId = "";
    private String originSkuId = "";
    private String originCount = "";
    private String realSkuId = "";

    private String changedLocation = "";
    /**
     * Current SKU dialog; showSpecDialog builds a new one each time, and the success callbacks
     * dismiss it after an add or before checkout.
     */
    private Dialog skuDialog = null;
    private ArrayList<Favorite> favoriteList1 = new ArrayList<>();//猜你喜欢
    private ArrayList<Favorite> catLikeFavorites = new ArrayList<>(); //同类最爱
    private ArrayList<Favorite> brandItems = new ArrayList<>();  //同品牌
    /**
     * Light SKU detail from showSimpleDetail, or copied from goodsDetail by
     * syncSimpleDetailFromGoods. Its data.spcCount is the confirmed purchase quantity that the
     * quantity controls start from.
     */
    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;
    /**
     * Chosen by the caller just before showSpecDialog: true when the dialog opens from the buy-now
     * button, false from the specification row or add-to-cart. updateSubmitButton uses it to send
     * a "direct" or a "normal" SKU request.
     */
    private boolean initialized = false;
    /**
     * applyPromotions sets this to "2" for offline-shop products and "1" otherwise; it is passed
     * to the cart adder and to requestProductComment.
     */
    private String bizTypeOne = "2";  //为了猜你喜欢的类型
    private String bizTypeTwo = "3";  //为了猜你喜欢的类型
    /**
     * Saved addresses from showAddressList. While it is empty the location hint is shown and the
     * delivery-location row opens the address chooser instead of the saved-address picker.
     */
    private List<AddressBean> addressList = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    public Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * Tags from onTagListLoaded; the share dialog picks a discount tag from them and the poster
     * lays them out.
     */
    private GoodsListBean.ProductTags productTags = null;
    /**
     * Delivery availability from showDeliveryState; false switches the buy area and the SKU dialog
     * to the not-for-sale state.
     */
    private boolean canBuy = true;

    /**
     * Page number of the replacement recommendations; onLoadMore increments it and an empty page
     * decrements it again.
     */
    private int pageIndex = 1;

    /**
     * From the "hUrl" argument; when set, the product-detail report also carries it and
     * hybridTitle.
     */
    private String hybridUrl = "";

    private String hybridTitle = "";

    private int count = 1;

    public int scrollPosition = 0;

    /**
     * Plain holder for three strings, used here for a province, a city and a formatted address.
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
     * The bundle must be attached before the fragment is added, because readArguments reads it in
     * onCreateView.
     */
    public static ProductDetailFragment newInstance(Bundle bundle) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps the top tab bar in sync: bolds only the checked button and slides the cursor under it.
     * The three targets assume three 54dp tabs centred on screen; on a 1080px screen at density 3,
     * centerOffset = (1080 - 3 * 162) / 2 = 297, so the cursor moves to 297 + 36 = 333, 297 + 198
     * = 495 or 297 + 360 = 657.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            VdsAgent.onCheckedChanged(this, group, checkedId);
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                RadioButton child = (RadioButton) group.getChildAt(i);
                child.getPaint().setFakeBoldText(checkedId == child.getId());
            }

            View cursor = recycler.getView(R.id.pd_topbar_cursor);
            int centerOffset = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(54.0F) * 3) / 2;

            switch (checkedId) {
                case R.id.pd_topbar_radio_0:
                    // The animation starts from the current margin, so a tab change during a
                    // running slide continues from where the cursor stands.
                    int from = ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin;
                    int to = centerOffset + DisplayUtils.dp2px(12.0F);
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

    /**
     * Expects three colon-separated fields, the first being total hours. Example "50:07:09": days
     * = 50 / 24 = 2 and hours = 50 % 24 = 2, shown as "02" and "02" with minutes "07" and seconds
     * "09". Each tick also re-renders the sale price, the regular-price line and the user-price
     * label.
     */
    private void showCountdown(String text) {
        try {
            String[] timeParts = text.split(":");
            int days = Integer.parseInt(timeParts[0]) / 24;
            recycler.setText(R.id.pd_countdown_day, days < 10 ? "0" + days : "" + days);
            int hours = Integer.parseInt(timeParts[0]) % 24;
            recycler.setText(R.id.pd_countdown_hour, hours < 10 ? "0" + hours : "" + hours);
            recycler.setText(R.id.pd_countdown_minute, timeParts[1]);
            recycler.setText(R.id.pd_countdown_seconds, timeParts[2]);
            // unCrossedPrice fills the large countdown price and priceYuan the regular-price line.
            String newPrice = MoneyFormatter.formatWithSeparators(Long.valueOf(goodsDetail.unCrossedPrice));
            recycler.setText(R.id.pd_cd_new_price, "¥" + newPrice);
            String oldPrice = "平日价 ¥" + goodsDetail.priceYuan;
            recycler.setText(R.id.pd_cd_old_price, oldPrice);
            TextView tv_vip_price_check = (TextView) recycler.getView(R.id.tv_vip_price_check);
            tv_vip_price_check.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) tv_vip_price_check, View.VISIBLE);
            // Label rule used across this screen: the new-user label only for new users when
            // showNewUserPrice is set, the member label only for other users when showOldUserPrice
            // is set, otherwise hidden.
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

    /**
     * Loads the activity corner image whose URL comes from a channel configuration key.
     */
    @Override
    public void onPageReady() {

        //左上角活动图标
        String lt_image = ChannelManager.getValue("productDetailActivityLeftImage");
        ImageLoader.load(leftTopImage, lt_image);

    }

    /**
     * Moves the current product to the end of the stored history. An entry with the same goodsId
     * is removed first, so each product appears once: history [A, B, C] while viewing B becomes
     * [A, C, B]. No size limit is applied here.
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

            if (repeatIndex != -1) {
                data.remove(repeatIndex);
            }

            data.add(goodsDetail);
        } else {
            data = new ArrayList<GlobalGoodsDetail>();
            data.add(goodsDetail);
        }

        FavoriteManager.getInstance().saveGoodsList(data);
    }

    /**
     * 绑定商品详情
     */
    private void bindGoodsDetail() {
        recycler.setVisibility(R.id.topbar_layout, android.view.View.VISIBLE);
        if (goodsDetail != null && context != null) {
            // The banner is rebuilt from goodsImages; showAdvert puts any videos from videoList
            // before these images.
            showAdvert(convertToAdvert(goodsDetail.goodsImages));
            initProductInfo();
            updateCountryBrandInfo();
            updatePreheat();
            showVouchers();
            refreshPromotions();
            showFreight();
            updateSendInfo();
            initLocation();
            showOfflineShop();
            updateParametersVisibility();
            refreshShopInfo();
            showTips();
            refreshBrandInfo();
            // refreshCartBadge reads the add-cart text that initProductInfo wrote earlier in this
            // sequence, so it has to run after it.
            refreshCartBadge();
            //保存浏览记录
            saveBrowseHistory();
            showFootprintEntry();
            setPraiseIcon(goodsDetail != null && goodsDetail.isPraise);
            // The page-view route is the goods route code followed by "#" and the shop id.
            EventTracker.trackPageView(context, PageRoute.GOODS.getRouteCode() + "#" + goodsDetail.shopId, refPage, pageLabel);
            EventTracker.trackPageViewWithExtra(context, PageRoute.GOODS.getPagePath(), PageRoute.GOODS.appendSubPath(String.valueOf(goodsDetail.productId)), pageLabel, String.valueOf(goodsDetail.shopId));

            // Builds the product-detail analytics payload; a JSONException drops the whole event.
            JSONObject jo = new JSONObject();
            try {
                if (!TextUtils.isEmpty(productId)) {
                    jo.put("来源页面类型", this.productId);
                }

                // When productId equals the activity-page marker, the hybrid title replaces the
                // category name as the source attribute.
                if (!TextUtils.isEmpty(categoryName) || "活动页".equals(productId)) {
                    if ("活动页".equals(productId)) {
                        jo.put("来源页面属性", hybridTitle);
                    } else {
                        jo.put("来源页面属性", categoryName);
                    }
                }

                if (!TextUtils.isEmpty(hybridUrl)) {
                    jo.put("来源页面标题", hybridTitle);
                    jo.put("来源页面url", hybridUrl);
                }

                jo.put("商品名称", goodsDetail.productName);
                jo.put("商品id", goodsDetail.productId);
                // Divided by 100 for the report, so 12990 is reported as 129.9.
                jo.put("商品价格", goodsDetail.unCrossedPrice / 100.0d);
                // Up to three back-end category levels are reported, one key for each level
                // present.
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

                jo.put("是否自营", goodsDetail.selfOperated == 1 ? "是" : "否");
                // goodsStatus "0", "1" and "2" map to their own labels; any other value, null
                // included, is reported with the last label.
                jo.put("状态", "0".equals(goodsDetail.goodsStatus) ? "正常" : "1".equals(goodsDetail.goodsStatus) ? "已抢完" : "2".equals(goodsDetail.goodsStatus) ? "已售完" : "已下架");
                jo.put("保税完税", goodsDetail.bondedFlag ? "完税" : "保税");
                jo.put("是否7天无理由退货", goodsDetail.returnWithoutReason == 1 ? "是" : "否");
                // Promotion texts are joined with "|" and the trailing separator removed: ["A",
                // "B"] gives "A|B". An empty or null list sends no key.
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
                EventReporter.getInstance().onEventWithParams(context, EventNames.PRODUCT_DETAIL, jo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

/*
 * 商品详情主容器
 */
    private RelativeLayout priceLayout;


    /**
     * 预售的详情和预售的购买面板
     */
    private void updatePresellView() {
        isAdShown = false;
        RelativeLayout mCountLayout = (RelativeLayout) recycler.findView(R.id.layout_presell_countdown);
        FrameLayout FrameLayout_rule = (FrameLayout) recycler.findView(R.id.layout_presell_rule);
        final TextView btn = (TextView) recycler.findView(R.id.pd_bottom_pay_front_money);

        if (goodsDetail.presellFlag && goodsDetail.preSellVo != null) {
            isAdShown = true;
            titleText.setVisibility(View.GONE);
            addCartView.setVisibility(View.GONE);
            buyLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
            mCountLayout.setVisibility(View.VISIBLE);
            FrameLayout_rule.setVisibility(View.VISIBLE);

            String price_en = MoneyFormatter.formatWithSeparators(goodsDetail.crossedPrice);
            String price_yn = MoneyFormatter.formatWithSeparators(goodsDetail.price);
            // Both prices are shown when a positive crossed price differs from the sale price,
            // else the crossed price alone, else price_yn. Note that the first value here is the
            // formatted price field, not unCrossedPrice.
            if (goodsDetail.crossedPrice > 0 && goodsDetail.unCrossedPrice >= 0
                    && goodsDetail.crossedPrice != goodsDetail.unCrossedPrice) {
                showPrice(price_yn, price_en);
            } else if (goodsDetail.crossedPrice > 0) {
                showPrice(price_en);
            } else if (goodsDetail.unCrossedPrice >= 0) {
                showPrice(price_yn);
            }


            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd号 HH:mm");
            SimpleDateFormat sdf_day = new SimpleDateFormat("MM月dd号");
            TextView count_content = (TextView) recycler.findView(R.id.pd_presell_countdown_content);
            LinearLayout count_time_lay = (LinearLayout) recycler.findView(R.id.layout_countdown_time);
            TextView count_time = (TextView) recycler.findView(R.id.pd_deposit_end_date);
            // The phase is measured against the server time sysDate rather than the device clock.
            long diff = goodsDetail.preSellVo.depositEndDate - goodsDetail.sysDate;
            if (goodsDetail.preSellVo.depositEndDate <= goodsDetail.sysDate) {
                count_content.setText("预付定金阶段已结束");
                count_time_lay.setVisibility(View.GONE);
                count_time.setVisibility(View.GONE);
            } else {
                // 1000 * 60 * 60 * 24 = 86,400,000 ms; more than a day left shows the end date
                // instead of a ticking timer.
                if (diff > 1000 * 60 * 60 * 24) {  //大于24h
                    count_content.setText("定金支付阶段将于");
                    count_time_lay.setVisibility(View.GONE);
                    count_time.setVisibility(View.VISIBLE);
                    count_time.setText(sdf.format(new Date(goodsDetail.preSellVo.depositEndDate)) + "结束");

                } else {
                    //小于24h----开始计时
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    // Example: three hours left gives a 10,800,000 ms timer that ticks every
                    // second into the hour, minute and second fields.
                    if (goodsDetail.preSellVo.depositEndDate > goodsDetail.sysDate) {
                        countDownTimer = new CountDownTimer(diff, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    String str = DateFormatter.formatCountdown(millisUntilFinished);
                                    String[] strArray = str.split(":");
                                    recycler.setText(R.id.presell_hour, strArray[0]);
                                    recycler.setText(R.id.presell_minute, strArray[1]);
                                    recycler.setText(R.id.presell_seconds, strArray[2]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Passing zeros makes showCountdown call loadData, so the page is
                                // rebuilt from fresh server data when the deposit phase ends.
                                showCountdown("0:00:00");
                            }
                        };
                        countDownTimer.start();
                    }

                    count_content.setText("距定金支付结束");
                    count_time_lay.setVisibility(View.VISIBLE);
                    count_time.setVisibility(View.GONE);
                }
            }

            // The deduction template gets the deposit and the deposit times depositRate; a deposit
            // of 1000 with rate 2 gives 1000 and 2000 before formatting.
            String str = String.format(activity.getResources().getString(R.string.presell_money_deduction),
                    MoneyFormatter.formatPrice(goodsDetail.preSellVo.depositInt, false),
                    MoneyFormatter.formatPrice(goodsDetail.preSellVo.depositInt * goodsDetail.preSellVo.depositRate, false));
            TextView content = (TextView) recycler.findView(R.id.pd_presell_price_content);
            content.setText(str);

            TextView content_weikuan = (TextView) recycler.findView(R.id.pd_presell_price_content_weikuan);
            content_weikuan.setText(MoneyFormatter.formatPrice(goodsDetail.preSellVo.balanceAmount, false));

            String str_rule = String.format(activity.getResources().getString(R.string.presell_money_rule),
                    sdf.format(new Date(goodsDetail.preSellVo.depositEndDate)),
                    sdf.format(new Date(goodsDetail.preSellVo.presellEndDate)));
            TextView content_rule = (TextView) recycler.findView(R.id.pd_presell_rule_content);
            content_rule.setText(str_rule);


            btn.setVisibility(View.VISIBLE);
            btn.setSelected(true);

            // Button states, checked in order: deposit phase over, deposit quota used up
            // (limitValue <= realValue), otherwise enabled with the deposit amount and routed to
            // onClick.
            if (goodsDetail.preSellVo.depositEndDate <= goodsDetail.sysDate) {
                btn.setText("预付定金阶段已结束");
                btn.setEnabled(false);
                btn.setOnClickListener(null);
            } else {
                if (goodsDetail.preSellVo.limitValue <= goodsDetail.preSellVo.realValue) {
                    btn.setText("预付定金名额已被抢完");
                    btn.setEnabled(false);
                    btn.setOnClickListener(null);
                } else {
                    String money = MoneyFormatter.formatPrice(goodsDetail.preSellVo.depositInt, false);
                    btn.setText("支付定金：¥" + money);
                    btn.setEnabled(true);
                    btn.setOnClickListener(ProductDetailFragment.this);
                }
            }
        }
    }

    /**
     * 原产地和品牌角标, 运费和关税角标
     */
    private void updateCountryBrandInfo() {
        // 显示原产地和品牌, 两个角标之间用·分隔
        SimpleDraweeView shape = (SimpleDraweeView) recycler.findView(R.id.
                drawee_country_flag);
        ImageUtils.ImageLoader.load(shape, ImageUrlUtils.buildUrl(goodsDetail.countryFlag));
        String text = goodsDetail.produceCountry + "品牌";
        if (!TextUtils.isEmpty(goodsDetail.brand))
            text += " · " + goodsDetail.brand;

        SpannableString span = PhoneUtils.createSpannable(activity, "·", text,
                R.drawable.shape_dot_gray);
        recycler.setText(R.id.pd_country_brand, span);

        StringBuilder builder = new StringBuilder();
        if (isOfflineShop == false) {
            if (goodsDetail.selfOperated != null && goodsDetail.selfOperated == 1) {
                builder.append("示例商城自营发货");
            } else {
                builder.append(goodsDetail.shopName);
                builder.append("发货");
            }
        }

        if (TaxManager.getInstance().isTaxFree()) {
            if (isOfflineShop == false)
                builder.append(" · ");
            builder.append("商品税费");
        } else if (goodsDetail != null && goodsDetail.bonded) {
            if (isOfflineShop == false)
                builder.append(" · ");
            builder.append(goodsDetail.ressf);
        }

        // goodsSupport is rebuilt on every call, so any list from the server is replaced by the
        // 7-day entry and the optional 15-day entry.
        goodsDetail.goodsSupport = new ArrayList<>();
        ProductSupport support1 = new ProductSupport();
        if (goodsDetail.returnWithoutReason != null && goodsDetail.returnWithoutReason == 1) {
            support1.support = true;
            support1.title = "支持7天无理由退货";
        } else {
            support1.support = false;
            support1.title = "不支持7天无理由退货";
        }
        goodsDetail.goodsSupport.add(support1);

        //  15天无忧退货
        if (goodsDetail.noWorryAfterSale != null && goodsDetail.noWorryAfterSale == 1) {
            ProductSupport support2 = new ProductSupport();
            support2.title = "15天无忧退货";
            support2.support = true;
            goodsDetail.goodsSupport.add(support2);
        }

        if (goodsDetail.goodsSupport != null) {
            for (ProductSupport support : goodsDetail.goodsSupport) {
                builder.append(" · ");
                builder.append(support.title);
            }
        }

        String contentText = builder.toString();
        String replaceText = " · ";
        // Removes a leading separator that appears when the shipper part is skipped: an offline
        // shop that is neither tax-free nor bonded yields " · " followed by the 7-day text, and
        // only the text is kept.
        if (contentText.startsWith(" · ")) {
            contentText = contentText.replaceFirst(replaceText, "");
        }
        SpannableString spanFreightTariff = PhoneUtils.createSpannable(activity, "·",
                contentText, R.drawable.shape_dot_gray);
        recycler.setText(R.id.pd_freight_tariff, spanFreightTariff);
    }

    /**
     * 参数栏显示控制
     */
    private void updateParametersVisibility() {
        if (goodsDetail.goodsPropsVos == null || goodsDetail.goodsPropsVos.size() == 0) {
            // 商品参数为空时不显示
            recycler.setVisibility(R.id.pd_parameters, View.GONE);
            recycler.setVisibility(R.id.view_line_parameters, View.GONE);
        } else {
            recycler.setVisibility(R.id.pd_parameters, View.VISIBLE);
            recycler.setVisibility(R.id.view_line_parameters, View.VISIBLE);
        }
    }

    /**
     * 更新发货信息
     */
    private void updateSendInfo() {
        if (goodsDetail.madeInType == 2) {
            recycler.setVisibility(R.id.pd_send_relayout, View.VISIBLE);

            // The strip opens tracInfoUrl only when one is set; otherwise no click listener is
            // attached here.
            if (!StringUtils.isEmpty(goodsDetail.tracInfoUrl))
                recycler.setOnClickListener(R.id.pd_send_relayout, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        openWebPage("", goodsDetail.tracInfoUrl, PageRoute.GOODS.getPagePath());
                    }
                });

            recycler.setText(R.id.pd_send_origin, goodsDetail.produceCountry + "进口");

            // A warehouse name containing one of the two known markers is replaced by its fixed
            // short label.
            String warehouse = TextUtils.isEmpty(goodsDetail.warehouseAddress) ? "" : goodsDetail.warehouseAddress;
            if (warehouse.contains("广州保税仓"))
                warehouse = "广州保税仓";
            if (warehouse.contains("香港"))
                warehouse = "香港仓";
            recycler.setText(R.id.pd_send_warehouse, warehouse);
            // Free width for the labels: on a 1080px screen at density 3 it is 1080 - 165 - 84 =
            // 831px, so each label gets 831 / 4 = 207px or 831 / 5 = 166px.
            int measureWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(55) - DisplayUtils.dpToPx(28);
            switch (goodsDetail.isBonded) {
                case 0:
                    // With isBonded 0 the clearance node is hidden only for products with a
                    // physical shop, and the remaining labels share the width by five.
                    if (goodsDetail.hasPhysicalShop == 1) {
                        recycler.setVisibility(R.id.constrain_iv3, View.GONE);
                        recycler.setVisibility(R.id.constrain_view2, View.GONE);
                        recycler.setVisibility(R.id.product_detail_send_to_customs_clearance_text, View.GONE);
                        setSendTextMaxWidth(measureWidth / 5);
                    }
                    break;
                case 1:
                    recycler.setVisibility(R.id.constrain_iv6, View.GONE);
                    recycler.setVisibility(R.id.constrain_view6, View.GONE);
                    recycler.setVisibility(R.id.product_detail_send_to_china_customs_text, View.GONE);
                    recycler.setVisibility(R.id.constrain_iv4, View.GONE);
                    recycler.setVisibility(R.id.constrain_view3, View.GONE);
                    recycler.setVisibility(R.id.product_detail_send_to_offline_shop, View.GONE);
                    setSendTextMaxWidth(measureWidth / 4);
                    break;
                case 2:
                    recycler.setVisibility(R.id.constrain_iv3, View.GONE);
                    recycler.setVisibility(R.id.constrain_view2, View.GONE);
                    recycler.setVisibility(R.id.product_detail_send_to_customs_clearance_text, View.GONE);
                    recycler.setVisibility(R.id.constrain_iv4, View.GONE);
                    recycler.setVisibility(R.id.constrain_view3, View.GONE);
                    recycler.setVisibility(R.id.product_detail_send_to_offline_shop, View.GONE);
                    setSendTextMaxWidth(measureWidth / 4);
                    break;
                default:
                    recycler.setVisibility(R.id.pd_send_relayout, View.GONE);
                    break;
            }
            recycler.setText(R.id.product_detail_send_to_offline_shop, goodsDetail.shopName);
            // Falls back to a fixed city name when the user has none.
            String province = TextUtils.isEmpty(UserManager2.getInstance().getCity()) ?
                    "广州市" : UserManager2.getInstance().getCity();
            recycler.setText(R.id.pd_send_address, province);
        } else {
            recycler.setVisibility(R.id.pd_send_relayout, View.GONE);
        }
    }

    /**
     * Caps all six route labels at the same width so they share one row.
     */
    private void setSendTextMaxWidth(int per) {
        ((TextView) recycler.findView(R.id.pd_send_origin)).setMaxWidth(per);
        ((TextView) recycler.findView(R.id.product_detail_send_to_china_customs_text)).setMaxWidth(per);
        ((TextView) recycler.findView(R.id.pd_send_warehouse)).setMaxWidth(per);
        ((TextView) recycler.findView(R.id.product_detail_send_to_customs_clearance_text)).setMaxWidth(per);
        ((TextView) recycler.findView(R.id.product_detail_send_to_offline_shop)).setMaxWidth(per);
        ((TextView) recycler.findView(R.id.pd_send_address)).setMaxWidth(per);
    }

    /**
     * 预热
     */
    private void updatePreheat() {
        long payNum = goodsDetail.payNum;
        String warmTagImg = goodsDetail.warmTagImg;
        if (!TextUtils.isEmpty(warmTagImg)) {
            FrameLayout frame_preheat = (FrameLayout) recycler.findView(R.id.frame_preheat);
            frame_preheat.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame_preheat.getLayoutParams();
            lp.setMargins(0, DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(15), 0);
            frame_preheat.setLayoutParams(lp);
            if (payNum > 0) {
                TextView tv_product_preheat_price = (TextView) recycler.findView(R.id.tv_product_preheat_price);
                String price = MoneyFormatter.formatWithSeparators(payNum);
                tv_product_preheat_price.setText(price);
                if (String.valueOf(payNum).length() >= 6) {
                    tv_product_preheat_price.setTextSize(18);
                } else {
                    tv_product_preheat_price.setTextSize(25);
                }
                recycler.setVisibility(R.id.line_product_preheat_price, View.VISIBLE);
            } else {
                recycler.setVisibility(R.id.line_product_preheat_price, View.GONE);
            }
            SimpleDraweeView view = (SimpleDraweeView) recycler.findView(R.id.drawee_preheat_view);
            ImageUtils.ImageLoader.load(view, ImageUrlUtils.buildUrl(warmTagImg));
            isDescLoaded = true;
        } else {
            recycler.setVisibility(R.id.frame_preheat, View.GONE);
            isDescLoaded = false;
        }

    }

    /**
     * 热销或相关推荐组
     */
    private void showLikesGroup(final ArrayList<Favorite> favorites, final boolean forHot) {
        if (activity == null || favorites == null || favorites.size() == 0)
            return;

        HRecyclerView recyclerView = (HRecyclerView) recycler.findView(R.id.product_likes_group);
        recyclerView.setItems(R.layout.item_detail_likes, favorites,
                new HRecyclerView.ItemBinder() {
                    @Override
                    public void setHItemView(RecyclerViewHolder holder, final int position) {
                        // This local shadows the field. Each item is 30% of the screen minus 60px:
                        // a 1080px screen gives (1080 - 60) * 3 / 10 = 306px square images.
                        int screenWidth = DisplayUtils.getScreenWidth() - 20 * 3;
                        int imgSize = screenWidth * 3 / 10;
                        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                                imgSize, ViewGroup.LayoutParams.WRAP_CONTENT);
                        holder.itemView.setLayoutParams(params);
                        final Favorite favorite = favorites.get(position);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Items without a product id do nothing on tap.
                                if (favorite == null || favorite.productId == null)
                                    return;

                                Intent intent = new Intent(context, ProductDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("key_product_id", favorite.productId);

                                //ref page即 from page...
                                bundle.putString("ref_page", refPage);
                                bundle.putString("extra_source", "商品详情页");
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                                //统计点击
                                String toPos = forHot ? "4." : "17.";
                                String plane = forHot ? "product_similarHot" : "product_detailRecommend";
                                trackGoodsClick(favorite.productId, toPos, plane, position + 1, pageLabel, refPage);

                                Analytics.onEvent(
                                        context,
                                        forHot ? "6_19_1" : "6_18_1");
                            }
                        });

                        SimpleDraweeView drawee = (SimpleDraweeView) holder.findView(R.id.item_img);
                        ImageUtils.ImageLoader.load(drawee, favorite.imgUrl, imgSize, imgSize);

                        holder.setText(R.id.item_name, favorite.goodsName);

                        Spanned price;
                        String cut_price = MoneyFormatter.formatWithSeparators(favorite.unCrossedPrice);
                        // Shrinks the decimals: "99.50" becomes "<small>¥
                        // </small>99.<small>50</small>", while a whole number only gets a small
                        // currency sign.
                        if (cut_price.contains(".")) {
                            cut_price = cut_price.replace(".", ".<small>") + "</small>";
                            price = Html.fromHtml("<small>¥ </small>" + cut_price);
                        } else {
                            price = Html.fromHtml("<small>¥</small>" + cut_price);
                        }
                        holder.setText(R.id.item_sale_price, price);

                        TextView tv = (TextView) holder.findView(R.id.tv_vip_price_check);
                        tv.setVisibility(View.VISIBLE);
                        if (favorite.showNewUserPrice && UserManager2.getInstance().isNewUser()) {
                            tv.setText("新人价");
                        } else if (favorite.showOldUserPrice && !UserManager2.getInstance().isNewUser()) {
                            tv.setText("会员价");
                        } else {
                            tv.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private ProductDetailPresenter productDetailPresenter;
    private RelativeLayout relativeLayout;
    /**
     * Id used by most requests: detail, freight, SKU checks, recommendations and sharing. It
     * starts empty and is replaced when a product from another store is picked or a deep link
     * resolves to a product.
     */
    private String productId2 = "";
    private boolean isLoaded = false;



    /**
     * 加载底部商品列表
     */
    private void showLowerLikes(final ArrayList<Favorite> favorites) {
        if (activity != null) {
            if (favorites != null) {
                ((HRecyclerView) recycler.getView(R.id.pd_lower_recycler)).bindData(R.layout.item_detail_likes,
                        favorites, new HRecyclerView.ItemViewBinder() {
                            @Override
                            public void setHItemView(RecyclerViewHolder helper, int position) {
                                int itemImgSize = (DisplayUtils.getScreenWidth() - 60) * 3 / 10;
                                helper.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemImgSize, ViewGroup
                                        .LayoutParams
                                        .WRAP_CONTENT));
                                final Favorite favorite = favorites.get(position);
                                helper.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (favorite != null && favorite.productId != null) {
                                            Intent intent = new Intent(context, ProductDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("key_product_id", favorite.productId);
                                            bundle.putString("ref_page", refPage);
                                            bundle.putString("extra_source", "商品详情页");
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                                ImageUtils.ImageLoader.load((SimpleDraweeView) helper.getView
                                                (R.id.item_img), favorite.imgUrl, itemImgSize,
                                        itemImgSize);

                                helper.setText(R.id.item_name, favorite.goodsName);
                                String tempPrice = MoneyFormatter.formatWithSeparators(Long.valueOf(favorite
                                        .unCrossedPrice));
                                Spanned stringSalePrice = tempPrice.contains(".") ?
                                        Html.fromHtml("<small>¥ </small>" + tempPrice.replace(".",
                                                ".<small>") +
                                                "</small>") : Html.fromHtml
                                        ("<small>¥</small>" + tempPrice);
                                helper.setText(R.id.item_sale_price, stringSalePrice);
                            }
                        });
            }
        }
    }

    /**
     * Either slides the bottom panel out and sets it GONE when the animation ends, or makes it
     * visible, wires the panel and its close button to onClick and slides it in.
     */
    private void toggleLowerFrame(boolean hide) {
        View frameview = recycler.getView(R.id.pd_lower_frame_layout);
        if (hide) {
            TranslateAnimation anim = PraiseAnimHelper.createSlideAnimation(0.0f, 1.0f);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility changes only after the slide so the panel stays on screen while
                    // it animates out.
                    recycler.setVisibility(R.id.pd_lower_frame_layout, View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            frameview.startAnimation(anim);
        } else {
            frameview.setVisibility(View.VISIBLE);
            frameview.setOnClickListener(this);
            recycler.setOnClickListener(R.id.pd_lower_frame_close, this);
            TranslateAnimation anim = PraiseAnimHelper.createSlideAnimation(1.0f, 0.0f);
            frameview.startAnimation(anim);
        }
    }

    private void stopMagnifyAnimation() {
        if (magnifyAnimation != null) {
            magnifyAnimation.fadeOut();
        }
    }

    /**
     * Shop row: hidden for offline shops, which have their own layout, and when no detail is
     * present; otherwise shows the logo and name and routes taps to onClick.
     */
    private void refreshShopInfo() {
        if (isOfflineShop) {
            recycler.setVisibility(R.id.pd_shop_layout, View.GONE);
            return;
        }
        if (goodsDetail != null) {
            recycler.setVisibility(R.id.pd_shop_layout, View.VISIBLE);
            ImageUtils.ImageLoader.load((SimpleDraweeView) recycler.getView(R.id.pd_shop_img),
                    goodsDetail.shopLogo);
            recycler.setText(R.id.pd_shop_name, goodsDetail.shopName);
            recycler.getView(R.id.pd_shop_layout).setOnClickListener(this);
        } else {
            recycler.setVisibility(R.id.pd_shop_layout, View.GONE);
        }
    }

    /**
     * The brand row needs a brand object with a non-empty brandId; the goods count is highlighted
     * through inline HTML.
     */
    private void refreshBrandInfo() {
        if (goodsDetail == null||goodsDetail.brandObj==null||TextUtils.isEmpty(goodsDetail.brandObj.brandId) ){
            recycler.setVisibility(R.id.pd_brand_top_bar, View.GONE);
            recycler.setVisibility(R.id.view_line_brand, View.GONE);
            return;
        }

        recycler.setVisibility(R.id.pd_brand_top_bar, View.VISIBLE);
        recycler.setVisibility(R.id.view_line_brand, View.VISIBLE);

        ImageUtils.ImageLoader.load((SimpleDraweeView) recycler.getView(R.id.pd_brand_img),
                goodsDetail.brandObj.brandLogo);
        recycler.setText(R.id.pd_brand_title, goodsDetail.brandObj.brandName);
        String goodsCount = goodsDetail.brandObj.goodsCount;
        recycler.setText(R.id.pd_brand_desc, Html.fromHtml("在售商品<font color='#e6465a'>" + goodsCount +
                "</font>件"));
        recycler.setOnClickListener(R.id.pd_brand_top_bar, this);
    }

    /**
     * Binds the same-brand strip from brandItems and hides it when the list is empty.
     */
    private void refreshBrandItems() {
        HRecyclerView brandHRec = (HRecyclerView) recycler.getView(R.id.pd_brand_items);
        if (brandItems.size() > 0) {
            brandHRec.setVisibility(View.VISIBLE);
            brandHRec.bindData(R.layout.item_detail_likes,
                    brandItems,
                    new HRecyclerView.ItemViewBinder() {
                        @Override
                        public void setHItemView(RecyclerViewHolder helper, final int position) {
                            int itemImgSize = (DisplayUtils.getScreenWidth() - 60) * 3 /
                                    10;
                            helper.itemView.setLayoutParams(new RecyclerView.LayoutParams
                                    (itemImgSize,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                            final Favorite favorite = brandItems.get(position);
                            helper.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (favorite != null && favorite.productId != null) {
                                        Intent intent = new Intent(context, ProductDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("extra_source", "商品详情页");
                                        bundle.putString("key_product_id",
                                                favorite.productId);
                                        bundle.putString("ref_page", refPage);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);

                                        trackGoodsClick(favorite.productId,"4.","product_brandHot",position+1,pageLabel,refPage);
                                        Analytics.onEvent(context, "6_17_1");
                                    }
                                }
                            });
                            ImageUtils.ImageLoader.load((SimpleDraweeView) helper.getView
                                            (R.id.item_img), favorite.imgUrl, itemImgSize,
                                    itemImgSize);
                            TextView vipPriceTv = (TextView) (helper.getView(R.id.tv_vip_price_check));
                            vipPriceTv.setVisibility(View.VISIBLE);
                            helper.setText(R.id.item_name, favorite.goodsName);
                            String tempPrice = MoneyFormatter.formatWithSeparators(Long.valueOf(favorite
                                    .unCrossedPrice));
                            Spanned stringSalePrice = tempPrice.contains(".") ?
                                    Html.fromHtml("<small>¥ </small>" + tempPrice.replace(".",
                                            ".<small>") +
                                            "</small>") : Html.fromHtml
                                    ("<small>¥</small>" + tempPrice);
                            helper.setText(R.id.item_sale_price, stringSalePrice);

                            if (favorite.showNewUserPrice && UserManager2.getInstance().isNewUser()) {
                                vipPriceTv.setText("新人价");
                            } else if (favorite.showOldUserPrice && !UserManager2.getInstance().isNewUser()) {
                                vipPriceTv.setText("会员价");
                            } else {
                                vipPriceTv.setVisibility(View.GONE);
                            }
                        }
                    });
            // Ten or more items add a "see more" footer whose id is set to pd_brand_top_bar, so
            // onClick treats it like the brand row and opens the brand page.
            if (brandItems.size() >= 10) {
                //添加一个查看更多的item
                View checkMoreView = createCheckMoreView();
                checkMoreView.setId(R.id.pd_brand_top_bar);
                checkMoreView.setOnClickListener(this);
                RecyclerView.LayoutParams checkParams = new RecyclerView.LayoutParams((DisplayUtils.getScreenWidth()
                        - 60) * 3 /
                        10, ViewGroup.LayoutParams.WRAP_CONTENT);
                brandHRec.addFooterView(checkMoreView, checkParams);
            }
        } else {
            brandHRec.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the comment cards from goodsDetail.comments and sets the title count. With fewer than
     * two comments the "more" entry is hidden, and the footer card reuses the pd_comment_more id
     * so onClick opens the full comment list.
     */
    private void refreshComments() {
        if (goodsDetail.comments != null && goodsDetail.comments.size() > 0) {
            if (goodsDetail.comments.size() < 2) {
                recycler.setVisibility(R.id.pd_comment_more, View.GONE);
            } else {
                recycler.setVisibility(R.id.pd_comment_more, View.VISIBLE);
            }
            recycler.setVisibility(R.id.pd_comments_empty, View.GONE);
            recycler.setVisibility(R.id.pd_comments_items, View.VISIBLE);
            HRecyclerView commentHRec = (HRecyclerView) recycler.getView(R.id.pd_comments_items);
            commentHRec.setFocusable(false);
            commentHRec.bindData(R.layout.item_pd_comment, goodsDetail.comments, new HRecyclerView.ItemViewBinder() {
                @Override
                public void setHItemView(RecyclerViewHolder helper, int position) {
                    // Skips positions outside the comment list, such as the footer slot.
                    if (position >= 0 && position < goodsDetail.comments.size()) {
                        final Comments.Data2 comment = goodsDetail.comments.get(position);
                        helper.itemView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth() *
                                4 / 5, DisplayUtils.dp2px(130f)));
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, KouBeiDetailActivity.class);
                                intent.putExtra("reputation_id", comment.commentId);
                                intent.putExtra("intent_data", "KouBei");
                                intent.putExtra("ref_page", pageLabel);
                                intent.putExtra("product_in", true);
                                activity.startActivity(intent);
                                Analytics.onEvent(activity, "6_14_1");
                            }
                        });
                        int headImgSize = DisplayUtils.dp2px(25f);
                        ImageUtils.ImageLoader.load((SimpleDraweeView) helper.getView(R
                                        .id.item_user_img), comment.profileImgUrl,
                                headImgSize,
                                headImgSize);
                        helper.setText(R.id.item_comments_user_name, NavigationHelper.shortenMiddle
                                (comment.nickName));
                        helper.setText(R.id.item_comments_time, comment.commentTimeDistanceNew);
                        helper.setText(R.id.item_comments_content, comment.comment);
                        SimpleDraweeView imgPic = (SimpleDraweeView) helper.getView(R.id.item_comments_img);
                        TextView imgNum = (TextView) helper.getView(R.id.item_comments_img_nums);
                        if (comment.imgUrlList != null && comment.imgUrlList.size() > 0) {
                            imgPic.setVisibility(View.VISIBLE);
                            int imgWidth = DisplayUtils.dp2px(130f);
                            ImageUtils.ImageLoader.load(imgPic, comment.imgUrlList
                                    .get(0), imgWidth, imgWidth);
                            imgNum.setVisibility(View.VISIBLE);
                            // The first image is shown with the total image count beside it, e.g.
                            // three images show "3张".
                            imgNum.setText(comment.imgUrlList.size() + "张");
                        } else {
                            imgPic.setVisibility(View.GONE);
                            imgNum.setVisibility(View.GONE);
                        }
                    }
                }
            });
            View checkMoreView = createCheckMoreView();
            checkMoreView.setId(R.id.pd_comment_more);
            checkMoreView.setOnClickListener(this);
            // 调整查看更多布局的上边距
            ((FrameLayout.LayoutParams) checkMoreView.findViewById(R.id
                    .pa_check_more_main_layout)
                    .getLayoutParams()).topMargin = 20;
            RecyclerView.LayoutParams checkParams = new RecyclerView.LayoutParams
                    (DisplayUtils
                            .dp2px(130f), DisplayUtils.dp2px(130f));
            commentHRec.addFooterView(checkMoreView, checkParams);
        } else {
            recycler.setVisibility(R.id.pd_comments_items, View.GONE);
            recycler.setVisibility(R.id.pd_comments_empty, View.VISIBLE);
        }
        recycler.setText(R.id.pd_comments_title, "评价(" + goodsDetail.commentCount + ")");//评价数
    }

    /**
     * Inflated without a parent, so the caller supplies the layout params when adding it as a
     * footer.
     */
    private View createCheckMoreView() {
        return layoutInflater.inflate(R.layout.layout_pd_brand_check_more, null);
    }

    /**
     * True when any promotion is order-level; set by refreshPromotions and read by onClick to
     * decide whether a single promotion opens its activity page.
     */
    private boolean hasOrderPromotion;

    /**
     * Rebuilds the promotion area. The first two promotions become text rows with a type icon;
     * later ones only add their icon, without duplicates, to a separate icon strip. One row gets a
     * right arrow when an order-level promotion exists.
     */
    private void refreshPromotions() {
        LinearLayout promotionContentLayout;

        if (goodsDetail.promotionActivities != null && !goodsDetail.promotionActivities.isEmpty()) {
            recycler.setVisibility(R.id.pd_promotion_layout,
                    View.VISIBLE);
            promotionContentLayout = (LinearLayout) recycler.getView(R.id
                    .pd_promotion_content_layout);
            if (promotionContentLayout.getChildCount() > 0) {
                promotionContentLayout.removeAllViews();
            }

            ArrayList<Integer> promotionIcons = new ArrayList<Integer>();
            Integer disIconIdRight = R.mipmap.icon_event_details;
            Integer disIconId = 0, iconResId = 0;

            hasOrderPromotion = false;
            // Any one of these order-level types sets the flag, and the loop stops at the first
            // match.
            for (SkuPromotionActivity promotion : goodsDetail.promotionActivities) {
                if ("ump-order-mlj".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                } else if ("ump-order-zk".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                } else if ("ump-order-mjz".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                } else if ("ump-order-vip-zk".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                } else if ("ump-order-coupon".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                } else if ("ump-order-freeshipping".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                } else if ("ump-order-hg".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                }
            }

            for (int i = 0; i<goodsDetail.promotionActivities.size(); i++) {
                SkuPromotionActivity promotion = goodsDetail.promotionActivities.get(i);
                TextView pm_tv = (TextView) layoutInflater.inflate(R.layout
                        .layout_product_detail_promotion, null);

                pm_tv.setText(promotion.ad);

                if("ump-order-freeshipping".equals(promotion.type)){
                    iconResId = R.mipmap.lable_free_shipping;
                } else if ("ump-order-mlj".equals(promotion.type)) {
                    // plat selects the cross-shop variant of the full-cut icon.
                    if (promotion.plat) {
                        iconResId = R.mipmap.lable_cross_full_cut;
                    } else {
                        iconResId = R.mipmap.lable_full_cut;
                    }
                } else if ("ump-order-zk".equals(promotion.type)) {
                    iconResId = R.mipmap.lable_discount;
                } else if ("ump-order-mjz".equals(promotion.type)) {
                    iconResId = R.mipmap.lable_giftgiving;
                } else if ("ump-goods-xscx".equals(promotion.type)) {
                    iconResId = R.mipmap.lable_promotion;
                    // The special-price logo goes into brandImage only when no warm-up image is
                    // shown.
                    if (!NavigationHelper.isEmptyObject(promotion.extras) && !NavigationHelper.isEmptyObject((Object) promotion
                            .extras.specialPriceLogoUrl) &&
                            !isDescLoaded) {
                        ImageUtils.ImageLoader.load(brandImage, promotion.extras.specialPriceLogoUrl);
                    }
                } else if ("ump-goods-xsqg".equals(promotion.type)) {
                        boolean isNewUser = UserManager2.getInstance().isNewUser();
                        // The purchase icon is set only when no user price applies or the
                        // applicable user price matches this user.
                        if ((!goodsDetail.showNewUserPrice && !goodsDetail.showOldUserPrice)
                                || (goodsDetail.showNewUserPrice && isNewUser)
                                || (goodsDetail.showOldUserPrice && !isNewUser)) {
                            iconResId = R.mipmap.lable_purchase;
                            if (!NavigationHelper.isEmptyObject(promotion.extras) && !NavigationHelper.isEmptyObject((Object) promotion
                                    .extras.specialPriceLogoUrl) &&
                                    !isDescLoaded) {
                                ImageUtils.ImageLoader.load(brandImage, promotion.extras.specialPriceLogoUrl);
                            }
                        }
                } else if ("ump-order-coupon".equals(promotion.type)) {
                    // 优惠券
                    iconResId = R.mipmap.lable_coupon_promotion;
                } else if ("ump-order-zk".equals(promotion.type)) {
                    //折扣
                    iconResId = R.mipmap.lable_discount;
                } else if ("ump-order-vip-zk".equals(promotion.type)) {
                    iconResId = R.mipmap.lable_vipdiscount;
                } else if ("ump-plat-bank".equals(promotion.type)) {
                    iconResId = R.mipmap.lable_discount;
                } else if ("ump-goods-sjzx".equals(promotion.type)) {
                    iconResId = R.mipmap.image_icon_sjzx;
                } else if ("ump-goods-groupbuy".equals(promotion.type)) {
                    iconResId = R.mipmap.image_icon_pre_sell;
                } else if ("ump-order-hg".equals(promotion.type)) {
                    //换购
                    iconResId = R.mipmap.lable_redemption;
                } else {
                    iconResId = R.mipmap.image_icon_yh;
                }

                // Arrow placement: with one promotion it goes on that row, with several it goes on
                // the second row (i == 1). Example: a time-limited, a full-cut and a redemption
                // promotion put the arrow on the full-cut row and send the redemption icon to the
                // strip.
                if (goodsDetail.promotionActivities.size()==1&&hasOrderPromotion){
                    disIconId = disIconIdRight;
                }else if (goodsDetail.promotionActivities.size()>1&&i==1&&hasOrderPromotion){
                    disIconId = disIconIdRight;
                }else{
                    disIconId = 0;
                }

                // Only two text rows are shown; an icon id of 0 leaves that side without a
                // drawable.
                if (i < 2) {
                    pm_tv.setCompoundDrawablesWithIntrinsicBounds(iconResId > 0 ? ResourceUtils
                            .getDrawable(iconResId) : null,
                            null, disIconId > 0 ? ResourceUtils.getDrawable(disIconId) : null, null);
                    promotionContentLayout.addView(pm_tv);
                } else if (iconResId > 0) {
                    if (!promotionIcons.contains(iconResId)) {
                        promotionIcons.add(iconResId);
                    }
                }

            }

            showPromotionIcons(promotionIcons, (RelativeLayout) recycler.getView(R.id
                    .pd_promotion_content_layout_more));

        } else {
            recycler.setVisibility(R.id.pd_promotion_layout,
                    View.GONE);
        }
    }

    /**
     * Lays the icons out left to right in a RelativeLayout after a 100ms delay. Each icon is
     * measured and followed by a 32px gap, and every icon takes the height of the first one:
     * widths 60 and 80 give left margins 0 and 92. An empty list hides the container.
     */
    private void showPromotionIcons(final List<Integer> icons, final RelativeLayout container) {
        if (icons.size() > 0) {
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int offset = 0;
                    int imgHeight = 0;
                    if (icons.size() > 0) {
                        for (Integer iconId : icons) {
                            ImageView iv = new ImageView(activity);
                            iv.setImageResource(iconId.intValue());
                            iv.measure
                                    (View
                                            .MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            int imgWidth = iv.getMeasuredWidth() + 32;
                            imgHeight = imgHeight > 0 ? imgHeight : iv.getMeasuredHeight();
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                    .WRAP_CONTENT);
                            lp.leftMargin = offset;
                            lp.topMargin = 0;
                            lp.height = imgHeight;
                            container.addView(iv, lp);
                            offset = offset + imgWidth;
                        }
                    }
                }
            }, 100);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    // ==================== 布局相关 ====================
    private RelativeLayout activityLayout; // 活动倒计时等信息布局

    // ==================== 参数相关 ====================
    private String goodsId = "";
    /**
     * Passed with goodsId to requestProductDesc in loadData.
     */
    private String channelCode = "";








    /**
     * Working purchase quantity sent with requestProductSku. showCollectState commits it to
     * spcCount on success or restores it from spcCount on failure.
     */
    private int quantity = 1;

    // ==================== 逻辑代码相关 ====================

    /**
     * <h2>显示运费说明</h2>
     */
    private void showFreight() {
        if (TextUtils.isEmpty(goodsDetail.expressDesc)) {
            recycler.setVisibility(R.id.pd_freight_layout, View.GONE);
        } else {
            recycler.setVisibility(R.id.pd_freight_layout, View.VISIBLE);
            recycler.setText(R.id.pd_freight_content, goodsDetail.expressDesc);
        }
    }

    /**
     * <h2>显示优惠券，最多三张，放不下时停止</h2>
     */
    private void showVouchers() {
        LinearLayout vouchersLayout = (LinearLayout) recycler.getView(R.id.pd_vouchers_layout);
        if (goodsDetail != null && goodsDetail.conpList != null && goodsDetail.conpList.size() > 0) {
            vouchersLayout.setVisibility(View.VISIBLE);
            vouchersLayout.setOnClickListener(this);
            LinearLayout contentLayout = (LinearLayout) recycler.getView(R.id.pd_vouchers_content_layout);
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }
            int maxWidth = contentLayout.getWidth();
            int margin = DisplayUtils.dp2px(10.0f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            params.gravity = Gravity.CENTER_VERTICAL;
            int count = Math.min(3, goodsDetail.conpList.size());
            int usedWidth = 0;
            for (int i = 0; i < count; i++) {
                TextView voucherView = (TextView) layoutInflater.inflate(R.layout.view_pd_vouchers, null);
                voucherView.setText(goodsDetail.conpList.get(i).name);
                // measure(0, 0) is an UNSPECIFIED measure, which gives the chip its natural width.
                voucherView.measure(0, 0);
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
            recycler.setVisibility(R.id.pd_tips_layout, View.VISIBLE);
            LinearLayout tipsLayout = (LinearLayout) recycler.getView(R.id.pd_tips_content_layout);
            // The layout is cleared only when it holds more than one child.
            if (tipsLayout.getChildCount() > 1) {
                tipsLayout.removeAllViews();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 100;
            int remainWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(60.0f);
            for (ShopTips tips : goodsDetail.goodsTip) {
                TextView tipView = (TextView) layoutInflater.inflate(R.layout.view_pd_tips, null);
                tipView.setText(tips.tipTitle);
                tipView.measure(0, 0);
                int tipWidth = tipView.getMeasuredWidth() + 100;
                if (remainWidth > tipWidth) {
                    remainWidth -= tipWidth;
                    tipsLayout.addView(tipView, params);
                } else {
                    return;
                }
            }
        } else {
            recycler.setVisibility(R.id.pd_tips_layout, View.GONE);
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
        try {
            updateSpecification(); // 更新规格的显示
            int visibi;
            //秒杀活动
            if (goodsDetail.seckillActity) {
                visibi = View.VISIBLE;
            } else {
                // INVISIBLE keeps the entry's space in the layout.
                visibi = View.INVISIBLE;
            }
            recycler.setVisibility(R.id.seckill_activity_txt, visibi);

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
                        // Product types 1 to 3 are activity products and show the activity row
                        // instead of the buy row.
                        if ("1".equals(goodsDetail.productType) || "3".equals(goodsDetail.productType) || "2".equals(goodsDetail.productType)) {
                            toggleBuyLayout(false);
                            // Outside the activity window, or for types 2 and 3, the title stays
                            // visible; only a running type-1 activity hides it and selects the
                            // add-cart view.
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
                        // canBuy false comes from showDeliveryState: buying is disabled and a
                        // not-for-sale note is shown.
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
                    activityLayout.setVisibility(View.GONE);
                }

                // 显示商品价格
                String sPrice = MoneyFormatter.formatWithSeparators(goodsDetail.crossedPrice);
                String sPrice2 = MoneyFormatter.formatWithSeparators(goodsDetail.unCrossedPrice);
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
            // Runs for presell products as well.
            showGoodsTitle();
            recycler.setText(R.id.pd_shop_name, goodsDetail.shopName);
        } catch (Exception e) {
            LogUtils.logError("initProductInfo==>" + e.toString());
        }
    }


    /**
     * <h2>开始倒计时</h2>
     */
    private void startCountDown() {
        if (goodsDetail.activityStartDate > goodsDetail.sysDate) { // 未开始即预告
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
        // A call without prices leaves both views unchanged.
        if (prices.length <= 0) return;
        StringBuilder priceBuilder = new StringBuilder();
        priceBuilder.append("¥").append(prices[0]);
        if (prices.length > 1) {
            priceBuilder.append("    ").append("¥").append(prices[1]);
        }
        SpannableString spannable = new SpannableString(priceBuilder.toString());
        spannable.setSpan(new RelativeSizeSpan(1.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(2f), 1, prices[0].length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, prices[0].length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (prices.length > 1) {
            spannable.setSpan(new StrikethroughSpan(), prices[0].length() + 5, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_9)), prices[0].length() + 5, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        recycler.setText(R.id.pd_new_price, spannable);
        recycler.setText(R.id.pd_presell_price, spannable);
    }

    /**
     * <h2>更新规格的显示</h2>
     */
    private void updateSpecification() {
        recycler.setVisibility(R.id.pd_specification_layout, View.VISIBLE);

        StringBuilder cartCountBuilder = new StringBuilder();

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
            cartCountBuilder.append(simpleGoodsDetail.data.spcCount == 0 ? 1 : simpleGoodsDetail.data.spcCount).append("件");
        } else {
            cartCountBuilder.append("1件");
        }
        cartCountText.setText(cartCountBuilder.toString());
    }

    /**
     * Wraps the gallery images as advert results so showAdvert can reuse them; a null or empty
     * list gives empty data, which showAdvert ignores.
     */
    private AdvertBean convertToAdvert(List<ImageVo> imageVos) {
        AdvertBean advertBean = new AdvertBean();
        advertBean.data = new ArrayList<AdvertResult>();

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
                loadData();
                break;
            case 99:
                    if (data != null && data.hasExtra("product_id")) {
                        long proId = data.getLongExtra("product_id", -1);
                        if (!productId2.equals(String.valueOf(proId)) && proId != -1) {
                            productId2 = String.valueOf(proId);
                            if (data.hasExtra("extra_shop_name")) {
                                String name = data.getStringExtra("extra_shop_name");
                                if (!StringUtils.isEmpty(name)) {
                                    ToastUtils.show(activity, "已切换至" + name);
                                }
                                // oldUserSpec is cleared only when a shop name extra came back, so
                                // the new shop's location is resolved again.
                                oldUserSpec = null;
                            }
                            scrollTo(0, 0);
                            loadData();
                        }
                    }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void initData() {
        if (cartPresenter == null) {
            cartPresenter = new ProductDetailPresenter(context, this, lifecycleBinder);
        }
        if (bondedPresenter == null) {
            bondedPresenter = new PersonalAdvancePresenter(this, lifecycleBinder);
        }
        if (promoManager == null) {
            promoManager = new PromoterPresenter(context, this, lifecycleBinder);
        }
        loadData();
        // Recommendations are requested with productId2 as it stands at this point.
        new RecommendPresenterImpl(this, lifecycleBinder).requestRecommend(productId2);

        // Comes after the presenter creation because it may call cartPresenter.
        loadQuestions();
    }


    /**
     * Reloads the detail and the ad slots: shows the loader, clears the banner items, and requests
     * the detail with productId2, goodsId, channelCode and areaCode. Callers include the countdown
     * reaching zero, a store switch, a login broadcast, the comments page returning, a deep link
     * and the empty-state retry.
     */
    private void loadData() {
        // 加载商品详情数据
        showLoading(true, "");
        if (bannerAdapter != null) {
            bannerAdapter.clearItems();
        }
        cartPresenter.requestProductDesc(productId2, goodsId, channelCode, areaCode);

        // 加载广告
        new AdLoader(this, lifecycleBinder).runOtherAction(ChannelUtils.getChannel(context), "goodsshow", "");
    }

    /**
     * <h2>更新购物车数据</h2>
     */
    private void addToCart(SimplenessCart cart, int actityPromo) {

        CartManager.getInstance().updateCart(cart);

        showEmptyLayout();
    }


    /**
     * <h2>提交请求并上报商品埋点</h2>
     */
    private void trackProductView(String skuId, int viewType) {
        showLoading(false, "");
        CartItemAdder presenter = new CartItemAdder(this, lifecycleBinder);
        presenter.addCartItemWithSpecs(skuId, viewType, "", this.bizTypeOne, this.bizTypeTwo);

        JSONObject jsonObserver = new JSONObject();
        try {
            //商品名
            jsonObserver.put("商品名称", goodsDetail.goodsName);
            jsonObserver.put("商品id", goodsDetail.productId);
            if (goodsDetail.backCateVos != null) {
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
            EventReporter.getInstance().onEventWithParams(null, EventNames.ADD_TO_CART, jsonObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Secondary row hidden by showBuyButtons.
     */
    private RelativeLayout secondaryLayout;

    /**
     * 商品是否有实体店
     */

    /*经纬度*/
    /**
     * 地区编码（省、市、区）
     */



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

        // The reset comes first so initProductInfo and updatePresellView start from the normal
        // state on every reload.
        showBuyButtons();
        bindGoodsDetail();
    }

    /**
     * Resets the bottom area to the normal purchase state: presell countdown, rule and deposit
     * button hidden, title and add-cart visible and unselected, buy row shown, secondary row
     * hidden.
     */
    private void showBuyButtons() {
        // presell button
        RelativeLayout presellLayout = (RelativeLayout) recycler.findView(R.id.layout_presell_countdown);
        presellLayout.setVisibility(View.GONE);
        FrameLayout presellPayRule = (FrameLayout) recycler.findView(R.id.layout_presell_rule);
        presellPayRule.setVisibility(View.GONE);


        TextView presellPayFrontMoney = (TextView) recycler.findView(R.id.pd_bottom_pay_front_money);
        presellPayFrontMoney.setVisibility(View.GONE);

        titleText.setVisibility(View.VISIBLE);
        titleText.setSelected(false);
        addCartView.setVisibility(View.VISIBLE);
        addCartView.setSelected(false);
        buyLayout.setVisibility(View.VISIBLE);
        secondaryLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the distance from the user to the physical shop. The cached location fills
     * locationPoint while it is null, and latitude -1 means unknown and hides the text. Results
     * over 1000 are divided by 1000, and all are shown with two decimals: 2345.678 gives "2.35",
     * 850.2 gives "850.20".
     */
    private void updateShopDistance() {
        TextView tv = (TextView) recycler.findView(R.id.product_detail_offline_shop_distance);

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
            distanceText = NavigationHelper.formatDecimal(distance / 1000, "###0.00");
        } else {
            unit = "";
            distanceText = NavigationHelper.formatDecimal(distance, "###0.00");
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

    /**
     * Stores the given position and refreshes the shop distance, but reverse-geocodes the
     * coordinates cached in LocationManager2, because onRegeocodeSearched applies a result only
     * when its point equals those cached coordinates.
     */
    private void setUserLocation(double longitude, double latitude) {
        locationPoint = new LatLonPoint(-1, -1);
        locationPoint.setLongitude(longitude);
        locationPoint.setLatitude(latitude);
        updateShopDistance();

        reverseGeocode(LocationManager2.getInstance().getLongitude(), LocationManager2.getInstance().getLatitude());
    }

    /**
     * Shows the transport address text. Offline shops geocode it to get a structured address;
     * other products pass its province, city and township straight to setRegionCodes. Nothing
     * happens when transportAddress is null.
     */
    private void showTransportAddress() {
        if (goodsDetail.transportAddress != null) {
            TextView tv = (TextView) recycler.findView(R.id.tv_location);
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

    /**
     * Stores the region triple. Freight is requested only once a detail is loaded; for values
     * stored earlier, showProductDetail calls requestFreight itself.
     */
    private void setRegionCodes(String cityName, String cityCode2, String addressDetail) {
        this.cityName = cityName;
        this.cityCode2 = cityCode2;
        this.addressDetail = addressDetail;

        if (goodsDetail != null) {
            requestFreight();
        }
    }

    /**
     * All three values must be non-empty; the request is sent for productId2.
     */
    private void requestFreight() {
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityCode2) || TextUtils.isEmpty(addressDetail)) {
            return;
        }
        cartPresenter.requestProductConsult(productId2, cityName, cityCode2, addressDetail, "");
    }

    private RadioGroup dotsGroup;

    /**
     * Prepares the gallery pager: square, since its height is set to the screen width, 500ms page
     * animation, and the library hint view replaced by the dot group. Tapping a video pauses
     * auto-play, hides the dots and plays it in a player created once and reused; tapping an image
     * opens the full-screen viewer with the image URLs.
     */
    private void initBanner() {
        this.dotsGroup = (RadioGroup) recycler.findView(R.id.pd_banner_dot_group);

        this.bannerPager = (RollPagerView) recycler.findView(R.id.rollpagerview);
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
                            videoPlayer.changeUiToNormal();
                            videoPlayer.backButton.setVisibility(View.GONE);
                            videoPlayer.tinyBackImageView.setVisibility(View.GONE);
                            videoPlayer.currentScreen = 0;
                            videoPlayer.widthRatio = 1;
                            videoPlayer.heightRatio = 1;

                        }
                        videoPlayer.setUp(item.mediaUrl, 0, new Object[]{});
                        videoPlayer.fullscreenButton.setVisibility(View.VISIBLE);
                        videoPlayer.backButton.setVisibility(View.GONE);
                        videoPlayer.tinyBackImageView.setVisibility(View.GONE);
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


    /**
     * Rebuilds the gallery adapter and dot group. Videos come first with dots 8px larger, then one
     * dot per image, with ids counting up from R.id.dot_0. After filling, the pager jumps back to
     * the nearest multiple of the dot count so the first item shows: current item 37 with 5 dots
     * moves to 35. Empty advert data leaves the old gallery in place.
     */
    private void showAdvert(AdvertBean advertBean) {
        if (NavigationHelper.isEmptyObject(advertBean) || NavigationHelper.isEmptyObject(advertBean.getData()) || advertBean.getData().isEmpty()) {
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
            // Video dots use the larger size and a video background.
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
        // On each page change, index = position % real count selects the dot; an image page also
        // resumes auto-play and shows the dots. Exceptions, such as a modulo by an empty adapter,
        // are swallowed.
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
                        if (videoPlayer != null && videoPlayer.currentState == 2) {
                            videoPlayer.startButton.performClick();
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
            Analytics.onEvent(activity
                    , "6_6_1");

            EventTracker.trackEvent(context, "", "", "", 0
                    , "", "" + goodsDetail.productId, pageLabel, PageRoute.GOODS.appendSubPath("" + goodsDetail.productId)
                    , PageRoute.SERVICE_ROBOT.getPagePath());

            ChatLauncher.openGoodsChat(getActivity(), IMConfigService.codeFour + goodsDetail.shopId, new ChatGoodsInfo(
                    "" + goodsDetail.productId, IMConfigService.PRODUCT_DETAIL_URL.replace("{productId}", goodsDetail.productId + ""),
                    goodsDetail.goodsImageUrl, goodsDetail.productId + "", goodsDetail.settingid, goodsDetail.goodsName, MoneyFormatter.formatYuanFromDouble(goodsDetail.unCrossedPrice) + "", ""));

        }
    }



    private RelativeLayout lowerFrame;
    private TextView payButtonText;
    private TextView deliverInfoText;




    /**
     * Click handler for most views on the page; taps within the fast-click window are dropped
     * before the id switch. Several buttons also go through DialogHelper before acting.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        if (NavigationHelper.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            //点击预售规则跳转到H5
            case R.id.pd_presell_rule_skip:
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "https://m.shop.example/act-richang-presale-rules.html");
                intent.putExtra("title", "");
                startActivity(intent);
                break;

            // The explanation dialog opens only when both texts are present; centred HTML is
            // left-aligned and the bold style is replaced by a 13px font size.
            case R.id.layout_product_explain:
                if (goodsDetail != null && goodsDetail.sfDisplay != null&&goodsDetail.returnWithoutReasonRemark!=null) {
                    ProductExplainDialog dialogFragment = ProductExplainDialog.newInstance(goodsDetail.sfDisplay.replace("", "").replace("align=\"center\"","align=\"left\""), goodsDetail.returnWithoutReasonRemark.replace("","").replace("","").replace("font-weight:bold;","font-size:13px;"), goodsDetail != null && goodsDetail.bonded ? "1" : "0");
                    dialogFragment.show(activity.getFragmentManager(), "BaseDialogFragment");
                }
                break;

            case R.id.pd_adsystem_ad://顶部广告
                jumpByAd(adTopBean, 1);
                break;

            case R.id.pd_vouchers_layout:
                if (goodsDetail != null && goodsDetail.conpList != null) {
                    VouchersPopup vouchersPopup = new VouchersPopup(activity, goodsDetail.conpList, PageRoute.GOODS.appendSubPath(productId2));
                    vouchersPopup.setRefPage(refPage);
                    View parent = recycler.itemView;
                    vouchersPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    VdsAgent.showAtLocation(vouchersPopup, parent, Gravity.BOTTOM, 0, 0);
                    vouchersPopup.update();
                }
                break;
            // A single order-level promotion opens its activity page, a single other promotion
            // does nothing, and several open the promotion dialog.
            case R.id.pd_promotion_layout:
                if (goodsDetail != null) {
                    if (goodsDetail.promotionActivities != null && goodsDetail.promotionActivities.size() == 1) {
                        if (hasOrderPromotion) {
                            Intent promotionIntent = new Intent(activity, ActivitysPageActivity.class);
                            promotionIntent.putExtra("activityId", goodsDetail.promotionActivities.get(0).actId);

                            promotionIntent.putExtra("ref_page", refPage);
                            startActivity(promotionIntent);
                        }
                    } else {
                        ProductPromotionDialog promotionDialogFragment = ProductPromotionDialog.newInstance(goodsDetail.promotionActivities, goodsDetail.shopActDesc);
                        promotionDialogFragment.show(activity.getFragmentManager(), "BaseDialogFragment");
                    }
                }
                break;
            // initialized false makes the dialog's submit a normal add-to-cart.
            case R.id.pd_specification_layout:
                initialized = false;
                showSpecDialog();

                //BI Code
                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId),
                        pageLabel, refPage, refPage);
                break;
            case R.id.pd_parameters:
                if (goodsDetail == null) {
                    break;
                }
                if (goodsDetail.goodsPropsVos != null) {
                    ProductParametersDialog parametersDialogFragment = ProductParametersDialog.newInstance(goodsDetail.goodsPropsVos);
                    parametersDialogFragment.show(activity.getFragmentManager(), "BaseDialogFragment");

                    //BI Code
                    EventTracker.trackEvent(activity, "", "", "", 0, "", productId2, pageLabel, refPage, refPage);
                }
                break;
            case R.id.pd_freight_layout:
                if (goodsDetail == null) {
                    break;
                }
                if (!TextUtils.isEmpty(goodsDetail.expressDesc)) {
                    String rule = goodsDetail.expressDesc.replace("\n", "");
                    WebViewPopup freightPopup = new WebViewPopup(activity, "<font style=\"font-size:12px;color:#666666\">" + rule + "</font>");
                    freightPopup.setTitle("");
                    View parent = recycler.itemView;
                    freightPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    VdsAgent.showAtLocation(freightPopup, parent, Gravity.BOTTOM, 0, 0);
                    freightPopup.update();

                    com.rendanix.umeng.Analytics.onEvent(context, "6_13_1");
                }
                break;
            //选择收获地址
            case R.id.tv_deliver_location_time:
                if (addressList.size() != 0) {
                    ProductDeliverLocationDialog productDeliverLocationDialog = ProductDeliverLocationDialog.newInstance(addressList, productId2, pageLabel, this,
                            activity);
                    FragmentManager manager = getFragmentManager();
                    productDeliverLocationDialog.show(manager, "BaseDialogFragment");
                    VdsAgent.showDialogFragment(productDeliverLocationDialog, manager, "BaseDialogFragment");
                } else {
                    //弹出地址Diolog
                    ChooseAddressDialog addressDialog = ChooseAddressDialog.newInstance(false);
                    addressDialog.setAddressCallback(this);
                    FragmentManager manager = getFragmentManager();
                    addressDialog.show(manager, "BaseDialogFragment");
                    VdsAgent.showDialogFragment(addressDialog, manager, "BaseDialogFragment");
                }
                //BI Code
                EventTracker.trackEvent(context, "", "", "", 0, "", productId2, pageLabel, refPage, refPage);
                break;
            //进入店铺
            case R.id.goto_shop_layout:
                openShop();
                break;
            //查看该店铺其他门店
            case R.id.check_other_shop_layout:
                // 0x63 is 99, the request code handled in onActivityResult.
                intent = new Intent(activity, ChoiceStoreActivity.class);
                intent.putExtra("fragment_flag", 1007);
                intent.putExtra("search_product_store", true);
                intent.putExtra("shop_id", goodsDetail.shopId);
                intent.putExtra("product_id", goodsDetail.productId);
                startActivityForResult(intent, 0x63);

                //BI Code
                EventTracker.trackEvent(context, "", "", "", 0, "", productId2, pageLabel, refPage, PageRoute.SELECT_PHYSICAL_STORE.getPagePath());
                break;
            //查看所有评论
            case R.id.pd_comment_more:
                if (goodsDetail == null) {
                    break;
                }

                //BI Code
                EventTracker.trackEvent(activity, "", "", "", 0, "", productId2, pageLabel, refPage, PageRoute.GOODS_ALL_COMMENT.getPagePath());
                // Request code 66 makes onActivityResult reload the detail on return.
                Intent commentIntent = new Intent(appContext, ProductAllCommentsActivity.class);
                commentIntent.putExtra("good_id", "" + goodsDetail.goodsId);
                commentIntent.putExtra("ref_page", refPage);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("good_topic", goodsDetail.topics);
                commentIntent.putExtra("bundle", mBundle);
                startActivityForResult(commentIntent, 66);
                com.rendanix.umeng.Analytics.onEvent(activity, "6_15_1");
                break;
            //点击店铺图标
            case R.id.pd_shop_layout:
                openShop();
                com.rendanix.umeng.Analytics.onEvent(context, "6_4_1");
                break;
            case R.id.pd_tips_layout:
                if (goodsDetail != null && goodsDetail.goodsTip != null && goodsDetail.goodsTip.size() > 0) {
                    ShopTipsPop tipsPopup = new ShopTipsPop(activity, goodsDetail.goodsTip);
                    View parent = recycler.itemView;
                    tipsPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    VdsAgent.showAtLocation(tipsPopup, parent, Gravity.BOTTOM, 0, 0);
                    tipsPopup.update();
                    com.rendanix.umeng.Analytics.onEvent(context, "6_16_1");
                }
                break;
            //底部广告
            case R.id.pd_adsystem_ad2:
                jumpByAd(adBottomBean, 2);
                break;
            //打开品牌
            case R.id.pd_brand_top_bar:
            	com.rendanix.umeng.Analytics.onEvent(context, "6_3_1");
                EventTracker.trackEvent(context, "", "", "", 0, "", goodsDetail.brandObj.brandId + "", pageLabel, refPage, PageRoute.SEARCH_BRAND.appendSubPath(goodsDetail.brandObj.brandId + ""));
                Intent brandIntent = new Intent(activity, BrandAggregationActivity.class);
                brandIntent.putExtra("brandIds", goodsDetail.brandObj.brandId);
                brandIntent.putExtra("brandName", goodsDetail.brandObj.brandName);
                brandIntent.putExtra("ref_page",refPage);
                activity.startActivity(brandIntent);
                break;

            // Tab taps scroll to the section top minus 50dp for the top bar.
            case R.id.pd_topbar_radio_0:
                if (scrollView != null) {
                    scrollTo(0, 0);
                }

                break;
            case R.id.pd_topbar_radio_1:
                if (scrollView != null) {
                    scrollTo(0, recycler.findView(R.id.pd_comments_layout).getTop() - DisplayUtils.dip2px(50.0F));
                }

                break;
            case R.id.pd_topbar_radio_2:
                if (scrollView != null) {
                    scrollTo(0, recycler.findView(R.id.pd_web_layout).getTop() - DisplayUtils.dip2px(50.0F));
                }

                break;

            case R.id.pd_graphic_radio_left2:
            case R.id.pd_graphic_radio_left:// 商品介绍
                scrollTo(0, recycler.findView(R.id.pd_web_layout).getTop() - DisplayUtils.dip2px(50.0F));
                break;

            // The target is the child's top plus the web section's offset, e.g. 400 + 2000 scrolls
            // to 2400.
            case R.id.pd_graphic_radio_middle2:
            case R.id.pd_graphic_radio_middle:// 包装清单
                int offset = recycler.findView(R.id.pd_web_layout).getTop() - DisplayUtils.dip2px(50.0F);
                scrollTo(0, recycler.findView(R.id.pd_product_inventory).getTop() + offset);
                break;

            case R.id.pd_graphic_radio_right2:
            case R.id.pd_graphic_radio_right:// 售后保障
                int offset1 = recycler.findView(R.id.pd_web_layout).getTop() - DisplayUtils.dip2px(50.0F);
                scrollTo(0, recycler.findView(R.id.pd_after_safeguard).getTop() + offset1);
                break;
            //返回
            case R.id.topbar_back:
                if (!interceptBackClick(v)) {
                    activity.finish();
                }
                break;
            //分享
            case R.id.topbar_right_menu:
                com.rendanix.tools.Utils.click.DialogHelper.handleClick(v,  new DialogHelper.ClickCallback() {
                    @Override
                    public void onClick(View v) {
                        shareProduct();
                    }
                });

                break;
            case R.id.pd_bottom_dianzan:
                com.rendanix.tools.Utils.click.DialogHelper.handleClick(v,  new DialogHelper.ClickCallback() {
            		@Override
            		public void onClick(View v) {
            			toggleFavorite();
            		}
            	});
                break;
            case R.id.pd_bottom_cart_layout:
            	DialogHelper.handleClick(v, new DialogHelper.ClickCallback() {
					@Override
					public void onClick(View v) {
		                if (!UserManager2.getInstance().isLoggedIn()) {
		                    Intent loginIntent = new Intent(context, LoginActivityV2.class);
		                    loginIntent.putExtra("requestCode", 102);
		                    loginIntent.putExtra("ref_page", refPage);
		                    startActivity(loginIntent);
		                } else {
		                    Intent cartIntent = new Intent(appContext, CartActivity.class);
		                    cartIntent.putExtra("ref_page", PageRoute.GOODS.appendSubPath(productId2));
		                    startActivity(cartIntent);

		                    // 友盟统计
		                    com.rendanix.umeng.Analytics.onEvent(context, "6_21_1");
		                    //BI Code
		                    EventTracker.trackEvent(activity, "", "", "", 0, "", productId2, pageLabel, refPage, PageRoute.CART.getPagePath());
		                }
					}
				});
                break;
            case R.id.pd_bottom_contact_server:
            	DialogHelper.handleClick(v, new DialogHelper.ClickCallback() {
					@Override
					public void onClick(View v) {
		                openOnlineService();
					}
				});
                break;
            case R.id.pd_bottom_shop:
            	DialogHelper.handleClick(v, new DialogHelper.ClickCallback() {
					@Override
					public void onClick(View v) {
		                openShop();
		                Analytics.onEvent(context, "6_20_1");
					}
				});
                break;
            // Login is required. An on-sale product with a simple detail opens the SKU dialog;
            // without SKU names addCartByImage is set, so a successful check flies the gallery
            // image into the cart. Status "2" opens the arrival notice.
            case R.id.pd_bottom_add2art:    //加入购物车
                if (!UserManager2.getInstance().isLoggedIn()) {
                    //未登录
                    intent = new Intent(appContext, LoginActivityV2.class);
                    intent.putExtra("requestCode", 102);
                    startActivity(intent);
                } else {
                    if (goodsDetail != null) {
                        if ("0".equals(goodsDetail.goodsStatus) && simpleGoodsDetail != null) {
                            if(goodsDetail.skuNames!=null&&goodsDetail.skuNames.size()>0){
                                initialized = false;
                                showSpecDialog();

                                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId),
                                        pageLabel, refPage, refPage);
                            }else{
                                addCartByImage = true;
                                initialized = false;
                                showSpecDialog();

                                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId),
                                        pageLabel, refPage, refPage);
                            }

                        } else if ("2".equals(goodsDetail.goodsStatus)) {
                            //到货通知页
                            openArrivalNotice();
                        }
                    }
                }
                break;
            // Shared by buy-now and pay-deposit. For activity types 1 to 3 whose pay button shows
            // the specific label, a direct SKU check runs with addCartWithSpec and needs a
            // delivery address text; other cases open the SKU dialog with initialized true.
            // Statuses that cannot be bought only show a toast.
            case R.id.pd_bottom_goto_pay://直接购买
            case R.id.pd_bottom_pay_front_money://支付定金
                String title = payButtonText.getText().toString().trim();
                if (!UserManager2.getInstance().isLoggedIn()) {
                    //未登录状态
                    intent = new Intent(context, LoginActivityV2.class);
                    intent.putExtra("requestCode", 102);
                    intent.putExtra("ref_page", refPage);
                    startActivity(intent);
                } else {
                    //已登录状态
                    if (null != goodsDetail) {
                        if ("0".equals(goodsDetail.goodsStatus) || (goodsDetail.presellFlag && goodsDetail.preSellVo != null)) {
                            if (!"".equals(title)) {


                                String addressInfo = deliverInfoText.getText().toString().trim();
                                String type = goodsDetail.productType;
                                long skuId = goodsDetail.productId;
                                if (("1".equals(type) || "2".equals(type) || "3".equals(type)) && "买买买".equals(title)) {
                                    if ("".equals(addressInfo)) {
                                        ToastUtils.show(activity, "");
                                    } else {
                                        showLoading(true, "");
                                        addCartWithSpec = true;

                                        long activityId = 0;
                                        if (!TextUtils.isEmpty(goodsDetail.actId)) {
                                            // actId is parsed as a long; an empty id sends 0.
                                            activityId = Long.valueOf(goodsDetail.actId).longValue();
                                        }

                                        cartPresenter.requestProductSku(activityId, quantity, "direct", skuId);
                                        EventTracker.trackEvent(context, "", "", "", 0, "", goodsDetail.productId + "", pageLabel,
                                                PageRoute.GOODS.appendSubPath(String.valueOf(goodsDetail.productId)),
                                                PageRoute.SETTLEMENT.appendSubPath(String.valueOf(goodsDetail.productId)));
                                    }
                                } else {
                                    if (null != simpleGoodsDetail) {
                                        initialized = true;
                                        showSpecDialog();


                                        EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId),
                                                pageLabel, refPage, refPage);
                                    }
                                }
                            }
                        } else if ("1".equals(goodsDetail.goodsStatus)) {
                            ToastUtils.show(activity, "");
                        } else if ("2".equals(goodsDetail.goodsStatus)) {
                            ToastUtils.show(activity, "");
                        } else if ("3".equals(goodsDetail.goodsStatus)) {
                            ToastUtils.show(activity, "");
                        } else {
                            ToastUtils.show(activity, "商品已下架或已售完");
                        }
                    }
                }
                break;

            default:
                break;
            case R.id.seckill_activity_txt://进入秒杀
                if (!NavigationHelper.isEmptyObject((Object) productId2)) {
                    EventTracker.trackEvent(activity, "", "", "", 0, "", productId2, pageLabel, refPage, PageRoute.SECKILL_GOODS.appendSubPath(productId2));
                }
                Intent obj = new Intent(appContext, SeckillProductDetailActivity.class);
                obj.putExtra("key_product_id", "" + goodsDetail.productId);
                obj.putExtra("key_activity_id", goodsDetail.actityId);
                obj.putExtra("ref_page", refPage);
                startActivity(obj);
                break;
            case R.id.pd_my_footprint:
                Analytics.onEvent(activity, "6_1_1");//友盟统计 我的足迹
                MyFootprintPopWindow tipsPopup = new MyFootprintPopWindow(activity, pageLabel, refPage);
                tipsPopup.show(v);
                break;
            // Loads the product tags first; onTagListLoaded then opens the share dialog.
            case R.id.pd_share_pomotion://分享赚佣金
                showLoading(false, "");//加载数据
                if (promoManager != null) {
                    promoManager.loadProductTags(productId2);
                } else {
                    hideLoading();
                }
                break;
            case R.id.pd_lower_frame_layout:
                toggleLowerFrame(true);

                break;
            case R.id.pd_lower_frame_close:
            	DialogHelper.handleDismissClick(v, new DialogHelper.ClickCallback() {
					@Override
					public void onClick(View v) {
		                toggleLowerFrame(true);
					}
				});
                break;
        }
    }

    // 打开到货通知页
    private void openArrivalNotice() {
        Intent intent = new Intent(context, ArrivalNoticeActivity.class);
        intent.putExtra("intent_data", goodsDetail);
        startActivity(intent);

        //BI Code
        EventTracker.trackEvent(activity, "", "", "", 0, "", productId2, pageLabel, refPage, PageRoute.ARRIVEING_NOTICE.getPagePath());
    }

    /**
     * Animates both axes over 300ms with ObjectAnimator on the "scrollX" and "scrollY" properties,
     * which resolve to the view's setScrollX and setScrollY.
     */
    public void scrollTo(int x, int y) {
        ObjectAnimator oa1 = ObjectAnimator.ofInt(scrollView, "scrollX", x);
        ObjectAnimator oa2 = ObjectAnimator.ofInt(scrollView, "scrollY", y);
        AnimatorSet as = new AnimatorSet();
        as.setDuration(300);
        as.playTogether(oa1, oa2);
        as.start();
    }


    private CustScrollView customScrollView;
    private RelativeLayout infoLayout;
    private TextView labelText;
    private TextView hintText;
    /**
     * Last text the quantity watcher wrote; lets afterTextChanged ignore the change it makes
     * itself.
     */
    private String lastQuantityText;
    /**
     * Detail read by the SKU dialog, the submit button and openShop.
     */
    private GlobalGoodsDetail productDetailGoods;
    private boolean isAddCart;
    private GlobalSimpleGoodsDetail productDetailSkuGoods = null;


    /**
     * Fills the SKU dialog from productDetailGoods. The product is purchasable when status is "0"
     * with store > 0, or when presell data exists, and canBuy must hold too; a product id of 0
     * always gets the disabled state.
     */
    private void bindGoodsInfo() {
        if (productDetailGoods.skuNames != null) {
            bindSpecContent(productDetailGoods.skuNames);
        }

        if (productDetailGoods.productId > 0) {
            boolean inStock = productDetailGoods.goodsStatus.equals("0") && productDetailGoods.store > 0
                    || productDetailGoods.preSellVo != null && productDetailGoods.presellFlag;
            updateSubmitButton(inStock && canBuy,String.valueOf(productDetailGoods.productId));
        } else {
            updateSubmitButton(false,"0");
        }

        ProductSpec productSpec = new ProductSpec();
        productSpec.productId = productDetailGoods.productId + "";
        productSpec.image = productDetailGoods.goodsImageUrl;
        productSpec.name = productDetailGoods.goodsName;
        productSpec.p = productDetailGoods.priceYuan;
        productSpec.pPay = productDetailGoods.payPriceYuan;
        // The checked value names, joined by commas, become the spec summary.
        productSpec.spec =  getCheckedSkuValueNames();

        bindSpecInfo(productSpec);
    }

    /**
     * Fills the dialog header: the product image, which opens the gallery viewer at the first
     * image when tapped, and the price chosen from p and pPay. A value that does not parse stays
     * -1 and its branch is skipped.
     */
    private void bindSpecInfo(ProductSpec productSpec) {
        try {
            if (bottomBar != null) {
                SimpleDraweeView iv_product_image = (SimpleDraweeView) bottomBar.findViewById(R.id.iv_product_image);
                ImageLoader.load(iv_product_image, productSpec.image);
                iv_product_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        ArrayList<Object> urls = bannerAdapter.getItems();
                        ArrayList<String> us = new ArrayList<>();
                        for (Object u : urls) {
                            if (u instanceof String) us.add((String) u);
                        }
                        Intent intent = new Intent(appContext, ImageViewPagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgIdArray", us);
                        intent.putExtras(bundle);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                });
                double UnCrossedPrice = -1;
                double PayPrice = -1;
                String product_price = "";
                try {
                    UnCrossedPrice = Double.parseDouble(productSpec.p);
                    PayPrice = Double.parseDouble(productSpec.pPay);
                } catch (Exception e) {
                }
                if (UnCrossedPrice >= 0 && PayPrice >= 0 && UnCrossedPrice != PayPrice) {
                    product_price = String.format("", productSpec.pPay);
                } else if (UnCrossedPrice >= 0) {
                    product_price = String.format("", productSpec.p);
                } else if (PayPrice >= 0) {
                    product_price = String.format("", productSpec.pPay);
                }
                TextView tv_tv_product_price = (TextView) bottomBar.findViewById(R.id.tv_tv_product_price);
                tv_tv_product_price.setText(product_price);

            }
        } catch (Exception e) {
            LogUtils.error("--initProductSpecInfo->" + e);
        }
    }

    /**
     * Configures the dialog's submit button and quantity controls. A purchasable product gets an
     * active button whose click requires login and sends requestProductSku: "direct" for types 1
     * to 3 or when initialized, otherwise "normal" with addCartByProduct. Other products get a
     * disabled button, or an arrival-notice click when canBuy holds and the status is not "3".
     */
    private void updateSubmitButton(boolean isCanBuy,final String productId) {

        if (bottomBar == null) return;

        Button button = (Button) bottomBar.findViewById(R.id.btn_submit);

        if (isCanBuy) {
            button.setBackgroundColor(ResourceUtils.getColor(
                    R.color.theme_red));

            if ("1".equals(productDetailGoods.productType) || "2".equals(productDetailGoods.productType) || "3".equals(productDetailGoods.productType)){
                button.setText("");
            }else {
                if (initialized) {
                    button.setText("");
                } else {
                    button.setText("");
                }
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ClickUtils.onClick(v);

                    try {
                        // An empty actId sends 0.
                        long actId = !TextUtils.isEmpty(productDetailGoods.actId) ? Long.valueOf(productDetailGoods.actId) : 0L;

                        if (!UserManager2.getInstance().isLogin()) {
                            startActivity(new Intent(context, LoginActivityV2.class));
                        } else {
                            // product types 1-3 always go straight to settlement
                            if ("1".equals(productDetailGoods.productType) || "2".equals(productDetailGoods.productType) || "3".equals(productDetailGoods.productType)){
                                isAddCart = true;
                                cartPresenter.requestProductSku(actId, quantity, "direct", productDetailGoods.productId);;
                                EventTracker.trackEvent(context, "", "", "", 0, ""
                                        , productId+"" + quantity, pageLabel,
                                        PageRoute.GOODS.appendSubPath(productId),
                                        PageRoute.SETTLEMENT.appendSubPath(productId));


                            } else {
                                if (initialized) {
                                    isAddCart = true;
                                    cartPresenter.requestProductSku(actId, quantity, "direct", productDetailGoods.productId);

                                    EventTracker.trackEvent(context, "", "", "", 0, ""
                                            , productId+"" + quantity, pageLabel,
                                            PageRoute.GOODS.appendSubPath(productId),
                                            PageRoute.SETTLEMENT.appendSubPath(productId));

                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("", productDetailGoods.productName);
                                        object.put("", productDetailGoods.productId);
                                        if(productDetailGoods.backCateVos != null) {
                                            int categorySize = productDetailGoods.backCateVos.size();
                                            if(productDetailGoods.backCateVos != null && productDetailGoods.backCateVos.size() >0) {
                                                object.put("商品的一级类目", productDetailGoods.backCateVos.get(0).catbackName);
                                                if(categorySize >= 2){
                                                    object.put("商品的二级类目", productDetailGoods.backCateVos.get(1).catbackName);
                                                }
                                                if(categorySize >= 3){
                                                    object.put("商品的三级类目", productDetailGoods.backCateVos.get(2).catbackName);
                                                }
                                            }
                                        }

                                        if (!TextUtils.isEmpty(productDetailGoods.brand)) {
                                            object.put("", productDetailGoods.brand);
                                        }
                                        object.put("", productDetailGoods.selfOperated==1?"":"");
                                        object.put("", productDetailGoods.bondedFlag ? "" : "");
                                        object.put("是否7天无理由退货", productDetailGoods.returnWithoutReason==1 ?"":"");

                                        if(!"0".equals(productDetailGoods.goodsStatus) && !"1".equals(productDetailGoods.goodsStatus)){
                                            if("2".equals(productDetailGoods.goodsStatus)){

                                            }
                                        }
                                        StringBuilder promotions = new StringBuilder();
                                        if(productDetailGoods.promotionActivities != null) {
                                            for (SkuPromotionActivity promotion : productDetailGoods.promotionActivities) {
                                                promotions.append(promotion.text).append("|");
                                            }
                                            if (promotions.length() > 0)
                                                promotions.deleteCharAt(promotions.length()-1);

                                            if(!TextUtils.isEmpty(promotions.toString())){
                                                object.put("", promotions.toString());
                                            }
                                        }

                                        object.put("", productDetailGoods.shopId);
                                        object.put("", productDetailGoods.shopName);

                                        if(productDetailGoods.productSpecs != null && productDetailGoods.productSpecs.size() >0){
                                            StringBuilder productSpecsStr = new StringBuilder();
                                            for (ProductSpecVo productSpecVo : productDetailGoods.productSpecs) {
                                                productSpecsStr.append(productSpecVo.getValue()).append(",");
                                            }
                                            if (productSpecsStr.length() > 0)
                                                productSpecsStr.deleteCharAt(productSpecsStr.length()-1);

                                            if(!TextUtils.isEmpty(productSpecsStr.toString())) {
                                                object.put("", productSpecsStr.toString());
                                            }
                                        }
                                        object.put("", productDetailGoods.unCrossedPrice/100.0);
                                        object.put("", quantity);
                                        object.put("", quantity*productDetailGoods.unCrossedPrice/100.0);


                                        object.put("", "");
                                        EventReporter.getInstance().onEventWithParams(context, EventNames.BUY_NOW, object);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    showLoading(true, "");
                                    addCartByProduct = true;
                                    cartPresenter.requestProductSku(actId, quantity, "normal", productDetailGoods.productId);

                                    EventTracker.trackEvent(context, "", "", "", 0, ""
                                            , productDetailGoods.productId+"" + quantity, pageLabel,
                                            PageRoute.GOODS.appendSubPath(productDetailGoods.productId+""),
                                            "");

                                }
                            }

                        }
                    } catch (Exception e) {
                        LogUtils.error("setSubmitButtonStatus" + e.toString());
                    }
                }
            });


            // The quantity controls appear only when a simple detail exists; a spcCount of 0 is
            // treated as 1.
            if (productDetailSkuGoods != null) {
                View contentOperate = bottomBar.findViewById(R.id.cartContentOperate);
                contentOperate.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) contentOperate, View.VISIBLE);
                //这个地方顺便设置下购物车的num
                if (productDetailSkuGoods.data.spcCount == 0) {
                    productDetailSkuGoods.data.spcCount = 1;
                }
                quantityEdit = (EditText) bottomBar.findViewById(R.id.specification_nums);
                // The field starts unfocusable so no keyboard appears; the first tap removes that
                // listener, enables focus, moves the cursor to the end and forces the keyboard
                // open.
                quantityEdit.setFocusable(false);
                quantityEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        quantityEdit.setOnClickListener(null);
                        quantityEdit.setFocusable(true);
                        quantityEdit.setFocusableInTouchMode(true);
                        quantityEdit.requestFocus();
                        quantityEdit.findFocus();
                        quantityEdit.setSelection(quantityEdit.getText().toString().length());
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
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
                        // Ignores empty text and the text it wrote itself, which ends the loop
                        // caused by setText inside afterTextChanged. Typing "0" is rewritten to
                        // "1", and the minus and plus icons switch to their limit looks at 1 and
                        // at store.
                        String editString = s.toString();
                        if (NavigationHelper.isEmptyObject((Object) editString) || editString.equals(lastQuantityText))
                            return;
                        if (!NavigationHelper.isEmptyObject((Object) editString)) {
                            quantity = Integer.parseInt(editString);
                            if (quantity == 0) {
                                quantity = 1;
                            }
                        }
                        if (quantity == 1) {
                            nextImageButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_pd_jian_0));
                        } else {
                            nextImageButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.minus_button));
                        }
                        if (quantity >= productDetailGoods.store) {
                            addButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.add_button_disabled));
                        } else {
                            addButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.add_button));

                        }
                        lastQuantityText = quantity + "";
                        quantityEdit.setText(lastQuantityText);
                        quantityEdit.setSelection(quantityEdit.getText().toString().length());
                    }
                });
                nextImageButton = (ImageButton) bottomBar.findViewById(R.id.specification_sub);
                nextImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Minus starts from spcCount, not from the typed quantity; at 1 it stays 1
                        // and only shows a toast.
                        quantity = productDetailSkuGoods.data.spcCount - 1;
                        if (quantity == 0) {
                            quantity = 1;
                            ToastUtils.show(activity, "");
                        } else {
                            productDetailSkuGoods.data.spcCount = quantity;
                            updateSpecification();
                            quantityEdit.setText(String.valueOf(productDetailSkuGoods.data.spcCount));
                        }
                    }
                });
                addButton = (ImageButton) bottomBar.findViewById(R.id.specification_add);
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // For logged-in users plus asks the server first and showCollectState
                        // commits or reverts the count; logged-out users get a local increment.
                        quantity =productDetailSkuGoods.data.spcCount + 1 ;

                        if (UserManager2.getInstance().isLogin()) {
                            showLoading(true, "");
                            long actId = !TextUtils.isEmpty(productDetailGoods.actId) ? Long.valueOf(productDetailGoods.actId) : 0L;
                            addClicked = true;
                            cartPresenter.requestProductSku(actId, quantity, "normal", productDetailGoods.productId);
                        }
                        else {
                            productDetailSkuGoods.data.spcCount = quantity;
                            updateSpecification();
                            quantityEdit.setText(String.valueOf(productDetailSkuGoods.data.spcCount));
                        }
                    }
                });
                quantityEdit.setText(String.valueOf(productDetailSkuGoods.data.spcCount));
            } else {
                View contentOperate = bottomBar.findViewById(R.id.cartContentOperate);
                contentOperate.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) contentOperate, View.GONE);
            }
        } else {
            // Disabled states: not deliverable, off shelf ("3"), and otherwise an arrival-notice
            // button.
            if (!canBuy){
                button.setBackgroundColor(ResourceUtils.getColor(R.color.color_c));
                button.setText("");
                button.setOnClickListener(null);
            }else if(productDetailGoods.goodsStatus.equals("3"))
            {
                button.setBackgroundColor(Color.parseColor(""));
                button.setText("");
                button.setOnClickListener(null);
            }
            else {
                button.setBackgroundColor(Color.parseColor(""));
                button.setText("");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        openArrivalNotice();
                    }
                });
            }
        }
    }

    /**
     * Clears the add-cart text, then either hides the start tip or refreshes the cart count.
     */
    private void updateBottomBar(boolean isUnStart) {
        addCartView.setText("");
        if (isUnStart) {
            activityStartTip.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) activityStartTip , View.GONE);
        } else {
            updateCartCount();
        }
    }

    /**
     * Opens the online shop container, or for offline shops the store page with name, address and
     * coordinates; shopId is cast to int for the store bean. Does nothing while productDetailGoods
     * is null.
     */
    private void openShop() {
        if (productDetailGoods != null) {
            EventTracker.trackEvent(context, "", "", "", 0, "", "" + productDetailGoods.shopId, pageLabel, refPage,
                    PageRoute.SHOP_DECORATE.getPagePath());
            Intent intent;
            if (!isOfflineShop) {
                intent = new Intent(activity, ShopContainerActivity.class);
                intent.putExtra("extra_view_type", 1001);
                intent.putExtra("intent_index", productDetailGoods.shopId);
                intent.putExtra("ref_page", refPage);
            } else {
                intent = new Intent(activity, OfflineStoreActivity.class);
                ShopGroupBean  bean = new ShopGroupBean();
                bean.shopId = (int)productDetailGoods.shopId;
                bean.physicalShopName = productDetailGoods.shopName;
                bean.physicalShopAddress = productDetailGoods.completeAddress;
                bean.physicalShopLatitude = productDetailGoods.physicalShopLatitude;
                bean.physicalShopLongitude = productDetailGoods.physicalShopLongitude;
                intent.putExtra("intent_data", bean);
                intent.putExtra("ref_page", refPage);
            }
            startActivity(intent);
        }
    }

/*
 * Painel principal de detalhe do produto.
 */




    private RelativeLayout countdownLayout;

    private TextView bottomAddSpear;

    private TextView bottomGotoPay;


    private TextView bottomDeliveryFailure;

    private TextView specificationInfoText;


    private int sourceFrom;

    private TextView expiryDateText;

    private int cartQuantity;




    private LinearLayout specDialogLayout;










    /**
     * Altura do conteúdo de especificações, medida ao montar o diálogo de SKU.
     */
    public int specContentHeight = 0;


    /**
     * The badge shows getCartType when it is positive and is hidden otherwise.
     */
    private void updateCartCount() {
        if (CartManager.getInstance().getCartType() > 0) {
            cartCountText.setVisibility(View.VISIBLE);
            cartCountText.setText(CartManager.getInstance().getCartType() + "");
        } else {
            cartCountText.setText("");
            cartCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Exibe o diálogo de seleção de SKU / especificações.
     */
    private void showSpecDialog() {
        skuDialog = new Dialog(context, R.style.pendant_dialog);
        specDialogLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_dialog_spec, null);
        specDialogLayout.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.performClick(v, new DialogHelper.ClickCallback() {
                    @Override
                    public void onClick(View v) {
                        if (skuDialog != null) {
                            skuDialog.dismiss();
                        }
                    }
                });
            }
        });
        skuDialog.setContentView(specDialogLayout);
        Window dialogWindow = skuDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottomDialogStyle);
        skuDialog.show();
        WindowManager.LayoutParams lp = skuDialog.getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth();
        skuDialog.getWindow().setAttributes(lp);
        bindGoodsInfo();
    }

    /**
     * Liga o conteúdo de especificações no diálogo de SKU, ocultando-o quando não há especificações.
     */
    private void bindSpecContent(List<SkuName> s) {
        if (null == specDialogLayout) {
            return;
        }
        // Sem especificações: oculta a área de rolagem
        if (s == null || s.isEmpty()) {
            specDialogLayout.findViewById(R.id.layout_spec_scrollView).setVisibility(View.GONE);
            return;
        }
        final LinearLayout specContent = (LinearLayout) specDialogLayout.findViewById(R.id.layout_spec_content);
        // One-shot height check: content taller than a third of the screen minus 100px caps the
        // scroller at a third. On a 1920px screen the limit is 540, so 600px content gets a 640px
        // scroller and 400px content wraps.
        specContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                specContentHeight = specContent.getHeight();
                ScrollView layout_spec_scrollView = (ScrollView) specDialogLayout.findViewById(R.id.layout_spec_scrollView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_spec_scrollView.getLayoutParams();
                if (specContentHeight > ScreenUtil.getScreenHeight() / 3 - 100) {
                    params.height = ScreenUtil.getScreenHeight() / 3;
                } else {
                    params.height = -2;
                }
                layout_spec_scrollView.setLayoutParams(params);
                specContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        int delay = 0;
        if (specContent.getChildCount() > 0) {
            specContent.removeAllViews();
            delay = 150;
        }
        specContent.setVisibility(View.INVISIBLE);
        for (final SkuName skuName : s) {
            View skuItem = layoutInflater.inflate(R.layout.layout_product_spec_item, null);
            specContent.addView(skuItem);
            TextView content_tipsTxt = (TextView) skuItem.findViewById(R.id.spec_class_name);
            content_tipsTxt.setText(skuName.name);
            RelativeLayout specValueList = (RelativeLayout) skuItem.findViewById(R.id.spec_content_list);
            int widthTopMax = ScreenUtil.getScreenWidth();
            int widthLeftCounter = 0;
            int heightMarginTop = 0;
            int btnHeight = 0;
            for (final SkuValue skuValue : skuName.values) {
                View item_spec = layoutInflater.inflate(R.layout.item_product_spec, null);
                TextView textView = (TextView) item_spec.findViewById(R.id.item_spec_btn);
                LevelListDrawable drawable = (LevelListDrawable) ResourceUtil.getDrawable(R.drawable.bg_pd_dialog_spec);
                textView.setBackground(drawable);
                textView.setText(skuValue.name);
                if (!skuValue.disable) {
                    if (skuValue.checked) {
                        drawable.setLevel(0);
                        textView.setTextColor(ResourceUtil.getColor(R.color.white));
                    } else {
                        drawable.setLevel(1);
                        textView.setTextColor(ResourceUtil.getColor(R.color.color_3));
                    }
                } else {
                    if (skuValue.checked) {
                        drawable.setLevel(3);
                        textView.setTextColor(ResourceUtil.getColor(R.color.theme_red));
                    } else {
                        drawable.setLevel(2);
                        textView.setTextColor(ResourceUtil.getColor(R.color.color_9));
                    }
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fast taps and already-checked values are ignored, so a group cannot be
                        // emptied by tapping; a new choice unchecks its siblings and asks the
                        // server for the matching SKU.
                        if (NavigationHelper.isFastClick() || skuValue.checked) {
                            return;
                        }
                        for (SkuValue v2 : skuName.values) {
                            if (skuValue.id.equals(v2.id)) {
                                v2.checked = !v2.checked;
                            } else {
                                v2.checked = false;
                            }
                        }
                        showLoading(true, "");
                        cartPresenter.requestProductCollect(goodsDetail.goodsId + "", getCheckedSkuValueTexts(), true);
                    }
                });
                item_spec.measure(0, 0);
                int widthCurrent = item_spec.getMeasuredWidth();
                if (btnHeight <= 0) {
                    btnHeight = item_spec.getMeasuredHeight();
                }
                int margin = 12;
                // Quebra para a linha seguinte quando o botão não cabe na largura da tela
                if (widthCurrent + widthLeftCounter > widthTopMax) {
                    widthLeftCounter = 0;
                    heightMarginTop += btnHeight + margin;
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = widthLeftCounter;
                layoutParams.topMargin = heightMarginTop;
                layoutParams.height = btnHeight;
                specValueList.addView(item_spec, layoutParams);
                widthLeftCounter += widthCurrent;
            }
        }
        specContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != specDialogLayout) {
                    specDialogLayout.findViewById(R.id.layout_spec_content).setVisibility(View.VISIBLE);
                }
            }
        }, delay);
    }

    /**
     * Exibe o card de entrada "Minha pegada" com animação de slide-in.
     */
    private void showFootprintEntry() {
        View footprintView = recycler.findView(R.id.pd_my_footprint);
        List<GlobalGoodsDetail> browsedGoods = FavoriteManager.getInstance().getGoodsList(false);
        if (browsedGoods == null || browsedGoods.isEmpty()) {
            footprintView.setVisibility(View.GONE);
        } else {
            footprintView.setVisibility(View.VISIBLE);
            TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideIn.setDuration(500);
            footprintView.startAnimation(slideIn);
        }
    }

    /**
     * Atualiza o ícone de curtida (com/sem curtida).
     */
    private void setPraiseIcon(boolean liked) {
        int res = liked ? R.mipmap.icon_marked : R.mipmap.icon_mark;
        ((ImageView) recycler.findView(R.id.pd_bottom_dianzan)).setImageResource(res);
    }

    // ---------------- Lifecycle ----------------

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        appEvents.register(this);
        keyboardLayout = (KeyboardListenRelativeLayout) recycler.findView(R.id.pd_root_layout);
        scrollView = (CustScrollView) recycler.findView(R.id.pd_main_scrollview);
        descWebView = (CustWebView) recycler.findView(R.id.webView_product_detail);
        initViews();
        initBanner();
        recycler.setOnClickListener(R.id.pd_bottom_contact_server, this);
        recycler.setOnClickListener(R.id.pd_bottom_dianzan, this);
        recycler.setOnClickListener(R.id.pd_bottom_cart_layout, this);
        recycler.setOnClickListener(R.id.pd_bottom_shop, this);
        cartCountText = (TextView) recycler.findView(R.id.pd_pay_cartCount);
        bottomAddSpear = (TextView) recycler.findView(R.id.pd_bottom_add2art);
        bottomAddSpear.setOnClickListener(this);
        bottomGotoPay = (TextView) recycler.findView(R.id.pd_bottom_goto_pay);
        brandImage = (SimpleDraweeView) recycler.findView(R.id.im_watermark);
        bottomGotoPay.setOnClickListener(this);
        bottomDeliveryFailure = (TextView) recycler.findView(R.id.pd_layout_bottom_delivery_failure);
        titleText = (TextView) recycler.findView(R.id.pd_product_title);
        buyLayout = (RelativeLayout) recycler.findView(R.id.pd_price_layout);
        countdownLayout = (RelativeLayout) recycler.findView(R.id.pd_countdown_layout);
        specificationInfoText = (TextView) recycler.findView(R.id.pd_specification_info);
        expiryDateText = (TextView) recycler.findView(R.id.pd_expiry_date);

        // The like-tab cursor starts centred under the left half: on 1080px at density 3 its
        // margin is (540 - 168) / 2 = 186.
        final View bottomLikeCursor = recycler.findView(R.id.pd_like_cursor);
        LinearLayout.LayoutParams cursorLayoutParams = (LinearLayout.LayoutParams) bottomLikeCursor.getLayoutParams();
        cursorLayoutParams.leftMargin = (ScreenUtil.getScreenWidth() / 2 - ScreenUtil.dp2px(56)) / 2;
        bottomLikeCursor.setLayoutParams(cursorLayoutParams);

        RadioGroup radioGroup = (RadioGroup) recycler.findView(R.id.pd_like_radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int position = ScreenUtil.getScreenWidth() / 2;
                int defaultLeftMargin = (position - ScreenUtil.dp2px(56)) / 2;
                switch (checkedId) {
                    case R.id.pd_like_radio_0:
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLikeCursor.getLayoutParams();
                        animateLeftMargin(bottomLikeCursor, params.leftMargin, defaultLeftMargin);
                        setDelayedWidth(bottomLikeCursor, ScreenUtil.dp2px(56));
                        if (null != favoriteList1 && favoriteList1.size() > 0) {
                            showLikesGroup(favoriteList1, false);
                        }
                        break;
                    case R.id.pd_like_radio_1:
                        // The right tab targets 540 + (540 - 252) / 2 = 684 with an 84dp cursor;
                        // the width change is delayed 210ms, just after the 200ms slide. Switching
                        // also rebinds the strip when that list has items.
                        defaultLeftMargin = position + (position - ScreenUtil.dp2px(84)) / 2;
                        animateLeftMargin(bottomLikeCursor, (position - ScreenUtil.dp2px(56)) / 2, defaultLeftMargin);
                        setDelayedWidth(bottomLikeCursor, ScreenUtil.dp2px(84));
                        if (null != catLikeFavorites && catLikeFavorites.size() > 0) {
                            showLikesGroup(catLikeFavorites, true);
                        }
                        break;
                }
            }
        });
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

        cartFlyImage = (SimpleDraweeView) recycler.findView(R.id.pd_add_cart_anim_view);

        leftTopImage = (SimpleDraweeView) recycler.findView(R.id.im_product_watermark);

        try {
            if (!TextUtils.isEmpty(endTime)) {
                showPrice(MoneyFormatter.formatWithSeparators(Long.parseLong(endTime)));
            }
        } catch (Exception ex) {
            LogUtil.log(ex.getMessage());
        }

        if (!TextUtils.isEmpty(shareTitle)) {
            titleText.setText(shareTitle);
        }
        setupMagnifyAnimation();
    }

    private String extraSource;
    private String extraSourceParams;
    private String goodsPage;


    /**
     * 轮播banner
     */


    private RelativeLayout promotionLayout;




    private boolean middleTabTracked;
    private boolean rightTabTracked;


    private TextView expirationText;

    private int imageWidth;
    private int imageHeight;




    private String productBn = "";
    private String productBarCode = "";
    private String imageUrl = "";


    @SuppressLint("HandlerLeak")



    private void initViews() {
        recycler.setOnClickListener(R.id.topbar_back, this);
        recycler.setOnClickListener(R.id.topbar_right_menu, this);

        View cursor = recycler.findView(R.id.pd_topbar_cursor);
        LinearLayout.LayoutParams cursorLp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        cursorLp.leftMargin = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(50.0F) * 3) / 2 + DisplayUtils.dp2px(10.0F);
        cursor.setLayoutParams(cursorLp);

        tabGroup = (RadioGroup) recycler.findView(R.id.pd_topbar_radio_group);
        tabGroup.setOnCheckedChangeListener(this.checkedChangeListener);
        tabGroup.check(R.id.pd_topbar_radio_0);
        recycler.setOnClickListener(R.id.pd_topbar_radio_0, this);
        recycler.setOnClickListener(R.id.pd_topbar_radio_1, this);
        recycler.setOnClickListener(R.id.pd_topbar_radio_2, this);

        final RadioGroup graphicRadioGroup = (RadioGroup) this.recycler.findView(R.id.pd_graphic_radio_group2);
        final RadioGroup graphicRadioGroup2 = (RadioGroup) this.recycler.findView(R.id.pd_graphic_radio_group);
        final View menuLayout = this.recycler.findView(R.id.pd_topbar_menu_layout);
        final View topBarBg = this.recycler.findView(R.id.topbar_layout_bg);
        menuLayout.setAlpha(0);
        menuLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(menuLayout, View.GONE);
        scrollView.setScrollViewListener(new CustScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx, int oldy) {
                int topbar_height =getResources().getDimensionPixelSize(R.dimen.base_title_bar_height);
                // At the very top the menu is hidden and the bar background is transparent.
                if (y == 0) {
                    menuLayout.setAlpha(0);
                    if (menuLayout.getVisibility() != View.GONE) {
                        menuLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(menuLayout, View.GONE);
                    }
                    topBarBg.setBackground(getResources().getDrawable(R.color.transparent));
                } else if (y > topbar_height && menuLayout.getAlpha() < 1) {
                    menuLayout.setAlpha(1);
                    topBarBg.setAlpha(1);
                }else {
                    if (menuLayout.getVisibility() != View.VISIBLE) {
                        menuLayout.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(menuLayout, View.VISIBLE);
                    }
                    // Between the top and one bar height the alpha follows y / height: a 150px bar
                    // at y 75 gives 0.5.
                    menuLayout.setAlpha((float) y / topbar_height);
                    topBarBg.setBackground(getResources().getDrawable(R.drawable.line_bottom));
                    topBarBg.setAlpha((float) y / topbar_height);
                }

                // Section sync: past the web section minus 50dp checks the third tab and may
                // reveal the floating graphic tabs, past the comments checks the second, otherwise
                // the first.
                if (y > topbar_height) {
                    int dimenHeight50 = DisplayUtils.dp2px(50.0F);
                    int webTop = recycler.findView(R.id.pd_web_layout).getTop();
                    int disMargin = webTop - dimenHeight50;
                    if (y >= disMargin) {
                        tabGroup.check(R.id.pd_topbar_radio_2);
                        if (!graphicsLoaded && hasGraphicTabs) {
                            View graphicTab = recycler.findView(R.id.pd_graphic_radio_group2);
                            graphicTab.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(graphicTab, View.VISIBLE);
                        }
                    } else {
                        View wvGroup = recycler.findView(R.id.pd_graphic_radio_group2);
                        wvGroup.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(wvGroup, View.GONE);
                        int tabDisMargin = recycler.findView(R.id.pd_comments_layout).getTop() - dimenHeight50;
                        if (y >= tabDisMargin) {
                            tabGroup.check(R.id.pd_topbar_radio_1);
                        } else {
                            tabGroup.check(R.id.pd_topbar_radio_0);
                        }
                    }
                }
                // Until consulting data replaces them, the graphic tabs follow the scroll
                // position; the right and middle tab events are reported at most once per
                // fragment.
                if (!graphicsLoaded) {
                    int twidth = recycler.findView(R.id.pd_web_layout).getTop() - DisplayUtils.dp2px(50.0F);
                    int left1 = recycler.findView(R.id.pd_product_inventory).getTop();
                    int right1 = recycler.findView(R.id.pd_after_safeguard).getTop();
                    if (y >= right1 + twidth) {
                        graphicRadioGroup2.check(R.id.pd_graphic_radio_right);
                        graphicRadioGroup.check(R.id.pd_graphic_radio_right2);
                        if (rightTabTracked) {
                            return;
                        }

                        rightTabTracked = true;
                        EventTracker.trackEvent(context, "", "", "", 0, "", String
                                        .valueOf(goodsDetail.productId), refPage,
                                goodsPage, goodsPage);

                    } else if (recycler.findView(R.id.pd_graphic_radio_middle).getVisibility() == View.VISIBLE) {
                        if (y >= left1 + twidth) {
                            graphicRadioGroup2.check(R.id.pd_graphic_radio_middle);
                            graphicRadioGroup.check(R.id.pd_graphic_radio_middle2);
                            if (middleTabTracked) {
                                return;
                            }

                            middleTabTracked = true;

                            EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), refPage, goodsPage, goodsPage);

                        } else {
                            graphicRadioGroup2.check(R.id.pd_graphic_radio_left);
                            graphicRadioGroup.check(R.id.pd_graphic_radio_left2);
                        }
                    } else {
                        graphicRadioGroup2.check(R.id.pd_graphic_radio_left);
                        graphicRadioGroup.check(R.id.pd_graphic_radio_left2);
                    }
                }
            }
        });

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
     * A channel config value of "1" requests the question list through cartPresenter; otherwise
     * the graphic tabs are set up directly.
     */
    private void loadQuestions() {
        if ("1".equals(ChannelManager.getConfig("isOpenGdGoodsQuestion"))) {
            cartPresenter.requestProductDetail();
        } else {
            updateGraphicTabs();
        }
    }
    
    /**
     * Hides the graphic tabs and the consulting area when both extra tab contents are empty;
     * otherwise shows the in-page tabs with the middle tab.
     */
    private void updateGraphicTabs() {

        if (TextUtils.isEmpty(addressText) && TextUtils.isEmpty(afterSaleHtml)) {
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
     * 200ms linear animation that writes each value into leftMargin; the view's params must be
     * LinearLayout.LayoutParams because of the cast.
     */
    private void animateLeftMargin(final View view, int leftMarginFrom, int leftMarginTo) {
        if (view != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(leftMarginFrom, leftMarginTo).setDuration(200);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    lp.leftMargin = (int) animation.getAnimatedValue();
                    view.setLayoutParams(lp);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Applies the new width 210ms later, after the 200ms margin animation.
     */
    private void setDelayedWidth(final View view, final int width) {
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    lp.width = width;
                    view.setLayoutParams(lp);
                }
            }, 210);
        }
    }

    /**
     * The arguments are read before inflation so goodsPage is ready for the tracking calls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        goodsPage = PageRoute.GOODS.appendSubPath(productId);
        return inflater.inflate(R.layout.fragment_product_detail, container, false);
    }

    /**
     * Missing keys default to empty strings, except ref_page, which stays null when absent.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            productId = args.getString("productId", "");
            productBn = args.getString("productBn", "");
            productBarCode = args.getString("productBarCode", "");
            goodsId = args.getString("goodsId", "");
            refPage = args.getString("ref_page");
            extraSource = args.getString("extra_source", "");
            extraSourceParams = args.getString("extra_source_params", "");
            hybridUrl = args.getString("hUrl", "");
            hybridTitle = args.getString("hTittle", "");
        }
    }


    /**
     * Plays the entry animation from the image URL passed to updateProductInfo, or from the
     * default picture when the URL is empty or invalid, the bitmap is null, or showing it throws.
     * playEnter runs on every path, and the enter-end listener fades the animation out.
     */
    private void setupMagnifyAnimation() {
        magnifyAnimation = new MagnifySkipAnimation2(context);
        magnifyAnimation.setListener(new MagnifySkipAnimation2.EnterEndListener() {
            @Override
            public void onEnterEnd() {
                stopMagnifyAnimation();
            }
        });

        if (TextUtils.isEmpty(imageUrl) || !ImageLoader.isValid(imageUrl)) {
            showDefaultImage();
            magnifyAnimation.playEnter();
            return;
        }

        ImageLoader.loadBitmap(context, imageUrl, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap loaded) {
                // Posted through mainHandler so the animation is started on the handler's looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loaded != null) {
                                final Bitmap daoyouBitmap = Bitmap.createBitmap(loaded);
                                magnifyAnimation.show(daoyouBitmap, screenWidth, screenHeight, imageWidth, imageHeight, imageMargin, imageHeight);
                            } else {
                                showDefaultImage();
                            }
                            magnifyAnimation.playEnter();
                        } catch (Exception e) {
                            showDefaultImage();
                            magnifyAnimation.playEnter();
                        }
                    }
                });
            }
        });
    }

    private void showDefaultImage() {
        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_product);
        magnifyAnimation.show(defaultBitmap, screenWidth, screenHeight, imageWidth, imageHeight, imageMargin, imageHeight);
    }

    /**
     * Pre-fills the entry animation, title, price and referrer before the detail loads. initViews
     * reads these fields, so they only affect the display when this runs before the view is
     * created.
     */
    public void updateProductInfo(String refPageName, String productId, String imageUrl,
                                  int screenWidth, int screenHeight, int imageWidth,
                                  int imageMargin, int imageHeight, String shareTitle, String endTime) {
        this.refPage = refPageName;
        this.goodsPage = PageRoute.GOODS.appendSubPath(productId);
        this.productId = productId;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageMargin = imageMargin;
        this.shareTitle = shareTitle;
        this.endTime = endTime;

    }

    /**
     * Calls the player's static back-press handler and hides the entry animation; any exception is
     * ignored.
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
        } catch (Exception e) {
        }
        super.onStop();
    }

    /**
     * Drops both details and stops app-event callbacks; methods that read goodsDetail must not run
     * after this.
     */
    @Override
    public void onDestroyView() {
        goodsDetail = null;
        simpleGoodsDetail = null;

        if (appEvents != null) {
            appEvents.unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Removes pending posts, cancels the countdown and releases the share API before the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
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
     * Inside ProductDetailActivity it returns false so onClick finishes the activity; in any other
     * host it pops the back stack.
     */
    @Override
    public boolean interceptBackClick(View view) {
        if (activity != null && activity instanceof ProductDetailActivity) {
            return false;
        }
        getFragmentManager().popBackStack();
        return true;
    }

    /**
     * Marks the product as favorited and switches the icon.
     */
    @Override
    public void onAddFavoriteSuccess(boolean isCollectSuccess) {
        hideLoading();
        goodsDetail.isPraise = true;
        setPraiseIcon(true);

        ToastUtils.show(context, "添加收藏成功");

    }


    @Override
    public void onAddFavoriteFailure(String errorMsg) {
        hideLoading();
        ToastUtils.show(activity, errorMsg);
    }


    @Override
    public void onCancelFavoriteSuccess(int isCancelCollect) {
        hideLoading();
        goodsDetail.isPraise = false;
        setPraiseIcon(false);
    }


    @Override
    public void onCancelFavoriteFailure(String errorMsg) {
        hideLoading();
        ToastUtils.show(activity, errorMsg);
    }

    /**
     * Entry point for the detail response. A non-null detail becomes goodsDetail, starts the IM
     * service with the shop id, renders through applyPromotions and fires follow-up requests:
     * freight, the advance balance for bonded products of logged-in users, a second detail
     * request, share data and, for non-presell products, the commission. A null detail shows the
     * empty state; exceptions are only logged.
     */
    @Override
    public void showProductDetail(ProductDetail productDetail) {
        try {
            if (productDetail != null && productDetail.data != null) {
                goodsDetail = productDetail.data;
                IntentHelper.startImService(getActivity(), new String[]{IMConfigService.EXTRA_SHOP_ID, goodsDetail.shopId + ""});
                applyPromotions();
                requestFreight();
                if (goodsDetail.bondedFlag && UserManager2.getInstance().isLoggedIn()) {
                    JsonObject bodyParam = new JsonObject();
                    bondedPresenter.showError(bodyParam.toString());
                }
                cartPresenter.requestProductDetailById(goodsDetail.productId);
                cartPresenter.requestProductShare(productId, goodsDetail.goodsId + "", productBn, productBarCode);
                if (!goodsDetail.presellFlag && UserManager2.getInstance().canRecordHistory()) {
                    List<String> list = new ArrayList<String>();
                    list.add(productId);
                    promoManager.loadProductCommission(list);
                }
                LoginChecker.getInstance(getContext()).onGoodsDetailLoaded(this.getClass().getSimpleName(), goodsDetail);
            } else {
                showEmptyMessageWithImage("", R.mipmap.tools_empty_nodata, true);
            }
            // An open SKU dialog is rebound with the new SKU data.
            if (skuDialog != null && skuDialog.isShowing() && goodsDetail.skuNames != null) {
                syncSimpleDetailFromGoods();
                bindGoodsInfo();
            }
            // The simple SKU detail is fetched only once, keyed by the product's spec text.
            if (productDetail != null && simpleGoodsDetail == null) {
                cartPresenter.requestProductCollect(productDetail.data.goodsId + "", productDetail.data.productSpecText, false);
            }

            scrollView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(scrollView, View.VISIBLE);
            recycler.setVisibility(R.id.pd_layout_bottom,View.VISIBLE);
            
            // Tab contents are picked out by tab name into afterSaleHtml and addressText.
            if (goodsDetail.tabLabelProxyVos != null) {
                for (GlobalGoodsDetail.TabLabelProxyVosBean bean : goodsDetail.tabLabelProxyVos) {
                    if ("".equals(bean.tabName)) {
                        afterSaleHtml = bean.tabContent;
                    }
                    if ("".equals(bean.tabName)) {
                        addressText = bean.tabContent;
                    }
                }
            }

            if (TextUtils.isEmpty(afterSaleHtml)) {
                afterSaleHtml = goodsDetail.guaranteeImgUrl;
            }

            hasGraphicTabs = !TextUtils.isEmpty(addressText) || !TextUtils.isEmpty(afterSaleHtml);
            refreshGraphicTabs();
            if (TextUtils.isEmpty(goodsDetail.expirationdate)) {
                expirationText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(expirationText, View.GONE);
            } else {
                expirationText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(expirationText, View.VISIBLE);
                expirationText.setText(goodsDetail.expirationdate + "");
            }
            hideLoading();
        } catch (Exception e) {
            LogUtils.error(e.toString() + "");
        }
    }

/*
 * 商品详情页
 */
    private String extraText;
    private RadioGroup radioGroup;
    private String extraTitle;
    private String extraValue;
    private LinearLayout linearLayout;
    private boolean stateFlag;
    private String extraLabel = "";
    private boolean pendingFlag = false;



    /**
     * A message about a missing product builds a recommendation list under an expired-product
     * header, paged 20 at a time; any other error shows the no-network state. The recommendations
     * use the product id stored in FavoriteManager.
     */
    @Override
    public void showDetailError(String result) {
        recycler.setVisibility(R.id.topbar_layout, View.VISIBLE);
        hideLoading();
        try {
            if (!TextUtils.isEmpty(result) && result.contains("不存在")) {
                recycler.setVisibility(R.id.product_detail_no_product_layout, View.VISIBLE);
                RefreshLoadRecyclerView refreshLoadRecyclerView = (RefreshLoadRecyclerView) recycler.getView(R.id.product_detail_no_product_listview);
                refreshLoadRecyclerView.setRefreshListener(new PullRefreshListener() {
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
                recommendAdapter = new BaseRecyclerAdapter(context, R.layout.item_double_single_product);
                recommendAdapter.setItemListener(new ItemClickListener() {
                    @Override
                    public void onBindItem(RecyclerViewHolder holder, int position, int itemViewType) {
                        DoubleProductBean item = (DoubleProductBean) recommendAdapter.getItem(position);
                        if (item != null) {
                            try {
                                if (item.isShowFloorName && !TextUtils.isEmpty(item.floorName)) {
                                    holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                                    holder.setVisibility(R.id.item_top_title, View.VISIBLE);
                                    holder.setText(R.id.item_top_title, item.floorName);
                                } else {
                                    holder.setVisibility(R.id.item_top_title, View.GONE);
                                    holder.setVisibility(R.id.item_top_divider, View.GONE);
                                }
                                // Each row holds one or two products, numbered 1-based across both
                                // columns: row 3 holds items 7 and 8.
                                final HomeProductBean pb1 = (HomeProductBean) item.list.get(0);
                                bindSingleProduct(new RecyclerViewHolder(holder.getView(R.id.item_left)), pb1, position * 2 + 1);
                                View rb_vg = holder.getView(R.id.item_right);

                                if (item.list.size() >= 2) {
                                    rb_vg.setVisibility(View.VISIBLE);
                                    final HomeProductBean pb2 = (HomeProductBean) item.list.get(1);
                                    bindSingleProduct(new RecyclerViewHolder(rb_vg), pb2, position * 2 + 2);
                                } else {
                                    rb_vg.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception e) {
                                LogUtils.logError("单品列表异常了-->" + e.toString());
                            }
                        }
                    }

                    @Override
                    public void onLoadMore(int loadMoreStatus, int pageType, View footView, Object object) {
                        // More pages load only for status 1 and a positive pageIndex.
                        if (loadMoreStatus == 1 && pageIndex > 0) {
                            pageIndex++;
                            loadRecommendPage();
                        }
                    }
                }, true, false, false);

                addNoProductEmptyView();

                recommendList.setAdapter(recommendAdapter);
                productId = FavoriteManager.getInstance().getProductId();
                loadRecommendPage();
            } else {
                showEmptyMessageFull(getResources().getString(R.string.tools_no_network), R.mipmap.tools_empty_network_wifi, true, true);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The empty-state view becomes the adapter header above the recommendations.
     */
    private void addNoProductEmptyView() {
        final View v = layoutInflater.inflate(R.layout.layout_product_detail_no_product, null);

        EmptyLayout emptyLayout = (EmptyLayout) v.findViewById(R.id.product_detail_no_product_empty_layout);
        emptyLayout.showEmpty("商品过期不存在", R.mipmap.order_null, false, false);

        recommendAdapter.addHeaderView(v);
    }


    /**
     * 加载参考推荐
     */
    private void loadRecommendPage() {
        if (detailPresenter == null) {
            detailPresenter = new NormalProductLoader(this, lifecycleBinder);
        }
        detailPresenter.loadNormalProducts(pageIndex, 20, productId, "2");
    }

    /**
     * 绑定参考推荐的数据
     */
    private void bindSingleProduct(RecyclerViewHolder holder, final HomeProductBean product, final int index) {
        final SimpleDraweeView labelImage = (SimpleDraweeView) holder.getView(R.id.img_main_single_product_lable);
        final SimpleDraweeView localLabel = (SimpleDraweeView) holder.getView(R.id.item_goods_local_label);
        if (product.umpLabelVo != null) {
            final ViewGroup.LayoutParams params = labelImage.getLayoutParams();
            //顶部营销标签类型：1-UMP营销标签 2-本地标签
            if (product.umpLabelVo.labelType == 1) {
                labelImage.setVisibility(View.VISIBLE);
                localLabel.setVisibility(View.INVISIBLE);
                // Remote labels are sized from the image: a 300x90 image becomes dp2px(100) by
                // dp2px(30).
                ImageLoader.loadImage(product.umpLabelVo.appImageKey, labelImage, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(ImageInfo info) {
                        if (info != null && info.getHeight() > 0 && info.getWidth() > 0) {
                            params.height = DisplayUtils.dp2px(info.getHeight() / 3);
                            params.width = DisplayUtils.dp2px(info.getWidth() / 3);
                            labelImage.setLayoutParams(params);
                            ImageUtils.ImageLoader.loadImage(labelImage, product.umpLabelVo.appImageKey);
                        }
                    }

                });
            } else if (product.umpLabelVo.labelType == 2) {
                labelImage.setVisibility(View.GONE);
                localLabel.setVisibility(View.VISIBLE);
                switch (product.umpLabelVo.umpLabelType) {
                    case -1:
                        ViewUtils.setLocalImage(localLabel, R.mipmap.lable_cross_full_cut);
                        break;
                    case 0:
                        ViewUtils.setLocalImage(localLabel, R.mipmap.full_cut);
                        break;
                    case 1:
                        ViewUtils.setLocalImage(localLabel, R.mipmap.full_of_gifts);
                        break;
                    case 2:
                        ViewUtils.setLocalImage(localLabel, R.mipmap.send_coupons);
                        break;
                    case 3:
                        ViewUtils.setLocalImage(localLabel, R.mipmap.promotion);
                        break;
                    case 4:
                        ViewUtils.setLocalImage(localLabel, R.mipmap.seconds_kill);
                        break;
                    case 5:
                        ViewUtils.setLocalImage(localLabel, R.mipmap.free_shipping);
                        break;
                    case 6:
                        ViewUtils.setLocalImage(localLabel, R.mipmap.panic_buying);
                        break;
                    case 7:
                        ViewUtils.setLocalImage(localLabel, R.mipmap.promotion);
                        break;
                    default:
                        localLabel.setVisibility(View.INVISIBLE);
                        break;

                }
            } else {
                labelImage.setVisibility(View.GONE);
                localLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            labelImage.setVisibility(View.GONE);
            localLabel.setVisibility(View.INVISIBLE);
        }

        TextView tvLabel = (TextView) holder.getView(R.id.tv_vip_price_check);
        tvLabel.setVisibility(View.VISIBLE);
        if (product.showNewUserPrice && UserManager2.getInstance().isNewUser()) {
            tvLabel.setText("新人价");
        } else if (product.showOldUserPrice && !UserManager2.getInstance().isNewUser()) {
            tvLabel.setText("会员价");
        } else {
            tvLabel.setVisibility(View.GONE);
        }

        final SimpleDraweeView img = (SimpleDraweeView) holder.getView(R.id.img_main_single_product);
        if (!TextUtils.isEmpty(product.originImg)) {
            ImageUtils.ImageLoader.loadImage(img, product.originImg);
        } else {
            ImageUtils.ImageLoader.loadImage(img, product.imageUrl);
        }

        TextView pNameView = (TextView) holder.getView(R.id.item_product_name);
        if (product.productName != null) {
            if (product.salePoint != null) {
                pNameView.setText(Html.fromHtml(new StringBuffer().append("<b>").append(product.salePoint).append("</b>").append(product.productName).toString()));
            } else {
                pNameView.setText(product.productName);
            }

        } else {
            pNameView.setText("");
        }

        ImageView i_nullstor = (ImageView) holder.getView(R.id.item_recommend_nullstore);
        i_nullstor.setVisibility(product.realStore > 0 ? View.GONE : View.VISIBLE);

        String s = MoneyFormatter.formatYuanFromDouble(product.unCrosedPrice);
        holder.setText(R.id.tv_main_single_promote_price, ViewUtils.formatPriceText(s));

        boolean isEnough = true;

        TextView priceView = (TextView) holder.getView(R.id.tv_main_single_original_price);
        priceView = ViewUtils.setStrikeThrough(priceView);

        // A crossed price of exactly 0 hides the struck-through line.
        if (0.0 == product.crossedPrice) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setText("¥" + MoneyFormatter.formatYuanFromDouble(product.crossedPrice));
            priceView.setVisibility(View.VISIBLE);
        }

        // Status 1, 2 and 3 each show their own overlay and disable the cart button.
        if (product.goodsStatus != null && product.goodsStatus == 1) {
            i_nullstor.setImageResource(R.mipmap.alreadyout);
            i_nullstor.setVisibility(View.VISIBLE);
            isEnough = false;
        } else if (product.goodsStatus != null && product.goodsStatus == 2) {
            i_nullstor.setImageResource(R.mipmap.alreadysaleout);
            i_nullstor.setVisibility(View.VISIBLE);
            isEnough = false;
        } else if (product.goodsStatus != null && product.goodsStatus == 3) {
            i_nullstor.setImageResource(R.mipmap.alreadyundercarriage);
            i_nullstor.setVisibility(View.VISIBLE);
            isEnough = false;
        } else {
            i_nullstor.setVisibility(View.INVISIBLE);
        }

        final ImageView addCartView = (ImageView) holder.getView(R.id.item_recommend_cart);

        // Types 1 to 3 buy directly; the others add to the cart after a debounced click that is
        // also tracked.
        if (product.productType == 1 || product.productType == 2 || product.productType == 3) {
            if (isEnough) {
                addCartView.setImageResource(R.mipmap.paymoney);
                if (!product.secKill) {
                    addCartView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            ProductDetailFragment.this.addProductToCart(ProductDetailFragment.this.context, product, true);
                        }
                    });
                }
            } else {
                addCartView.setImageResource(R.mipmap.paymoney_disable);
                addCartView.setOnClickListener(null);
            }
        } else {
            if (isEnough) {
                addCartView.setImageResource(R.mipmap.common_shopping_car);
                if (!product.secKill) {
                    addCartView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(final View v) {
                            VdsAgent.onClick(this, v);
                            DialogHelper.handleClick(v, new DialogHelper.ClickCallback() {
                                @Override
                                public void onClick(View view) {
                                    EventTracker.trackEvent(ProductDetailFragment.this.context, "3.", "invalid_goodsRecommend",
                                            ".1.", index + 1, ".3.", product.productId + ":1", ProductDetailFragment.this.referrerPage, PageRoute.GOODS.getPagePath(), "");
                                    ProductDetailFragment.this.addProductToCart(ProductDetailFragment.this.context, product, false);
                                }
                            });

                        }
                    });
                }
            } else {
                addCartView.setImageResource(R.mipmap.common_shopping_car_disable);
                addCartView.setOnClickListener(null);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (product.secKill) {
                    IntentHelper.startSeckillDetail(ProductDetailFragment.this.context, product.productId, product.activityId);
                } else {
                    ProductDetailFragment.this.openProductDetailWithImage(product.productId, product.productBn, EventNames.DETAIL_SOURCE, "");
                    ProductDetailFragment.this.trackGoodsClick(product.productId, "17.", "invalid_goodsRecommend", index + 1, ProductDetailFragment.this.referrerPage, PageRoute.GOODS.getPagePath());
                    Analytics.onEvent(ProductDetailFragment.this.context, "7_4_7");
                }
            }
        });

        // canShop decides visibility, and presell products hide the button regardless.
        addCartView.setVisibility(product.canShop ? View.VISIBLE : View.GONE);
        //预售商品不显示加购件按钮
        if (product.presellFlag) {
            addCartView.setVisibility(View.GONE);
        }

        if (product.presellFlag) {
            holder.setVisibility(R.id.item_recommend_cart, View.GONE);
        }

        //是否开启预售标志 true-是预售商品信息   false-普通商品信息
        holder.setVisibility(R.id.item_goods_presell, product.presellFlag ? View.VISIBLE : View.GONE);

        if (product.preSellVo != null) {
            holder.setVisibility(R.id.layout_presell_label, product.presellFlag ? View.VISIBLE : View.GONE);
            holder.setText(R.id.presell_price_content, String.format(getResources().getString(R.string.presell_money_deduction), MoneyFormatter.formatPrice(product.preSellVo.depositInt, false), MoneyFormatter.formatPrice(product.preSellVo.depositInt * product.preSellVo.depositRate, false)));
            String price = "¥ " + MoneyFormatter.formatPrice(product.preSellVo.balanceAmount, false);
            SpannableString spannableString = new SpannableString(price);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.presell_price, spannableString);
            // A price that is not numeric keeps the earlier formatted sale price.
            try {
                s = MoneyFormatter.formatPrice(Long.valueOf(product.price).longValue(), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.setText(R.id.tv_price, "¥" + ViewUtils.formatPriceText(s));
        } else {
            holder.setVisibility(R.id.layout_presell_label, View.GONE);
        }
    }

    /**
     * 将商品添加到购物车中
     *
     * @param ctx     上下文
     * @param product 所加购商品
     * @param jump    是否跳转
     */
    private void addProductToCart(Context ctx, HomeProductBean product, boolean jump) {
        int type = product.hasPhysicalShop;
        if (type == 1) {
            if (jump) {
                CartManager.getInstance().buyNow(ctx, product.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(product.productId, 1, "2", "3");
            }
        } else {
            if (jump) {
                CartManager.getInstance().buyNow(ctx, product.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(product.productId, 1, "1", "3");
            }
        }
    }



    /**
     * 简版详情加载回调
     */
    @Override
    public void showSimpleDetail(GlobalSimpleGoodsDetail detail, boolean isFromDeeplink) {
        // 隐藏加载动画
        hideLoading();
        if (detail != null) {
            simpleGoodsDetail = detail;

            if (goodsDetail != null && detail.data != null) {
                goodsDetail.skuNames = detail.data.skuNames;
            }

        } else {
            syncSimpleDetailFromGoods();
        }

        if (isFromDeeplink) {
            if (detail.data.productId != 0) {
                productId2 = detail.data.productId + "";
                goodsId = detail.data.goodsId + "";

                loadData();
                trackGoodsClick(productId2, "3.", "0", 0, pageLabel, refPage);
                refPage = PageRoute.GOODS.appendSubPath(productId2);
            } else {
                productId2 = "0";
                goodsDetail.productId = 0;
                goodsDetail.goodsStatus = "3";
                goodsDetail.buyButtonTips = "已下架";
                bindGoodsInfo();
                initProductInfo();
            }
        }
    }

    @Override
    public void showCommentError(final String errorMsg) {
        hideLoading();
        ToastUtils.show(activity, errorMsg);
        syncSimpleDetailFromGoods();
    }

    /**
     * Keeps a simple detail available by copying fields from goodsDetail; Data is an inner class
     * and is created through the outer instance. spcCount is left as it was.
     */
    private void syncSimpleDetailFromGoods() {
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
     * Joins the text of every checked value with ";" and drops the final separator: "Red" and "L"
     * give "Red;L". This string is sent with requestProductCollect.
     */
    private String getCheckedSkuValueTexts() {
        StringBuilder checkedValueTexts = new StringBuilder();

        if (goodsDetail.skuNames != null) {

            for (SkuName skuName : goodsDetail.skuNames) {

                if (skuName.values != null) {
                    for (SkuValue skuValue : skuName.values) {
                        if (skuValue.checked) {
                            checkedValueTexts.append(skuValue.text);
                            checkedValueTexts.append(";");
                        }
                    }
                }
            }

            // 去掉末尾的分隔符
            if (checkedValueTexts.length() > 1) {
                checkedValueTexts.setLength(checkedValueTexts.length() - 1);
            }
        }

        return checkedValueTexts.toString();
    }

    /**
     * Same as getCheckedSkuValueTexts but with names and commas; used as the dialog's spec
     * summary.
     */
    private String getCheckedSkuValueNames() {
        StringBuilder checkedValueTexts = new StringBuilder();
        if (goodsDetail.skuNames != null) {

            for (SkuName skuName : goodsDetail.skuNames) {
                if (skuName.values != null) {
                    for (SkuValue skuValue : skuName.values) {
                        if (skuValue.checked) {
                            checkedValueTexts.append(skuValue.name);
                            checkedValueTexts.append(",");
                        }
                    }
                }
            }

            // 去掉末尾的分隔符
            if (checkedValueTexts.length() > 1) {
                checkedValueTexts.setLength(checkedValueTexts.length() - 1);
            }
        }

        return checkedValueTexts.toString();
    }


    /**
     * Empty-state retry: hides the empty layout and reloads.
     */
    @Override
    public void onRefreshClick(View v) {
        hideEmptyLayout();
        loadData();
    }

    /**
     * Puts the cart count into activityStartTip when the user is logged in, the cart has items and
     * the add-cart text is not the not-started label: for type "0" always, for other types only
     * when status is not "0". Logged-out users end with the tip hidden; errors are logged.
     */
    private void refreshCartBadge() {
        try {
            if (!NavigationHelper.isEmptyObject(goodsDetail)) {
                if (UserManager2.getInstance().isLoggedIn() && CartManager.getInstance().getCartType() > 0 && !"未开始".equals(addCartView.getText().toString().trim())) {

                    int count = CartManager.getInstance().getCartType();
                    if ("0".equals(goodsDetail.productType)) {
                        activityStartTip.setText(String.valueOf(count));
                        activityStartTip.setVisibility(View.VISIBLE);
                    } else if (!"0".equals(goodsDetail.goodsStatus)) {
                        activityStartTip.setText(String.valueOf(count));
                        activityStartTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    activityStartTip.setText("");
                    activityStartTip.setVisibility(View.GONE);
                }
            }
            if (!UserManager2.getInstance().isLoggedIn()) {
                activityStartTip.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            LogUtils.logError("---onAdd2Cart---->" + e.toString());
        }
    }

    /**
     * 简版详情加购回调
     */
    @Override
    public void showSimpleCartCount(SimplenessCart simplenessCart, int type) {
        try {
            addToCart(simplenessCart, type);
            hideLoading();
            if (skuDialog != null) {
                skuDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private String pageSource;
    private RelativeLayout rootLayout;
    private TextView activityTipText;
    private SimpleDraweeView productImage;
    private String tagText = "";
    private ArrayList<Favorite> favorites = new ArrayList<>();
    private ArrayList<Favorite> lowerFavorites = new ArrayList<>();
    private ArrayList<Favorite> moreFavorites = new ArrayList<>();
    private boolean hasLoaded = false;


    @Override
    public void showSimpleCartError(String message) {
        hideLoading();
        ToastUtils.showMessage(activity, message);
    }


    /**
     * Refreshes the cart badge, then hides the start tip for marketable, stocked activity products
     * that show an activity tip, and for logged-out users.
     */
    public void showEmptyLayout() {
        refreshCartBadge();
        String activityTip = "";
        activityTip = activityTipText.getText().toString().trim();
        if (!NavigationHelper.isEmptyObject(goodsDetail) && goodsDetail.marketable && goodsDetail.storeTotalNum > 0 && ("1".equals(goodsDetail.productType) || "3".equals(goodsDetail.productType) || "2".equals(goodsDetail.productType))) {
            if (!"".equals(activityTip)) {
                activityStartTip.setVisibility(View.GONE);
            }
        }
        if (!UserManager2.getInstance().isLogin()) {
            activityStartTip.setVisibility(View.GONE);
        }
    }


    /**
     * 立即购买，跳转提交订单
     */
    @Override
    public void showProductRefresh() {
        hideLoading();

        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.dismiss();
        }
        Intent intent = new Intent(activity, SettleActivity.class);
        intent.putExtra("buyType", "direct");

        if (isAdShown) {
            intent.putExtra("presellType", 6);
        }

        intent.putExtra("ref_page", refPage);
        startActivity(intent);
    }

    @Override
    public void showConsultError(String msg) {
        hideLoading();
        ToastUtils.showMessage(activity, msg);
    }

    /**
     * Loads the description HTML as UTF-8; missing or empty data leaves the view unchanged.
     */
    @Override
    public void showProductDesc(ProductDetailDesc descData) {
        if (NavigationHelper.isEmptyObject(descData)) {
            return;
        }

        if (TextUtils.isEmpty(descData.data.info)) {
            return;
        }

        descWebView.getSettings().setDefaultTextEncodingName("utf-8");

        descWebView.loadDataWithBaseURL("", descData.data.info, "text/html", "UTF-8", "");
    }



    /**
     * Four layouts by which of addressText and afterSaleHtml has content: either one alone shows
     * the after-sale view with that HTML, neither hides both views and their tabs, both show both
     * views. Divider divs are removed from afterSaleHtml before loading, and with graphicsLoaded
     * the middle tab stays hidden.
     */
    private void refreshGraphicTabs() {
        // 设置Web视图
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        afterSaleWebView.getSettings().setDefaultTextEncodingName("utf-8");

        if (!TextUtils.isEmpty(addressText) && TextUtils.isEmpty(afterSaleHtml)) {
            recycler.setVisibility(R.id.pd_graphic_radio_middle2, View.GONE);
            webView.setVisibility(View.GONE);
            recycler.setVisibility(R.id.pd_product_inventory, View.GONE);
            afterSaleWebView.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_after_safeguard, View.VISIBLE);
            afterSaleWebView.loadDataWithBaseURL("", addressText, "text/html", "UTF-8", "");
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right2)).setText("");
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
            recycler.setText(R.id.pd_after_safeguard, "");
        } else if (TextUtils.isEmpty(addressText) && !TextUtils.isEmpty(afterSaleHtml)) {
            recycler.setVisibility(R.id.pd_graphic_radio_middle2, View.GONE);
            webView.setVisibility(View.GONE);
            recycler.setVisibility(R.id.pd_product_inventory, View.GONE);
            afterSaleWebView.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_after_safeguard, View.VISIBLE);
            String html = afterSaleHtml.replaceAll("<div class=\"divide\"></div>", "");
            afterSaleWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right2)).setText("");
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");

        } else if (TextUtils.isEmpty(addressText) && TextUtils.isEmpty(afterSaleHtml)) {
            recycler.setVisibility(R.id.pd_graphic_radio_middle2, View.GONE);
            recycler.setVisibility(R.id.pd_graphic_radio_group2, View.GONE);
            recycler.setVisibility(R.id.pd_product_inventory, View.GONE);
            recycler.setVisibility(R.id.pd_after_safeguard, View.GONE);
            webView.setVisibility(View.GONE);
            afterSaleWebView.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(R.id.pd_graphic_radio_middle2, View.VISIBLE);
            recycler.setVisibility(R.id.pd_graphic_radio_middle, View.VISIBLE);
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
            webView.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_product_inventory, View.VISIBLE);
            afterSaleWebView.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_after_safeguard, View.VISIBLE);
            webView.loadDataWithBaseURL("", addressText, "text/html", "UTF-8", "");
            String html = afterSaleHtml.replaceAll("<div class=\"divide\"></div>", "");
            afterSaleWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        }
        if (graphicsLoaded) {
            recycler.setVisibility(R.id.pd_graphic_radio_middle, View.GONE);
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
        }
        if (hasGraphicTabs) {
            recycler.getView(R.id.pd_graphic_radio_group).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without entries it falls back to updateGraphicTabs. Otherwise it sets graphicsLoaded, turns
     * the right tab into a consulting tab that hides the web views, and rebuilds the numbered
     * question rows while keeping the list's first child. Each row's switch toggles its answer and
     * rotates half a turn when opening.
     */
    @Override
    public void showConsulting(HelpConsulting helpConsultingBean) {
        if (helpConsultingBean == null || helpConsultingBean.data == null || helpConsultingBean.data.size() <= 0) {
            updateGraphicTabs();
            return;
        }
        graphicsLoaded = true;
        refreshGraphicTabs();

        RadioGroup radioGroup = (RadioGroup) recycler.getView(R.id.pd_graphic_radio_group);
        recycler.getView(R.id.pd_graphic_radio_group2).setVisibility(View.GONE);
        recycler.getView(R.id.pd_graphic_radio_middle).setVisibility(View.GONE);
        recycler.getView(R.id.pd_graphic_radio_left).setOnClickListener(null);
        recycler.getView(R.id.pd_graphic_radio_right).setOnClickListener(null);
        ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.pd_graphic_radio_right) {
                    recycler.setVisibility(R.id.pd_help_Consulting_layout, View.VISIBLE);
                    recycler.setVisibility(R.id.pd_product_inventory, View.GONE);
                    recycler.setVisibility(R.id.pd_after_safeguard, View.GONE);
                    descWebView.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    afterSaleWebView.setVisibility(View.GONE);
                } else {
                    recycler.setVisibility(R.id.pd_help_Consulting_layout, View.GONE);
                    descWebView.setVisibility(View.VISIBLE);
                    refreshGraphicTabs();
                }
            }
        });
        //处理帮助与咨询条目
        LinearLayout linearLayout = (LinearLayout) recycler.getView(R.id.pd_help_Consulting_layout);
        if (linearLayout.getChildCount() > 1) {
            for (int i = linearLayout.getChildCount() - 1; i > 0; i--) {
                linearLayout.removeViewAt(i);
            }
        }
        // Numbers start at 1 and are put directly before the question and answer text.
        int num = 1;
        for (HelpConsulting.HelpItem item : helpConsultingBean.data) {
            View layout = layoutInflater.inflate(R.layout.item_help_consulting, null);
            String num_question_ = num + "" + item.questions;
            ((TextView) layout.findViewById(R.id.item_questions)).setText(num_question_);
            num_question_ = num + "" + item.answers;
            ((TextView) layout.findViewById(R.id.item_answers)).setText(num_question_);
            num++;
            layout.findViewById(R.id.item_switch).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The answer is found through the switch's grandparent, so the item layout
                    // must keep that nesting.
                    TextView textView = (TextView) ((View) v.getParent().getParent()).findViewById(R.id.item_answers);
                    if (textView.getVisibility() == View.VISIBLE) {
                        textView.setVisibility(View.GONE);
                        v.clearAnimation();

                    } else {
                        ViewAnimations.rotateHalfTurnFillAfter(v, null);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            });
            linearLayout.addView(layout);
        }
    }

    /**
     * Shows the message and sets up the graphic tabs directly.
     */
    @Override
    public void showShareError(String msg) {
        ToastUtils.showMessage(appContext, msg);
        updateGraphicTabs();
    }


    /**
     * Clears all four flags so the next SKU result is not dispatched by a stale one.
     */
    private void resetCartFlags() {
        addClicked = false;
        addCartByImage = false;
        addCartByProduct = false;
        addCartWithSpec = false;
    }

    /**
     * Result of the SKU check. Failure shows a limit toast and restores quantity from spcCount;
     * success commits quantity to spcCount and continues by the first set flag: the plus button
     * refreshes the count, an image add flies the gallery image and reports after one second, a
     * product add flies the product image and reports, and a direct buy sends
     * requestProductComment. All flags are cleared afterwards.
     */
    @Override
    public void showCollectState(boolean pass) {
        hideLoading();

        if (!pass) {
            ToastUtils.show(context, "超出购买限制");
            quantity = Integer.valueOf(simpleGoodsDetail.data.spcCount);
            // setSaveEnabled(false) stops the view from saving this text with its instance state.
            quantityEdit.setSaveEnabled(false);
            quantityEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
        } else {
            simpleGoodsDetail.data.spcCount = quantity;

            if (addClicked && quantityEdit != null) {
                quantityEdit.setSaveEnabled(false);
                quantityEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
                updateSpecification();
            } else if (addCartByImage) {
                try {
                    // The banner position modulo the real count; positions past goodsImages,
                    // possible because videos come first, fall back to the first image. With 2
                    // videos and 3 images, item 4 gives 4, which is past 3, so 0.
                    int pagerPos = bannerPager.getViewPager().getCurrentItem() % bannerAdapter.getRealCount();
                    if (pagerPos >= goodsDetail.goodsImages.size()) {
                        pagerPos = 0;
                    }
                    ParabolaAnimator.flyImage(goodsDetail.goodsImages.get(pagerPos).imageUrl
                            , cartFlyImage, recycler.getView(R.id.pd_bottom_cart_layout), keyboardLayout, 1, R.raw.shop_music);
                }catch (Exception e){}
                keyboardLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (goodsDetail != null) {
                            trackProductView("" + goodsDetail.productId,simpleGoodsDetail.data.spcCount);
                        }
                    }
                }, 1000);
                Analytics.onEvent(activity, "6_8_1");
            } else if (addCartByProduct) {
                ParabolaAnimator.flyImage(goodsDetail.productImageUrl, cartFlyImage
                        , recycler.getView(R.id.pd_bottom_cart_layout), keyboardLayout, 1, R.raw.shop_music);
                trackProductView("" + goodsDetail.productId,simpleGoodsDetail.data.spcCount);
            } else if (addCartWithSpec) {
                // Presell sends "0" and 6; other products send bizTypeTwo and -1.
                cartPresenter.requestProductComment("" + goodsDetail.productId,bizTypeOne, isAdShown ? "0" : bizTypeTwo, simpleGoodsDetail.data.spcCount, isAdShown ? 6 : -1);
                addCartWithSpec = false;
            }

        }
        resetCartFlags();

    }

    /**
     * Restores quantity and clears the flags; when the dialog state is missing it returns before
     * clearing them.
     */
    @Override
    public void showCollectError(String msg) {
        hideLoading();
        if (simpleGoodsDetail == null || simpleGoodsDetail.data == null || quantityEdit == null) {
            return;
        }
        quantity = Integer.valueOf(simpleGoodsDetail.data.spcCount);
        quantityEdit.setSaveEnabled(false);
        quantityEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));

        resetCartFlags();
    }

    /**
     * Stores the comments and their count in goodsDetail, then redraws the comment cards.
     */
    @Override
    public void showComments(ResponseComments responseComments) {
        if (responseComments != null && responseComments.data != null
                && this.goodsDetail != null) {
            this.goodsDetail.comments = responseComments.data.data;
            this.goodsDetail.commentCount = responseComments.data.count;
            refreshComments();
        }
    }

    /**
     * Stores delivery availability and re-renders the buy area once a detail exists.
     */
    @Override
    public void showDeliveryState(DeliveryStateBean body) {
        canBuy = body.data.canDelivery;
        if (goodsDetail != null) {
            initProductInfo();
        }
    }

    /**
     * Logged-out users go to login. Otherwise a favorited product is removed with a JSON body
     * holding productId, and an unfavorited one is added and tracked.
     */
    private void toggleFavorite() {
        if (!UserManager2.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            intent.putExtra("requestCode", 102);
            intent.putExtra("ref_page", refPage);
            context.startActivity(intent);
        } else if (goodsDetail != null && !NavigationHelper.isEmptyObject(Boolean.valueOf(goodsDetail.isPraise))) {
            showLoading(true, "");
            // already favorited: remove it, otherwise add it
            if (goodsDetail.isPraise) {
                JsonObject object = new JsonObject();
                object.addProperty("productId", Long.valueOf(goodsDetail.productId));
                new FavoritePresenter(this, lifecycleBinder).cancelFavorite(object.toString(), 0);
            } else {
                Analytics.onEvent(activity, "6_7_1");
                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), pageLabel, refPage, "");
                new FavoritePresenter(this, lifecycleBinder).addFavorite(Long.valueOf(goodsDetail.productId));
            }
        }
    }

    /**
     * Releases all videos and calls the description web view's onPause through reflection;
     * failures are ignored.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            if (videoPlayer != null) {
                JCVideoPlayerStandard.releaseAllVideos();
            }
            // the web view's onPause is called by reflection
            descWebView.getClass().getMethod("onPause").invoke(descWebView, (Object[]) null);
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the cart count and resumes the description web view through reflection.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateCartCount();
        try {
            descWebView.getClass().getMethod("onResume").invoke(descWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the tap and opens the share screen with content built for an ordinary share.
     */
    private void shareProduct() {
        if (goodsDetail == null) {
            return;
        }
        Analytics.onEvent(activity, "6_5_1");
        EventTracker.trackEvent(getActivity(), "", "", "", 0, "", goodsDetail.productId + "", pageLabel, refPage, "");

        ShareContent shareContent = buildShareInfo(false, null);
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("productId", productId2);
        startActivity(intent);
    }

    /**
     * The share URL is the share_url resource formatted with the product id plus "?share=ok". The
     * mini-program path carries productid, adds needposition=1 for physical shops, and for the
     * commission share (bySideBar) adds the member id and a price prefix in the description.
     */
    private ShareContent buildShareInfo(boolean bySideBar, String bizType) {
        String url = ResourceUtils.getString(R.string.share_url, goodsDetail.productId) + "?share=ok";
        String title = getString(R.string.share_detail);
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(title);
        shareContent.setImageUrl(goodsDetail.productImageUrl);
        StringBuilder sb = new StringBuilder();
        if (bySideBar) {
            sb.append("" + MoneyFormatter.formatPrice(goodsDetail.unCrossedPrice, false) + " ");
        }
        sb.append(goodsDetail.productName);
        shareContent.setDescription(sb.toString());
        shareContent.setUrl(url);
        shareContent.setUserName("");
        String miniRoutePath = "pages/goodsDetail/index/index?productid=" + goodsDetail.productId;
        if (goodsDetail.hasPhysicalShop == 1) {
            miniRoutePath += "&needposition=1";
        }

        if (bySideBar) {
            shareContent.setPath(miniRoutePath + "&mid=" + UserManager2.getInstance().getMemberId());
        } else {
            shareContent.setPath(miniRoutePath);
        }
        return shareContent;
    }

/*
 * @说明 商品详情
 */
    private RadioGroup floatingTabGroup;
    private RelativeLayout contentLayout;
    private CustWebView detailWebView;



    private AddressListPresenterImpl locationPresenter;

    // 输入地址

    // 发货地址

    @Override
    public void showSystemNewAd(AdSystemNewBean adSystemNewBean) {
        SimpleDraweeView adSystemAdView = (SimpleDraweeView) recycler.findView(R.id.pd_adsystem_ad);
        SimpleDraweeView adSystemAdView2 = (SimpleDraweeView) recycler.findView(R.id.pd_adsystem_ad2);
        if (null == adSystemNewBean || null == adSystemNewBean.data || adSystemNewBean.data.size() <= 0) {
            adSystemAdView.setVisibility(View.GONE);
            adSystemAdView2.setVisibility(View.GONE);
        } else {
            for (AdSystemNewBean.DataBean data : adSystemNewBean.data) {
                if (null == data || null == data.images) {
                    continue;
                }

                String imageUrl = ImageUrlUtils.getImageUrl(data.images.imgUrl);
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
                        View line = recycler.findView(R.id.view_line_ad2);
                        line.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(line, View.VISIBLE);
                        adBottomBean = data;
                    }
                }
            }

            adSystemAdView.setOnClickListener(this);
            adSystemAdView2.setOnClickListener(this);
        }
    }

    /**
     * The analytics id is page_mark:adId, so page "p", mark "m" and id 7 give "p_m:7". Jump types
     * 2, 3, 5 and 6 open a product, a category search, a web page or a brand page; other types
     * only record the event. position is 1 for the top slot and 2 for the bottom.
     */
    private void jumpByAd(AdSystemNewBean.DataBean bean, int position) {
        if (null == bean || null == bean.jumpContent) {
            return;
        }
        String adId = bean.page + "_" + bean.mark + ":" + bean.adId;
        Analytics.onEventWithTagName(context, "6_12_1", adId);
        switch (bean.jumpType) {
            case 2:
                openProductDetail(bean.jumpContent.productId, refPage);
                trackGoodsClick(bean.jumpContent.productId, "18.", adId, position, pageLabel, refPage);
                break;
            case 3:
                openSearchByCategory(bean.jumpContent.catId, refPage);
                trackSearchCategoryClick(bean.jumpContent.catId, "18.", adId, position, pageLabel, refPage);
                break;
            case 5:
                openWebPage("", bean.jumpContent.adUrl, refPage);
                trackWebClick(bean.jumpContent.adUrl, "18.", adId, position, pageLabel, refPage);
                break;
            case 6:
                openBrandAggregation(bean.jumpContent.brandId, "", refPage);
                trackSearchBrandClick(bean.jumpContent.brandId, "18.", adId, position, pageLabel, refPage);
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

    /**
     * Stores the advance balance and redraws the title, which may gain the advance label.
     */
    @Override
    public void showPersonalAdvance(PersonalAdvanceBean advanceBean) {
        advanceInfo = advanceBean;
        showGoodsTitle();
    }


    /**
     * The title is the sale point plus the name, with up to two leading image labels:
     * self-operated (29x16) in slot 0 and advance (55x16) in slot 1 when a self-supported bonded
     * product has a positive balance. Unused slots stay 0, and an empty name clears the text.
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
        if (locationPresenter == null) {
            locationPresenter = new AddressListPresenterImpl(this, lifecycleBinder);
            if (UserManager2.getInstance().isLogin()) {
                locationPresenter.requestAddressList();
            }
        }
        if (isOfflineShop && oldUserSpec == null) {
            reverseGeocode(goodsDetail.physicalShopLongitude, goodsDetail.physicalShopLatitude);
        }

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


    /**
     * For offline shops on API 23 or later, the distance is shown when location permission is
     * granted or saved addresses exist; below API 23 it is left as laid out.
     */
    private void showOfflineShop() {
        if (!isOfflineShop) {
            View shopLayout = recycler.findView(R.id.product_detail_offline_shop_layout);
            shopLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(shopLayout, View.GONE);
        } else {
            TextView shopName = (TextView) recycler.findView(R.id.product_detail_offline_shop_name);
            TextView shopAddress = (TextView) recycler.findView(R.id.product_detail_offline_shop_address);
            TextView shopDistance = (TextView) recycler.findView(R.id.product_detail_offline_shop_distance);
            shopName.setText(goodsDetail.shopName);
            shopAddress.setText(goodsDetail.completeAddress);
            ImageLoader.display((SimpleDraweeView) recycler.findView(R.id.product_detail_offline_shop_icon), goodsDetail.physicalShopLogo);
            if (Build.VERSION.SDK_INT >= 23) {
                // 判断是否有定位权限
                int permissionCheckContacts = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionCheckContacts == PackageManager.PERMISSION_GRANTED || addressList.size() != 0) {
                    updateShopDistance();
                } else {
                    shopDistance.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(shopDistance, View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Replaces the address list and rewrites each areaInfo: the part before the first ":" is split
     * on "_" into areaSplit and joined without separators, so "P_C_D:rest" gives areaSplit P, C, D
     * and areaInfo "PCD". The address whose id matches the transport address is pre-checked. An
     * empty result keeps the old list.
     */
    @Override
    public void showAddressList(AddressListBean bean) {
        if (bean.data.size() != 0) {
            addressList.clear();
            addressList.addAll(bean.data);
            if (addressList != null) {
                for (AddressBean result : addressList) {
                    String areaInfo = result.areaInfo;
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
                        String[] regionArray = new String[]{regeocodeAddress.getProvince(), regeocodeAddress.getCity(),
                                TextUtils.isEmpty(regeocodeAddress.getDistrict())
                                        ? regeocodeAddress.getTownship() : regeocodeAddress.getDistrict()};
                        applyLocation(regionArray, regeocodeAddress.getFormatAddress());
                    }
                }
            }
        }
        if (deliveryLocation != null && oldUserSpec != null) {
            showDeliveryTime(oldUserSpec, deliveryLocation);
        }
    }

    /**
     * Applies the first geocode candidate as the delivery place, then shows the delivery time when
     * both places are known.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {
        if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                geocodeResult.getGeocodeAddressList().size() > 0) {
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
        if (addressList == null || addressList.size() == 0) {
            TextView locationText = (TextView) recycler.findView(R.id.tv_location);
            View locationDot = recycler.findView(R.id.img_location_dot);
            locationDot.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(locationDot, View.VISIBLE);
            locationText.setText(deliveryLocation.third);
        }
    }

    // 展示选地址时候的配送时间
    private void showDeliveryTime(StringTriple oldUserSpec, StringTriple deliveryLocation) {
        String sTemp = goodsDetail.expectServiceRuleList.get(0).description;
        int divideIndex = sTemp.indexOf("，");
        String sShow = sTemp.substring(0, divideIndex) + "，预计";
        String sShopProvince = oldUserSpec.first;
        String sShopCity = oldUserSpec.second;
        String sDeliveryProvince = deliveryLocation.first;
        String sDeliveryCity = deliveryLocation.second;

        String sDayShow = null;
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
        int baoyou = sDayShow.indexOf("+");
        String sSeperator = sDayShow.substring(baoyou + 1, sDayShow.length());
        int index = Integer.valueOf(sSeperator);
        String deliverTime = DateFormatter.getDateAfterDays(index);
        TextView textView = (TextView) recycler.findView(R.id.tv_estimate_deliver_time);
        textView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(textView, View.VISIBLE);
        if (index == 1) {
            sShow += "明天送达";
        } else if (index == 2) {
            sShow += "后天送达";
        } else {
            sShow += "(" + deliverTime + ")送达";
        }
        textView.setText(sShow);
        TextView tvWeatherNotice = (TextView) recycler.findView(R.id.tv_weather_notice);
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
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        RegeocodeQuery query = new RegeocodeQuery(point, 500, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    // 接受访客或者登录用户自己设置的地址
    @Override
    public void onAddressSelected(String address, String[] list) {
        TextView locationText = (TextView) recycler.findView(R.id.tv_location);
        locationText.setText(address);
        applyLocation(new String[]{list[0], list[1], list[2]}, address);

        // 显示在下方
        if (deliveryLocation != null && oldUserSpec != null) {
            showDeliveryTime(oldUserSpec, deliveryLocation);
        }
    }

    /**
     * The commission is rounded half up: 9900 * 0.05 = 495, plus 0.5 and truncated stays 495,
     * which is positive, so the share entry appears.
     */
    @Override
    public void onCommissionLoaded(ProductListCommissionBean productListCommissionBean) {
        commissionRate = productListCommissionBean.data.get(productId2);
        if (goodsDetail != null && commissionRate > 0.0f && (long) (goodsDetail.unCrossedPrice * commissionRate + 0.5f) > 0L) {
            recycler.setVisibility(R.id.pd_share_pomotion, View.VISIBLE);
        }
    }

    @Override
    public void onCommissionFail(String error) {
        ToastUtils.show(context, error.toString());
    }

    /**
     * Stores the tags, null when none came back, and opens the share dialog either way.
     */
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
    public void onTagListFail(String error) {
        hideLoading();
        ToastUtils.show(context, error.toString());
    }

    /**
     * Opens the poster with the returned QR code URL.
     */
    @Override
    public void onQRCodeLoaded(ProductWechatQRCodeBean productWechatQRCodeBean) {
        hideLoading();
        showSharePosterDialog(productWechatQRCodeBean.data);
    }

    @Override
    public void onQRCodeFail(String error) {
        hideLoading();
    }

    /**
     * Pairs products into two-column rows: 5 products give 3 rows, the last holding one. Fewer
     * than 20 ends paging; an empty page rolls pageIndex back and ends paging.
     */
    @Override
    public void showNormalProducts(NormalProductBean normalProductBean) {
        try {
            if (normalProductBean == null || normalProductBean.data == null || normalProductBean.data.productList == null)
                return;

            if (normalProductBean.data.productList.size() == 0) {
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
    public void showHomeProductError(String error) {
        recommendAdapter.loadMoreFail();
    }

/*
 * 商品详情页面
 */
    private RelativeLayout lowerFrameLayout;
    private GoodsPresenter goodsPresenter;

    /**
     * Builds the guess-you-like, same-category and same-brand lists from the response and binds
     * them. The bottom panel opens only for products that are sold out or off shelf, carry presell
     * data and have presellFlag off.
     */
    @Override
    public void showRecommend(RecommendProductBean result) {
        if (result != null && result.data != null) {
            RecommendProductBean.DataBean data = result.data;
            favoriteList1.clear();
            for (RecommendProductBean.DataBean.GuessYouLikeBean likeBean : data.guessYouLike) {
                Favorite favorite = new Favorite();
                favorite.crossedPrice = likeBean.crossedPrice;
                favorite.goodsName = likeBean.productName;
                favorite.imgUrl = likeBean.imageUrl;
                favorite.productId = String.valueOf(likeBean.productId);
                favorite.showNewUserPrice = likeBean.showNewUserPrice;
                favorite.showOldUserPrice = likeBean.showOldUserPrice;
                favorite.unCrossedPrice = likeBean.unCrosedPrice;
                favoriteList1.add(favorite);
            }

            boolean isPreSellFinish = goodsDetail != null && ("2".equals(goodsDetail.goodsStatus) || "3".equals(goodsDetail.goodsStatus))
                    && !goodsDetail.presellFlag && goodsDetail.preSellVo != null;
            if (isPreSellFinish) {
                showLowerLikes(favoriteList1);
                toggleLowerFrame(false);
            } else {
                recycler.setVisibility(R.id.pd_lower_frame_layout, View.GONE);
            }


            // 栏目猜你喜欢
            catLikeFavorites.clear();
            for (RecommendProductBean.DataBean.CatLikeBean likeBean : data.catLike) {
                Favorite favorite = new Favorite();
                favorite.crossedPrice = likeBean.crossedPrice;
                favorite.goodsName = likeBean.productName;
                favorite.imgUrl = likeBean.imageUrl;
                favorite.productId = String.valueOf(likeBean.productId);
                favorite.showNewUserPrice = likeBean.showNewUserPrice;
                favorite.showOldUserPrice = likeBean.showOldUserPrice;
                favorite.unCrossedPrice = likeBean.unCrosedPrice;
                catLikeFavorites.add(favorite);
            }

            showLikesGroup(catLikeFavorites, true);
            showLikesGroup(favoriteList1, false);

            // 更多品牌好货
            for (RecommendProductBean.DataBean.BrandLikeBean likeBean : data.brandLike) {
                Favorite favorite = new Favorite();
                favorite.goodsName = likeBean.productName;
                favorite.productId = String.valueOf(likeBean.productId);
                favorite.imgUrl = likeBean.imageUrl;
                favorite.crossedPrice = likeBean.crossedPrice;
                favorite.unCrossedPrice = likeBean.unCrosedPrice;
                favorite.showNewUserPrice = likeBean.showNewUserPrice;
                favorite.showOldUserPrice = likeBean.showOldUserPrice;
                brandItems.add(favorite);
            }

            refreshBrandItems();
        }

        // When only one list has items its tab is left-aligned and the other tab and the cursor
        // are hidden.
        if (favoriteList1.size() == 0 && catLikeFavorites.size() == 0) {
            recycler.setVisibility(R.id.pd_like_layout, View.GONE);
            recycler.setVisibility(R.id.pd_like_line, View.GONE);
        } else {
            if (favoriteList1.size() > 0 && catLikeFavorites.size() == 0) {
                //隐藏第二个，第一个靠左
                RadioButton rb = (RadioButton) recycler.getView(R.id.pd_like_radio_0);
                rb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                rb.setPadding(DisplayUtils.dp2px(14.0F), 0, 0, 0);
                rb.setTextColor(ResourceUtils.getColor(R.color.color_3));
                recycler.getView(R.id.pd_like_radio_1).setVisibility(View.GONE);
                recycler.getView(R.id.pd_like_cursor).setVisibility(View.GONE);
            } else if (catLikeFavorites.size() > 0 && favoriteList1.size() == 0) {
                //隐藏第一个，第二个靠左
                RadioButton rb = (RadioButton) recycler.getView(R.id.pd_like_radio_1);
                rb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                rb.setPadding(DisplayUtils.dp2px(14.0F), 0, 0, 0);
                rb.setTextColor(ResourceUtils.getColor(R.color.color_3));
                recycler.getView(R.id.pd_like_radio_0).setVisibility(View.GONE);
                recycler.getView(R.id.pd_like_cursor).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the like section when both lists are still empty.
     */
    @Override
    public void showRecommendError(String event) {
        if (favoriteList1.size() == 0 && catLikeFavorites.size() == 0) {
            recycler.setVisibility(R.id.pd_like_layout, View.GONE);
            recycler.setVisibility(R.id.pd_like_line, View.GONE);
        }
    }

    /**
     * Returns the permissions this page asks for: fine location only.
     */
    public List<String> registerNetworkReceiver() {
        List<String> filters = new ArrayList<>();
        filters.add(Manifest.permission.ACCESS_FINE_LOCATION);
        return filters;
    }





    /**
     * Shows the commission share dialog with the rounded commission. The WeChat button shares a
     * mini-program card using the first price tag containing "折" and closes the dialog on success;
     * the poster button requests the QR code for the poster.
     */
    private void showSharePromotionDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View rootView = layoutInflater.inflate(R.layout.dialog_share_promotion, null);
        TextView commissionTextView = (TextView) rootView.findViewById(R.id.dialog_share_promotion_commission);
        commissionTextView.setText(MoneyFormatter.formatPrice((long) (goodsDetail.unCrossedPrice * commissionRate + 0.5f), true));

        rootView.findViewById(R.id.dialog_share_promotion_rule).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //分享规则
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "https://m.shop.example/act-richang-shareLead.html");
                context.startActivity(intent);
            }
        });

        rootView.findViewById(R.id.dialog_share_promotion_wechat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //分享进行
                ShareContent shareContent;

                String productTag = null;

                if (productTags != null) {
                    for (GoodsListBean.ProductTagsItem item : productTags.price) {
                        if (item.value.contains("折")) {
                            productTag = item.value;
                            break;
                        }
                    }
                }

                shareContent = buildShareInfo(true, productTag);

                ShareManager.getInstance().setShareListener(new ShareCallback() {
                    @Override
                    public void onShareStart(String platform) {

                    }

                    @Override
                    public void onShareSuccess(SHARE_MEDIA share_media) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onShareError() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                ShareManager.getInstance().shareMiniProgram((Activity) context, shareContent);
            }
        });

        rootView.findViewById(R.id.dialog_share_promotion_poster).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetShareAndDismiss(dialog);
            }
        });

        rootView.findViewById(R.id.dialog_share_promotion_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtils.getScreenWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Shows the loader, requests the QR code and closes the dialog; the poster opens in
     * onQRCodeLoaded.
     */
    private void resetShareAndDismiss(Dialog dialog) {
        showLoading(false, "");
        promoManager.loadWechatQRCode(productId2);
        if (dialog != null)
            dialog.cancel();
    }

    /**
     * Poster width is the screen minus 86dp: 1080 - 258 = 822px at density 3, giving a 732px
     * square product image. Tags fit into 822 - 90 - 267 - 78 = 387px and stop at the first that
     * overflows.
     */
    private void showSharePosterDialog(final String qrcodeUrl) {
        int dialogWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(43.0F) * 2;
        final Dialog dialog = new Dialog(context, R.style.pendant_dialog);
        final View rootView = layoutInflater.inflate(R.layout.dialog_share_poster, null);

        SimpleDraweeView userHeaderImage = (SimpleDraweeView) rootView.findViewById(R.id.dialog_share_poster_user_header);
        ImageLoader.load(userHeaderImage, UserManager2.getInstance().getAvatarUrl(), userHeaderImage.getMeasuredWidth(), userHeaderImage.getMeasuredHeight());
        TextView userNameTextView = (TextView) rootView.findViewById(R.id.dialog_share_poster_user);
        userNameTextView.setText(UserManager2.getInstance().getNickname());
        SimpleDraweeView goodsImage = (SimpleDraweeView) rootView.findViewById(R.id.dialog_share_poster_product_image);
        LinearLayout.LayoutParams goodsImageLayoutParams = (LinearLayout.LayoutParams) goodsImage.getLayoutParams();
        goodsImageLayoutParams.width = dialogWidth - DisplayUtils.dp2px(15.0F) * 2;
        goodsImageLayoutParams.height = dialogWidth - DisplayUtils.dp2px(15.0F) * 2;
        goodsImage.setLayoutParams(goodsImageLayoutParams);
        ImageLoader.load(goodsImage, goodsDetail.productImageUrl, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenWidth());
        TextView salePriceTextView = (TextView) rootView.findViewById(R.id.dialog_share_poster_product_sale_price);
        SpannableString salePriceSpannableString = new SpannableString("¥" + MoneyFormatter.formatPrice(goodsDetail.unCrossedPrice, false));
        salePriceSpannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        salePriceTextView.setText(salePriceSpannableString);
        TextView crossedPriceTextView = (TextView) rootView.findViewById(R.id.dialog_share_poster_product_cross_price);
        if (goodsDetail.crossedPrice != 0 && goodsDetail.crossedPrice > goodsDetail.unCrossedPrice) {
            SpannableString crossedPriceSpannableString = new SpannableString("¥" + MoneyFormatter.formatPrice(goodsDetail.crossedPrice, false));
            crossedPriceSpannableString.setSpan(new StrikethroughSpan(), 0, crossedPriceSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            crossedPriceTextView.setText(crossedPriceSpannableString);
        } else {
            crossedPriceTextView.setVisibility(View.GONE);
        }
        TextView goodsNameTextView = (TextView) rootView.findViewById(R.id.dialog_share_poster_product_name);
        goodsNameTextView.setText(goodsDetail.productName);
        LinearLayout tagLayout = (LinearLayout) rootView.findViewById(R.id.dialog_share_poster_tag_layout);
        if (productTags != null) {
            int accumulationWidth = 0;
            boolean isAppendThreeIconAlready = false;
            int maxWidth = dialogWidth - DisplayUtils.dp2px(15.0F) * 2 - DisplayUtils.dp2px(89.0F) - DisplayUtils.dp2px(26.0F);
            if (productTags.ads != null && productTags.ads.size() > 0) {
                //文案标签
                GoodsListBean.ProductTagsItem textTagItem = productTags.ads.get(0);
                View tagItem = layoutInflater.inflate(R.layout.item_product_detail_goods_tag, null);
                TextView tagView = (TextView) tagItem.findViewById(R.id.item_search_goods_tag_textview);
                tagView.setText(textTagItem.value);
                FrameLayout.LayoutParams textTagItemLayoutParams = (FrameLayout.LayoutParams) tagView.getLayoutParams();
                tagItem.measure(0, 0);
                int itemWidth = tagItem.getMeasuredWidth() + textTagItemLayoutParams.rightMargin;
                accumulationWidth += itemWidth;
                if (maxWidth - accumulationWidth > 0) {
                    tagLayout.addView(tagItem);
                    isAppendThreeIconAlready = true;
                }
            }
            //图标标签，放不下时停止
            if (productTags.goods != null) {
                for (GoodsListBean.ProductTagsItem tagsItem : productTags.goods) {
                    View tagItem = layoutInflater.inflate(R.layout.item_product_detail_goods_tag, null);
                    TextView tagView = (TextView) tagItem.findViewById(R.id.item_search_goods_tag_textview);
                    tagView.setText(tagsItem.value);
                    FrameLayout.LayoutParams tagItemLayoutParams = (FrameLayout.LayoutParams) tagView.getLayoutParams();
                    tagItem.measure(0, 0);
                    int itemWidth = tagItem.getMeasuredWidth() + tagItemLayoutParams.rightMargin;
                    accumulationWidth += itemWidth;
                    if (maxWidth - accumulationWidth > 0) {
                        tagLayout.addView(tagItem);
                        isAppendThreeIconAlready = true;
                    } else {
                        break;
                    }
                }
            }

            if (isAppendThreeIconAlready) {
                tagLayout.setVisibility(View.VISIBLE);
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        }

        SimpleDraweeView wechatImage = (SimpleDraweeView) rootView.findViewById(R.id.dialog_share_poster_wechat_image);
        ImageLoader.load(wechatImage, qrcodeUrl, wechatImage.getMeasuredWidth(), wechatImage.getMeasuredHeight());
        rootView.findViewById(R.id.dialog_share_poster_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The corners are squared before capture, and a failed save restores the rounded
                // ones.
                loadPosterTitleImage(rootView, false);
                View contentLayout = rootView.findViewById(R.id.dialog_share_poster_content_layout);
                // Drawn over white, saved as the product id with ".jpg", then announced to the
                // media scanner.
                Bitmap bmp = Bitmap.createBitmap(contentLayout.getWidth(), contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                canvas.drawColor(getResources().getColor(R.color.white));
                contentLayout.draw(canvas);
                String fileName = goodsDetail.productId + ".jpg";
                if (BitmapUtils.saveBitmap(bmp, AppPaths.imageDir, fileName)) {
                    Uri uri = Uri.fromFile(new File(AppPaths.imageDir + fileName));
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    ToastUtils.show(context, "图片已保存到" + AppPaths.imageDir + fileName + "，赶紧发个朋友圈吧～");
                    dialog.dismiss();
                } else {
                    ToastUtils.show(context, "海报保存失败");
                    loadPosterTitleImage(rootView, true);
                }
            }
        });

        dialog.setContentView(rootView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dialogWidth;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Rounds only the top corners of the poster header, 10dp each, or none.
     */
    private void loadPosterTitleImage(View rootView, boolean radius) {
        //处理海报顶部背景图片，圆角
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadii(
                radius ? DisplayUtils.dp2px(10.0F) : 0,
                radius ? DisplayUtils.dp2px(10.0F) : 0,
                0,
                0);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy = builder.build();
        hierarchy.setRoundingParams(roundingParams);
        SimpleDraweeView titleImage = (SimpleDraweeView) rootView.findViewById(R.id.dialog_share_poster_title_image);
        titleImage.setHierarchy(hierarchy);
        titleImage.setActualImageResource(R.mipmap.poster_pic1);
    }

    /**
     * Event type 8 opens the share-image screen with the current detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusOperate(EventMessageType event) {
        switch (event.getType()) {
            case 8:
                Intent intent = new Intent(getActivity(), ShareImageActivity.class);
                intent.putExtra("GlobalGoodsDetail", goodsDetail);
                startActivity(intent);

                break;

        }
    }

    /**
     * Registration here is paired with the unregister in onDetach; EventBus throws when the same
     * subscriber registers twice.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The callbacks from here to the end implement contract methods with empty bodies, so these
     * results leave the page unchanged.
     */
    @Override
    public void showHomeError(String tag) {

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
    public void showSystemAd(AdSystemBean result) {

    }

    @Override
    public void showHomePage(HomePageBean result) {

    }

    @Override
    public void showIqiyiCard(IqiyiCardBean result) {

    }


    @Override
    public void showSkuError(String title) {
    }

    @Override
    public void showPersonalAdvanceError(String subtitle) {

    }

    @Override
    public void showDeliveryError(String price) {

    }

    @Override
    public void showAddressError(String success) {

    }
}
