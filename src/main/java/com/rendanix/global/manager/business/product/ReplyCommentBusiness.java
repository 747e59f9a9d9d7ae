/*
 * Posts a reply to a product comment: it passes the caller-built params string unchanged under
 * "params" with the base parameters, then delivers a ReplyCommentsBean or an error through the
 * listeners.
 */
package com.rendanix.global.manager.business.product;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class ReplyCommentBusiness {

    public static void replyComments(String params, Response.Listener<ReplyCommentsBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The commentReply name fills both the URL and the "method" field.
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.product.commentReply");
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.member.product.commentReply");
        param.put("params", params);
        netCenter.gson(Request.Method.POST, url, ReplyCommentsBean.class, null, param, listener, errorListener);
    }
}
