package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface NewCartCallback {
    interface NewCartResultCallback extends LoadingView{

        void onCartModified(NewCart result);

        void onCartModifyFailed(String error);
    }

    interface NewCartAddCallback{

        /**
         * goodsId and specId are both longs. Swapping them still compiles, so keep this order.
         */
        void addToCart(LifecycleTransformer lifecycleTransformer, long goodsId, int goodsNum, String goodsSource, long specId);
    }
}
