/*
 * Wraps the product comment calls of the remote service: listing a product's comments, liking and
 * unliking a comment, listing all comments under a public-praise entry, counting goods not yet
 * commented, and fetching comment replies. Each method starts from
 * HttpRequestHelper.buildUserParams and sets "method" to the service method name that also selects
 * the URL. It then puts a body string under "params" and calls requestLegacy with the reply bean
 * class. getCommentList and getAllComments build that body themselves with Gson JsonObject from
 * typed arguments, while the others take a params string prepared by the caller. No state is
 * shared between calls.
 */
package com.rendanix.global.manager.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.CommentsPraiseBean;
import com.rendanix.global.manager.bean.ReplyCommentsBean;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.bean.reputation.CommentAllBean;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class CommentRequests {

    /**
     * 商品评论接口
     */
    public static void getCommentList(LifecycleTransformer lifecycle, String goodsId, String memberId,
                                      int pageNumber, int size,
                                      Callbacks.ResponseListener<Comments> listener,
                                      Callbacks.ErrorListener errorListener) {
        // url is assigned in exactly one branch below, chosen by whether memberId is reported
        // empty.
        String url;
        HttpRequestHelper.create();
        Map<String, String> paramMap = HttpRequestHelper
                .buildUserParams();
        // The query object collects the filter and paging fields and is nested under a "query" key
        // before sending.
        JsonObject queryJson = new JsonObject();
        queryJson.addProperty("goodsId", goodsId);

        // With a memberId, the member comment list method is used and memberId is added with
        // querySource 1. Otherwise the all-comments method is used with querySource 2 and no
        // memberId. For example, goodsId "g1", memberId "m7", page 1 and size 10 give
        // {"query":{"goodsId":"g1","memberId":"m7","querySource":1,"pageNumber":1,"size":10,"refType":1}}.
        if (!NavigationHelper.isEmptyObject(memberId)) {
            queryJson.addProperty("memberId", memberId);
            queryJson.addProperty("querySource", 1);
            paramMap.put("method", "bubugao.mobile.global.member.product.commentList");
            url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.product.commentList");
        } else {
            queryJson.addProperty("querySource", 2);
            paramMap.put("method", "bubugao.mobile.global.member.product.commentAllList");
            url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.product.commentAllList");
        }
        // Paging and refType are added after the branch so both methods receive them; pageNumber
        // and size go out as JSON numbers, unlike getAllComments, which sends strings.
        queryJson.addProperty("pageNumber", pageNumber);
        queryJson.addProperty("size", size);
        queryJson.addProperty("refType", 1);
        JsonObject jo = new JsonObject();
        jo.add("query", queryJson);
        // The whole body is serialized into one string because the request carries it as a single
        // "params" map entry.
        paramMap.put("params", jo.toString());
        HttpRequestHelper.create().requestLegacy(1, url,
                Comments.class, null, paramMap,
                listener, errorListener, lifecycle);
    }

    /**
     * 添加点赞评论
     */
    public static void addPraiseComment(LifecycleTransformer lifecycle, String params,
                                        Callbacks.ResponseListener<CommentsPraiseBean> listener,
                                        Callbacks.ErrorListener errorListener) {
        HttpRequestHelper helper = HttpRequestHelper.create();
        // URL and method name must stay identical; the caller supplies the whole params body.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.praise.comment.add");
        Map<String, String> paramMap = HttpRequestHelper
                .buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.member.praise.comment.add");
        paramMap.put("params", params);
        // The like reply is parsed into CommentsPraiseBean, the same type cancelPraiseComment
        // uses.
        helper.requestLegacy(1, url,
                CommentsPraiseBean.class, null, paramMap,
                listener, errorListener, lifecycle);
    }

    /**
     * 取消点赞评论
     */
    public static void cancelPraiseComment(LifecycleTransformer lifecycle, String params,
                                           Callbacks.ResponseListener<CommentsPraiseBean> listener,
                                           Callbacks.ErrorListener errorListener) {
        HttpRequestHelper helper = HttpRequestHelper.create();
        // Mirror of addPraiseComment; only the method name differs.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.praise.comment.cancel");
        Map<String, String> paramMap = HttpRequestHelper
                .buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.member.praise.comment.cancel");
        paramMap.put("params", params);
        helper.requestLegacy(1, url,
                CommentsPraiseBean.class, null, paramMap,
                listener, errorListener, lifecycle);
    }

    /**
     * Lists every comment under one public-praise entry, building params from the id and paging
     * arguments rather than taking a prepared string.
     */
    public static void getAllComments(LifecycleTransformer lifecycle, String publicPraiseId,
                                      int pageNo, int pageSize,
                                      Callbacks.ResponseListener<CommentAllBean> listener,
                                      Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(
                NetworkConfig.servicePath,
                "bubugao.mobile.global.publicpraise.commentall");
        HttpRequestHelper.create();
        Map<String, String> paramMap = HttpRequestHelper
                .buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.publicpraise.commentall");
        // The body is flat, with no "query" wrapper as in getCommentList.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("publicPraiseId", publicPraiseId);
        // pageNo and pageSize are converted to strings, so 2 and 20 become
        // "pageNo":"2","pageSize":"20" in the JSON.
        jsonObject.addProperty("pageNo", String.valueOf(pageNo));
        jsonObject.addProperty("pageSize", String.valueOf(pageSize));
        paramMap.put("params", jsonObject.toString());
        HttpRequestHelper.create().requestLegacy(1, url,
                CommentAllBean.class, null, paramMap, listener, errorListener,
                lifecycle);
    }

    /**
     * This method name uses a different namespace prefix from the rest of the class; the count is
     * parsed into NotCommentCountBean.
     */
    public static void getNotCommentCount(LifecycleTransformer lifecycle, String params,
                                          Callbacks.ResponseListener<NotCommentCountBean> listener,
                                          Callbacks.ErrorListener errorListener) {
        HttpRequestHelper helper = HttpRequestHelper.create();
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.stat.comment.goods.count");
        Map<String, String> paramMap = HttpRequestHelper
                .buildUserParams();
        paramMap.put("method", "amg.mobile.global.member.stat.comment.goods.count");
        paramMap.put("params", params);
        helper.requestLegacy(1, url,
                NotCommentCountBean.class, null, paramMap,
                listener, errorListener, lifecycle);
    }

    /**
     * Fetches comment replies; what is fetched is decided entirely by the caller's params string,
     * and the reply is parsed into ReplyCommentsBean.
     */
    public static void getCommentReply(LifecycleTransformer lifecycle, String params,
                                       Callbacks.ResponseListener<ReplyCommentsBean> listener,
                                       Callbacks.ErrorListener errorListener) {
        HttpRequestHelper helper = HttpRequestHelper.create();
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.product.commentReply");
        Map<String, String> paramMap = HttpRequestHelper
                .buildUserParams();
        paramMap.put("method", "bubugao.mobile.global.member.product.commentReply");
        paramMap.put("params", params);
        helper.requestLegacy(1, url,
                ReplyCommentsBean.class, null, paramMap,
                listener, errorListener, lifecycle);
    }
}
