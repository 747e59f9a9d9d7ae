/*
 * Requests efficacy categories, method bubugao.mobile.global.goods.efficacy.categories.get, by
 * posting the caller's params through NetCenter, and passes the reply, parsed as MakeUpEffectBean,
 * to the listener or the failure to the error listener.
 */
package com.rendanix.global.manager.business.homepage;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.makeup.MakeUpEffectBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class MakeUpEffectBusiness {

    public static void loadMakeUpEffectData(final String params,
            final Response.Listener<MakeUpEffectBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Built from URLs.API_USER_LOGIN, unlike the custom-page calls that pass an empty string.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.goods.efficacy.categories.get");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.goods.efficacy.categories.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, MakeUpEffectBean.class, null, map, listener, errorListener);
    }

}
