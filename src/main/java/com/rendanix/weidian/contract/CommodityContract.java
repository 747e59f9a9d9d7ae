/*
 * Commodity management contract. The Model lists, fetches, groups and changes status of goods, and
 * View2 receives loading, empty, error, warning and success texts plus typed beans.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDCommoditrBean;
import com.rendanix.weidian.bean.WdDataBean;
import com.google.gson.JsonArray;
import com.rendanix.weidian.base.BaseView;

import java.util.List;

public interface CommodityContract {
    interface Model {
        /**
         * Every filter is passed as a String, including marketable, while offset and page are
         * ints.
         */
        void requestCommodityList(String shopId, String goodsName, String goodsBn, String marketable, int offset, int page);

        /**
         * Goods ids go in as a Gson JsonArray here, unlike the List<Integer> used by the methods
         * below.
         */
        void requestCommodities(int tabType, int offset, JsonArray goodsIds);

        void requestCommodityIds(List<Integer> goodsIds);

        void requestCommodityGroup(List<Integer> goodsIds, int groupType);

        /**
         * Same parameter shape as requestCommodityGroup; only the method name tells the two
         * requests apart.
         */
        void requestCommodityStatus(List<Integer> goodsIds, int groupType);

    }

    interface View2 extends BaseView {

        void showLoading(String loadingMsg);

        void showEmpty(String emptyMsg);

        void showError(String errMsg);

        void showWarning(String warningMsg);

        void showSuccess(String msg);

        void showData(WdDataBean bean);

        /**
         * Takes the same bean type as showData, so the receiver tells the two apart by which
         * method was called.
         */
        void showExtraData(WdDataBean bean);

        void showCommodity(WDCommoditrBean commoditrBean);

        /**
         * Receives tabType, offset and goodsIds along with the response, letting the view match a
         * result to the request that produced it.
         */
        void showCommodities(int tabType, int offset, JsonArray goodsIds, WdDataBean commoditrBean);

        void showCommodityResult(WdDataBean wdDataBean, List<Integer> goodsIds, int tabType);

    }
}
