/*
 * Wraps three comment and message endpoints as static calls that share one request pattern. Each
 * call resolves the service URL from a method string, starts from the map returned by
 * HttpRequestHelper.buildUserParams, and adds that same method string and the caller's params
 * text. It then passes the map, the listeners and the lifecycle to requestLegacy. The class holds
 * no state of its own, so the calls can be made in any order and from any screen that owns a
 * lifecycle.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.comments.HasCommentBean;
import com.rendanix.global.manager.bean.usercenter.comments.MyCommentsBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 我的评论来源
 */
public final class CommentApi {
    /**
     * 我的评论
     */
    public static void getMyComments(LifecycleTransformer lifecycle, String param,
                                     Callbacks.ResponseListener<MyCommentsBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The method string is used twice, once to build the URL and once as the "method" entry.
        // When changing the endpoint, update both places together, or the path and the declared
        // method will disagree.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.product.commentListForMember");
        // param is stored as it is, with no parsing or wrapping, so callers must pass JSON text
        // that is already serialized in the shape the server expects.
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.member.product.commentListForMember");
        params.put("params", param);

        // The response is parsed into MyCommentsBean. All three methods in this class pass 1 and
        // null in the same positions.
        HttpRequestHelper.create()
                .requestLegacy(1, url, MyCommentsBean.class, null, params, responseListener, errorListener, lifecycle);

    }

    /**
     * 消息详情展示
     */
    public static void getMsgDetail(LifecycleTransformer lifecycle, String param,
                                    Callbacks.ResponseListener<MyCommentsBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The message detail is parsed into MyCommentsBean, the same bean as the comment list, so
        // any field the detail screen reads must exist on that bean.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.msg.msgShow");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.msg.msgShow");
        params.put("params", param);

        HttpRequestHelper.create()
                .requestLegacy(1, url, MyCommentsBean.class, null, params, responseListener, errorListener, lifecycle);
    }

    /**
     * 用户已评论列表
     */
    public static void searchMemberComments(LifecycleTransformer lifecycle, String param,
                                            Callbacks.ResponseListener<HasCommentBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.product.searchCommentsByMemberId");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.member.product.searchCommentsByMemberId");
        params.put("params", param);

        // Unlike the two calls above, this result is parsed into HasCommentBean, so the listener's
        // type parameter must match it.
        HttpRequestHelper.create().requestLegacy(
                1, url, HasCommentBean.class, null, params, responseListener, errorListener, lifecycle);
    }
}
