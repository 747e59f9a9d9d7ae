/*
 * Holds app-wide state and starts the third-party SDKs. init2 must run first: it stores the
 * Application in a static field that later calls read, records the display width, and starts the
 * core managers and the image-memory monitor. initSdks then starts the other SDKs in a fixed order
 * and registers two bridge objects with the network and BI libraries, which read login, token and
 * version data back through them. The singleton also keeps short per-type lists of open pages,
 * where adding one past the cap finishes the oldest, plus a paster map, a sequence counter and
 * image display options.
 */
package com.rendanix.global.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.magicwindow.Session;
import cn.jpush.android.api.JPushInterface;
import cn.zenbedex.android.shell.FMAgent;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.ErrorLogManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.RedPacketManager;
import com.rendanix.global.manager.ShareManager;
import com.rendanix.global.manager.StatisticsParams;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.activity.ActivityDetailBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.db.UserStore;
import com.rendanix.global.photo.xiaohongshu.paster.Paster;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.ErrorLogFactory;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.tools.ToolsInitializer;
import com.rendanix.tools.Utils.CacheKeyUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.NetworkUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.statusbar.AppUtils;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.common.AppHelper;
import com.rendanix.tools.core.ActivityHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.a.AnalyticsManager;
import com.rendanix.weidian.AppHostBridge;
import com.rendanix.weidian.NetworkClient;
import com.seldevan.bi.AppConfig;
import com.seldevan.bi.BiCallback;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.data.DataCollector;
import com.seldevan.bi.executor.TaskExecutor;
import com.seldevan.bi.upload.BiUploader;
import com.seldevan.bi.upload.UploadTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.hyphenate.helpdesk.easeui.util.ListenerManager;
import com.hyphenate.helpdesk.easeui.util.Preferences;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 应用内全局变量
 */
public final class AppInitializer {
    public static boolean initialized;
    /**
     * Returned to the network library by the bridge's getVersionCode; it stays 0 until something
     * assigns it.
     */
    public static int appVersionCode;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AppInitializer instance;
    /**
     * Null until init2 runs. getContext, getAppUtils, the SDK setup and the bridges use it without
     * a check, so init2 must come first; only handlePushAction tests it for null.
     */
    private static volatile Application application;
    /**
     * Written through the network bridge's setUserId and read back by its getAppKey; volatile so a
     * write on one thread is seen by readers on another.
     */
    private static volatile String token;
    /**
     * Written through the network bridge's setToken.
     */
    private static volatile String pushToken;
    /**
     * Starts empty, and setTrackingId assigns only non-empty values, so it is never null.
     */
    private static String trackingId = "";
    /**
     * Tag for the chat listener logs further down.
     */
    public static final String LOG_TAG = "MyApplication";
    /**
     * Screen width in pixels, taken from the display metrics in init2.
     */
    public static int displayWidth;
    /**
     * Set once a comment has been submitted; the comment lists refresh when they see it.
     */
    public static boolean isCommentSuccess;

    /**
     * application is assigned first because initMemoryMonitor, reached through getInstance, and
     * the managers that follow all read it.
     */
    public static void init2(Application app) {
        application = app;
        displayWidth = app.getResources().getDisplayMetrics().widthPixels;
        Session.setAutoSession(application);
        AppDataManager.init(application);
        ToolsInitializer.init(application);
        ToastUtils.init(app);
        AppInitializer.getInstance().initMemoryMonitor();
        CartManager.init(app);
    }

