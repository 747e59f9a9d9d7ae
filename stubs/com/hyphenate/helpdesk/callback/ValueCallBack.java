package com.hyphenate.helpdesk.callback;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * Hears the value a request answers, or its error.
 */
public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
