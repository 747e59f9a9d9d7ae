/*
 * Withdraws the member's like on a goods item by posting the caller's params to the praise cancel
 * endpoint and parsing the answer into CancelPraiseBean.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.CancelPraiseBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class CancelPraiseBusiness {
    public static void cancelPraise(String params, Response.Listener<CancelPraiseBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The endpoint name here and the one in the method field must stay the same string.
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.member.praise.goods.cancel");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.praise.goods.cancel");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, CancelPraiseBean.class,null , baseParams, listener, errorListener);
    }


}
