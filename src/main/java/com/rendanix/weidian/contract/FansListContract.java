/*
 * Fans-list contract whose request filters by name and mobile as well as tab and offset.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDFansBean;
import com.rendanix.weidian.base.BaseView;

public interface FansListContract {

    interface Model {
        /**
         * mobile is declared int, not String.
         */
        void requestFansList(String o2oVipName, int mobile, int tabType, int offset);


    }

    interface View2 extends BaseView {
        void showError(String errMsg);


        void showFansList(WDFansBean fansBean);
    }
}
