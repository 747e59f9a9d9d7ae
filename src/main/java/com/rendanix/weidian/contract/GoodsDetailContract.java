/*
 * Goods-detail contract keyed by goods id and shop id, both long.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDGoodsDetailInfoBasicgetBean;
import com.rendanix.weidian.base.BaseView;

public interface GoodsDetailContract {
    interface Model {
        void requestGoodsDetail(long goodsId, long shopId);
    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        /**
         * Receives only the inner DataBean, not the whole response bean.
         */
        void showGoodsDetail(WDGoodsDetailInfoBasicgetBean.DataBean dataBean);
    }
}
