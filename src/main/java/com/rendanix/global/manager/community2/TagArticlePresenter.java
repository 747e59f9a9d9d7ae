/*
 * Serves a tag-filtered article feed from CommunityApi to one CommunityIndexListener through two
 * requests. onIndexPageRequested fetches the index information for a tag. onIndexFilterRequested
 * fetches one page of the article list, using an endKey and a page number. Each response is
 * classified by ResponseCodeHandler as loaded, login required or failed, and transport errors join
 * the failed branch. The two requests report failures on separate listener methods,
 * onIndexInfoFailed and onIndexPageFailed, so the view can tell which load broke; both use
 * onLoginRequired.
 */
package com.rendanix.global.manager.community2;

import com.rendanix.global.manager.community.CommunityApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.community.ArticlePageBean;
import com.rendanix.global.manager.bean.community.CommunityIndexInfoBean;
import com.rendanix.global.manager.contract2.CommunityIndexCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class TagArticlePresenter implements CommunityIndexCallbacks.CommunityPageCallback {

    private CommunityIndexCallbacks.CommunityIndexListener view;
    private LifecycleTransformer      lifecycleProvider;

    public TagArticlePresenter(CommunityIndexCallbacks.CommunityIndexListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void onIndexPageRequested(final String tagName, int pageSize) {
        // Only size and tag are sent, with no page number or endKey: for tag "x" and size 20 the
        // body is {"pageSize":20,"tagName":"x"}.
        JsonObject params = new JsonObject();
        params.addProperty("pageSize", pageSize);
        params.addProperty("tagName", tagName);

        CommunityApi.getCommunityIndexInfo(lifecycleProvider, params.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleIndexInfo((CommunityIndexInfoBean) response);
            }

            public void handleIndexInfo(CommunityIndexInfoBean indexInfo) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(indexInfo);
                // success is checked before tokenMiss, so a result carrying both is treated as
                // loaded.
                if (responseBean.success) {
                    view.onIndexInfoLoaded(indexInfo);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onIndexInfoFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onIndexInfoFailed(error.getMessage() + "");
            }
        });
    }

    @Override
    public void onIndexFilterRequested(String tagName, int endKey, int pageNo, int pageSize) {
        // All four values go into one flat body: tag "x", endKey 40, page 2, size 20 gives
        // {"tagName":"x","endKey":40,"pageNo":2,"pageSize":20}.
        JsonObject params = new JsonObject();
        params.addProperty("tagName", tagName);
        params.addProperty("endKey", endKey);
        params.addProperty("pageNo", pageNo);
        params.addProperty("pageSize", pageSize);

        CommunityApi.getCommunityArticleList(lifecycleProvider, params.toString(),
                new Callbacks.ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handlePage((ArticlePageBean) response);
                    }

                    public void handlePage(ArticlePageBean page) {
                        ResponseBean responseBean = ResponseCodeHandler.handleResponse(page);
                        if (responseBean.success) {
                            // A successful page goes to onArticlePageLoaded, not to the index-info
                            // callback used by the other request.
                            view.onArticlePageLoaded(page);
                        } else if (responseBean.tokenMiss) {
                            view.onLoginRequired();
                        } else {
                            view.onIndexPageFailed(responseBean.msg);
                        }
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException error) {
                        // The empty-string append keeps the argument a String, so a null message
                        // arrives as the text "null".
                        view.onIndexPageFailed(error.getMessage() + "");
                    }
                });
    }
}
