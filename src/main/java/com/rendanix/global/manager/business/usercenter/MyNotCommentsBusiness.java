/*
 * Fetches the member's goods still awaiting a review from goodsForComment and parses the reply
 * into MyNotCommentBean.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class MyNotCommentsBusiness {
    /**
     * 获取未评价的商品
     * @param params
     * @param listener
     * @param errorListener
     */
    public static void getMyComments(String params, Response.Listener<MyNotCommentBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.member.product.goodsForComment");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.product.goodsForComment");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, MyNotCommentBean.class,null , baseParams, listener, errorListener);
    }
}
