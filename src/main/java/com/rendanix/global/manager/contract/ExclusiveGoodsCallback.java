package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.goodslist.MobileExclusiveGoodsListBean;

public interface ExclusiveGoodsCallback {
    interface ExclusiveResultCallback extends LoadingView{

        void onSuccess(MobileExclusiveGoodsListBean.MobileExclusiveResult result);

        void onFail(String code);

        /**
         * onSave passes the raw response string together with the list code and title.
         */
        void onSave(String rsp, String listVIPCode, String listVIPTitle);

        void onError(String code);
    }

    interface ExclusiveFilterCallback{

        /**
         * Carries the same code and title as onSave, plus the current order type and brand id as
         * ints.
         */
        void onFilter(String listVIPCode, String listVIPTitle, int curOrderType, int curBrandId);
    }
}
