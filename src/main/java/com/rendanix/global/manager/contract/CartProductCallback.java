package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.CartProductSpec;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface CartProductCallback {

    interface CartProductResultCallback extends LoadingView{

        /**
         * Two onSuccess overloads: spec data and the whole NewCart. The static argument type picks
         * which one runs.
         */
        void onSuccess(CartProductSpec.Data result);

        void onSuccess(NewCart result);

        void onFail(String msg);

        void onError(String msg);
    }

    interface CartProductActionCallback{

        /**
         * In this overload moUserId comes third, after cartItemId and specId. In the four-argument
         * overload it comes before specId, so check the order when switching between them.
         */
        void onAction(LifecycleTransformer lifecycle, long cartItemId, long specId, long moUserId, int qty);

        void onAction(LifecycleTransformer lifecycle, long moUserId, long specId, String spot);
    }
}
