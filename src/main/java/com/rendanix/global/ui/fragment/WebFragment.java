/*
 * Shows a web page in a WebView and links the page's JavaScript, through JSInterface, to native
 * login, cart, product-detail, sharing and photo-upload actions. The factory methods store mode
 * flags in the arguments Bundle. initViews reads those flags and the host intent's extras, builds
 * the header, footer, WebView and bridge, then loads either a URL (through loadPageWithStats) or
 * inline HTML. Bridge callbacks are posted to messageHandler, and results of started activities
 * return through onActivityResult by request code. WebViewHandler decides where links open, and
 * WebChromeHandler serves file inputs, alerts, progress and titles.
 */
package com.rendanix.global.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.invitefriends.InviteFriendsBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.contract.InviteFriendsCallback;
import com.rendanix.global.manager.invite2.InviteDialogPresenter;
import com.rendanix.global.manager.invite2.InviteFriendsPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.activity.usercenter.RedTitleWebActivity;
import com.rendanix.global.ui.share.ShareActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.html.HttpUtils;
import com.rendanix.global.utils.html.JSCallback;
import com.rendanix.global.utils.html.JSInterface;
import com.rendanix.global.utils.html.bean.ShareBean;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.BiSourceBean;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.seldevan.bi.report.SourceDataHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * web页Fragment
 */
public final class WebFragment extends BaseFragment implements View.OnClickListener, InviteFriendsCallback.InviteResultCallback, JSCallback, Observer {

    //调用摄影机
    private static final int REQUEST_CAPTURE = 1;
    //选择相册照片
    private static final int REQUEST_PICK_IMAGE = 2;
    /**
     * Request code for the login screen started by MSG_LOGIN_REQUIRED. A result code of 3 makes
     * onActivityResult replay the stored login values into jsInterface.ready.
     */
    public static final int REQUEST_LOGIN = 3;
    /**
     * Request code for the chooser built in onShowFileChooser, which answers the Uri[] callback.
     * REQUEST_CAPTURE and REQUEST_PICK_IMAGE serve the single-Uri openFileChooser path instead.
     */
    private static final int REQUEST_FILE_CHOOSER = 4;

    /**
     * 回传信息通知
     */
    public static final int MSG_JS_CALLBACK = 5;
    /**
     * Handled in messageHandler: the message object must be a UserImageBean, and only its first
     * image's url and base64 string are passed to the page through jsInterface.vReadyImage2.
     */
    private static final int MSG_UPLOAD_SUCCESS = 998;
    private static final int MSG_UPLOAD_FAIL = 1002;
    /**
     * Posted by isLogin with a 500 ms delay when no user is logged in; handling it opens the login
     * screen for REQUEST_LOGIN.
     */
    public static final int MSG_LOGIN_REQUIRED = 2002;
    /**
     * Posted by goodsProduct with a two-element String array (product id, shop id) that the
     * handler turns into a product detail launch.
     */
    public static final int MSG_OPEN_PRODUCT = 2004;

    /**
     * Keys of the arguments Bundle, written by the factory methods and read in initViews. Missing
     * keys fall back to these defaults there: title bar shown, title change on, load-self off.
     */
    private static final String KEY_WEB_ACTIVITY = "isWebActivity";
    private static final String KEY_SHOW_TITLE_BAR = "key_is_show_title_bar";
    private static final String KEY_WEB_TAB = "isWebTab";
    private static final String KEY_FROM_DATA = "fromData";
    private static final String KEY_TAG_MASK = "tag_mask";
    private static final String KEY_LOAD_SELF = "isLoadSelf";
    private static final String KEY_NEED_TITLE_CHANGE = "need_title_change";

    private View rootView;
    private WebView webView;
    //toolbar
    private ImageButton btnBack;
    private ImageButton btnForward;
    private RelativeLayout closeBtnLayout;
    /**
     * URL of the page this fragment was opened for. It comes from the "url" or "activityUrlString"
     * intent extra, from loadUrl before the view exists, or from fromData when that starts with
     * "http". Refresh, tracking paths and the product-detail extras use it. Loads made through
     * loadPageWithStats do not update it.
     */
    private String url = "";
    /**
     * Set only in onPageFinished when showWebTitle is on. It is reused for header titles, for the
     * product source extras and as the activityTitle parameter of shared links.
     */
    private String currentTitle = "";
    private ProgressBar progressBar;
    private JSInterface jsInterface = null;
    /**
     * Static, so one value is shared by every instance. It is filled by onInviteSuccess and
     * setShareData and read by the static shareWithPlatforms as a fallback link.
     */
    private static String shareUrl;
    /**
     * Values saved by the bridge's isLogin call and handed back to jsInterface.ready once the
     * login screen returns result code 3.
     */
    private String loginName, loginToken, loginExtra;

    //是否显示下面Title,HeaderLayout,仅仅WebActivity内
    private boolean showWebTitle = false;
    /**
     * True when the intent sets isSharePolite or the URL contains "/invitenew/". It switches the
     * header to the theme-red style and keeps the progress bar hidden.
     */
    private boolean isPoliteShare = false;
    private boolean shareFlag = false;

    /**
     * Mode flags copied from the arguments Bundle in initViews. isWebActivity selects the load
     * path and back-key handling. isLoadSelf decides whether links open in place or in a new web
     * activity. needTitleChange decides whether page titles replace pageTitle.
     */
    private boolean isWebActivity;
    private boolean showTitleBar;
    private boolean isWebTab;
    private boolean isLoadSelf;
    private String tagMask;
    private String fromData;
    private boolean isRedTitleActivity;
    private boolean needTitleChange;
    private ImageView shareButton;
    /**
     * Inline HTML passed in the intent. In web-activity mode a non-empty value is loaded instead
     * of the URL, and initTopBar then uses pageTitle as the header text.
     */
    private String webContent;
    private boolean showContentTitle;
    private String pageTitle;
    /**
     * Set to true after a reload from the refresh button or the header's right button, and to
     * false after back or forward navigation. While it is true, updateShareButton ignores every
     * call, so a reload does not restyle the header.
     */
    private boolean refreshing;
    /**
     * File path and file URI of the photo requested by takePhoto. onPhotoTaken and the
     * REQUEST_CAPTURE result read them back.
     */
    private String cameraPath;
    private Uri cameraUri;
    /**
     * Static label of the chosen share target. Each shareWithPlatforms call resets it, the URL
     * provider sets it per platform, and it is appended as to_platform and sent with the tracking
     * events.
     */
    private static String platformName;
    /**
     * Used both as the runtime permission request code and as a case in onActivityResult.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 1001;
    private ShareBean shareBean;

    /**
     * REQUEST_WEB_REFRESH reloads url when the child returns result code 999. REQUEST_WEB_ACTIVITY
     * reloads on RESULT_RELOAD. On RESULT_CLOSE_WEB it finishes a host WebActivity and passes the
     * same code on to whatever started that host.
     */
    public static final int REQUEST_WEB_REFRESH = 6;
    public static final int REQUEST_WEB_ACTIVITY = 7;
    public static final int RESULT_RELOAD = 1001;
    public static final int RESULT_CLOSE_WEB = 1002;

