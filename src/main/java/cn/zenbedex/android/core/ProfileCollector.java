/*
 * Runs one device-profiling round and reports its outcome. collect copies the caller's settings
 * into the static Config, gives the context to the native helper, and can listen to six sensors
 * while it builds a payload through ConfigManager, posts it to the chosen endpoint and parses the
 * JSON reply. The reply sets the instance fields succeeded, failed, resultToken and cachedResult,
 * and buildReport reads them, so a report reflects the last collect on that instance. Once collect
 * enters its try block, its finally always releases the latch, removes the sensor listeners and
 * hands buildReport's result to the registered callback.
 */
package cn.zenbedex.android.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.zenbedex.android.core.appinfo.SystemProbe;
import cn.zenbedex.android.core.config.Config;
import cn.zenbedex.android.core.config.EncodedConstants;
import cn.zenbedex.android.core.deviceinfo.ConfigManager;
import cn.zenbedex.android.core.deviceinfo.ConfigSyncer;
import cn.zenbedex.android.core.deviceinfo.DeviceInfoHelper;
import cn.zenbedex.android.core.deviceinfo.SensorCollector;
import cn.zenbedex.android.core.deviceinfo.StorageManager;
import cn.zenbedex.android.core.network.HttpClient2;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCollector {
    /**
     * Fetched in collect. buildReport uses it on the failure path, so collect must run before
     * buildReport.
     */
    private ConfigManager configManager;
    /**
     * Taken just before the request is sent. finally subtracts it from the current time to get
     * elapsedTime.
     */
    private long startTime = 0;
    private long elapsedTime = 0;
    /**
     * True only when the reply's status field matches the success value. It makes buildReport send
     * the token instead of the error block.
     */
    private boolean succeeded = false;
    /**
     * Read together with cachedResult: when this is false and cachedResult is non-empty,
     * buildReport returns cachedResult unchanged.
     */
    private boolean failed = false;
    private String resultToken;
    private String cachedResult = "";
    /**
     * Static, so it is shared by all instances. It is rebuilt for each request from the send time
     * in milliseconds followed by six random digits.
     */
    public static String requestId = "";
    public static long profileStartTime;

    /**
     * Every argument is written into static Config fields, so two collect calls running at once
     * overwrite each other's settings.
     */
    public void collect(final Context context, String envType, String partnerCode, boolean sslVerifyDisabled,
                        String customUrl, String doubleUrl,
                        String proxyUrl, boolean proxyEnabled, boolean debugEnabled,
                        CountDownLatch countDownLatch, String domain, int maxRetries, String s,
                        String appName, boolean secureMode, boolean loggingEnabled, boolean retryEnabled) {

        // This local shadows the field. The debug timing log subtracts this local, so its duration
        // covers the whole collect call, not just the request.
        long startTime = System.currentTimeMillis();
        SensorManager sensorManager = null;
        SensorCollector sensorCollector = null;
        // Reset so that a success from an earlier run cannot pick the token report for this run.
        this.succeeded = false;
        Config.retryEnabled = retryEnabled;

        configManager = ConfigManager.getInstance(context);
        // The static field is shared, so the last context passed to any instance is the one used.
        appContext = context;
        // During a run the status moves from COLLECTING to PROFILING, and ends as SUCCESSFUL or
        // FAILED.
        FMAgent.mStatus = FMAgent.STATUS_COLLECTING;

        Config.envType = envType;
        Config.sslVerifyDisabled = sslVerifyDisabled;
        Config.customUrl = customUrl;
        Config.doubleUrl = doubleUrl;
        Config.proxyUrl = proxyUrl;
        Config.partnerCode = partnerCode;
        Config.proxyEnabled = proxyEnabled;
        Config.debugEnabled = debugEnabled;
        Config.maxRetries = maxRetries;
        Config.domain = domain;
        Config.appName = appName;
        Config.secureMode = secureMode;
        Config.loggingEnabled = loggingEnabled;

        // A Throwable here also covers a link error from a library that is not loaded yet. The
        // library is loaded by name and setContext is tried once more, and a second failure is
        // ignored.
        if (appContext != null) {
            try {
                HelperJNI.setContext(appContext);
            } catch (Throwable err) {
                // Load the native library explicitly and try once more
                try {
                    System.loadLibrary(decodeString("", 86));
                    HelperJNI.setContext(appContext);
                } catch (Throwable ignored) {
                }
            }
        }

        // These native calls sit before the try block. Anything they throw leaves collect before
        // the latch, listener removal and callback in finally are reached.
        HelperJNI.exprot(3, 4);
        HelperJNI.exprot(4, 0);
        String response = "";
        // Old readings are cleared first so only this run's values are collected. finally removes
        // the listeners under the same retryEnabled test.
        if (Config.retryEnabled) {
            SensorCollector.clearData();
            sensorManager = (SensorManager) context.getSystemService("");
            sensorCollector = new SensorCollector();
            registerSensors(sensorManager, sensorCollector);
        }

        // Drops a short-interval error left from an earlier run so it does not appear in this
        // report.
        CollectorError.remove(CollectorError.TYPE.ERROR_SHORT_INTERVAL);
        LogUtil.info(decodeString("", 22));

        try {
            profileStartTime = System.currentTimeMillis();
            // Only status 233 goes on to profiling. Any other code skips the request, so succeeded
            // stays false and the report takes the error form.
            int configCode = configManager.getStatusCode();
            if (configCode == 233) {
                if (!TextUtils.isEmpty(s)) {
                    configManager.updateConfig(s);
                }

                // A null payload skips the request and every status change that follows it.
                byte[] payload = configManager.buildPayload();
                if (payload != null) {
                    FMAgent.mStatus = FMAgent.STATUS_PROFILING;
                    // Recorded before sending and removed once the reply is handled. If the
                    // request throws, the entry stays and goes into the error report.
                    CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_DELAY, decodeString("", 122));

                    Map<String, String> queryParams = new HashMap<>();
                    queryParams.put(decodeString("", 123), Config.partnerCode);
                    queryParams.put(decodeString("", 80), EncodedConstants.version);

                    this.startTime = System.currentTimeMillis();
                    // With debugEnabled nothing is sent. finally still runs after this return and
                    // delivers an error report, because succeeded is false.
                    if (Config.debugEnabled) {
                        CollectorError.addError(CollectorError.TYPE.ERROR_ALWAYS_DEMOTION, decodeString("", 84));
                        return;
                    } else {
                        // The default comes from the domain and environment. A non-empty domain
                        // gets the custom suffix appended. Otherwise sandbox and production each
                        // pick their constant, and any other environment keeps the default.
                        String url = EncodedConstants.proxyUrlValue;
                        if (TextUtils.isEmpty(Config.domain)) {
                            if (Config.envType != null && Config.envType.equals(FMAgent.ENV_SANDBOX)) {
                                url = EncodedConstants.partnerCodeValue;
                            } else if (Config.envType != null && Config.envType.equals(FMAgent.ENV_PRODUCTION)) {
                                url = EncodedConstants.proxyUrlValue;
                            }
                        } else {
                            url = Config.domain + EncodedConstants.customUrlValue;
                        }

                        // Six-digit random suffix for the request id
                        int rand = new Random().nextInt(999999);
                        // nextInt(999999) gives 0 to 999998. Values below 100000 are raised by
                        // 100000, so 4242 becomes 104242 and 523 becomes 100523, which keeps the
                        // suffix at six digits.
                        if (rand < 100000) {
                            rand += 100000;
                        }
                        // A 13-digit millisecond time followed by the 6-digit suffix gives a
                        // 19-digit id.
                        requestId = System.currentTimeMillis() + "" + rand;
                        // Only one target is used, checked in order: customUrl, then doubleUrl,
                        // then proxyUrl, then the computed url. secureMode only picks the mode
                        // argument for customUrl.
                        if (Config.customUrl != null) {
                            if (Config.secureMode) {
                                response = HttpClient2.postForm(Config.customUrl, queryParams, payload, 1);
                            } else {
                                response = HttpClient2.postForm(Config.customUrl, queryParams, payload, 0);
                            }

                            long endTime = System.currentTimeMillis();
                            // Timing is logged only when the app is debuggable.
                            if (SystemProbe.isDebuggable(appContext)) {
                                Log.i(decodeString("", 17), decodeString("", 10) +
                                        HttpClient2.buildQueryUrl(Config.customUrl, queryParams) + decodeString("", 99) +
                                        decodeString("", 115) + this.startTime +
                                        decodeString("", 76) + endTime +
                                        decodeString("", 93) + (endTime - startTime));
                            }
                        } else if (Config.doubleUrl != null) {
                            // Both posts run one after the other. Only the computed url's reply is
                            // kept, and the doubleUrl reply is discarded.
                            response = HttpClient2.postForm(url, queryParams, payload, 2);
                            HttpClient2.postForm(Config.doubleUrl, queryParams, payload, 0);
                        } else if (Config.proxyUrl != null) {
                            response = HttpClient2.postForm(Config.proxyUrl, queryParams, payload, 0);
                        } else {
                            response = HttpClient2.postForm(url, queryParams, payload, 2);
                        }
                    }

                    if (response == null || "".equals(response)) {
                    }

                    // An empty reply fails to parse here and is handled as a JSONException with
                    // the raw reply recorded.
                    JSONObject jsonResponse = new JSONObject(response);
                    // The reply is sorted into three cases: the success value keeps a token, a
                    // second value keeps the raw reply, and anything else is recorded as a
                    // failure.
                    if (decodeString("", 36).equals(jsonResponse.optString(decodeString("", 35)))) {
                        this.succeeded = true;
                        this.failed = true;
                        FMAgent.mStatus = FMAgent.STATUS_SUCCESSFUL;
                        // getString, unlike optString, throws when the field is absent, which
                        // sends the run into the exception handlers.
                        this.resultToken = jsonResponse.getString(decodeString("", 99));
                        // Server-sent configuration is applied only when the request went to
                        // customUrl.
                        if (Config.customUrl != null && jsonResponse != null) {
                            String strConfig = jsonResponse.optString(decodeString("", 108));
                            if (!TextUtils.isEmpty(strConfig)) {
                                ConfigSyncer.getInstance().syncConfig(strConfig, appContext);
                            }
                        }

                        StorageManager.getInstance().persist(appContext);
                    } else if (decodeString("", 61).equals(jsonResponse.optString(decodeString("", 7)))) {
                        // Keep the server's answer so the report returns it as is
                        FMAgent.mStatus = FMAgent.STATUS_FAILED;
                        // With failed false and cachedResult set, buildReport returns this reply
                        // text as the whole report.
                        this.failed = false;
                        this.cachedResult = response;
                    } else {
                        this.failed = true;
                        FMAgent.mStatus = FMAgent.STATUS_FAILED;
                        CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, response);
                    }

                    // Reached only after a reply has parsed. On any exception the delay entry
                    // stays recorded.
                    CollectorError.remove(CollectorError.TYPE.ERROR_PROFILE_DELAY);
                }
            }
        } catch (JSONException e) {
            this.failed = true;
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            CollectorError.addError(CollectorError.TYPE.ERROR_JSONERROR, response);
        } catch (Throwable t) {
            this.failed = true;
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            // Any other throwable is turned into JSON by catchErr before it is recorded.
            JSONObject errorMap = CollectorError.catchErr(t);
            CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, errorMap);
        } finally {
            this.elapsedTime = System.currentTimeMillis() - this.startTime;
            // The countdown runs for every outcome inside the try, so a thread waiting on the
            // latch is always released.
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }

            if (Config.retryEnabled && sensorManager != null && sensorCollector != null) {
                sensorManager.unregisterListener(sensorCollector);
            }

            if (FMAgent.mfmCallBack != null) {
                // The report is built on this thread. buildReport may pause for 2.5 seconds, which
                // delays the callback.
                FMAgent.mfmCallBack.onEvent(this.buildReport(context));
            }
        }
    }

    /**
     * Registers one listener for each sensor that exists and skips any that are missing. Rate 0 is
     * SENSOR_DELAY_FASTEST. Exceptions are swallowed so sensor trouble does not stop profiling.
     */
    private void registerSensors(SensorManager sensorManager, SensorCollector collector) {
        if (sensorManager != null && collector != null) {
            try {
                // Accelerometer, gravity, light, magnetic field, gyroscope, orientation
                Sensor sensor = sensorManager.getDefaultSensor(1);
                if (sensor != null) {
                    sensorManager.registerListener(collector, sensor, 0);
                }
                sensor = sensorManager.getDefaultSensor(9);
                if (sensor != null) {
                    sensorManager.registerListener(collector, sensor, 0);
                }
                sensor = sensorManager.getDefaultSensor(5);
                if (sensor != null) {
                    sensorManager.registerListener(collector, sensor, 0);
                }
                sensor = sensorManager.getDefaultSensor(2);
                if (sensor != null) {
                    sensorManager.registerListener(collector, sensor, 0);
                }
                sensor = sensorManager.getDefaultSensor(4);
                if (sensor != null) {
                    sensorManager.registerListener(collector, sensor, 0);
                }
                sensor = sensorManager.getDefaultSensor(3);
                if (sensor != null) {
                    sensorManager.registerListener(collector, sensor, 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns either cachedResult unchanged, a Base64 JSON report carrying the token or an error
     * block, or, when anything throws, catchErr's JSON as plain text without Base64.
     */
    public String buildReport(Context appContext) {
        JSONObject mapData = new JSONObject();

        try {
            long nowTime = System.currentTimeMillis();
            long dur = nowTime - FMAgent.mStartInitTime;
            // Whole days since init. For example, 1,382,400,000 ms divided by 86,400,000 gives 16,
            // which is above 15, so the agent re-initialises and pauses before building. A value
            // from 1 to 14 re-initialises after encoding without a pause, and exactly 15 does
            // neither.
            int days = (int) (dur / (1000 * 60 * 60 * 24));
            if (days > 15) {
                if (null != appContext) {
                    FMAgent.initWithOptions(appContext, FMAgent.ENV_PRODUCTION, FMAgent.mOptions);
                    Thread.sleep(2500);
                }
            }
            mapData.put(decodeString("", 11), EncodedConstants.envTypeValue);
            mapData.put(decodeString("", 42), EncodedConstants.version);
            mapData.put(decodeString("", 16), DeviceInfoHelper.getPackageNameVersion(appContext));
            mapData.put(decodeString("", 51), this.elapsedTime);
            mapData.put(decodeString("", 124), dur);
            // The fields already put into mapData are dropped, and the later re-initialisation
            // check is skipped.
            if (!this.failed && !TextUtils.isEmpty(this.cachedResult)) {
                return this.cachedResult;
            }

            String jsonStr = null;
            if (!this.succeeded) {

                String box = configManager.buildBox(Config.maxRetries);
                JSONObject error = new JSONObject();
                String errCode = CollectorError.getErrorCode();
                String errMsg = CollectorError.getErrorMsg();
                String tombstone = null;
                try {
                    // The native helper builds the tombstone from the error code and message. If
                    // it throws, a fixed decoded string is used instead.
                    tombstone = HelperJNI.err0r(errCode, errMsg);
                } catch (Throwable err) {
                    tombstone = decodeString("", 3);
                }
                error.put(decodeString("", 18), errCode);
                error.put(decodeString("", 100), tombstone);
                mapData.put(decodeString("", 9), error);
                mapData.put(decodeString("", 65), box);
                // Both the whole map and maxRetries are passed to limitBox, which returns the JSON
                // text.
                jsonStr = BoxUtil.limitBox(mapData, Config.maxRetries);
                // Only the failure path re-initialises when the agent's init status is FAILED.
                if (FMAgent.STATUS_FAILED.equals(FMAgent.getInitStatus())) {
                    FMAgent.initWithOptions(appContext, FMAgent.ENV_PRODUCTION, FMAgent.mOptions);
                }
            } else {
                // The success report is serialised whole, without limitBox.
                mapData.put(decodeString("", 72), this.resultToken);
                jsonStr = mapData.toString();
            }
            // Flag 2 is Base64.NO_WRAP, so the output has no line breaks. An unsupported charset
            // name throws into the catch below.
            String boxData = Base64.encodeToString(jsonStr.getBytes(decodeString("", 91)), 2);

            if (days >= 1 && days < 15) {
                if (null != appContext) {
                    FMAgent.initWithOptions(appContext, FMAgent.ENV_PRODUCTION, FMAgent.mOptions);
                }

            }
            LogUtil.info(decodeString("", 3));
            return boxData;

        } catch (Throwable t) {
            return CollectorError.catchErr(t).toString();
        }
    }

    /**
     * Set by collect and shared by all instances.
     */
    private static Context appContext = null;

    /**
     * Each pair of characters becomes one byte. The first byte is xored with 0x65, and each later
     * byte is xored with the key mask and with a chained previous byte. Any exception is printed
     * and null is returned.
     */
    public static String decodeString(String code, int key) {
        try {
            // With an odd length, the last character is ignored.
            int length = code.length() / 2;
            char[] arrays = code.toCharArray();
            byte[] buf = new byte[length];

            // Two characters form one byte: high nibble, then low nibble
            for (int i = 0; i < length; i++) {
                // Each character's position in the alphabet string gives a nibble: the first is
                // shifted left 4 bits, and the second fills the low bits.
                buf[i] = (byte) (((("").indexOf(arrays[2 * i]) << 4) | ("").indexOf(arrays[i * 2 + 1])));
            }

            int result = 0x79;
            // The key is masked with 0x79. For example, key 22 (0x16) gives k = 0x6F.
            byte k = (byte) (key ^ result);
            int m = 0;
            int n = buf.length;
            m = (byte) (m ^ 0x65);
            buf[0] = (byte) (buf[0] ^ m);
            // For the first step m is the decoded first byte. Inside the loop m becomes the
            // previous byte as read before decoding.
            m = buf[0];
            // Each byte is xored with the previous encoded byte and the key
            for (int i = 1; i < n; i++) {
                n = buf.length;
                int j = buf[i];
                // Byte i becomes m ^ buf[i] ^ k. With key 22, that is the previous byte ^ the
                // current byte ^ 0x6F.
                buf[i] = (byte) (m ^ buf[i] ^ k);
                m = j;
            }
            return new String(buf, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
