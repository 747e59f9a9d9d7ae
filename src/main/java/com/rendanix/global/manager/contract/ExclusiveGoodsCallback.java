/*
 * Declares a LoadingView-based view that shows one page of exclusive goods or an error message,
 * and a filter side that loads goods by sortFile, sortType, pageIndex and pageSize.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.goodslist.MobileExclusiveGoodsListBean;

public interface ExclusiveGoodsCallback {
    interface ExclusiveResultCallback extends LoadingView{
        void showGoods(MobileExclusiveGoodsListBean.MobileExclusiveResult data);

        void showError(String msg);
    }

    interface ExclusiveFilterCallback{
        void loadMobileExclusiveGoods(String sortFile, String sortType, int pageIndex, int pageSize);
    }
}
