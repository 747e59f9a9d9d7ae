/*
 * Backs note publishing with tag search, the topic list, publishing, an image upload token and
 * already purchased products. Every method stores a caller-built params string as "params" beside
 * the "method" name in the user parameter map. It then sends the request to a URL built from that
 * same name. Four of the five methods use the single-callback request, and none of them sets a
 * request type. The purchased-products call uses a trade method name rather than the pickcommunity
 * names of the others.
 */
package com.rendanix.global.manager.note;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.note.NoteSearchGoodBean;
import com.rendanix.global.manager.bean.note.NoteTagSearchAllResponse;
import com.rendanix.global.manager.bean.note.NoteTopicResponse;
import com.rendanix.global.manager.bean.note.NoteUploadVideoToeknResponse;
import com.rendanix.global.manager.bean.note.PublishNoteResponseBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class NoteApi {

    /**
     * paramsStr goes out unchanged, so any search terms must already be encoded in it by the
     * caller.
     */
    public static void searchNoteTags(LifecycleTransformer disposable, String paramsStr, BaseResponseCallback<NoteTagSearchAllResponse> listener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.tag.search");
        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "amg.pickcommunity.tag.search");
        userParams.put("params", paramsStr);
        HttpRequestHelper.create().request(1, url, NoteTagSearchAllResponse.class, null, userParams, listener, disposable);
    }

    /**
     * Same shape as searchNoteTags, with a different method name and the reply class
     * NoteTopicResponse.
     */
    public static void getTopicList(LifecycleTransformer disposable, String paramsStr, BaseResponseCallback<NoteTopicResponse> listener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.topic.simple.list");
        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "amg.pickcommunity.topic.simple.list");
        userParams.put("params", paramsStr);
        HttpRequestHelper.create().request(1, url, NoteTopicResponse.class, null, userParams, listener, disposable);
    }

    /**
     * 种草发布接口
     * amg.pickcommunity.article.save
     */
    public static void publishNote(LifecycleTransformer disposable, String paramsStr, Callbacks.ResponseListener<PublishNoteResponseBean> listener,
                                   Callbacks.ErrorListener errorListener) {

        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.article.save");

        // The map returned by buildUserParams then gets "method" and "params" put into it, and
        // Map.put replaces any entry already held under those keys.
        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "amg.pickcommunity.article.save");
        userParams.put("params", paramsStr);

        // publishNote is the only call here that takes separate success and error listeners; the
        // LifecycleTransformer value is still passed last.
        HttpRequestHelper.create().requestLegacy(1, url, PublishNoteResponseBean.class,
                null, userParams, listener, errorListener, disposable);
    }

    /**
     * 获取图片上传Token
     */
    public static void getUploadImageToken(LifecycleTransformer disposable, String paramsStr, BaseResponseCallback<NoteUploadVideoToeknResponse> listener) {
        // Nothing here caches or reuses a token: every call builds a new request, and only
        // paramsStr distinguishes one token request from another.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.pickcommunity.pick.img.token");

        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "amg.pickcommunity.pick.img.token");
        userParams.put("params", paramsStr);

        HttpRequestHelper.create().request(1, url, NoteUploadVideoToeknResponse.class, null, userParams, listener, disposable);
    }

    /**
     * 获取已购商品
     */
    public static void getPurchasedProducts(LifecycleTransformer disposable, String paramsStr, BaseResponseCallback<NoteSearchGoodBean> listener) {
        // Purchased products come from a trade method name rather than a pickcommunity one, and
        // the reply is parsed into NoteSearchGoodBean.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.purchased.product");

        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "bubugao.mobile.global.trade.purchased.product");
        userParams.put("params", paramsStr);

        HttpRequestHelper.create().request(1, url, NoteSearchGoodBean.class, null, userParams, listener, disposable);
    }

}
