package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for Shanyan one-key login, written for this project: the SDK is not served by any
 * registry, and one-key login needs the carrier's service, which is not reachable here.
 * Hears the result of the one-key login on the opened page: 1000 with the token.
 */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
