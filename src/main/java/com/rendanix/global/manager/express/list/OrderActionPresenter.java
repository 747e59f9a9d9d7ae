/*
 * Runs the actions a user can take on orders: confirming delivery, buying again, cancelling, the
 * checks before cancelling and before paying, paying a zero-amount order, fetching after-sale
 * reasons, applying for after-sale and adding to cart. Each action is one asynchronous request,
 * and its outcome is routed to the single view callback. Every response handler first passes the
 * typed response through ResponseCodeHandler and then picks a view method. A result that flags a
 * missing token always goes to onLoginRequired. The request bodies built here are Gson objects
 * nested under a top-level "param" key and sent as strings. The presenter keeps no state between
 * calls except the view and the lifecycle transformer.
 */
package com.rendanix.global.manager.express.list;

import com.rendanix.global.manager.order.ZeroOrderRequests;
import com.rendanix.global.manager.api.GoodsApi;
import com.rendanix.global.manager.order.api.OrderDetailApi;
import com.rendanix.global.manager.order.api.OrderListApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;
import com.rendanix.global.manager.bean.usercenter.order.BuyAgainBean;
import com.rendanix.global.manager.bean.usercenter.order.CancelOrderReason;
import com.rendanix.global.manager.bean.usercenter.order.CheckBeforCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.CheckBeforPayBean;
import com.rendanix.global.manager.bean.usercenter.order.ConformDeliveryBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailNewBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.ui.activity.usercenter.order.OrderActionHelper;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Every method is void, so each outcome arrives later through a view callback and never as a
 * return value.
 */
public final class OrderActionPresenter implements OrderPayCallback.OrderBatchCallback {
    /**
     * This must be non-null, because every listener calls it without a check once a response or
     * error arrives.
     */
    private OrderPayCallback.OrderOperateCallback view;
    /**
     * The same transformer is handed unchanged to every request this presenter starts.
     */
    private LifecycleTransformer lifecycleProvider;

    public OrderActionPresenter(OrderPayCallback.OrderOperateCallback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycleProvider = lifecycle;
    }

