/*
 * Uploads the device identifier once for each value of the remote ABResetConfig setting, and
 * records the outcome in SharedPreferences. Each onStartCommand runs uploadIdfa, which compares
 * the stored reset value with the remote one and submits through IdfaRepository only when the
 * stored value is lower and no earlier submission succeeded. On success onIdfaSubmitted saves the
 * flag, the reset value and the returned appAB, then stops the service. Failures schedule a retry
 * after ten seconds, for at most maxAttempts retries.
 */
package com.rendanix.global.ui.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.base.BaseService;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.IdfaBean;
import com.rendanix.global.manager.contract.IdfaSubmitCallback;
import com.rendanix.global.manager.presenter.IdfaRepository;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.google.gson.JsonObject;

public final class IdfaService extends BaseService implements IdfaSubmitCallback.IdfaSubmitResultCallback {
    private IdfaRepository idfaRequest;
    /**
     * These preference keys are public, so other code can read the stored outcome.
     */
    public static final String AB_RESET_CONFIG_KEY = "idfa_ab_reset_config";
    public static final String SAVE_SUCCESS_KEY = "idfa_save_success";
    public static final String APP_AB_KEY = "idfa_app_ab";
    private static final int DELAY_MS = 10 * 1000;
    private final int maxAttempts = 5;
    /**
     * Counts retry messages handled; it is raised before the limit check and never reset.
     */
    private int attemptCount = 0;

    private static final int NOTIFICATION_ID = 1135;
    private static final String CHANNEL_ID = "IDFA_SERVICE_ID";
    private static final String CHANNEL_NAME = "IDFA_SERVICE_NAME";

    private LocalBinder binder = new LocalBinder();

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
    public int onStartCommand(Intent intent, int flags, int startId) {
        uploadIdfa();
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadIdfa() {
        String abResetConfig = LoadingConfigManager.getConfigValueOrDefault("ABResetConfig", "0");

        // -1 means no value has been stored yet, so with the remote default "0" the first run
        // submits because -1 >= 0 is false.
        int localResetConfig = SpUtils.getInt3(AB_RESET_CONFIG_KEY, -1);

        try {
            // After a success stores, say, 0, a later start finds 0 >= 0 and stops at once. A
            // remote value that is not numeric throws here and is only logged.
            if (localResetConfig >= Integer.valueOf(abResetConfig)) {
                stopSelf();
            } else {
                if (idfaRequest == null) {
                    idfaRequest = new IdfaRepository(this);
                }
                JsonObject modelViewParam = new JsonObject();
                modelViewParam.addProperty("idfa", AppDataManager.getInstance().getIdfa());
                // No request is sent once the success flag is set.
                if (!SpUtils.getBoolean3(SAVE_SUCCESS_KEY, false)) {
                    idfaRequest.submitIdfa(modelViewParam.toString());
                }
            }
        } catch (NumberFormatException e) {
            LogUtils.logError(e.getMessage());
        }
    }


    @Override
    public void onIdfaSubmitted(IdfaBean bean) {
        // A success is stored only when the bean has data with code "1" and the remote value
        // parses. A parse failure falls through to the retry below.
        if (bean != null && bean.data != null && "1".equals(bean.data.code)) {
            String abResetConfig = LoadingConfigManager.getConfigValueOrDefault("ABResetConfig", "0");
            try {
                SpUtils.putBoolean(SAVE_SUCCESS_KEY, true);
                SpUtils.putInt(AB_RESET_CONFIG_KEY, Integer.valueOf(abResetConfig));
                SpUtils.putString(APP_AB_KEY, bean.data.appAB);
                stopSelf();
                return;
            } catch (NumberFormatException e) {
                LogUtils.logError(e.getMessage());
            }
        }
        retryHandler.sendEmptyMessageDelayed(0, DELAY_MS);

    }


    @Override
    public void onIdfaSubmitFailed(String error) {
        retryHandler.sendEmptyMessageDelayed(0, DELAY_MS);
    }

    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Counting before the check means messages 1 through 5 trigger a new upload and the
            // sixth stops the service.
            attemptCount++;
            if (attemptCount > maxAttempts) {
                retryHandler.removeCallbacksAndMessages(null);
                stopSelf();
                return;
            }
            if (msg.what == 0) {
                uploadIdfa();
            } else {
                // Only what 0 is sent in this class; any other message stops the service.
                retryHandler.removeCallbacksAndMessages(null);
                stopSelf();
            }
        }
    };


    @Override
    public void onDestroy() {
        // Pending retries are cleared before the foreground notification is removed, so no upload
        // starts after destruction.
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public IdfaService getService() {
            return IdfaService.this;
        }
    }
}
