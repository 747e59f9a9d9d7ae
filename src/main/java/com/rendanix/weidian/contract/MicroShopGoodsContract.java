/*
 * Contract adding one goods item by id, with a view showing a warning or the add result.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDMicroShopGoodsAddBean;
import com.rendanix.weidian.base.BaseView;

public interface MicroShopGoodsContract {
    interface Model {
        void requestMicroShopGoods(long goodsId);
    }

    interface View2 extends BaseView {
        /**
         * Although this is a warning callback, its parameter is named errMsg.
         */
        void showWarning(String errMsg);

        void showMicroShopGoods(WDMicroShopGoodsAddBean wdMicroShopGoodsAddBean);
    }
}
