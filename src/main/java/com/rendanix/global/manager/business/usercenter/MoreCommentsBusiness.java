/*
 * Fetches the goods tied to orders for commenting from goodsForCommentsOrder, posting the caller's
 * params and parsing the reply into MoreCommentBean.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.comments.MoreCommentBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class MoreCommentsBusiness {
    /**
     * Shares the name getMyComments with methods in MyCommentsBusiness and MyNotCommentsBusiness,
     * but calls a different endpoint and returns MoreCommentBean. Check the class qualifier when
     * calling it.
     */
    public static void getMyComments(String params, Response.Listener<MoreCommentBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.member.product.goodsForCommentsOrder");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.product.goodsForCommentsOrder");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, MoreCommentBean.class,null , baseParams, listener, errorListener);
    }




}
