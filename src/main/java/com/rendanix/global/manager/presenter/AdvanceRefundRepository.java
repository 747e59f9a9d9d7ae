/*
 * Loads data for the prepaid-deposit refund screen through three independent requests that all
 * report to one listener. refreshRefund and loadMoreRefund send an empty JSON object, while
 * changeRefundPage wraps page number and size in a "query" object. Replies are handed to the
 * listener as they arrive, without passing through ResponseCodeHandler, so the listener also
 * receives replies the server marks as failed. Each network error path calls a different listener
 * method and passes no message.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.advance.RefundApi;
import com.rendanix.global.manager.bean.usercenter.advance.AdvanceRefundBean;
import com.rendanix.global.manager.bean.usercenter.advance.RefundApplyBean;
import com.rendanix.global.manager.bean.usercenter.advance.RefundRecordBean;
import com.rendanix.global.manager.contract.AdvanceRefundCallbacks;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 预存款退款页加载
 */
public class AdvanceRefundRepository implements AdvanceRefundCallbacks.AdvanceRefundActionCallbacks {
    private final AdvanceRefundCallbacks.AdvanceRefundListener listener;
    private final LifecycleTransformer lifecycle;

    public AdvanceRefundRepository(AdvanceRefundCallbacks.AdvanceRefundListener listener, LifecycleTransformer lifecycle) {
        this.listener = listener;
        this.lifecycle = lifecycle;
    }

    @Override
    public void refreshRefund() {
        // An empty JsonObject serializes to "{}", and that string is the whole request body.
        JsonObject root = new JsonObject();
        RefundApi.loadRefundIndex(lifecycle, root.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The reply is cast to AdvanceRefundBean and passed on without any success or
                // token check.
                handleAdvanceRefund((AdvanceRefundBean) response);
            }

            void handleAdvanceRefund(AdvanceRefundBean response) {
                listener.showAdvanceRefund(response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // A failed refresh only triggers showRefundLoading; the exception and its message
                // are dropped.
                listener.showRefundLoading();
            }
        });
    }

    @Override
    public void changeRefundPage(int pageNo, int pageSize) {
        // Example: pageNo 2 and pageSize 20 produce {"query":{"pageNumber":2,"pageSize":20}}; the
        // key sent is "pageNumber", not "pageNo".
        JsonObject root;
        JsonObject query;
        query = new JsonObject();
        query.addProperty("pageNumber", pageNo);
        query.addProperty("pageSize", pageSize);
        root = new JsonObject();
        root.add("query", query);
        RefundApi.loadRefundPages(lifecycle, root.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleRefundRecord((RefundRecordBean) response);
            }

            void handleRefundRecord(RefundRecordBean response) {
                listener.showRefundRecord(response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // completeRefund is the only reaction to a failed page load, and no error text
                // reaches the listener.
                listener.completeRefund();
            }
        });
    }

    @Override
    public void loadMoreRefund() {
        JsonObject root = new JsonObject();
        // Despite the method name, this posts an empty body to RefundApi.applyRefund and hands the
        // RefundApplyBean to showRefundApply.
        RefundApi.applyRefund(lifecycle, root.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleRefundApply((RefundApplyBean) response);
            }

            void handleRefundApply(RefundApplyBean response) {
                listener.showRefundApply(response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures only call hideRefundLoading, with no message.
                listener.hideRefundLoading();
            }
        });
    }

}
