/*
 * Loads one page of product comments through CommentBusiness.loadCommentsList. It passes product
 * id, type, page number and page size through unchanged, then returns the Comments result or the
 * logged error's message to the ICommentListener.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.business.product.CommentBusiness;
import com.rendanix.global.manager.listener.ICommentListener;
import com.rendanix.global.manager.model.ICommentMode;
import com.rendanix.tools.Utils.LogUtils;

/**
 * Description:商品评论
 */
public class CommentsImpl implements ICommentMode {
    @Override
    public void getComments(String productId, String type, int currentPage, int pageSize, final ICommentListener listener) {
        CommentBusiness.loadCommentsList(productId, type, currentPage, pageSize, new Response.Listener<Comments>() {
            @Override
            public void onResponse(Comments response) {
                listener.onGetSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.logException(e);
                listener.onFailure(e.getMessage());
            }
        });
    }
}
