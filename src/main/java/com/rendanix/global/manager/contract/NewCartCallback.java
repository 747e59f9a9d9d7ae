package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface NewCartCallback {
    interface NewCartResultCallback extends LoadingView{

        void onSuccess(NewCart result);

        void onFail(String code);
    }

    interface NewCartAddCallback{

        /**
         * specId and moUserId are both longs. Swapping them still compiles, so keep this order.
         */
        void onAdd(LifecycleTransformer lifecycleTransformer, long specId, int quantity, String spot, long moUserId);
    }
}
