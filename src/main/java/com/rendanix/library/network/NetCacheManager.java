package com.rendanix.library.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.ByteString;
import okio.Okio;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds and sends one request through {@link ApiService}. The answer is parsed with
 * {@link GsonHelper#GSON} into the callback's type and handed to the callback on the main thread.
 * With a cache time above 0 seconds and the cache on, the answer is kept in the app's cache folder,
 * and the same call within that time is answered from there without going to the network.
 */
public final class NetCacheManager {

    public static final int GET = 0;
    public static final int POST = 1;

    private static final String CACHE_DIR = "net_cache";
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static volatile boolean cacheEnabled = true;
    private static volatile ApiService apiService;

    private final Context context;
    private int cacheSeconds;
    private LifecycleTransformer lifecycle;
    private int method = POST;
    private String url;
    private final Map<String, Object> queryMap = new HashMap<>();
    private final Map<String, Object> params = new HashMap<>();
    private final Map<String, Object> headers = new HashMap<>();
    private Object body;
    private TypedCallback callback;

    private NetCacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NetCacheManager with(Context context) {
        return new NetCacheManager(context);
    }

    public static void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    /**
     * Drops the client and the service built on it, so the next request builds them again from
     * the current interceptors and NetworkConfig.
     */
    public static void reset() {
        apiService = null;
        HttpClientHolder.getInstance().resetClient();
    }

    /**
     * @param seconds how long the answer is kept; 0 sends every time and keeps nothing
     */
    public NetCacheManager setCacheType(int seconds) {
        this.cacheSeconds = seconds;
        return this;
    }

    public NetCacheManager bindLifecycle(LifecycleTransformer lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    /**
     * @param method {@link #GET} or {@link #POST}
     */
    public NetCacheManager method(int method) {
        this.method = method;
        return this;
    }

    public NetCacheManager url(String url) {
        this.url = url;
        return this;
    }

    public NetCacheManager queryMap(Map<String, ?> queryMap) {
        putAll(this.queryMap, queryMap);
        return this;
    }

    public NetCacheManager params(Map<String, ?> params) {
        putAll(this.params, params);
        return this;
    }

    public NetCacheManager headers(Map<String, ?> headers) {
        putAll(this.headers, headers);
        return this;
    }

    /**
     * A body is sent as JSON by POST, in place of the form parameters.
     */
    public NetCacheManager body(Object body) {
        this.body = body;
        return this;
    }

    public NetCacheManager callback(TypedCallback callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        if (callback != null) {
            callback.onStart();
        }
        final boolean useCache = cacheEnabled && cacheSeconds > 0;
        final File cacheFile = new File(new File(context.getCacheDir(), CACHE_DIR),
                ByteString.encodeUtf8(cacheKey()).md5().hex());
        NetExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String cached = useCache ? readCache(cacheFile) : null;
                if (cached != null) {
                    deliver(cached);
                } else {
                    send(useCache ? cacheFile : null);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void send(final File cacheFile) {
        Observable<Object> observable;
        if (body != null) {
            observable = getService().postWithBody(url, queryMap, body, headers);
        } else if (method == GET) {
            Map<String, Object> query = new HashMap<>(queryMap);
            query.putAll(params);
            observable = getService().getWithQueryAsync(url, query, headers);
        } else {
            observable = getService().postWithFormAsync(url, queryMap, params, headers);
        }
        if (lifecycle != null) {
            observable = observable.compose(lifecycle);
        }
        observable.subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object answer) {
                if (cacheFile != null) {
                    writeCache(cacheFile, (String) answer);
                }
                deliver((String) answer);
            }

            @Override
            public void onError(Throwable e) {
                fail(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(String answer) {
        if (callback == null) {
            return;
        }
        final Object result;
        try {
            Class type = callback.getType();
            result = type == String.class ? answer : GsonHelper.GSON.fromJson(answer, type);
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private void fail(final Throwable t) {
        if (callback == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(t);
            }
        });
    }

    /**
     * The url, method, query, parameters and body of the call. The timestamp and the signature made
     * from it change with every call, so they are left out.
     */
    private String cacheKey() {
        Map<String, Object> sorted = new TreeMap<>(queryMap);
        sorted.putAll(params);
        sorted.remove("timestamp");
        sorted.remove("sign");
        return method + " " + url + " " + sorted + " " + (body == null ? "" : GsonHelper.GSON.toJson(body));
    }

    /**
     * The first line holds the time the answer expires, the rest the answer.
     */
    private static String readCache(File file) {
        try {
            if (!file.exists()) {
                return null;
            }
            String content = Okio.buffer(Okio.source(file)).readUtf8();
            int newline = content.indexOf('\n');
            if (newline < 0 || Long.parseLong(content.substring(0, newline)) < System.currentTimeMillis()) {
                return null;
            }
            return content.substring(newline + 1);
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    private void writeCache(File file, String answer) {
        try {
            file.getParentFile().mkdirs();
            okio.BufferedSink sink = Okio.buffer(Okio.sink(file));
            sink.writeUtf8((System.currentTimeMillis() + cacheSeconds * 1000L) + "\n").writeUtf8(answer);
            sink.close();
        } catch (IOException e) {
            // The answer has still reached the callback; it is only not kept.
        }
    }

    private static void putAll(Map<String, Object> target, Map<String, ?> source) {
        if (source == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : source.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private static ApiService getService() {
        if (apiService == null) {
            synchronized (NetCacheManager.class) {
                if (apiService == null) {
                    apiService = new Retrofit.Builder()
                            .baseUrl(NetworkConfig.baseUrl + "/")
                            .client(HttpClientHolder.getInstance().getClient())
                            .addConverterFactory(new StringConverterFactory())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                            .build()
                            .create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    /**
     * Answers are read as text, so that they can be kept as they came and parsed into the
     * callback's type afterwards; bodies are written as JSON.
     */
    private static final class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != Object.class && type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    return RequestBody.create(JSON, GsonHelper.GSON.toJson(value));
                }
            };
        }
    }
}
