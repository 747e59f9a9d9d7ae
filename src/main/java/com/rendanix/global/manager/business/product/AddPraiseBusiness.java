/*
 * Sends a request to add a praise for goods: it posts a caller-built params string, together with
 * NetCenter's base parameters, and reports the result or error to the given listeners.
 */
package com.rendanix.global.manager.business.product;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.AddPraiseBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class AddPraiseBusiness {

    public static void addPraise(String params, Response.Listener<AddPraiseBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The same method name picks the URL and fills the "method" field, so the two strings must
        // change together.
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.praise.goods.add");
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.member.praise.goods.add");
        param.put("params", params);
        netCenter.gson(Request.Method.POST, url, AddPraiseBean.class, null, param, listener, errorListener);
    }

}
