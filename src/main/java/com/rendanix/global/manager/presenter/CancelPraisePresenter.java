/*
 * Cancels one praise entry and tells the praise view the result by list position. cancelPraise
 * logs the params, sends them to the model built in the constructor, and turns the listener's
 * callbacks into calls on the view.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.CancelPraiseBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.listener.CancelPriaseListener;
import com.rendanix.global.manager.model.ICancelPraiseModel;
import com.rendanix.global.manager.model.impl.CancelPraiseModelImpl;
import com.rendanix.global.ui.iview.IMyPraiseView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class CancelPraisePresenter {
    private ICancelPraiseModel mCancelPraiseModel;
    private IMyPraiseView mIMyPraiseView;
    /**
     * Log tag taken from the class name.
     */
    private final static String TAG = CancelPraisePresenter.class.getSimpleName();

    public CancelPraisePresenter(IMyPraiseView iCancelPraiseView) {
        mIMyPraiseView = iCancelPraiseView;
        mCancelPraiseModel = new CancelPraiseModelImpl();
    }

    /**
     * position is not sent to the model; it is kept by the listener and passed back so the view
     * knows which entry to update.
     */
    public void cancelPraise(String params, final int position) {
        LogUtils.debugWithTag(TAG, "params == " + params);
        mCancelPraiseModel.cancelPraiseModel(params, new CancelPriaseListener() {

            @Override
            public void onSuccess(CancelPraiseBean cancelPraiseBean) {
                // A null reply is dropped without any view callback.
                if (cancelPraiseBean != null) {
                    ResponseBean bean = ResponseCodeHandler.handleResponse(cancelPraiseBean);
                    if (!Utils.isNull(cancelPraiseBean) && !Utils.isNull(cancelPraiseBean.tmessage)) {
                        mIMyPraiseView.showTMessage(cancelPraiseBean.tmessage);
                    }
                    // Unlike the after-sale presenters, tokenMiss is checked before success here.
                    if (bean.tokenMiss) {
                        mIMyPraiseView.tokenInvalid();
                    } else if (bean.success) {
                        mIMyPraiseView.cancelSuccess(position);
                    } else {
                        // Failure text comes from the ResponseBean's error.msg, not from the reply
                        // bean.
                        mIMyPraiseView.cancelFiald(bean.error.msg);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // The model's message is ignored; the view shows its generic network error.
                mIMyPraiseView.showNetError();
            }

            @Override
            public void parseError() {
                mIMyPraiseView.showParseError();
            }
        });
    }
}
