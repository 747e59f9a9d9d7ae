/*
 * Drives a settings screen that wires rows to click handling, shows the size of the cache
 * directory, persists a network-cache toggle, reads and changes a subscription switch through a
 * presenter, checks for an app update from loaded config, and logs the user out. The cache size is
 * computed on a background thread and handed to the UI through a Handler keyed by message codes.
 * The switch requests share the dynamicSwitchAction field, which is set when a request goes out
 * and read by the two presenter callbacks to decide how to show the result. The presenters are
 * created in loadData and used later by the switch click and the logout confirmation.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.rendanix.global.R;
import com.rendanix.global.AppDataManager;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.ShareManager;
import com.rendanix.global.manager.contract.DynamicCallbacks;
import com.rendanix.global.manager.contract.LoginCallback;
import com.rendanix.global.manager.login.LogoutPresenter;
import com.rendanix.global.manager.presenter.MsgSubscribePresenter;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicSwitchBean;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.express.ExpressActivity;
import com.rendanix.global.ui.activity.useraddress.UserAddressActivity;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.core.DialogQueue;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.library.network.NetCacheManager;
import com.rendanix.umeng.Analytics;
import com.rendanix.global.easemob.launcher.ChatLauncher;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.velbetix.update.DownloadService;
import com.velbetix.update.UpdateDialog;
import com.velbetix.update.bean.UpdateDetail;
import com.velbetix.update.utils.UpdateUtils;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.math.BigDecimal;

/**
 * Acts as the click listener for every wired row and the title bar's left icon, and receives the
 * logout and switch results as presenter callbacks.
 */
public final class SettingsActivity extends BaseActivity2 implements View.OnClickListener, LoginCallback.SessionCallback, DynamicCallbacks.DynamicSwitchListener {

    // -------------------- Message Codes --------------------
    private static final int MSG_CACHE_CLEARED = 0;
    /**
     * The handler switches on these codes: MSG_CACHE_CLEARED rescans the size and toasts,
     * MSG_SHOW_TOAST shows msg.obj as text, and MSG_CACHE_SIZE carries a boxed Double to display.
     */
    private static final int MSG_SHOW_TOAST = 1;
    private static final int MSG_CACHE_SIZE = 2;

    // -------------------- Fields --------------------
    private double cacheSize = 0.0;
    /**
     * Counts taps on the title bar between patch triggers; it is reset to 0 each time the patch is
     * applied.
     */
    private int versionClickCount = 0;
    /**
     * Kept so onDestroy can interrupt the size scan that is still running.
     */
    private Thread cacheThread;
    private LogoutPresenter logoutPresenter;

    // -------------------- Dynamic switch --------------------
    private ToggleButton dynamicSwitch;
    private int dynamicSwitchAction; // 1 = load, 3 = subscribe, 4 = unsubscribe
    private MsgSubscribePresenter dynamicSwitchPresenter;

    // -------------------- Cache toggle --------------------
    private ToggleButton cacheToggle;

