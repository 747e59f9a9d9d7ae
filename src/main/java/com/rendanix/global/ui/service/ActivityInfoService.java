/*
 * Registers the device for an activity with a backend and remembers a success so the request is
 * not sent again. onCreate reads the shared statistics parameters and builds cacheKey. Each
 * onStartCommand calls requestActivityInfo, which stops at once if the flag under cacheKey is
 * already true and otherwise sends a JSON body through the presenter. The presenter answers
 * through showIdfa or showError, and any result other than code "1" schedules a retry through
 * retryHandler ten seconds later until MAX_RETRIES is reached.
 */
package com.rendanix.global.ui.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.base.BaseService;
import com.rendanix.global.manager.StatisticsParams;
import com.rendanix.global.manager.bean.IdfaBean;
import com.rendanix.global.manager.contract.IdfaCallback;
import com.rendanix.global.manager.presenter.IdfaPresenterImpl;
import com.rendanix.tools.Utils.SpUtils;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 活动注册
 */
public final class ActivityInfoService extends BaseService implements IdfaCallback.IdfaResultCallback {

    /**
     * Counts retries already sent; it only grows and is never reset, so the limit covers the whole
     * life of this instance.
     */
    private int retryCount = 0;
    private static final int MAX_RETRIES = 10;
    private static final int DELAY_MS = 10 * 1000;
    /**
     * 活动号
     */
    private String activityId;
    /**
     * 活动名称
     */
    private String activityName;
    private String mwCheck;
    private String mwValue;
    /**
     * 配置参数;
     */
    private Map<String, String> configMap;

    private IdfaPresenterImpl activityClient;

    public String cacheKey = "";

    private LocalBinder binder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        configMap = StatisticsParams.getInstance().getParams();
        mwValue = configMap.get("mwKey");
        // cacheKey must be built before requestActivityInfo runs, because it both guards the
        // request and stores the success flag; it is the plain concatenation of the three fields
        // in this order.
        cacheKey = activityId + mwValue + mwCheck;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestActivityInfo();
        return super.onStartCommand(intent, flags, startId);
    }

    private void requestActivityInfo() {
        // A stored true means an earlier run got a success response, so nothing is sent.
        if (SpUtils.getBoolean3(cacheKey, false)) {
            stopSelf();
            return;
        }
        // Created once and reused by every retry; passing this makes the service receive the
        // showIdfa and showError callbacks.
        if (activityClient == null) {
            activityClient = new IdfaPresenterImpl(this);
        }
        JsonObject modelViewParam = new JsonObject();
        modelViewParam.addProperty("idfa", AppDataManager.getInstance().getIdfa());
        modelViewParam.addProperty("activityId", activityId);
        modelViewParam.addProperty("activityName", activityName);
        modelViewParam.addProperty("mwKey", mwValue);
        modelViewParam.addProperty("mw_ck", mwCheck);
        // The body sent is {"modelViewParam": {...}} with the five fields nested inside.
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("modelViewParam", modelViewParam);
        activityClient.requestIdfa(jsonObject.toString());
    }

    @Override
    public void showIdfa(IdfaBean bean) {
        // Success needs a non-null bean, non-null data and a code of exactly "1"; a null bean or
        // any other code takes the retry path.
        if (bean != null && bean.data != null && "1".equals(bean.data.code)) {
            //成功
            SpUtils.putBoolean(cacheKey, true);
            stopSelf();
        } else {
            retryHandler.sendEmptyMessageDelayed(0, DELAY_MS);
        }
    }

    @Override
    public void showError(String error) {
        retryHandler.sendEmptyMessageDelayed(0, DELAY_MS);
    }

    /**
     * Built during field initialisation, so the no-argument Handler attaches to the looper of the
     * thread that constructs the service.
     */
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 重试，最多 MAX_RETRIES 次
            if (msg.what == 0) {
                // The request is sent before the count grows. With MAX_RETRIES 10, retries go out
                // while retryCount is 0 through 9; the message after the tenth failure finds 10
                // and stops the service.
                if (retryCount < MAX_RETRIES) {
                    requestActivityInfo();
                    retryCount++;
                } else {
                    stopSelf();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        if (retryHandler != null) {
            // Clears pending retry messages so no request is sent after the service is destroyed.
            retryHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public ActivityInfoService getService() {
            return ActivityInfoService.this;
        }
    }
}
