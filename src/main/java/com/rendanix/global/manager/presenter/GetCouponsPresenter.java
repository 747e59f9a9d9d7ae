/*
 * Requests coupons for a shop and passes them to the coupon view. getCoupons packs its three
 * arguments into a JSON object string, which is the only input the model receives. The anonymous
 * listener maps network failure, parse failure and a parsed GetCouponBean onto view callbacks. A
 * parsed bean is first classified by ResponseCodeHandler, and any server tmessage is shown before
 * the result is dispatched.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.settlement.GetCouponBean;
import com.rendanix.global.manager.listener.GetCouponsListener;
import com.rendanix.global.manager.model.IGetCouponsModel;
import com.rendanix.global.manager.model.impl.GetCouponsModelImpl;
import com.rendanix.global.ui.iview.settlement.IGetCouponsView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

public class GetCouponsPresenter {

    private IGetCouponsView mIGetCouponsView;

    private IGetCouponsModel mGetCouponsModel;

    public GetCouponsPresenter(IGetCouponsView getCouponsView) {
        this.mIGetCouponsView = getCouponsView;
        this.mGetCouponsModel = new GetCouponsModelImpl();
    }

    public void getCoupons(String shopId, String buyType, String source) {
        JsonObject js = new JsonObject();
        js.addProperty("shopId", shopId);
        js.addProperty("source", source);
        js.addProperty("buyType", buyType);
        // Gson keeps insertion order, so shopId "12", buyType "1" and source "app" give
        // {"shopId":"12","source":"app","buyType":"1"}.
        String params = js.toString();
        mGetCouponsModel.getCoupons(params, new GetCouponsListener() {
            @Override
            public void onFailure(String result) {
                // The model's failure text is discarded, and the view shows its generic network
                // error.
                mIGetCouponsView.showNetError();
            }

            @Override
            public void onSuccess(GetCouponBean data) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(data);
                if (!Utils.isNull(data) && !Utils.isNull(data.tmessage)) {
                    mIGetCouponsView.showTMessage(data.tmessage);
                }
                if (resp.success) {
                    // Only the inner data list reaches the view; when it is null on a success
                    // code, no success or failure callback runs.
                    if (data != null && data.data != null) {
                        mIGetCouponsView.getCouponsSuccess(data.data);
                    }
                } else {
                    // A missing token is routed to tokenInvalid, while other failures pass the
                    // bean's own msg.
                    if (resp.tokenMiss) {
                        mIGetCouponsView.tokenInvalid();
                    } else
                        mIGetCouponsView.getCouponsFailure(data.msg);
                }
            }

            @Override
            public void parseError() {
                mIGetCouponsView.showParseError();
            }
        });
    }
}
