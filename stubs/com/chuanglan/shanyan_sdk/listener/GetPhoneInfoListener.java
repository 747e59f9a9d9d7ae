package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for Shanyan one-key login, written for this project: the SDK is not served by any
 * registry, and one-key login needs the carrier's service, which is not reachable here.
 * Hears whether the phone number could be fetched in advance: 1022 when it could.
 */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
