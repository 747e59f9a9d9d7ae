package com.rendanix.weidian.request;

import com.rendanix.library.network.NetCacheManager;
import com.rendanix.library.network.TypedCallback;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.NetworkClient;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the micro-shop's API calls: the parameters are signed by the host app (NetworkClient's
 * bridge) and the answer is parsed into the bean class the caller names.
 */
public final class ApiRequest {

    public static ApiRequest newInstance() {
        return new ApiRequest();
    }

    /**
     * A new, empty parameter map for one call; the caller adds "method" and "params".
     */
    public static Map<String, String> buildCategoryParams() {
        return new HashMap<>();
    }

    private ApiRequest() {
    }

    /**
     * @param method NetCacheManager.GET or NetCacheManager.POST
     */
    public <T> void request(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
                            final Callbacks.ResponseListener<T> listener, final Callbacks.ErrorListener errorListener,
                            LifecycleTransformer transformer) {
        Map<String, String> signed = NetworkClient.getInstance().signParams(params);
        NetCacheManager.with(NetworkClient.getAppContext()).bindLifecycle(transformer).method(method).url(url)
                .params(signed).headers(headers).callback(new TypedCallback<T>(clazz) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(T object) {
                        if (listener != null) {
                            listener.onResponse(object);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (errorListener != null) {
                            errorListener.onErrorResponse(new NetworkException(t.getMessage(), t, NetworkException.ErrorType.NETWORK_ERROR));
                        }
                    }
                }).execute();
    }
}
