package com.rendanix.global.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;

import java.util.Map;

/**
 * Client of the older net layer, whose callers take Volley's listeners. It sends through
 * HttpRequestHelper, so its calls get the same common headers, signed parameters and error log.
 */
public final class NetCenter {

    private static volatile NetCenter instance;

    public static NetCenter getInstance() {
        if (instance == null) {
            synchronized (NetCenter.class) {
                if (instance == null) {
                    instance = new NetCenter();
                }
            }
        }
        return instance;
    }

    private NetCenter() {
    }

    /**
     * The parameters every call starts from; the caller adds "method" and "params".
     */
    public Map<String, String> getBaseParams() {
        return HttpRequestHelper.buildUserParams();
    }

    /**
     * Sends the call and hands the answer, parsed into clazz, to listener on the main thread.
     *
     * @param method Request.Method.GET or Request.Method.POST
     */
    public <T> void gson(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
                         final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        HttpRequestHelper.create().requestLegacy(method, url, clazz, headers, params, new Callbacks.ResponseListener<T>() {
            @Override
            public void onResponse(T data) {
                if (listener != null) {
                    listener.onResponse(data);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(new VolleyError(error.getMessage(), error));
                }
            }
        }, null);
    }
}
