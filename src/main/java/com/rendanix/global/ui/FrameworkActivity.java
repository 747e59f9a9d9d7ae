/*
 * Hosts the app's main screen, where a bottom radio-group bar drives a non-swipeable ViewPager
 * holding five fragments: home, finding, a web discover page, cart and personal. Tab changes go
 * through onCheckedChanged, which sets currentTabIndex and posts MSG_SWITCH_TAB, so uiHandler
 * moves the pager later on the UI thread. Presenters and loaders are created per request with this
 * activity as their callback, and their results come back through the implemented listener
 * methods, which update tabs, badges and global state or queue dialogs. The shared globalManager
 * Observable pushes KeyValuePair events into update(), which routes tab jumps, login results, cart
 * counts and voucher requests. Startup popups form a chain: requestHomeAd, then showSystemNewAd or
 * showIqiyiCard, then showAdImage or syncChannelActivity, then showMemberInfo, then
 * showStartupDialogs. The flags deferAdShow, pendingFloatAd, pendingAdFlag, channelActPending and
 * channelActShown decide which popup waits for which.
 */
package com.rendanix.global.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jpush.android.api.JPushInterface;
import cn.magicwindow.MWAPIFactory;
import cn.magicwindow.mlink.annotation.MLinkDefaultRouter;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity3;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.RedPacketManager;
import com.rendanix.global.manager.StatisticsParams;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.manager.bean.activity.ActivityDetailBean;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.global.manager.bean.theme.HomeThemeBean;
import com.rendanix.global.manager.bean.usercenter.ChannelLoadingBean;
import com.rendanix.global.manager.bean.usercenter.CustomRecommendBean;
import com.rendanix.global.manager.bean.usercenter.SaveCustomRecommendBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicStatusBean;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.contract.CustomRecommendCallbacks;
import com.rendanix.global.manager.contract.DynamicCallbacks;
import com.rendanix.global.manager.contract.HomeThemeCallbacks;
import com.rendanix.global.manager.contract.MemberInfoCallbacks;
import com.rendanix.global.manager.contract.VouchersCallbacks;
import com.rendanix.global.manager.contract.home.ActivityDetailContract;
import com.rendanix.global.manager.presenter.CustomRecommendPresenter;
import com.rendanix.global.manager.presenter.CustomRecommendPresenter2;
import com.rendanix.global.manager.presenter.MemberInfoRepository;
import com.rendanix.global.manager.presenter.RechargeActivityPresenter;
import com.rendanix.global.manager.presenter.VouchersRepository;
import com.rendanix.global.manager.request.ActivityDetailLoader;
import com.rendanix.global.manager.presenter.ad.AdClickReporter;
import com.rendanix.global.manager.presenter.ad.AdLoader;
import com.rendanix.global.manager.dynamic.DynamicStatusPresenterImpl;
import com.rendanix.global.manager.theme.presenter.HomeThemePresenter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.LoadingActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.fragment.FragmentTabAdapter;
import com.rendanix.global.ui.dialog.AdDialog;
import com.rendanix.global.ui.dialog.ImageVouchersDialog;
import com.rendanix.global.ui.dialog.NewUsersInviteDialog;
import com.rendanix.global.ui.fragment.WebFragment;
import com.rendanix.global.ui.fragment.cart.CartFragment;
import com.rendanix.global.ui.fragment.finding.FindingFragment;
import com.rendanix.global.ui.fragment.home.HomeFragment;
import com.rendanix.global.ui.fragment.info.PersonalFragment;
import com.rendanix.global.ui.service.IdfaService;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.DialogHelper;
import com.rendanix.global.utils.HomeThemeManager;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.SoftInputAdjuster;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.core.DialogQueue;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.unscroll.UnScrollViewPager;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.google.gson.JsonObject;
import com.velbetix.update.DownloadService;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each implemented interface is a callback contract for one of the presenters or loaders created
 * below, and Observer lets globalManager deliver app-wide events to update().
 */
