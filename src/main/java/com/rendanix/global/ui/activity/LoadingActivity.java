/*
 * Runs the app's splash screen. It captures any launch URI into the shared launchTodayTopBean,
 * asks for privacy-policy consent when needed, then shows either the default image or a cached ad
 * image before starting a target activity and finishing. Remote loading data arrives through the
 * listener callbacks: showLoadingAd updates config, keeps ad metadata in SpUtils preferences and
 * downloads the next ad image, while the address database is copied and version-checked in the
 * background. Link handlers registered through JMLinkAPI either stash campaign parameters in
 * StatisticsParams or, once directLaunch is set, open the linked page directly, and onDestroy
 * unregisters them. navigateToNext is reached from showAdOrSkip when there is no valid ad, from
 * the end of the ad animation, from the skip button and from returning from the ad web page.
 */
package com.rendanix.global.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.JMLinkCallback;
import cn.jiguang.jmlinksdk.api.YYBCallback;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.AddressCallbacks;
import com.rendanix.global.manager.contract.ActionStateCallbacks;
import com.rendanix.global.manager.contract.ChannelLoadingCallbacks;
import com.rendanix.global.manager.contract.CustomRecommendCallbacks;
import com.rendanix.global.manager.contract.LoadingAdCallbacks;
import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.TodayTopBean;
import com.rendanix.global.manager.bean.usercenter.ChannelLoadingBean;
import com.rendanix.global.manager.bean.usercenter.CustomRecommendBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.manager.db.AddressDao;
import com.rendanix.global.manager.presenter.LoadingAdPresenter;
import com.rendanix.global.manager.presenter.ChannelLoadingPresenter;
import com.rendanix.global.manager.presenter.GenericRequestPresenter;
import com.rendanix.global.manager.presenter.address.AddressListLoader;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.StatisticsParams;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.dialog.PrivacyPolicyDialog;
import com.rendanix.global.ui.service.HomePageService;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.HttpUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.seldevan.bi.report.SourceDataHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener for the splash image and skip button plus five presenter listener
 * interfaces; the address, ad, recommendation and channel error callbacks are empty, so those
 * failures leave the splash flow unchanged.
 */
