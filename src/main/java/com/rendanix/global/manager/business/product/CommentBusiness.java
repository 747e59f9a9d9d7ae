/*
 * Loads one page of comments for a goods id, choosing between a member-scoped list and the full
 * list. It then wraps the query fields in a "query" object and posts the result through NetCenter.
 */
package com.rendanix.global.manager.business.product;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;
import com.rendanix.global.utils.Utils;
import com.google.gson.JsonObject;

import java.util.Map;

public class CommentBusiness {

    public static void loadCommentsList(String goodsId, String memberId, int pageNumber, int size, Response.Listener<Comments> listener, Response.ErrorListener errorListener) {
        Map<String, String> param = NetCenter.getInstance().getBaseParams();
        JsonObject json = new JsonObject();
        json.addProperty("goodsId", goodsId);
        String url;

        // When Utils.isNull does not flag memberId, the member list method is used with
        // querySource 1. Otherwise the all-comments method is used with querySource 2, and
        // memberId is left out.
        if (!Utils.isNull(memberId)) {
            json.addProperty("memberId", memberId);
            json.addProperty("querySource", 1);
            param.put("method", "bubugao.mobile.global.member.product.commentList");
            url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.product.commentList");
        } else {
            json.addProperty("querySource", 2);
            param.put("method", "bubugao.mobile.global.member.product.commentAllList");
            url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.product.commentAllList");
        }

        json.addProperty("pageNumber", pageNumber);
        json.addProperty("size", size);
        json.addProperty("refType", 1);
        // Example: goodsId "g1", no member, page 1 and size 10 give
        // {"query":{"goodsId":"g1","querySource":2,"pageNumber":1,"size":10,"refType":1}}.
        JsonObject json1 = new JsonObject();
        json1.add("query", json);
        param.put("params", json1.toString());
        NetCenter.getInstance().gson(Request.Method.POST, url, Comments.class, null, param, listener, errorListener);
    }
}