    /**
     * Bound to the looper of the thread that builds the activity, so messages sent from the worker
     * threads are handled there and can touch views.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CACHE_CLEARED:
                    try {
                        // Rescans the directory, and the new size arrives later as a separate
                        // MSG_CACHE_SIZE message.
                        refreshOrders();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                    ToastUtils.show(SettingsActivity.this, R.string.cache_clear);
                    break;
                case MSG_SHOW_TOAST:
                    ToastUtils.show(SettingsActivity.this, "" + msg.obj);
                    break;
                case MSG_CACHE_SIZE:
                    try {
                        // Unboxes the Double posted by the scan thread; an object of any other
                        // type throws here and is only logged.
                        double size = (double) msg.obj;
                        // Shows the bare number with no unit appended, for example "4.0".
                        contentHolder.setText(R.id.settings_cache_size, "" + size + "");
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void runAction() {
        // The layout must be set first, because initData looks up views and title bar items from
        // it.
        setContentView(R.layout.activity_settings);
        IntentHelper.startImService(this, IMConfigService.codeEleven);
        // Records a page view of the settings route with the personal center path as the referring
        // page.
        EventTracker.trackPageView(this, PageRoute.SETTING.getRouteCode(), PageRoute.SETTING.getPagePath(), PageRoute.PERSONAL_CENTER.getPagePath());
    }

    @Override
    public void initData() {
        // Despite the name, this only configures the title bar: back icon, colours, and the hidden
        // tap counter.
        registerNetworkReceiver();

        dynamicSwitch = (ToggleButton) findViewById(R.id.settings_dynamic_switch);
        // A plain click listener rather than a checked-change listener, so the toggle state the
        // user produces is sent to the server in onClick.
        dynamicSwitch.setOnClickListener(this);

        // 运营商流量查询：仅在配置了对应 URL 时展示
        if (TextUtils.isEmpty(LoadingConfigManager.getConfigValueOrDefault("URL_TELECOM_FLOW", ""))) {
            contentHolder.setVisibility(R.id.settings_flow_layout, View.GONE);
        } else {
            contentHolder.setVisibility(R.id.settings_flow_layout, View.VISIBLE);
            contentHolder.setOnClickListener(R.id.settings_flow_layout, this);
        }
        contentHolder.setOnClickListener(R.id.settings_update_layout, this);
        cacheToggle = (ToggleButton) findViewById(R.id.settings_cache_toggle);
        // Reads the same preference key that the listener below writes, so the toggle reopens in
        // the last chosen state.
        boolean userCacheSwitch = SpUtils.getBoolean3("NET_CACHE_KEY", true);
        cacheToggle.setChecked(userCacheSwitch);
        cacheToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies the choice to the network layer immediately and then persists it; both
                // steps are needed for the setting to last past this session.
                NetCacheManager.setCacheEnabled(isChecked);
                SpUtils.putBoolean("NET_CACHE_KEY", isChecked);
                // The button already holds this state, so the call changes nothing and does not
                // re-fire this listener.
                cacheToggle.setChecked(isChecked);
            }
        });
        contentHolder.setOnClickListener(R.id.settings_cache_clear_layout, this);
        contentHolder.setOnClickListener(R.id.settings_feedback_layout, this);
        contentHolder.setOnClickListener(R.id.settings_about_layout, this);
        contentHolder.setOnClickListener(R.id.settings_exit_btn, this);

        contentHolder.setOnClickListener(R.id.settings_changePwd_layout, this);
        contentHolder.setOnClickListener(R.id.settings_address_layout, this);
        contentHolder.setOnClickListener(R.id.settings_identity_card_layout, this);
        contentHolder.setOnClickListener(R.id.settings_express_layout, this);
        // Starts the first background size scan, so the cache row is filled once it finishes.
        refreshOrders();
    }

    private void registerNetworkReceiver() {
        HeaderLayout titleBar = findTitleBar();
        titleBar.setTitleWithLeftIcon((CharSequence) "", R.mipmap.icon_back);
        titleBar.setTitleBarBackgroundColor(Color.WHITE);
        titleBar.setTitleTextColor(ResUtils.getColor2(R.color.color_3));
        titleBar.setLeftListener(this);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps 1 to 5 only raise the count; the sixth tap sees 5, resets the count to 0,
                // toasts and applies the downloaded patch.
                if (versionClickCount >= 5) {
                    versionClickCount = 0;
                    ToastUtils.showMessage(SettingsActivity.this, "");
                    Beta.applyDownloadedPatch();
                } else {
                    versionClickCount++;
                }
            }
        });
    }

    @Override
    public void loadData() {
        // 初始化退出账号请求类
        if (logoutPresenter == null)
            logoutPresenter = new LogoutPresenter(this, destroySignal);
        if (dynamicSwitchPresenter == null)
            dynamicSwitchPresenter = new MsgSubscribePresenter(this, destroySignal);
        showLoading(true, "");
        // Sends request code "1" (load) and marks the action, so onDynamicSwitchLoaded shows the
        // row and sets the toggle from isSubScribe.
        dynamicSwitchPresenter.onDynamicDeleteFailed("1");
        dynamicSwitchAction = 1;
    }

    @Override
    public void onClick(View v) {
        // A tap that NavigationHelper reports as too fast is dropped before any branch runs.
        if (NavigationHelper.isFastClick()) return;

        switch (v.getId()) {
            case R.id.ib_titlebar_left:
                // finish runs in the animation-end callback so the pulse can play before the
                // screen closes.
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        finish();
                    }
                });
                break;
            case R.id.settings_dynamic_switch:
                showLoading(true, "");
                // ToggleButton flips its state before calling the click listener, so checked means
                // the user just turned it on and code "3" is sent; unchecked sends "4".
                if (dynamicSwitch.isChecked()) {
                    dynamicSwitchPresenter.onDynamicDeleteFailed("3");
                    dynamicSwitchAction = 3;
                } else {
                    dynamicSwitchPresenter.onDynamicDeleteFailed("4");
                    dynamicSwitchAction = 4;
                }
                break;
            // 运营商流量查询（h5）
            case R.id.settings_flow_layout: {
                PageRoute pageRoute = PageRoute.SETTING;
                Intent intent = new Intent(appContext, WebActivity.class);
                intent.putExtra("url",
                        LoadingConfigManager.getConfigValueOrDefault("URL_TELECOM_FLOW", ""));
                intent.putExtra("title", "");
                intent.putExtra("ref_page", pageRoute.getPagePath());
                startActivity(intent);
                break;
            }
            // 地址管理
            case R.id.settings_address_layout:
                PageRoute addressPage = PageRoute.ADDRESS;
                // Routes through startTrackedActivity so the jump is tracked before the address
                // screen opens.
                startTrackedActivity(UserAddressActivity.class, ".63.", addressPage.getPagePath());
                Analytics.onEvent(this, "11_1_7");
                break;
            // 身份证管理
            case R.id.settings_identity_card_layout:
                startTrackedActivity(IDCardListActivity.class, ".70.", PageRoute.IDCARD.getPagePath());
                Analytics.onEvent(this, "11_1_10");
                break;
            // 物流查询
            case R.id.settings_express_layout:
                startActivity(new Intent(this, ExpressActivity.class));
                Analytics.onEvent(this, "11_1_8");
                break;
            // 检查版本更新
            case R.id.settings_update_layout:
                // Runs the version check and may queue an update dialog.
                contactService();
                break;
            // 意见反馈
            case R.id.settings_feedback_layout:
                // Opens a chat carrying the same IM code that runAction starts the service with,
                // then tracks the jump from settings to the service robot page.
                ChatLauncher.openChatWithMessage(this, IMConfigService.codeEleven, "");
                EventTracker.trackEvent(this, "", "", "", 0, "", "",
                        PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.SETTING.getPagePath(), PageRoute.SERVICE_ROBOT.getPagePath());
                break;
            case R.id.settings_changePwd_layout:
                Intent intent = new Intent(this, PasswordManagerActivity.class);
                startActivity(intent);
                break;
            // 清空缓存
            case R.id.settings_cache_clear_layout:
                // The dialog appears only when the last scan found a positive size; 900,000 bytes
                // gives 900 / 1024 = 0 in integer division, so the toast branch runs.
                if (cacheSize > 0) {
                    try {
                        AlertDialogManager.getInstance().showMessage(this,
                                "是否清除缓存？",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialogManager.getInstance().dismiss();
                                        // The dialog is dismissed first, and the clear notice is
                                        // then posted from a worker thread.
                                        onDialogConfirmed();
                                    }
                                });
                    } catch (Exception e) {

                        LogUtils.logException(e);
                    }
                } else {
                    ToastUtils.show(this, "");
                }
                break;
            // 关于
            case R.id.settings_about_layout:
                PageRoute aboutPage = PageRoute.SETTING;
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                aboutIntent.putExtra("ref_page", aboutPage.getPagePath());
                startActivity(aboutIntent);
                break;
            // 退出登录
            case R.id.settings_exit_btn:
                AlertDialogManager.getInstance().showMessageWithButton(this, "确定要退出当前帐号吗？",
                        "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clears the local login state, the session and the cart, and
                                // sends the two notifications before opening the login screen, so
                                // other screens react to the logged-out state.
                                LoginChecker.getInstance(SettingsActivity.this).onReset();
                                globalManager.resetSession();
                                AppDataManager.getInstance().sendNotification("NOTIFY_SHOW_DYNAMIC_DOT");
                                AppDataManager.getInstance().sendNotification("NOTIFY_COMMUNITY_HOME");
                                CartManager.getInstance().resetCart();
                                AlertDialogManager.getInstance().dismiss();
                                Intent intent = new Intent(appContext, LoginActivityV2.class);
                                intent.putExtra("requestCode", 101);
                                intent.putExtra("ref_page", PageRoute.SETTING.getPagePath());
                                intent.putExtra("isFromShanYan", false);
                                SettingsActivity.this.startActivity(intent);
                                // Sets the result code before finish so the calling screen
                                // receives it.
                                SettingsActivity.this.setResult(1001);
                                // Starts the server-side logout through the presenter; its result
                                // comes back in onLogoutSuccess or onLogoutFailed.
                                requestLogout();
                                finish();
                                // Restarts the IM service with a different code after finishing,
                                // switching it away from the code used while this screen was open.
                                IntentHelper.startImService(SettingsActivity.this, IMConfigService.codeOne);
                            }
                        });
                break;
            default:
                break;
        }
    }

    private void requestLogout() {
        // Requires loadData to have created logoutPresenter.
        logoutPresenter.logout();
    }

    /**
     * 启动带引用页的 Activity，统一处理页面跳转 tracking。
     *
     * @param clazz      目标 Activity 类
     * @param pageName   子页面标识（如 ".63."）
     * @param refPageId  目标页面 ID
     */
    private void startTrackedActivity(Class clazz, String pageName, String refPageId) {
        // The launched screen always receives the personal center path as ref_page, whatever
        // target is passed.
        PageRoute currentPage = PageRoute.PERSONAL_CENTER;
        // pageTag comes from the base class and is sent as the page tag alongside the current path
        // and refPageId.
        EventTracker.trackEvent(
                this, "", "", "", 0,
                pageName,
                "",
                pageTag,
                currentPage.getPagePath(),
                refPageId
        );
        Intent intent = new Intent(appContext, clazz);
        intent.putExtra("ref_page", currentPage.getPagePath());
        startActivity(intent);
    }

