package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for Shanyan one-key login, written for this project: the SDK is not served by any
 * registry, and one-key login needs the carrier's service, which is not reachable here.
 * Hears whether the login page opened: 1000 when it did.
 */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
