/*
 * Fetches the recommended home page data in the background and caches it as JSON for later reads.
 * onHandleIntent starts a HomePageLoader with this service as its view. The loader reports through
 * showHomePage or showHomeError, and both stop the service. On API 26 and above it runs in the
 * foreground with a low-importance channel, and onDestroy removes that notification.
 */
package com.rendanix.global.ui.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.request.HomePageLoader;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.CacheKeyUtils;
import com.rendanix.tools.Utils.GsonUtils;

public final class HomePageService extends IntentService implements HomeContract.HomeView {

    private static final int NOTIFICATION_ID = 1134;
    private static final String CHANNEL_ID = "HOME_PAGE_SERVICE_ID";
    private static final String CHANNEL_NAME = "HOME_PAGE_SERVICE_NAME";

    public HomePageService() {
        // The worker thread name passed to IntentService is empty.
        super("");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 a started background service has to call startForeground, so the channel is
        // created first and the notification attached to it.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setAutoCancel(true);
            startForeground(NOTIFICATION_ID, builder.build());
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        requestRecommend();
    }

    public void requestRecommend() {
        // Only the view argument is given; this service receives the loader's callbacks.
        new HomePageLoader(null, this, null).requestSearch("jx");
    }

    @Override
    public void showHomePage(HomePageBean bean) {

        String key = CacheKeyUtils.buildKey("recommend");
        // Any earlier cached value is removed first, so an empty response leaves no stale
        // recommendation behind.
        if (!TextUtils.isEmpty(AppInitializer.getAppUtils().getAsString(key))) {
            AppInitializer.getAppUtils().remove(key);
        }
        // The new JSON is stored only when both the bean and its data are non-empty according to
        // NavigationHelper.
        if (!NavigationHelper.isEmptyObject(bean) && !NavigationHelper.isEmptyObject(bean.data)) {
            AppInitializer.getAppUtils().put(key, GsonUtils.toJson2(bean));
        }
        stopSelf();
    }

    @Override
    public void showHomeError(String error) {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * The remaining view callbacks are required by HomeContract.HomeView and do nothing here.
     */
    @Override
    public void showHomeProductError(String error) {

    }

    @Override
    public void showNormalProducts(NormalProductBean productBean) {

    }

    @Override
    public void showLoading(boolean isRefresh, String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoginRequired() {

    }
}
