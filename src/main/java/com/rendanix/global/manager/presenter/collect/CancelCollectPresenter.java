package com.rendanix.global.manager.presenter.collect;

import com.rendanix.global.manager.contract.CollectContract;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.praise.PraiseModel;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Takes a product out of the member's collection (praise cancel) for a CollectContract view; the
 * request is PraiseModel's.
 */
public final class CancelCollectPresenter {

    private final PraiseModel model;

    public CancelCollectPresenter(final CollectContract.PraiseCallback view, LifecycleTransformer lifecycle) {
        this.model = new PraiseModel(new PraiseCallbacks.PraiseStateListener() {
            @Override
            public void onPraiseStateUpdated(boolean isPraised) {
            }

            @Override
            public void onPraiseStateFailed(String errorMsg) {
                view.onToast(errorMsg);
            }

            @Override
            public void onPraiseCountUpdated(int position) {
                view.onCancelSuccess(position);
            }

            @Override
            public void onPraiseCountFailed(String errorMsg) {
                view.onToast(errorMsg);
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
     * @param params   the product as JSON text
     * @param position where it stands in the list; handed back on success
     */
    public void cancel(String params, int position) {
        model.onPraiseToggled(params, position);
    }
}