    @Override
    public void onLogoutSuccess() { //退出登录
        // Removes the stored third-party authorization for the current share platform, then
        // broadcasts the logout success notice.
        UMShareAPI.get(this).deleteOauth(this, ShareManager.getInstance().getPlatform(), null);
        globalManager.postNotification("NOTIFY_LOGOUT_SUCC");
    }


    /**
     * 刷新缓存数据
     */
    private void refreshOrders() {
        // Each call starts a new thread and replaces the reference, so onDestroy can reach only
        // the latest one.
        cacheThread = new Thread(new Runnable() {
            @Override
            public void run() {
                File cacheFile = new File(AppConstants.CACHE_DIR);
                long totalSize = 0;
                // Only the direct children are summed; for a directory entry, length() reports the
                // entry's own value rather than the size of its contents.
                if (cacheFile.isDirectory()) {
                    File[] files = cacheFile.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            totalSize += files[i].length();
                        }
                    }
                }
                // Integer division happens before rounding: 5,000,000 bytes gives 5000, then 4, so
                // the BigDecimal rounding to two places yields 4.0.
                long sizeInMB = totalSize / 1000L / 1024L;
                BigDecimal b = new BigDecimal((double) sizeInMB);
                // Written on the worker thread; the clear-cache click reads it to decide between
                // the dialog and the toast.
                cacheSize = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                Message msg = handler.obtainMessage();
                msg.what = MSG_CACHE_SIZE;
                msg.obj = cacheSize;
                handler.sendMessage(msg);
            }
        });
        // As a daemon thread it does not keep the process alive while a scan is still running.
        cacheThread.setDaemon(true);
        cacheThread.start();
    }

    @Override
    protected void onDestroy() {
        if (cacheThread != null) {
            cacheThread.interrupt();
            cacheThread = null;
        }
        if (handler != null) {
            // 清除所有待执行消息
            handler.removeCallbacksAndMessages(null);
        }

        // Releases the share SDK resources held for this activity before the base class tears
        // down.
        UMShareAPI.get(this).release();
        super.onDestroy();

    }

    private void onDialogConfirmed() {
        // A short-lived thread that only posts the notice; the handler then rescans the size and
        // shows the cleared toast on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 通知主线程缓存已清除
                handler.sendEmptyMessage(MSG_CACHE_CLEARED);
            }
        }).start();
    }

    /**
     * 检查版本更新
     */
    private void contactService() {
        // With no version in config, the else branch toasts and no update check is made.
        if (!NavigationHelper.isEmptyObject(LoadingConfigManager.getConfigValue("update_app_version"))) {
            // A non-numeric config value throws NumberFormatException here, which this method does
            // not catch.
            int code = Integer.parseInt(LoadingConfigManager.getConfigValue("update_app_version"));
            if (UpdateUtils.isForceUpdate(this, code)) {
                // Only this branch reads the minimum version and the download details, all from
                // loaded config.
                int forceCode = Integer.parseInt(LoadingConfigManager.getConfigValue("UPDATE_MIN_VERSION"));
                UpdateDetail detail = new UpdateDetail();
                detail.downloadUrl = UrlUtils.formatUrl(LoadingConfigManager.getConfigValue("UPDATE_URL"));
                detail.forceUpdateCode = forceCode;
                detail.versionCode = code;
                detail.updateMessage = LoadingConfigManager.getConfigValue("UPDATE_CONTENT");
                detail.versionName = LoadingConfigManager.getConfigValue("UPDATE_VERSION_NAME");
                // Queues a new dialog only when DownloadService is not already running, so a
                // download in progress is not started a second time.
                if (!UpdateUtils.isServiceRunning(this, DownloadService.class.getName())) {
                    UpdateDialog updateDialog = UpdateDialog.newInstance(detail);
                    DialogQueue.getInstance().enqueue(this, updateDialog);
                } else {
                    ToastUtils.showMessage(this, "");
                }
            } else {
                ToastUtils.show(this, "当前已经是最新版本了");
            }
        } else {
            ToastUtils.showMessage(this, "");
        }
    }


    @Override
    public void onLogoutFailed(String msg) {
    }

    @Override
    public void onDynamicSwitchLoaded(DynamicSwitchBean dynamicSwitchBean) {
        hideLoading();
        try {
            // The pending action decides how to read the reply: a load shows the row and reflects
            // isSubScribe, and a subscribe or unsubscribe reflects isSuccess.
            if (dynamicSwitchAction == 1) {
                contentHolder.setVisibility(R.id.settings_dynamic_switch_layout, View.VISIBLE);
                dynamicSwitch.setChecked(dynamicSwitchBean.data.isSubScribe);
            } else if (dynamicSwitchAction == 3) {
                dynamicSwitch.setChecked(dynamicSwitchBean.data.isSuccess);
            } else if (dynamicSwitchAction == 4) {
                // For code "4", success means the toggle stays unchecked, so the flag is inverted.
                dynamicSwitch.setChecked(!dynamicSwitchBean.data.isSuccess);
            }
        } catch (Exception e) {

            // A reply with missing data throws on field access and is only logged, leaving the
            // toggle as the user set it.
            LogUtils.logException(e);
        }
    }

    @Override
    public void onDynamicSwitchFailed(String msg) {
        hideLoading();
        // A failed load hides the whole row; a failed change puts the toggle back to its state
        // before the tap, then the server message is shown.
        if (dynamicSwitchAction == 1) {
            // 首次加载失败，隐藏开关
            contentHolder.setVisibility(R.id.settings_dynamic_switch_layout, View.GONE);
        } else if (dynamicSwitchAction == 3) {
            dynamicSwitch.setChecked(false);
        } else if (dynamicSwitchAction == 4) {
            dynamicSwitch.setChecked(true);
        }
        ToastUtils.show(this, "" + msg);
    }

}
