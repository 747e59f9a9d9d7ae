/*
 * Lazily builds and caches one OkHttpClient behind a double-checked singleton. The client
 * dispatches calls on NetExecutor's pool, with 12 second connect and read timeouts and the
 * interceptors registered so far. Interceptors are copied into the builder only when a client is
 * built. Ones added afterwards take effect only after resetClient clears the cached client and the
 * next getClient rebuilds it.
 */
package com.rendanix.library.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class HttpClientHolder {

    private static volatile HttpClientHolder instance;
    private OkHttpClient client;
    private static List<Interceptor> INTERCEPTORS = new ArrayList<>(3);

    public static HttpClientHolder getInstance(){
        if (null == instance){
            synchronized (HttpClientHolder.class){
                if (null == instance){
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    private HttpClientHolder(){
        if (null == client){
            client = buildClient();
        }
    }

    /**
     * Null interceptors and ones already present by equals are ignored, and NetCacheManager.reset
     * runs only when the list actually changes.
     */
    public static void addInterceptor(Interceptor interceptor){
        if (null != interceptor && !INTERCEPTORS.contains(interceptor)){
            INTERCEPTORS.add(interceptor);
            NetCacheManager.reset();
        }
    }

    public OkHttpClient getClient(){
        if (null == client){
            client = buildClient();
        }
        return client;
    }

    /**
     * The next getClient call builds a new client from the current interceptor list.
     */
    public void resetClient(){
        client = null;
    }

    private OkHttpClient buildClient(){
        final Dispatcher dispatcher = new Dispatcher(NetExecutor.getInstance().getExecutor());
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(12L, TimeUnit.SECONDS)
                .readTimeout(12L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        final boolean useProxy = NetworkConfig.useProxy;

        for (Interceptor interceptor : INTERCEPTORS) {
            builder.addInterceptor(interceptor);
        }

        return builder.build();
    }

}
