package com.rendanix.global.net;

import com.rendanix.library.network.NetworkConfig;

/**
 * Addresses of the older net layer. They are made from NetworkConfig when asked for, so a change
 * of server reaches them too.
 */
public final class URLs {

    /**
     * The gateway's service path. Left empty here, so that getURL puts in NetworkConfig.servicePath
     * as it stands at the time of the call.
     */
    public static final String API_USER_LOGIN = "";

    /**
     * @param api    the service path, or API_USER_LOGIN for the gateway's
     * @param method the gateway method, added as the query parameter "method"
     */
    public static String getURL(String api, String method) {
        return NetworkConfig.getServiceUrl(api, method);
    }

    public static String getUploadURL() {
        return NetworkConfig.getUploadUrl();
    }

    private URLs() {
    }
}
