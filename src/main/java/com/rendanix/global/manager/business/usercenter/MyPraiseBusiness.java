/*
 * Fetches the products the member has liked from praise.goods.praiseproduct, posting the caller's
 * params and parsing the reply into MyPraiseBean.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class MyPraiseBusiness {
    public static void getMyPraise(String params, Response.Listener<MyPraiseBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Keep this literal and the method field identical.
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.member.praise.goods.praiseproduct");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.praise.goods.praiseproduct");
        baseParams.put("params", params);
        // This is the counterpart of CancelPraiseBusiness, which posts to praise.goods.cancel;
        // both build their requests the same way.
        netCenter.gson(Request.Method.POST, url, MyPraiseBean.class,null , baseParams, listener, errorListener);
    }


}
