/*
 * Adapts the IdCardListCallback of camera.IDCardInfoPresenter to an IdCardView. Each of the three
 * requests has its own success and failure call on the view. Adding a card has two failure
 * sources, a rejected submission and a failed save, and both reach the same add-card failure. For
 * checkout, the member id is read from the UserManager singleton when the call is made rather than
 * taken from the caller.
 */
package com.rendanix.global.manager.presenter.idcard;

import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBaseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;
import com.rendanix.global.manager.camera.IDCardInfoPresenter;
import com.rendanix.global.manager.contract.IdCardCallback;
import com.rendanix.global.manager.contract.IdCardContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The member's ID cards for the checkout address view: listing them, adding one and using one
 * for the order (checkout update). The requests are camera.IDCardInfoPresenter's.
 */
public final class IdCardPresenter {

    private final IDCardInfoPresenter cards;

    public IdCardPresenter(final IdCardContract.IdCardView view, LifecycleTransformer lifecycle) {
        this.cards = new IDCardInfoPresenter(new IdCardCallback.IdCardListCallback() {
            @Override
            public void onListSuccess(IDCardListBean result) {
                view.onIdCardListSuccess(result);
            }

            @Override
            public void onIdCardListError(String msg) {
                view.onIdCardListFailure(msg);
            }

            @Override
            public void onIdCardSubmitted(IDCardInfoBaseBean bean) {
                view.onAddIdCardSuccess(bean);
            }

            @Override
            public void onSubmitIdCardError(String msg) {
                view.onAddIdCardFailure(msg);
            }

            @Override
            public void onSettle(SettleAccountsBean data) {
                view.onSelectIdCardSuccess(data);
            }

            @Override
            public void onSettleAccountsError(String msg) {
                view.onSelectIdCardFailure(msg);
            }

            // A failed save is reported as an add-card failure, the same call a rejected
            // submission uses, so the view sees a single failure path for adding.
            @Override
            public void onSaveFail(String msg) {
                view.onAddIdCardFailure(msg);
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
                // When login is required, the view is told onRequestFinished instead of getting a
                // login call.
                view.onRequestFinished();
            }
        }, lifecycle);
    }

    public void loadIdCardList() {
        cards.loadIdCardList();
    }

    public void addIdCard(IDCardInfoBean card) {
        cards.submitIdCardInfo(card);
    }

    /**
     * Uses the ID card for the order being checked out.
     */
    public void selectIdCard(String buyType, int idCardId) {
        // The member id is read from UserManager at the moment of the call, so it is the member
        // logged in at that moment; buyType and the card id are passed through unchanged.
        cards.settleAccounts(buyType, idCardId, 0, UserManager.getInstance().getMemberId());
    }
}