    /**
     * Lazily creates the singleton; the per-page lists, paster map and counter live on this one
     * instance.
     */
    public static AppInitializer getInstance() {

        // The outer check skips the lock once the instance exists. The inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored Application's base context; throws NullPointerException if init2 has not
     * run.
     */
    public Context getContext() {
        return application.getBaseContext();
    }

    public static AppHelper getAppUtils() {
        return AppHelper.get(application);
    }

    /**
     * Bridge the network library calls for credentials and hooks. Its getters read state from here
     * and UserManager: getAppKey returns token, getChannel the user's access token, getDeviceId
     * the secret and getVersionName the member id as text. setUserId writes token and setToken
     * writes pushToken.
     */
    private static final AppHostBridge weidianCallback = new AppHostBridge() {
        @Override
        public String getAppKey() {
            return AppInitializer.getToken();
        }

        @Override
        public String getChannel() {
            return UserManager.getInstance().getAccessToken();
        }

        @Override
        public String getDeviceId() {
            return UserManager.getInstance().getSecret();
        }

        @Override
        public String getVersionName() {
            return String.valueOf(UserManager.getInstance().getMemberId());
        }

        @Override
        public int getVersionCode() {
            return AppInitializer.appVersionCode;
        }

        @Override
        public Map<String, String> signParams(Map<String, String> map) {
            // Signing is delegated to HttpRequestHelper.addCommonParams, which receives the
            // library's map.
            return HttpRequestHelper.addCommonParams(map);
        }

        @Override
        public void setUserId(String userId) {
            AppInitializer.setToken(userId);
        }

        @Override
        public void setToken(String token) {
            AppInitializer.setPushToken(token);
        }

        @Override
        public void openPage(Context context, String url, String title, boolean isHideWebTittle) {
            // A null context opens nothing. The web page gets url and title extras, and
            // isShowWebTittle is put as true whatever isHideWebTittle holds.
            if (null != context) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("isShowWebTittle", true);
                context.startActivity(intent);
            }
        }

        @Override
        public void trackEvent(Map<String, Object> params, String category, String action) {
            // Only events whose params hold both method and params are considered, and calls to
            // the log-upload method are skipped. Every other one becomes an interface error log
            // tied to the top activity; when no activity is on top, nothing is saved.
            if (null != params && params.containsKey("method") && params.containsKey("params")) {
                final String method = "bubugao.mobile.global.applogs.add";
                if (!method.equals(params.get("method"))) {
                    final String mParams = (String) params.get("params");
                    final String mMethod = (String) params.get("method");
                    Activity curAct = ActivityHolder.getInstance().getActivity();
                    if (curAct != null) {
                        ErrorLogManager.getInstance().saveErrorLog(
                                ErrorLogFactory.createInterfaceErrorLog(curAct, category, action, mMethod, mParams));
                    }
                }
            }

        }
    };

    /**
     * Answers the BI library from the user manager, the cached loading config and the stored idfa
     * preference.
     */
    private static final BiCallback biCallback = new BiCallback() {
        @Override
        public boolean isLoggedIn() {
            return UserManager.getInstance().isLoggedIn();
        }

        @Override
        public String getUserId() {
            return String.valueOf(UserManager.getInstance().getMemberId());
        }

        @Override
        public Map<String, String> getExtraParams() {
            return LoadingConfigManager.getInstance().getConfigMap();
        }

        @Override
        public String getIdfa() {
            return SpUtils.getString2("idfa_app_ab");
        }
    };

    /**
     * Must run after init2. The cached user is loaded before the network and BI bridges are
     * registered, so reads through them afterwards see the stored user; initBugly, earlier in this
     * order, reads the member id before that load. Stored error logs are uploaded last, after the
     * network client exists.
     */
    public void initSdks() {
        //初始化反欺诈联盟
        initFmAgent();
        //初始化bugly
        initBugly();
        //初始化一键登录
        initOneKeyLogin();
        //初始化客服sdk
        initChat();
        initJMLink();

        AppBootstrap.init(AppConstants.buildType, application);

        HttpRequestHelper.setupInterceptors();

        //从数据库init记载用户信息
        loadCachedUser();

        LoadingConfigManager.getInstance().loadConfigFromCache();

        initUmengAnalytics();
        initUmengShare();
        initMobclick();

        NetworkClient.getInstance(application, weidianCallback);
        AppConfig.init(application, biCallback);

        initBi();

        ErrorLogManager.getInstance().uploadErrorLogs();
    }

    /**
     * 从本地查询用户信息
     */
    private void loadCachedUser() {

        // The persisted user is pushed into UserManager, which the bridges, the crash-report user
        // id and the chat avatars read.
        User user = UserStore.loadUser(application);
        UserManager.getInstance().updateUser(user);
    }

    /**
     * 初始化客服sdk
     */
    private void initChat() {
        Preferences.init(application);
        // The UI provider, the avatar provider and the listeners are set up only when the chat
        // client's init returns true; otherwise the chat SDK gets none of them.
        if (ChatClient.getInstance().init(application, new ChatClient.Options()
                .setConsoleLog(true)
                .setAppkey(Preferences.getInstance().getAppKey())
                .showAgentInputState()
                .showVisitorWaitCount()
                .showMessagePredict()
                .setTenantId(Preferences.getInstance().getTenantId()))) {
            UIProvider.getInstance().init(application);
            initAvatarProvider(application);
            /**初始化监听，在监听里面处理消息**/
            initChatListeners();
        }
    }

