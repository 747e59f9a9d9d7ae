/*
 * Sends the comment-detail request of the member-order service. The caller's params string is
 * added to the NetCenter base parameters, and the reply is parsed into NotCommentCountBean and
 * passed to the listener or error listener.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class NotCommentsCountBusiness {

    public static void getNotCommentsCount(String params, Response.Listener<NotCommentCountBean> Listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The remote method name appears here in the URL and again below as the "method" field, so
        // change both together.
        String mURL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.order.commentDetail");
        Map<String, String> mParams = netCenter.getBaseParams();
        mParams.put("method", "bubugao.mobile.global.member.order.commentDetail");
        mParams.put("params", params);
        netCenter.gson(Request.Method.POST, mURL, NotCommentCountBean.class, null, mParams, Listener, errorListener);
    }
}
