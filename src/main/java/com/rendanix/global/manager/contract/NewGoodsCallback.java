/*
 * Pairs a LoadingView-based view that gets a NewGoodsListBean or an error message with a call that
 * loads goods by page number.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.goodslist.NewGoodsListBean;

public interface NewGoodsCallback {

    interface NewGoodsResultCallback extends LoadingView{
        void onNewGoodsListLoaded(NewGoodsListBean bean);

        void onNewGoodsListFailed(String msg);
    }

    interface NewGoodsPageCallback{
        void loadGoodsList(int page);
    }
}
