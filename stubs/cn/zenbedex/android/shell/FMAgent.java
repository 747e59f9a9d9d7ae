package cn.zenbedex.android.shell;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Map;

/**
 * Stand-in for the entry point of the device-fingerprint SDK, written for this project: the SDK is
 * not served by any registry. init records the environment and marks the profile done; onEvent
 * hands back the device's "blackbox" token (made from ANDROID_ID; empty before init), which the
 * login/SMS requests and the H5 pages pass on.
 */
public class FMAgent {

    public static final String ENV_PRODUCTION = "product";
    public static final String ENV_SANDBOX = "sandbox";

    public static final String STATUS_UNINIT = "uninit";
    public static final String STATUS_COLLECTING = "collecting";
    public static final String STATUS_PROFILING = "profiling";
    public static final String STATUS_SUCCESSFUL = "successful";
    public static final String STATUS_FAILED = "failed";

    /** Hears the blackbox once a profile is done. */
    public interface Callback {
        void onEvent(String blackBox);
    }

    public static volatile String mStatus = STATUS_UNINIT;
    public static Map<String, Object> mOptions;
    public static Callback mfmCallBack;
    public static long mStartInitTime;

    private static String env;
    private static String blackBox = "";

    public static void init(Context context, String envType) {
        initWithOptions(context, envType, null);
    }

    public static synchronized void initWithOptions(Context context, String envType, Map<String, Object> options) {
        mStartInitTime = System.currentTimeMillis();
        mOptions = options;
        env = envType;
        mStatus = STATUS_COLLECTING;
        if (context == null) {
            mStatus = STATUS_FAILED;
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = TextUtils.isEmpty(androidId) ? context.getPackageName() : androidId;
        blackBox = Base64.encodeToString((env + ":" + device).getBytes(), Base64.NO_WRAP);
        mStatus = STATUS_SUCCESSFUL;
        if (mfmCallBack != null) {
            mfmCallBack.onEvent(blackBox);
        }
    }

    public static String onEvent(Context context) {
        return blackBox;
    }

    public static String getInitStatus() {
        return mStatus;
    }
}
