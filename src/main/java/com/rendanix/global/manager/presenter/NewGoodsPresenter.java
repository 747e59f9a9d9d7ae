/*
 * Fetches pages of new goods, 20 per page, and hands the whole response bean to an INewGoodsView.
 * getNewGoods builds the request from the page index and the model runs it. The listener checks
 * token expiry before success and returns early, so an expired token never also produces a success
 * or failure callback. Network and parse failures each have their own view call.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.NewGoodsListBean;
import com.rendanix.global.manager.listener.NewGoodsListener;
import com.rendanix.global.manager.model.INewGoodsModel;
import com.rendanix.global.manager.model.impl.NewGoodsModelImpl;
import com.rendanix.global.ui.iview.INewGoodsView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

/**
 * DES:商品列表
 */

public class NewGoodsPresenter {
    private static final String TAG = MyCommentsPresenter.class.getSimpleName();

    private INewGoodsModel mNewGoodsModel;
    private INewGoodsView mINewGoodsView;

    public NewGoodsPresenter(INewGoodsView iNewGoodsView) {
        mINewGoodsView = iNewGoodsView;
        mNewGoodsModel = new NewGoodsModelImpl();
    }

    /**
     * 获取新品数据
     *
     * @param pageIndex 分页页码
     */
    public void getNewGoods(int pageIndex) {
        JsonObject js = new JsonObject();
        js.addProperty("pageIndex", pageIndex);
        // The page size is fixed at 20, so callers choose only pageIndex.
        js.addProperty("pageSize", 20);

        String params = js.toString();
        LogUtils.debugWithTag(TAG, "params == " + params);
        mNewGoodsModel.NewGoodsModel(params, new NewGoodsListener() {
            @Override
            public void onGetNewGoodsSuccess(NewGoodsListBean newGoodsListBean) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(newGoodsListBean);
                if (!Utils.isNull(newGoodsListBean) && !Utils.isNull(newGoodsListBean.tmessage)) {
                    mINewGoodsView.showTMessage(newGoodsListBean.tmessage);
                }

                // This is checked before success, unlike the other presenters, which consult
                // tokenMiss only after a failed result.
                if (resp.tokenMiss) {
                    mINewGoodsView.tokenInvalid();
                    return;
                }
                // The full bean, not just its data, goes to the view. A null bean on success
                // produces no callback at all.
                if (resp.success) {
                    if (!Utils.isNull(newGoodsListBean)) {
                        mINewGoodsView.getNewGoodsViewSuccess(newGoodsListBean);
                    }
                } else {
                    // A failure passes on the server's msg rather than a fixed text.
                    mINewGoodsView.getNewGoodsViewFailure(newGoodsListBean.msg);
                }

            }

            @Override
            public void onGetNewGoodsFailure(String result) {
                mINewGoodsView.showNetError();
            }

            @Override
            public void parseError() {
                mINewGoodsView.showParseError();
            }
        });

    }
}
