/*
 * Asks the getAndroidPatch method for patch data by POSTing the base parameters, the method name
 * and a params string built by the caller, with the reply typed as PatchBean.
 */
package com.rendanix.global.manager.business;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.PatchBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class PatchBusiness {
    public static void getPatchData(String params,Response.Listener<PatchBean> listener,
                                                       Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.apppatch.getAndroidPatch");
        Map<String,String> map =  netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.apppatch.getAndroidPatch");
        // The params string is sent exactly as the caller built it, since no JSON is assembled
        // here.
        map.put("params", params);
        netCenter.gson(Request.Method.POST,url, PatchBean.class,null,map,listener,errorListener);
    }
}
