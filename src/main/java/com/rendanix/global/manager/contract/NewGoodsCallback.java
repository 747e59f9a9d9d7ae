package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.goodslist.NewGoodsListBean;

public interface NewGoodsCallback {

    interface NewGoodsResultCallback extends LoadingView{

        /**
         * onSave below follows the same pattern as ExclusiveResultCallback.onSave: the raw
         * response plus a list code and title.
         */
        void onSuccess(NewGoodsListBean result);

        void onFail(String code);

        void onSave(String rsp, String listNewCode, String listNewTitle);

        void onError(String code);
    }

    interface NewGoodsPageCallback{

        /**
         * Only the total page count is reported, not the current page.
         */
        void onPage(int totalpageCount);
    }
}
