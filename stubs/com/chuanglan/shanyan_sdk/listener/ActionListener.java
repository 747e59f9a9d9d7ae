package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for Shanyan one-key login, written for this project: the SDK is not served by any
 * registry, and one-key login needs the carrier's service, which is not reachable here.
 * Hears what the user does on the login page (type 2: the privacy box, status 1 when checked).
 */
public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
