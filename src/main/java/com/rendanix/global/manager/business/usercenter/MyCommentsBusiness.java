/*
 * Reads the member's comment data from two endpoints, the product comment list and msg.msgShow.
 * Both post the caller's params and parse replies into MyCommentsBean, so one listener type serves
 * either call.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class MyCommentsBusiness {
    /**
     * 获取我的评论
     * @param params
     * @param listener
     * @param errorListener
     */
    public static void getMyComments(String params, Response.Listener<MyCommentsBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The endpoint name here and the one in the method field below must be the same string.
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.member.product.commentListForMember");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.product.commentListForMember");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, MyCommentsBean.class,null , baseParams, listener, errorListener);
    }

    /**
     * Uses the msg.msgShow endpoint rather than a product endpoint, yet reads its reply with the
     * same MyCommentsBean as getMyComments, so both responses must fit that bean's fields.
     */
    public static void getMyDynamicComments(String params,Response.Listener<MyCommentsBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.msg.msgShow");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.msg.msgShow");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, MyCommentsBean.class,null , baseParams, listener, errorListener);
    }

}
