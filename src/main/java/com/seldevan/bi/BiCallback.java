/*
 * The host app's source of user and configuration values, which AppConfig reads on every call.
 */
package com.seldevan.bi;

import java.util.Map;

/**
 * 宿主应用向BI提供的用户与配置信息，每次调用时读取当前值。
 */
public interface BiCallback {

    boolean isLoggedIn();

    String getUserId();

    /**
     * 宿主的配置表（如 BI_UPLOAD_SIZE_WIFI、BI_UPLOAD_SIZE_4G）
     */
    Map<String, String> getExtraParams();

    String getIdfa();
}
