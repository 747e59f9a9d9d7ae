/*
 * Requests the mobile-exclusive goods list one page at a time. getMobileExclusive packs the sort
 * field, sort direction, page index and page size into a JSON string, logs it, and passes it to a
 * MobileExclusiveModelImpl. The response is classified with ResponseCodeHandler and any tmessage
 * is shown. Token loss takes priority over the success flag, and a successful response hands only
 * its data part to the view.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.MobileExclusiveGoodsListBean;
import com.rendanix.global.manager.listener.MobileExclusiveListener;
import com.rendanix.global.manager.model.IMobileExclusiveModel;
import com.rendanix.global.manager.model.impl.MobileExclusiveModelImpl;
import com.rendanix.global.ui.iview.IMobileExclusiveView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

public class MobileExclusivePresenter {
    private static final String TAG = MyCommentsPresenter.class.getSimpleName();
    private IMobileExclusiveModel mMobileExclusiveModel;
    private IMobileExclusiveView mIMobileExclusiveView;

    public MobileExclusivePresenter(IMobileExclusiveView iMobileExclusiveView) {
        mIMobileExclusiveView = iMobileExclusiveView;
        mMobileExclusiveModel = new MobileExclusiveModelImpl();
    }

    /**
     * The values are sent as given, without range checks, and the first argument fills the
     * "sortFile" key. For example ("price", "asc", 1, 20) gives
     * {"sortFile":"price","sortType":"asc","pageIndex":1,"pageSize":20}, since JsonObject keeps
     * insertion order.
     */
    public void getMobileExclusive(String sotrFile, String sortType, int pageIndex, int pageSize) {
        JsonObject js = new JsonObject();
        js.addProperty("sortFile", sotrFile);
        js.addProperty("sortType", sortType);
        js.addProperty("pageIndex", pageIndex);
        js.addProperty("pageSize", pageSize);
        String params = js.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        mMobileExclusiveModel.MobileExclusiveModel(params, new MobileExclusiveListener() {
            @Override
            public void onGetMobileExclusiveSuccess(MobileExclusiveGoodsListBean mobileExclusiveGoodsListBean) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(mobileExclusiveGoodsListBean);
                if (!Utils.isNull(mobileExclusiveGoodsListBean) && !Utils.isNull(mobileExclusiveGoodsListBean.tmessage)) {
                    mIMobileExclusiveView.showTMessage(mobileExclusiveGoodsListBean.tmessage);
                }
                // Token loss is checked before success here, the reverse order from the makeup
                // presenters.
                if (resp.tokenMiss) {
                    mIMobileExclusiveView.tokenInvalid();
                } else {
                    if (resp.success) {
                        // A successful response with null data produces no view call at all.
                        if (!Utils.isNull(mobileExclusiveGoodsListBean.data)) {
                            mIMobileExclusiveView.getMobileExclusiveSuccess(mobileExclusiveGoodsListBean.data);
                        }
                    } else {
                        // A rejected response shows the server's msg rather than a resource
                        // string.
                        mIMobileExclusiveView.getMobileExclusiveFailure(mobileExclusiveGoodsListBean.msg);
                    }
                }
            }

            @Override
            public void onGetMobileExclusiveFailure(String result) {
                // The model's failure text is dropped and the view shows its generic network
                // error.
                mIMobileExclusiveView.showNetError();
            }

            @Override
            public void parseError() {
                mIMobileExclusiveView.showParseError();
            }
        });
    }
}
