/*
 * Drives the checkout page: it rebuilds the settlement after the address, points, invalid items or
 * quantity change, and it submits the final order. Settlement updates serialize an
 * UpdateTradeRequestBean with Gson, tagged with an operType taken from an enum ordinal, and send
 * it to CheckoutApi.updateCheckout. The two order submissions build a JsonObject by hand, enrich
 * it with channel, tracking and share data, and post it to CheckoutApi.addOrder or
 * ZeroOrderRequests.addOrder. All results go to one OrderSubmitListener, and a missing token is
 * routed to onLoginRequired wherever it is checked.
 */
package com.rendanix.global.manager.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.delivery.CheckoutApi;
import com.rendanix.global.manager.order.ZeroOrderRequests;
import com.rendanix.global.manager.api2.IdCardApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;
import com.rendanix.global.manager.bean.settlement.UpdateTradeRequestBean;
import com.rendanix.global.manager.contract.OrderSubmitCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.report.SourceDataHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 结算页请求：切换收货地址、积分抵扣、移除失效商品、更新商品数量及提交订单。
 */
public final class AddressSettlementPresenter implements OrderSubmitCallbacks.OrderSubmitRequest{

    /**
     * Receiver for every result and error produced by this class.
     */
    private OrderSubmitCallbacks.OrderSubmitListener view;
    /**
     * Passed unchanged to every request so it is bound to the owner's lifecycle.
     */
    private LifecycleTransformer lifecycle;

    public AddressSettlementPresenter(OrderSubmitCallbacks.OrderSubmitListener v, LifecycleTransformer lifecycle) {
        this.view = v;
        this.lifecycle = lifecycle;

    }

    /**
     * Recomputes the settlement after a shipping address switch, sending the address id, buy type
     * and whether the address is within three km.
     */
    @Override
    public void submitOrderByType(int addrId, String type, boolean isInThreeKm, int presellType, String channelType, String frShopId) {
        UpdateTradeRequestBean cmtb = new UpdateTradeRequestBean();
        UpdateTradeRequestBean.UpdateParams params = cmtb.new UpdateParams();
        params.source = "android";
        params.addrId = addrId;
        params.buyType = type;
        params.isThreeKm = isInThreeKm;
        // operType is sent as the enum constant's ordinal, so reordering the OperType constants
        // changes the number the server receives.
        params.operType = UpdateTradeRequestBean.OperType.SHIPPING_ADDRESS_SWITCH.ordinal();
        // presellType is only written when positive; otherwise the field keeps the bean's default.
        if (presellType > 0) {
            params.presellType = presellType;
        }
        // A non-empty frShopId fills both shopid and deliveryShopIds with the same value; when
        // empty, neither field is written here.
        if (!TextUtils.isEmpty(frShopId)) {
            params.shopid = frShopId;
            params.deliveryShopIds = frShopId;
        }
        params.channelType = channelType;
        cmtb.params = params;
        // Default Gson leaves null fields out of the JSON, so unset object fields are simply
        // absent from the request.
        String data = new Gson().toJson(cmtb);
        CheckoutApi.updateCheckout(lifecycle, data, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(final Object response) {
                // The reply skips ResponseCodeHandler and goes to the view as is, so the view must
                // check the bean's status itself.
                handleResponse((SettleAccountsBean) response);
            }

            public void handleResponse(final SettleAccountsBean tradeBean) {
                view.showSettleDetail(tradeBean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network errors on an address switch are reported through showStockError, not the
                // settle error callback.
                view.showStockError(error.getMessage());
            }
        });
    }

