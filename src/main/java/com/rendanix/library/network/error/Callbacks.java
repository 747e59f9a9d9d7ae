/*
 * Groups the listener interfaces that report a successful typed response, a general network error,
 * and a token error that requires logging in again.
 */
package com.rendanix.library.network.error;

public class Callbacks {
    /**
     * 网络错误回调
     *
     */
    public interface ErrorListener {
        void onErrorResponse(NetworkException error);
    }

    /**
     * 网络正常返回
     *
     */
    public interface ResponseListener<T> {
        void onResponse(T data);
    }

    /**
     * 网络错误，token错误。需要重新登录
     *
     */
    public interface TokenErrorListener {
        void onTokenError(NetworkException error);
    }
}
