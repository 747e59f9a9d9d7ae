/*
 * Fans statistics contract: a request over a begin and end date with a count and stat type, and a
 * view that receives summary text and stat rows.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDMicroShopFansGetShopStatDataBean;
import com.rendanix.weidian.base.BaseView;

import java.util.List;

public interface FansStatContract {

    interface Model {
        void requestFansStat(String beginDate, String endDate, long count, String statType);

    }

    /**
     * No error callback is declared, so failures cannot reach this view through the contract.
     */
    interface View2 extends BaseView {

        void showFansStat(String dataType, String desc);

        /**
         * The statType is passed back with the rows, so one view can route several stat types.
         */
        void showFansList(String statType, List<WDMicroShopFansGetShopStatDataBean.DataBean.ListBean> list);
    }

}
