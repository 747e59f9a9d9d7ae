/*
 * Shop-save contract taking one String; the view shows a warning or the WDShopSaveBean result.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDShopSaveBean;
import com.rendanix.weidian.base.BaseView;

public interface ShopSaveContract {

    interface Model {
        void requestSaveShop(String data);

    }

    interface View2 extends BaseView {
        void showWarning(String warningMsg);

        void showSaveShop(WDShopSaveBean bean);
    }
}
