/*
 * Builds and posts a product comment, then reports the outcome to a CommentSubmitListener. The
 * parameters are gathered into a nested JSON object under the key "comment", and boolean and id
 * values are sent as strings. The server reply passes through ResponseCodeHandler, which separates
 * success, a missing login and other failures.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.api.SubmitCommentRequests;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.SubmitCommentsBean;
import com.rendanix.global.manager.contract.CommentCallbacks;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;

/**
 * 提交商品评论。
 */
public final class CommentPresenter implements CommentCallbacks.CommentSubmitCallback {


    private CommentCallbacks.CommentSubmitListener view;
    private LifecycleTransformer lifecycle;

    public CommentPresenter(CommentCallbacks.CommentSubmitListener v, LifecycleTransformer lifecycle) {
        this.view = v;
        this.lifecycle = lifecycle;
    }

    /**
     * Converts the id list to a JSON array with Gson, or returns null for a null or empty list.
     */
    private JsonElement list2JsonArr(ArrayList<Integer> list) {
        Gson gson = new Gson();
        return list != null && list.size() > 0 ? gson.toJsonTree(list) : null;
    }

    /**
     * 提交评论
     */
    @Override
    public void onCommentSubmitRequested(long orderId, long commentId, String comment, String orderProductId, String imgsKey, boolean isPo, final String topicIds, ArrayList<Integer> topiclist, ArrayList<Integer> tagidlist, boolean isAnonymous) {
        JsonObject json = new JsonObject();
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("comment", comment);
        paramsJson.addProperty("goodsId", orderProductId);
        // A non-null but empty list still adds the key, because JsonObject.add stores a null
        // element as JSON null.
        if (topiclist != null) {
            paramsJson.add("topicIdList", list2JsonArr(topiclist));
        }
        if (tagidlist != null) {
            paramsJson.add("tagIdList", list2JsonArr(tagidlist));
        }
        // topicIds is dereferenced without a null check, so callers must pass a non-null value.
        if (!topicIds.equals("")) {
            paramsJson.addProperty("topicIds", topicIds);
        }
        // isPo is only sent when true, as the string "true"; isAnonymous is always sent, as "true"
        // or "false".
        if (isPo) {
            paramsJson.addProperty("isPo", String.valueOf(isPo));
        }
        paramsJson.addProperty("isAnonymous", String.valueOf(isAnonymous));

        // The commentId parameter is sent under "orderId" and the orderId parameter under
        // "commentGoodsId", each only when positive.
        if (commentId > 0) {
            paramsJson.addProperty("orderId", String.valueOf(commentId));
        }
        if (orderId > 0) {
            paramsJson.addProperty("commentGoodsId", String.valueOf(orderId));
        }

        if (!NavigationHelper.isEmptyObject(imgsKey)) {
            paramsJson.addProperty("goodsImgKeys", imgsKey);
        }

        // The final body has the shape {"comment":{"comment":text,"goodsId":...}}, with the inner
        // "comment" holding the comment text.
        json.add("comment", paramsJson);



        SubmitCommentRequests.submitComment(lifecycle, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                final SubmitCommentsBean result = (SubmitCommentsBean) response;
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(result);

                // Success hands the parsed reply to the view; a missing token asks for login, and
                // any other failure shows the handler's message.
                if (responseBean.success) {
                    view.onCommentSubmitResult(result);
                } else {
                    if (responseBean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.onCommentSubmitFailed(responseBean.msg);
                    }


                }


            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onCommentSubmitFailed(error.getMessage());
            }
        });


    }


}
