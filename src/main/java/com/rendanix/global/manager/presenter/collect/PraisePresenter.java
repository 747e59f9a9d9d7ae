/*
 * Requests a page of a member's praised products through a MyPraiseModel. Its list, failure,
 * loading and login callbacks are forwarded to a PraiseView under the view's own names.
 */
package com.rendanix.global.manager.presenter.collect;

import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.global.manager.contract.CollectContract;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.praise.MyPraiseModel;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Loads the member's collected (praised) products for a CollectContract view; the request is
 * MyPraiseModel's.
 */
public final class PraisePresenter {

    private final MyPraiseModel model;

    public PraisePresenter(final CollectContract.PraiseView view, LifecycleTransformer lifecycle) {
        this.model = new MyPraiseModel(new PraiseCallbacks.PraiseListListener() {
            @Override
            public void onPraiseProductsLoaded(List<MyPraiseBean.PraiseProduct> list) {
                // The list is handed on exactly as the model delivers it, with no filtering here.
                view.showPraiseProducts(list);
            }

            @Override
            public void onPraiseListFailed(String errorMsg) {
                view.onLoadError(errorMsg);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    /**
     * @param page 1-based
     */
    public void loadPraiseProducts(String memberId, int page, int pageSize) {
        // Member id, page and page size pass to onPraiseSubmitted in that order, and the result
        // comes back through the listener built in the constructor.
        model.onPraiseSubmitted(memberId, page, pageSize);
    }
}
