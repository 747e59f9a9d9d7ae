/*
 * Loads all messages from the msg.getAll endpoint, sending the caller's params unchanged and
 * parsing the reply into DynamicBean.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class DynamicBusiness {

    //bubugao.mobile.global.msg.getAll
    public static void getDynamicData(String params, Response.Listener<DynamicBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // This literal matches the endpoint noted above the method and the method field below, so
        // change all three together.
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.msg.getAll");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.msg.getAll");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, DynamicBean.class,null , baseParams, listener, errorListener);
    }



}
