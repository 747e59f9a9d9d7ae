package cn.zenbedex.android.shell;

import android.content.Context;

import java.util.Map;

/**
 * Entry point of the device-profile SDK: the app calls {@link #init} once at start and
 * {@link #onEvent(Context)} for the device black box that goes with risk-checked requests.
 */
public class FMAgent {
    public static final String ENV_PRODUCTION = "production";
    public static final String ENV_SANDBOX = "sandbox";

    public static final String STATUS_COLLECTING = "collecting";
    public static final String STATUS_PROFILING = "profiling";
    public static final String STATUS_SUCCESSFUL = "successful";
    public static final String STATUS_FAILED = "failed";

    /** Receives the black box each time a profile run ends. */
    public interface FMCallback {
        void onEvent(String blackBox);
    }

    public static volatile String mStatus;
    public static Map<String, Object> mOptions;
    public static FMCallback mfmCallBack;
    public static long mStartInitTime;

    private static String sEnv;

    public static void init(Context context, String env) {
        initWithOptions(context, env, null);
    }

    public static synchronized void initWithOptions(Context context, String env, Map<String, Object> options) {
        if (context == null) {
            return;
        }
        sEnv = env == null ? ENV_PRODUCTION : env;
        mOptions = options;
        mStartInitTime = System.currentTimeMillis();
    }

    public static String getInitStatus() {
        return mStatus;
    }

    public static String onEvent(Context context) {
        // No profile has been collected yet
        return "";
    }
}
