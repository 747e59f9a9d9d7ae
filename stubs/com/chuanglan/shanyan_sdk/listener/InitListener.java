package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for Shanyan one-key login, written for this project: the SDK is not served by any
 * registry, and one-key login needs the carrier's service, which is not reachable here.
 * Hears the result of init(): 1022 when the SDK is ready.
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}
