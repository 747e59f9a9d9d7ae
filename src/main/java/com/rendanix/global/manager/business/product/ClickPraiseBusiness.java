/*
 * Posts requests that add or cancel a praise on a comment. Each request merges the caller's params
 * string into NetCenter's base parameters, then delivers a CommentsPraiseBean to the listener or
 * an error to the error listener.
 */
package com.rendanix.global.manager.business.product;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.CommentsPraiseBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class ClickPraiseBusiness {

    public static void clickPraise(String params, Response.Listener<CommentsPraiseBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The one method name builds the URL and also fills the "method" field, so keep both
        // strings identical.
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.praise.comment.add");
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.member.praise.comment.add");
        param.put("params", params);
        netCenter.gson(Request.Method.POST, url, CommentsPraiseBean.class, null, param, listener, errorListener);
    }

    /**
     * Mirrors clickPraise step for step and differs only in the cancel method name, so it accepts
     * the same params shape and returns the same bean type.
     */
    public static void cancelClickPraise(String params, Response.Listener<CommentsPraiseBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.praise.comment.cancel");
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.member.praise.comment.cancel");
        param.put("params", params);
        netCenter.gson(Request.Method.POST, url, CommentsPraiseBean.class, null, param, listener, errorListener);
    }
}
