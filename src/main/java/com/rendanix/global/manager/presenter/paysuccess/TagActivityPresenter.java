/*
 * Sends a tag to the server and reports the resulting tag activity to the view. Calling
 * showError(tag) displays nothing itself. It posts the tag through PaySuccessApi.setShareTag with
 * the lifecycle transformer, checks the reply with ResponseCodeHandler, and then calls
 * showTagActivity, onLoginRequired or showTagActivityError.
 */
package com.rendanix.global.manager.presenter.paysuccess;

import com.rendanix.global.manager.payment.PaySuccessApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.pay.TagActivityBean;
import com.rendanix.global.manager.contract.TagActivityCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class TagActivityPresenter implements TagActivityCallbacks.TagActivityErrorListener {
    private TagActivityCallbacks.TagActivityListener view;
    private LifecycleTransformer lifecycle;

    public TagActivityPresenter(TagActivityCallbacks.TagActivityListener view,
                                 LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String tag) {
        PaySuccessApi.setShareTag(lifecycle, tag,
                new Callbacks.ResponseListener<TagActivityBean>() {
                    @Override
                    public void onResponse(TagActivityBean data) {
                        handleTagResponse(data);
                    }

                    public void handleTagResponse(TagActivityBean data) {
                        ResponseBean result = ResponseCodeHandler.handleResponse(data);
                        if (result.success) {
                            // The full TagActivityBean is handed over on success, and its contents
                            // are not checked here.
                            view.showTagActivity(data);
                        } else if (result.tokenMiss) {
                            view.onLoginRequired();
                        } else {
                            // Server rejections other than a missing token surface as result.msg.
                            view.showTagActivityError(result.msg);
                        }
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException exception) {
                        // toString() puts the exception class name first, so network errors reach
                        // showTagActivityError in a different form from result.msg.
                        view.showTagActivityError(exception.toString());
                    }
                });
    }
}
