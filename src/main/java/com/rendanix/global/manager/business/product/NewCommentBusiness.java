/*
 * Submits product comments, either one at a time or in a batch, by posting a caller-built params
 * string with the base parameters through NetCenter. The two calls differ only in method name and
 * result bean: SubmitCommentsBean for a single comment and MoreSubmitCommentsBean for a batch.
 */
package com.rendanix.global.manager.business.product;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.MoreSubmitCommentsBean;
import com.rendanix.global.manager.bean.SubmitCommentsBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class NewCommentBusiness {

    public static void submitComments(String params, Response.Listener<SubmitCommentsBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The URL and the "method" field are built from the same name string.
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.product.comment");
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.member.product.comment");
        param.put("params", params);
        netCenter.gson(Request.Method.POST, url, SubmitCommentsBean.class, null, param, listener, errorListener);
    }

    /**
     * Posts to the commentBatch method instead, and the response is parsed as
     * MoreSubmitCommentsBean, so the listener type must match it.
     */
    public static void submitCommentsList(String params, Response.Listener<MoreSubmitCommentsBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.product.commentBatch");
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.member.product.commentBatch");
        param.put("params", params);
        netCenter.gson(Request.Method.POST, url, MoreSubmitCommentsBean.class, null, param, listener, errorListener);
    }

}