public final class LoadingActivity extends BaseActivity2 implements View.OnClickListener,
        AddressCallbacks.AddressListener, LoadingAdCallbacks.LoadingAdListener,
        ChannelLoadingCallbacks.ChannelLoadingListener,
        ActionStateCallbacks.ActionStateListener, CustomRecommendCallbacks.CustomRecommendListener {

    /**
     * Preference key for the ad's end time in whole seconds, written by showLoadingAd and compared
     * against the current epoch second in showAdOrSkip.
     */
    private static final String KEY_AD_TIME = "ad_time";
    /**
     * Preference key for the page opened when the ad is tapped; a missing or empty value hides the
     * skip button and makes taps on the splash image do nothing.
     */
    private static final String KEY_AD_URL = "ad_url";
    /**
     * Launch URI fields parsed in onCreate; static and public, it is replaced on every onCreate
     * (null when the intent has no data) and read by buildTargetIntent.
     */
    public static TodayTopBean launchTodayTopBean;
    /**
     * Preference key for the privacy acceptance flag, read in the constructor and
     * checkPrivacyPolicy and written only by markPrivacyAccepted.
     */
    private static final String KEY_PRIVACY_RECORD = "privaciy_record_new";
    /**
     * Preference key for the local path of the downloaded ad image; an empty value means no ad is
     * shown.
     */
    private static final String KEY_AD_STORAGE_PATH = "ad_storage_path";
    /**
     * Preference key remembering the remote image URL last chosen for download, so the same URL is
     * not fetched again.
     */
    private static final String KEY_IMG_URL_PATH = "img_url_path";
    /**
     * Request code that marks the return from the ad's web page in onActivityResult.
     */
    private static final int REQUEST_CODE_AD_WEB = 8765;
    /**
     * Wait before showAdOrSkip when no privacy dialog is needed.
     */
    private final long splashDelayMillis = 2000;
    private AnimationSet adAnimationSet;
    /**
     * Snapshot taken at construction; it stays unchanged for this instance even after the user
     * confirms the dialog, which is what lets requestPermissions run onPrivacyAgreed.
     */
    private boolean privacyAccepted;
    /**
     * Remote address version parsed by checkAddressDbVersion; -1 until then, and saved to the
     * local database by showAddress once the changes are applied.
     */
    private int addressDbVersion = -1;
    /**
     * Static, so it outlives this activity: after a launch without URI data reaches
     * routeDeepLinkOrYYB, the web, product and shop link handlers open pages directly for the rest
     * of the process instead of stashing parameters.
     */
    private static boolean directLaunch = false;
    SimpleDraweeView splashImageView;
    /**
     * Kept so the confirm callback can dismiss the dialog that invoked it.
     */
    PrivacyPolicyDialog privacyDialog;

    /**
     * True only when acceptance was stored earlier and the remote switch isClosePrivacyConfig is
     * not "1"; with the switch at "1" the dialog is skipped, yet this stays false.
     */
    public LoadingActivity() {
        privacyAccepted = SpUtils.getBoolean2(KEY_PRIVACY_RECORD)
                && !"1".equals(LoadingConfigManager.getConfigValueOrDefault("isClosePrivacyConfig", "0"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parse the launch URI before anything can navigate, since buildTargetIntent reads the
        // static bean filled here.
        onDialogConfirmed();
        EventReporter.getInstance().onEvent(this, EventNames.LOADING_PAGE_SHOW);
        // Either shows the privacy dialog or schedules the ad display; the splash continues from
        // one of those two paths.
        checkPrivacyPolicy();
    }

    /**
     * Copies the host, path and named query parameters of the intent's data URI into a fresh
     * TodayTopBean; absent parameters come back null from getQueryParameter. Example: host goods,
     * path /goodsdetail and goodsId=42 lead buildTargetIntent to the product page for 42.
     */
    private void onDialogConfirmed() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            launchTodayTopBean = new TodayTopBean();
            launchTodayTopBean.backurl = uri.getQueryParameter("callbackUrl");
            launchTodayTopBean.backTagName = uri.getQueryParameter("backTagName");
            launchTodayTopBean.host = uri.getHost();
            launchTodayTopBean.path = uri.getPath();
            launchTodayTopBean.goodsId = uri.getQueryParameter("goodsId");
            launchTodayTopBean.brandId = uri.getQueryParameter("brandId");
            launchTodayTopBean.brandName = uri.getQueryParameter("brandName");
            launchTodayTopBean.webUrl = uri.getQueryParameter("webUrl");
            launchTodayTopBean.catId = uri.getQueryParameter("");
            launchTodayTopBean.channel = uri.getQueryParameter("channel");
        } else {
            launchTodayTopBean = null;
        }
    }

    /**
     * Registers the link handlers before navigateToNext can route a link through JMLinkAPI, then
     * starts the IM service with its codeOne setting.
     */
    private void contactService() {
        registerNetworkReceiver();
        IntentHelper.startImService(this, IMConfigService.codeOne);
    }

    /**
     * Registers one JMLinkAPI handler per page type. Each handler ignores a null or empty
     * parameter map, saves the parameters as source data and tracks an event; concatenating with
     * an empty string makes resource_path a non-null String even when decoding yields null.
     */
    private static void registerNetworkReceiver() {
        JMLinkAPI.getInstance().registerWithAnnotation();
        // The home handler always stashes the parameters tagged with the home page type and never
        // opens a page itself, whatever directLaunch is.
        JMLinkAPI.getInstance().register(StatisticsParams.PageType.HOME_PAGE.getValue(),
                new JMLinkCallback() {
                    @Override
                    public void execute(Map<String, String> params, Uri uri) {
                        if (params != null && params.size() > 0) {
                            params.put("pageType", StatisticsParams.PageType.HOME_PAGE.getValue());
                            StatisticsParams.getInstance().putParams(params);
                            String MWKey = params.get("mwKey");
                            SourceDataHelper.saveSourceData(AppInitializer.getInstance().getContext(), params);
                            String resource_path = "" + UrlUtils.decode(params.get("currentUrl"));
                            EventTracker.trackEvent(AppInitializer.getInstance().getContext(),
                                    "", "", "", 0, "", "", resource_path, "",
                                    PageRoute.HOME.getPagePath());
                        }
                    }
                });
        // For the web, product and shop handlers, directLaunch picks the path: while false the
        // parameters are stashed in StatisticsParams tagged with the page type; once true, the
        // target page is started at once and the stash is cleared.
        JMLinkAPI.getInstance().register(StatisticsParams.PageType.WEB_PAGE.getValue(),
                new JMLinkCallback() {
                    @Override
                    public void execute(Map<String, String> params, Uri uri) {
                        if (params != null && params.size() > 0) {
                            String url = params.get("activityUrlString");
                            if (!directLaunch) {
                                params.put("pageType", StatisticsParams.PageType.WEB_PAGE.getValue());
                                StatisticsParams.getInstance().putParams(params);
                            } else {
                                // Started from the application context, which needs
                                // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP removes activities above an
                                // existing instance of the target.
                                Intent intent = new Intent(AppInitializer.getInstance().getContext(), WebActivity.class);
                                intent.putExtra("activityUrlString", url);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                AppInitializer.getInstance().getContext().startActivity(intent);
                                StatisticsParams.getInstance().clearParams();
                            }
                            SourceDataHelper.saveSourceData(AppInitializer.getInstance().getContext(), params);
                            String resource_path = "" + UrlUtils.decode(params.get("currentUrl"));

                            EventTracker.trackEvent(AppInitializer.getInstance().getContext(),
                                    "", "", "", 0, "", UrlUtils.decode(params.get("currentUrl")),
                                    resource_path, "", PageRoute.WEB.appendSubPath(UrlUtils.decode(url)));

                        }
                    }
                });
        JMLinkAPI.getInstance().register(StatisticsParams.PageType.PRODUCT_DETAIL_PAGE.getValue(),
                new JMLinkCallback() {
                    @Override
                    public void execute(Map<String, String> params, Uri uri) {
                        if (params != null && params.size() > 0) {
                            String productId = params.get("productId");
                            if (!directLaunch) {
                                params.put("pageType", StatisticsParams.PageType.PRODUCT_DETAIL_PAGE.getValue());
                                StatisticsParams.getInstance().putParams(params);
                            } else {
                                // Same direct-open path as the web handler, passing the productId
                                // from the link parameters.
                                Intent intent = new Intent(AppInitializer.getInstance().getContext(), ProductDetailActivity.class);
                                intent.putExtra("productId", productId);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                AppInitializer.getInstance().getContext().startActivity(intent);
                                StatisticsParams.getInstance().clearParams();
                            }
                            SourceDataHelper.saveSourceData(AppInitializer.getInstance().getContext(), params);
                            String resource_path = "" + UrlUtils.decode(params.get("currentUrl"));

                            EventTracker.trackEvent(AppInitializer.getInstance().getContext(),
                                    "", "", "", 0, "", productId, resource_path, "",
                                    PageRoute.GOODS.appendSubPath(productId));
                        }
                    }
                });
        JMLinkAPI.getInstance().register(StatisticsParams.PageType.SHOP_HOME_PAGE.getValue(),
                new JMLinkCallback() {
                    @Override
                    public void execute(Map<String, String> params, Uri uri) {
                        if (params != null && params.size() > 0) {
                            String shopId = params.get("shopId");
                            if (!directLaunch) {
                                params.put("pageType", StatisticsParams.PageType.SHOP_HOME_PAGE.getValue());
                                StatisticsParams.getInstance().putParams(params);
                            } else {
                                // The shop page gets view type 1001 and the shop id as its index
                                // extra.
                                Intent intent = new Intent(AppInitializer.getInstance().getContext(), ShopContainerActivity.class);
                                intent.putExtra("extra_view_type", 1001);
                                intent.putExtra("intent_index", shopId);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                AppInitializer.getInstance().getContext().startActivity(intent);
                                StatisticsParams.getInstance().clearParams();
                            }
                            SourceDataHelper.saveSourceData(AppInitializer.getInstance().getContext(), params);
                            String resource_path = "" + UrlUtils.decode(params.get("currentUrl"));

                            EventTracker.trackEvent(AppInitializer.getInstance().getContext(),
                                    "", "", "", 0, "", shopId, resource_path, "",
                                    PageRoute.SHOP_DECORATE.appendSubPath(shopId));
                        }
                    }
                });
    }

    /**
     * With URI data, the link is handed to JMLinkAPI so the registered handlers can act, and this
     * activity is finished; without data, a YYB check runs with empty callbacks and directLaunch
     * is switched on for later links.
     */
    private void routeDeepLinkOrYYB() {
        if (getIntent().getData() != null) {
            JMLinkAPI.getInstance().router(getIntent().getData());
            finish();
        } else {
            JMLinkAPI.getInstance().checkYYB(new YYBCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed() {
                }
            });
            directLaunch = true;
        }
    }

    /**
     * Runs from initData after splashImageView is bound, which bindImageClick depends on.
     */
    private void initViews() {
        adjustLogoMargin();
        bindImageClick();
        startServicesAndLoadHome();
    }

    private void adjustLogoMargin() {
        ImageView logo = (ImageView) findViewById(R.id.loading_channel_logo);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) logo.getLayoutParams();
        // Multiplication comes first in integer arithmetic, so a 1920-pixel-high screen gives a
        // top margin of 960; the logo is then set to GONE.
        params.topMargin = ScreenUtils.getScreenHeight() * 5 / 10;
        logo.setLayoutParams(params);
        logo.setVisibility(View.GONE);
    }

    private void bindImageClick() {
        // The splash image is clickable from the start; onClick only acts if an ad URL is stored.
        splashImageView.setOnClickListener(this);
    }

    /**
     * Continues after the policy is confirmed: shows the ad or moves on without the
     * splashDelayMillis wait, reports the confirmation, then sends the reportIdfa request. The
     * acceptance flag is written only in onActionStart or onActionEnd, so until one of them runs
     * the dialog appears again on the next launch.
     */
    private void onPrivacyAgreed() {
        showAdOrSkip();
        JSONObject params = new JSONObject();
        try {
            params.put("", "用户隐私政策");
            params.put("", "同意并继续使用");
            EventReporter.getInstance().onEventWithParams(this, EventNames.PRIVACY_POLICY_CONFIRM, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportIdfa();
    }

    private void checkPrivacyPolicy() {
        // Shows the dialog only when acceptance was never stored and isClosePrivacyConfig is not
        // "1"; otherwise the ad display is scheduled after splashDelayMillis.
        if (!SpUtils.getBoolean2(KEY_PRIVACY_RECORD) &&
                !"1".equals(LoadingConfigManager.getConfigValueOrDefault("isClosePrivacyConfig", "0"))) {
            privacyDialog = PrivacyPolicyDialog.newInstance(new PrivacyPolicyDialog.PrivacyConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming dismisses this dialog and hands over to checkPermissions in the
                    // base class.
                    if (privacyDialog != null) {
                        privacyDialog.dismiss();
                    }
                    checkPermissions();
                }
            });
            // Avoids showing the same dialog fragment twice.
            if (!privacyDialog.isVisible()) {
                privacyDialog.show(getFragmentManager(), "PrivacyPolicyDialog");
            }
            JSONObject params = new JSONObject();
            try {
                params.put("", "用户隐私政策");
                EventReporter.getInstance().onEventWithParams(this, EventNames.PRIVACY_POLICY_SHOW, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            scheduleAdDisplay();
        }
    }

    /**
     * After the base permission request, the splash continues here only when the constructor
     * snapshot was false; when it was true, showAdOrSkip is reached through scheduleAdDisplay
     * instead.
     */
    @Override
    public void requestPermissions() {
        super.requestPermissions();
        if (!shouldCheckPermissions()) {
            onPrivacyAgreed();
        }
    }

    /**
     * This activity also implements ActionStateListener; its onActionStart and onActionEnd are
     * where privacy acceptance gets stored.
     */
    private void reportIdfa() {
        new GenericRequestPresenter(this, this, destroySignal).onActionRequestFailed("bubugao.mobile.global.idfa.deal");
    }

    private void scheduleAdDisplay() {
        // The Handler is created on the main thread, so showAdOrSkip runs there after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdOrSkip();
            }
        }, splashDelayMillis);
    }

    /**
     * Chooses between the cached ad and moving on. No stored image path means navigating at once;
     * a path whose end time has passed resets the default splash image and navigates. Otherwise
     * the cached file is shown for the length of the animation. Example: stored end 90 and current
     * epoch second 91 counts as expired; 90 and 90 still shows the ad.
     */
    private void showAdOrSkip() {
        String storagePath = SpUtils.getString3(KEY_AD_STORAGE_PATH, "");
        if (!TextUtils.isEmpty(storagePath)) {
            long adEndTime = SpUtils.getLong3(KEY_AD_TIME, 0);
            if (System.currentTimeMillis() / 1000 > adEndTime) {
                ImageUtils.ImageLoader.displayResource(splashImageView, R.mipmap.loading_icon_new,
                        ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                navigateToNext();
            } else {
                String adUrl = SpUtils.getString3(KEY_AD_URL, null);
                View skipBtn = findViewById(R.id.btn_skip);
                // The skip button appears only when a tap target URL exists; without one the ad
                // runs to the end of its animation.
                if (TextUtils.isEmpty(adUrl)) {
                    skipBtn.setVisibility(View.GONE);
                } else {
                    skipBtn.setVisibility(View.VISIBLE);
                    skipBtn.setOnClickListener(this);
                }
                Uri imageUri = Uri.parse("file://" + storagePath);
                ImageUtils.ImageLoader.displayImage(splashImageView, imageUri, ScreenUtils.getScreenWidth());
                playAdAnimation();
            }
        } else {
            navigateToNext();
        }
    }

    /**
     * Ensures the area database exists in the cache directory before checking its version. A
     * missing file is copied from assets on a worker thread, after which checkAddressDbVersion
     * runs on the UI thread; a file whose area query returns null is deleted and the method
     * recurses, now taking the copy path; otherwise the version check runs directly. Any exception
     * silently ends the work.
     */
    private void copyAreaDbFile() {
        File dbFile = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
        try {
            if (!dbFile.exists()) {
                final InputStream inputStream = getResources().getAssets().open("");
                if (inputStream != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.copyToFile(inputStream,
                                    "/data/user/0/com.rendanix.global/cache/",
                                    "");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkAddressDbVersion();
                                }
                            });
                        }
                    }).start();
                }
            } else if (AddressDao.queryArea(this, "") == null) {
                dbFile.delete();
                copyAreaDbFile();
            } else {
                checkAddressDbVersion();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts the loading-ad request with sourceType 1 and the channel request, both given this
     * activity as listener, then starts HomePageService; on API 26 and above
     * startForegroundService is used, which obliges that service to call startForeground within
     * the platform's time limit.
     */
    private void startServicesAndLoadHome() {
        JsonObject params = new JsonObject();
        params.addProperty("sourceType", 1);
        new LoadingAdPresenter(this, this, destroySignal).showError(params.toString());
        new ChannelLoadingPresenter(this, destroySignal).onChannelRetry();
        Intent intent = new Intent(this, HomePageService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Compares the remote addressVersion from loading config with the local database version and
     * asks only for newer data. Example: remote "7" and local 5 set addressDbVersion to 7 and pass
     * "5" to the loader; remote "5" does nothing. An empty value skips the check, and a
     * non-numeric one is logged.
     */
    private void checkAddressDbVersion() {
        String addressVersion = LoadingConfigManager.getConfigValue("addressVersion");
        if (!TextUtils.isEmpty(addressVersion)) {
            try {
                int currentVersion = AddressDao.getVersionCode(this);
                addressDbVersion = Integer.parseInt(addressVersion);
                if (addressDbVersion > currentVersion) {
                    new AddressListLoader(this, destroySignal).showError("" + currentVersion);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Downloads on a new thread into the image cache directory, naming the file after the URL; the
     * storage path preference is written only when the download reports success, so a failed
     * attempt leaves any earlier path in place.
     */
    private void downloadAdImage(final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = FileUtils.toFileName(imageUrl);
                String storagePath = AppConstants.IMAGE_CACHE_DIR + fileName;
                try {
                    boolean downloadSuccess = HttpUtils.DownloadUtils.download(imageUrl, storagePath);
                    if (downloadSuccess) {
                        SpUtils.putString(KEY_AD_STORAGE_PATH, storagePath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The intent is built first from the static bean; routing then passes any launch URI to
     * JMLinkAPI before the target starts, and the activity finishes with no transition animation.
     */
    private void navigateToNext() {
        Intent intent = buildTargetIntent();
        routeDeepLinkOrYYB();
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Maps the launch URI's host and path to a screen, falling back to FrameworkActivity when the
     * pair is unknown or its required parameter is empty; brand lists need both id and name. A
     * non-empty channel is added as ref_page on whichever intent results. Example: host index,
     * path /home, channel push gives FrameworkActivity with ref_page push; no launch URI gives
     * FrameworkActivity with no extras.
     */
    private Intent buildTargetIntent() {
        Intent intent;
        if (launchTodayTopBean != null) {
            if ("goods".equals(launchTodayTopBean.host)) {
                if ("/goodsdetail".equals(launchTodayTopBean.path)) {
                    if (!TextUtils.isEmpty(launchTodayTopBean.goodsId)) {
                        intent = new Intent(this, ProductDetailActivity.class);
                        intent.putExtra("key_product_id", launchTodayTopBean.goodsId);
                    } else {
                        intent = null;
                    }
                } else if ("/categorylist".equals(launchTodayTopBean.path)) {
                    if (!TextUtils.isEmpty(launchTodayTopBean.catId)) {
                        intent = new Intent(AppInitializer.getInstance().getContext(), SearchListFilterActivity.class);
                        intent.putExtra("Category", launchTodayTopBean.catId);
                    } else {
                        intent = null;
                    }
                } else if ("/brandlist".equals(launchTodayTopBean.path)) {
                    if (!TextUtils.isEmpty(launchTodayTopBean.brandId) &&
                            !TextUtils.isEmpty(launchTodayTopBean.brandName)) {
                        intent = new Intent(this, BrandAggregationActivity.class);
                        intent.putExtra("brandIds", launchTodayTopBean.brandId);
                        intent.putExtra("brandName", launchTodayTopBean.brandName);
                    } else {
                        intent = null;
                    }
                } else {
                    intent = null;
                }
            } else if ("activity".equals(launchTodayTopBean.host)) {
                if ("/web".equals(launchTodayTopBean.path)) {
                    if (!TextUtils.isEmpty(launchTodayTopBean.webUrl)) {
                        intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", launchTodayTopBean.webUrl);
                    } else {
                        intent = null;
                    }
                } else {
                    intent = null;
                }
            } else if ("index".equals(launchTodayTopBean.host)) {
                if ("/home".equals(launchTodayTopBean.path)) {
                    intent = new Intent(this, FrameworkActivity.class);
                } else {
                    intent = null;
                }
            } else {
                intent = null;
            }
            if (intent == null) {
                intent = new Intent(this, FrameworkActivity.class);
            }
            if (!TextUtils.isEmpty(launchTodayTopBean.channel)) {
                intent.putExtra("ref_page", launchTodayTopBean.channel);
            }
        } else {
            intent = new Intent(this, FrameworkActivity.class);
        }
        return intent;
    }

    /**
     * Animates the ad layout's alpha with a set whose 2900 ms duration decides how long the ad
     * stays up; fillAfter keeps the final opacity, and the end listener calls navigateToNext,
     * which moves on when the user neither taps nor skips.
     */
    private void playAdAnimation() {
        FrameLayout adLayout = (FrameLayout) findViewById(R.id.loading_img_layout);
        adAnimationSet = new AnimationSet(true);
        adAnimationSet.setInterpolator(new LinearInterpolator());
        adAnimationSet.setFillAfter(true);
        AlphaAnimation phase1 = new AlphaAnimation(0, 1);
        phase1.setDuration(100);
        adAnimationSet.addAnimation(phase1);
        AlphaAnimation phase2 = new AlphaAnimation(1, 1);
        adAnimationSet.addAnimation(phase2);
        adAnimationSet.setDuration(2900);
        adAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                navigateToNext();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        adAnimationSet.startNow();
        adLayout.startAnimation(adAnimationSet);
    }

    @Override
    public void runAction() {
        // Supplies the splash layout; initData looks up views in it, so it has to be in place
        // first.
        setContentView(R.layout.activity_loading);
    }

    @Override
    public void loadData() {
    }

    /**
     * Shows the default splash image right away, initializes the SDKs, registers the link handlers
     * and starts the IM service, then wires the views and starts the loading requests.
     */
    @Override
    public void initData() {
        splashImageView = (SimpleDraweeView) findViewById(R.id.loadingImageView);
        ImageUtils.ImageLoader.displayResource(splashImageView, R.mipmap.loading_icon_new,
                ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        AppInitializer.getInstance().initSdks();
        contactService();
        initViews();
    }

    @Override
    public void onCustomRecommendLoaded(CustomRecommendBean bean) {
        // Only the gender is kept: sex must be a decimal integer string, as Integer.parseInt
        // throws otherwise and nothing here catches it. Example: "2" stores 2 under gender.
        if (bean != null && bean.data.list.size() > 0) {
            // Advances to the first selected type; the result is not used.
            Iterator<CustomRecommendBean.Data.RecommendTypeBean> iterator = bean.data.list.iterator();
            while (iterator.hasNext() && !iterator.next().selected) {
            }
            String gender = bean.data.sex;
            if (!TextUtils.isEmpty(gender)) {
                SpUtils.putInt("gender", Integer.parseInt(gender));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the ad page opened by a tap continues to the next screen whatever the
        // result code.
        if (requestCode == REQUEST_CODE_AD_WEB) {
            navigateToNext();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean shouldCheckPermissions() {
        // Feeds the base class's permission logic with the constructor snapshot of privacy
        // acceptance.
        return privacyAccepted;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loadingImageView:
                // The ad URL is read again at tap time, so a tap while no ad URL is stored does
                // nothing.
                String adUrl = SpUtils.getString3(KEY_AD_URL, null);
                if (!TextUtils.isEmpty(adUrl)) {
                    Analytics.onEvent(this, "0_1_1");
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", adUrl);
                    intent.putExtra("title", "");
                    startActivityForResult(intent, REQUEST_CODE_AD_WEB);
                }
                break;
            case R.id.btn_skip:
                // This listener is attached only in showAdOrSkip, when an ad URL exists.
                navigateToNext();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN: consuming the back press keeps the user on the splash screen,
        // while other keys and the back release go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the loading response in order: config map first, because checkAddressDbVersion reads
     * addressVersion from it; then the response is cached, the area database is checked and home
     * tabs are published. The ad list then drives the preferences: an empty list clears all four
     * ad keys, a null list leaves them unchanged. Any exception is logged and stops the remaining
     * steps.
     */
    @Override
    public void showLoadingAd(LoadingAdBean adBean) {
        try {
            if (adBean != null && adBean.data != null) {
                LoadingConfigManager.getInstance().updateConfigMap(adBean.data.bmms);
                AppInitializer.getAppUtils().put("LoadingConfigCache", adBean, 3600);
                copyAreaDbFile();
                if (adBean.data.tabVos != null) {
                    AppDataManager.getInstance().setLoadingTabs(adBean.data.tabVos);
                    AppDataManager.getInstance().sendEvent("NOTIFY_REFRESH_HOME", adBean.data.tabVos);
                }
                if (adBean.data.load != null) {
                    if (adBean.data.load.size() == 0) {
                        SpUtils.putString(KEY_IMG_URL_PATH, null);
                        SpUtils.putString(KEY_AD_STORAGE_PATH, null);
                        SpUtils.putString(KEY_AD_TIME, null);
                        SpUtils.putString(KEY_AD_URL, null);
                        return;
                    }
                    // Only the first entry of the list is used.
                    LoadingAdBean.Load adData = adBean.data.load.get(0);
                    String imageUrl = adData.img;
                    String currentStoragePath = SpUtils.getString3(KEY_AD_STORAGE_PATH, "");
                    // Without an end time, neither the timing nor the tap URL is stored; the image
                    // is downloaded only when no image is cached yet and its URL differs from the
                    // last one chosen.
                    if (adData.endTime == null) {
                        if (("".equals(currentStoragePath)) && !TextUtils.isEmpty(imageUrl)) {
                            String savedImgPath = SpUtils.getString3(KEY_IMG_URL_PATH, "");
                            if (!imageUrl.equals(savedImgPath)) {
                                SpUtils.putString(KEY_IMG_URL_PATH, imageUrl);
                                downloadAdImage(imageUrl);
                            }
                        }
                        return;
                    }
                    // endTime is in milliseconds and is stored in whole seconds: 90500 becomes 90.
                    long adEndTime = adData.endTime / 1000;
                    SpUtils.putLong(KEY_AD_TIME, adEndTime);
                    // An empty target URL is saved as null, so the ad is treated as not clickable.
                    String adTargetUrl = TextUtils.isEmpty(adData.url) ? null : adData.url;
                    SpUtils.putString(KEY_AD_URL, adTargetUrl);
                    File currentFile = new File(currentStoragePath);
                    // Skips the download when the cached file exists, the ad is still running and
                    // the remote image URL matches the remembered one; an empty stored path yields
                    // a File that does not exist, so it falls through.
                    if (currentFile.exists() && System.currentTimeMillis() / 1000 <= adEndTime) {
                        String savedUrl = SpUtils.getString3(KEY_IMG_URL_PATH, "");
                        if (savedUrl.equals(imageUrl)) {
                            return;
                        }
                    }
                    // An empty image URL clears the remembered URL without downloading.
                    if (TextUtils.isEmpty(imageUrl)) {
                        SpUtils.putString(KEY_IMG_URL_PATH, null);
                    } else {
                        SpUtils.putString(KEY_IMG_URL_PATH, imageUrl);
                        downloadAdImage(imageUrl);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showAddress(final AddressBean addressBean) {
        // Applies the area changes and then saves addressDbVersion on a worker thread; the version
        // is saved only if applying did not throw, so while the remote version stays newer, a
        // later launch requests the changes again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AddressDao.applyAreaChanges(LoadingActivity.this, addressBean);
                    AddressDao.saveVersionCode(LoadingActivity.this, addressDbVersion);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        }).start();
    }

    @Override
    public void showAddressError(String error) {
    }

    @Override
    public void showLoadingAdError(String error) {
    }

    public void onLoadFinished() {
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        // A restored connection dismisses whatever alert AlertDialogManager is showing.
        if (isConnected) {
            AlertDialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void onChannelLoaded(ChannelLoadingBean channelBean) {
        // Stores the channel activity list through LoadingConfigManager.
        LoadingConfigManager.getInstance().saveChannelAct(this, channelBean.data.list);
    }

    /**
     * Removes the default handler and the four page-type handlers set up in
     * registerNetworkReceiver, so links arriving after this activity is destroyed no longer reach
     * them.
     */
    private static void unregisterJMLinkHandlers() {
        JMLinkAPI.getInstance().unregisterDefault();
        JMLinkAPI.getInstance().unregister(StatisticsParams.PageType.HOME_PAGE.getValue());
        JMLinkAPI.getInstance().unregister(StatisticsParams.PageType.WEB_PAGE.getValue());
        JMLinkAPI.getInstance().unregister(StatisticsParams.PageType.PRODUCT_DETAIL_PAGE.getValue());
        JMLinkAPI.getInstance().unregister(StatisticsParams.PageType.SHOP_HOME_PAGE.getValue());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterJMLinkHandlers();
    }

    @Override
    public void onActionStart() {
        // onActionStart and onActionEnd both store the privacy flag, and these are the only writes
        // to it; the constructor reads it on the next launch.
        markPrivacyAccepted();
    }

    private void markPrivacyAccepted() {
        SpUtils.putBoolean(KEY_PRIVACY_RECORD, true);
    }

    @Override
    public void onActionEnd() {
        markPrivacyAccepted();
    }

    @Override
    public void onCustomRecommendError(String error) {
    }

    @Override
    public void onChannelFailed(String error) {
    }
}
