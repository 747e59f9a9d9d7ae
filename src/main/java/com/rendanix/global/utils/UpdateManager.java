/*
 * Checks for a newer app version on entry and tells the user the result. checkUpdate either goes
 * straight to the check (when isAlertMsg is set) or first fetches online parameters and marks the
 * upgrade as compulsory when the current version name plus "f" appears in the
 * "android_miniVersion" parameter. Both paths post UPDATA to upHandler, which calls update().
 * update registers a result listener and a dialog-button listener, then starts the check. The
 * listener reads the isCompulsoryUp and isAlertLatestVersionMsg flags, which must be set before
 * update runs.
 */
package com.rendanix.global.utils;

import com.rendanix.tools.toast.ToastUtils;

import com.rendanix.tools.Utils.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.app.Config;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.tools.Utils.statusbar.AppUtils;
import com.rendanix.global.utils.app.AndroidDevice;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

import org.json.JSONObject;

/**
 * 进入APP调用提示更新工具类，主要使用友盟更新升级进行检测
 */
public class UpdateManager {
    /**
     * Message code posted to upHandler; its only handled case calls update().
     */
    public final int UPDATA = 100;
    //版本判断是否需要强制更新的标识
    public boolean isCompulsoryUp = false;
    /**
     * Each constructor casts the given Context to Activity, so passing a non-Activity context
     * throws ClassCastException.
     */
    public Activity mContext;

    public boolean isCheckUpdate = false;
    /**
     * Copied from isTestConnect; when true, checkUpdate skips the online-parameter fetch, so
     * isCompulsoryUp stays false.
     */
    public boolean isAlertMsg = false;
    public boolean isAlertLatestVersionMsg = false;

    interface UpdateCallback {
        void callback();
    }

    public UpdateCallback mUpdateCallback;

    public UpdateManager(Context context, boolean isTestConnect) {
        mContext = (Activity) context;
        isAlertMsg = isTestConnect;
    }

    public UpdateManager(Context context, boolean isTestConnect, UpdateCallback callback) {
        mContext = (Activity) context;
        isAlertMsg = isTestConnect;
        mUpdateCallback = callback;
    }

    public void checkUpdate(boolean isAlertLatestVersionMsg) {
        this.isAlertLatestVersionMsg = isAlertLatestVersionMsg;
        // Auto popup is turned off so that the listener in update() decides what to show for each
        // result.
        UpdateConfig.setDebug(Config.DEBUG);
        MobclickAgent.setDebugMode(Config.DEBUG);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);

        if (isAlertMsg) {
            upHandler.sendEmptyMessage(UPDATA);
        } else {
            MobclickAgent.updateOnlineConfig(mContext);// 获取在线参数
            try {
                MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
                    @Override
                    public void onDataReceived(JSONObject data) {
                        // Only the first delivery of online data starts a check for this instance;
                        // later deliveries do nothing.
                        if (!isCheckUpdate) {
                            isCheckUpdate = true;
                            String updateInByError = MobclickAgent.getConfigParams(mContext, "android_miniVersion");
                            // Example: version name "2.1" and parameter "2.0f;2.1f" split into
                            // "2.0f" and "2.1f"; the second equals "2.1f", so the upgrade is
                            // compulsory. An empty parameter splits to one empty entry and matches
                            // nothing.
                            String[] upgrade_mode_array = updateInByError.split(";");
                            for (String mode : upgrade_mode_array) {
                                String test = AppUtils.getVersionName(mContext) + "f";
                                if (mode.equals(test)) {
                                    isCompulsoryUp = true;
                                }
                            }
                            upHandler.sendEmptyMessage(UPDATA);
                        }
                    }
                });
            } catch (Exception e) {
                // If registering the listener fails, the check still runs, as a non-compulsory
                // one.
                LogUtils.logException(e);
                upHandler.sendEmptyMessage(UPDATA);
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * manager must be created on a thread that has one, such as the main thread.
     */
    private Handler upHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case UPDATA:
                    update();
                    break;
            }
        }
    };

    private void update() {

        // Without a network the check ends silently, with no toast.
        if (!AndroidDevice.isNetworkAvailable(mContext)) {
            return;
        }

        // Registered before forceUpdate at the end of this method, so the result of that check
        // reaches this listener.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // 0: 有新版本, 1: 已是最新版本, 3: 超时, 4: 正在加载
                switch (updateStatus) {
                    case 3:
                        ToastUtils.show(mContext, R.string.update_net_error);
                        break;
                    case 4:
                        ToastUtils.show(mContext, R.string.app_loading);
                        break;
                    case 1:
                        if (isAlertLatestVersionMsg) {
                            ToastUtils.show(mContext, R.string.version_new);
                        }
                        break;
                    case 0:
                        if (isCompulsoryUp) {
                            try {
                                // A target_size that is not a number throws NumberFormatException,
                                // which the catch below logs, and no dialog is shown.
                                String fileSize = MoneyFormatter.formatSize(Long.valueOf(updateInfo.target_size));
                                DialogHelper.showTitledCancelableDialog(mContext, null,
                                        "检测到新版本\n最新版本:" + updateInfo.version
                                                + "\n新版本大小:" + fileSize
                                                + "M\n\n\n" + updateInfo.updateLog,
                                        "马上升级", "关闭", false, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Download gets the application context because the
                                                // activity is finished right after.
                                                UmengUpdateAgent.startDownload(mContext
                                                        .getApplicationContext(), updateInfo);
                                                ToastUtils.show(mContext, "正在下载中，请在通知栏查看进度");
                                                mContext.finish();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {


                                                // Closing the compulsory dialog ends the whole
                                                // process rather than just this screen.
                                                mContext.finish();
                                                int id = Process.myPid();
                                                Process.killProcess(id);
                                                System.exit(0);
                                            }
                                        });
                            } catch (Exception e) {
                                LogUtils.logException(e);
                            }

                        } else {
                            // Non-compulsory updates use the update agent's own dialog, whose
                            // button presses reach the listener registered below.
                            UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                        }
                        break;
                    default:
                        break;

                }
            }
        });
        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
            @Override
            public void onClick(int status) {
                // Status 5 is ignored; any other button press re-checks the minimum version.
                switch (status) {
                    case 5:
                        break;
                    default:
                        float minVer = 0;
                        // If the parameter is empty, minVer stays 0, and no version code is below
                        // 0, so nothing happens.
                        if (!Utils.isNull(MobclickAgent.getConfigParams(mContext, "android_miniVersion"))) {
                            minVer = Float.parseFloat(MobclickAgent.getConfigParams(mContext, "android_miniVersion"));
                        }
                        int vercode = AndroidDevice.getVersionCode(mContext);
                        // Example: parameter "12" parses to 12.0 and version code 11 is lower, so
                        // a toast is shown and the process is killed 1000 ms later.
                        if (vercode < minVer) {
                            Toast.makeText(mContext, R.string.version_low, Toast.LENGTH_SHORT).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int id = Process.myPid();
                                    Process.killProcess(id);
                                    System.exit(0);
                                }
                            }, 1000);
                        }
                        break;
                }
            }
        });
        // Called last, once both listeners are in place, so its result and button presses are
        // handled above.
        UmengUpdateAgent.forceUpdate(mContext);

    }
}