    private void initAvatarProvider(Context context) {
        UIProvider.getInstance().setUserProfileProvider(new UIProvider.UserProfileProvider() {

            @Override
            public void setNickAndAvatar(Context context, Message message, ImageView imageView, TextView textView) {
                // Messages received from an agent show the agent's details; all others show the
                // current user's avatar.
                if (message.direct() == Message.Direct.RECEIVE) {
                    //设置座席的头像和昵称信息
                    AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
                    if (textView != null) {
                        // Shows the sender id first, then replaces it with the agent's nickname
                        // when that is present and non-empty.
                        textView.setText(message.from());
                        if (agentInfo != null && !TextUtils.isEmpty(agentInfo.getNickname())) {
                            textView.setText(agentInfo.getNickname());
                        }
                    }
                    if (imageView != null) {
                        // The default avatar is used when there is no agent info or its avatar is
                        // empty.
                        if (agentInfo == null || TextUtils.isEmpty(agentInfo.getAvatar())) {
                            imageView.setImageResource(R.drawable.hd_default_avatar);
                        } else {
                            //加载座席的头像。
                            String agentAvatar = agentInfo.getAvatar();
                            if (TextUtils.isEmpty(agentAvatar)) {
                                imageView.setImageResource(R.drawable.hd_default_avatar);
                            } else {
                                // An avatar path without a scheme, such as one starting with two
                                // slashes, gets http: prepended before loading.
                                if (!agentAvatar.startsWith("http")) {
                                    agentAvatar = "http:" + agentAvatar;
                                }
                                // Loads with full disk caching and a circular crop, showing the
                                // default avatar until the image arrives.
                                Glide.with(context)
                                        .load(agentAvatar)
                                        .apply(RequestOptions.placeholderOf(R.drawable.hd_default_avatar)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .circleCrop())
                                        .into(imageView);
                            }
                        }
                    }
                } else {
                    //设置自己的头像
                    if (imageView != null) {
                        // The user's own messages show the head image held by UserManager, with
                        // its own default placeholder.
                        String headImg = UserManager.getInstance().getHeadImg();
                        Glide.with(context)
                                .load(headImg)
                                .apply(RequestOptions.placeholderOf(R.mipmap.icon_hx_user_head_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .circleCrop())
                                .into(imageView);
                    }
                }
            }
        });
    }

    /**
     * 友盟统计
     */
    private void initUmengAnalytics() {
        AnalyticsManager.getInstance().configure(application, true);
    }

    /**
     * 友盟分享
     */
    private void initUmengShare() {
        //设置微信AppID和AppSecret，获取地址: http://open.weixin.qq.com/
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //设置新浪AppID和AppSecret，回调地址，获取地址:http://open.weibo.com/
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com/sina2/callback");
        //设置QQ的AppID和AppKey，获取地址: http://connect.qq.com/
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        // The share API is created before its config is applied. The config passes auth type 1,
        // requests auth when user info is fetched, and opens the share edit screen.
        UMShareAPI.get(application);
        UMShareConfig config = new UMShareConfig();
        config.setSinaAuthType(1);
        config.isNeedAuthOnGetUserInfo(true);
        config.isOpenShareEditActivity(true);
        UMShareAPI.get(application).setShareConfig(config);

        //友盟appkey
        String appKey = ResUtils.getString(R.string.UMENG_APPKEY_RELEASE);
        // The analytics SDK starts with the release app key read from resources and the fixed
        // channel label umeng.
        UMConfigure.init(application, appKey, "umeng", 1, "");

    }

    private void initMobclick() {
        String appKey = ResUtils.getString(R.string.UMENG_APPKEY_RELEASE);
        // Session analytics use the same release key but take the channel from ChannelUtils.
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(application, appKey, ChannelUtils.getChannel(application)));
    }

    private void initBi() {
        // Gathers app and device facts, registers them with BiManager, then uploads records
        // already stored.
        String serviceUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,null);
        String appName = "BI";
        String appId = "global_android";
        String language = "中文";
        String os = "Android";

        String channel = ChannelUtils.getChannel(application);
        String osVersion = Build.VERSION.RELEASE;
        String machine = Build.BRAND + " " + Build.MODEL;
        // Written as width*height: a screen 1080 wide and 1920 tall gives 1080*1920.
        String screen = ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight();
        String appVersion = AppUtils.getVersionName(application);
        String deviceId = KeyboardUtils.getUniqueId(application);

