/*
 * Posts the caller's params with method bubugao.mobile.global.beautytopic.get and delivers the
 * reply to the listener parsed as MakeUpFeaturesBeanList.
 */
package com.rendanix.global.manager.business.homepage;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.makeup.MakeUpFeaturesBeanList;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class MakeUpFeaturesBusiness {
    public static void loadMakeupFeaturesData(final String params,
            final Response.Listener<MakeUpFeaturesBeanList> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The first URL argument is empty here, as in the custom-page requests, not
        // URLs.API_USER_LOGIN.
        String URL = URLs.getURL("", "bubugao.mobile.global.beautytopic.get");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.beautytopic.get");
        // Params goes out unchanged; the method returns at once and results arrive only through
        // the callbacks.
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, MakeUpFeaturesBeanList.class, null, map, listener, errorListener);
    }

}
