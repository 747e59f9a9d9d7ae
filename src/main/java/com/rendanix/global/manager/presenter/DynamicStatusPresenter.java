/*
 * Sends a POST message-check request straight through the shared NetCenter and reports the parsed
 * DynamicStatusBean to the status view. getStatus builds the URL and the form parameters itself
 * and passes Volley success and error listeners. A response counts as success only when
 * ResponseCodeHandler reports success and the bean carries data. Otherwise the server msg goes to
 * onGetStatusFailed.
 */
package com.rendanix.global.manager.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicStatusBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;
import com.rendanix.global.ui.iview.IDynamicStatusView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

import java.util.Map;

public class DynamicStatusPresenter {

    private static final String TAG = DynamicStatusPresenter.class.getSimpleName();

    private IDynamicStatusView statusView;

    private NetCenter netCenter = null;

    public DynamicStatusPresenter(IDynamicStatusView view) {
        this.statusView = view;
        this.netCenter = NetCenter.getInstance();
    }

    public void getStatus() {
        // The same method string names the endpoint here and fills the "method" form field below.
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.msg.check");
        // getBaseParams supplies the common form fields, and method and params are put on top of
        // them in the returned map.
        Map<String, String> param = netCenter.getBaseParams();
        JsonObject query = new JsonObject();
        // The JsonObject has no properties, so params is the JSON text of an empty object, "{}".
        String params = query.toString();
        param.put("method", "bubugao.mobile.global.msg.check");
        param.put("params", params);
        LogUtils.debugWithTag(TAG, "params == " + param.toString());
        // This is a POST whose form body is the param map, with the reply parsed into
        // DynamicStatusBean before the listener runs.
        netCenter.gson(Request.Method.POST, url, DynamicStatusBean.class, null, param, new Response.Listener<DynamicStatusBean>() {
            @Override
            public void onResponse(DynamicStatusBean response) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (!Utils.isNull(response) && !Utils.isNull(response.tmessage)) {
                    statusView.showTMessage(response.tmessage);
                }
                if (resp.success) {
                    // A success code with null data is still reported as a failure, using the
                    // server's msg.
                    if (response.data != null) {
                        statusView.onGetStatusSuccess(response);
                    } else {
                        statusView.onGetStatusFailed(response.msg);
                    }
                } else {
                    statusView.onGetStatusFailed(response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, whatever its cause, is shown as a generic network error, and
                // the error object is not inspected.
                statusView.showNetError();
            }
        });
    }

}
