package com.rendanix.global.manager.presenter.praise;

import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.contract.PraiseContract;
import com.rendanix.global.manager.praise.MyPraiseModel;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Loads the member's praised products for a PraiseContract view. The request is MyPraiseModel's;
 * this only passes its answers on under the view's names.
 */
public final class PraisePresenter {

    private final MyPraiseModel model;

    public PraisePresenter(final PraiseContract.PraiseView view, LifecycleTransformer lifecycle) {
        this.model = new MyPraiseModel(new PraiseCallbacks.PraiseListListener() {
            @Override
            public void onPraiseProductsLoaded(List<MyPraiseBean.PraiseProduct> list) {
                view.showPraiseProducts(list);
            }

            @Override
            public void onPraiseListFailed(String errorMsg) {
                view.onError2(errorMsg);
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
     * @param memberId the member whose praised products are listed
     * @param page     1-based page number
     */
    public void requestPraiseProducts(String memberId, int page, int pageSize) {
        model.onPraiseSubmitted(memberId, page, pageSize);
    }
}
