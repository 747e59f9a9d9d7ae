package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;

import java.util.List;

public interface CollectContract {

    /**
     * The products the member collected (praised), one page at a time.
     */
    interface PraiseView extends LoadingView {
        /**
         * One page; null when the answer had none.
         */
        void showPraiseProducts(List<MyPraiseBean.PraiseProduct> praiseProductList);

        void onLoadError(String msg);
    }

    /**
     * Taking a product out of the collection.
     */
    interface PraiseCallback extends LoadingView {
        /**
         * @param position where the product stood in the list
         */
        void onCancelSuccess(int position);

        void onToast(String msg);
    }
}
