/*
 * Hot-goods contract with three request forms and a view that also handles add results.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDMicroShopGoodsAddBean;
import com.rendanix.weidian.bean.WDSearchsHotgoodsListGetBean;
import com.rendanix.weidian.base.BaseView;

public interface HotGoodsContract {

    interface Model {
        /**
         * The three request methods differ only in input: none, one params String, or page and
         * offset.
         */
        void requestHotGoods();
        void requestHotGoodsByKey(String params);

        void requestHotGoodsPage(int page, int offset);
    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showWarning(String warningMsg);

        void showHotGoods(WDSearchsHotgoodsListGetBean bean);

        void showEmpty(String emptyMsg);

        /**
         * This view receives add results even though this Model declares no add request.
         */
        void showAddResult(WDMicroShopGoodsAddBean bean);
    }
}
