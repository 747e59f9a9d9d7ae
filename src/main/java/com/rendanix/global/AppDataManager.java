/*
 * Holds app-wide state in one lazily created instance and broadcasts string-keyed events to
 * observers through the inherited notifyObservers. Setters store home tabs, recharge activity
 * config, activity detail and the current page name, and the find methods search that data by
 * page, type or name, returning null when nothing is loaded or nothing matches. Most of the
 * remaining public methods are aliases that pass a key and an optional payload through unchanged,
 * so observers cannot tell which alias sent an event.
 */
package com.rendanix.global;

import android.app.Application;

import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.activity.ActivityDetailBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.utils.InstallationIdHelper;
import com.rendanix.global.utils.SearchHistoryHelper;
import com.rendanix.tools.base.BaseObservable;

import java.util.ArrayList;
import java.util.Observer;

/**
 * 应用信息的数据模型
 * 1.设计目标是1个应用实例对象是当前应用的信息集
 * 2.AppDataManager可以被管理，观察，是1到多的结构
 */
public final class AppDataManager extends BaseObservable {
    /**
     * volatile lets a thread that skips the lock in getInstance see either null or a fully
     * constructed instance, never a partly built one.
     */
    private static volatile AppDataManager INSTANCE = null;

    public static AppDataManager getInstance() {
        // The outer check avoids the lock once the instance exists; the inner check, under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (AppDataManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppDataManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Creates the instance at start-up, on the main thread, before any screen registers with it.
     */
    public static void init(Application application) {
        // The application argument is not used; the call only forces the singleton into existence.
        getInstance();
    }

    /**
     * 通知切换ViewPager
     */
    public void notifySwitchViewPager() {
        // The payload 0 is autoboxed to an Integer, so observers reading the data get 0 rather
        // than null.
        notifyObservers("NOTIFY_SWITCH_VIEWPAGER", 0);
    }

    public void notifyRefreshHome() {
        notifyObservers("NOTIFY_REFRESH_HOME", 0);
    }

    /**
     * Changing this flag notifies no one; callers read it through isHomeRefreshPending, and
     * setCustomRecommendSaved writes it.
     */
    private boolean homeRefreshPending = false;
    private ArrayList<LoadingAdBean.TabVos> loadingTabs;

    /**
     * 保存Tab配置信息列表
     */
    public void setLoadingTabs(ArrayList<LoadingAdBean.TabVos> loadingTabs) {
        // The caller's list reference is stored as is, so later changes the caller makes to that
        // list show up through getLoadingTabs and getHomeConfig.
        this.loadingTabs = loadingTabs;
    }

    public ArrayList<LoadingAdBean.TabVos> getLoadingTabs() {
        return loadingTabs;
    }


    public boolean isHomeRefreshPending() {
        return homeRefreshPending;
    }

    public void setHomeRefreshPending(boolean homeRefreshPending) {
        this.homeRefreshPending = homeRefreshPending;
    }

    /**
     * 通知第三方登录
     */
    public void notifyThirdLogin(ThirdBindMobileBean bindMobileBean) {
        notifyObservers("NOTIFY_THIRD_LOGIN", bindMobileBean);
    }


    /**
     * 充值活动配置数据
     */
    private RechargeActivityBean rechargeActivity;

    public RechargeActivityBean getRechargeActivity() {
        return rechargeActivity;
    }

    public boolean hasRechargeActivity() {
        // The ternary binds looser than ||, so this reads as (no config or no data) ? false :
        // flag; a bean whose data is null gives false instead of throwing.
        return rechargeActivity == null
                || rechargeActivity.data == null
                ? false : rechargeActivity.data.hasRechargeActivity;
    }

    public void setRechargeActivity(RechargeActivityBean rechargeActivity) {
        this.rechargeActivity = rechargeActivity;
    }

    /**
     * Returns the first button in list order whose page equals the argument, or null when nothing
     * is loaded or nothing matches; equals is called on page, so it must be non-null once the list
     * has entries.
     */
    public RechargeActivityBean.ActBtnsBean findActBtn(String page) {
        if (rechargeActivity == null
                || rechargeActivity.data == null
                || rechargeActivity.data.actBtns == null) {
            return null;
        }
        for (RechargeActivityBean.ActBtnsBean actBtns : rechargeActivity.data.actBtns) {
            if (page.equals(actBtns.page)) {
                return actBtns;
            }
        }
        return null;
    }

    private String currentPageName;

    public void setCurrentPageName(String currentPageName) {
        this.currentPageName = currentPageName;
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    private ActivityDetailBean activityDetail;

    public void setActivityDetail(ActivityDetailBean activityDetail) {
        this.activityDetail = activityDetail;
        // Only a non-null detail raises NOTIFY_ACTIVITY_PENDANT; passing null clears the data
        // without telling observers.
        if (this.activityDetail != null) {
            notifyEvent("NOTIFY_ACTIVITY_PENDANT");
        }
    }

    /**
     * The first entry whose name equals the argument wins; equals is called on each entry's name,
     * so every entry checked before a match needs a non-null name.
     */
    public ActivityDetailBean.Data findActivityDataByName(String name) {
        if (activityDetail == null
                || activityDetail.data == null) {
            return null;
        }
        for (ActivityDetailBean.Data data : activityDetail.data) {
            if (data.name.equals(name)) {
                return data;
            }
        }
        return null;
    }

    //查找活动数据
    public ActivityDetailBean.Data findActivityData(String type, String page) {
        if (activityDetail == null
                || activityDetail.data == null) {
            return null;
        }
        for (ActivityDetailBean.Data data : activityDetail.data) {
            if (data.page.equals(page) && data.type.equals(type)) {
                return data;
            }
        }
        return null;
    }
    public void resetSession() {
        // Only the search history is cleared; tabs, activity data, the hot-fix flag and the page
        // name keep their values.
        SearchHistoryHelper.getInstance().clearHistory();
    }

    private boolean hasHotFit;

    /**
     * The flag makes NOTIFY_HOT_FIT fire at most once for this instance; every later call returns
     * here.
     */
    public void notifyHotFitOnce() {
        if (hasHotFit) {
            return;
        }
        hasHotFit = true;
        notifyObservers("NOTIFY_HOT_FIT", null);
    }

    public boolean isHotFitShown() {
        return hasHotFit;
    }

    public void notifyMainAdIfIqiyiCard() {
        // Comparing from the literal side means a missing (null) config value skips the
        // notification, as does any value other than "1".
        if("1".equals(LoadingConfigManager.getConfigValue("isOpenIQiYiCard"))) {
            notifyObservers("NOTIFY_MAIN_AD", null);
        }
    }

    /**
     * Observers get every notification as a KeyValuePair of key and data.
     */
    public void register(Observer observer) {
        addObserver(observer);
    }

    /**
     * post, postEvent, notifyEvent, postNotification, sendNotification, sendMessage,
     * trackNotification, notifyRefreshOrder, notifyUserCenter and notifyDot all forward the key
     * with a null payload, so they are interchangeable.
     */
    public void post(String key) {
        notifyObservers(key, null);
    }

    /**
     * post, postEvent, notifyEvent, postNotificationWithData, sendEvent and put all pass key and
     * data through unchanged; put keeps no value.
     */
    public void post(String key, Object data) {
        notifyObservers(key, data);
    }

    public void postEvent(String key) {
        notifyObservers(key, null);
    }

    public void postEvent(String key, Object data) {
        notifyObservers(key, data);
    }

    public void notifyEvent(String key) {
        notifyObservers(key, null);
    }

    public void notifyEvent(String key, Object data) {
        notifyObservers(key, data);
    }

    public void postNotification(String key) {
        notifyObservers(key, null);
    }

    public void postNotificationWithData(String key, Object data) {
        notifyObservers(key, data);
    }

    public void sendNotification(String key) {
        notifyObservers(key, null);
    }

    public void sendMessage(String key) {
        notifyObservers(key, null);
    }

    public void sendEvent(String key, Object data) {
        notifyObservers(key, data);
    }

    public void put(String key, Object data) {
        notifyObservers(key, data);
    }

    public void notifyRefreshOrder(String key) {
        notifyObservers(key, null);
    }

    public void notifyUserCenter(String key) {
        notifyObservers(key, null);
    }

    public void notifyDot(String key) {
        notifyObservers(key, null);
    }

    /**
     * The special advert dialog is gone: the main screen may now show its pending advert.
     */
    public void notifyAdDismissed() {
        // Sends the same key as notifyMainAdIfIqiyiCard, but without its config check.
        notifyObservers("NOTIFY_MAIN_AD", null);
    }

    /**
     * The installation id, kept in a file for the life of the install; sent as idfa and appUUID.
     */
    public String getIdfa() {
        return InstallationIdHelper.getInstallationId();
    }

    public void registerObserver(Observer observer) {
        addObserver(observer);
    }

    /**
     * unregister, unregisterObserver and removeObserver make the same call, just as
     * registerObserver matches register.
     */
    public void unregister(Observer observer) {
        deleteObserver(observer);
    }

    public void unregisterObserver(Observer observer) {
        deleteObserver(observer);
    }

    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }

    public void trackNotification(String key) {
        notifyObservers(key, null);
    }

    /**
     * Alias for getLoadingTabs; returns the same stored list, which is null until setLoadingTabs
     * is called.
     */
    public ArrayList<LoadingAdBean.TabVos> getHomeConfig() {
        return getLoadingTabs();
    }

    public RechargeActivityBean.ActBtnsBean getActBtn(String page) {
        return findActBtn(page);
    }

    public RechargeActivityBean.ActBtnsBean findActivity(String page) {
        return findActBtn(page);
    }

    /**
     * Same result as hasRechargeActivity: false unless a loaded config's data sets the flag.
     */
    public boolean isHotActivityOpen() {
        return hasRechargeActivity();
    }

    public ActivityDetailBean.Data getActivityData(String type, String page) {
        return findActivityData(type, page);
    }

    /**
     * getActivityData and getActivityPendant both delegate to findActivityData with the same
     * argument order, type then page.
     */
    public ActivityDetailBean.Data getActivityPendant(String type, String page) {
        return findActivityData(type, page);
    }

    public ActivityDetailBean.Data getPendantData(String name) {
        return findActivityDataByName(name);
    }

    /**
     * A saved interest choice changes the home page, which refreshes when shown next.
     */
    public void setCustomRecommendSaved(boolean saved) {
        // Passing false cancels a refresh that was still pending.
        setHomeRefreshPending(saved);
    }

    /**
     * After a hot fix has been applied the process is ended on exit, so the next start loads it.
     */
    public boolean shouldKillProcess() {
        // True once notifyHotFitOnce has run on this instance, whether or not any observer handled
        // NOTIFY_HOT_FIT.
        return isHotFitShown();
    }
}
