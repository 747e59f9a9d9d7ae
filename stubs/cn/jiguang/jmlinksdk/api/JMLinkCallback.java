package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for JMLink (JiGuang deep links), written for this project: the SDK is not served by any
 * registry.
 * Handles a link routed to the key that it was registered with: it gets the link's parameters and
 * the link itself.
 */
public interface JMLinkCallback {
    void execute(Map<String, String> params, Uri uri);
}
