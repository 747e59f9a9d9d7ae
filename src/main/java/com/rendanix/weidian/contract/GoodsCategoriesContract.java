/*
 * Contract for fetching goods categories with no arguments; the view gets an error text or a
 * WDGoodsCategoriesTypeGetBean.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDGoodsCategoriesTypeGetBean;
import com.rendanix.weidian.base.BaseView;

public interface GoodsCategoriesContract {

    interface Model {
        void requestCategories();
    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showCategories(WDGoodsCategoriesTypeGetBean bean);
    }
}
