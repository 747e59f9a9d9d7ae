/*
 * Submits product comments to the remote service, either for one product or as a batch for
 * several. Both static methods put the method name and the caller's params into the user parameter
 * map and resolve the URL from the same name. requestLegacy parses the reply into
 * SubmitCommentsBean or MoreSubmitCommentsBean respectively. The two calls share nothing, so which
 * one to use is decided by the caller.
 */
package com.rendanix.global.manager.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.MoreSubmitCommentsBean;
import com.rendanix.global.manager.bean.SubmitCommentsBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 提交评价
 */

public final class SubmitCommentRequests {
    /**
     * 新增评论
     */
    public static void submitComment(LifecycleTransformer lifecycle, String params,
                                     Callbacks.ResponseListener<SubmitCommentsBean> listener,
                                     Callbacks.ErrorListener errorListener) {
        // The single-comment method name; it must match the "method" entry set below.
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.member.product.comment");
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.member.product.comment");
        paramMap.put("params", params);
        // The reply for one comment is parsed into SubmitCommentsBean and handed to listener.
        HttpRequestHelper.create().requestLegacy(1, url,
                SubmitCommentsBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }

    /**
     * 新增多件商品评论
     */
    public static void submitCommentBatch(LifecycleTransformer lifecycle, String params,
                                          Callbacks.ResponseListener<MoreSubmitCommentsBean> listener,
                                          Callbacks.ErrorListener errorListener) {
        // The batch method name differs from the single one only by its suffix, so mixing them up
        // still yields a valid URL; check both copies when editing.
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.member.product.commentBatch");
        Map<String, String> paramMap = HttpRequestHelper.buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.member.product.commentBatch");
        paramMap.put("params", params);
        // Batch replies use their own bean type, MoreSubmitCommentsBean, so listeners for the two
        // calls are not interchangeable.
        HttpRequestHelper.create().requestLegacy(1, url,
                MoreSubmitCommentsBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }
}
