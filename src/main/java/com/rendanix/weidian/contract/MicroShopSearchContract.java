/*
 * Micro-shop search contract: the Model requests a shop and adds goods to it, and the view
 * receives the whole search bean and add results.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDMicroShopGoodsAddBean;
import com.rendanix.weidian.bean.WDSearchsMicroSerchBean;
import com.rendanix.weidian.base.BaseView;

public interface MicroShopSearchContract {
    interface Model {
        void requestShop(String shopId);

        /**
         * Takes twelve parameters. price and marketable are int, while GoodsBean holds salePrice
         * as float and marketable as long, so callers converting from a search hit must narrow
         * both.
         */
        void requestAddGoods(String shopId, long goodsId, long productId, String goodsBn,
                             String goodsName, String goodsImage,
                             int marketable, int price, String catePath, String goodsExplain,
                             boolean selfSupport, boolean specialOffer);
    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showWarning(String warningMsg);

        void showSearchResult(WDSearchsMicroSerchBean bean);

        void showAddResult(WDMicroShopGoodsAddBean wdMicroShopGoodsAddBean);
    }
}
