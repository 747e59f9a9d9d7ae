/*
 * Mother-and-baby page callbacks for two loads, product data and page data, each with success and
 * failure, plus cart and buy-now actions and navigation to a web page, product detail or filtered
 * search.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.motherandbaby.MbabyBean;

public interface IMbabyView extends IBaseView {
    void onGetMbabyProductDataSuccess(MbabyBean.MbabyProductBean mbabyProductBean);

    void onGetMbabyProductDataFailed(String msg);

    void onGetMakeUpDataSuccess(MbabyBean mbabyBean);

    void onGetMakeUpDataFailed(String msg);

    void addToCart(String stockAndPriceId);

    void buyNow(String stockAndPriceId);

    void goToWebActivity(String source, String link, boolean needShare);

    void goToProductDetailActivity(String stockAndPriceId, String source);

    void goToSearchListFilterActivity(String mTitle);
}