    /**
     * Loads the settlement for the given mode; success, token-miss and other failures go to
     * showSettle, onLoginRequired and showSettleError.
     */
    @Override
    public void submitOrder(String mode) {
        CheckoutApi.getCheckout(lifecycle, mode, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(final Object response) {

                final SettleAccountsBean settelAccountBean = (SettleAccountsBean) response;
                ResponseBean handler = ResponseCodeHandler.handleResponse(settelAccountBean);
                if (handler.success) {
                    view.showSettle(settelAccountBean);
                } else {
                    if (handler.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showSettleError(handler.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showSettleError(error.toString());
            }
        });
    }

    /**
     * Submits a regular order. The body holds buyType, source, usePoint, and optionally
     * orderMessages, orderType, depositOrderId and frShopId, then gains channel, channel-track and
     * share data from SourceDataHelper.
     */
    @Override
    public void submitOrderWithOptions(String buyType, boolean usePoint, int orderType, long subscribeId, String msgJson) {
        JsonObject buyMsg = new JsonObject();
        buyMsg.addProperty("buyType", buyType);
        buyMsg.addProperty("source", "android");

        buyMsg.addProperty("usePoint", usePoint);
        // An order message list serialized as the empty array "[]" is left out of the request.
        if (!"[]".equals(msgJson)) {
            // msgJson is added as a string property, so the server receives the JSON text quoted
            // inside a string, not a nested array.
            buyMsg.addProperty("orderMessages", msgJson);
        }
        if (orderType > 0) {
            buyMsg.addProperty("orderType", orderType);
        }
        if (subscribeId > 0) {
            buyMsg.addProperty("depositOrderId", subscribeId);
        }
        // frShopId from BiManager is parsed to an int: "12" adds frShopId 12, "0" adds nothing,
        // and a non-numeric or null value throws, which is logged and the field is omitted.
        try {
            int frshopId = Integer.parseInt(BiManager.getInstance().frShopId);
            if (frshopId > 0) {
                buyMsg.addProperty("frShopId", frshopId);
            }
        } catch (Exception e) {
            Log.e("", e.toString());
        }
        SourceDataHelper.addChannelInfo(AppInitializer.getInstance().getContext(), buyMsg);
        SourceDataHelper.addChannelTrackInfo(AppInitializer.getInstance().getContext(), buyMsg);
        SourceDataHelper.addShareInfo(AppInitializer.getInstance().getContext(), buyMsg);
        CheckoutApi.addOrder(lifecycle, buyMsg.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(final Object response) {
                AddOrderBean shoppingBean = (AddOrderBean) response;
                ResponseCodeHandler.handleResponse(shoppingBean);

                // The return value of handleResponse is unused here; the checks read the bean's
                // own tokenMiss and code, in order: login, then the two Biz-Money codes that need
                // money verification, then success.
                if (shoppingBean.tokenMiss) {
                    view.onLoginRequired();
                } else if ("Biz-Money-14003".equals(shoppingBean.code) || "Biz-Money-14001".equals(shoppingBean.code)) {
                    view.showMoneyVerify();
                } else {
                    // A reply is handed to showAddOrder either when its code is "0000" or when it
                    // lists invalid items, so the view receives invalid-item replies even when the
                    // code differs.
                    if ("0000".equals(shoppingBean.code) || (shoppingBean.invalidItems != null && shoppingBean.invalidItems.size() > 0)) {
                        view.showAddOrder(shoppingBean);
                    } else {
                        view.showAddOrderError(shoppingBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showAddOrderError(error.toString());
            }
        });
    }

    /**
     * Same body and reply branching as submitOrderWithOptions, plus the payment password under
     * payPassport, sent to ZeroOrderRequests and reported through the zero-order callbacks.
     */
    @Override
    public void submitOrderWithFlags(String buyType, String password, boolean usePoint, int orderType, long subscribeId, String msgJson) {
        JsonObject buyMsg = new JsonObject();
        buyMsg.addProperty("buyType", buyType);
        buyMsg.addProperty("source", "android");

        buyMsg.addProperty("usePoint", usePoint);
        // The password is put into the request body as given.
        buyMsg.addProperty("payPassport", password);
        if (!"[]".equals(msgJson)) {
            buyMsg.addProperty("orderMessages", msgJson);
        }
        if (orderType > 0) {
            buyMsg.addProperty("orderType", orderType);
        }
        if (subscribeId > 0) {
            buyMsg.addProperty("depositOrderId", subscribeId);
        }
        try {
            int frshopId = Integer.parseInt(BiManager.getInstance().frShopId);
            if (frshopId > 0) {
                buyMsg.addProperty("frShopId", frshopId);
            }
        } catch (Exception e) {
            Log.e("", e.toString());
        }
        SourceDataHelper.addChannelInfo(AppInitializer.getInstance().getContext(), buyMsg);
        SourceDataHelper.addChannelTrackInfo(AppInitializer.getInstance().getContext(), buyMsg);
        SourceDataHelper.addShareInfo(AppInitializer.getInstance().getContext(), buyMsg);
        ZeroOrderRequests.addOrder(lifecycle, buyMsg.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(final Object response) {
                AddOrderZeroBean shoppingBean = (AddOrderZeroBean) response;
                ResponseCodeHandler.handleResponse(shoppingBean);
                if (shoppingBean.tokenMiss) {
                    view.onLoginRequired();
                } else if ("Biz-Money-14003".equals(shoppingBean.code) || "Biz-Money-14001".equals(shoppingBean.code)) {
                    view.showMoneyVerify();
                } else {
                    if ("0000".equals(shoppingBean.code) || (shoppingBean.invalidItems != null && shoppingBean.invalidItems.size() > 0)) {
                        view.showZeroOrder(shoppingBean);
                    } else {
                        view.showZeroOrderError(shoppingBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showZeroOrderError(error.toString());
            }
        });
    }

    /**
     * Rebuilds the settlement when point deduction is toggled; here presellType and shopid are
     * always written, unlike in submitOrderByType.
     */
    @Override
    public void submitOrderWithMode(boolean usePoint, String channelType, long pointCount, String buyType, int presellType, String frShopId) {
        UpdateTradeRequestBean cmtb = new UpdateTradeRequestBean();
        UpdateTradeRequestBean.UpdateParams params = cmtb.new UpdateParams();
        params.channelType = channelType;
        params.source = "android";
        params.usePoint = usePoint;
        params.buyType = buyType;
        params.presellType = presellType;
        params.shopid = frShopId;
        // When usePoint is true the request carries POINT_CANCEL with the given pointCount; when
        // false it carries POINT_USE with a count of 0.
        if (usePoint) {//是否使用抵扣
            params.operType = UpdateTradeRequestBean.OperType.POINT_CANCEL.ordinal();
            params.usePointCount = pointCount;
        } else {
            params.usePointCount = 0L;
            params.operType = UpdateTradeRequestBean.OperType.POINT_USE.ordinal();
        }
        cmtb.params = params;
        String data = new Gson().toJson(cmtb);
        CheckoutApi.updateCheckout(lifecycle, data, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(final Object response) {
                final SettleAccountsBean tradeBean = (SettleAccountsBean) response;
                final ResponseBean bean = ResponseCodeHandler.handleResponse(tradeBean);

                if (bean.success) {
                    view.showSettle(tradeBean);
                } else {
                    if (bean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showSettleError(bean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showSettleError(error.toString());
            }
        });
    }

    /**
     * Removes invalid products from the settlement; id is sent as invalidProductIds and memerId as
     * memberId.
     */
    @Override
    public void submitOrderById(long memerId, String id, String buyType, int presellType, String channelType, String frShopId) {
        UpdateTradeRequestBean cmtb = new UpdateTradeRequestBean();
        UpdateTradeRequestBean.UpdateParams params = cmtb.new UpdateParams();
        params.memberId = memerId;
        params.source = "android";
        params.buyType = buyType;
        params.presellType = presellType;
        params.invalidProductIds = id;
        params.channelType = channelType;
        // The store id is sent only when channelType is exactly "saoyisao"; for any other channel,
        // shopid stays unset and Gson omits it if null.
        if ("saoyisao".equals(channelType)) {
            params.shopid = frShopId;
        }
        params.operType = UpdateTradeRequestBean.OperType.REMOVE_INVALID_PRODUCT.ordinal();
        cmtb.params = params;
        String data = new Gson().toJson(cmtb);
        CheckoutApi.updateCheckout(lifecycle, data, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                final SettleAccountsBean result = (SettleAccountsBean) response;
                final ResponseBean bean = ResponseCodeHandler.handleResponse(result);

                if (bean.success) {
                    view.showSettle(result);
                } else {
                    if (bean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showSettleError(bean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showSettleError(error.toString());
            }
        });
    }

    /**
     * Changes a product quantity through IdCardApi.updateCheckout, passing the counts and product
     * id straight through; results use the count-specific callbacks so the view can tell them
     * apart from other settlement updates.
     */
    @Override
    public void submitOrderWithCount(String memberId, int productCount, int hasAddProductCount, long productid) {


        IdCardApi.updateCheckout(lifecycle, memberId, productCount, hasAddProductCount, productid, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {

                SettleAccountsBean shoppingBean = (SettleAccountsBean) response;
                final ResponseBean bean = ResponseCodeHandler.handleResponse(shoppingBean);
                if (bean.success) {
                    view.showCountSettle(shoppingBean);
                } else {
                    if (bean.tokenMiss) {
                        view.onLoginRequired();
                    } else {
                        view.showCountSettleError(bean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showCountSettleError(error.getMessage());
            }
        });


    }

}
