/*
 * Fetches a filtered page of orders through ShopApi.getFilteredOrders, adding the current user's
 * memberId read from the InfoManager singleton. A reply with at least one row goes to
 * showIndentList. Empty results and network failures both go to showError.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDIndentListBean;
import com.rendanix.weidian.contract.IndentListContract;
import com.rendanix.weidian.manager.InfoManager;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class IndentListPresenter implements IndentListContract.Model {

    private IndentListContract.View2 view;
    private LifecycleTransformer lifecycle;

    public IndentListPresenter(IndentListContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestIndentList(String mobile, String orderStatus, int onlyMyOrder, int pageNum, int odertCount) {
        // memberId defaults to 0 when no user data is loaded, and that 0 is still sent.
        // getUserData() is called twice, so the user data is read again after the null check.
        int memberId = 0;
        if (InfoManager.getInstance().getUserData() != null) {
            memberId = InfoManager.getInstance().getUserData().memberId;
        }
        ShopApi.getFilteredOrders(lifecycle, mobile, orderStatus, memberId, onlyMyOrder, pageNum, odertCount, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDIndentListBean bean = (WDIndentListBean) response;
                handleResponse(bean);
            }

            public void handleResponse(WDIndentListBean bean) {
                // An empty or missing row list is reported as showError with an empty string. The
                // view can tell "no orders" apart from a network failure only by the message,
                // since a failure passes the exception text.
                if (bean.data != null && bean.data.rows != null && bean.data.rows.size() > 0) {
                    view.showIndentList(bean);
                } else {
                    view.showError("");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showError(error.getMessage());
            }
        });
    }
}
