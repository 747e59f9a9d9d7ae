/*
 * Drives a checkout (settlement) screen by sending requests and sorting each reply into success,
 * login-required or failure callbacks on a view. One constructor serves the settle page, which
 * loads the checkout summary and submits orders through ISettleAccountsModel. The other serves
 * coupon settlement, which calls CouponApi with a token and the supplied lifecycle transformer.
 * Each reply passes through ResponseCodeHandler.handleResponse, and the success flag is checked
 * before tokenMiss. Network errors skip that check and go straight to the failure callback.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.payment.CouponApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.contract.CouponCallbacks;
import com.rendanix.global.manager.listener.GetSettleAccountsListener;
import com.rendanix.global.manager.model.ISettleAccountsModel;
import com.rendanix.global.manager.model.impl.ISettleAccountsModelImpl;
import com.rendanix.global.ui.iview.ISettleAccountsView;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;

public final class SettleAccountsPresenter implements CouponCallbacks.CouponClaimCallback {

    /**
     * Each constructor fills only its own pair of fields. view and lifecycle serve the coupon
     * methods; settleView and settleModel serve getData and addOrder.
     */
    private CouponCallbacks.SettlementCouponListener view;
    private LifecycleTransformer lifecycle;
    private ISettleAccountsView settleView;
    private ISettleAccountsModel settleModel;

    /**
     * The coupon path: onCouponClaimFailed and settleAccountsNow need this constructor, because it
     * is the only one that sets view and lifecycle.
     */
    public SettleAccountsPresenter(CouponCallbacks.SettlementCouponListener view,
                                   LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * For the settle page: loads the checkout summary and submits the order through
     * ISettleAccountsModel, reporting to settleView.
     */
    public SettleAccountsPresenter(ISettleAccountsView settleView) {
        this.settleView = settleView;
        this.settleModel = new ISettleAccountsModelImpl();
    }

    /**
     * @param params the checkout request as JSON text (buyType, source)
     */
    public void getData(String params) {
        // Replies arrive at settleListener's onSuccess, onFailure or parseError, so settleView is
        // told the outcome, not the caller.
        settleModel.getSettleData(params, settleListener);
    }

    /**
     * Submits the order for buyType; the new order ids go to AddOrderSuccess.
     */
    public void addOrder(String buyType) {
        // With buyType "2" the body sent is {"buyType":"2","source":"android"}, because source is
        // always fixed.
        JsonObject json = new JsonObject();
        json.addProperty("buyType", buyType);
        json.addProperty("source", "android");
        settleModel.addOrder(json.toString(), settleListener);
    }

    /**
     * Both getData and addOrder share this one listener. The model picks the method, so a summary
     * reply and an order reply land in separate callbacks.
     */
    private final GetSettleAccountsListener settleListener = new GetSettleAccountsListener() {
        @Override
        public void onSuccess(SettleAccountsBean bean) {
            // success is tested before tokenMiss, so a reply flagged both ways is treated as a
            // success.
            ResponseBean result = ResponseCodeHandler.handleResponse(bean);
            if (result.success) {
                settleView.onSuccess(bean);
            } else if (result.tokenMiss) {
                settleView.tokenInvalid();
            } else {
                settleView.onFailure(result.msg);
            }
        }

        @Override
        public void onFailure(String msg) {
            settleView.onFailure(msg);
        }

        @Override
        public void onAddOrderSuccess(AddOrderBean bean) {
            ResponseBean result = ResponseCodeHandler.handleResponse(bean);
            if (result.success) {
                ArrayList<String> orderIds = new ArrayList<>();
                // If data is null, an empty list is still passed to AddOrderSuccess. If data is
                // [101, 205], the view gets ["101", "205"].
                if (bean.data != null) {
                    for (Long id : bean.data) {
                        orderIds.add(String.valueOf(id));
                    }
                }
                settleView.AddOrderSuccess(orderIds);
            } else if (result.tokenMiss) {
                settleView.tokenInvalid();
            } else {
                settleView.AddOrderFailure(result.msg);
            }
        }

        @Override
        public void onAddOrderFailure(String msg) {
            settleView.AddOrderFailure(msg);
        }

        @Override
        public void parseError() {
            settleView.showParseError();
        }
    };

    @Override
    public void onCouponClaimFailed(String token) {
        // The loading state is cleared in both the response and the error listener, so every
        // outcome removes it.
        view.showLoading(true, "");
        CouponApi.useDoubleElevenCoupon(lifecycle, token, new Callbacks.ResponseListener<SettleAccountsBean>() {
            @Override
            public void onResponse(SettleAccountsBean response) {
                handleSettlement(response);
            }

            private void handleSettlement(SettleAccountsBean response) {
                // Loading is hidden before the reply is checked, so each of the three outcomes
                // leaves it hidden.
                view.hideLoading();
                ResponseBean result = ResponseCodeHandler.handleResponse(response);

                if (result.success) {
                    view.onSettlementLoaded(response);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onSettlementFailed(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                // A network failure reuses the same failure callback as a rejected reply, passing
                // the exception's message.
                view.onSettlementFailed(error.getMessage());
            }
        });
    }

    /**
     * Works like onCouponClaimFailed but calls the Opt endpoint and reports through
     * onSettlementUpdated and onSettlementUpdateFailed. The first showLoading argument is false
     * here, not true.
     */
    public void settleAccountsNow(String token) {
        view.showLoading(false, "");
        CouponApi.useDoubleElevenCouponOpt(lifecycle, token, new Callbacks.ResponseListener<SettleAccountsBean>() {
            @Override
            public void onResponse(SettleAccountsBean response) {
                handleSettlementUpdate(response);
            }

            private void handleSettlementUpdate(SettleAccountsBean response) {
                view.hideLoading();
                ResponseBean result = ResponseCodeHandler.handleResponse(response);

                if (result.success) {
                    view.onSettlementUpdated(response);
                } else if (result.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onSettlementUpdateFailed(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                // A transport error is reported through the update-failure callback, the same one
                // used for a rejected reply.
                view.onSettlementUpdateFailed(error.getMessage());
            }
        });
    }
}
