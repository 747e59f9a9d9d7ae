/*
 * Narrower commodity contract: list by shop with paging, plus id and status requests, with view
 * callbacks for texts and typed beans.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDCommoditrBean;
import com.rendanix.weidian.bean.WdDataBean;
import com.rendanix.weidian.base.BaseView;

import java.util.List;

public interface CommodityListContract {
    interface Model {
        void requestCommodityList(String shopId, int offset, int page);

        /**
         * Unlike CommodityContract's version, this takes a tabType alongside the ids.
         */
        void requestCommodityIds(List<Integer> goodsIds, int tabType);

        void requestCommodityStatus(List<Integer> goodsIds, int groupType);

    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showWarning(String warningMsg);

        void showSuccess(String msg);

        void showData(WdDataBean bean);

        void showCommodity(WDCommoditrBean commoditrBean);

        /**
         * Gets the ids and tabType back together with the result bean.
         */
        void showCommodityResult(WdDataBean wdDataBean, List<Integer> goodsIds, int tabType);

    }
}
