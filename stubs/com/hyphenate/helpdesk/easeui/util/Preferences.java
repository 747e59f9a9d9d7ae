/*
 * getInstance gives null until init has run once, and a later init keeps the first instance. Each
 * setter saves through apply, so the write reaches the disk in the background.
 */
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * The customer-service settings, kept in SharedPreferences; a value not set yet reads as "".
 * init(Context) comes first.
 */
public class Preferences {
    private static final String FILE_NAME = "hd_preferences";
    private static final String KEY_APP_KEY = "appkey";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_ORG_NAME = "org_name";
    private static final String KEY_TENANT_ID = "tenant_id";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_CUSTOMER_ACCOUNT = "customer_account";
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_IM_CONFIG = "im_config";
    private static final String KEY_AFTER_SALE_URL = "after_sale_url";
    private static final String KEY_PROJECT_ID = "setting_project_id";

    private static Preferences instance;

    private final SharedPreferences preferences;

    private Preferences(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new Preferences(context.getApplicationContext());
        }
    }

    public static synchronized Preferences getInstance() {
        return instance;
    }

    private String get(String key) {
        return preferences.getString(key, "");
    }

    private void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getAppKey() {
        return get(KEY_APP_KEY);
    }

    public void setAppKey(String value) {
        set(KEY_APP_KEY, value);
    }

    public String getAppName() {
        return get(KEY_APP_NAME);
    }

    public void setAppname(String value) {
        set(KEY_APP_NAME, value);
    }

    public String getOrgName() {
        return get(KEY_ORG_NAME);
    }

    public void setOrgName(String value) {
        set(KEY_ORG_NAME, value);
    }

    public String getTenantId() {
        return get(KEY_TENANT_ID);
    }

    public void setTenantId(String value) {
        set(KEY_TENANT_ID, value);
    }

    public String getClientId() {
        return get(KEY_CLIENT_ID);
    }

    public void setClientId(String value) {
        set(KEY_CLIENT_ID, value);
    }

    public String getCustomerAccount() {
        return get(KEY_CUSTOMER_ACCOUNT);
    }

    public void setCustomerAccount(String value) {
        set(KEY_CUSTOMER_ACCOUNT, value);
    }

    public String getOrderId() {
        return get(KEY_ORDER_ID);
    }

    public void setKeyOrderId(String value) {
        set(KEY_ORDER_ID, value);
    }

    public String getProductId() {
        return get(KEY_PRODUCT_ID);
    }

    public void setProductId(String value) {
        set(KEY_PRODUCT_ID, value);
    }

    public void setImConfig(String value) {
        set(KEY_IM_CONFIG, value);
    }

    public void setKeyAfterSaleUrl(String value) {
        set(KEY_AFTER_SALE_URL, value);
    }

    public void setSettingProjectId(String value) {
        set(KEY_PROJECT_ID, value);
    }
}
