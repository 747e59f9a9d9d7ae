/*
 * Builds and sends API requests through NetCacheManager. Each request gets shared headers, device
 * and app parameters, and a timestamp corrected by the server clock offset; when the user is
 * logged in it also gets an MD5 signature. The interceptor installed by setupInterceptors feeds
 * state back into later requests: it stores the clock offset used by addCommonParams and the first
 * Set-Cookie value, which addCommonHeaders sends as the Cookie header. Instances come from create
 * and can take a cache type through setRequestType. request or requestLegacy then wraps the
 * caller's listeners in a TypedCallback that sorts results by code and records interface or
 * timeout error logs, except for the applogs.add method.
 */
package com.rendanix.global.api;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.rendanix.global.R;
import com.rendanix.global.AppDataManager;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.ErrorLogManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.ErrorLogFactory;
import com.rendanix.global.utils.InstallationIdHelper;
import com.rendanix.global.utils.NetUtils;
import com.rendanix.library.network.HttpClientHolder;
import com.rendanix.library.network.NetCacheManager;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.TypedCallback;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.core.ActivityHolder;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.NetworkUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpRequestHelper {
    /** 当前服务器时戳和本地时戳的差值 */
    public static long      timeOffset       = 0;
    /**
     * Cache type passed to NetCacheManager.setCacheType on every request from this instance; it
     * stays 0 unless setRequestType changes it.
     */
    private int             requestType      = 0;
    /**
     * Holds the timestamp from the most recent addCommonParams call and is shared by all requests.
     * addSignature reads it, so it must be set before signing, and each later call overwrites it.
     */
    public static String    requestTimestamp = "";

    /**
     * 构建实体
     */
    public static HttpRequestHelper create() {
        HttpRequestHelper helper = new HttpRequestHelper();
        return helper;
    }

    /**
     * 公共请求头
     */
    public static Map<String, String> addCommonHeaders(Map<String, String> requestHeaders, String method) {
        // A non-null caller map is filled in place, so its entries are changed; a new map is made
        // only for null.
        Map<String, String> headers = requestHeaders;
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        // An empty or missing token is still sent, as an empty Cookie header rather than being
        // left out.
        String token = AppInitializer.getToken();
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        headers.put("Cookie", token);
        headers.put("idfa", AppDataManager.getInstance().getIdfa());
        headers.put("User-Agent", "Dalvik/1.6.0 (Linux; U; Android;Google) Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.112 Safari/537.36/");
        // The API method name travels in this header and, when the caller set it, under the method
        // key of the params map that addSignature reads.
        headers.put("method", method);
        return headers;
    }

    /**
     * 公共请求参数
     */
    public static Map<String, String> addCommonParams(Map<String, String> requestParams) {
        // As with headers, a non-null caller map is modified in place and returned.
        Map<String, String> params = requestParams;
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("screen", ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight());
        String imei = InstallationIdHelper.getDeviceIdentifier();
        String androidId = InstallationIdHelper.getInstallationId();
        // When an identifier is empty a fixed value is sent instead, so uCode and uuId are never
        // empty.
        imei = TextUtils.isEmpty(imei) ? "89014103211118510720" : imei;
        androidId = TextUtils.isEmpty(androidId) ? "2806b5b7-c460-411d-8947-11ea7f62aba9" : androidId;
        String phoneModel = Build.MANUFACTURER; // 厂商
        String deviceName = Build.MODEL; // 型号
        params.put("eCode", InstallationIdHelper.getDeviceId());
        params.put("mChannel", ChannelUtils.getChannel(AppInitializer.getInstance().getContext()));
        params.put("phoneModel", phoneModel + "_" + deviceName);
        params.put("systemVersion", Build.VERSION.RELEASE);
        params.put("source", "android");
        params.put("uuId", androidId);
        params.put("uCode", imei);
        params.put("idfa", AppDataManager.getInstance().getIdfa());
        params.put("appUUID", AppDataManager.getInstance().getIdfa());
        params.put("versionCode", String.valueOf(208));
        params.put("version", "4.1.9");
        params.put("buildType", String.valueOf(false));
        params.put("newHd", "1");
        // appAB is always present: it is 1 only when the stored flag is exactly the string 1,
        // otherwise 0.
        if ("1".equals(SpUtils.getString2("idfa_app_ab"))) {
            params.put("appAB", "1");
        } else {
            params.put("appAB", "0");
        }
        params.put("orderCount", "" + UserManager.getInstance().getCreditLimit());
        if (!TextUtils.isEmpty(AppInitializer.getTrackingId())) {
            params.put("JGpushID", AppInitializer.getTrackingId());
        }
        // Local time is shifted by the server offset, e.g. offset 500 at local time 2000000 gives
        // 2000500. It is stored in the static field before addSignature runs, because the
        // signature includes it.
        requestTimestamp = String.valueOf(timeOffset + System.currentTimeMillis());
        params.put("timestamp", requestTimestamp);
        if (UserManager.getInstance().isLoggedIn()) {// 登录时
            // Signing happens before accessToken and cacheParams are put. The signature builds its
            // text only from named entries, so those later entries do not change it.
            params = addSignature(params);
            params.put("accessToken", UserManager.getInstance().getAccessToken());
        }
        params.put("cacheParams", buildCacheParams());
        return params;
    }

    /**
     * 缓存参数 md5
     * 网络+baseUri+accessToken+version+build
     */
    private static String buildCacheParams() {
        // Joins network type, base URL, the access token when logged in, and fixed version text,
        // then hashes them. The uppercase digest changes when any of these change, for example
        // after login or when the network type changes.
        StringBuilder cacheParams = new StringBuilder();
        cacheParams.append(NetworkUtils.getNetworkType(AppInitializer.getInstance().getContext()));
        cacheParams.append(NetworkConfig.baseUrl);
        if (UserManager.getInstance().isLoggedIn()) {
            cacheParams.append(UserManager.getInstance().getAccessToken());
        }
        cacheParams.append("4.1.9").append("base_4.1.9").append(false);
        return md5Hex(cacheParams.toString()).toUpperCase();
    }

    /**
     * 登录时添加签名
     * @param requestParams 指定参数
     */
    private static Map<String, String> addSignature(Map<String, String> requestParams) {
        // The signed text is secret, then accessToken=…method=…version=4.1.9timestamp=…params=…,
        // then the secret again, with no separators between pairs. A missing method or params
        // entry appends the text null. The MD5 of this text is uppercased and stored under sign.
        if (requestParams != null && requestParams.size() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("accessToken").append("=").append(UserManager.getInstance().getAccessToken());
            sb.append("method").append("=").append(requestParams.get("method"));
            sb.append("version").append("=").append("4.1.9");
            sb.append("timestamp").append("=").append(requestTimestamp);
            sb.append("params").append("=").append(requestParams.get("params"));
            String sign = UserManager.getInstance().getSecret() + sb.toString() + UserManager.getInstance().getSecret();
            requestParams.put("sign", md5Hex(sign).toUpperCase());
            return requestParams;
        }
        // A null or empty map yields a new empty map. Coming from addCommonParams the map is never
        // empty here, because many keys are put before the call.
        return new HashMap<String, String>();
    }

    /**
     * md5算法
     */
    private static String md5Hex(String str) {
        byte[] digest;
        try {

            // Both failures are rethrown unchecked; MD5 and UTF-8 are required on every Java
            // platform.
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(str.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking turns the signed byte into 0 to 255, and values below 16 get a leading zero
            // so each byte gives two hex digits. For example, byte -1 becomes ff and byte 10
            // becomes 0a, for 32 characters in all.
            int i = b & 0xFF;
            if (i < 0x10) hexString.append('0');
            hexString.append(Integer.toHexString(i));
        }
        return hexString.toString();
    }

    /**
     * 构建个人偏向参数
     */
    public static Map<String, String> buildUserParams() {
        Map<String, String> params = new HashMap<>();
        // Parameters are built only while an activity is held; otherwise an empty map is returned.
        if (ActivityHolder.getInstance().getActivity() != null) {
            // With the default of 3, or any value other than 1 or 2, no sex property is added.
            int gander = SpUtils.getInt3("gender", 3);
            JsonObject userInfo = new JsonObject();
            if (gander == 1 || gander == 2) {
                userInfo.addProperty("sex", String.valueOf(gander));
            }
            String cat = SpUtils.getString2("categorys");
            if (!TextUtils.isEmpty(cat)) {
                userInfo.addProperty("categorys", cat);
            }
            // cats is a JSON object string, added only when it holds sex, categorys or both.
            if (userInfo.size() > 0) {
                params.put("cats", userInfo.toString());
            }
            // newGuy is 1 when isLoginRequired is true and 2 otherwise, and is always present once
            // an activity is held.
            params.put("newGuy", UserManager.getInstance().isLoginRequired() ? "1" : "2");
        }
        return params;
    }

    /**
     * 添加拦截器
     */
    public static void setupInterceptors() {
        HttpClientHolder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The request is sent unchanged; this interceptor only reads the response.
                Request request = chain.request();
                Response response = chain.proceed(request);
                String time = response.header("timestamp");
                // The clock offset is learned only from responses to this one method name that
                // carry a timestamp header; a non-numeric header makes parseLong throw out of the
                // interceptor. E.g. header 1000500 at local 1000000 gives offset 500, and the same
                // header text goes to setPushToken.
                if ("bubugao.mobile.global.index.recommend.getNewIndexBase.v2".equals(request.header("method")) && !TextUtils.isEmpty(time)) {
                    timeOffset = Long.parseLong(time) - System.currentTimeMillis();
                    AppInitializer.setPushToken(time);
                }
                // Only the first Set-Cookie value is kept, and it becomes the token that
                // addCommonHeaders sends as Cookie.
                List<String> cookies = response.headers("Set-Cookie");
                if (cookies != null && cookies.size() > 0) {
                    AppInitializer.setToken(cookies.get(0));
                }
                return response;
            }
        });

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At level NONE the logging interceptor is registered but writes nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        HttpClientHolder.addInterceptor(loggingInterceptor);
    }

    /**
     * 设置请求类型
     */
    public HttpRequestHelper setRequestType(int requestType) {
        // Returns this so the cache type can be set in a chain before request is called.
        this.requestType = requestType;
        return this;
    }

    @Deprecated
    public <T> void requestLegacy(int method, String url, final Class<T> clazz, Map<String, String> requestHeaders, Map<String, String> requestParams, final Callbacks.ResponseListener<T> responseListener, final Callbacks.ErrorListener errorListener,
                                  LifecycleTransformer lifecycle) {
        // These early exits happen only when errorListener is non-null; with a null listener the
        // request goes ahead even with an empty url or no network.
        if (TextUtils.isEmpty(url) && errorListener != null) {
            errorListener.onErrorResponse(new NetworkException("url is null!", NetworkException.ErrorType.OTHER));
            return;
        }
        final NetUtils netUtils = new NetUtils(AppInitializer.getInstance().getContext());
        if (!netUtils.isNetworkAvailable() && errorListener != null) {
            errorListener.onErrorResponse(new NetworkException("网络请求失败，请检查您的网络设置", NetworkException.ErrorType.NETWORK_ERROR));
            return;
        }
        // 1、添加公共参数，包括请求头和请求参数。
        Map<String, String> headers = addCommonHeaders(requestHeaders, requestParams.get("method"));
        // requestParams must not be null: its method entry was already read for the headers,
        // before addCommonParams handles null.
        Map<String, String> params = addCommonParams(requestParams);
        HashMap<String, Object> resultCache = new HashMap<>();
        // This copy of the final params is what gets sent, and the callbacks read method and
        // params from it for error logs.
        final Map filterParams = new HashMap();
        filterParams.putAll(params);
        TypedCallback<T> callback = new TypedCallback<T>(clazz) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(T t) {
                // When responseListener is null a success does nothing, not even error logging.
                if (responseListener != null) {
                    if (t != null) {
                        if (t instanceof ResponseBean) {
                            ResponseBean bean = (ResponseBean) t;
                            // Non-0000 codes are logged but still delivered through onResponse, so
                            // the caller must check the code itself.
                            if (!"0000".equals(bean.code) && !"bubugao.mobile.global.applogs.add".equals(filterParams.get("method"))) {
                                String params = (String) filterParams.get("params");
                                String method = (String) filterParams.get("method");
                                Activity activity = ActivityHolder.getInstance().getActivity();
                                if (activity != null) {
                                    ErrorLogManager.getInstance().saveErrorLog(ErrorLogFactory.createInterfaceErrorLog(activity, bean.code, bean.msg, method, params));
                                }
                            }
                        }
                        responseListener.onResponse(t);
                    } else {
                        if (!"bubugao.mobile.global.applogs.add".equals(filterParams.get("method"))) {
                            String params = (String) filterParams.get("params");
                            String method = (String) filterParams.get("method");
                            Activity activity = ActivityHolder.getInstance().getActivity();
                            if (activity != null) {
                                ErrorLogManager.getInstance().saveErrorLog(ErrorLogFactory.createInterfaceErrorLog(activity, "-1111", "JSON解析错误", method, params));
                            }
                        }
                        // A null parsed body is logged with code -1111 and reported as DATA_ERROR.
                        if (errorListener != null) {
                            errorListener.onErrorResponse(new NetworkException("response is null!", NetworkException.ErrorType.DATA_ERROR));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Every failure becomes DATA_ERROR with a fixed user-facing message, whatever the
                // throwable was.
                NetworkException networkException = new NetworkException("小蓝出错了，请稍后再试", throwable, NetworkException.ErrorType.DATA_ERROR);
                LogUtils.debugWithTag("NetCenter", "" + throwable.getMessage());
                // A timeout log is written only when the wrapped exception carries an apiError and
                // the method is not applogs.add.
                if (networkException != null && networkException.apiError != null && !"bubugao.mobile.global.applogs.add".equals(filterParams.get("method"))) {
                    String params = (String) filterParams.get("params");
                    String method = (String) filterParams.get("method");
                    Activity activity = ActivityHolder.getInstance().getActivity();
                    if (activity != null) {
                        ErrorLogManager.getInstance().saveErrorLog(ErrorLogFactory.createTimeoutErrorLog(activity, networkException.apiError.code() + "", networkException.apiError.getMessage(), method, params));
                    }
                }
                if (errorListener != null) {
                    errorListener.onErrorResponse(networkException);
                }
            }
        };
        // 2、交给底层。
        NetCacheManager.with(AppInitializer.getInstance().getContext()).setCacheType(requestType).bindLifecycle(lifecycle).method(method).url(url).queryMap(resultCache).params(filterParams).headers(headers).callback(callback).execute();
    }

    /**
     * 发起请求，结果交给统一回调处理
     */
    public <T extends ResponseBean> void request(int method, String url, final Class<T> clazz, Map<String, String> requestHeaders, Map<String, String> requestParams, final BaseResponseCallback<T> callback,
                                                 LifecycleTransformer lifecycle) {
        // Same early exits as requestLegacy. BaseResponseCallback forwards the OTHER error
        // unchanged, while NETWORK_ERROR gets its toast.
        if (TextUtils.isEmpty(url) && callback != null) {
            callback.onErrorResponse(new NetworkException("url is null!", NetworkException.ErrorType.OTHER));
            return;
        }
        final NetUtils netUtils = new NetUtils(AppInitializer.getInstance().getContext());
        if (!netUtils.isNetworkAvailable() && callback != null) {
            callback.onErrorResponse(new NetworkException("网络请求失败，请检查您的网络设置", NetworkException.ErrorType.NETWORK_ERROR));
            return;
        }
        // 1、添加公共参数，包括请求头和请求参数。
        Map<String, String> headers = addCommonHeaders(requestHeaders, requestParams.get("method"));
        // As in requestLegacy, requestParams must not be null, because its method entry is read
        // for the headers first.
        Map<String, String> params = addCommonParams(requestParams);
        HashMap<String, Object> resultCache = new HashMap<>();
        final Map filterParams = new HashMap();
        filterParams.putAll(params);
        TypedCallback<T> typedCallback = new TypedCallback<T>(clazz) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(T t) {
                String errorCode = null;
                String errorMsg = null;
                if (t != null) {
                    // 0000 goes to onResponse. 0099, 0098 and 0106 go to onTokenError, which
                    // BaseResponseCallback turns into the view's login prompt. 0094 uses a
                    // localized message, and any other code keeps the server message.
                    if ("0000".equals(t.code)) {
                        if (callback != null) {
                            callback.onResponse(t);
                        }
                        return;
                    } else if ("0099".equals(t.code) || "0098".equals(t.code) || "0106".equals(t.code)) {
                        if (callback != null) {
                            callback.onTokenError(new NetworkException(t.msg, NetworkException.ErrorType.TOKEN_ERROR));
                        }
                        return;
                    } else if ("0094".equals(t.code)) {
                        errorCode = t.code;
                        errorMsg = ResUtils.getString(R.string.verification_error);
                    } else {
                        errorCode = t.code;
                        errorMsg = t.msg;
                    }
                }
                // The defaults -1111 and response is null! are filled in only inside this branch,
                // so for applogs.add a null body reaches onErrorResponse with a null message.
                // BaseResponseCallback then shows its toast and replaces the DATA_ERROR exception
                // with an empty one.
                if (!"bubugao.mobile.global.applogs.add".equals(filterParams.get("method"))) {
                    String params = (String) filterParams.get("params");
                    String method = (String) filterParams.get("method");
                    Activity activity = ActivityHolder.getInstance().getActivity();
                    if (errorCode == null) {
                        errorCode = "-1111";
                    }
                    if (errorMsg == null) {
                        errorMsg = "response is null!";
                    }
                    if (activity != null) {
                        ErrorLogManager.getInstance().saveErrorLog(ErrorLogFactory.createInterfaceErrorLog(activity, errorCode, errorMsg, method, params));
                    }
                }
                if (callback != null) {
                    callback.onErrorResponse(new NetworkException(errorMsg, NetworkException.ErrorType.DATA_ERROR));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Unlike requestLegacy, this keeps the throwable's own message, but it is still
                // DATA_ERROR, so BaseResponseCallback shows its generic toast.
                NetworkException networkException = new NetworkException(throwable.getMessage(), throwable, NetworkException.ErrorType.DATA_ERROR);
                LogUtils.debugWithTag("NetCenter", "" + throwable.getMessage());
                if (networkException != null && networkException.apiError != null && !"bubugao.mobile.global.applogs.add".equals(filterParams.get("method"))) {
                    String params = (String) filterParams.get("params");
                    String method = (String) filterParams.get("method");
                    Activity activity = ActivityHolder.getInstance().getActivity();
                    if (activity != null) {
                        ErrorLogManager.getInstance().saveErrorLog(ErrorLogFactory.createTimeoutErrorLog(activity, networkException.apiError.code() + "", networkException.apiError.getMessage(), method, params));
                    }
                }
                if (callback != null) {
                    callback.onErrorResponse(networkException);
                }
            }
        };
        // 2、交给底层。
        NetCacheManager.with(AppInitializer.getInstance().getContext()).setCacheType(requestType).bindLifecycle(lifecycle).method(method).url(url).queryMap(resultCache).params(filterParams).headers(headers).callback(typedCallback).execute();
    }

    private HttpRequestHelper() {
    }
}
