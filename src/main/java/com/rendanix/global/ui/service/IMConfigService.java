/*
 * Loads the chat configuration for an entrance, nickname and shop, and publishes parts of it
 * through static fields and a cache. onHandleIntent reads three string extras, with an absent
 * extra becoming "", and passes them to startIm. startIm keeps the values and asks
 * ImConfigPresenter for the config. The presenter answers in showImConfig, which may replace the
 * static order and product URLs and set the helpdesk client id, then caches the response. The
 * service runs in the foreground on API 26 and above.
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

import com.rendanix.global.manager.IMConfigCache;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.imconfig.IMConfigResponse;
import com.rendanix.global.manager.contract.im.IMConfigContract;
import com.rendanix.global.manager.im.ImConfigPresenter;
import com.hyphenate.helpdesk.easeui.util.Preferences;

public final class IMConfigService extends IntentService implements IMConfigContract.View2 {
    public static String codeOne = "1";
    public static String codeTwo = "2";
    public static String codeThree = "3";
    public static String codeFour = "4";
    public static String codeFive = "5";
    public static String codeSix = "6";
    public static String codeSeven = "7";
    public static String codeEight = "8";
    public static String codeNine = "9";
    public static String codeTen = "10";
    public static String codeEleven = "11";
    public static String codeTwelve = "12";
    public static String codeThirteen = "13";
    /**
     * Default detail URLs are public, static and mutable, and showImConfig may replace the first
     * two for the whole process.
     */
    public static String ORDER_DETAIL_URL = "https://service.shop.example/#/orderDetail?orderId=";
    public static String PRODUCT_DETAIL_URL = "https://m.shop.example/item/{productId}.html";
    public static String AFTERSALE_DETAIL_URL = "https://service.shop.example/#/aftersaleDetail?reverseApplyId=";

    public static final String EXTRA_ENTRANCE = "entrance";
    public static final String EXTRA_NICK_NAME = "nickName";
    public static final String EXTRA_SHOP_ID = "shopId";

    /**
     * These are set by startIm and read in showImConfig to build the cache key.
     */
    private String entrance;
    private String nickName;
    private String shopId;

    private static final int NOTIFICATION_ID = 1135;
    private static final String CHANNEL_ID = "IM_SERVICE_ID";
    private static final String CHANNEL_NAME = "IM_SERVICE_NAME";

    public IMConfigService() {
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
        if (intent != null) {
            // Each extra is read twice so that a missing value is passed on as "" rather than
            // null.
            startIm(
                    intent.getStringExtra(EXTRA_ENTRANCE) == null ? "" : intent.getStringExtra(EXTRA_ENTRANCE),
                    intent.getStringExtra(EXTRA_NICK_NAME) == null ? "" : intent.getStringExtra(EXTRA_NICK_NAME),
                    intent.getStringExtra(EXTRA_SHOP_ID) == null ? "" : intent.getStringExtra(EXTRA_SHOP_ID));
        }
    }

    public void startIm(String entrance, String defaultNickName, String shopId) {
        this.entrance = entrance;
        this.nickName = defaultNickName;
        this.shopId = shopId;
        // The fields are assigned before the request, so showImConfig can rebuild the same key
        // when the answer arrives.
        new ImConfigPresenter(null, this, null).onConfigResult(entrance, defaultNickName, shopId);
    }

    @Override
    public void showImConfig(IMConfigResponse response) {
        if (response != null && response.getData() != null) {
            // A URL replaces the default only when it is non-empty; AFTERSALE_DETAIL_URL is never
            // changed here.
            if (response.getData().getOrderDetailUrl() != null && !TextUtils.isEmpty(response.getData().getOrderDetailUrl())) {
                ORDER_DETAIL_URL = response.getData().getOrderDetailUrl();
            }
            if (response.getData().getProductDetailUrl() != null && !TextUtils.isEmpty(response.getData().getProductDetailUrl())) {
                PRODUCT_DETAIL_URL = response.getData().getProductDetailUrl();
            }
            // The client id from the response is applied only when no user is logged in.
            if (response.getData().getAccount() != null && !UserManager.getInstance().isLoggedIn()) {
                Preferences.getInstance().setClientId(response.getData().getAccount().getClientId());
            }
        }
        // The key joins entrance, shopId and nickName in that order, for example "home" + "12" +
        // "amy" gives "home12amy". The response is stored even when it is null or has no data.
        IMConfigCache.getInstance().putConfig(entrance + shopId + nickName, response);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * The remaining view callbacks are required by IMConfigContract.View2 and do nothing here.
     */
    @Override
    public void showImConfigError(String error) {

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
