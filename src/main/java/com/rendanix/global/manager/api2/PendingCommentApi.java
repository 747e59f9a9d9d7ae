/*
 * Requests the list of goods waiting for a comment, using the same shared request path as the
 * other API classes here.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.comments.MyNotCommentBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 待评论商品
 */
public final class PendingCommentApi {
    /**
     * 待评论商品列表
     */
    public static void getGoodsForComment(LifecycleTransformer lifecycle, String param,
                                          Callbacks.ResponseListener<MyNotCommentBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The method string gives both the URL and the "method" entry, so the two must be changed
        // together.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.product.goodsForComment");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.member.product.goodsForComment");
        params.put("params", param);

        // param is sent exactly as the caller provides it, and the reply is parsed into
        // MyNotCommentBean.
        HttpRequestHelper.create()
                .requestLegacy(1, url, MyNotCommentBean.class, null, params, responseListener, errorListener, lifecycle);
    }
}
