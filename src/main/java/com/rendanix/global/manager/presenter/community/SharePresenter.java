/*
 * Sends delete and share requests for a community article and reports the result through a private
 * Outcome interface, so the request code is written once for two view types. Each constructor
 * wraps its view in an Outcome that maps deleted, failed, login and share-failure results onto
 * that view's own methods. Both requests build a JSON body with the article id, pass the stored
 * lifecycle to CommunityApi and read the reply through ResponseCodeHandler.
 */
package com.rendanix.global.manager.presenter.community;

import com.google.gson.JsonObject;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.community.CommunityApi;
import com.rendanix.global.manager.contract.community.CommunityContract;
import com.rendanix.global.manager.contract.community.ShareContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Deletes a community article or records its first share (article.delete, article.share) for
 * the share panel. Both panel layouts use it; each gets the outcome under its own names.
 */
public final class SharePresenter {

    /**
     * Where the outcomes go, whatever the panel.
     */
    private interface Outcome {
        void deleted();

        void deleteFailed(String msg);

        void loginRequired();

        void shareFailed(String msg);
    }

    /**
     * Chosen once in the constructor; deleteArticle and rewardFirstShare talk only to this and
     * never to a view directly.
     */
    private final Outcome outcome;
    private final LifecycleTransformer lifecycle;

    public SharePresenter(final ShareContract.ShareView view, LifecycleTransformer lifecycle) {
        this.lifecycle = lifecycle;
        this.outcome = new Outcome() {
            @Override
            public void deleted() {
                view.onEmptyState();
            }

            @Override
            public void deleteFailed(String msg) {
                view.onErrorText(msg);
            }

            @Override
            public void loginRequired() {
                // On this view a missing login shows up as an error with null text rather than
                // through a callback of its own.
                view.onErrorText(null);
            }

            // Share failures are dropped for this view, so it hears nothing from rewardFirstShare.
            @Override
            public void shareFailed(String msg) {
            }
        };
    }

    public SharePresenter(final CommunityContract.ShareView view, LifecycleTransformer lifecycle) {
        this.lifecycle = lifecycle;
        this.outcome = new Outcome() {
            @Override
            public void deleted() {
                view.onDeleteSuccess();
            }

            @Override
            public void deleteFailed(String msg) {
                view.onDeleteFailed(msg);
            }

            @Override
            public void loginRequired() {
                // As in the other constructor, a login failure arrives as a delete failure with a
                // null message.
                view.onDeleteFailed(null);
            }

            @Override
            public void shareFailed(String msg) {
                view.onShareRewardFailed(msg);
            }
        };
    }

    public void deleteArticle(long articleId) {
        JsonObject param = new JsonObject();
        param.addProperty("articleId", articleId);
        CommunityApi.deleteArticle(lifecycle, param.toString(), new Callbacks.ResponseListener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                // handleResponse decides between success and token miss. Because of the check
                // order, a reply that is neither counts as a delete failure and carries its msg.
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success) {
                    outcome.deleted();
                } else if (result.tokenMiss) {
                    outcome.loginRequired();
                } else {
                    outcome.deleteFailed(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network errors take the same failure path as a rejected reply, using the
                // exception's message.
                outcome.deleteFailed(error.getMessage());
            }
        });
    }

    /**
     * Tells the server the article was shared, which rewards the first share. Only a failure
     * reaches the view.
     */
    public void rewardFirstShare(Long articleId) {
        JsonObject param = new JsonObject();
        param.addProperty("articleId", articleId);
        CommunityApi.shareArticle(lifecycle, param.toString(), new Callbacks.ResponseListener<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                // Success and a missing login are both silent; only other rejections reach
                // shareFailed.
                if (!result.success && !result.tokenMiss) {
                    outcome.shareFailed(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                outcome.shareFailed(error.getMessage());
            }
        });
    }

    public void reportFirstShare(Long articleId) {
        // Sends the same request as rewardFirstShare; both names lead to one code path.
        rewardFirstShare(articleId);
    }
}
