/*
 * Search contract: a paged text search and an autocomplete request, with a view receiving goods
 * hits or suggestion entries.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDSearchsAutoCompleteBean;
import com.rendanix.weidian.bean.WDSearchsMicroSerchBean;
import com.rendanix.weidian.base.BaseView;

import java.util.List;

public interface SearchContract {

    interface Model {
        /**
         * text is the query; offset and page are ints passed with it.
         */
        void requestSearch(String text, int offset, int page);

        void requestSuggestions(String autocomplete);
    }

    interface View2 extends BaseView {

        void showError(String errMsg);

        void showWarning(String warningMsg);

        /**
         * Receives the GoodsBean list rather than the whole WDSearchsMicroSerchBean, so facet and
         * count data never reach this view.
         */
        void showSearchGoods(List<WDSearchsMicroSerchBean.GoodsBean> goodsArrayList);

        void showSuggestions(List<WDSearchsAutoCompleteBean.DataBean> dataBean);
    }
}
