package com.rendanix.global.utils;

import android.content.Context;

/**
 * Opens the customer service chat for an order or from the cart.
 */
public final class ServiceChatHelper {

    private static ServiceChatHelper instance;

    private ServiceChatHelper() {
    }

    public static ServiceChatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceChatHelper();
        }
        return instance;
    }

    /**
     * The service page of the order's shop, or the general one when the shop has none.
     */
    public void openChat(Context context, String refPage, String serviceUrl, String orderId) {
        NavigationHelper.openServiceChat(context, serviceUrl, refPage, orderId);
    }

    public void startChat(Context context, String refPage) {
        NavigationHelper.openServiceChat(context, null, refPage, "");
    }
}
