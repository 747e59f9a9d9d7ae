package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;

public interface SettleOrderCallback {

    interface SettleOrderResultCallback extends LoadingView {
        void onSuccess(AddOrderBean data);

        void onFail(String code);

        void onEnd();

        /**
         * AddOrderBean and AddOrderZeroBean arrive through separate overloads, so implementers
         * handle both.
         */
        void onSuccess(AddOrderZeroBean data);

        void onError(String code);
    }

    interface SettleSubmitCallback{

        /**
         * payWayCode is a boxed Integer and can be null, unlike the primitive int from.
         */
        void onSubmit(String address, String name, Integer payWayCode, boolean isJumpBack, int from, String productCartId, String shopCarId);
    }

    interface SettleResultCallback extends LoadingView {
        void onSuccess(SettleAccountsBean data);

        void onStart();

        void onEnd();
    }

    interface SettleActionCallback{
        /**
         * The two onAction overloads differ only by the leading address argument.
         */
        void onAction(String address, String name, boolean isJumpBack, String fullName);

        void onAction(String name, boolean isJumpBack, String fullName);
    }
}