    /**
     * Web-activity mode with an empty fromData. The URL is read later from the host intent's
     * extras, and showTitle controls the top bar.
     */
    public static WebFragment newInstance(boolean showTitle) {
        int index = 0;
        Bundle args = new Bundle();
        args.putInt("intent_index", index);
        args.putBoolean(KEY_WEB_ACTIVITY, true);
        args.putBoolean(KEY_SHOW_TITLE_BAR, showTitle);
        args.putString(KEY_FROM_DATA, "");
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, but titleIsChange set to false keeps the intent's title in the header
     * instead of the titles reported by the page.
     */
    public static WebFragment newInstanceWithTitleChange(boolean showTitle, boolean titleIsChange) {
        int index = 0;
        Bundle args = new Bundle();
        args.putInt("intent_index", index);
        args.putBoolean(KEY_WEB_ACTIVITY, true);
        args.putBoolean(KEY_SHOW_TITLE_BAR, showTitle);
        args.putString(KEY_FROM_DATA, "");
        args.putBoolean(KEY_NEED_TITLE_CHANGE, titleIsChange);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Embedded tab mode with no top bar. The URL travels in fromData, and the tag is kept for
     * tracking events and handed to the bridge as the tab name.
     */
    public static WebFragment newTabInstance(String url, String tag) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_WEB_TAB, true);
        args.putBoolean(KEY_WEB_ACTIVITY, false);
        args.putBoolean(KEY_SHOW_TITLE_BAR, false);
        args.putInt("intent_index", 0);
        args.putString(KEY_TAG_MASK, tag);
        args.putString(KEY_FROM_DATA, url);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Embedded mode with no top bar. isLoadSelf decides whether links clicked in the page load in
     * this fragment or open a new web activity.
     */
    public static WebFragment newUrlInstance(String url, boolean isLoadSelf) {
        Bundle args = new Bundle();
        int index = 0;
        args.putInt("intent_index", index);
        args.putBoolean(KEY_WEB_ACTIVITY, false);
        args.putBoolean(KEY_SHOW_TITLE_BAR, false);
        args.putString(KEY_FROM_DATA, url);
        args.putBoolean(KEY_LOAD_SELF, isLoadSelf);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /*此方法会带着埋点数据进行跳转*/
    private void loadPageWithStats(String url, boolean doNotCount) {
        // The invite page also requests invite data. The loading indicator stays up until
        // onInviteSuccess or onInviteError hides it, and a success stores the static shareUrl used
        // for sharing.
        if (!TextUtils.isEmpty(url) && url.contains("https://m.rendanix.com/invitenew/index")) {
            showLoading(false, "");
            new InviteFriendsPresenter(this, this.lifecycleBinder).requestInviteFriends();
        }
        // Tracking is skipped when doNotCount is true (bridge callbacks). Otherwise it applies
        // only to an empty URL or one matching Patterns.WEB_URL: source, verification and visitor
        // parameters are appended to the local copy, and a page view is recorded.
        if (!doNotCount) {
            if (TextUtils.isEmpty(url) || Patterns.WEB_URL.matcher(url).matches()) {
                url = HttpUtils.addSource(url);
                url = HttpUtils.addVeri(activity, url);
                url = HttpUtils.addVid4Bi(activity, url);
                // this.url is the previous page and the parameter is the new one. A BI event
                // cached under the old page's path key is copied under the new page's key, so the
                // event carries over to the page being opened.
                String eventKey = PageRoute.WEB.appendSubPath(UrlUtils.extractPath(this.url));
                String event = BiManager.getInstance().getEventCache().get(eventKey);
                if (!TextUtils.isEmpty(event)) {
                    eventKey = PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url));
                    BiManager.getInstance().putEvent(eventKey, event);
                }
                EventTracker.trackPageView(activity, PageRoute.WEB.getRouteCode(), PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url)), this.referrerPage);
            }
        }
        // The discover page gets a fixed versionCode parameter. The local url is changed, and the
        // url field stays as it was.
        if (url.contains("https://m.rendanix.com/Tiao/discover")) {
            url = url + "&versionCode=208";
        }
        if (this.webView != null) {
            this.webView.loadUrl(url);
        }
    }

    /**
     * Loads at once when the WebView exists and the URL is non-empty, without tracking parameters.
     * Otherwise it only stores the value in url, and initViews may still replace it from intent
     * extras or fromData before the first load.
     */
    public void loadUrl(String url) {
        if (this.webView != null && !TextUtils.isEmpty(url)) {
            this.webView.loadUrl(url);
            this.webView.setScrollY(0);
        } else {
            this.url = url;
        }
    }

    /**
     * Reloads the url field, not the current history entry, so after in-page navigation this
     * returns to the page the fragment was opened with and scrolls back to the top.
     */
    public void onRefresh() {
        if (this.webView != null && !TextUtils.isEmpty(url)) {
            this.webView.loadUrl(url);
            this.webView.setScrollY(0);
        }
    }

    /**
     * Prefers the last link intercepted by WebViewHandler. Back navigation clears lastLoadedUrl,
     * and TextUtils.isEmpty also covers its initial null; in either case the current page is
     * reloaded instead.
     */
    public void onGlobeReached() {
        if (!TextUtils.isEmpty(lastLoadedUrl)) {
            loadUrl(lastLoadedUrl);
        } else if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls so the WebView and its history
        // survive. It must be detached from its old parent first, because a View that still has a
        // parent cannot be added to another one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_web, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * The "url" extra takes priority over "activityUrlString". A URL containing OPEN_TYPE=1 is
     * handed to an external ACTION_VIEW handler and the host is finished. The return only leaves
     * this method; initViews continues after it.
     */
    private void readIntentExtras() {
        Intent intent = activity.getIntent();
        if (intent.hasExtra("url")) {
            url = UrlUtils.decodeUrl(intent.getStringExtra("url"));
            if (!TextUtils.isEmpty(url) && url.contains("OPEN_TYPE=1")) {
                Intent t_intent = new Intent(Intent.ACTION_VIEW);
                t_intent.setData(Uri.parse(url));
                startActivity(t_intent);
                activity.finish();
                return;
            }
        } else if (intent.hasExtra("activityUrlString")) {
            url = UrlUtils.decodeUrl(intent.getStringExtra("activityUrlString"));
            if (!TextUtils.isEmpty(url) && url.contains("OPEN_TYPE=1")) {
                Intent t_intent = new Intent(Intent.ACTION_VIEW);
                t_intent.setData(Uri.parse(url));
                startActivity(t_intent);
                activity.finish();
                return;
            }
        }
        if (intent.hasExtra("ref_page")) {
            referrerPage = intent.getStringExtra("ref_page");
        }

        showWebTitle = intent.getBooleanExtra("isShowWebTittle", false);
        isPoliteShare = intent.getBooleanExtra("isSharePolite", false);
        // When no extra enables the invite style, the URL decides it: one containing "/invitenew/"
        // turns it on.
        if (!isPoliteShare) {
            isPoliteShare = url.contains("/invitenew/");
        }
        if (intent.hasExtra("webContent")) {
            webContent = intent.getStringExtra("webContent");
        }

        if (intent.hasExtra("is_show_web_content_tittle")) {
            showContentTitle = intent.getBooleanExtra("is_show_web_content_tittle", false);
        }
        if (intent.hasExtra("title")) {
            pageTitle = intent.getStringExtra("title");
        }
        if (intent.hasExtra("isService")) {
            isService = intent.getBooleanExtra("isService", false);
        }

    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // getArguments must return the Bundle set by a factory method. Intent extras are read
        // before initTopBar because the header depends on showWebTitle, isPoliteShare, webContent
        // and pageTitle.
        Bundle agrs = getArguments();
        isWebActivity = agrs.getBoolean(KEY_WEB_ACTIVITY);
        showTitleBar = agrs.getBoolean(KEY_SHOW_TITLE_BAR, true);
        isWebTab = agrs.getBoolean(KEY_WEB_TAB);
        isLoadSelf = agrs.getBoolean(KEY_LOAD_SELF, false);
        tagMask = agrs.getString(KEY_TAG_MASK);
        // Concatenating with a String makes tagMask non-null in tab mode; a missing tag becomes
        // the text "null".
        if (isWebTab) {
            tagMask = "" + tagMask;
        }
        fromData = agrs.getString(KEY_FROM_DATA);
        needTitleChange = agrs.getBoolean(KEY_NEED_TITLE_CHANGE, true);
        readIntentExtras();
        initTopBar();

        progressBar = (ProgressBar) recycler.findView(R.id.progress_horizontal);
        initFooterButtons();
        webView = (WebView) recycler.findView(R.id.webview);
        // The bridge gets the current page, the referrer and the URL known so far. In non-activity
        // mode these are set again below once fromData turns out to be a URL.
        jsInterface = new JSInterface(activity, webView, this, lifecycleBinder);
        jsInterface.setRefPage(referrerPage);
        jsInterface.setCurrentPage(PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url)));
        jsInterface.setUrl(url);
        jsInterface.setTabH5(isWebTab);
        jsInterface.setTagName(tagMask);
        configureWebView(appContext, webView);
        // Page scripts reach jsInterface under the global name AndroidJavascriptBridge. The
        // bridge's calls come back into this fragment through the JSCallback methods.
        webView.addJavascriptInterface(jsInterface, "AndroidJavascriptBridge");
        webView.setWebViewClient(new WebViewHandler());
        webView.setWebChromeClient(new WebChromeHandler());
        // The footer bar appears only when the intent sets isNav and a URL is present;
        // setFooterVisible also requires the title bar.
        boolean isNav = activity.getIntent().getBooleanExtra("isNav", false);
        if (!NavigationHelper.isEmptyObject(url) && url.length() > 0 && isNav) {
            setFooterVisible(true);
        }
        if (isWebActivity) {
            recycler.setVisibility(R.id.fragment_web_status_layout, View.GONE);
            if (!TextUtils.isEmpty(webContent)) {
                webView.loadDataWithBaseURL("about:blank", webContent, "texe/html", "utf-8", null);
            } else {
                loadPageWithStats(url, false);
            }
        } else {
            recycler.setVisibility(R.id.fragment_web_status_layout, View.VISIBLE);
            setViewHeightToScreen(R.id.fragment_web_status_layout);
            if (fromData.startsWith("http")) {
                url = fromData;
                jsInterface.setCurrentPage(PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url)));
                jsInterface.setUrl(url);
                loadPageWithStats(url, false);
            } else {
                webView.loadDataWithBaseURL("about:blank", fromData, "texe/html", "utf-8", null);
            }
        }
        // Looked up last; updateShareButton relies on it being set.
        shareButton = (ImageView) recycler.findView(R.id.iv_share);
    }

    /**
     * Only hides the status layout; any exception from the lookup is printed and ignored.
     */
    public void registerNetworkReceiver() {
        try {
            recycler.setVisibility(R.id.fragment_web_status_layout, View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * WebView.onResume is looked up and invoked by reflection. Reflection failures are printed
     * rather than thrown, so a missing method does not crash the fragment.
     */
    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        try {
            Method mMethodWebViewOnResume = webView.getClass().getMethod("onResume");
            mMethodWebViewOnResume.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the WebView through the same reflective lookup that onResume uses, with the same
     * handling of failures.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        try {
            Method mMethodWebViewOnPause = webView.getClass().getMethod("onPause");
            mMethodWebViewOnPause.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化顶部栏
     */
    private void initTopBar() {
        // Later style calls override earlier ones. The default white header comes first, the
        // invite style replaces it, the red-title host replaces both, and a content page with a
        // title sets that title last.
        headerLayout = getHeaderLayout();
        closeBtnLayout = (RelativeLayout) recycler.findView(R.id.web_close_btn);
        if (showTitleBar) {
            recycler.setVisibility(R.id.web_top_bar_layout, View.VISIBLE);
            if (!showWebTitle) {
                setTitleWithColors("", R.mipmap.icon_back, R.color.white, R.color.color_3);
            }
            if (isPoliteShare) {
                setTitleWithColors(currentTitle, R.mipmap.ic_back_white, R.color.theme_red, R.color.white);
                headerLayout.getBottomLine().setVisibility(View.GONE);
                StatusBarUtils.setStatusBarColor(activity, ResUtils.getColor(R.color.theme_red));
            }
            closeBtnLayout.setOnClickListener(this);
            // The header back arrow steps back in page history when it can and finishes the host
            // otherwise. Fast repeat taps are dropped. Clearing lastLoadedUrl makes onGlobeReached
            // reload the current page rather than an older link.
            headerLayout.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NavigationHelper.isFastClick()) {
                        return;
                    }
                    if (webView.canGoBack()) {
                        webView.goBack();
                        refreshing = false;
                        lastLoadedUrl = "";
                    } else {
                        activity.finish();
                    }
                }
            });
        } else {
            recycler.setVisibility(R.id.web_top_bar_layout, View.GONE);
        }

        // The red style depends only on the class of the host activity, not on any intent extra.
        isRedTitleActivity = (getActivity() instanceof RedTitleWebActivity) ? true : false;
        if (isRedTitleActivity) {
            setTitleWithColors("", R.mipmap.ic_back_globe, R.color.theme_red, R.color.white);
            headerLayout.getBottomLine().setVisibility(View.GONE);
            StatusBarUtils.setStatusBarColor(activity, ResUtils.getColor(R.color.theme_red));
        }
        if (showTitleBar && webContent != null && !TextUtils.isEmpty(pageTitle)) {
            setTitleWithColors(pageTitle, R.mipmap.icon_back, R.color.white, R.color.color_3);
        }
    }

    /**
     * 配置webview
     */
    public static void configureWebView(Context context, WebView wv) {
        wv.requestFocus();
        wv.setVerticalScrollBarEnabled(true);
        // Hardware layers require API 11 or later, so older devices keep the default layer type.
        if (Build.VERSION.SDK_INT >= 11) {
            wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        WebSettings s = wv.getSettings();
        s.setDomStorageEnabled(true);
        s.setSupportMultipleWindows(true);
        s.setSupportMultipleWindows(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);
        s.setAllowFileAccess(true);
        s.setBlockNetworkImage(false);
        s.setDatabaseEnabled(true);
        final String databasePath = context.getDir("", Context.MODE_PRIVATE).getPath();
        s.setDatabasePath(databasePath);
        s.setAppCacheEnabled(true);
        s.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
        s.setAppCacheMaxSize(1024 * 1024 * 5);
        s.setJavaScriptEnabled(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setDefaultTextEncodingName("utf-8");
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Replaces the whole default user agent, so servers see only this fixed string.
        s.setUserAgentString("androidGlobal");
        // Mixed-content settings exist from API 21 on. Allowing all lets HTTPS pages load HTTP
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * 初始化tab
     */
    private void initFooterButtons() {
        btnBack = (ImageButton) recycler.findView(R.id.ib_footerbar_left);
        btnBack.setOnClickListener(this);
        btnForward = (ImageButton) recycler.findView(R.id.ib_footerbar_center);
        btnForward.setOnClickListener(this);
        recycler.setOnClickListener(R.id.ib_footerbar_right, this);
    }

    /**
     * 同步webview的cookie到Bi数据
     */
    private void syncCookieIds(String value) {
        try {
            String cookie = CookieManager.getInstance().getCookie(value);
            if (!TextUtils.isEmpty(cookie)) {
                String[] tokens = cookie.split(";");
                for (String token : tokens) {
                    if (token.startsWith(" act_id") && token.contains("act_id")) {
                        String[] actId = token.split("=");
                        if (actId.length >= 2) {
                            value = actId[1];
                            BiSourceBean bi = SourceDataHelper.getSourceData(activity);
                            if (bi != null) {
                                bi.setActId(value);
                            } else {
                                bi = new BiSourceBean();
                                bi.setActId(value);
                            }
                            SourceDataHelper.storeSourceData(activity, bi);
                        }
                    }
                    if (token.startsWith("") && token.contains("")) {
                        String[] actId = token.split("=");
                        if (actId.length >= 2) {
                            value = actId[1];
                            BiSourceBean bi = SourceDataHelper.getSourceData(activity);
                            if (bi != null) {
                                bi.setExtra1(value);
                            } else {
                                bi = new BiSourceBean();
                                bi.setExtra1(value);
                            }
                            SourceDataHelper.storeSourceData(activity, bi);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null bean or missing data leaves the earlier static shareUrl in place. The loading
     * indicator is hidden on both success and failure.
     */
    @Override
    public void onInviteSuccess(InviteFriendsBean bean) {
        hideLoading();
        if (bean != null && bean.data != null) {
            shareUrl = bean.data.shareUrl;
        }
    }

    @Override
    public void onInviteError(String msg) {
        hideLoading();
    }

    @Override
    public void update(Observable observable, Object o) {
        try {
            KeyValuePair pair = (KeyValuePair) o;
            if (pair.matchesKey("NOTIFY_COMMUNITY_HOME")) {
                if (webView != null) {
                    webView.loadUrl("https://m.rendanix.com/Tiao/discover");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isLogin(String userName, String phone, String uid) {
        loginName = userName;
        loginToken = phone;
        loginExtra = uid;
        if (!UserManager.getInstance().isLoggedIn()) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_LOGIN_REQUIRED;
            messageHandler.sendMessageDelayed(msg, 500);
        }

    }

    /**
     * A null bean or one without a URL is ignored, so the previous share data and static shareUrl
     * stay in effect.
     */
    public void setShareData(ShareBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.url)) {
            shareBean = bean;
            shareUrl = bean.url;
        }
    }

    /**
     * Static; it builds share content in one of two ways. A bean URL equal to the empty string
     * gives an invite-style share whose link is the current page name or else the static shareUrl,
     * with the access token added. Any other URL shares the bean's own text, title, image and
     * link.
     */
    public static void shareWithPlatforms(final Activity activity, final ShareBean bean) {
        LogUtils.logError("");
        platformName = "";
        if (activity == null || bean == null)
            return;
        //创建分享内容
        final ShareContent shareContent = new ShareContent();
        if ("".equals(bean.url)) {
            LogUtils.logError("");
            String startUpShareUrl = AppDataManager.getInstance().getCurrentPageName();
            if (TextUtils.isEmpty(startUpShareUrl) && !TextUtils.isEmpty(shareUrl)) {
                startUpShareUrl = shareUrl;
            }
            if (startUpShareUrl != null) {
                if (startUpShareUrl.contains("?")) {
                    startUpShareUrl = startUpShareUrl + "&token=" + UserManager.getInstance().getAccessToken();
                } else {
                    startUpShareUrl = startUpShareUrl + "?token=" + UserManager.getInstance().getAccessToken();
                }
            }
            shareContent.setUrl(startUpShareUrl);
            shareContent.setDescription(UserManager.getInstance().getNickName() + ",给你挑了好礼,现在来免费领取吧~");
            shareContent.setTitle("我给你挑了6份礼物,可以免费挑一件哦!");
            shareContent.setImageUrl(UserManager.getInstance().getHeadImg());
            //准备分享
            ShareManager
                    .getInstance()
                    .setShareListener(new ShareCallback() {

                        // A completed share reports the invite share through the presenter and
                        // records a tracking event with the platform chosen in the URL provider.
                        @Override
                        public void onShareSuccess(SHARE_MEDIA share_media) {
                            InviteDialogPresenter presenter = new InviteDialogPresenter(null, null);
                            presenter.shareInvite();
                            EventTracker.trackEvent(activity, "", platformName, "", 0, "", "", bean.refPage, bean.currentPage, "");
                        }

                        @Override
                        public void onShareStart(String platformName) {
                            //分享面板弹起
                        }

                        @Override
                        public void onShareError() {
                            //分享错误
                        }

                        @Override
                        public void onCancel() {
                            //分享被取消
                        }
                    })
                    .setUrlProvider(new ShareManager.UrlProvider() {
                        // Called per target platform. It sets platformName and appends it as
                        // to_platform with "&", which fits because the token step above has
                        // already added a query to any non-null link.
                        @Override
                        public String getUrl(SHARE_MEDIA platform) {
                            String url = shareContent.getUrl();
                            if (platform == SHARE_MEDIA.WEIXIN) {
                                platformName = "";
                            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                platformName = "";
                            } else if (platform == SHARE_MEDIA.SINA) {
                                platformName = "";
                            }
                            url += "&to_platform=" + platformName;
                            EventTracker.trackEvent(activity, "", platformName, "", 0, "", "", bean.refPage, bean.currentPage, "");
                            //分享渠道追加埋点
                            return url;
                        }
                    });
        } else {
            if (TextUtils.isEmpty(bean.text)) {
                bean.text = "购全球，上奥买家";
            }
            if (TextUtils.isEmpty(bean.title)) {
                bean.title = "购全球，上奥买家";
            }
            String url = bean.url;
            if (!url.contains("share=ok")) {
                if (url.contains("?")) {
                    url += "&share=ok";
                } else {
                    url += "?share=ok";
                }
            }
            shareContent.setImageUrl(bean.image);
            shareContent.setTitle(bean.title);
            shareContent.setDescription(bean.text);
            shareContent.setUrl(url);
            //开启分享
            ShareManager.getInstance().setShareListener(null);
        }

        // Without menus the two default platforms are offered. Otherwise each known menu name maps
        // to one SHARE_MEDIA constant as listed and unknown names are dropped, so a list of only
        // unknown names offers an empty platform array.
        if (bean == null || bean.menus == null || bean.menus.size() == 0) {
            ShareManager.getInstance().shareToPlatforms(activity, shareContent, new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE});
        } else {
            List<String> platforms = bean.menus;
            List<SHARE_MEDIA> share_mediaList = new ArrayList<>();
            for (String platform : platforms) {
                if ("qq".equals(platform)) {
                    share_mediaList.add(SHARE_MEDIA.QQ);
                } else if ("qzone".equals(platform)) {
                    share_mediaList.add(SHARE_MEDIA.QZONE);
                } else if ("shareTimeline".equals(platform)) {
                    share_mediaList.add(SHARE_MEDIA.WEIXIN);
                } else if ("appMessage".equals(platform)) {
                    share_mediaList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("weibo".equals(platform)) {
                    share_mediaList.add(SHARE_MEDIA.SINA);
                }
            }
            SHARE_MEDIA[] share_medias = new SHARE_MEDIA[share_mediaList.size()];
            share_medias = share_mediaList.toArray(share_medias);
            ShareManager.getInstance().shareToPlatforms(activity, shareContent, share_medias);
        }


    }

    public void shareContent(final ShareBean bean) {

        LogUtils.logError("==================uMengShare===========================");
        if (bean != null) {
            if (TextUtils.isEmpty(bean.text)) {
                bean.text = "购全球，上奥买家";
            }
            if (TextUtils.isEmpty(bean.title)) {
                bean.title = "购全球，上奥买家";
            }
            String url = bean.url;
            if (!url.contains("share=ok")) {
                if (url.contains("?")) {
                    url += "&share=ok";
                } else {
                    url += "?share=ok";
                }
            }
            //添加 活动标题到正在分享的连接中
            url += "&activityTitle=" + currentTitle;
            //创建分享内容
            ShareContent shareContent = new ShareContent();
            shareContent.setImageUrl(bean.image);
            shareContent.setTitle(bean.title);
            shareContent.setDescription(bean.text);
            shareContent.setUrl(url);
            //开启分享

            Intent intent = new Intent(getActivity(), ShareActivity.class);
            intent.putExtra("shareContent", shareContent);
            intent.putExtra("", true);
            startActivity(intent);
            EventTracker.trackEvent(appContext, isWebTab ? "" : "", isWebTab ? tagMask : "", "", 0, "", "", referrerPage, PageRoute.WEB.appendSubPath(UrlUtils.extractPath(this.url)), "");
        }
    }

    @Override
    public void callback(String data) {
        Message msg = messageHandler.obtainMessage();
        msg.obj = data;
        msg.what = MSG_JS_CALLBACK;
        messageHandler.sendMessageDelayed(msg, 500);
    }

    @Override
    public void goodsProduct(String cityId, String extend, boolean extend2) {
        Message msg = messageHandler.obtainMessage();
        msg.obj = new String[]{cityId, extend};
        msg.what = MSG_OPEN_PRODUCT;
        messageHandler.sendMessageDelayed(msg, 500);
    }

    @Override
    public void goodsProduct(String shopId, boolean shareFlag) {
        goodsProduct(shopId, "", shareFlag);
    }

    /**
     * Remembers the goods id so that after a login with request code 108 and result code 3 the
     * item is added again. The retry uses a quantity of 1, not the quantity first asked for.
     */
    private String pendingGoodsId;

    @Override
    public void addToCart(final String goodsId, final int quantity) {
        pendingGoodsId = goodsId;
        if (!TextUtils.isEmpty(goodsId)) {
            if (UserManager.getInstance().isLoggedIn()) {
                CartManager.getInstance().addToCartWithCount((Context) activity, goodsId, quantity, "", null);
                EventTracker.trackEvent(appContext, isWebTab ? "" : "", isWebTab ? tagMask : "", "", 0, "", goodsId, referrerPage, PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url)), "");
            } else {
                Intent intent = new Intent(activity, LoginActivityV2.class);
                intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url)));
                intent.putExtra("requestCode", 108);
                startActivityForResult(intent, 108);
                EventTracker.trackEvent(appContext, isWebTab ? "" : "", isWebTab ? tagMask : "", "", 0, "", "", referrerPage, PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url)),
                        PageRoute.LOGIN.getPagePath());
            }
        }
    }

    /**
     * Handler on the main looper that serves every delayed message of this fragment. Any exception
     * in a case, such as a message object of the wrong type, is swallowed. onDestroy removes
     * pending messages so a delayed launch cannot fire after the fragment is destroyed.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_JS_CALLBACK:
                        // Bridge-supplied URLs load without tracking, because doNotCount is true.
                        loadPageWithStats(msg.obj.toString(), true);
                        break;

                    case MSG_UPLOAD_SUCCESS:
                        hideLoading();
                        ToastUtils.showToast(activity, R.string.file_upload_success);
                        UserImageBean bean = (UserImageBean) msg.obj;
                        if (bean != null && bean.data != null && bean.data.size() > 0) {
                            jsInterface.vReadyImage2(bean.data.get(0).url, bean.data.get(0).image_base64_str);
                        }
                        break;
                    case MSG_UPLOAD_FAIL:
                        hideLoading();
                        ToastUtils.showToast(activity, R.string.file_upload_fail);
                        break;
                    // REQUEST_LOGIN links this login screen to the jsInterface.ready replay in
                    // onActivityResult.
                    case MSG_LOGIN_REQUIRED:
                        Intent intent = new Intent(activity, LoginActivityV2.class);
                        intent.putExtra("requestCode", REQUEST_LOGIN);
                        intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url)));
                        startActivityForResult(intent, REQUEST_LOGIN);
                        EventTracker.trackEvent(appContext, isWebTab ? "" : "", isWebTab ? tagMask : "", "", 0, "", "", referrerPage, PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url)), PageRoute.LOGIN.getPagePath());
                        break;
                    case MSG_OPEN_PRODUCT:
                        // Index 0 is the product id and index 1 the shop id, as posted by
                        // goodsProduct. The page URL, title and referrer travel along as source
                        // extras.
                        String[] ids = (String[]) msg.obj;
                        Intent i = new Intent(activity, ProductDetailActivity.class);
                        i.putExtra("key_product_id", ids[0]);
                        i.putExtra("shopId", ids[1]);
                        i.putExtra("", shareFlag);
                        i.putExtra("hUrl", url);
                        i.putExtra("hTittle", pageTitle);
                        i.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url)));
                        i = ProductDetailActivity.addSourceExtras(i, EventNames.VAL_C_ID, currentTitle);
                        activity.startActivity(i);
                        EventTracker.recordEvent(isWebTab, appContext, isWebTab ? "" : "", isWebTab ? tagMask : "", "", 0, "", ids[0], referrerPage, PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url)), PageRoute.GOODS.appendSubPath(ids[0]), "");
                        break;
                }
            } catch (Exception ignore) {
            }
        }
    };
    /**
     * Holds " :" followed by the camera file's absolute path, set in onShowFileChooser. The
     * REQUEST_FILE_CHOOSER result strips the prefix again, so " :/dir/a.jpg" becomes "/dir/a.jpg".
     */
    private String cameraImagePath;

    @Override
    public void onRightClick(View v) {
        ViewAnimations.rotateByDegrees(v, -720, new ViewAnimations.AnimationEndListener() {

            @Override
            public void onAnimationEnd(View v) {
                webView.reload();
                refreshing = true;
            }

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The photo is registered and compressed, and cameraUri is handed to the legacy
            // callback whatever the result code. A failure from a missing callback is swallowed,
            // and the callback is cleared so the next file input can open the chooser.
            case REQUEST_CAPTURE:
                onPhotoTaken();
                try {
                    fileCallback.onReceiveValue(cameraUri);
                } catch (Exception e) {
                }
                fileCallback = null;
                break;
            case REQUEST_CAMERA_PERMISSION:
                break;
            case REQUEST_LOGIN:
                //登录成功后,请求登录接口
                if (resultCode == 3) {
                    jsInterface.ready(loginName, loginToken, loginExtra);
                }
                break;
            // The picked image's compressed file URI, or null, goes to the legacy callback, which
            // is then cleared so openFileChooser accepts the next request.
            case REQUEST_PICK_IMAGE:
                fileCallback.onReceiveValue(getImagePathFromIntent(data));
                fileCallback = null;
                break;
            // With no pending Uri[] callback the result goes to the superclass. An OK result
            // without data means the camera option wrote to cameraImagePath. A data string gives
            // one URI, and clip data gives one URI per item. A cancel or an empty result answers
            // null so the page's file input is released.
            case REQUEST_FILE_CHOOSER:
                if (null == filePathCallback) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        String filePath = cameraImagePath;
                        filePath = filePath.replace(" :", "");
                        File file = new File(filePath);
                        if (cameraImagePath != null) {
                            results = new Uri[]{Uri.fromFile(file)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        } else {
                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            }
                        }
                    }
                    if (results != null) {
                        filePathCallback.onReceiveValue(results);
                    } else {
                        filePathCallback.onReceiveValue(null);
                        ToastUtils.showToast(activity, "图片上传异常");
                    }
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
                break;
            // Reloads the original url only when the child returns result code 999.
            case REQUEST_WEB_REFRESH: //同步刷新
                if (resultCode == 999 && webView != null && !TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                break;
            case REQUEST_WEB_ACTIVITY: //返回时刷新页面或关闭
                if (webView != null && resultCode == RESULT_RELOAD) {
                    webView.reload();
                } else if (resultCode == RESULT_CLOSE_WEB) {
                    if (activity instanceof WebActivity) {
                        activity.setResult(RESULT_CLOSE_WEB);
                        activity.finish();
                    }
                }
                break;
            // Request code 108 comes from addToCart. A login result of 3 retries the pending goods
            // id.
            case 108:
                if (resultCode == 3) {
                    addToCart(pendingGoodsId, 1);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            // 用户拒绝了拍照权限
                            ConfirmDialogManager.getInstance().showConfirmDialog(activity, "", "请开启照相机权限\n打开后可拍摄照片和商品", "", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PermissionUtils.openPermissionSettings(context);
                                }
                            }, null).show();
                        }
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                        return;
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_footerbar_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                    lastLoadedUrl = "";
                    refreshing = false;
                }
                break;
            case R.id.ib_footerbar_center:
                if (webView.canGoForward()) {
                    webView.goForward();
                    refreshing = false;
                }
                break;
            case R.id.ib_footerbar_right:
                webView.reload();
                refreshing = true;
                break;
            case R.id.web_close_btn:
                ViewGroup g = (ViewGroup) v;
                ViewAnimations.rotateHalfTurnFillAfter(g.getChildAt(0), new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View v) {
                        activity.finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Serves the WebView's file inputs, JavaScript alerts, load progress and page titles, all on
     * this fragment's state.
     */
    private final class WebChromeHandler extends WebChromeClient {

        //form input file process mehtod
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            // Only one legacy request is served at a time; a call that arrives while fileCallback
            // is pending returns at once without answering its own callback.
            if (fileCallback != null) {
                return;
            }
            fileCallback = uploadMsg;
            showImageChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            //点击浏览按钮时监听事件
            try {
                if (WebFragment.this.filePathCallback != null) {
                    WebFragment.this.filePathCallback.onReceiveValue(null);
                }
                WebFragment.this.filePathCallback = filePathCallback;
                List<String> permissions = new ArrayList<String>();
                permissions.add(Manifest.permission.CAMERA);
                if (!PermissionUtils.hasPermissions(activity, permissions)) {
                    PermissionUtils.requestPermissions(activity, REQUEST_CAMERA_PERMISSION, permissions);
                    return true;
                }

                Intent imageIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (imageIntent.resolveActivity(activity.getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        if (photoFile != null) {
                            cameraImagePath = " :" + photoFile.getAbsolutePath();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imageIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        FileProvider.getUriForFile(
                                                context,
                                                "com.rendanix.global.fileprovider",
                                                photoFile));
                            } else {
                                imageIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(photoFile));
                            }
                        } else {
                            // With no photo file the camera option is dropped, and the chooser
                            // offers only the gallery.
                            imageIntent = null;
                        }
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        ex.printStackTrace();
                    }
                }

                Intent i;

                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                // The camera intent is added as an initial intent next to the gallery picker,
                // which allows several images to be selected.
                Intent[] intentArray = imageIntent != null ? new
                        Intent[]{imageIntent}
                        : new
                        Intent[0];

                final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);

                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);

                chooserIntent.putExtra(Intent.EXTRA_TITLE, "");

                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        intentArray);
                startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);
            } catch (Exception e) {
                LogUtils.logError(e.getMessage());
            }
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("").setMessage(message)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }

                    });

            builder.setCancelable(true);
            builder.create();
            builder.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (isRedTitleActivity) {
                progressBar.setVisibility(View.GONE);
                return;
            }
            if (isPoliteShare) {
                progressBar.setVisibility(View.GONE);
                return;
            }
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (showTitleBar) {
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                if (needTitleChange) {
                    headerLayout.setTitleBar(title);
                } else if (!TextUtils.isEmpty(pageTitle)) {
                    headerLayout.setTitleBar(pageTitle);
                }
            }
        }

    }

    /**
     * Ignored while refreshing is true. The work is posted to the UI thread and skipped once the
     * fragment is detached. The share click reads shareBean at tap time, so a later setShareData
     * call is used, and a null shareBean makes shareContent do nothing.
     */
    public void updateShareButton(final boolean show) {
        if (refreshing) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (isDetached()) {
                    return;
                }
                try {
                    if (show) {
                        shareButton.setVisibility(View.VISIBLE);
                        shareButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                shareContent(shareBean);
                            }
                        });
                        setTitleWithCenterColors(currentTitle, R.mipmap.icon_back, R.mipmap.ic_web_refresh, " ", R.color.white, R.color.color_3, R.color.theme_red);
                        setHeaderStyle(18, 18);
                        setRightImage(40);

                    } else {
                        shareButton.setVisibility(View.GONE);
                        setTitleWithCenterColors(currentTitle, R.mipmap.icon_back, R.mipmap.ic_web_refresh, null, R.color.white, R.color.color_3, R.color.theme_red);
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * symbolId is URL-decoded into the header's right-hand text, styled for the red-title, invite
     * or default header. Tapping it restores the plain header, hides the right view and calls the
     * page function named by options with no arguments, for example "doSubmit" loads
     * "javascript:doSubmit()". Both values must be non-null; decoding errors are swallowed.
     */
    public void bindTitleAction(final String symbolId, final String options) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (isDetached()) {
                    return;
                }
                try {
                    if (symbolId != null && options != null) {
                        final String titleStr = URLDecoder.decode(symbolId, "utf-8");
                        if (isRedTitleActivity) {
                            setTitleWithCenter(currentTitle, R.mipmap.ic_back_globe, R.mipmap.refresh_white, titleStr, R.color.theme_red, R.color.white);
                            headerLayout.rightText.setTextColor(Color.WHITE);
                            headerLayout.getBottomLine().setVisibility(View.GONE);
                        } else if (isPoliteShare) {
                            setTitleWithCenter(currentTitle, R.mipmap.ic_back_white, R.mipmap.refresh_white, titleStr, R.color.theme_red, R.color.white);
                            headerLayout.rightText.setTextColor(Color.WHITE);
                            headerLayout.getBottomLine().setVisibility(View.GONE);
                            StatusBarUtils.setStatusBarColor(activity, ResUtils.getColor(R.color.theme_red));
                        } else {
                            setTitleWithCenter(currentTitle, R.mipmap.icon_back, R.mipmap.ic_web_refresh, titleStr, R.color.white, R.color.color_3);
                        }
                        headerLayout.rightText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isRedTitleActivity) {
                                    setTitleWithStyle(currentTitle, R.mipmap.ic_back_globe, R.mipmap.ic_web_refresh, R.color.theme_red, R.color.white);
                                    headerLayout.getBottomLine().setVisibility(View.GONE);
                                    headerLayout.rightView.setVisibility(View.INVISIBLE);
                                } else {
                                    setTitleWithStyle(currentTitle, R.mipmap.icon_back, R.mipmap.ic_web_refresh, R.color.white, R.color.color_3);
                                    headerLayout.getBottomLine().setVisibility(View.VISIBLE);
                                    headerLayout.rightView.setVisibility(View.INVISIBLE);
                                }
                                webView.loadUrl("javascript:" + options + "()");
                            }

                        });
                    }
                } catch (Exception ignore) {
                }
            }

        });
    }


    /**
     * 设置Footer tab可见不可见
     *
     * @param visable
     */
    public void setFooterVisible(boolean visable) {
        // Without the title bar the call does nothing.
        if (showTitleBar) {
            recycler.setVisibility(R.id.footerWebViewBar, visable ? View.VISIBLE : View.GONE);
        }
    }

    // Android 5.0+ Java部分
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-Uri callback from the legacy openFileChooser. While it is non-null, further legacy
     * requests are ignored.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Set when a chooser item is picked, to the image cache directory followed by "compress.jpg".
     * The directory is created at that point.
     */
    private String compressPath = "";

    /**
     * createTempFile inserts random characters between the prefix and ".jpg", so names do not
     * collide. The target directory is created first if it is missing.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "JPEG_" + new SimpleDateFormat("").format(new Date()) + "_";
        File image = new File(AppConstants.WEB_IMAGE_DIR);
        if (!image.exists()) {
            image.mkdirs();
        }
        File imageFile = File.createTempFile(imageFileName, ".jpg", image);
        return imageFile;
    }

    /**
     * Returns without a dialog when no SD card is mounted, which leaves the pending legacy
     * callback set. Item 0 takes a photo and item 1 picks from the gallery.
     */
    protected final void showImageChooser() {
        if (!FileUtils.isSdCardMounted()) {
            return;
        }

        String[] items = {"", ""};

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                takePhoto();
                                break;
                            case 1:
                                pickImage();
                                break;
                        }
                        compressPath = AppConstants.IMAGE_CACHE_DIR;
                        new File(compressPath).mkdirs();
                        compressPath += "compress.jpg";
                    }
                }).create();
        dialog.show();
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 设置 照片文件保存地址，完整的保存路径包括文件名
        cameraPath = AppConstants.STORAGE_ROOT_DIR + "/temp/" + System.currentTimeMillis() + ".jpg";

        File imageFile = new File(cameraPath);
        if (!imageFile.exists()) {
            imageFile.getParentFile().mkdirs();
        } else if (imageFile.exists()) {
            imageFile.delete();
        }
        cameraUri = Uri.fromFile(imageFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(takePictureIntent, REQUEST_CAPTURE);
    }

    /**
     * Runs for every capture result, cancelled ones included. It registers the file with
     * MediaStore and then compresses it in place through FileUtils.
     */
    private void onPhotoTaken() {
        File file = new File(cameraPath);
        insertImageToGallery(file);
        FileUtils.compressImage(file.getPath());
    }

    /**
     * Adds a MediaStore row pointing at the file's absolute path with a JPEG MIME type, so the
     * gallery lists the photo.
     */
    private void insertImageToGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Opens the system image picker. The result returns under REQUEST_PICK_IMAGE.
     */
    private void pickImage() {
        FileUtils.createDirectory(compressPath);
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Queries the DATA column of the picked content URI with CursorLoader.loadInBackground, which
     * runs on the calling thread here. It compresses that file and returns its file URI. A null
     * intent, an empty path or any exception returns null, and the cursor is closed in finally.
     */
    private Uri getImagePathFromIntent(Intent data) {
        if (data != null) {
            String filePath = null;
            String[] img_proj = {MediaStore.Images.Media.DATA};
            CursorLoader cursorLoader = new CursorLoader(this.appContext, data.getData(), img_proj, null, null, null);
            Cursor cursor = cursorLoader.loadInBackground();
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    filePath = cursor.getString(columnIndex);
                    if (TextUtils.isEmpty(filePath)) {
                        ToastUtils.showToast(activity, com.rendanix.global.R.string.get_image_fail);
                        return null;
                    }
                    File compressFile = FileUtils.compressImage(filePath);
                    return Uri.fromFile(compressFile);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return null;
    }

    public boolean isService;
    /**
     * Set for every link intercepted by WebViewHandler and cleared by back navigation, so
     * onGlobeReached can reopen the last link.
     */
    public String lastLoadedUrl;

    /**
     * Acts only in web-activity mode. Back with history steps back and shows the close button.
     * Otherwise the close button is hidden and only a WebActivity host is finished.
     */
    public void onBackKeyPressed(int keyCode, KeyEvent events) {
        if (isWebActivity) {
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                refreshing = false;
                closeBtnLayout.setVisibility(View.VISIBLE);
                lastLoadedUrl = "";
                return;
            } else {
                closeBtnLayout.setVisibility(View.INVISIBLE);
                if (activity instanceof WebActivity) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Decides where each link opens and updates the footer, title and cookie data after every
     * load.
     */
    private final class WebViewHandler extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.logError("" + url);
            lastLoadedUrl = url;
            if (!NavigationHelper.isEmptyObject(url)) {
                if (url.indexOf("") > -1) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else {
                    EventTracker.recordEvent(isWebTab, appContext, isWebTab ? "" : "", isWebTab ? tagMask : "", "", 0, "", UrlUtils.extractPath(url), referrerPage, PageRoute.WEB.appendSubPath(UrlUtils.extractPath(WebFragment.this.url)), PageRoute.WEB.appendSubPath(UrlUtils.extractPath(url)), "");
                    if (isWebActivity) {
                        closeBtnLayout.setVisibility(View.VISIBLE);
                        loadPageWithStats(url, false);
                    } else {
                        if (isLoadSelf) {
                            loadPageWithStats(url, false);
                        } else {
                            try {
                                Intent intent;
                                if (isRedTitleActivity) {
                                    intent = new Intent(activity, RedTitleWebActivity.class);
                                } else {
                                    intent = new Intent(activity, WebActivity.class);
                                }
                                intent.putExtra("url", url);
                                intent.putExtra("ref_page", PageRoute.WEB.appendSubPath(UrlUtils.extractPath(WebFragment.this.url)));
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.getSettings().setBlockNetworkImage(false);
            if (view.canGoBack()) {
                btnBack.setImageResource(R.mipmap.ic_web_last);
            } else {
                btnBack.setImageResource(R.mipmap.ic_web_last_disbale);
            }
            if (view.canGoForward()) {
                btnForward.setImageResource(R.mipmap.ic_web_next);
            } else {
                btnForward.setImageResource(R.mipmap.ic_web_next_disable);
            }
            if (showWebTitle) {
                String title = webView.getTitle();
                if (TextUtils.isEmpty(title))
                    title = "";
                currentTitle = title;
                if (webView.canGoBack()) {
                    setTitleWithStyle(title, R.mipmap.icon_back, R.mipmap.ic_web_refresh, R.color.white, R.color.color_3);
                } else {
                    setTitleWithStyle(title, R.mipmap.icon_back, 0, R.color.white, R.color.color_3);
                    closeBtnLayout.setVisibility(View.INVISIBLE);
                }
            }
            if (isRedTitleActivity) {
                setTitleWithColors(currentTitle, R.mipmap.ic_back_globe, R.color.theme_red, R.color.white);
            }
            syncCookieIds(url);
            if (showTitleBar && showContentTitle) {
                setTitleWithStyle(pageTitle, R.mipmap.icon_back, 0, R.color.white, R.color.color_3);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

    }

    @Override
    public void onDestroy() {
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Reloads the current history entry; unlike onRefresh it does not go back to the original url.
     */
    public void reloadWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

}
