/*
 * Builds absolute request URLs by joining the mutable baseUrl with a service or upload path, and
 * optionally adds a method query parameter. The static fields are read on every call, so changing
 * them affects only URLs built afterwards.
 */
package com.rendanix.library.network;

import android.text.TextUtils;

/**
 * 集中管理请求 Url
 *
 */

public final class NetworkConfig {

    public static String baseUrl = "http://globalapi.shop.example";
    public static String servicePath = "/shop-global-api/service";
    public static String uploadPath = "/shop-global-api/upload";
    public static String pickUploadPath = "/shop-global-api/pick/upload";

    public static String noProxyKey = "NO_PROXY_KEY";
    public static boolean useProxy = false;

    public static String getUploadUrl() {
        return baseUrl + uploadPath;
    }

    public static String getPickUploadUrl() {
        return baseUrl + pickUploadPath;
    }

    /**
     * An empty serviceUrl falls back to servicePath; for example, (null, "login") yields baseUrl +
     * "/shop-global-api/service?method=login".
     */
    public static String getServiceUrl(String serviceUrl, String methodName) {
        serviceUrl = TextUtils.isEmpty(serviceUrl) ? servicePath : serviceUrl;
        String serviceUrlFinal = baseUrl + serviceUrl;
        return appendMethodParam(serviceUrlFinal, methodName);
    }


    static String appendMethodParam(String lastUrl, String methodName) {
        // An empty URL yields "", and an empty method name leaves the URL unchanged.
        if (TextUtils.isEmpty(lastUrl)) {
            return "";
        }
        if (TextUtils.isEmpty(methodName)) {
            return lastUrl;
        }
        StringBuilder result = new StringBuilder(lastUrl);
        result.append("?" + "method" + "=").append(methodName);
        return result.toString();
    }

}
