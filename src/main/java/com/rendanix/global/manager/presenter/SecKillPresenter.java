/*
 * Fetches flash-sale products for two screens through one SecKillModelImpl and forwards the
 * results to a single ISecKillView. Neither success path consults ResponseCodeHandler: the bean
 * goes to the view whenever the model reports success, after any tmessage has been shown. Parse
 * errors from either request end in showParseError.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.homepage.HomeRecomSeckillBean;
import com.rendanix.global.manager.bean.homepage.SecKillProductBean;
import com.rendanix.global.manager.listener.IHomeSeckillListener;
import com.rendanix.global.manager.listener.ISecKillListener;
import com.rendanix.global.manager.model.ISecKillModel;
import com.rendanix.global.manager.model.impl.SecKillModelImpl;
import com.rendanix.global.ui.iview.ISecKillView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;

public class SecKillPresenter {

    private static final String TAG = SecKillPresenter.class.getSimpleName();
    ISecKillView mISecKillView;
    ISecKillModel mSecKillModel;

    public SecKillPresenter(ISecKillView iSecKillView) {
        mISecKillView = iSecKillView;
        mSecKillModel = new SecKillModelImpl();
    }

    public void getSecKillProduct(String params) {
        mSecKillModel.getSecKillProducts(params, new ISecKillListener() {

            @Override
            public void onSuccess(SecKillProductBean bean) {

                if (!Utils.isNull(bean) && !Utils.isNull(bean.tmessage)) {
                    mISecKillView.showTMessage(bean.tmessage);
                }

                // Reached even when the bean fails the isNull check, because that guard covers
                // only the tmessage display.
                mISecKillView.onSuccess(bean);
            }

            @Override
            public void onFailure(String result) {
                // The raw failure text is only logged under TAG; the view receives a fixed retry
                // message and a false flag instead.
                LogUtils.debugWithTag(TAG, "" + result);
                mISecKillView.onFailure("网络不给力，请重试！", false);
            }

            @Override
            public void parseError() {
                mISecKillView.showParseError();
            }
        });
    }


    public void getHomeSecKillProduct(String params) {

        mSecKillModel.getHomeSecKillProducts(params, new IHomeSeckillListener() {
            @Override
            public void onGetHomeSeckillSuccess(HomeRecomSeckillBean bean) {
                if (!Utils.isNull(bean) && !Utils.isNull(bean.tmessage)) {
                    mISecKillView.showTMessage(bean.tmessage);
                }

                // Same pattern as getSecKillProduct, but with the home-page bean and its own view
                // callback.
                mISecKillView.onHomeSeckillSuccess(bean);
            }

            @Override
            public void onGetHomeSeckillFailed(String msg) {


            }

            @Override
            public void parseError() {
                mISecKillView.showParseError();
            }
        });
    }

}
