package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;

import java.util.List;

public interface PraiseContract {

    /**
     * The member's praised (liked) products, one page at a time.
     */
    interface PraiseView extends LoadingView {
        /**
         * One page of products; null when the answer had none.
         */
        void showPraiseProducts(List<MyPraiseBean.PraiseProduct> products);

        void onError2(String error);
    }
}
