/*
 * Loads MbabyBean page data, plus further product pages, through an MbabyModelImpl and reports
 * both to an IMbabyView. getMbabyData fetches the main bean and loadMoreProductData fetches an
 * MbabyProductBean. Each result is checked through ResponseCodeHandler and then routed to success,
 * failure with msg, tokenInvalid, or the server_error_msg string. The two methods differ in two
 * ways. A network failure on the first load becomes a data failure carrying the network_link_error
 * string, while paging calls showNetError. Only the first load shows tmessage.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.motherandbaby.MbabyBean;
import com.rendanix.global.manager.listener.IMbabyListener;
import com.rendanix.global.manager.model.IMbabyModel;
import com.rendanix.global.manager.model.impl.MbabyModelImpl;
import com.rendanix.global.ui.iview.IMbabyView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class MbabyPresenter {
    private IMbabyView mBabyView;
    /**
     * Resolves the error strings passed to onGetMakeUpDataFailed.
     */
    private Context mContext;
    private IMbabyModel mBabyModel;

    public MbabyPresenter(IMbabyView mBabyView, Context mContext) {
        this.mBabyView = mBabyView;
        mBabyModel = new MbabyModelImpl();
        this.mContext = mContext;
    }

    public void getMbabyData(String params) {
        mBabyModel.getMbabyData(params, new IMbabyListener<MbabyBean>() {
            @Override
            public void onSucess(MbabyBean MbabyBean) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(MbabyBean);
                if (!Utils.isNull(MbabyBean) && !Utils.isNull(MbabyBean.tmessage)) {
                    mBabyView.showTMessage(MbabyBean.tmessage);
                }
                if (resp.success) {
                    // Success needs both msg "OK" in any case and non-null data; otherwise the
                    // server's msg is shown as the failure text.
                    if (MbabyBean.msg.equalsIgnoreCase("OK") && MbabyBean.data != null) {
                        mBabyView.onGetMakeUpDataSuccess(MbabyBean);
                    } else {
                        mBabyView.onGetMakeUpDataFailed(MbabyBean.msg);
                    }
                } else {
                    if (resp.tokenMiss) {
                        mBabyView.tokenInvalid();
                    } else {
                        mBabyView.onGetMakeUpDataFailed(mContext.getString(R.string.server_error_msg));
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                // The model's result text is discarded in favour of the localized
                // network_link_error string.
                mBabyView.onGetMakeUpDataFailed(mContext.getString(R.string.network_link_error));
            }

            @Override
            public void parseError() {
                mBabyView.showParseError();
            }

        });
    }

    /**
     * 加载更多
     *
     * @param params
     */
    public void loadMoreProductData(String params) {
        // Paging results use the nested product bean type and report through a separate success
        // method, but they share the main load's failure method.
        mBabyModel.loadMoreProductData(params, new IMbabyListener<MbabyBean.MbabyProductBean>() {
            @Override
            public void onSucess(MbabyBean.MbabyProductBean MbabyBean) {
                // No tmessage is shown for paged results, unlike the main load.
                ResponseBean resp = ResponseCodeHandler.handleResponse(MbabyBean);
                if (resp.success) {
                    // Here the list field dataList, not data, must be non-null for success.
                    if (MbabyBean.msg.equalsIgnoreCase("OK") && MbabyBean.dataList != null) {
                        mBabyView.onGetMbabyProductDataSuccess(MbabyBean);
                    } else {
                        mBabyView.onGetMakeUpDataFailed(MbabyBean.msg);
                    }
                } else {
                    if (resp.tokenMiss) {
                        mBabyView.tokenInvalid();
                    } else {
                        mBabyView.onGetMakeUpDataFailed(mContext.getString(R.string.server_error_msg));
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                // Paging network failures use showNetError rather than a failure message.
                mBabyView.showNetError();
            }

            @Override
            public void parseError() {
                mBabyView.showParseError();
            }
        });
    }
}
