/*
 * Applies or removes a coupon at settlement by sending a flat JSON object of shop, source and buy
 * type to the coupon model; applying also sends the code and coupon type. Both calls answer with a
 * SettleAccountsBean. Each listener shows a server tmessage first, then reports success with the
 * bean, token expiry, or failure with the server message. onFailure maps to a network error and
 * parseError to a parse error, and the two paths differ only in their keys and in which view
 * methods they call.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.listener.UseCouponsListener;
import com.rendanix.global.manager.model.IUseCouponsModel;
import com.rendanix.global.manager.model.impl.UseCouponsModelImpl;
import com.rendanix.global.ui.iview.settlement.IUseCouponsView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

/**
 * 描述： 使用优惠劵
 */
public class UseCouponsPresenter {
    private IUseCouponsModel mUseCouponsModel;
    private IUseCouponsView mIUseCouponsView;

    public UseCouponsPresenter(IUseCouponsView iUseCouponsView) {
        this.mIUseCouponsView = iUseCouponsView;
        mUseCouponsModel = new UseCouponsModelImpl();
    }

    /**
     * 使用优惠券接口
     *
     * @param code       优惠码
     * @param shopId     商店Id
     * @param buyType    购买类型
     * @param couponType 优惠券的类型
     * @param source     来源
     */
    public void useCoupons(String code, String shopId, String buyType, String couponType, String source) {
        JsonObject js = new JsonObject();
        js.addProperty("code", code);
        // Joining with "" turns a null shopId into the text "null" rather than a JSON null, and
        // leaves other values unchanged.
        js.addProperty("shopId", "" + shopId);
        // Keys go out in this order, e.g.
        // {"code":"A1","shopId":"12","couponType":"1","source":"cart","buyType":"0"}.
        js.addProperty("couponType", couponType);
        js.addProperty("source", source);
        js.addProperty("buyType", buyType);
        String params = js.toString();
        mUseCouponsModel.useCoupons(params, new UseCouponsListener() {
            @Override
            public void onFailure(String result) {
                mIUseCouponsView.showNetError();
            }

            @Override
            public void onSuccess(SettleAccountsBean response) {
                // The ResponseBean from the handler selects the branch; success is checked before
                // tokenMiss.
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (!Utils.isNull(response) && !Utils.isNull(response.tmessage))
                    mIUseCouponsView.showTMessage(response.tmessage);
                if (resp.success) {
                    mIUseCouponsView.useCouponsSuccess(response);
                } else if (resp.tokenMiss) {
                    mIUseCouponsView.tokenInvalid();
                } else {
                    // On a non-token failure only the server's msg text reaches the view, not the
                    // bean.
                    mIUseCouponsView.useCouponsFailure(response.msg);
                }
            }

            @Override
            public void parseError() {
                mIUseCouponsView.showParseError();
            }
        });
    }

    /**
     * 取消优惠券接口
     *
     * @param shopId 商店Id
     * @param buyType 购买类型
     * @param source 来源
     */
    public void notUseCoupons(String shopId, String buyType, String source) {
        // The cancel request carries only shopId, source and buyType; no coupon code or coupon
        // type is sent.
        JsonObject js = new JsonObject();
        js.addProperty("shopId", "" + shopId);
        js.addProperty("source", source);
        js.addProperty("buyType", buyType);
        String params = js.toString();
        mUseCouponsModel.notUseCoupons(params, new UseCouponsListener() {
            @Override
            public void onFailure(String result) {
                mIUseCouponsView.showNetError();
            }

            @Override
            public void onSuccess(SettleAccountsBean response) {
                // Same handling as useCoupons, but results go to the notUseCoupons view methods.
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (!Utils.isNull(response) && !Utils.isNull(response.tmessage))
                    mIUseCouponsView.showTMessage(response.tmessage);
                if (resp.success) {
                    mIUseCouponsView.notUseCouponsSuccess(response);
                } else if (resp.tokenMiss) {
                    mIUseCouponsView.tokenInvalid();
                } else {
                    mIUseCouponsView.notUseCouponsFailure(response.msg);
                }
            }

            @Override
            public void parseError() {
                mIUseCouponsView.showParseError();
            }
        });
    }
}
