/*
 * Deletes a comment by calling NetCenter directly, without a model layer. deleteComment adds the
 * method name and a JSON params string to NetCenter's base parameters, posts them, and asks for
 * the reply as a CommentDeleteBean. The Volley listener shows any tmessage, then reports success,
 * token loss or the server message to IClickDeleteView; transport errors go to showNetError.
 */
package com.rendanix.global.manager.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.comments.CommentDeleteBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;
import com.rendanix.global.ui.iview.IClickDeleteView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

import java.util.Map;

public class ClickCommentDelPresenter {
    private static final String TAG = ClickCommentDelPresenter.class.getSimpleName();
    private NetCenter netCenter = null;
    private IClickDeleteView deleteView;

    public ClickCommentDelPresenter(IClickDeleteView deleteView) {
        this.deleteView = deleteView;
        // The NetCenter instance is fetched once, at construction, and reused for each delete.
        netCenter = NetCenter.getInstance();
    }

    public void deleteComment(String memberId, String commentId) {
        // The same method name is used to build the URL and again as the method parameter.
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.goods.deleteComment");
        // The method and params entries are added on top of whatever base parameters NetCenter
        // supplies.
        Map<String, String> param = netCenter.getBaseParams();
        JsonObject praise = new JsonObject();
        praise.addProperty("commentId", commentId);
        // The body is sent as a JSON string, so commentId 9 becomes {"commentId":"9"}.
        String params = praise.toString();
        param.put("method", "bubugao.mobile.global.member.goods.deleteComment");
        param.put("params", params);
        LogUtils.debugWithTag(TAG, "params == " + param.toString());
        // The parsed reply arrives on the first listener and Volley failures on the second.
        netCenter.gson(com.android.volley.Request.Method.POST, url, CommentDeleteBean.class, null,
                param, new Response.Listener<CommentDeleteBean>() {
                    @Override
                    public void onResponse(CommentDeleteBean response) {
                        ResponseBean respon = ResponseCodeHandler.handleResponse(response);
                        if (!Utils.isNull(response) && !Utils.isNull(response.tmessage))
                            deleteView.showTMessage(response.tmessage);

                        // Success is tested first, then token loss, then the server's own message
                        // is passed to the view.
                        if (respon.success) {
                            deleteView.clickDeleteSuccess(response);
                        } else {
                            if (respon.tokenMiss) {
                                deleteView.tokenInvalid();
                            } else {
                                deleteView.clickDeleteFiald(response.msg);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        deleteView.showNetError();
                    }
                });

    }
}
