/*
 * Asks the server for the message-subscription switch settings of one process type and passes the
 * parsed DynamicSwitchBean, or an error, to the switch view. The request is a Volley POST through
 * NetCenter, made of the base parameters plus a method name and a JSON "params" string. The reply
 * is sorted by ResponseCodeHandler into success, token expiry or failure.
 */
package com.rendanix.global.manager.presenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicSwitchBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;
import com.rendanix.global.ui.iview.ISwitchView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 描述： 开关Presenter类
 */
public class SwitchPresenter {
    private static final String TAG = SwitchPresenter.class.getSimpleName();
    private ISwitchView switchView;
    private NetCenter netCenter = null;

    public SwitchPresenter(ISwitchView switchView) {
        this.switchView = switchView;
        // Obtained once from NetCenter.getInstance and reused for every getSwitch call.
        netCenter = NetCenter.getInstance();
    }

    /**
     * 获取设置开关
     */
    public void getSwitch(String processType) {
        // The same method name builds the URL and is also sent as the "method" parameter.
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.msg.subscribe");
        // The base parameter map is extended in place and posted as the form body, so every key
        // put below is sent.
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.msg.subscribe");
        // The params value becomes {"msgQuery":{"processType":...}}, turned into a string before
        // it is put into the form map.
        JsonObject praise = new JsonObject();
        JsonObject query = new JsonObject();
        query.addProperty("processType", processType);
        praise.add("msgQuery", query);
        String params = praise.toString();
        param.put("params", params);
        LogUtils.debugWithTag(TAG, "params == " + param.toString());
        netCenter.gson(Request.Method.POST, url, DynamicSwitchBean.class, null, param, new Response.Listener<DynamicSwitchBean>() {
            @Override
            public void onResponse(DynamicSwitchBean response) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (!Utils.isNull(response) && !Utils.isNull(response.tmessage))
                    switchView.showTMessage(response.tmessage);
                // On success the whole bean goes to the view; on a non-token failure only the
                // server's msg text is passed.
                if (resp.success) {
                    switchView.getSwitchSuccess(response);
                } else if (resp.tokenMiss) {
                    switchView.tokenInvalid();
                } else {
                    switchView.getSwitchFailure(response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any VolleyError, such as a timeout or an HTTP error status, is reported as a
                // plain network error.
                switchView.showNetError();
            }
        });
    }
}