        String dirPath = AppConstants.COLLECT_DIR;
        String noPrefix = "";
        boolean isDebug = true;
        // The device id is joined with the current millisecond time before
        // CacheKeyUtils.getCacheKey, so the input differs on each call and each start gets a new
        // id.
        String uniqueId = CacheKeyUtils.getCacheKey(KeyboardUtils.getUniqueId(application) + System.currentTimeMillis());
        BiManager.reportDeviceInfo(application, appName, appId, channel, language, osVersion, os, machine, screen,
                appVersion, deviceId, dirPath, serviceUrl, uniqueId, noPrefix, isDebug);
        try {
            // An upload is queued on the BI executor only when stored records exist. Any exception
            // from the count or the queueing is printed and swallowed, so start-up continues.
            if (DataCollector.getRecordCount() > 0) {
                TaskExecutor.getInstance().getExecutor()
                        .execute(new UploadTask(application, true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image大于最大内存的3/5就释放内存
     */
    private void initMemoryMonitor() {
        // ImageLoader reports memory use through this listener. Above the threshold, the loading
        // config, activity and recharge data, loading tabs, statistics params, red packets, share
        // data and the analytics exclusions are all dropped.
        ImageLoader.init(application, new ImageLoader.ProgressListener() {
            @Override
            public void onProgress(long totalMemory, long usedMemory) {
                // Division comes first in long arithmetic. A total of 500 gives 500 / 5 * 3 = 300,
                // so a used value of 301 triggers; a total of 7 gives 7 / 5 = 1, then 1 * 3 = 3.
                if (usedMemory > totalMemory / 5 * 3) {
                    LoadingConfigManager.getInstance().getConfigMap().clear();
                    AppDataManager.getInstance().setActivityDetail(null);
                    AppDataManager.getInstance().setRechargeActivity(null);
                    AppDataManager.getInstance().setLoadingTabs(null);
                    StatisticsParams.getInstance().clearParams();
                    RedPacketManager.getInstance().clear();
                    ShareManager.getInstance().clear();
                    AnalyticsManager.getInstance().clearExcludedActivities();
                    System.gc();
                    System.gc();
                    System.gc();
                }
            }
        });
    }

    /**
     * Hands out the HTTP client owned by the BI uploader.
     */
    public HttpClient getHttpClient() {
        return BiUploader.getInstance().getHttpClient();
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String newToken) {
        token = newToken;
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static void setPushToken(String pushToken) {
        AppInitializer.pushToken = pushToken;
    }

    /**
     * A push broadcast of the given action: once JPush has registered, its registration id
     * becomes the tracking id.
     */
    public static void handlePushAction(String action) {
        // Acts only on the registration-id broadcast, and only after init2 has stored the
        // application; any other action changes nothing.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action) && application != null) {
            setTrackingId(JPushInterface.getRegistrationID(application));
        }
    }

    public static String getTrackingId() {
        return trackingId;
    }

    @SuppressLint("NewApi")
    public static void setTrackingId(String newTrackingId) {
        // Null or empty ids are ignored, so the previous id stays.
        if (!TextUtils.isEmpty(newTrackingId))
            trackingId = newTrackingId;
    }

    /**限制同类页面的数量1/2*/
    private List<ProductDetailActivity> productDetailStack = new ArrayList<>(4);
    /**
     * The constructor argument is only an initial capacity. The caps come from the add methods
     * below, and each list holds its pages oldest first.
     */
    private List<ShopContainerActivity> shopContainerStack = new ArrayList<>(4);
    private List<SearchActivity> searchStack = new ArrayList<>(4);
    private List<BrandAggregationActivity> brandAggregationStack = new ArrayList<>(3);
    public List<SearchListFilterActivity> searchListFilterStack = new ArrayList<>(3);
    private List<CartActivity> cartStack = new ArrayList<>();

    /**
     * Keeps at most two pages. With [A, B] held, adding C finishes A, removes it and leaves [B,
     * C]. Only one page is dropped per call, so the cap holds only while every page of this type
     * comes through here.
     */
    public void addProductDetailActivity(ProductDetailActivity act) {
        if (productDetailStack.size() >= 2) {
            productDetailStack.get(0).finish();
            productDetailStack.remove(0);
        }
        productDetailStack.add(act);
    }

    public void addShopContainerActivity(ShopContainerActivity act) {
        // Pages already finishing are dropped before the cap is checked. Walking backwards keeps
        // the indices still to visit valid as items are removed.
        for (int i = shopContainerStack.size() - 1; i >= 0; i--) {
            if (shopContainerStack.get(i).isFinishing()) {
                shopContainerStack.remove(i);
            }
        }

        // After pruning, the same two-page cap applies, so the page finished here is always one
        // that is still live.
        if (shopContainerStack.size() >= 2) {
            shopContainerStack.get(0).finish();
            shopContainerStack.remove(0);
        }

        shopContainerStack.add(act);
    }

    public void addSearchActivity(SearchActivity act) {
        // Same two-page cap as product detail.
        if (searchStack.size() >= 2) {
            searchStack.get(0).finish();
            searchStack.remove(0);
        }
        searchStack.add(act);
    }

    public void addBrandAggregationActivity(BrandAggregationActivity act) {
        // Cap of one: any page already held is finished before the new one is added.
        if (brandAggregationStack.size() >= 1) {
            brandAggregationStack.get(0).finish();
            brandAggregationStack.remove(0);
        }
        brandAggregationStack.add(act);
    }

    public void addSearchListFilterActivity(SearchListFilterActivity act) {
        // Two-page cap. The list is public, so code elsewhere can also change it.
        if (searchListFilterStack.size() >= 2) {
            searchListFilterStack.get(0).finish();
            searchListFilterStack.remove(0);
        }
        searchListFilterStack.add(act);
    }


    public void addCartActivity(CartActivity act) {
        // Two-page cap; this list alone is created with default capacity.
        if (cartStack.size() >= 2) {
            cartStack.get(0).finish();
            cartStack.remove(0);
        }
        cartStack.add(act);
    }

    /**
     * Drops the references without finishing the pages.
     */
    public void clearActivityStacks() {
        productDetailStack.clear();
        shopContainerStack.clear();
        searchStack.clear();
        brandAggregationStack.clear();
        searchListFilterStack.clear();
        cartStack.clear();
    }

    /**限制同类页面的数量2/2*/
    public void removeActivity(Activity act) {
        // Each type is checked on its own. A page of a type with no list, or one not in its list,
        // leaves every list unchanged.
        if (act instanceof ProductDetailActivity) {
            productDetailStack.remove(act);
        }
        if (act instanceof ShopContainerActivity) {
            shopContainerStack.remove(act);
        }
        if (act instanceof SearchActivity) {
            searchStack.remove(act);
        }
        if (act instanceof SearchListFilterActivity) {
            searchListFilterStack.remove(act);
        }
        if (act instanceof CartActivity) {
            cartStack.remove(act);
        }
    }


    /**
     * Pasters keyed by index. Putting the same index again replaces the earlier paster, and
     * getPaster returns null for an index never put.
     */
    private HashMap<Integer, Paster> pasterMap = new HashMap<>();

    public void putPaster(Integer index, Paster paster) {
        pasterMap.put(index, paster);
    }

    public Paster getPaster(Integer index) {
        return pasterMap.get(index);
    }

    public void clearPasters() {
        pasterMap.clear();
    }

    private int sequence = 0;

    /**
     * Pre-increments, so the first call returns 1. The counter lives on the singleton and nothing
     * here resets it.
     */
    public int nextSequence() {
        sequence++;
        return sequence;
    }

    //FM反欺诈联盟orion集成指南
    private void initFmAgent() {
        // Starts the anti-fraud agent against its production environment.
        FMAgent.init(application, FMAgent.ENV_PRODUCTION);
    }

    /**
     * 初始化bugly
     */
    private void initBugly() {
        //是否开启热更新功能
        Beta.enableHotfix = true;
        //检测更新的补丁之后，是否自动下载
        Beta.canAutoDownloadPatch = true;
        //补丁下载成功后，是否自动应用
        Beta.canAutoPatch = true;
        //补丁应用后是否提示用户重启
        Beta.canNotifyUserRestart = false;

        //补丁回调接口，可以监听补丁接收、下载、合成的回调
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                LogUtils.logError("补丁下载地址:" + patchFileUrl);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {

            }

            @Override
            public void onDownloadSuccess(String msg) {
                LogUtils.logError("补丁下载成功");
            }

            @Override
            public void onDownloadFailure(String msg) {
                LogUtils.logError("补丁下载失败:" + msg);
            }

            @Override
            public void onApplySuccess(String msg) {
                LogUtils.logError("补丁应用成功");
                // A patch applied successfully is also reported to AppDataManager through
                // notifyHotFitOnce.
                AppDataManager.getInstance().notifyHotFitOnce();
            }

            @Override
            public void onApplyFailure(String msg) {
                LogUtils.logError("补丁应用失败:" + msg);
            }

            @Override
            public void onPatchRollback() {

            }
        };

        // Debug is off and the device is not marked for development. The patch flags and listener
        // above are set before Bugly.init at the end.
        boolean isDebug = false;
        Bugly.setIsDevelopmentDevice(application, false);

        // Uses whatever member id UserManager holds at this point; initSdks runs this before
        // loadCachedUser.
        String memberId = String.valueOf(UserManager.getInstance().getMemberId());
        if (!TextUtils.isEmpty(memberId))
            Bugly.setUserId(application, memberId);
        // Extra fields attached to crash reports: device id, IP address, channel and fixed build
        // labels.
        Bugly.putUserData(application, "deviceId", KeyboardUtils.getDeviceId(application));
        Bugly.putUserData(application, "BUGLY_APK_ID", "base_4.1.9");
        Bugly.putUserData(application, "IP", NetworkUtils.getIpAddress(application));
        Bugly.putUserData(application, "versionCode", String.valueOf(208));
        Bugly.putUserData(application, "versionName", "4.1.9");
        Bugly.putUserData(application, "channel", ChannelUtils.getChannel(application));
        Bugly.init(application, "YOUR_BUGLY_APP_ID", isDebug);
    }

    /**
     * 初始化闪验
     */
    private void initOneKeyLogin() {
        OneKeyLoginManager.getInstance().setDebug(false);
        //初始化
        OneKeyLoginManager.getInstance().init(application, "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Log.e("=====>", code + result);

                // The phone info is queried after init reports back, whatever the init code was.
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        Log.d("OneKeyLoginManager", code + result);
                        // Status 1022 stores true under this preference and any other status
                        // stores false, so the stored flag follows the latest query.
                        if (code == 1022) {
                            SpUtils.putBoolean("one_key_login_get_phone_info_status", true);

                        } else {
                            SpUtils.putBoolean("one_key_login_get_phone_info_status", false);
                        }
                    }
                });
            }
        });
    }

    /**
     * chat监听
     */
    protected void initChatListeners() {
        /**
         * 注册连接状态监听器
         */
        ChatClient.ConnectionListener connection = new ChatClient.ConnectionListener() {
            /**
             * 连接回调
             */
            @Override
            public void onConnected() {
            }

            /**
             * 断开连接回调
             */
            @Override
            public void onDisconnected(final int error) {
                // Codes 207, 206 and 200 each post EventMessageType(7); any other code posts
                // nothing.
                if (error == 207) {
                    EventBus.getDefault().post(new EventMessageType(7));
                } else if (error == 206) {
                    EventBus.getDefault().post(new EventMessageType(7));
                } else if (error == 200) {
                    EventBus.getDefault().post(new EventMessageType(7));
                }
            }
        };
        // Registered on the chat client singleton; nothing here removes it.
        ChatClient.getInstance().addConnectionListener(connection);

        /**
         * 注册消息监听器
         */
        ChatManager.MessageListener messageListener = new ChatManager.MessageListener() {

            /**
             * 收到消息回调
             */
            @Override
            public void onMessage(List<Message> msgList) {
                // Each message passes two independent steps: notification handling or the score
                // invite, then, for received messages, a robot or non-robot event.
                for (Message msg : msgList) {
                    com.hyphenate.helpdesk.util.Log.d(LOG_TAG, "onMessageReceived id : " + msg.toString());
                    if (MessageHelper.isNotificationMessage(msg)) {
                        String eventName = getEventName(msg);
                        if (!TextUtils.isEmpty(eventName)) {
                            // Only ticket status and comment events are broadcast. The ticket JSON
                            // is left null when the weichat.event.ticket path cannot be read, and
                            // the broadcast still goes out.
                            if (eventName.equals("TicketStatusChangedEvent") || eventName.equals("CommentCreatedEvent")) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = msg.getJSONObjectAttribute("weichat").getJSONObject("event").getJSONObject("ticket");
                                } catch (Exception ignored) {

                                }
                                ListenerManager.getInstance().sendBroadCast(eventName, jsonObject);
                            }
                        }
                    } else {
                        // For a message that needs a score, the invite comment is created and then
                        // the flag is cleared on the message.
                        if (msg.isNeedToScore()) {
                            MessageHelper.createInviteCommentMsg(msg, "");
                            msg.setIsNeedToScore(false);
                        }
                    }

                    // Each received message posts one event: 2 when its weichat attribute has
                    // extRobot, 3 when it does not, and 3 again when reading the attribute throws.
                    if (msg.direct() == Message.Direct.RECEIVE) {
                        try {
                            JSONObject jsonObject = null;
                            if (msg.getJSONObjectAttribute("weichat").has("extRobot")) {
                                jsonObject = msg.getJSONObjectAttribute("weichat").getJSONObject("extRobot");
                            }
                            if (jsonObject == null) {
                                EventBus.getDefault().post(new EventMessageType(3));
                            } else {
                                EventBus.getDefault().post(new EventMessageType(2));
                            }
                        } catch (Exception e) {
                            EventBus.getDefault().post(new EventMessageType(3));
                        }
                    }
                }
            }

            @Override
            public void onCmdMessage(List<Message> msgList) {
                // 收到透传消息
                for (Message message : msgList) {
                    // Command messages are only logged; their action is read for the log line and
                    // nothing else acts on it.
                    com.hyphenate.helpdesk.util.Log.d(LOG_TAG, "收到透传消息");
                    //获取消息body
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.body();
                    //获取消息发来请求的信息
                    String action = cmdMsgBody.action();

                    // The action and message are formatted into one log line.
                    com.hyphenate.helpdesk.util.Log.d(LOG_TAG, String.format("透传消息: action:%s,message:%s", action, message.toString()));
                }
            }

            @Override
            public void onMessageSent() {
                //消息被SDK发送出去的回调
            }

            @Override
            public void onMessageStatusUpdate() {
                //消息状态变动的回调
            }
        };
        // Added to the chat manager of the same client singleton.
        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
    }


    /**
     * Returns weichat.event.eventName, or null when either object or the key is missing or reading
     * throws. The exception is printed, not passed on.
     */
    public String getEventName(Message msg) {
        try {
            JSONObject jsonObject = msg.getJSONObjectAttribute("weichat");
            if (jsonObject != null && jsonObject.has("event")) {
                JSONObject eventJson = jsonObject.getJSONObject("event");
                if (eventJson != null && eventJson.has("eventName")) {
                    return eventJson.getString("eventName");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化JMLink
     */
    private void initJMLink() {
        JMLinkAPI.getInstance().init(application.getApplicationContext());
        JMLinkAPI.getInstance().registerWithAnnotation();
    }


    /**
     * Image options for product pictures: the default product picture while loading and on error.
     */
    public DisplayImageOptions getOption() {
        // Loading, empty-URI and failure all show the product default image.
        return getOption(R.drawable.product_default);
    }

    /**
     * Image options with the given placeholder; 0 or a negative id shows none.
     */
    public DisplayImageOptions getOption(int placeholderRes) {
        // Memory and disk caching are on, and EXIF data is considered, for every option set built
        // here.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        // Only a positive id sets the placeholders; getFlagOption passes 0, so flags show nothing
        // while loading or on failure.
        if (placeholderRes > 0) {
            builder.showImageOnLoading(placeholderRes)
                    .showImageForEmptyUri(placeholderRes)
                    .showImageOnFail(placeholderRes);
        }
        return builder.build();
    }

    /**
     * Avatars in the comment lists.
     */
    public DisplayImageOptions getCommentsOption() {
        return getOption(R.drawable.avatar_default);
    }

    /**
     * Country flags beside product names.
     */
    public DisplayImageOptions getFlagOption() {
        return getOption(0);
    }

    /**
     * Feature and advert pictures.
     */
    public DisplayImageOptions getFeatrueOption() {
        return getOption(R.drawable.ic_ad_banner_default);
    }

    /**
     * Product pictures with rounded corners.
     */
    public DisplayImageOptions getRoundedOption() {
        // Copies the product options, so it keeps their caching and placeholder, and adds a 4 dp
        // corner radius converted to pixels.
        return new DisplayImageOptions.Builder()
                .cloneFrom(getOption())
                .displayer(new RoundedBitmapDisplayer(ScreenUtils.dp2px(4)))
                .build();
    }
}
