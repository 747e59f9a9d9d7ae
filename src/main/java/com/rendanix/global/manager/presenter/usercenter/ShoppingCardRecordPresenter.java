package com.rendanix.global.manager.presenter.usercenter;

import android.content.Context;

import com.rendanix.global.manager.bean.usercenter.ShoppingCardRecord;
import com.rendanix.global.manager.coupon.ShoppingCardCallbacks;
import com.rendanix.global.manager.contract.usercenter.ShoppingCardContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the use record of a shopping card for a ShoppingCardContract.RecordView; the request is
 * payment2.ShoppingCardRecordPresenter's.
 */
public final class ShoppingCardRecordPresenter {

    private final com.rendanix.global.manager.payment2.ShoppingCardRecordPresenter records;

    public ShoppingCardRecordPresenter(Context context, final ShoppingCardContract.RecordView view, LifecycleTransformer lifecycle) {
        this.records = new com.rendanix.global.manager.payment2.ShoppingCardRecordPresenter(context,
                new ShoppingCardCallbacks.ShoppingCardRecordCallback() {
                    @Override
                    public void onRecordLoaded(ShoppingCardRecord bean) {
                        view.onRecordLoaded(bean);
                    }

                    @Override
                    public void onRecordError(String message) {
                        view.onRecordFailed(message);
                    }

                    @Override
                    public void showLoading(boolean cancelable, String message) {
                        view.showProgress(cancelable, message);
                    }

                    @Override
                    public void hideLoading() {
                        view.hideLoading();
                    }

                    @Override
                    public void onLoginRequired() {
                        // The record list has no login prompt of its own; it shows as empty.
                        view.onRecordFailed(null);
                    }
                }, lifecycle);
    }

    /**
     * @param pageIndex 1-based
     * @param cardNo    the card whose record is listed
     */
    public void loadConsumerRecords(int pageIndex, int pageSize, String cardNo) {
        records.onCardResult(pageIndex, pageSize, cardNo);
    }
}
