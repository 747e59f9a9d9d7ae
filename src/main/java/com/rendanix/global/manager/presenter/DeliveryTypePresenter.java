/*
 * Rebuilds the checkout settlement after the user switches delivery type. The parameters go into
 * an UpdateTradeRequestBean tagged DELIVERY_TYPE_SWITCH, are serialized with Gson and sent to
 * CheckoutApi.updateCheckout. The reply fields then decide whether the view asks for login, asks
 * for money verification, shows the new settlement or shows a generic error.
 */
package com.rendanix.global.manager.presenter;

import android.text.TextUtils;

import com.rendanix.global.manager.delivery.CheckoutApi;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.settlement.UpdateTradeRequestBean;
import com.rendanix.global.manager.contract.SettleOrderCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 结算页切换配送方式后更新结算信息。
 */

public class DeliveryTypePresenter implements SettleOrderCallback.SettleSubmitCallback {

    private SettleOrderCallback.SettleResultCallback view;
    private LifecycleTransformer lifecycle;

    public DeliveryTypePresenter(SettleOrderCallback.SettleResultCallback v, LifecycleTransformer lifecycle) {
        this.view = v;
        this.lifecycle = lifecycle;

    }

    /**
     * deliveryShopIds, frShopId, buyType and deliveryType are always written, presellType only
     * when positive, and channelType only when non-empty.
     */
    @Override
    public void switchDeliveryType(String buyType, String deliveryShopIds, Integer deliveryType, boolean isThreeTAR, int presellType, String channelType, String frShopId) {
        UpdateTradeRequestBean cmtb = new UpdateTradeRequestBean();
        UpdateTradeRequestBean.UpdateParams params = cmtb.new UpdateParams();
        params.source = "android";
        params.deliveryShopIds = deliveryShopIds;
        params.shopid = frShopId;//门店ID
        params.buyType = buyType;
        // deliveryType is an Integer; a null value stays null and default Gson leaves it out of
        // the JSON.
        params.deliveryType = deliveryType;
        params.operType = UpdateTradeRequestBean.OperType.DELIVERY_TYPE_SWITCH.ordinal();
        if (presellType > 0) {
            params.presellType = presellType;//预售类型
        }
        if (!TextUtils.isEmpty(channelType)) {
            params.channelType = channelType;
        }
        cmtb.params = params;
        String data = new Gson().toJson(cmtb);
        CheckoutApi.updateCheckout(lifecycle, data, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(final Object response) {
                final SettleAccountsBean cb = (SettleAccountsBean) response;
                // The returned ResponseBean is not used; the branches below read tokenMiss, code
                // and success from the reply bean itself.
                ResponseCodeHandler.handleResponse(cb);

                // The checks run in order: login first, then the two Biz-Money codes, then
                // success; both failure paths call showDeliveryError with no message.
                if (cb.tokenMiss) {
                    view.onLoginRequired();
                } else if ("Biz-Money-14003".equals(cb.code) || "Biz-Money-14001".equals(cb.code)) {
                    view.showMoneyVerify();
                } else {
                    if (cb.success) {
                        view.showDeliverySettle(cb);
                    } else {
                        view.showDeliveryError();
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showDeliveryError();
            }
        });
    }


}
