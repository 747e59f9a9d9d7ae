/*
 * Serves as the application delegate built on DefaultApplicationLike: onBaseContextAttached
 * installs MultiDex, applies a finalizer-watchdog workaround on two device models and installs the
 * patch loader, and onCreate hands app setup to AppInitializer.init2 before registering activity
 * lifecycle callbacks. Those callbacks and onTrimMemory share state: the static topActivity, a
 * count of started activities used as the foreground test, and an atomic flag set when the UI is
 * hidden and cleared on the next resume. Private helpers set up ChatClient chat with message and
 * connection listeners, OneKeyLoginManager phone info, Bugly crash reporting with patch download,
 * JMLinkAPI, FMAgent and a floating go-back view.
 */
package com.rendanix.global.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.zenbedex.android.shell.FMAgent;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity3;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.TodayTopBean;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.LoadingActivity;
import com.rendanix.global.ui.widget.AppGoBackFloatingView;
import com.rendanix.global.ui.widget.today.TodayFloatingWindow;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.NetworkUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.umeng.a.AnalyticsManager;
import com.rendanix.weidian.base.BaseActivity4;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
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
import com.hyphenate.helpdesk.util.Log;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Simple application like.
 */

public class SampleApplicationLike extends DefaultApplicationLike {
    /**
     * Used as the log tag when chat messages arrive.
     */
    public static final String TAG = "Tinker.SampleApplicationLike";
    /**
     * Passed to Bugly.setIsDevelopmentDevice in initBugly, so this build reports the device as not
     * a development device.
     */
    private static final boolean DEVICE_DEV = false;
    /**
     * Static and overwritten in onActivityCreated, so it holds the most recently created activity,
     * not necessarily the one on screen; the go-back view starts its intent from it.
     */
    public static Activity topActivity;
    /**
     * Set true in onTrimMemory when the UI is hidden and cleared again by the next
     * onActivityResumed.
     */
    private AtomicBoolean mAppBackground = new AtomicBoolean(false);
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; isForeground treats
     * any value above zero as foreground.
     */
    private int activityCount;
    /**
     * Set and returned only through its getter and setter; the go-back view reads
     * LoadingActivity.launchTodayTopBean instead.
     */
    private TodayTopBean todayTopBean;
    FloatingMagnetView floatingMagnetView;

