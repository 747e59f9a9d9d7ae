/*
 * Volley error listener that only passes the request error to LogUtils for logging and takes no
 * other action.
 */
package com.rendanix.global.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.tools.Utils.LogUtils;

/**
 * ClassName: ErrorListenerImpl

 * Description: 网络请求错误监听类

 */
public class ErrorListenerImpl implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.logException(error);
    }
}
