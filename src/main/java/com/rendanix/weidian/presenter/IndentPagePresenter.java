/*
 * Looks up micro-shop orders by order number and third-party trade sequence through
 * ShopApi.getMicroShopOrders, paged by pageNum and itemCount. The reply goes to showOrderList only
 * when it holds at least one row. Otherwise, and on network errors, showError is called.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDIndentListBean;
import com.rendanix.weidian.contract.OrderListContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class IndentPagePresenter implements OrderListContract.Model {

    private OrderListContract.View2 view;
    private LifecycleTransformer lifecycle;

    public IndentPagePresenter(OrderListContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestOrderList(String orderNo, String thirdPartyTradeSeq, int pageNum, int itemCount) {
        ShopApi.getMicroShopOrders(lifecycle, orderNo, thirdPartyTradeSeq, pageNum, itemCount, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDIndentListBean bean = (WDIndentListBean) response;
                handleResponse(bean);
            }

            public void handleResponse(WDIndentListBean bean) {
                // An empty result goes to showError with an empty string, the same call used for a
                // failure. A failed call passes the exception message instead.
                if (bean.data != null && bean.data.rows != null && bean.data.rows.size() > 0) {
                    view.showOrderList(bean);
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