@MLinkDefaultRouter
public final class FrameworkActivity extends BaseActivity3
        implements
            ViewPager.OnPageChangeListener,
            RadioGroup.OnCheckedChangeListener,
            AdCallbacks.AdEmptyListener,
            AdCallbacks.AdListener,
            HomeThemeCallbacks.HomeThemeListener,
            MemberInfoCallbacks.MemberInfoListener,
            VouchersCallbacks.VouchersDetailListener,
            ActivityDetailContract
                    .View2,
            AdvanceCallbacks.RechargeActivityListener,
            CustomRecommendCallbacks.CustomRecommendSaveListener,
            CustomRecommendCallbacks.CustomRecommendListener,
            DynamicCallbacks.DynamicStatusListener,
            Observer {
    /**
     * Preference key for how many times the optional update dialog has been shown; checkAppUpdate
     * compares the stored count with versionUpdateTipNumber and increments it after each display.
     */
    public static final String VERSION_CODE_KEY = "VERSION_CODE_208";
    /**
     * Tab indices must match the order in which initListeners adds fragments to the pager: 0 home,
     * 1 finding, 2 discover web page, 3 cart, 4 personal; TAB_CART and TAB_PERSONAL are literals
     * and must be kept in step with that list by hand.
     */
    private static final int TAB_HOME = 0x0000;
    private static final int TAB_CATEGORY = TAB_HOME + 1;
    private static final int TAB_KOUBEI = TAB_CATEGORY + 1;
    private static final int TAB_PERSONAL = 4;
    private static final int TAB_CART = 3;
    /**
     * Message code handled by uiHandler to move the pager to currentTabIndex.
     */
    private static final int MSG_SWITCH_TAB = 10002;
    /**
     * Request code matched in onRequestPermissionsResult to show the settings dialog when a
     * permission is denied.
     */
    public static final int REQUEST_CODE_CAMERA = 101;
    /**
     * Suffix appended to the member id, so the card shown flag is stored once per member rather
     * than once per device.
     */
    private static final String IQIYI_CARD_SHOW_FLAG_KEY = "iqiyi_card_show_flag";
    private View mainLayout;
    private UnScrollViewPager contentViewPager;
    private VouchersRepository vouchersPresenter;
    /**
     * Set when a guest user's popup ad was held back until member info arrives; showMemberInfo
     * then replays pendingAdSystemBean through showSystemNewAd.
     */
    private boolean pendingAdFlag;
    private AdSystemNewBean pendingAdSystemBean;
    /**
     * Popup ad chosen by showSystemNewAd while deferAdShow was true; showPendingFloatAd shows it
     * once and clears it.
     */
    private AdSystemNewBean.DataBean pendingFloatAd;
    private RadioGroup mainRadioGroup;
    private RadioButton tabHome, tabCategory, tabKoubei, tabPersonal, tabCart;
    /**
     * Last button passed to selectTab; NOTIFY_LOGIN_FAIL and the koubei web-page path re-check it
     * so the bar goes back to the tab the user was on.
     */
    private RadioButton pendingCheckedTab;
    private HomeFragment homeFragment = null;
    private FindingFragment findingFragment = null;
    private WebFragment discoverFragment = null;

    private PersonalFragment personalFragment = null;
    private CartFragment cartFragment = null;

    /**
     * Read by uiHandler when MSG_SWITCH_TAB is delivered, so it must be set before selectTab posts
     * the message.
     */
    private int currentTabIndex = TAB_HOME;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms leaves
     * the app.
     */
    private long lastBackPressTime = 0;

    /**
     * Zero until the first onResume records a time; after that, upgrade checks run at most once
     * every five minutes.
     */
    private long lastUpgradeCheckTime = 0;

    /**
     * Set once the channel activity dialog has been scheduled; while true, showStartupDialogs
     * skips the invite and new-user dialogs.
     */
    private boolean channelActShown = false;
    /**
     * True until the channel activity dialog is first scheduled, which stops the first two
     * branches of showChannelActivity from showing it again.
     */
    private boolean channelActPending = true;
    private boolean firstLaunchHandled = false;
    /**
     * Records that the channel dialog was shown while logged out, so showChannelActivity can show
     * it again once the user logs in.
     */
    private boolean channelActNeedsLogin = false;
    /**
     * Set when the theme supplied the tab labels and icons; showActivityDetail then leaves the
     * koubei tab untouched.
     */
    private boolean themeTabsApplied = false;

    /**
     * Maximum number of times the optional update dialog is shown; it stays 1 when the config
     * value is missing or not numeric.
     */
    private int versionUpdateTipNumber = 1;

    /**
     * Together with lastClickTime, holds the times of the two most recent koubei tab clicks for
     * double-click detection.
     */
    private long previousClickTime = 0;
    long lastClickTime = 0;
    /**
     * UI Handler 用于切换Tab时更新ViewPager
     */
    private Handler uiHandler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SWITCH_TAB :
                    // Going back to the home tab re-runs the popup ad check.
                    if (currentTabIndex == TAB_HOME) {
                        requestHomeAd();
                    }
                    // Uses currentTabIndex as it is when the message is handled, so a later tab
                    // change that is still queued wins.
                    contentViewPager.setCurrentItem(currentTabIndex);
                    break;
            }
        }
    };
    /**
     * Set to 1 once the card dialog has been built in showIqiyiCard; after that requestHomeAd
     * stops deferring ads for it in this activity instance.
     */
    private int iqiyiCardState = 0; // 爱奇艺流量卡状态：0 未显示 1 已显示

    /**
     * 处理通知跳转
     */
    private void handlePushIntent(Intent intent) {
        // Only intents marked with the isPush extra are treated as notification taps; all other
        // intents pass through unchanged.
        if (intent != null) {
            if (intent.getBooleanExtra("isPush", false)) {
                String type = intent.getStringExtra("type");
                String title = intent.getStringExtra("title");
                String data = intent.getStringExtra("data");

                String content = intent.getStringExtra("content");
                String contentUrl = intent.getStringExtra("content_share");
                String urlUrl = intent.getStringExtra("url_share");

                String itemsNum =  intent.getStringExtra("itemsNum");

                String goodsId = intent.getStringExtra("goodsId");
                String articletType = intent.getStringExtra("articletType");
                String articleId = intent.getStringExtra("articleId");
                String userId = intent.getStringExtra("userId");
                String url =  intent.getStringExtra("url");

                // Any exception from the push target is dropped, so a malformed notification
                // payload cannot stop the screen from starting.
                try {
                    com.rendanix.global.ui.receiver.PushReceiver.openPushTarget(this, type, title, data,
                            itemsNum, goodsId ,articletType ,articleId,userId,url);
                } catch (Exception e) {

                }

                // When both share extras are present, a web page for url_share also opens;
                // content_share is only checked for presence and is not passed on.
                if (!TextUtils.isEmpty(urlUrl) && !TextUtils.isEmpty(contentUrl)) {
                    Intent webIntent = new Intent(this, WebActivity.class);
                    webIntent.putExtra("url", urlUrl);
                    webIntent.putExtra("title", "");
                    webIntent.putExtra("isShowWebTittle", true);
                    startActivity(webIntent);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An instance that is already running and receives a new intent handles push extras the
        // same way initViews does for the launching intent.
        handlePushIntent(intent);
    }

    @Override
    public void initViews() {
        // Push routing runs before the layout is set, so the target screen can start while this
        // one is still being built.
        handlePushIntent(getIntent());
        //观察者模式
        globalManager.register((Observer) this);
        setContentView(R.layout.activity_framework);
        SoftInputAdjuster.assist(this);
    }

    @Override
    public void initListeners() {
        // Tags the launching intent so screens opened from here can report the home page as their
        // referrer.
        if (getIntent() != null) {
            getIntent().putExtra("ref_page", PageRoute.HOME.getPagePath());
        }
        mainRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        mainRadioGroup.setOnCheckedChangeListener(this);
        mainLayout = findViewById(R.id.layout_main);
        // Binds the tab buttons and applies the theme; it must run before tabHome is used further
        // down in this method.
        showEmptyLayout();

        homeFragment = HomeFragment.newInstance(globalManager.getLoadingTabs());
        findingFragment = new FindingFragment();
        discoverFragment = WebFragment.newUrlInstance("https://m.rendanix.com/Tiao/discover",
                true);
        personalFragment = new PersonalFragment();
        cartFragment = CartFragment.newInstance(PageRoute.HOME.getPagePath());

        // The order of the adds below sets the pager index of each fragment, which the TAB_
        // constants and onPageSelected rely on.
        ArrayList<Fragment> fragments = new ArrayList<>(6);
        fragments.add(homeFragment);
        fragments.add(findingFragment);
        fragments.add(discoverFragment);

        fragments.add(cartFragment);

        fragments.add(personalFragment);

        contentViewPager = (UnScrollViewPager) findViewById(R.id.content_viewpage);
        // A limit of 4 keeps all five pages alive, so switching tabs does not rebuild the
        // fragments or their web view.
        contentViewPager.setOffscreenPageLimit(4);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        contentViewPager.setAdapter(adapter);
        contentViewPager.setOnPageChangeListener(this);
        // setChecked fires the listener only if home was not already checked, so onCheckedChanged
        // is also called directly to make sure the home selection logic runs at start-up.
        tabHome.setChecked(true);
        onCheckedChanged(mainRadioGroup, tabHome.getId());

    }

    /**
     * Binds the five tab buttons, applies the active home theme to the bottom background and
     * buttons, and installs the koubei double-click handler.
     */
    private void showEmptyLayout() {
        View bottomBgView = findViewById(R.id.home_bottom_tab_background_layout);
        tabHome = (RadioButton) findViewById(R.id.main_tab_home);
        tabCategory = (RadioButton) findViewById(R.id.main_tab_category);
        tabKoubei = (RadioButton) findViewById(R.id.main_tab_koubei);
        tabCart = (RadioButton) findViewById(R.id.main_tab_cart);
        tabPersonal = (RadioButton) findViewById(R.id.main_tab_personal);
        if (HomeThemeManager.getInstance().isThemeActive()) {
            HomeThemeBean.Data themeBean = HomeThemeManager.getInstance().getThemeData();
            Drawable bgDrawable = HomeThemeManager.getInstance().getThemeDrawable(this,
                    themeBean.bottomImg);
            // A theme with no usable bottom image keeps the default background and leaves the view
            // hidden.
            if (bgDrawable != null) {
                bottomBgView.setBackground(bgDrawable);
                bottomBgView.setVisibility(View.VISIBLE);
            }
            // Tab buttons are themed only when bottomShow is "1" and theme content exists; the
            // flag then stops showActivityDetail from replacing the koubei tab icon and label.
            if ("1".equals(themeBean.bottomShow) && themeBean.themeContent != null) {
                HomeThemeBean.ThemeContent content = themeBean.themeContent;
                applyTabTheme(tabHome, content.btn1);
                applyTabTheme(tabCategory, content.btn2);
                applyTabTheme(tabKoubei, content.btn3);
                applyTabTheme(tabCart, content.btn4);
                applyTabTheme(tabPersonal, content.btn5);
                themeTabsApplied = true;
            }
        }
        // Each click moves the previous time into previousClickTime; two clicks 200 ms apart (say
        // at 1000 and 1200) give 200 < 300 and count as a double click, while the first click
        // compares against 0 and never does.
        tabKoubei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousClickTime = lastClickTime;
                lastClickTime = System.currentTimeMillis();
                if (lastClickTime - previousClickTime < 300) {
                    // 300毫秒内连续点击视为双击
                    discoverFragment.onGlobeReached();
                }

            }
        });

    }

    /**
     * Themes one tab button from remote icons and colors, scaling both icons to the size of the
     * default selector; returns true only when a name is also applied.
     */
    private boolean applyTabTheme(RadioButton tabButton, HomeThemeBean.TabButton buttonData) {
        if (buttonData != null && tabButton != null) {
            Drawable defaultIcon = ResUtils.getDrawable2(R.drawable.selector_homepage_index);
            Drawable selectedIcon = HomeThemeManager.getInstance().getThemeDrawable(this,
                    buttonData.selectimg, defaultIcon.getIntrinsicWidth(), defaultIcon
                            .getIntrinsicHeight());
            Drawable normalIcon = HomeThemeManager.getInstance().getThemeDrawable(this,
                    buttonData.noselectimg, defaultIcon.getIntrinsicWidth(), defaultIcon
                            .getIntrinsicHeight());

            // The checked state is added before the empty state because StateListDrawable uses the
            // first state set that matches, and the empty set matches every state.
            if (selectedIcon != null && normalIcon != null) {
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_checked}, selectedIcon);
                stateListDrawable.addState(new int[]{}, normalIcon);
                tabButton.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null,
                        null);
            }

            // Both colors must be present; Color.parseColor throws IllegalArgumentException on a
            // string it cannot parse.
            if (!TextUtils.isEmpty(buttonData.selectcolor) && !TextUtils.isEmpty(buttonData
                    .noselectcolor)) {
                int[] colors = {Color.parseColor(buttonData.selectcolor), Color.parseColor
                        (buttonData.noselectcolor)};
                int[][] states = {new int[]{android.R.attr.state_checked}, new int[]{}};
                ColorStateList csl = new ColorStateList(states, colors);
                tabButton.setTextColor(csl);
            }

            if (!TextUtils.isEmpty(buttonData.name)) {
                tabButton.setText(buttonData.name);
                return true;
            }
        }
        return false;
    }

    /**
     * Routes pending deep-link parameters held in StatisticsParams. With none, it runs the default
     * AdLoader action for the channel and "index". Web, product and shop targets open their screen
     * and clear the parameters so they are handled only once.
     */
    private void registerNetworkReceiver() {
        Map<String, String> params = StatisticsParams.getInstance().getParams();
        if (params.isEmpty()) {
            String channel = com.rendanix.global.utils.ChannelUtils.getChannel(this);
            new com.rendanix.global.manager.presenter.ad.AdLoader(this, lifecycleProvider)
                    .runOtherAction(channel, "index", "");
        } else {
            String pageType = params.get("pageType");
            if (StatisticsParams.PageType.HOME_PAGE.getValue().equals(pageType)) {
                String mwKey = params.get("mwKey");
                // A home-page target counts only when its mwKey is active in the MWAPI; otherwise
                // it falls back to the same default AdLoader action as an empty map.
                if (!TextUtils.isEmpty(mwKey) && MWAPIFactory.createAPI(this).isActive(mwKey)) {
                    String isLogin = params.get("isLogin");
                    // isLogin "0" routes only logged-out users. "1" routes logged-in users only
                    // when isNewuser is absent, because the new-user cases are decided in
                    // showMemberInfo once member info is known. A missing isLogin routes everyone.
                    if ("0".equals(isLogin)) {
                        if (!UserManager.getInstance().isLoggedIn()) {
                            handleMapRoute(params, mwKey);
                        }
                    } else if ("1".equals(isLogin)) {
                        if (UserManager.getInstance().isLoggedIn()) {
                            if (params.get("isNewuser") == null) {
                                handleMapRoute(params, mwKey);
                            }
                        }
                    } else if (isLogin == null) {
                        handleMapRoute(params, mwKey);
                    }
                } else {
                    String channel = ChannelUtils.getChannel(this);
                    new AdLoader(this, lifecycleProvider).runOtherAction(channel, "index", "");
                }
            } else if (StatisticsParams.PageType.WEB_PAGE.getValue().equals(pageType)) {
                Intent mintent = new Intent(this, WebActivity.class);
                mintent.putExtra("activityUrlString", params.get("activityUrlString"));
                startActivity(mintent);
                StatisticsParams.getInstance().clearParams();
            } else if (StatisticsParams.PageType.PRODUCT_DETAIL_PAGE.getValue().equals(pageType)) {
                Intent mintent = new Intent(this, ProductDetailActivity.class);
                mintent.putExtra("productId", params.get("productId"));
                startActivity(mintent);
                StatisticsParams.getInstance().clearParams();
            } else if (StatisticsParams.PageType.SHOP_HOME_PAGE.getValue().equals(pageType)) {
                Intent intent = new Intent(this, ShopContainerActivity.class);
                intent.putExtra("extra_view_type", 1001);
                intent.putExtra("intent_index", params.get("shopId"));
                startActivity(intent);
                StatisticsParams.getInstance().clearParams();
            }
        }
    }

    private void handleMapRoute(Map<String, String> params, String mwKey) {
    }

    /**
     * A logged-in user's member and channel activity ids go to MemberInfoRepository, whose result
     * reaches showMemberInfo or showMemberInfoError, and both then call showStartupDialogs; a
     * logged-out user goes straight to showStartupDialogs.
     */
    private void syncChannelActivity() {
        if (UserManager.getInstance().isLoggedIn()) {
            JsonObject params = new JsonObject();
            params.addProperty("memberId", UserManager.getInstance().getMemberId());
            ChannelLoadingBean.DataBean.ChannelAct channelAct = LoadingConfigManager.getInstance()
                    .getChannelAct();
            // Missing values become empty strings; a tagId of 0 is sent as "", while for example
            // 12 is sent as "12".
            params.addProperty("activeId", channelAct != null && !TextUtils.isEmpty(channelAct
                    .activityId) ? channelAct.activityId : "");
            params.addProperty("tagId", channelAct != null && channelAct.tagId != 0 ? "" +
                    channelAct.tagId : "");
            params.addProperty("downFrom", ChannelUtils.getChannel(getBaseContext()));

            new MemberInfoRepository(this, lifecycleProvider).showError(params.toString());
        } else {
            showStartupDialogs();
        }

    }

    /**
     * Runs the startup dialogs in priority order. The channel activity dialog is tried first, and
     * once it has been scheduled the invite and new-user dialogs below are skipped.
     */
    private void showStartupDialogs() {
        if (!firstLaunchHandled) {
            showChannelActivity();
        }

        if (!firstLaunchHandled && !channelActShown) {
            if (UserManager.getInstance().isSpecialMember() && UserManager.getInstance()
                    .isLoginRequired()) {
                // The flag is stored per member id and defaults to true; it is written false with
                // a synchronous commit before the invite screen starts, so each member sees it
                // once.
                SharedPreferences prefs = getSharedPreferences("isFirstShowUser", Context
                        .MODE_PRIVATE);
                boolean isFirstShowUser = prefs.getBoolean("" + UserManager.getInstance()
                        .getMemberId(), true);
                if (isFirstShowUser) {
                    SharedPreferences.Editor mEditor = prefs.edit();
                    mEditor.putBoolean("" + UserManager.getInstance().getMemberId(), false);
                    mEditor.commit();
                    Intent intent = new Intent(this, NewUsersInviteDialog.class);
                    intent.putExtra("ref_page", PageRoute.HOME.getPagePath());
                    startActivity(intent);
                }
            }
        }

        // Members flagged special are left out of the new-user dialog because they were already
        // offered the invite screen above.
        if (!firstLaunchHandled && !channelActShown && !UserManager.getInstance()
                .isSpecialMember()) {
            showNewUserDialog();
        }
    }

    /**
     * Needs both an image and a target url. It shows the dialog for a logged-out user or a user
     * flagged login-required while it is still pending, or again after a user who saw it logged
     * out has logged in.
     */
    private void showChannelActivity() {
        ChannelLoadingBean.DataBean.ChannelAct channelAct = LoadingConfigManager.getInstance()
                .getChannelAct();
        if (channelAct == null || TextUtils.isEmpty(channelAct.img) || TextUtils.isEmpty
                (channelAct.url)) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn() && channelActPending) {
            showChannelActDialog(channelAct.url, channelAct.img, mainLayout);
        } else if (UserManager.getInstance().isLoginRequired() && channelActPending) {
            showChannelActDialog(channelAct.url, channelAct.img, mainLayout);
        } else if (UserManager.getInstance().isLoginRequired() && channelActNeedsLogin &&
                UserManager.getInstance().isLoggedIn()) {
            showChannelActDialog(channelAct.url, channelAct.img, mainLayout);
        }
    }

    /**
     * Zero or negative counts hide the badge, 1 to 99 show the number, and larger counts are
     * capped: 150 shows "99+".
     */
    private void updateCartBadge(int cartCount) {
        TextView badgeView = (TextView) findViewById(R.id.main_tab_cart_count);
        if (cartCount <= 0) {
            badgeView.setText("");
            badgeView.setVisibility(View.GONE);
        } else if (cartCount <= 99) {
            badgeView.setText(cartCount + "");
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setText("99+");
            badgeView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The dialog needs an attached window, so it returns early before the layout has a window
     * token. The flags are set before the image loads so a second call cannot schedule a second
     * dialog.
     */
    private void showChannelActDialog(final String url, final String imgUrl, final View anchorView) {
        if (UserManager.getInstance().isLoginRequired() || !UserManager.getInstance().isLoggedIn()) {
            if (anchorView == null || anchorView.getWindowToken() == null) {
                return;
            }

            channelActNeedsLogin = !UserManager.getInstance().isLoggedIn();
            channelActPending = false;
            channelActShown = true;

            // The bitmap is loaded first to learn its real size for the dialog. The window and
            // isFinishing checks are repeated after the 1000 ms delay because the activity may
            // have gone away during the load.
            ImageLoader.loadBitmap(getApplicationContext(), imgUrl, new ImageLoader.ImageLoadCallback2() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        final int width = bitmap.getWidth();
                        final int height = bitmap.getHeight();
                        if (width > 0 && height > 0) {
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (anchorView.getWindowToken() != null && !isFinishing()) {
                                        ImageVouchersDialog dialog = ImageVouchersDialog
                                                .newInstance(url, imgUrl, width, height);
                                        dialog.show(getFragmentManager(), "ChannelActDialog");
                                    }
                                }
                            }, 1000);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the new-user voucher dialog only when the config switch is "1", the user is logged
     * out, it has not been shown before and the layout is attached. The isNewUser flag is written
     * only after the dialog is actually shown, so a failed image load lets a later call retry.
     */
    private void showNewUserDialog() {
        if (!"1".equals(LoadingConfigManager.getConfigValue("isPopNewUser_Tick"))) {
            return;
        }
        if (UserManager.getInstance().isLoggedIn()) {
            return;
        }
        if (SpUtils.getBoolean3("isNewUser", false)) {
            return;
        }
        if (mainLayout == null || mainLayout.getWindowToken() == null) {
            return;
        }
        final String url = LoadingConfigManager.getConfigValue("URL_NEWUSER_TICKIMAGE");
        final String targetUrl = LoadingConfigManager.getConfigValue("URL_NEWUSER_TICK");
        ImageLoader.loadBitmap(getApplicationContext(), url, new ImageLoader.ImageLoadCallback2() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    final int width = bitmap.getWidth();
                    final int height = bitmap.getHeight();
                    if (width > 0 && height > 0) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mainLayout != null && mainLayout.getWindowToken() != null &&
                                        !isFinishing()) {
                                    ImageVouchersDialog dialog = ImageVouchersDialog.newInstance
                                            (targetUrl, url, width, height);
                                    dialog.show(getFragmentManager(), "NewUserDialog");
                                    SpUtils.putBoolean("isNewUser", true);
                                }
                            }
                        }, 200L);
                    }
                }
            }
        });
    }

    /**
     * Loads the cart, refreshes the theme when the manager reports an update, then starts the ad
     * chain, the update check and deep-link routing.
     */
    @Override
    public void initData() {
        CartManager.getInstance().loadCart();
        if (HomeThemeManager.getInstance().isAppThemeUpdated()) {
            HomeThemePresenter presenter = new HomeThemePresenter(this, lifecycleProvider);
            presenter.refreshTheme();
        }

        JMLinkAPI.getInstance().deferredRouter();
        requestHomeAd();
        checkAppUpdate();
        registerNetworkReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the activity stacks and pasters held by AppInitializer each time the main screen
        // comes to the front.
        AppInitializer.getInstance().clearActivityStacks();
        AppInitializer.getInstance().clearPasters();
        JPushInterface.onResume(this);
        // When the configured reset level is above the stored one (config "2" against stored -1,
        // for example), IdfaService starts. API 26 and above need startForegroundService, because
        // plain background service starts are restricted there. A non-numeric config value is only
        // logged.
        String idfa_need_change = LoadingConfigManager.getConfigValueOrDefault("ABResetConfig", "0");
        int idfa_last_change = SpUtils.getInt3("idfa_ab_reset_config", -1);
        try {
            if (idfa_last_change < Integer.valueOf(idfa_need_change)) {
                Intent idfaClearIntent = new Intent(this, IdfaService.class);
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(idfaClearIntent);
                } else {
                    startService(idfaClearIntent);
                }
            }
        } catch (NumberFormatException e) {
            LogUtils.logError(e.getMessage());
        }

        // Each resume requests the recharge activity data and the activity detail again, and the
        // results arrive in showRechargeActivity and showActivityDetail.
        requestAppConfig();
        requestMemberInfo();
        if (contentViewPager != null) {
            // Refreshes the page that is showing: the ad check on home, tracking on category, cart
            // reload and tracking on cart, and the fragment refresh on personal once its view is
            // ready.
            switch (contentViewPager.getCurrentItem()) {
                case TAB_HOME :
                    requestHomeAd();
                    break;
                case TAB_CATEGORY :
                    com.seldevan.bi.report.EventTracker.removeEventData(PageRoute.CATEGORY.getPagePath
                            ());
                    com.seldevan.bi.report.EventTracker.trackSimpleEvent(this, PageRoute.CATEGORY
                            .getRouteCode(), PageRoute.CATEGORY.getPagePath());
                    break;

                case TAB_CART :
                    cartFragment.onRefresh();
                    com.seldevan.bi.report.EventTracker.trackSimpleEvent(this, PageRoute
                            .PERSONAL_CENTER.getRouteCode(), PageRoute.PERSONAL_CENTER
                            .getPagePath());
                    break;
                case TAB_PERSONAL :
                    if (personalFragment != null && personalFragment.viewReady) {
                        personalFragment.onGlobeReached();
                    }
                    break;
            }
        }
        // The first resume only records the time. Later resumes call Beta.checkUpgrade once five
        // minutes (300000 ms) have passed: with a check at time t, a resume at t+4 min does
        // nothing and one at t+6 min checks and resets the time.
        if (lastUpgradeCheckTime > 0) {
            if (System.currentTimeMillis() - lastUpgradeCheckTime >= 5 * 60 * 1000L) {
                Beta.checkUpgrade(false, false);
                lastUpgradeCheckTime = System.currentTimeMillis();
            }
        } else {
            lastUpgradeCheckTime = System.currentTimeMillis();
        }
        requestDynamicStatus();
    }

    /**
     * Each branch sets currentTabIndex and then calls selectTab, which posts the pager switch. The
     * dynamic status is refreshed first so message dots stay current on every tab change.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        requestDynamicStatus();
        switch (checkedId) {
            case R.id.main_tab_home :
                if (homeFragment != null) {
                    Analytics.onEvent(this, "1_0_0");
                    currentTabIndex = TAB_HOME;
                    selectTab(tabHome);
                }
                // Checking the button again keeps the bar in step when this method is called
                // directly rather than from a user tap.
                tabHome.setChecked(true);
                break;

            case R.id.main_tab_cart :
                if (cartFragment != null) {
                    currentTabIndex = TAB_CART;
                    // Logged-out users get the login page instead; the pager is not moved, and
                    // NOTIFY_LOGIN_FAIL later restores pendingCheckedTab.
                    if (UserManager.getInstance().isLoggedIn()) {
                        selectTab(tabCart);
                        tabCart.setChecked(true);
                        cartFragment.onRefresh();
                    } else {
                        openLoginPage();
                    }
                }

                break;
            case R.id.main_tab_category :
                if (findingFragment != null) {
                    Analytics.onEvent(this, "2_0_0");
                    currentTabIndex = TAB_CATEGORY;
                    selectTab(tabCategory);
                }
                tabCategory.setChecked(true);
                break;
            case R.id.main_tab_koubei :
                Analytics.onEvent(this, "3_0_0");
                // When the activity data has an entry for ("2", "10"), the tab opens that page in
                // WebActivity instead of switching pages. The previous tab is re-checked and the
                // method returns early, leaving currentTabIndex unchanged.
                ActivityDetailBean.Data koubeiTab = globalManager.findActivityData("2", "10");
                if (koubeiTab != null) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("title", koubeiTab.name);
                    intent.putExtra("url", koubeiTab.url);
                    startActivity(intent);
                    if (!NavigationHelper.isEmptyObject(pendingCheckedTab)) {
                        pendingCheckedTab.setChecked(true);
                    }
                    return;
                }
                if (discoverFragment != null) {
                    currentTabIndex = TAB_KOUBEI;
                    selectTab(tabKoubei);
                }
                tabKoubei.setChecked(true);

                break;

            case R.id.main_tab_personal :
                Analytics.onEvent(this, "5_0_0");
                if (personalFragment != null) {
                    currentTabIndex = TAB_PERSONAL;
                    selectTab(tabPersonal);
                    tabPersonal.setChecked(true);
                    // The fragment's refresh is called only once its view is ready; earlier calls
                    // would reach views that do not exist yet.
                    if (personalFragment.viewReady) {
                        personalFragment.registerNetworkReceiver();
                    }
                }
                break;
        }
    }

    /**
     * The request code travels as an extra; the login screen is started with startActivity, so no
     * result returns to onActivityResult.
     */
    private void openLoginPage() {
        Intent intent = new Intent(this, LoginActivityV2.class);
        intent.putExtra("requestCode", 105);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removes the global observer and every pending handler message and delayed runnable, so
        // delayed dialogs and tab switches cannot run after destruction.
        if (globalManager != null) {
            globalManager.deleteObserver(this);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        RedPacketManager.getInstance().clear();
        super.onDestroy();
        // The theme manager is cleared after super.onDestroy, once the fragments are gone.
        HomeThemeManager.getInstance().clearInstance();
    }

    /**
     * Back first leaves video fullscreen, then collapses an open cart edit item, and only then
     * counts toward exiting.
     */
    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        if (cartFragment != null && cartFragment.collapseEditingItem()) {
            return;
        }
        // The first press, or one more than 2000 ms after the last, only shows the toast and
        // records the time; a press within 2000 ms exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast(this, R.string.two_click_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // When globalManager reports the hot-fix flag, the dialog queue and launch data are
            // cleared and the process is killed instead of simply finishing.
            if (globalManager.isHotFitShown()) {
                MobclickAgent.onKillProcess(this);
                // 清除弹框队列
                DialogQueue.getInstance().clearQueue();
                LoadingActivity.launchTodayTopBean = null;
                finish();
                Process.killProcess(Process.myPid());
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Page positions match the tab indices; trackEvent gets position + 1 as a one-based slot, so
     * the category page reports 2.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0 :
                //埋点
                com.seldevan.bi.report.EventTracker.removeEventData(PageRoute.HOME.getPagePath());
                com.seldevan.bi.report.EventTracker.trackPageView(this, PageRoute.HOME.getRouteCode(),
                        "", PageRoute.HOME.getPagePath());
                break;
            case 1 :
                //埋点
                com.seldevan.bi.report.EventTracker.removeEventData(PageRoute.CATEGORY.getPagePath());
                com.seldevan.bi.report.EventTracker.trackSimpleEvent(this, PageRoute.CATEGORY
                        .getRouteCode(), PageRoute.CATEGORY.getPagePath());
                com.seldevan.bi.report.EventTracker.trackEvent(this, "", "", "", position + 1, "", "",
                        "", PageRoute.CATEGORY.getPagePath(), PageRoute.CATEGORY.getPagePath());
                break;
            case 2 :
                //埋点
                com.seldevan.bi.report.EventTracker.removeEventData(PageRoute.COMMUNITY.getPagePath());
                com.seldevan.bi.report.EventTracker.trackSimpleEvent(this, PageRoute.COMMUNITY
                        .getRouteCode(), PageRoute.COMMUNITY.getPagePath());
                com.seldevan.bi.report.EventTracker.trackEvent(this, "", "", "", position + 1, "", "",
                        "", PageRoute.COMMUNITY.getPagePath(), PageRoute.COMMUNITY.getPagePath());
                break;
            case 3 :
                //埋点
                com.seldevan.bi.report.EventTracker.trackSimpleEvent(this, PageRoute.CART.getRouteCode
                        (), PageRoute.CART.getPagePath());
                com.seldevan.bi.report.EventTracker.trackEvent(this, "", "", "", position + 1, "", "",
                        "", PageRoute.CART.getPagePath(), PageRoute.CART.getPagePath());
                break;
            case 4 :
                //埋点
                com.seldevan.bi.report.EventTracker.trackSimpleEvent(this, PageRoute
                        .PERSONAL_CENTER.getRouteCode(), PageRoute.PERSONAL_CENTER
                        .getPagePath());
                com.seldevan.bi.report.EventTracker.trackEvent(this, "", "", "", position + 1, "", "",
                        "", PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.PERSONAL_CENTER
                                .getPagePath());
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Hides the message dot and sets every fragment's message count to zero. Any exception, for
     * example from a fragment that does not exist yet, is ignored.
     */
    public void getShareInfo() {
        try {
            //消息提示
            findViewById(R.id.main_tab_img_dot).setVisibility(View.INVISIBLE);

            homeFragment.setMsgCount(0);
            personalFragment.updateMsgCount(0);
            findingFragment.updateMessageCount(0);
            cartFragment.updateMsgCount(0);

        } catch (Exception e) {
        }
    }

    /**
     * 处理全局通知
     */
    @Override
    public void update(Observable o, Object arg) {
        try {
            KeyValuePair pair = (KeyValuePair) arg;
            if (pair.matchesKey("NOTIFY_HOT_FIT")) {
                SpUtils.putBoolean("hotfit_load", true);
            } else if (pair.matchesKey("NOTIFY_MAIN_TAB")) {
                // The value is a child index in the radio group, so it depends on the layout order
                // of the buttons; checking one fires onCheckedChanged through the listener.
                int index = (Integer) pair.getValue();
                ((RadioButton) mainRadioGroup.getChildAt(index)).setChecked(true);
            } else if (pair.matchesKey("NOTIFY_TODAY_TOP")) {
                String url = (String) pair.getValue();
                Intent inetIntent = new Intent(Intent.ACTION_VIEW);
                inetIntent.setData(Uri.parse(url));
                startActivity(inetIntent);
            } else if (pair.matchesKey("PAY_TO_HOME")) {
                // The pager is also moved directly, so the payment flow lands on the page without
                // waiting for the handler message.
                tabHome.setChecked(true);
                onCheckedChanged(mainRadioGroup, tabHome.getId());
                contentViewPager.setCurrentItem(TAB_HOME);
            } else if (pair.matchesKey("PAY_TO_CART")) {
                tabCart.setChecked(true);
                onCheckedChanged(mainRadioGroup, tabCart.getId());
                contentViewPager.setCurrentItem(TAB_CART);
            } else if (pair.matchesKey("NOTIFY_QUIT_APP")) {
                finish();
                Process.killProcess(Process.myPid());
            } else if (pair.matchesKey("NOTIFY_GET_CART")) {
                // The manager's cart type is used as the item count, and zero or negative values
                // hide the badge.
                if (CartManager.getInstance().getCartType() <= 0) {
                    updateCartBadge(0);
                } else {
                    updateCartBadge(CartManager.getInstance().getCartType());
                }
            } else if (pair.matchesKey("NOTIFY_INIT_CART")) {
                CartManager.getInstance().loadCart();
            } else if (pair.matchesKey("NOTIFY_GET_CART_empty")) {
                updateCartBadge(0);
            } else if (pair.matchesKey("NOTIFY_LOGIN_SUCC")) {
                tabPersonal.setChecked(true);
                onCheckedChanged(mainRadioGroup, tabPersonal.getId());
                CustomRecommendPresenter2 presenter = new CustomRecommendPresenter2(this,
                        lifecycleProvider);
                presenter.onCustomRecommendLoadFailed(new JsonObject().toString());
                discoverFragment.loadUrl("https://m.rendanix.com/Tiao/discover");
            } else if (pair.matchesKey("NOTIFY_LOGOUT_SUCC")) {
                tabHome.setChecked(true);
                onCheckedChanged(mainRadioGroup, tabHome.getId());
            } else if (pair.matchesKey("NOTIFY_GO_TO_CART")) {
                Intent cartIntent = new Intent(this, CartActivity.class);
                cartIntent.putExtra("ref_page", PageRoute.LOGIN.getPagePath());
                startActivity(cartIntent);
            } else if (pair.matchesKey("NOTIFY_LOGIN_FAIL")) {
                // A failed or cancelled login returns to the tab the user was on; with no such tab
                // it falls back to home and moves the pager at once.
                if (!NavigationHelper.isEmptyObject(pendingCheckedTab)) {
                    pendingCheckedTab.setChecked(true);
                    onCheckedChanged(mainRadioGroup, pendingCheckedTab.getId());
                } else {
                    currentTabIndex = TAB_HOME;
                    tabHome.setChecked(true);
                    onCheckedChanged(mainRadioGroup, tabHome.getId());
                    contentViewPager.setCurrentItem(TAB_HOME);
                }
            } else if (pair.matchesKey("NOTIFY_CLEAR_PACKET")) {
                if (homeFragment != null) {
                    // Passing null to the home fragment's red packet method is how this screen
                    // clears the packet.
                    homeFragment.showRedPacket2((RedPacketBean) null);
                }
            } else if (pair.matchesKey("NOTIFY_USER_CENTER")) {
                tabPersonal.setChecked(true);
                onCheckedChanged(mainRadioGroup, tabPersonal.getId());
            } else if (pair.matchesKey("NOTIFY_SHOW_DYNAMIC_DOT")) {
                requestDynamicStatus();
            } else if (pair.matchesKey("NOTIFY_CHECK_HOME")) {
                tabHome.setChecked(true);
            } else if (pair.matchesKey("NOTIFY_GET_VOUCHERS")) {
                // The value is the request body passed unchanged to the voucher repository; empty
                // values are ignored.
                String params = (String) pair.getValue();
                if (!TextUtils.isEmpty(params)) {
                    requestVouchers(params);
                }
            } else if (pair.matchesKey("NOTIFY_NOTE_TAB")) {
                discoverFragment.loadUrl("");
            } else if (pair.matchesKey("NOTIFY_MAIN_AD")) {
                // Lets another screen release a popup ad that was held back while deferAdShow was
                // true.
                showPendingFloatAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The repository is created once and reused. The loading indicator shown here is hidden by
     * showVouchersDetail or showVouchersDetailError, and logged-out users get the login page
     * instead.
     */
    private void requestVouchers(String params) {
        if (UserManager.getInstance().isLoggedIn()) {
            if (vouchersPresenter == null) {
                vouchersPresenter = new VouchersRepository(this, lifecycleProvider);

            }
            showLoading(false, "");
            vouchersPresenter.showError(params);
        } else {
            openLoginPage();
        }
    }

    /**
     * ActivityDetailLoader reports back through showActivityDetail.
     */
    private void requestMemberInfo() {
        ActivityDetailLoader loader = new ActivityDetailLoader(this, lifecycleProvider);
        loader.onComplete();
    }


    /**
     * 请求动态状态
     */
    private void requestDynamicStatus() {
        // Dynamic status is fetched only for logged-in users; the result reaches
        // onDynamicStatusLoaded or onDynamicStatusFailed.
        if (UserManager.getInstance().isLoggedIn()) {
            new DynamicStatusPresenterImpl(this, lifecycleProvider).onDynamicRequested();
        }
    }

    /**
     * RechargeActivityPresenter reports back through showRechargeActivity.
     */
    private void requestAppConfig() {
        RechargeActivityPresenter presenter = new RechargeActivityPresenter(this, lifecycleProvider);
        presenter.refreshAdvance();
    }

    /**
     * Saves the given categories and gender; success reaches onCustomRecommendSaved.
     */
    private void requestCustomRecommend(String categories, String gender) {
        CustomRecommendPresenter save = new CustomRecommendPresenter(this, lifecycleProvider);
        save.onCustomRecommendSaveRequested(categories, gender);

    }

    /**
     * 检查App更新
     */
    private void checkAppUpdate() {
        if (TextUtils.isEmpty(LoadingConfigManager.getConfigValue("update_app_version"))) {
            com.velbetix.update.utils.UpdateUtils.cleanUpdateFiles();
            return;
        }
        int versionCode = 0;
        try {
            versionCode = Integer.parseInt(LoadingConfigManager.getConfigValue
                    ("update_app_version"));
            versionUpdateTipNumber = Integer.parseInt(LoadingConfigManager.getConfigValue
                    ("versionUpdateTipNumber"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // When UpdateUtils.isForceUpdate rejects the configured version, update files are cleaned
        // and nothing is shown.
        if (!com.velbetix.update.utils.UpdateUtils.isForceUpdate(this, versionCode)) {
            com.velbetix.update.utils.UpdateUtils.cleanUpdateFiles();
            return;
        }

        // 显示更新对话框
        if (TextUtils.isEmpty(LoadingConfigManager.getConfigValue("UPDATE_MIN_VERSION"))) {
            return;
        }
        int forceUpdateCode = Integer.parseInt(LoadingConfigManager.getConfigValue
                ("UPDATE_MIN_VERSION"));
        com.velbetix.update.bean.UpdateDetail updateDetail = new com.velbetix.update.bean.UpdateDetail();
        updateDetail.downloadUrl = UrlUtils.formatUrl(com.rendanix.global.manager.LoadingConfigManager
                .getConfigValue("UPDATE_URL"));
        updateDetail.forceUpdateCode = forceUpdateCode;
        updateDetail.versionCode = versionCode;
        updateDetail.updateMessage = LoadingConfigManager.getConfigValue("UPDATE_CONTENT");
        updateDetail.versionName = LoadingConfigManager.getConfigValue("UPDATE_VERSION_NAME");
        // 下载服务运行中时不处理
        if (com.velbetix.update.utils.UpdateUtils.isServiceRunning(this, DownloadService.class.getName())) {
            return;
        }
        // A version that passes isForceUpdate for UPDATE_MIN_VERSION gets the dialog every time,
        // with no display limit.
        if (com.velbetix.update.utils.UpdateUtils.isForceUpdate(this, forceUpdateCode)) {
            com.velbetix.update.UpdateDialog dialog = com.velbetix.update.UpdateDialog.newInstance(updateDetail);
            DialogQueue.getInstance().enqueue(this, dialog);
            return;
        }

        // When the APK is not yet downloaded and getNetworkType returns 1, the package is
        // downloaded without a dialog; otherwise the optional dialog is shown.
        if (!com.velbetix.update.utils.UpdateUtils.isApkDownloaded(this, versionCode)
                && com.velbetix.update.utils.UpdateUtils.getNetworkType(this) == 1) {
            if (com.velbetix.update.utils.UpdateUtils.getNetworkType(this) == 1) {
                com.velbetix.update.utils.UpdateUtils.startDownload(this, updateDetail.downloadUrl, updateDetail.versionCode, false);
            }
        } else {
            // The stored count limits the optional dialog: with versionUpdateTipNumber 2 it shows
            // at counts 0 and 1 and stops once the count reaches 2.
            int showNum = SpUtils.getInt2(VERSION_CODE_KEY);
            if (showNum <= versionUpdateTipNumber - 1) {
                com.velbetix.update.UpdateDialog dialog = com.velbetix.update.UpdateDialog.newInstance(updateDetail);
                DialogQueue.getInstance().enqueue(this, dialog);
                SpUtils.putInt(VERSION_CODE_KEY, showNum + 1);
            }
        }
    }

    /**
     * 切换Tab
     * @param radioButton RadioButton
     */
    private void selectTab(RadioButton radioButton) {
        pendingCheckedTab = radioButton;
        uiHandler.obtainMessage(MSG_SWITCH_TAB).sendToTarget();
        //事件追踪
        JSONObject o = new JSONObject();
        try {
            o.put("", radioButton.getText());
            EventReporter.getInstance().onEventWithParams(this, EventNames.TAB_CLICK, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the all flag is set, the total count goes to all four fragments; otherwise counts and
     * the dot are cleared through getShareInfo.
     */
    @Override
    public void onDynamicStatusLoaded(DynamicStatusBean dynamicStatusBean) {
        try {
            if (dynamicStatusBean.data.all) {
                homeFragment.setMsgCount(dynamicStatusBean.data.allCount);
                personalFragment.updateMsgCount(dynamicStatusBean.data.allCount);
                findingFragment.updateMessageCount(dynamicStatusBean.data.allCount);
                cartFragment.updateMsgCount(dynamicStatusBean.data.allCount);
            } else {
                getShareInfo();
            }
            // Later checks overwrite earlier ones, so information beats order, order beats
            // logistics and logistics beats activity: activity and order both true give 1.
            AppInitializer.appVersionCode = 0;
            if (dynamicStatusBean.data.activity) {
                AppInitializer.appVersionCode = 3;
            }
            if (dynamicStatusBean.data.logistics) {
                AppInitializer.appVersionCode = 2;
            }
            if (dynamicStatusBean.data.order) {
                AppInitializer.appVersionCode = 1;
            }
            if (dynamicStatusBean.data.information) {
                AppInitializer.appVersionCode = 0;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onDynamicStatusFailed(String msg) {
        // A failed status request resets the same global value to 0 and clears every message
        // count.
        AppInitializer.appVersionCode = 0;
        getShareInfo();
    }

    /**
     * The detail reaches globalManager after a 1000 ms delay, while the koubei tab is updated at
     * once from the entry for ("2", "10") in the data globalManager already holds.
     */
    @Override
    public void showActivityDetail(final ActivityDetailBean bean) {
        hideLoading();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                globalManager.setActivityDetail(bean);
            }
        }, 1000);

        ActivityDetailBean.Data koubeiTab = globalManager.findActivityData("2", "10");
        // Without theme tabs, a matching entry's image is cropped to the default selector's size
        // and set on the tab. The drawable is posted to the tab view so it is set on the UI
        // thread, and one bitmap serves both checked and unchecked states.
        if (koubeiTab != null && !themeTabsApplied) {
            ImageLoader.loadBitmap(this, koubeiTab.imgUrl, new ImageLoader.ImageLoadCallback2() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        Drawable defaultIcon = ResUtils.getDrawable2(R.drawable
                                .selector_homepage_communite);
                        Bitmap img = ThumbnailUtils.extractThumbnail(bitmap, defaultIcon
                                        .getIntrinsicWidth
                                                (),
                                defaultIcon.getIntrinsicHeight());
                        final Drawable selectIcon = new BitmapDrawable(getResources(), img);
                        tabKoubei.post(new Runnable() {
                            @Override
                            public void run() {
                                tabKoubei.setCompoundDrawablesWithIntrinsicBounds(null,
                                        selectIcon, null, null);
                            }
                        });
                    }
                }
            });
            tabKoubei.setText(koubeiTab.name);
        } else if (!themeTabsApplied) {
            tabKoubei.setText(ResUtils.getString(R.string.main_tab_video));
            tabKoubei.setCompoundDrawablesWithIntrinsicBounds(null, ResUtils.getDrawable2(R
                    .drawable.selector_homepage_communite), null, null);
        }
    }

    /**
     * A missing body returns without showing the startup dialogs. Otherwise a popup held back for
     * a guest is replayed, the member fields are stored and the startup dialogs run.
     */
    @Override
    public void showMemberInfo(MemberInfoBean bean) {
        if (bean == null || bean.data == null) {
            return;
        }
        if (pendingAdFlag && pendingAdSystemBean != null) {
            showSystemNewAd(pendingAdSystemBean);
        }
        UserManager.getInstance().setLoginRequired(bean.data.newUser);
        UserManager.getInstance().setCreditLimit(bean.data.orderCount);
        UserManager.getInstance().setInviteCode(bean.data.bindPhone);
        Map<String, String> params = StatisticsParams.getInstance().getParams();
        // These are the new-user deep-link cases that registerNetworkReceiver left for later,
        // because they need the newUser flag from this response.
        if ("1".equals(params.get("isLogin")) && "0".equals(params.get("isNewuser")) && bean
                .data.newUser) {
            handleMapRoute(params, params.get("mwKey"));
        } else if ("1".equals(params.get("isLogin")) && "1".equals(params.get("isNewuser")) &&
                !bean.data.newUser) {
            handleMapRoute(params, params.get("mwKey"));
        }

        showStartupDialogs();
    }

    @Override
    public void showMemberInfoError(String errorMsg) {
        showStartupDialogs();
    }

    /**
     * When the server has no gender, the locally saved gender (default 3) and categories are sent
     * back to be saved. Otherwise the server's gender is stored and its selected categories are
     * re-saved.
     */
    @Override
    public void onCustomRecommendLoaded(CustomRecommendBean bean) {
        if (bean == null || bean.data == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.data.sex)) {
            // 数据为空  且本地读性别
            int gender = SpUtils.getInt3("gender", 3);
            String category = SpUtils.getString3("categorys", "");
            if (!TextUtils.isEmpty(category)) {
                requestCustomRecommend(category, String.valueOf(gender));
            }
            return;
        }
        SpUtils.putInt("gender", Integer.parseInt(bean.data.sex));
        if (bean.data.list == null || bean.data.list.size() < 0) {
            return;
        }
        // Selected category ids are joined with a trailing comma that is then removed: selected 4
        // and 9 build "4,9," and save "4,9".
        StringBuilder builder = new StringBuilder();
        for (CustomRecommendBean.Data.RecommendTypeBean typeBean : bean.data.list) {
            if (typeBean.selected) {
                builder.append(typeBean.catId);
                builder.append(",");
            }
        }
        String categories = builder.toString();
        String catIds = "";
        if (!TextUtils.isEmpty(categories) && categories.length() > 0) {
            catIds = categories.substring(0, categories.length() - 1);
            SpUtils.putString("categorys", catIds);
        }
        if (!TextUtils.isEmpty(catIds)) {
            requestCustomRecommend(catIds, bean.data.sex);
        }
    }

    @Override
    public void onCustomRecommendSaved(SaveCustomRecommendBean saveCustomRecommendBean) {
        // Marks the home page for refresh after the recommendation was saved.
        if (globalManager != null) {
            globalManager.setHomeRefreshPending(true);
        }
    }

    @Override
    public void showRechargeActivity(RechargeActivityBean rechargeActivityBean) {
        hideLoading();
        // Stores the data, notifies listeners with NOTIFY_DEPOSIT, and shows the hot badge only
        // when action button "8" exists and a recharge activity is present.
        globalManager.setRechargeActivity(rechargeActivityBean);
        globalManager.notifyEvent("NOTIFY_DEPOSIT", 0);
        // 显示热门活动
        if (globalManager.findActBtn("8") != null && globalManager.hasRechargeActivity()) {
            findViewById(R.id.main_tab_hot).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.main_tab_hot).setVisibility(View.GONE);
        }
    }

    @Override
    public void showRechargeActivityError(String errorMsg) {
    }


    @Override
    public void onCustomRecommendError(String message) {
    }

    @Override
    public void onCustomRecommendSaveFailed(String errorMsg) {
    }

    /**
     * The ad step finished without a popup, so the chain moves on to the channel activity and
     * member info step.
     */
    @Override
    public void completeAd() {
        syncChannelActivity();
    }

    /**
     * Picks at most one popup and one float ad from entries with isShow 1. A guest user's bean is
     * held until member info arrives, and an empty result goes straight to syncChannelActivity.
     */
    @Override
    public void showSystemNewAd(AdSystemNewBean bean) {
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            boolean showRedPacket = false;
            if (UserManager.getInstance().isLoggedIn()) {
                if (UserManager.getInstance().isGuest()) {
                    syncChannelActivity();
                    pendingAdFlag = true;
                    pendingAdSystemBean = bean;
                    return;
                }
                pendingAdFlag = false;
                // A logged-in user gets the registration red packet only when hasAppMoney is true;
                // a logged-out user can always get it.
                showRedPacket = UserManager.getInstance().hasAppMoney();
            } else {
                showRedPacket = true;
            }

            AdSystemNewBean.DataBean redPacket = null;
            AdSystemNewBean.DataBean dataBean = null;
            boolean floatShown = false;
            for (final AdSystemNewBean.DataBean adBean : bean.data) {
                if (adBean.isShow == 1) {
                    // Later matches overwrite earlier ones, so the last matching entry of each
                    // kind wins, and a red packet replaces indexsite1 below.
                    if (showRedPacket && "registerredpacket".equals(adBean.mark)) {
                        // 红包广告优先级最高
                        redPacket = adBean;
                    } else if ("indexsite1".equals(adBean.mark)) {
                        dataBean = adBean;
                    }

                    // Only the first float entry is used; it reaches the home fragment after 3000
                    // ms.
                    if ("indexfloat".equals(adBean.mark) && !floatShown) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (homeFragment != null) {
                                    homeFragment.showFloatAd(adBean);
                                }
                            }
                        }, 3000);
                        floatShown = true;
                    }
                }
            }

            if (redPacket != null) {
                dataBean = redPacket;
            }

            if (dataBean == null) {
                return;
            }

            if (dataBean.images != null) {
                // While the card check is pending, the popup is kept in pendingFloatAd and shown
                // by showPendingFloatAd once showIqiyiCard, skipAd or requestHomeAd releases it.
                if (deferAdShow) {
                    pendingFloatAd = dataBean;
                } else {
                    showAdImage(dataBean);
                }
            } else {
                syncChannelActivity();
            }
        } else {
            syncChannelActivity();
        }
    }

    /**
     * Loads the ad image, copies its real size into the image bean, queues an AdDialog in
     * DialogQueue and reports the display through AdClickReporter. A missing url or a size of zero
     * or less skips to syncChannelActivity.
     */
    private void showAdImage(final AdSystemNewBean.DataBean dataBean) {
        final AdSystemNewBean.DataBean.ImageBean imageBean = dataBean.images;
        if (imageBean == null || imageBean.imgUrl == null || imageBean.width <= 0 || imageBean
                .height <= 0) {
            syncChannelActivity();
            return;
        }

        ImageLoader.loadBitmap(getApplicationContext(), imageBean.imgUrl, new ImageLoader
                .ImageLoadCallback2() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    final int width = bitmap.getWidth();
                    final int height = bitmap.getHeight();
                    if (width > 0 && height > 0) {
                        // The dialog is built on the UI thread and only while the layout is
                        // attached and the activity is not finishing.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageBean.height = height;
                                imageBean.width = width;
                                if (mainLayout != null && mainLayout.getWindowToken() != null &&
                                        !isFinishing()) {
                                    AdDialog dialog = AdDialog.newInstance(dataBean);
                                    DialogQueue.getInstance().enqueue(FrameworkActivity.this,
                                            dialog);
                                    new AdClickReporter(FrameworkActivity.this, lifecycleProvider)
                                            .showError(dataBean.mark, dataBean.page);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Once the card has been handled in this instance, the call only releases the held popup.
     * Codes 200 and 212 build a synthetic ad with jumpType 5 and the card url, and any other code
     * goes to skipAd.
     */
    @Override
    public void showIqiyiCard(IqiyiCardBean bean) {
        if (iqiyiCardState > 0) {
            showPendingFloatAd();
            return;
        }
        if (bean.data.code == 200 || bean.data.code == 212) {
            // 添加活动并显示
            AdSystemNewBean.DataBean dataBean = new AdSystemNewBean.DataBean();
            dataBean.jumpType = 5;
            dataBean.jumpContent = new AdSystemNewBean.DataBean.JumpContentBean();
            dataBean.jumpContent.adUrl = bean.data.url;
            dataBean.images = new AdSystemNewBean.DataBean.ImageBean();
            // A size of 1x1 only passes the guard in showAdImage, which overwrites it with the
            // loaded bitmap's real size.
            dataBean.images.height = dataBean.images.width = 1;
            // Code 200 selects the normal card image and 212 the expired one.
            dataBean.images.imgUrl = bean.data.code == 200 ? LoadingConfigManager.getConfigValue
                    ("iQiYiCardNormalImage") : LoadingConfigManager.getConfigValue
                    ("iQiYiCardExpiredImage");
            dataBean.isShow = -999;
            iqiyiCardState = 1;
            showAdImage(dataBean);

            // 每个用户只显示一次  把状态存到本地
            SpUtils.putBoolean(UserManager.getInstance().getMemberId() + IQIYI_CARD_SHOW_FLAG_KEY,
                    true);
        } else {
            skipAd();
        }
        // The card result ends the wait, so later popups are shown at once instead of being held.
        deferAdShow = false;
    }

    /**
     * Releases the held popup and stops deferring later ones.
     */
    @Override
    public void skipAd() {
        showPendingFloatAd();
        deferAdShow = false;
    }

    /**
     * For a logged-in user without the card this session or stored for the member, and with the
     * config check passing, popups are deferred while AdLoader fetches the card. Otherwise
     * deferral ends and any held popup is shown.
     */
    private void requestHomeAd() {
        if (iqiyiCardState == 0 && UserManager.getInstance().isLoggedIn() && "1".equals
                (LoadingConfigManager.getConfigValue("")) && !isIqiyiCardShown
                ()) {
            deferAdShow = true;
            new AdLoader(this, lifecycleProvider).runAction();
        } else {
            deferAdShow = false;
            showPendingFloatAd();
        }
    }

    /**
     * Reads the per-member flag written in showIqiyiCard; it defaults to false for members who
     * never saw the card.
     */
    private boolean isIqiyiCardShown() {
        return SpUtils.getBoolean3(UserManager.getInstance().getMemberId() +
                IQIYI_CARD_SHOW_FLAG_KEY, false);
    }

    private boolean deferAdShow = false;

    /**
     * Shows the held popup at most once, clearing it right after it is passed on.
     */
    private void showPendingFloatAd() {
        if (pendingFloatAd != null) {
            showAdImage(pendingFloatAd);
            pendingFloatAd = null;
        }
    }

    @Override
    public void showSystemAd(AdSystemBean bean) {
    }

    @Override
    public void showHomeTheme(HomeThemeBean.Data data) {
        HomeThemeManager.getInstance().downloadTheme(data);
    }

    @Override
    public void showHomeThemeError(String errorMsg) {
    }

    /**
     * For the camera request, the first denied permission opens a dialog that leads to the app
     * settings, then the method returns. For request 1001, the location result tells the home
     * fragment whether its ad fragments may use location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        try {
                            String permissionDesc = "请开启照相机权限\n打开后可拍摄照片和商品";
                            if (permissions[i] == Manifest.permission.CAMERA) {
                                permissionDesc = "请开启照相机权限\n打开后可拍摄照片和商品";
                            } else if (permissions[i] == Manifest.permission.CAMERA) {
                                permissionDesc = "请开启麦克风权限\n打开后可录制视频声音";
                            }
                            DialogHelper.showConfirmDialog(this, permissionDesc, "", "",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int
                                                i) {
                                            PermissionUtils.openAppSettings(FrameworkActivity.this);
                                            dialogInterface.dismiss();
                                        }
                                    }).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            }
        } else if (requestCode == 1001) {
            // The loop stops at the first fine-location entry and passes its grant state as a
            // boolean.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (homeFragment != null) {
                        homeFragment.refreshAdFragments(
                                grantResult == PackageManager.PERMISSION_GRANTED);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Hides the loading shown by requestVouchers. Status "100" takes the first toast branch; any
     * other status shows the server's msg when it has one.
     */
    @Override
    public void showVouchersDetail(VouchersBean vouchersBean) {
        hideLoading();
        if (vouchersBean == null || vouchersBean.data == null) {
            return;
        }
        if ("100".equals(vouchersBean.data.status)) {
            ToastUtils.showToast(this, "");
        } else if (!TextUtils.isEmpty(vouchersBean.data.msg)) {
            ToastUtils.showMessage(this, vouchersBean.data.msg);
        }
    }

    @Override
    public void showVouchersDetailError(String errorMsg) {
        // Failures also hide the loading indicator before showing the toast.
        hideLoading();
        ToastUtils.showToast(this, "");
    }

    @Override
    public void showLoadError(String message) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Request 7 returning 1001 or 1002 reloads the discover web view; super runs afterward so
     * fragments still receive the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7) {
            if (resultCode == 1001 || resultCode == 1002) {
                discoverFragment.reloadWebView();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