    /**
     * Registered in onCreate; records the latest activity, keeps the started count, clears the
     * background flag and resets the today floating window when a FrameworkActivity is destroyed.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            topActivity = activity;
            // The loading screen and activities extending the three listed base classes are added
            // to AnalyticsManager as excluded activities.
            if (activity instanceof LoadingActivity || activity instanceof BaseActivity5 || activity instanceof BaseActivity3 || activity instanceof BaseActivity4) {
                AnalyticsManager.getInstance().addExcludedActivity(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;//应用处于前台的判断依据：活动的activity数量>0
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resuming any activity marks the app as back in the foreground.
            if (mAppBackground.get()) {
                mAppBackground.set(false);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            // When the login-auth activity stops, an event of type 0 is posted on the default
            // EventBus.
            if (activity instanceof LoginAuthActivity) {
                EventBus.getDefault().post(new EventMessageType(0));
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the destruction of a FrameworkActivity resets the today floating window; other
            // activities leave it as is.
            if (FrameworkActivity.class.isInstance(activity)) {
                TodayFloatingWindow.getInstance().reset();
            }
        }
    };

    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    /**
     * Install tinker after application.attachBaseContext.
     */
    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        // Order: super first, then MultiDex so classes in secondary dex files can load, then the
        // device workaround, with installTinker last.
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        fixOppoAssetManager();
        Beta.installTinker(this);
    }

    /**
     * API 14 is the level where Application.registerActivityLifecycleCallbacks was added.
     */
    @TargetApi(14)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The callbacks are registered after init2 returns, so they see only lifecycle events from
        // then on.
        AppInitializer.init2(getApplication());

        //注册activity生命周期回调, 用于检测app是否处于前后台状态
        registerActivityLifecycleCallback(lifecycleCallbacks);
    }

    private void initJpushLink() {
        // The SDK is initialised on the application context before registerWithAnnotation is
        // called on the same instance.
        JMLinkAPI.getInstance().init(getApplication().getApplicationContext());
        JMLinkAPI.getInstance().registerWithAnnotation();
    }

    private void initEasemob() {
        // Preferences is set up first because the app key and tenant id passed to ChatClient are
        // read from it.
        Preferences.init(getApplication());
        // The UI provider, profile provider and listeners are set up only when ChatClient.init
        // returns true; on false the method does nothing more.
        if (ChatClient.getInstance().init(getApplication(),
                new ChatClient.Options().setConsoleLog(true).
                        setAppkey(Preferences.getInstance().getAppKey()).
                        showAgentInputState().
                        showVisitorWaitCount().
                        showMessagePredict().setTenantId(Preferences.getInstance().getTenantId()))) {

            UIProvider.getInstance().init(getApplication());
            setEaseUIProvider(getApplication());
            //注册事件监听
            registerEventListener();
        }
    }

    /**
     * 通过通知消息，获取eventName
     */
    public String getEventNameByNotification(Message message) {
        // Walks weichat, then event, then eventName in the message's JSON attributes and returns
        // null when a level is missing or reading throws; for example weichat.event.eventName set
        // to CommentCreatedEvent returns CommentCreatedEvent.
        String eventName = null;
        try {
            JSONObject weichatJson = message.getJSONObjectAttribute("weichat");
            if (weichatJson != null) {
                if (weichatJson.has("event")) {
                    JSONObject eventJson = weichatJson.getJSONObject("event");
                    if (eventJson != null && eventJson.has("eventName")) {
                        eventName = eventJson.getString("eventName");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return eventName;
    }

    /**
     * 注册事件监听.
     */
    protected void registerEventListener() {
        // 注册连接状态监听
        ChatClient.ConnectionListener connectionListener = new ChatClient.ConnectionListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(int errorCode) {
                // Codes 207, 206 and 200 each post an event of type 7; any other code, like
                // onConnected, posts nothing.
                if (errorCode == 207) {
                    EventBus.getDefault().post(new EventMessageType(7));
                } else if (errorCode == 206) {
                    EventBus.getDefault().post(new EventMessageType(7));

                } else if (errorCode == 200) {
                    EventBus.getDefault().post(new EventMessageType(7));

                }
            }
        };
        ChatClient.getInstance().addConnectionListener(connectionListener);
        // 注册消息监听
        ChatManager.MessageListener msgListener = new ChatManager.MessageListener() {
            @Override
            public void onMessage(List<Message> messages) {
                // Each message gets two independent passes: first the notification broadcast or
                // score invite, then, for received messages only, a robot or no-robot event.
                for (Message message : messages) {
                    Log.d(TAG, "onMessageReceived id : " + message.toString());
                    if (MessageHelper.isNotificationMessage(message)) {
                        String eventName = getEventNameByNotification(message);
                        // Only TicketStatusChangedEvent and CommentCreatedEvent are forwarded; the
                        // isEmpty check keeps a null name away from equals.
                        if (!TextUtils.isEmpty(eventName) && (eventName.equals("TicketStatusChangedEvent")
                                || eventName.equals("CommentCreatedEvent"))) {
                            // 发送广播
                            JSONObject ticketJson = null;
                            // If any level of weichat.event.ticket is missing, the exception is
                            // dropped and the broadcast still goes out with a null ticket.
                            try {
                                JSONObject weiChatJson = message.getJSONObjectAttribute("weichat");
                                JSONObject eventJson = weiChatJson.getJSONObject("event");
                                ticketJson = eventJson.getJSONObject("ticket");
                            } catch (Exception e) {

                            }
                            ListenerManager.getInstance().sendBroadCast(eventName, ticketJson);
                        }
                    } else {
                        // Non-notification messages that ask for a score get an invite-comment
                        // message, and the flag is cleared so a later pass over the same message
                        // does not create another one.
                        if (message.isNeedToScore()) {
                            MessageHelper.createInviteCommentMsg(message, "");
                            message.setIsNeedToScore(false);
                        }
                    }
                    if (message.direct() == Message.Direct.RECEIVE) {
                        try {
                            JSONObject jsonObj = null;
                            // If reading weichat fails, whether it throws or comes back null so
                            // that has throws, the catch posts type 3, the same as a missing
                            // extRobot; type 2 is posted only when extRobot is present.
                            JSONObject weichat = message.getJSONObjectAttribute("weichat");
                            if (weichat.has("extRobot")) {
                                jsonObj = weichat.getJSONObject("extRobot");
                            }

                            if (jsonObj == null) {
                                //no robot
                                EventBus.getDefault().post(new EventMessageType(3));
                            } else {
                                //have robot
                                EventBus.getDefault().post(new EventMessageType(2));
                            }
                        } catch (Exception e) {
                            EventBus.getDefault().post(new EventMessageType(3));
                        }
                    }
                }
            }

            @Override
            public void onCmdMessage(List<Message> messages) {
                for (Message message : messages) {
                    Log.d(TAG, "收到透传消息");
                    //获取消息body
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.body();
                    // The action of each command message is only logged; nothing else is done with
                    // it.
                    final String action = cmdMsgBody.action();//获取自定义action
                    Log.d(TAG, String.format("透传消息: action:%s,message:%s", action, message.toString()));
                }
            }

            @Override
            public void onMessageSent() {

            }

            @Override
            public void onMessageStatusUpdate() {

            }
        };
        ChatClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    private void setEaseUIProvider(final Context context) {
        //自定义用户资料等UI资源类
        UIProvider.getInstance().setUserProfileProvider(new UIProvider.UserProfileProvider() {
            @Override
            public void setNickAndAvatar(final Context context, Message message, final ImageView userAvatarView, final TextView usernickView) {
                // Received messages show the agent's nickname and avatar; sent messages show the
                // logged-in user's head image from UserManager.
                if (message.direct() == Message.Direct.RECEIVE) {
                    AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
                    if (usernickView != null) {
                        // The sender id is set first and replaced only by a non-empty agent
                        // nickname, so a missing nickname falls back to message.from().
                        usernickView.setText(message.from());
                        if (agentInfo != null) {
                            if (!TextUtils.isEmpty(agentInfo.getNickname())) {
                                usernickView.setText(agentInfo.getNickname());
                            }
                        }
                    }
                    if (null == userAvatarView) {
                        return;
                    }
                    if (agentInfo != null && !TextUtils.isEmpty(agentInfo.getAvatar())) {
                        String url = agentInfo.getAvatar();
                        if (!TextUtils.isEmpty(url)) {
                            // A value without the http prefix gets http: put in front, so one
                            // beginning with two slashes becomes a full http address; values
                            // already starting with http are kept.
                            if (!url.startsWith("http")) {
                                url = "http:" + url;
                            }
                            Glide.with(context) // 传入Context
                                    .load(url)
                                    .apply(RequestOptions.placeholderOf(R.drawable.hd_default_avatar)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop())
                                    .into(userAvatarView);
                            // Returning here skips the default-avatar line below, which runs only
                            // when there is no usable agent avatar.
                            return;
                        }
                    }
                    userAvatarView.setImageResource(R.drawable.hd_default_avatar);
                } else {
                    if (null != userAvatarView) {
                        Glide.with(context) // 传入Context
                                .load(UserManager.getInstance().getHeadImg())
                                .apply(RequestOptions.placeholderOf(R.mipmap.icon_hx_user_head_default)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop())
                                .into(userAvatarView);
                    }
                }
            }
        });
    }

    private void initSanyan() {
        OneKeyLoginManager.getInstance().setDebug(false);
        // The phone-info request is made inside the init callback whatever the init code is, so it
        // always runs after init has reported back.
        OneKeyLoginManager.getInstance().init(getApplication(), "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(final int code, final String result) {
                android.util.Log.e("=====>", code + result);
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        android.util.Log.d("OneKeyLoginManager", code + result);
                        // Only result code 1022 stores true under
                        // one_key_login_get_phone_info_status; every other code stores false, so
                        // the flag reflects the latest attempt.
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

    private void initBugly() {
        // The patch switches and listener are static Beta settings assigned before Bugly.init,
        // which is the last call here.
        Application context = getApplication();
        // 开启热更新
        Beta.enableHotfix = true;

        // 自动下载补丁
        Beta.canAutoDownloadPatch = true;

        // 自动合成补丁
        Beta.canAutoPatch = true;

        // 补丁合成后不提示用户重启
        Beta.canNotifyUserRestart = false;

        /* 补丁回调接口，可以监听补丁接收、下载、合成的回调 */
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFile) {
                LogUtils.logError("补丁下载地址:" + patchFile);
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
                // After a patch applies, AppDataManager is told through notifyHotFitOnce; no
                // restart prompt appears because canNotifyUserRestart is false.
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
        // 设置开发设备
        Bugly.setIsDevelopmentDevice(context, DEVICE_DEV);
        String userId = String.valueOf(UserManager.getInstance().getMemberId());
        if (!TextUtils.isEmpty(userId)) {
            // 设置用户账号
            Bugly.setUserId(context, userId);
        }
        // 设备信息
        Bugly.putUserData(context, "deviceId", KeyboardUtils.getDeviceId(context));
        // 补丁的apk唯一标识
        Bugly.putUserData(context, "BUGLY_APK_ID", "base_4.1.9");
        Bugly.putUserData(context, "IP", NetworkUtils.getIpAddress(context));
        // Version code and name are fixed literals here and are not read from the installed
        // package.
        Bugly.putUserData(context, "versionCode", String.valueOf(208));
        Bugly.putUserData(context, "versionName", "4.1.9");
        Bugly.putUserData(context, "channel", ChannelUtils.getChannel(context));
        // 初始化Bugly，第三个参数为是否开启debug模式
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        //程序切换至后台
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            mAppBackground.set(true);
            TodayFloatingWindow.getInstance().setVisible(false);
        }
    }

    private void createFloatAppBackView(Activity activity) {
        // The view needs LoadingActivity.launchTodayTopBean for its label and target URL, so
        // without one, or on the loading screen, nothing is attached.
        if (LoadingActivity.launchTodayTopBean == null || (activity instanceof LoadingActivity)) {
            return;
        }

        AppGoBackFloatingView view = new AppGoBackFloatingView(activity);
        view.setContent(LoadingActivity.launchTodayTopBean.backTagName);
        view.setAppGoBackListener(new AppGoBackFloatingView.GoBackListener() {
            @Override
            public void onGoBack() {
                // The bean is checked again because onClose can clear it after the view is built;
                // the back URL opens through an ACTION_VIEW intent started from topActivity.
                if (LoadingActivity.launchTodayTopBean != null && !TextUtils.isEmpty(LoadingActivity.launchTodayTopBean.backurl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(LoadingActivity.launchTodayTopBean.backurl));
                    topActivity.startActivity(intent);
                }
            }

            @Override
            public void onClose(Activity act) {
                // Clearing the static bean stops later calls to createFloatAppBackView from
                // attaching the view again.
                LoadingActivity.launchTodayTopBean = null;
                FloatingView.get().detach(act);
            }
        });

        FloatingView.get().customView(view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START;
        activity.getWindow();
        // The view sits at the start edge a quarter of the way down; for example a 1920-pixel-tall
        // display gives a top margin of 480.
        layoutParams.setMargins(0, activity.getWindowManager().getDefaultDisplay().getHeight() / 4, 0, 0);

        FloatingView.get().layoutParams(layoutParams);
        FloatingView.get().attach(activity);

    }


    /**
     * True while at least one activity is between onActivityStarted and onActivityStopped.
     */
    private boolean isForeground() {
        return activityCount > 0;
    }

    /**
     * 同盾 Android SDK 的初始化操作。
     */
    private void initZenbedex() {
        // 使用生产环境
        FMAgent.init(getApplication(), FMAgent.ENV_PRODUCTION);
    }

    /**
     * 在 OPPO R9 / A5 上通过反射停止 java.lang.Daemons$FinalizerWatchdogDaemon。
     */
    private void fixOppoAssetManager() {
        try {
            String model = Build.MODEL;
            // Only devices whose Build.MODEL contains one of the two listed strings take the
            // reflection path; all others skip it.
            if (!TextUtils.isEmpty(model) && (model.contains("OPPO R9") || model.contains("OPPO A5"))) {
                // Reflection reads the watchdog's singleton from its INSTANCE field and calls
                // stop, declared on its superclass, on it; any failure, such as a class or field
                // missing on a given runtime, is caught as Throwable and only printed, so startup
                // continues.
                Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = clazz.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                Object obj = field.get(null);
                method.invoke(obj);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public TodayTopBean getTodayTopBean() {
        return todayTopBean;
    }

    public void setTodayTopBean(TodayTopBean todayTopBean) {
        this.todayTopBean = todayTopBean;
    }

    private void initFlutter() {
    }
}