    @Override
    public void confirmDelivery(String orderId, final long detailId) {
        // detailId is not part of the request. The listener captures it and passes it back to
        // onConfirmDelivery together with the response.
        OrderDetailApi.confirmDelivery(this.lifecycleProvider, orderId, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                // The generic listener receives an Object. The cast makes the call resolve to the
                // typed overload below, and a response of any other class would throw
                // ClassCastException.
                onResponse((ConformDeliveryBean) o);
            }

            public void onResponse(ConformDeliveryBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                // On success the method returns early. Otherwise a missing token takes priority
                // over reporting the handled message as an error.
                if (bean.success) {
                    OrderActionPresenter.this.view.onConfirmDelivery(response, detailId);
                    return;
                }
                if (bean.tokenMiss) {
                    OrderActionPresenter.this.view.onLoginRequired();
                } else {
                    OrderActionPresenter.this.view.onOperationError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                // Network errors use the same error callback as server-side failures, so the view
                // receives only a message.
                OrderActionPresenter.this.view.onOperationError(e.getMessage());
            }
        });
    }

    @Override
    public void queryOrder(String orderId, final int state) {
        // state is not sent. It is captured and handed back to onOrderQueried on success.
        OrderListApi.deleteOrder(this.lifecycleProvider, orderId, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onResponse((OrderBean) o);
            }

            public void onResponse(OrderBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    OrderActionPresenter.this.view.onOrderQueried("", state);
                    return;
                }
                if (bean.tokenMiss) {
                    OrderActionPresenter.this.view.onLoginRequired();
                } else {
                    OrderActionPresenter.this.view.onQueryError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                OrderActionPresenter.this.view.onQueryError(e.getMessage());
            }
        });
    }

    @Override
    public void buyAgain(String orderId, final List<Long> idList) {
        // The request carries only orderId. idList never reaches the server: it goes to
        // onBuyAgainResult together with response.data.
        OrderListApi.addCartOrder(this.lifecycleProvider, orderId, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onResponse((BuyAgainBean) o);
            }

            public void onResponse(BuyAgainBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    OrderActionPresenter.this.view.onBuyAgainResult(response.data, idList);
                    return;
                }
                if (bean.tokenMiss) {
                    OrderActionPresenter.this.view.onLoginRequired();
                } else {
                    // This error message is read from the raw response, not from the handled bean
                    // used for the success and token checks.
                    OrderActionPresenter.this.view.onBuyAgainError(response.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                OrderActionPresenter.this.view.onBuyAgainError(e.getMessage());
            }
        });
    }

    @Override
    public void applyAfterSale(long orderId, String productId, String type, String reason, int count, int orderType) {
        // The final copy lets the anonymous listener capture the id, which is returned to
        // onAfterSaleApplied on success.
        final long orderIds = orderId;
        // The two arguments after orderType are fixed here (a mode string and a zero), so callers
        // cannot vary them.
        GoodsApi.addToCart(this.lifecycleProvider, orderId, productId, type, reason, count, orderType, "normal", 0,
                new Callbacks.ResponseListener() {
                    @Override
                    public void onResponse(Object o) {
                        onResponse((ResponseBean) o);
                    }

                    public void onResponse(ResponseBean response) {
                        ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                        if (bean.success) {
                            OrderActionPresenter.this.view.onAfterSaleApplied(orderIds);
                            return;
                        }
                        if (bean.tokenMiss) {
                            OrderActionPresenter.this.view.onLoginRequired();
                        } else {
                            OrderActionPresenter.this.view.onAfterSaleError(response.msg);
                        }
                    }
                }, new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException e) {
                        OrderActionPresenter.this.view.onAfterSaleError(e.getMessage());
                    }
                });
    }

    @Override
    public void payZeroOrder(String password, List<Long> idList) {
        // Each boxed id is unboxed and re-added to a JSON array. A null entry throws
        // NullPointerException at longValue, and an empty list yields an empty array.
        JsonArray array = new JsonArray();
        for (Long id : idList) {
            array.add(Long.valueOf(id.longValue()));
        }
        JsonObject json = new JsonObject();
        json.add("orderIds", array);
        json.addProperty("payPassport", password);
        JsonObject param = new JsonObject();
        // For example, ids [5, 9] and password "p" produce
        // {"param":{"orderIds":[5,9],"payPassport":"p"}}.
        param.add("param", json);
        ZeroOrderRequests.payZero(this.lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onResponse((AddOrderZeroBean) o);
            }

            public void onResponse(AddOrderZeroBean response) {
                // The handled bean is discarded. The branches below read tokenMiss and code from
                // the response itself.
                ResponseCodeHandler.handleResponse(response);
                if (response.tokenMiss) {
                    OrderActionPresenter.this.view.onLoginRequired();
                } else if (!"0000".equals(response.code) && (response.invalidItems == null || response.invalidItems.size() == 0)) {
                    // a failure code without invalid items is reported as an error
                    OrderActionPresenter.this.view.onPayZeroError(response.msg);
                } else {
                    // This branch handles the "0000" code and also any other code that comes with
                    // a non-empty invalidItems list, so onPayZeroResult has to inspect both fields
                    // itself.
                    OrderActionPresenter.this.view.onPayZeroResult(response);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                // This handler passes e.toString(), not getMessage(), so the text starts with the
                // exception's class name.
                OrderActionPresenter.this.view.onPayZeroError(e.toString());
            }
        });
    }

    /**
     * Only the first id is sent, while the whole list is captured and passed back to every view
     * callback on both success and error paths.
     */
    @Override
    public void getAftersaleReason(final List<Long> idList, int type) {
        JsonObject json = new JsonObject();
        json.addProperty("aftersaleType", type);
        // idList must not be empty, because get(0) throws IndexOutOfBoundsException on an empty
        // list.
        json.addProperty("orderId", idList.get(0));
        JsonObject param = new JsonObject();
        param.add("param", json);
        OrderDetailApi.fetchCancelReasons(this.lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onResponse((CancelOrderReason) o);
            }

            public void onResponse(CancelOrderReason response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    // A successful result that carries no data is reported through the same error
                    // callback as a failure.
                    if (response == null || response.data == null) {
                        OrderActionPresenter.this.view.onAftersaleReasonError(idList);
                    } else {
                        OrderActionPresenter.this.view.onAftersaleReasons(idList, response.data);
                    }
                } else if (bean.tokenMiss) {
                    OrderActionPresenter.this.view.onLoginRequired();
                } else {
                    OrderActionPresenter.this.view.onAftersaleReasonError(idList);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                OrderActionPresenter.this.view.onAftersaleReasonError(idList);
            }
        });
    }

    @Override
    public void cancelOrders(List<Long> idList, String reason) {
        JsonArray array = new JsonArray();
        for (Long id : idList) {
            array.add(Long.valueOf(id.longValue()));
        }
        JsonObject json = new JsonObject();
        json.add("orderIds", array);
        json.addProperty("cancelReason", reason);
        JsonObject param = new JsonObject();
        // For example, ids [3] and reason "r" produce
        // {"param":{"orderIds":[3],"cancelReason":"r"}}.
        param.add("param", json);
        OrderDetailApi.applyOrderCancel(this.lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onResponse((OrderDetailNewBean) o);
            }

            public void onResponse(OrderDetailNewBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    // onCancelSuccess takes no arguments, so the view must remember which ids it
                    // asked to cancel.
                    OrderActionPresenter.this.view.onCancelSuccess();
                    return;
                }
                if (bean.tokenMiss) {
                    OrderActionPresenter.this.view.onLoginRequired();
                } else {
                    OrderActionPresenter.this.view.onCancelError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                OrderActionPresenter.this.view.onCancelError(e.getMessage());
            }
        });
    }

    @Override
    public void checkBeforeCancel(final long orderId, final OrderBean.FunctionButtonType functionButtonType, final long productId, final String productType, final long orderType, final boolean autoCancel) {
        JsonObject json = new JsonObject();
        json.addProperty("orderId", Long.valueOf(orderId));
        // When autoCancel is set, only orderId is sent. productId and productType are still
        // captured for the callback.
        if (!autoCancel) {
            json.addProperty("productId", Long.valueOf(productId));
            json.addProperty("productType", productType);
        }
        JsonObject param = new JsonObject();
        // For example, orderId 12, productId 7, productType "x" with autoCancel false produce
        // {"param":{"orderId":12,"productId":7,"productType":"x"}}.
        param.add("param", json);
        OrderDetailApi.checkBeforeCancel(this.lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onResponse((CheckBeforCancelBean) o);
            }

            public void onResponse(CheckBeforCancelBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.tokenMiss) {
                    OrderActionPresenter.this.view.onLoginRequired();
                    return;
                }
                // Any result without a missing token reaches onCheckBeforeCancel, whether it
                // succeeded or not, together with the raw response and all captured arguments. The
                // view must therefore check the outcome itself.
                OrderActionPresenter.this.view.onCheckBeforeCancel(response, orderId, functionButtonType, productId, orderType, autoCancel);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                // Only network errors reach onCheckBeforeCancelError.
                OrderActionPresenter.this.view.onCheckBeforeCancelError(e.getMessage());
            }
        });
    }

    @Override
    public void addToCart(long productId, int quantity) {
        JsonObject json = new JsonObject();
        json.addProperty("productId", Long.valueOf(productId));
        // source is always the literal "android". quantity is sent as given with no range check,
        // so productId 42 and quantity 2 produce
        // {"param":{"productId":42,"source":"android","quantity":2}}.
        json.addProperty("source", "android");
        json.addProperty("quantity", Integer.valueOf(quantity));
        JsonObject param = new JsonObject();
        param.add("param", json);
        OrderDetailApi.addCartItem(this.lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onResponse((SimplenessCart) o);
            }

            public void onResponse(SimplenessCart response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.tokenMiss) {
                    OrderActionPresenter.this.view.onLoginRequired();
                    return;
                }
                // Server failures that are not token misses also land here, so onCartAdded
                // receives the raw response in both cases.
                OrderActionPresenter.this.view.onCartAdded(response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                OrderActionPresenter.this.view.onCartError(e.getMessage());
            }
        });
    }

    @Override
    public void checkBeforePay(final OrderActionHelper.OrderData orderData, final OrderActionHelper.PayType payType) {
        JsonArray array = new JsonArray();
        // Only orderData.orderIds is sent. orderData and payType are captured whole and returned
        // once the check passes, and a null id entry throws NullPointerException.
        for (Long id : orderData.orderIds) {
            array.add(Long.valueOf(id.longValue()));
        }
        JsonObject json = new JsonObject();
        json.add("orderIds", array);
        JsonObject param = new JsonObject();
        param.add("param", json);
        OrderDetailApi.checkBeforePay(this.lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onResponse((CheckBeforPayBean) o);
            }

            public void onResponse(CheckBeforPayBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    // Success splits three ways. If data is present and its flag is true, the
                    // check passed. If data is present but the flag is false, its own msg is
                    // reported. If there is no data, the handled message is reported.
                    if (response != null && response.data != null && response.data.data) {
                        OrderActionPresenter.this.view.onCheckBeforePayPassed(response, orderData, payType);
                        return;
                    } else if (response != null && response.data != null) {
                        OrderActionPresenter.this.view.onPayError(response.data.msg);
                        return;
                    } else {
                        OrderActionPresenter.this.view.onPayError(bean.msg);
                        return;
                    }
                }
                if (bean.tokenMiss) {
                    OrderActionPresenter.this.view.onLoginRequired();
                } else {
                    OrderActionPresenter.this.view.onPayError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                OrderActionPresenter.this.view.onPayError(e.getMessage());
            }
        });
    }
}
