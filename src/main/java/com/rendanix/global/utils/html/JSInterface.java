/*
 * Lets script in a WebView drive the native app. Each @JavascriptInterface method opens a native
 * screen, shows UI, calls a backend API or answers the page. Answers are built by getJavaScript as
 * javascript:name('json') strings, mostly from the field set that getBaseParams makes, and
 * jsCallback.callback runs them. Many entry points first check the UserManager login and otherwise
 * open LoginActivityV2 for result code 3. State kept across calls includes setupParams from init,
 * read by vSetupInfo, and the upload target set by vReadyImage and vUploadImage, read later by
 * vReadyImage2.
 */
package com.rendanix.global.utils.html;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.zenbedex.android.shell.FMAgent;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.easemob.launcher.ChatLauncher;
import com.rendanix.global.easemob.model.ChatGoodsInfo;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.IMConfigCache;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.ShareManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.easemob.EasemobApi;
import com.rendanix.global.manager.offline.OfflineStoreApi;
import com.rendanix.global.manager.api2.WechatApi;
import com.rendanix.global.manager.bean.UpLoadImageParams;
import com.rendanix.global.manager.bean.imconfig.IMConfigResponse;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.product.shop.OfflineChangeIdBean;
import com.rendanix.global.manager.bean.usercenter.UpdateWechatBean;
import com.rendanix.global.photo.PhotoCropActivity;
import com.rendanix.global.photo.VideoRecordActivity;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.advance.AdvPWExplainActivity;
import com.rendanix.global.ui.activity.advance.PersonalAdvanceActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.community.ArticleDetailActivity;
import com.rendanix.global.ui.activity.community.PLVideoViewActivity;
import com.rendanix.global.ui.activity.community.SignActivity;
import com.rendanix.global.ui.activity.distribution.NearShopPresenter;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.offline.OfflineStoreActivity;
import com.rendanix.global.ui.activity.offline.OfflineStoreListActivity;
import com.rendanix.global.ui.activity.product.ActivitysPageActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.SeckillProductDetailActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.global.ui.activity.usercenter.AfterSaleListActivity;
import com.rendanix.global.ui.activity.usercenter.DynamicActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.MyCouponActivity;
import com.rendanix.global.ui.activity.usercenter.RedTitleWebActivity;
import com.rendanix.global.ui.activity.usercenter.UserInfoContainerActivity;
import com.rendanix.global.ui.activity.usercenter.order.OrderActivity;
import com.rendanix.global.ui.dialog.ShareMiniDialog;
import com.rendanix.global.ui.dialog.ShareVideoDialog;
import com.rendanix.global.ui.fragment.WebFragment;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.ui.widget.popwindow.SelectPicPopupWindow;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.html.bean.SetupInfoParams;
import com.rendanix.global.utils.html.bean.ShareBean;
import com.rendanix.global.utils.html.bean.ShareMiniBean;
import com.rendanix.global.utils.image.BlurHelper;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.download.DownloadUtils;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.core.ActivityHolder;
import com.rendanix.tools.core.DialogQueue;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.listener.ResultCallback;
import com.rendanix.weidian.ui.activity.WDMainActivity;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;
import com.seldevan.bi.analytics.BiSourceBean;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.seldevan.bi.report.SourceDataHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.helpdesk.easeui.util.Preferences;
import com.velbetix.update.DownloadService;
import com.velbetix.update.UpdateDialog;
import com.velbetix.update.bean.UpdateDetail;
import com.velbetix.update.utils.UpdateUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public final class JSInterface {
    /**
     * The host Activity. It is the Context for every Intent, and it is also used to finish the
     * page, set a result and start activities for result, so it must be an Activity and not just
     * any Context.
     */
    private Activity mContext;
    /**
     * The WebView this bridge serves. vBack walks its history, isSwiperRun changes how parents
     * intercept its touches, and vOpenPublishNote draws it into the blurred dialog background.
     */
    private WebView webview;
    /**
     * Receives product, login and cart requests and runs the script strings built here. Most
     * methods skip their work when it is null.
     */
    private JSCallback jsCallback;
    /**
     * Name of the page function that vReadyImage2 calls once an image is ready. Set by
     * vReadyImage; an empty value means vReadyImage has not run yet.
     */
    private String funName = "";
    /**
     * Echoed back unchanged in the upload reply so the page can route it. Set together with
     * funName and callbackMethodKey.
     */
    private String callbackMethod = "";
    private String callbackMethodKey = "";
    /**
     * Upload request parsed from the page by vUploadImage. vReadyImage2 fills in url and content,
     * then serializes it, and sends nothing while this is null.
     */
    private UpLoadImageParams upLoadParams;
    /**
     * Rx lifecycle transformer passed to the network calls, the near-shop presenter and the share
     * dialogs created here.
     */
    private LifecycleTransformer transformer;
    /**
     * Null until init runs. vSetupInfo serializes whatever is here at the moment it is called.
     */
    private SetupInfoParams setupParams;
    /**
     * Address of the loaded page. UrlUtils.extractPath turns it into the path that becomes this
     * page's WEB route, used as the ref_page extra and as the source page in tracking.
     */
    private String mUrl;
    /**
     * Sent as the first argument of EventTracker.recordEvent on shop navigation. When true,
     * tagName is also sent as the label.
     */
    private boolean isTabH5;
    private String tagName;
    private String refPage; //跳转来源页面
    private String currentPage; //当前页面

    public boolean isTabH5() {
        return isTabH5;
    }

    public void setTabH5(boolean tabH5) {
        isTabH5 = tabH5;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getRefPage() {
        return refPage;
    }

    public void setRefPage(String refPage) {
        this.refPage = refPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Only stores its collaborators. init must run separately before vSetupInfo has page data to
     * report, and the url and page setters before routes in tracking carry real paths.
     */
    public JSInterface(Activity paramContext, WebView webview, JSCallback jsCallback, LifecycleTransformer transformer) {
        this.mContext = paramContext;
        this.webview = webview;
        this.jsCallback = jsCallback;
        this.transformer = transformer;
    }

    /**
     * 初始化JS接口所需的页面信息
     *
     * @param isLogin
     * @param token
     * @param uId
     * @param uName
     * @param uPortraitUri
     * @param orderId
     * @param pIds
     */
    public void init(boolean isLogin, String token, String uId, String uName, String uPortraitUri, String orderId, ArrayList<String> pIds) {
        // Replaces any earlier setup data completely, each time with new nested objects. The
        // product list is rebuilt from pIds, so a null pIds gives an empty url list, never null.
        setupParams = new SetupInfoParams();
        setupParams.token = token;
        setupParams.order = new SetupInfoParams.order();
        setupParams.order.id = orderId;
        setupParams.product = new SetupInfoParams.product();
        setupParams.product.url = converProductUrl(pIds);
        setupParams.user = new SetupInfoParams.user();
        setupParams.user.id = uId;
        setupParams.user.name = uName;
        setupParams.user.portraitUri = uPortraitUri;
        // guest is the inverse of isLogin, so a logged-out user is reported as guest true and a
        // logged-in user as false.
        setupParams.user.guest = !isLogin;
    }

    /**
     * Maps each product id to "<id>.html", so ["12","34"] becomes ["12.html","34.html"]. Null or
     * empty input returns a new empty list rather than null, so serialization always sees a list.
     */
    private List<String> converProductUrl(List<String> pIds) {
        List<String> converUrls = new ArrayList<>();
        if (pIds != null && pIds.size() > 0) {
            try {
                for (String pId : pIds) {
                    converUrls.add(pId + ".html");
                }
            } catch (Exception e) {

            }
        }
        return converUrls;
    }

    /**
     * Puts the JSON text inside single quotes as the only argument of methodName. For example,
     * name cb and object {"a":1} give javascript:cb('{"a":1}'). The page receives a string and
     * must parse it itself.
     */
    private String getJavaScript(String methodName, JsonObject jsonObject) {
        StringBuilder jsBuilder = new StringBuilder();
        jsBuilder.append("javascript:").append(methodName).append("('").append(jsonObject.toString()).append("')");
        return jsBuilder.toString();
    }

    /**
     * Same wrapping for a prepared string. The bind and share flows pass "1" or "0", which gives
     * javascript:name('1') or javascript:name('0').
     */
    private String getJavaScript(String methodName, String paramJSonStr) {
        StringBuilder jsBuilder = new StringBuilder();
        jsBuilder.append("javascript:").append(methodName).append("('").append(paramJSonStr).append("')");
        return jsBuilder.toString();
    }

    /**
     * Builds a fresh object on every call. It reads user, cart, channel, device and route values
     * at that moment, so each reply reflects the current login and cart state. Callers then add
     * their own keys on top.
     */
    private JsonObject getBaseParams() {
        JsonObject jsonObj = new JsonObject();

        jsonObj.addProperty("userid", UserManager.getInstance().getMemberId()); //用户id
        jsonObj.addProperty("token", UserManager.getInstance().getAccessToken()); //用户token
        jsonObj.addProperty("userNew", UserManager.getInstance().isLoginRequired()); //app用户是否为新用户
        jsonObj.addProperty("nickname", UserManager.getInstance().getNickName()); //用户昵称
        // The cart count is read live from CartManager, so a page asking again after an add sees
        // the new number.
        int cartCount = CartManager.getInstance().getCartQuantity();
        jsonObj.addProperty("cartCount", cartCount); //购物车数量
        jsonObj.addProperty("system", "android"); //客户端系统
        // The version name and code sent to the page are fixed text in this method, not read from
        // the package. 208 matches the VERSION_CODE_208 counter key used by vCheckUpdate.
        jsonObj.addProperty("version", "4.1.9");//客户端版本号
        jsonObj.addProperty("channel", ChannelUtils.resolveChannel(mContext));//渠道参数
        jsonObj.addProperty("App", ResUtils.getString(R.string.app_name) + "_android");
        jsonObj.addProperty("versionCode", 208);
        String deviceId = KeyboardUtils.getDeviceIdentifier(mContext);
        jsonObj.addProperty("ecode", deviceId);
        // Adds this page's WEB route, built from the path of getUrl(), so it depends on setUrl
        // having been called beforehand.
        jsonObj.addProperty("", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
        jsonObj.addProperty("grade", UserManager.getInstance().getVipLevel());
        jsonObj.addProperty("totalPoints", UserManager.getInstance().getLastSyncTime());
        jsonObj.addProperty("idfa", AppDataManager.getInstance().getIdfa());
        // 是否已有openId
        jsonObj.addProperty("isHasOpenId", UserManager.getInstance().hasOpenId());
        jsonObj.addProperty("isRegisterIn24Hour", UserManager.getInstance().isRegisteredWithin24Hours());
        jsonObj.addProperty("blackbox", FMAgent.onEvent(mContext));
        return jsonObj;
    }

    /**
     * js 商品详情页跳转
     *
     * @param productId
     * @param shopId
     */
    @JavascriptInterface
    public void goodsProductIndex(String productId, String shopId) {
        if (jsCallback != null)
            jsCallback.goodsProduct(productId, shopId, false);
    }

    /**
     * A page passing isOffline may get a substitute product. The product page opens from inside
     * the network callback, so it appears only after the lookup finishes.
     */
    @JavascriptInterface
    public void goodsProductIndex(String productId, String shopId, String isOffline) {
        // The nearby lookup runs only for isOffline "1" while CheckoutAmountManager reports ready.
        // Every other case opens the given id straight away through the two-argument form.
        if ("1".equals(isOffline) && CheckoutAmountManager.getInstance().isReady()) {
            // The two CheckoutAmountManager values are sent as lng and lat in the request body,
            // alongside the product id from the page.
            double lng = CheckoutAmountManager.getInstance().getAmount();
            double lat = CheckoutAmountManager.getInstance().getFreight();
            JsonObject nearProduct = new JsonObject();
            nearProduct.addProperty("lng", lng);
            nearProduct.addProperty("lat", lat);
            nearProduct.addProperty("productId", productId);
            OfflineStoreApi.getNearProduct(new BaseResponseCallback<OfflineChangeIdBean>(mContext, null) {
                @Override
                public void onNewErrorResponse(NetworkException e) {
                    goodsProductIndex(productId, shopId);
                }

                @Override
                public void onResponse(OfflineChangeIdBean offlineBean) {
                    // If the response msg matches the compared literal, the productId returned by
                    // the lookup replaces the page's. Any other msg keeps the original id.
                    if ("".equals(offlineBean.msg)) {
                        goodsProductIndex(offlineBean.data.productId, shopId);
                    } else {
                        goodsProductIndex(productId, shopId);
                    }
                }
            }, transformer, new Gson().toJson(nearProduct));

        } else {
            goodsProductIndex(productId, shopId);
        }
    }

    /**
     * 跳转到微店首页
     */
    @JavascriptInterface
    public void showVShop(String param) {
        // param is not read. Finishing the host removes this page from the back stack, so Back
        // from the shop home does not return here.
        mContext.startActivity(new Intent(mContext, WDMainActivity.class));
        mContext.finish();
    }

    /**
     * 预充值跳转
     */
    @JavascriptInterface
    public void userCenter2Predeposit() {
        // For a logged-in user, the stored pay-password flag decides the next screen. Any value
        // other than the string "true" opens the setup explanation first; only "true" opens the
        // advance page with ENTER_METHOD "1".
        if (UserManager.getInstance().isLoggedIn()) {
            String pwd = UserManager.getInstance().getPayPassword();
            if (!"true".equals(pwd)) {
                // 显示设置提现密码弹窗Activity
                Intent intent = new Intent(mContext, AdvPWExplainActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, PersonalAdvanceActivity.class);
                intent.putExtra("ENTER_METHOD", "1");
                mContext.startActivity(intent);
            }
        } else {
            // This logged-out path repeats in several methods below. Login starts for result code
            // 3 with this page's WEB route as ref_page, then a tracking event records the move
            // from this page to the LOGIN route.
            Intent intent = new Intent(mContext, LoginActivityV2.class);
            intent.putExtra("requestCode", 3);
            intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
            mContext.startActivityForResult(intent, 3);
            EventTracker.trackEvent(mContext,
                    "",
                    "",
                    "",
                    0,
                    "",
                    "",
                    getRefPage(),
                    PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())),
                    PageRoute.LOGIN.getPagePath());
        }
    }

    /**
     * 关闭预充值活动界面
     */
    @JavascriptInterface
    public void back2Predeposit() {
        mContext.finish();
    }

    /**
     * 商品跳转
     *
     * @param item_id
     */
    @JavascriptInterface
    public void vItem(String item_id) {
        // Forwards with false as the flag, like the two-argument goodsProductIndex, and does
        // nothing when jsCallback is null.
        if (jsCallback != null)
            jsCallback.goodsProduct(item_id, false);
    }

    @JavascriptInterface
    public void vBrandTogether(String brandIds, String brandName) {
        // Sends no saleChannelId extra, unlike searchByCatchTimeBrand. Both track brandIds as the
        // SEARCH_BRAND sub-path of the target page.
        Intent intent = new Intent(mContext, BrandAggregationActivity.class);
        intent.putExtra("brandIds", brandIds);
        intent.putExtra("brandName", brandName);
        intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
        mContext.startActivity(intent);

        EventTracker.trackEvent(mContext,
                "",
                "",
                "",
                0,
                "",
                brandIds,
                getRefPage(),
                PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())),
                PageRoute.SEARCH_BRAND.appendSubPath(brandIds));
    }

    /**
     * 跳转到品牌聚合页
     *
     * @param brandIds
     * @param brandName
     */
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void searchByCatchTimeBrand(String brandIds, String brandName) {
        Intent intent = new Intent(mContext, BrandAggregationActivity.class);
        intent.putExtra("brandIds", brandIds);
        intent.putExtra("brandName", brandName);
        // This saleChannelId extra of "1" is the only thing that sets this method apart from
        // vBrandTogether.
        intent.putExtra("saleChannelId", "1");
        intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
        mContext.startActivity(intent);
        EventTracker.trackEvent(mContext,
                "",
                "",
                "",
                0,
                "",
                brandIds,
                getRefPage(),
                PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())),
                PageRoute.SEARCH_BRAND.appendSubPath(brandIds));
    }

    /**
     * 原生登录接口
     *
     * @param account     用户账号
     * @param password    密码
     * @param callbackKey 回调方法
     */
    @JavascriptInterface
    public void vLogin(String account, String password, String callbackKey) {
        LogUtils.debug("JSInterface: vLogin");
        // The account, password and callbackKey go straight to jsCallback.isLogin. Replying to the
        // page is that receiver's job, not this class's.
        if (jsCallback != null)
            jsCallback.isLogin(account, password, callbackKey);
    }

    /**
     * 存储原始数据
     */
    @JavascriptInterface
    public void vLoginParam(String channelId, String method) {
        LogUtils.debug("JSInterface: vLoginParam");
        // Updates the stored source data if there is any, otherwise starts a new bean. Either way
        // extra2 receives channelId and extra1 receives method, overwriting earlier values, before
        // the bean is stored again.
        BiSourceBean biSourceBean = SourceDataHelper.getSourceData(mContext);
        if (biSourceBean != null) {
            biSourceBean.setExtra2(channelId);
            biSourceBean.setExtra1(method);
        } else {
            biSourceBean = new BiSourceBean();
            biSourceBean.setExtra2(channelId);
            biSourceBean.setExtra1(method);
        }
        SourceDataHelper.storeSourceData(mContext, biSourceBean);
    }

    /**
     * 前往优惠券列表
     */
    @JavascriptInterface
    public void vCouponList() {
        LogUtils.debug("JSInterface: vCouponList");
        // Opens the coupon list for a logged-in user. Unlike the other logged-out paths here,
        // login starts without ForResult and without a tracking event; 112 travels only as an
        // extra.
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(mContext, MyCouponActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ref_page", PageRoute.PUSH_COUPON.getPagePath());
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LoginActivityV2.class);
            intent.putExtra("requestCode", 112);
            mContext.startActivity(intent);
        }
    }

    /**
     * 获取设备ID
     *
     * @return
     */
    @JavascriptInterface
    public String getDeviceId() {
        // Returns its value to the calling script directly, instead of through a javascript:
        // callback like ready and vGetEcode.
        return KeyboardUtils.getDeviceIdentifier(mContext);
    }

    /**
     * 原生的 连带 H5请求原生调用
     *
     * @param callback
     * @param callbackMethod
     * @param callbackMethodKey
     */
    @JavascriptInterface
    public void ready(String callback, String callbackMethod, String callbackMethodKey) {
        // Does nothing when callback is empty or there is no jsCallback. Otherwise it answers with
        // the base fields plus the two echoed values. For example, ready("onReady","m","k") runs
        // javascript:onReady('{…,"callbackMethod":"m","callbackMethodKey":"k"}').
        if (!NavigationHelper.isEmptyString(callback) && jsCallback != null) {
            JsonObject jsonObject = getBaseParams();
            jsonObject.addProperty("callbackMethod", callbackMethod);
            jsonObject.addProperty("callbackMethodKey", callbackMethodKey);
            jsCallback.callback(getJavaScript(callback, jsonObject));
        }
    }

    /**
     * 打开url页面
     *
     * @param url
     * @param title
     */
    @JavascriptInterface
    public void vOpenURL(String url, String title) {

        // Starts for result code 7, the same code used by vOpenNoNaviUrl, vOpenNoteVideo and
        // vOpenUserInfomation, so the host's result handling treats all of them alike.
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
        mContext.startActivityForResult(intent, 7);

        // This event uses currentPage as the source instead of the route of mUrl, and the WEB
        // route of the new url as the target. Concatenating with "" turns a null currentPage into
        // the text "null".
        EventTracker.trackEvent(mContext,
                "",
                getCurrentPage() + "",
                "",
                0,
                "",
                UrlUtils.extractPath(url),
                getRefPage(),
                getCurrentPage(),
                PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url)));
    }

    /**
     * 获取H5页面相关信息
     */
    @JavascriptInterface
    public void vSetupInfo(String callback, String callbackMethod, String callbackMethodKey) {
        LogUtils.logError("------------------vSetupInfo-----------------------");
        // Same reply shape as ready, plus a content field that holds setupParams serialized to
        // JSON text. The page must therefore parse content a second time.
        if (!NavigationHelper.isEmptyString(callback) && jsCallback != null) {
            JsonObject jsonObject = getBaseParams();
            jsonObject.addProperty("content", GsonUtils.toJson2(setupParams));
            jsonObject.addProperty("callbackMethod", callbackMethod);
            jsonObject.addProperty("callbackMethodKey", callbackMethodKey);
            jsCallback.callback(getJavaScript(callback, jsonObject));
        }
    }

    /**
     * 调用 h5 初始设置ecode
     */
    @JavascriptInterface
    public void vGetEcode(String callback, String callbackMethod, String callbackMethodKey) {
        LogUtils.logError("------------------vGetEcode-----------------------");
        // Sends exactly the same fields as ready. The device id already travels as ecode inside
        // the base fields.
        if (!NavigationHelper.isEmptyString(callback) && jsCallback != null) {
            JsonObject jsonObject = getBaseParams();
            jsonObject.addProperty("callbackMethod", callbackMethod);
            jsonObject.addProperty("callbackMethodKey", callbackMethodKey);
            jsCallback.callback(getJavaScript(callback, jsonObject));
        }
    }

    /**
     * 调用 h5 初始设置RegistrationID
     */
    @JavascriptInterface
    public void vGetRegistrationID(String callback, String callbackMethod, String callbackMethodKey) {
        LogUtils.logError("------------------vGetRegistrationID-----------------------");
        if (!NavigationHelper.isEmptyString(callback) && jsCallback != null) {
            JsonObject jsonObject = getBaseParams();
            // Adds the id from AppInitializer.getTrackingId under registrationID. Everything else
            // matches ready.
            jsonObject.addProperty("registrationID", AppInitializer.getTrackingId());
            jsonObject.addProperty("callbackMethod", callbackMethod);
            jsonObject.addProperty("callbackMethodKey", callbackMethodKey);
            jsCallback.callback(getJavaScript(callback, jsonObject));
        }
    }

    /**
     * 图片上传
     *
     * @param callback
     * @param callbackMethod
     * @param callbackMethodKey
     */
    @JavascriptInterface
    public void vReadyImage(String callback, String callbackMethod, String callbackMethodKey) {
        // Only records where the upload reply should go. Nothing is sent until vReadyImage2 runs
        // after a picture is chosen, and a second call overwrites the previous target.
        this.funName = callback;
        this.callbackMethod = callbackMethod;
        this.callbackMethodKey = callbackMethodKey;
    }

    /**
     * 活动H5跳转
     */
    @JavascriptInterface
    public void vActivityTogether(String id) {
        Intent intent = new Intent(mContext, ActivitysPageActivity.class);
        intent.putExtra("activityId", id);
        intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
        mContext.startActivity(intent);
        EventTracker.trackEvent(mContext,
                "",
                "",
                "",
                0,
                "",
                "",
                getRefPage(),
                PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())),
                PageRoute.MARKETING.appendSubPath(id));
    }

    /**
     * 单店铺设置
     *
     * @param sId
     */
    @JavascriptInterface
    public void kShopDetail(String sId) {
        try {
            Intent intent = new Intent(mContext, ShopContainerActivity.class);
            intent.putExtra("extra_view_type", 1001);
            intent.putExtra("intent_index", Long.valueOf(sId));
            intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
            mContext.startActivity(intent);
            EventTracker.recordEvent(isTabH5(),
                    mContext,
                    isTabH5() ? "" : "",
                    isTabH5() ? getTagName() : "",
                    "",
                    0,
                    "",
                    sId,
                    getRefPage(),
                    PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())),
                    PageRoute.SHOP_DECORATE.appendSubPath(sId),
                    "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void kShopDetail(String sId, String isPhysical) {
        try {
            gotoOfflineShop(sId, isPhysical, null);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void kShopDetail(final String sId, final String isPhysical, final String type) {
        try {
            if ("1".equals(type)) {
                NearShopPresenter nearShopPresenter = new NearShopPresenter(mContext, transformer);
                nearShopPresenter.setCallback(new NearShopPresenter.NearShopCallback() {
                    @Override
                    public void getNearShopSuccess(OfflineStoreBean bean) {
                        if (mContext instanceof BaseActivity5) {
                            ((BaseActivity5) mContext).hideLoading();
                        } else if (mContext instanceof BaseActivity2) {
                            ((BaseActivity2) mContext).hideLoading();
                        }
                        if (bean != null && bean.data != null && bean.data.shopId > 0) {
                            gotoOfflineShop(bean.data.shopId + "", isPhysical, bean);
                        }
                    }

                    @Override
                    public void getNearShopFailure(String errorCode) {
                        gotoOfflineShop(sId, isPhysical, null);
                        if (mContext instanceof BaseActivity5) {
                            ((BaseActivity5) mContext).hideLoading();
                        } else if (mContext instanceof BaseActivity2) {
                            ((BaseActivity2) mContext).hideLoading();
                        }
                    }
                });
                nearShopPresenter.checkLocationOnResume();
            } else {
                gotoOfflineShop(sId, isPhysical, null);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void gotoOfflineShop(String sId, String isPhysical, OfflineStoreBean bean) {
        if ("1".equals(isPhysical)) {
            Intent offlineHomeIntent = new Intent(mContext, OfflineStoreActivity.class);
            offlineHomeIntent.putExtra("extra_shop_id", Long.valueOf(sId));
            if (bean != null && bean.data != null) {
                offlineHomeIntent.putExtra("intent_data", bean.data);
            }
            mContext.startActivity(offlineHomeIntent);
        } else {
            Intent intent = new Intent(mContext, ShopContainerActivity.class);
            intent.putExtra("extra_view_type", 1001);
            intent.putExtra("intent_index", Long.valueOf(sId));
            intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
            mContext.startActivity(intent);
            EventTracker.recordEvent(isTabH5(),
                    mContext,
                    isTabH5() ? "" : "",
                    isTabH5() ? getTagName() : "",
                    "",
                    0,
                    "",
                    sId,
                    getRefPage(),
                    PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())),
                    PageRoute.SHOP_DECORATE.appendSubPath(sId),
                    "");
        }
    }


    /**
     * 选择图片成功后调用H5函数接口
     */
    public void vReadyImage2(String url, String imageId) {
        // Has no @JavascriptInterface annotation, so the host, not the page, calls it after an
        // upload. It needs a non-empty imageId, a jsCallback and upLoadParams from vUploadImage,
        // or nothing is sent.
        LogUtils.logError("----------------------vReadyImage2----------------------------");
        if (!NavigationHelper.isEmptyString(imageId) && jsCallback != null && upLoadParams != null) {
            // Changes the stored upLoadParams in place, so url and content from this call stay in
            // it until the next upload replaces them.
            upLoadParams.url = url;
            upLoadParams.content = imageId;
            JsonObject jsonObject = getBaseParams();
            jsonObject.addProperty("content", GsonUtils.toJson2(upLoadParams));
            jsonObject.addProperty("callbackMethod", callbackMethod);
            jsonObject.addProperty("callbackMethodKey", callbackMethodKey);
            jsCallback.callback(getJavaScript(funName, jsonObject));
        }
    }

    /**
     * 图片上传功能
     */
    @JavascriptInterface
    public void vUploadImage(String paramJSonString) {
        // Parses the request before opening the picker, so vReadyImage2 has the params when the
        // result comes back. The picker starts with request code 1.
        upLoadParams = GsonUtils.fromJson2(paramJSonString, UpLoadImageParams.class);
        Intent intent = new Intent(mContext, SelectPicPopupWindow.class);
        mContext.startActivityForResult(intent, 1);
    }

    /**
     * 显示提示
     *
     * @param text
     */
    @JavascriptInterface
    public void vShowTips(String text) {
        ToastUtils.showToast(mContext, text);
    }

    /**
     * 控制右上角的刷新按钮
     *
     * @param details
     */
    @JavascriptInterface
    public void vNavbar(boolean details) {
        // Only a WebActivity host reacts. On any other host the refresh flag from the page has no
        // effect.
        if (mContext instanceof WebActivity) {
            ((WebActivity) mContext).setRefreshEnabled(details);
        }
    }

    /**
     * 分享接口
     */
    @JavascriptInterface
    public void vShare(String shareParams) {
        // Stores the share data on a WebActivity host without sharing yet. A parse failure is
        // logged and dropped, and the page gets no reply.
        try {
            ShareBean shareBean = GsonUtils.fromJson2(shareParams, ShareBean.class);
            if (shareBean != null && mContext instanceof WebActivity) {
                ((WebActivity) mContext).setShareData(shareBean);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 小程序分享，sharetitle、sharecontent 需先做URL解码
     */
    @JavascriptInterface
    public void vInsideMiniShare(String shareParams) {
        // Title and content arrive URL-encoded and are decoded as UTF-8 before the dialog is
        // built. Any parse or decode exception is caught and logged, and no dialog appears.
        try {
            ShareMiniBean shareBean = GsonUtils.fromJson2(shareParams, ShareMiniBean.class);
            shareBean.sharetitle = URLDecoder.decode(shareBean.sharetitle, "utf-8");
            shareBean.sharecontent = URLDecoder.decode(shareBean.sharecontent, "utf-8");
            if (shareBean != null) {
                new ShareVideoDialog(mContext, webview, shareBean, transformer).show();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * H5 分享
     */
    @JavascriptInterface
    public void vInsideShare(String shareParams) {
        try {
            ShareBean shareBean = GsonUtils.fromJson2(shareParams, ShareBean.class);
            if (shareBean != null) {
                // Copies this bridge's ref and current routes into the bean so the share flow can
                // report where it was started from.
                shareBean.refPage = refPage;
                shareBean.currentPage = currentPage;
                // When shareBean.url equals the compared literal, the bean's currentPage switches
                // to this page's INVITE_GET_COUPON route and an event is tracked. The event still
                // uses the field currentPage, not the new bean value.
                if ("".equals(shareBean.url)) {
                    shareBean.currentPage = PageRoute.INVITE_GET_COUPON.appendSubPath(UrlUtils.extractPath(mUrl));
                    EventTracker.trackEvent(mContext,
                            "",
                            "",
                            "",
                            0,
                            "",
                            "",
                            refPage,
                            currentPage,
                            "");
                }
                // A WebActivity host both keeps the data and shares it. Any other host shares
                // through WebFragment's static helper.
                if (mContext instanceof WebActivity) {
                    ((WebActivity) mContext).setShareData(shareBean);
                    ((WebActivity) mContext).share(shareBean);
                } else {
                    WebFragment.shareWithPlatforms(mContext, shareBean);
                }
            }
        } catch (Exception e) {
            LogUtils.logError(e.toString() + "");
        }
    }

    /**
     * 开通分享员小程序分享
     */
    @JavascriptInterface
    public void vOpenPromoterWechatShare() {
        // Takes no input. The mini-program path carries the current member id as
        // invite_promoter_id, so member 42 gives …/register/index?invite_promoter_id=42.
        ShareContent shareContent = new ShareContent();
        shareContent.setImageUrl("https://img04.shop.example/fontend/201987/imgs/bg1.png");
        shareContent.setTitle("");
        shareContent.setUserName("");
        shareContent.setPath("/pages/user/commission/register/index?invite_promoter_id=" + UserManager.getInstance().getMemberId());
        com.rendanix.umeng.ShareManager.getInstance().shareMiniProgram(mContext, shareContent);
    }

    /**
     * 控制h5跟原生分享的显隐显示
     *
     * @param show true 显示
     */
    @JavascriptInterface
    public void vShareVisible(boolean show) {
        // Applies only on a WebActivity host. Any exception from the call is swallowed, so the
        // page gets no signal either way.
        try {
            if (mContext instanceof WebActivity) {
                ((WebActivity) mContext).setNavEnabled(show);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 秒杀商品详情页
     *
     * @param productId
     */
    @JavascriptInterface
    public void goodsKillIndex(String productId, String actId) {
        // Both ids pass through as strings without checks. Parsing or validating them is left to
        // the detail screen.
        Intent intent = new Intent(mContext, SeckillProductDetailActivity.class);
        intent.putExtra("key_product_id", productId);
        intent.putExtra("key_activity_id", actId);
        mContext.startActivity(intent);
    }


    @JavascriptInterface
    public void vaCart(String productIds, int quantity) {
        // An empty productIds or a missing jsCallback means nothing is added. quantity passes
        // through unchanged.
        if (!TextUtils.isEmpty(productIds) && jsCallback != null) {
            jsCallback.addToCart(productIds, quantity);
        }
    }

    /**
     * 社区打开动态图片预览
     *
     * @param index
     */
    @JavascriptInterface
    public void vImageClicked(String index) {
        // index is parsed as an int. A non-numeric index, or a host other than
        // ArticleDetailActivity, does nothing, because the exception is swallowed.
        try {
            if (mContext instanceof ArticleDetailActivity) {
                ((ArticleDetailActivity) mContext).openImagePreview(Integer.parseInt(index));
            }
        } catch (Exception e) {

        }
    }

    /**
     * 回到首页
     */
    @JavascriptInterface
    public void vBackHome(String param) {
        LogUtils.logError("===================vBackHome========================");
        // Checks the top Activity held by ActivityHolder, not mContext. If it is already
        // FrameworkActivity, only a toast is shown and this page stays open.
        if (ActivityHolder.getInstance().getActivity() instanceof FrameworkActivity) {
            ToastUtils.showToast(mContext, "当前页就是首页");
        } else {
            // Runs on the UI thread because script calls arrive on a background thread. CLEAR_TOP
            // removes screens above an existing FrameworkActivity, NOTIFY_CHECK_HOME goes out to
            // listeners, and only then does this page finish.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mContext, FrameworkActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    AppDataManager.getInstance().postNotification("NOTIFY_CHECK_HOME");
                    mContext.finish();
                }
            });
        }
    }

    /**
     * 跳转到购物车
     */
    @JavascriptInterface
    public void vCart() {
        // ref_page carries this page's WEB route. Nothing is tracked and no login check is made
        // here.
        Intent intent = new Intent(mContext, CartActivity.class);
        intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
        mContext.startActivity(intent);
    }

    //******** 搜索模块相关功能 所有搜索都掉转到搜索列表页　***************//

    /**
     * 搜索
     *
     * @param keywords
     */
    @JavascriptInterface
    public void vCateSearch(String keywords) {
        // A single argument is always treated as keywords, even when it is empty.
        Intent intent = new Intent(mContext, SearchListFilterActivity.class);
        intent.putExtra("keywords", keywords);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void vCateSearch(String title, String Category) {
        // With both values set, it runs a category search labelled with title. With only one set,
        // title becomes keywords or Category is passed alone. With both empty, the list opens with
        // no extras.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(Category)) {
            Intent intent = new Intent(mContext, SearchListFilterActivity.class);
            intent.putExtra("Category", Category);
            intent.putExtra("category_name", title);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, SearchListFilterActivity.class);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("keywords", title);
            } else if (!TextUtils.isEmpty(Category)) {
                intent.putExtra("Category", Category);
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * 回到个人中心
     */
    @JavascriptInterface
    public void vUserCenter() {
        // Like vBackHome, but with no top-Activity check, no UI-thread post and no finish of this
        // page. It posts NOTIFY_USER_CENTER instead of NOTIFY_CHECK_HOME.
        Intent intent = new Intent(mContext, FrameworkActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
        AppDataManager.getInstance().postNotification("NOTIFY_USER_CENTER");
    }

    /**
     * 签到功能
     */
    @JavascriptInterface
    public void vSignIn() {
        // Opens the sign-in screen with no login check and no extras.
        Intent intent = new Intent(mContext, SignActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 微店 商品详情页跳转
     *
     * @param productId
     * @param shopId
     */
    @JavascriptInterface
    public void microProductIndex(String productId, String shopId) {
        // productId must parse as an Integer. Otherwise the exception is printed and no screen
        // opens.
        try {
            Intent intent = new Intent(mContext, WDProductDetailActivity.class);
            intent.putExtra("productId", Integer.valueOf(productId));
            mContext.startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制父容器是否拦截WebView的触摸事件
     */
    @JavascriptInterface
    public void isSwiperRun(boolean result) {
        // true stops parent views from intercepting touch events on the WebView; false lets them
        // intercept again. It is ignored if the WebView is null.
        if (webview != null)
            webview.requestDisallowInterceptTouchEvent(result);
    }

    @JavascriptInterface
    public void xButton(String callback, String value) {
        // The host is checked against each type separately. If it matches neither, the callback
        // and value from the page go nowhere.
        if (mContext instanceof WebActivity) {
            ((WebActivity) mContext).evaluateScript(callback, value);
        }
        if (mContext instanceof RedTitleWebActivity) {
            ((RedTitleWebActivity) mContext).loadContent(callback, value);
        }
    }

    /**
     * 请求联系客服
     */
    @JavascriptInterface
    public void vCallService(long type) {
        // For a logged-in user, only a WebActivity whose current fragment is a WebFragment reaches
        // the login checker. A service page with a known last URL passes code "12" with that URL;
        // every other case passes "7". The analytics event fires on every logged-in call.
        if (UserManager.getInstance().isLoggedIn()) {
            if (mContext instanceof WebActivity) {
                Object fragment = ((WebActivity) mContext).onCheckoutClicked();
                if (fragment instanceof WebFragment) {
                    boolean isService = ((WebFragment) fragment).isService;
                    if (isService) {
                        String url = ((WebFragment) fragment).lastLoadedUrl;
                        if (!TextUtils.isEmpty(url)) {
                            LoginChecker.getInstance(mContext).requireLogin2(mContext, "", "12", url);
                        } else {
                            LoginChecker.getInstance(mContext).requireLogin2(mContext, "", "7", "");
                        }
                    } else {
                        LoginChecker.getInstance(mContext).requireLogin2(mContext, "", "7", "");
                    }
                }
            }
            Analytics.onEvent(mContext, "11_5_1");
        } else {
            Intent intent = new Intent(mContext, LoginActivityV2.class);
            intent.putExtra("requestCode", 3);
            intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
            mContext.startActivityForResult(intent, 3);
            EventTracker.trackEvent(mContext,
                    "",
                    "",
                    "",
                    0,
                    "",
                    "",
                    getRefPage(),
                    PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())),
                    PageRoute.LOGIN.getPagePath());
        }
    }

    /**
     * 支付
     */
    @JavascriptInterface
    public void vPay(String orderIds) {
        // An empty orderIds returns without opening anything. Ids joined by '-' are split, so
        // "A-B" becomes [A, B] and "A" becomes [A]. The pay screen starts for result code 6 with
        // WEB_PAY true.
        if (UserManager.getInstance().isLoggedIn()) {
            List<String> ids;
            ids = new ArrayList<String>();
            if (TextUtils.isEmpty(orderIds))
                return;
            if (orderIds.contains("-")) {
                ids.addAll(Arrays.asList(orderIds.split("-")));
            } else
                ids.add(orderIds);
            Intent intent = new Intent(mContext, PayOrderActivity.class);
            // The cast holds because ids was created as an ArrayList just above.
            intent.putStringArrayListExtra("orderIds", (ArrayList<String>) ids);
            intent.putExtra("WEB_PAY", true);
            mContext.startActivityForResult(intent, 6);
        } else {
            Intent intent = new Intent(mContext, LoginActivityV2.class);
            intent.putExtra("requestCode", 3);
            intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
            mContext.startActivityForResult(intent, 3);
            EventTracker.trackEvent(mContext,
                    "",
                    "",
                    "",
                    0,
                    "",
                    "",
                    getRefPage(),
                    PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())),
                    PageRoute.LOGIN.getPagePath());
        }
    }

    /**
     * 跳转到订单列表
     */
    @JavascriptInterface
    public void vOrderList(String type) {
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(mContext, OrderActivity.class);
            try {
                // A non-numeric type only leaves out the type extra; the order list still opens
                // with its own default.
                intent.putExtra("type", Integer.valueOf(type));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LoginActivityV2.class);
            intent.putExtra("requestCode", 3);
            intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
            mContext.startActivityForResult(intent, 3);
            EventTracker.trackEvent(mContext,
                    "",
                    "",
                    "",
                    0,
                    "",
                    "",
                    getRefPage(),
                    PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())),
                    PageRoute.LOGIN.getPagePath());
        }
    }

    /**
     * 发起交易纠纷客服会话
     */
    public void vTradeDisputeService(String orderId) {
        // Has no @JavascriptInterface annotation, so the page reaches it only through
        // callServiceEntrance with non-empty content. Logged-out users get the standard login path
        // with tracking.
        if (UserManager.getInstance().isLoggedIn()) {
            // Stays empty unless the host is a WebActivity whose current fragment is a
            // WebFragment. In that case it takes that fragment's lastLoadedUrl.
            String url = "";
            if (mContext instanceof WebActivity) {
                Object fragment = ((WebActivity) mContext).onCheckoutClicked();
                if (fragment instanceof WebFragment) {
                    url = ((WebFragment) fragment).lastLoadedUrl;
                }
            }
            ChatLauncher.openChatWithTitle(mContext, orderId, url);
            Analytics.onEvent(mContext, "11_5_1");
        } else {
            Intent intent = new Intent(mContext, LoginActivityV2.class);
            intent.putExtra("requestCode", 3);
            intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
            mContext.startActivityForResult(intent, 3);
            EventTracker.trackEvent(mContext,
                    "",
                    "",
                    "",
                    0,
                    "",
                    "",
                    getRefPage(),
                    PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())),
                    PageRoute.LOGIN.getPagePath());
        }
    }

    /**
     * 售后服务
     */
    @JavascriptInterface
    public void vAfterSalesService() {
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(mContext, AfterSaleListActivity.class);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LoginActivityV2.class);
            intent.putExtra("requestCode", 3);
            intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
            mContext.startActivityForResult(intent, 3);
            EventTracker.trackEvent(mContext,
                    "",
                    "",
                    "",
                    0,
                    "",
                    "",
                    getRefPage(),
                    PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())),
                    PageRoute.LOGIN.getPagePath());
        }
    }

    /**
     * 跳转预充值商品列表
     */
    @JavascriptInterface
    public void vPredepositProduct() {
        Intent intent = new Intent(mContext, SearchListFilterActivity.class);
        intent.putExtra("advanceArea", true);
        // ref_page here is the PERSONAL_CENTER route, while the tracked source page is this page's
        // WEB route. The two do not match.
        intent.putExtra("ref_page", PageRoute.PERSONAL_CENTER.getPagePath());
        mContext.startActivity(intent);
        EventTracker.trackEvent(mContext,
                "",
                "",
                "",
                0,
                "",
                "",
                getRefPage(),
                PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())),
                "");
    }

    /**
     * 领取优惠券
     *
     * @param ids
     */
    @JavascriptInterface
    public void vGetCoupons(final String ids) {
        // ids are not parsed here. They are posted unchanged as NOTIFY_GET_VOUCHERS data on the UI
        // thread, and whatever listens does the claiming.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance().postNotificationWithData("NOTIFY_GET_VOUCHERS", (Object) ids);
            }
        });
    }

    /**
     * 线下门店列表
     */
    @JavascriptInterface
    public void vOpenShopList() {
        Intent intent = new Intent(mContext, OfflineStoreListActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 发布笔记(点击发布按钮)
     */
    @JavascriptInterface
    public void vOpenPublishNote() {
        // For a logged-in user, builds a bottom dialog with photo, video and close choices over a
        // blurred copy of the bottom of the screen. Logged-out users go to login without tracking.
        if (UserManager.getInstance().isLoggedIn()) {
            final Dialog dialog = new Dialog(mContext, R.style.dialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.photo_layout_dialog_note, null);
            dialog.setContentView(view);
            view.findViewById(R.id.photo_dialog_note_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A WebActivity host starts the photo editor for result code 101; any other
                    // host starts it without a result.
                    Intent intent = new Intent(mContext, PhotoCropActivity.class);
                    if (mContext instanceof WebActivity) {
                        mContext.startActivityForResult(intent, 101);
                    } else {
                        mContext.startActivity(intent);
                    }
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.photo_dialog_note_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> permissions = new ArrayList<String>();
                    permissions.add(Manifest.permission.CAMERA);
                    permissions.add(Manifest.permission.RECORD_AUDIO);
                    // Without both camera and audio permission, it only requests them under code
                    // 101 and leaves the dialog open. The user has to tap video again after
                    // granting.
                    if (!PermissionUtils.hasPermissions(mContext, permissions)) {
                        PermissionUtils.requestPermissions(mContext, 101, permissions);
                    } else {
                        Intent intnet = new Intent(mContext, VideoRecordActivity.class);
                        if (mContext instanceof WebActivity) {
                            mContext.startActivityForResult(intnet, 101);
                        } else {
                            mContext.startActivity(intnet);
                        }
                        dialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.photo_dialog_note_close_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // 截取页面底部区域做模糊处理，作为弹窗背景
            int height = ScreenUtils.dp2px(127) + 1;
            // The strip height is 127dp plus one pixel plus 50dp. If dp2px gives 381 and 150, the
            // strip is 381 + 1 + 150 = 532 pixels tall.
            height += ScreenUtils.dp2px(50);
            ViewGroup contentView = (ViewGroup) mContext.getWindow().getDecorView().findViewById(android.R.id.content);
            Bitmap contentBitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(contentBitmap);
            contentView.draw(canvas);
            // The WebView is drawn into its own bitmap and painted over the content snapshot,
            // shifted down by the status bar height.
            Bitmap webBitmap = Bitmap.createBitmap(webview.getWidth(), webview.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas webCanvas = new Canvas(webBitmap);
            webview.draw(webCanvas);
            canvas.translate(0, StatusBarUtils.getStatusBarHeight((Context) mContext));
            canvas.drawBitmap(webBitmap, 0, 0, null);
            webBitmap.recycle();
            // Cuts the bottom height rows across the screen width. The content view must be at
            // least that tall and as wide as the screen, or createBitmap throws.
            Bitmap bottomBitmap = Bitmap.createBitmap(contentBitmap, 0, contentBitmap.getHeight() - height, ScreenUtils.getScreenWidth(), height);
            // Each intermediate bitmap is recycled as soon as the next one exists. Only the
            // blurred result stays alive, as the dialog background.
            contentBitmap.recycle();
            Bitmap blur = BlurHelper.blur(mContext, bottomBitmap);
            bottomBitmap.recycle();
            view.setBackground(new BitmapDrawable(mContext.getResources(), blur));
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottomDialogStyle);
            // Width is set to the full screen width so the bottom-anchored dialog spans the screen
            // edge to edge.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = ScreenUtils.getScreenWidth();
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        } else {
            Intent intent = new Intent(mContext, LoginActivityV2.class);
            intent.putExtra("requestCode", 3);
            intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
            mContext.startActivityForResult(intent, 3);
        }
    }

    /**
     * 查看视频笔记
     */
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void vOpenNoteVideo(String id, String index, String source, String searchType, String similarId, String searchKeyword, String convergeType, String topicId, String brandId, String location) {
        // id, index and convergeType must be numeric, and a null value also fails to parse. Any
        // parse failure stops before the screen starts. similarId, topicId and brandId are
        // optional and added only when not blank; similarId goes in as userId.
        try {
            Intent intent = new Intent(mContext, PLVideoViewActivity.class);
            intent.putExtra("articleId", Long.valueOf(id));
            intent.putExtra("videoIndex", Integer.valueOf(index));
            intent.putExtra("source", source);
            intent.putExtra("searchType", searchType);
            if (!StringUtils.isBlank(similarId))
                intent.putExtra("userId", Long.valueOf(similarId));
            intent.putExtra("keyword", searchKeyword);
            intent.putExtra("converge_Type", Integer.valueOf(convergeType));
            if (!StringUtils.isBlank(topicId))
                intent.putExtra("topicId", Long.valueOf(topicId));
            if (!StringUtils.isBlank(brandId))
                intent.putExtra("brandId", Long.valueOf(brandId));
            intent.putExtra("location", location);
            mContext.startActivityForResult(intent, 7);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑用户信息
     */
    @JavascriptInterface
    public void vOpenUserInfomation() {
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(mContext, UserInfoContainerActivity.class);
            // Passes fragment_flag 1004 to the container and starts it for result code 7, the same
            // code as the web pages opened here.
            intent.putExtra("fragment_flag", 1004);
            mContext.startActivityForResult(intent, 7);
        } else {
            Intent intent = new Intent(mContext, LoginActivityV2.class);
            intent.putExtra("requestCode", 3);
            intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
            mContext.startActivityForResult(intent, 3);
        }
    }

    /**
     * 打开消息中心
     */
    @JavascriptInterface
    public void vOpenMessageCenter() {
        if (UserManager.getInstance().isLoggedIn()) {
            // Logged-in users open the message screen directly. Logged-out users go to login for
            // result code 3 without tracking.
            Intent intent = new Intent(mContext, DynamicActivity.class);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LoginActivityV2.class);
            intent.putExtra("requestCode", 3);
            intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(getUrl())));
            mContext.startActivityForResult(intent, 3);
        }
    }

    /**
     * 返回上一页，无法返回时关闭页面
     */
    @JavascriptInterface
    public void vBack() {
        // Posted to the WebView's thread because WebView methods must run on the UI thread. When
        // no history is left, the host finishes.
        webview.post(new Runnable() {
            @Override
            public void run() {
                if (webview != null && webview.canGoBack()) {
                    webview.goBack();
                } else {
                    mContext.finish();
                }
            }
        });
    }

    /**
     * 打开无导航栏的Url
     */
    @JavascriptInterface
    public void vOpenNoNaviUrl(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        // Starts with isShowTitleBar false, for result code 7. Unlike vOpenURL, it sends no title,
        // ref_page or tracking.
        intent.putExtra("isShowTitleBar", false);
        mContext.startActivityForResult(intent, 7);
    }

    /**
     * 更新微信openId
     */
    @JavascriptInterface
    public void vBindWechat(final String json) {
        LogUtils.logError("------------------vBindWechat-----------------------");
        // When no third-party login params are cached, it first fetches the WEIXIN profile through
        // UMShareAPI and caches it. Otherwise it reuses the cache. Either way gotoBindWechat
        // receives the functionName read from json.
        if (ShareManager.getInstance().getParams().size() == 0) {
            UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> params) {
                    // A null params map returns quietly, and the page gets no reply.
                    if (params == null) return;
                    // Clears old values before storing, so entries from a previously cached
                    // platform are not mixed with the new ones.
                    ShareManager.getInstance().clear();
                    ShareManager.getInstance().setParams(params);
                    ShareManager.getInstance().setPlatform(SHARE_MEDIA.WEIXIN);
                    gotoBindWechat(getFunctionName(json));
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    // An auth error shows a toast and a cancel does nothing. In both cases the
                    // page function is never called.
                    ToastUtils.showToast(mContext, R.string.login_authorized_fail);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }

            });
        } else {
            gotoBindWechat(getFunctionName(json));
        }
    }

    /**
     * Builds the update body from the cached params. openId comes from uid when the cached
     * platform is SINA and from openid otherwise, and unionId is sent only for other platforms.
     * The page function gets '1' when data.code is "000" and '0' on any other code or a network
     * error.
     */
    private void gotoBindWechat(final String functionName) {
        JsonObject jsonObject = new JsonObject();
        Map<String, String> params = ShareManager.getInstance().getParams();
        String mAccessToken = params.get("access_token");
        String mUnionId = params.get("unionid");
        String mOpenId = SHARE_MEDIA.SINA.equals(ShareManager.getInstance().getPlatform()) ? params.get("uid") : params.get("openid");
        jsonObject.addProperty("client", "android");
        jsonObject.addProperty("platformId", 1008);
        jsonObject.addProperty("openId", mOpenId);
        jsonObject.addProperty("thirdAccessToken", mAccessToken);
        if (!(SHARE_MEDIA.SINA.equals(ShareManager.getInstance().getPlatform()))) {
            jsonObject.addProperty("unionId", mUnionId);
        }
        // Channel and tracking info are added using the application Context, not the host
        // Activity.
        SourceDataHelper.addChannelInfo(AppInitializer.getInstance().getContext(), jsonObject);
        SourceDataHelper.addChannelTrackInfo(AppInitializer.getInstance().getContext(), jsonObject);
        WechatApi.updateWechatInfo(new BaseResponseCallback<UpdateWechatBean>(null, null) {
            @Override
            public void onNewErrorResponse(NetworkException e) {
                jsCallback.callback(getJavaScript(functionName, "0"));
            }

            @Override
            public void onResponse(UpdateWechatBean updateWechatBean) {
                if ("000".equals(updateWechatBean.data.code)) {
                    jsCallback.callback(getJavaScript(functionName, "1"));
                } else {
                    jsCallback.callback(getJavaScript(functionName, "0"));
                }
            }
        }, transformer, new Gson().toJson(jsonObject));
    }

    @JavascriptInterface
    public void vFinalShare(final String json) {
        LogUtils.logError("------------------vFinalShare-----------------------");
        try {
            // After title and content are decoded, clickurl is re-encoded by TextFormatUtils. The
            // dialog result goes to the functionName in json: '1' for success, '0' otherwise.
            ShareMiniBean shareBean = GsonUtils.fromJson2(json, ShareMiniBean.class);
            shareBean.sharetitle = URLDecoder.decode(shareBean.sharetitle, "utf-8");
            shareBean.sharecontent = URLDecoder.decode(shareBean.sharecontent, "utf-8");
            shareBean.clickurl = TextFormatUtils.encodeUrlParams(shareBean.clickurl);
            if (shareBean != null) {
                new ShareMiniDialog(mContext, webview, shareBean, transformer, true, new ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            // getFunctionName parses json again inside the callback. An unreadable
                            // json gives an empty function name in the generated script.
                            jsCallback.callback(getJavaScript(getFunctionName(json), "1"));
                        } else {
                            jsCallback.callback(getJavaScript(getFunctionName(json), "0"));
                        }
                    }
                }).show();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 版本更新回掉
     */
    @JavascriptInterface
    public void vCheckUpdate() {
        LogUtils.logError("------------------vCheckUpdate-----------------------");
        // When update_app_version is empty, the method skips straight to cleaning update files.
        if (!TextUtils.isEmpty(LoadingConfigManager.getConfigValue("update_app_version"))) {
            // These defaults last only until their own parse succeeds. If versionUpdateTipNumber
            // is bad, frequency stays 1, but serverVerCode has already been set.
            int serverVerCode = 0;
            int frequency = 1;
            try {
                serverVerCode = Integer.parseInt(LoadingConfigManager.getConfigValue("update_app_version"));
                frequency = Integer.parseInt(LoadingConfigManager.getConfigValue("versionUpdateTipNumber"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // When this reports an update, the method returns here in every branch, so update
            // files are cleaned only when there is no newer version.
            if (UpdateUtils.isForceUpdate(mContext, serverVerCode)) {
                //升级最小版本不为空则弹出需要强制升级的对话框
                if (!TextUtils.isEmpty(LoadingConfigManager.getConfigValue("UPDATE_MIN_VERSION"))) {
                    int minVerCode = Integer.parseInt(LoadingConfigManager.getConfigValue("UPDATE_MIN_VERSION"));
                    UpdateDetail updateDetail = new UpdateDetail();
                    updateDetail.downloadUrl = UrlUtils.normalizeUrl(LoadingConfigManager.getConfigValue("UPDATE_URL"));
                    updateDetail.forceUpdateCode = minVerCode;
                    updateDetail.versionCode = serverVerCode;
                    updateDetail.updateMessage = LoadingConfigManager.getConfigValue("UPDATE_CONTENT");
                    updateDetail.versionName = LoadingConfigManager.getConfigValue("UPDATE_VERSION_NAME");
                    // Skipped while DownloadService is running, so no second download or dialog
                    // starts during a download.
                    if (!UpdateUtils.isServiceRunning(mContext, DownloadService.class.getName())) {
                        // Below the minimum version, the dialog is queued on every call.
                        // Otherwise, network type 1 with no downloaded apk starts a silent
                        // download, and all remaining cases show the dialog at most frequency
                        // times.
                        if (UpdateUtils.isForceUpdate(mContext, minVerCode)) {
                            //强制升级。直接显示对话框
                            UpdateDialog updateDialog = UpdateDialog.newInstance(updateDetail);
                            DialogQueue.getInstance().enqueue(mContext, updateDialog);
                        } else if (!UpdateUtils.isApkDownloaded(mContext, serverVerCode)
                                && UpdateUtils.getNetworkType(mContext) == 1) {
                            // wifi环境下，开始下载
                            if (UpdateUtils.getNetworkType(mContext) == 1) {
                                UpdateUtils.startDownload(mContext, updateDetail.downloadUrl, updateDetail.versionCode, false);
                            }
                        } else {
                            //判断是否展示对话框
                            int count = SpUtils.getInt2("VERSION_CODE_208");
                            if (count <= (frequency - 1)) {
                                UpdateDialog updateDialog = UpdateDialog.newInstance(updateDetail);
                                DialogQueue.getInstance().enqueue(mContext, updateDialog);
                                SpUtils.putInt("VERSION_CODE_208", count + 1);
                            }
                        }
                    }
                }
                return;
            }
        }
        UpdateUtils.cleanUpdateFiles();
    }

    /**
     * 保存图片
     */
    @JavascriptInterface
    public void vSaveImage(String url) {
        try {
            // The file name is the name taken from url plus ".png". A null download result counts
            // as failure, and every outcome, including an exception, shows a toast.
            String fileName = FileUtils.getFileNameFromUrl(url).concat(".png");
            if (DownloadUtils.downloadFile(mContext, url, fileName) != null) {
                ToastUtils.showMessageToast(mContext, "");
            } else {
                ToastUtils.showMessageToast(mContext, "");
            }
        } catch (Exception e) {
            ToastUtils.showMessageToast(mContext, "");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void callServiceEntrance(final int entrance, String content) {
        // With null or empty content, it fetches the chat config for this entrance and opens a
        // chat. Otherwise content is taken as an order id and passed to vTradeDisputeService.
        if (content == null || TextUtils.isEmpty(content)) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("entrance", entrance + "");
            if (!TextUtils.isEmpty(UserManager.getInstance().getNickName())) {
                jsonObject.addProperty("nickName", UserManager.getInstance().getNickName());
            }
            // The stored client id is sent only for logged-out users who have one, so a logged-out
            // user with no client id sends neither nickname nor id.
            if (!UserManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(Preferences.getInstance().getClientId())) {
                jsonObject.addProperty("clientId", Preferences.getInstance().getClientId());
            }
            EasemobApi.fetchConfigAndAccount(transformer, jsonObject.toString(), new BaseResponseCallback<IMConfigResponse>(null, null) {
                @Override
                public void onNewErrorResponse(NetworkException e) {
                    // A failed config fetch sends the user to the login check instead of a chat.
                    LoginChecker.getInstance(JSInterface.this.mContext).requireLogin(JSInterface.this.mContext, "");
                }

                @Override
                public void onResponse(IMConfigResponse imConfigResponse) {
                    String nickName = "";
                    if (!TextUtils.isEmpty(UserManager.getInstance().getNickName())) {
                        nickName = UserManager.getInstance().getNickName();
                    }
                    // The config is cached under the entrance followed by the nickname; entrance 5
                    // and nickname Ann give key "5Ann". The chat then opens by entrance alone.
                    IMConfigCache.getInstance().putConfig(entrance + nickName, imConfigResponse);
                    ChatLauncher.openChatWithMessage(JSInterface.this.mContext, entrance + "", "");
                }
            });
        } else {
            vTradeDisputeService(content);
        }
    }

    /**
     * 新版联系客服接口
     */
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void newCallService(long orderId, String content, String orderImage, long orderPrice, String url, final String shopId) {
        // Same flow as callServiceEntrance, but the entrance is fixed to IMConfigService.codeThree
        // and shopId is added. Errors only show their message as a toast.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("entrance", IMConfigService.codeThree);
        if (!TextUtils.isEmpty(UserManager.getInstance().getNickName())) {
            jsonObject.addProperty("nickName", UserManager.getInstance().getNickName());
        }
        jsonObject.addProperty("shopId", shopId);
        if (!UserManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(Preferences.getInstance().getClientId())) {
            jsonObject.addProperty("clientId", Preferences.getInstance().getClientId());
        }
        EasemobApi.fetchConfigAndAccount(transformer, jsonObject.toString(), new BaseResponseCallback<IMConfigResponse>(null, null) {
            @Override
            public void onNewErrorResponse(NetworkException e) {
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showToast(JSInterface.this.mContext, e.getMessage());
                }
            }

            @Override
            public void onResponse(IMConfigResponse imConfigResponse) {
                String nickName = "";
                if (!TextUtils.isEmpty(UserManager.getInstance().getNickName())) {
                    nickName = UserManager.getInstance().getNickName();
                }
                // The cache key is codeThree, shopId and nickname joined together. The chat id
                // passed on is codeThree plus shopId, without the nickname.
                IMConfigCache.getInstance().putConfig(IMConfigService.codeThree + shopId + nickName, imConfigResponse);
                // orderPrice goes through formatYuanFromCents for display. orderId fills two
                // fields of the goods card.
                ChatLauncher.openAfterSaleChat(JSInterface.this.mContext, IMConfigService.codeThree + shopId, new ChatGoodsInfo(orderId + "", url, orderImage,
                        orderId + "", "", content,
                        MoneyFormatter.formatYuanFromCents(orderPrice) + "", "售后申请详情"));
            }
        });
    }

    /**
     * Returns the string value of functionName from a JSON object. A parse error, a non-object
     * value or a missing key is printed and yields an empty string.
     */
    private String getFunctionName(String json) {
        String functionName = "";
        try {
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(json);
            functionName = jsonObject.get("functionName").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return functionName;
    }

    /**
     * 设置结果码1002并关闭页面
     */
    @JavascriptInterface
    public void vTiaoGoHome() {
        // The result is set before finishing so the Activity that started this page receives code
        // 1002.
        mContext.setResult(1002);
        mContext.finish();
    }

    /**
     * 话题接口，空实现
     *
     * @param webParam
     */
    @JavascriptInterface
    public void topicIndex(String webParam) {
    }

}
