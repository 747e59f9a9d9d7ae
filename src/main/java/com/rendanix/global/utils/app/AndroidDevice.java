/*
 * Static helpers that read device, storage, network and app-version facts from Android system
 * services, and attach listeners and receivers for telephony, battery and screen events. Each
 * method fetches its own system service from the Context it is given. Nothing is kept between
 * calls except the two version fields, which getVersionCode and getVersionName fill on first use
 * and reuse afterwards. The keyboard helpers cast the Context to Activity, so callers must pass an
 * Activity there. The storage-size helpers multiply the StatFs block size by a block count; the
 * SD-card ones first call getExternalStoragePath and return 0 when it gives null.
 */
package com.rendanix.global.utils.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;

import java.io.File;

public final class AndroidDevice {

    /**
     * Read once at class load from Build.VERSION.RELEASE.
     */
    public static final String PLATVERSION = Build.VERSION.RELEASE;

    /**
     * Holds the device model string, the same for every device of that model.
     */
    public static final String UID = Build.MODEL;

    /**
     * Returns the deprecated string form of the SDK level.
     */
    public static final String getSDKVer() {
        return Build.VERSION.SDK;
    }

    /**
     * True only for MEDIA_MOUNTED; unlike getExternalStoragePath, a read-only mount counts as
     * unavailable here.
     */
    public static boolean isSDCardAvaiable() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        return sdCardExist;
    }

    /**
     * Returns TelephonyManager.getDeviceId unchanged, which can be null; getIMEI is the variant
     * that maps null to an empty string.
     */
    public static final String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }

    /**
     * Subscriber ID from the telephony service, passed through without null handling, so callers
     * must handle null.
     */
    public static final String getIMSI(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSubscriberId();
    }

    /**
     * Same source as getDeviceId but never returns null: a missing ID becomes "", so string
     * concatenation in callers such as addVeri never produces the text null.
     */
    public static final String getIMEI(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String ITEM = manager.getDeviceId();
        if (ITEM == null) {
            ITEM = "";
        }
        return ITEM;
    }

    /**
     * Applies the same null-to-empty rule to the SIM serial number.
     */
    public static final String getSimSerialNum(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String uuid = manager.getSimSerialNumber();
        if (uuid == null) {
            uuid = "";
        }
        return uuid;
    }

    public static void showSoftkeyboard(final EditText etID,
                                        final Context mContext) {
        // Posting defers the focus and keyboard work to the view's UI thread, after work already
        // queued there.
        etID.post(new Runnable() {
            @Override
            public void run() {
                etID.requestFocus(etID.getText().length());
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly;
                // HIDE_IMPLICIT_ONLY means a toggle that hides will only close a keyboard that was
                // shown implicitly.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
    }

    /**
     * Requires an Activity context; when nothing in the window has focus there is no window token
     * to hide from, so the call does nothing.
     */
    public static void hideSoftkeyboard(Context context) {
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Checks only the window's declared softInputMode flag, not whether a keyboard is on screen
     * now.
     */
    public static boolean isShowSoftKeyboard(Context context) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        return params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
    }

    /**
     * Reads the default display's pixel sizes and multiplies each by density; for example
     * 1080x1920 at density 3.0 gives ScreenMetrics(3240, 5760), and the int cast drops any
     * fraction.
     */
    public static final ScreenMetrics getMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wMgr = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wMgr.getDefaultDisplay().getMetrics(dm);
        int width = (int) (dm.widthPixels * dm.density);
        int height = (int) (dm.heightPixels * dm.density);
        return new ScreenMetrics(width, height);
    }

    /**
     * Size in bytes of the system partition from Environment.getRootDirectory: block size times
     * total block count, computed as long so large partitions do not overflow int.
     */
    public static final long getMemoryTotalSize(Context context) {
        File root = Environment.getRootDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        return blockSize * blockCount;
    }

    /**
     * Same partition as getMemoryTotalSize, counting only the blocks available to the app.
     */
    public static final long getMemoryAvailable(Context context) {
        File root = Environment.getRootDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        return blockSize * availCount;
    }

    /**
     * Returns 0 when no external storage is usable; otherwise block size times block count, both
     * long, so 4096-byte blocks times 15,000,000 blocks gives 61,440,000,000 without overflow.
     */
    public static final long getSDCardTotalSize() {
        String filePath = getExternalStoragePath();
        if (filePath == null) {
            return 0L;
        }
        // 取得sdcard文件路径
        StatFs statFs = new StatFs(filePath);
        // 获取block的SIZE
        long blocSize = statFs.getBlockSize();
        // 获取BLOCK数量
        long totalBlocks = statFs.getBlockCount();
        // 返回SIZE大小
        return totalBlocks * blocSize;

    }

    /**
     * Same zero fallback as getSDCardTotalSize, but counts only the blocks available to the app.
     */
    public static final long getSDCardAvailableSize() {
        String filePath = getExternalStoragePath();
        if (filePath == null) {
            return 0L;
        }
        // 取得sdcard文件路径
        StatFs statFs = new StatFs(filePath);
        // 获取block的SIZE
        long blocSize = statFs.getBlockSize();
        // 空闲的Block的数量
        long availaBlock = statFs.getAvailableBlocks();
        // 返回SIZE大小
        return availaBlock * blocSize;

    }

    /**
     * A read-only mount still counts here, so size queries work on read-only cards; null signals
     * no usable storage, and both SD-card size methods turn it into 0.
     */
    public static final String getExternalStoragePath() {

        String state = Environment.getExternalStorageState();
        boolean sdCardExist = android.os.Environment.MEDIA_MOUNTED.equals(state)
                || android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        return sdCardExist ? Environment.getExternalStorageDirectory()
                .getPath() : null;

    }

    /**
     * Returns the NetworkInfo for one ConnectivityManager type constant whether or not it is
     * connected; it is null for a type the device does not support.
     */
    public static final NetworkInfo getActiveNetStateInfo(Context context,
                                                          int networkType) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(networkType);
        return info;
    }

    /**
     * 判断网络连接是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Starts false and becomes true only on a connected network; a null context, a missing
        // service or a null array all fall through to false.
        boolean netstate = false;
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    // Returns on the first network in the CONNECTED state, so networks that are
                    // still connecting or are suspended do not count.
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            netstate = true;
                            return netstate;
                        }
                    }
                }
            }
        }

        return netstate;
    }

    /**
     * Holder for the two scaled sizes from getMetrics: X is the width and Y is the height.
     */
    public static class ScreenMetrics {
        private int mMetricsX;
        private int mMetricsY;

        public ScreenMetrics(int mx, int my) {
            this.mMetricsX = mx;
            this.mMetricsY = my;
        }

        public int getMetricsX() {
            return mMetricsX;
        }

        public int getMetricsY() {
            return mMetricsY;
        }
    }

    /**
     * Registers for call-state changes only; the listener keeps receiving them until
     * unListenChanged is called with the same listener.
     */
    public final static void listenCallStateChanged(Context context,
                                                    PhoneStateListener listener) {
        TelephonyManager tmgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        tmgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Same registration as listenCallStateChanged, for cell-location changes.
     */
    public final static void listenLocationChanged(Context context,
                                                   PhoneStateListener listener) {
        TelephonyManager tmgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        tmgr.listen(listener, PhoneStateListener.LISTEN_CELL_LOCATION);
    }

    /**
     * LISTEN_NONE clears every event this listener was registered for, undoing both listen methods
     * above.
     */
    public final static void unListenChanged(Context context,
                                             PhoneStateListener listener) {
        TelephonyManager tmgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        tmgr.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Battery-changed is a sticky broadcast, so the receiver gets the last battery state right
     * after registering; it must be unregistered through the same Context.
     */
    public final static void registBatteryChanged(Context context,
                                                  BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    public final static void registScreenChanged(Context context,
                                                 BroadcastReceiver receiver) {
        // The same receiver is registered once per action so it sees both screen-off and
        // screen-on; a single unregisterReceiver call removes both.
        context.registerReceiver(receiver, new IntentFilter(
                Intent.ACTION_SCREEN_OFF));
        context.registerReceiver(receiver, new IntentFilter(
                Intent.ACTION_SCREEN_ON));
    }

    /**
     * Does nothing for a number Utils.isNull rejects; otherwise it removes dashes, so
     * "010-1234-5678" becomes "01012345678", and starts ACTION_CALL with a tel: URI, which places
     * the call directly instead of opening the dialer.
     */
    public static void startPhotoCall(Context mContext, String phoneNumber) {
        if (!Utils.isNull(phoneNumber)) {
            if (phoneNumber.contains("-")) {
                phoneNumber = phoneNumber.replace("-", "");
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            intent.setData(data);
            mContext.startActivity(intent);
        }
    }

    /**
     * Caches for the two version getters; 0 and null or empty mean not yet loaded, so
     * PackageManager is read only until a value is stored.
     */
    private static int mVersonCode = 0;
    private static String mVersonName = null;

    /**
     * 获取版本号
     *
     * @return 返回版本号
     */
    public static int getVersionCode(Context mContext) {
        try {
            // The lookup runs only while the cache is 0; any failure stores 1, so later calls
            // return 1 without retrying.
            if (mVersonCode == 0) {
                PackageManager manager = mContext.getPackageManager();
                PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
                mVersonCode = info.versionCode;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            mVersonCode = 1;
        }
        return mVersonCode;
    }

    /**
     * 获取版本英文名
     *
     * @return 返回版本英文名
     */
    public static String getVersionName(Context mContext) {
        try {
            // A null or empty name triggers the lookup; a failure stores "1.x.x", which is
            // non-empty and so stops further lookups.
            if (TextUtils.isEmpty(mVersonName)) {
                PackageManager manager = mContext.getPackageManager();
                PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
                mVersonName = info.versionName;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            mVersonName = "1.x.x";
        }
        return mVersonName;
    }
}
