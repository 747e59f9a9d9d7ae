/*
 * Submits an order from the checkout view, either as a normal order through CheckoutApi or, with a
 * payment password, as a zero order through ZeroOrderRequests. Both methods build the same JSON
 * body from the call arguments, the stored shopId, an optional frShopId from BiManager, and
 * channel, track and share data added by SourceDataHelper. Each reply is then mapped to one view
 * callback. Neither submit method checks that setShopId has been called; shopId is added as it
 * stands, null included.
 */
package com.rendanix.global.manager.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;
import com.rendanix.global.manager.contract.SettleOrderCallback;
import com.rendanix.global.manager.delivery.CheckoutApi;
import com.rendanix.global.manager.order.ZeroOrderRequests;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.report.SourceDataHelper;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class OrderSubmitPresenter implements SettleOrderCallback.SettleActionCallback {
    private SettleOrderCallback.SettleOrderResultCallback view;
    private LifecycleTransformer lifecycleProvider;

    /**
     * Written only through setShopId and read by both submit methods; it keeps its value across
     * submits.
     */
    private String shopId;

    public OrderSubmitPresenter(SettleOrderCallback.SettleOrderResultCallback view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public void submitOrder(String buyType, boolean isUseJfCode, String orderMessages) {
        JsonObject param = new JsonObject();
        param.addProperty("buyType", buyType);
        param.addProperty("source", "android");
        param.addProperty("channelType", "saoyisao");
        param.addProperty("shopid", shopId);
        param.addProperty("usePoint", isUseJfCode);

        // Messages are added only when the text is non-empty and not the literal "[]", so an empty
        // JSON array string counts as no message.
        if (!TextUtils.isEmpty(orderMessages) && !"[]".equals(orderMessages)) {
            //留言
            param.addProperty("orderMessages", orderMessages);
        }
        // frShopId is added only when BiManager's value parses to a positive int: "12" adds 12,
        // while "0" or "-5" add nothing. A null or non-numeric value makes parseInt throw, which
        // is logged here, and the order still goes out without the field.
        try {
            int i = Integer.parseInt(BiManager.getInstance().frShopId);
            //门店id大于0时加入参数
            if (i > 0) {
                param.addProperty("frShopId", i);
            }
        } catch (Exception e) {
            Log.e("", e.toString());
        }
        // These calls run before param is serialized, so whatever they add to it is part of the
        // request body.
        SourceDataHelper.addChannelInfo(AppInitializer.getInstance().getContext(), param);
        SourceDataHelper.addChannelTrackInfo(AppInitializer.getInstance().getContext(), param);
        SourceDataHelper.addShareInfo(AppInitializer.getInstance().getContext(), param);
        CheckoutApi.addOrder(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleAddOrder((AddOrderBean) response);
            }

            public void handleAddOrder(AddOrderBean bean) {
                // The returned ResponseBean is not used; the branches below read tokenMiss, code
                // and invalidItems straight from the bean.
                ResponseCodeHandler.handleResponse(bean);
                if (bean.tokenMiss) {
                    view.onLoginRequired();
                    return;
                }
                // Either of the two Biz-Money codes goes to onBizMoneyError before the code "0000"
                // test is reached.
                if ("Biz-Money-14003".equals(bean.code) || "Biz-Money-14001".equals(bean.code)) {
                    view.onBizMoneyError();
                } else if ("0000".equals(bean.code) || bean.invalidItems != null && bean.invalidItems.size() != 0) {
                    view.onOrderSubmitted(bean);
                } else {
                    view.onOrderSubmitFailed(bean.msg);
                }
            }
        },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException error) {
                        // Network errors pass the exception's toString text; onLoginRequired is
                        // reached only from a reply, never from this path.
                        view.onOrderSubmitFailed(error.toString());
                    }
                });
    }

    @Override
    public void submitZeroOrder(String buyType, String payPwd, boolean isUseJfCode, String orderMessages) {
        JsonObject param = new JsonObject();
        param.addProperty("payPassport", payPwd);
        param.addProperty("buyType", buyType);
        param.addProperty("source", "android");
        param.addProperty("channelType", "saoyisao");
        param.addProperty("shopid", shopId);
        param.addProperty("usePoint", isUseJfCode);

        if (!TextUtils.isEmpty(orderMessages) && !"[]".equals(orderMessages)) {
            //留言
            param.addProperty("orderMessages", orderMessages);
        }
        try {
            int i = Integer.parseInt(BiManager.getInstance().frShopId);
            //门店id大于0时加入参数
            if (i > 0) {
                param.addProperty("frShopId", i);
            }
        } catch (Exception e) {
            Log.e("", e.toString());
        }
        SourceDataHelper.addChannelInfo(AppInitializer.getInstance().getContext(), param);
        SourceDataHelper.addChannelTrackInfo(AppInitializer.getInstance().getContext(), param);
        SourceDataHelper.addShareInfo(AppInitializer.getInstance().getContext(), param);
        ZeroOrderRequests.addOrder(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleAddOrderZero((AddOrderZeroBean) response);
            }

            public void handleAddOrderZero(AddOrderZeroBean bean) {
                // As in submitOrder, the handler's return value is not used and the branches read
                // the bean's own fields.
                ResponseCodeHandler.handleResponse(bean);
                if (bean.tokenMiss) {
                    view.onLoginRequired();
                    return;
                }
                if ("Biz-Money-14003".equals(bean.code) || "Biz-Money-14001".equals(bean.code)) {
                    view.onBizMoneyError();
                } else if ("0000".equals(bean.code) || bean.invalidItems != null && bean.invalidItems.size() != 0) {
                    view.onZeroOrderSubmitted(bean);
                } else {
                    view.onZeroOrderSubmitFailed(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onZeroOrderSubmitFailed(error.toString());
            }
        });
    }
}
