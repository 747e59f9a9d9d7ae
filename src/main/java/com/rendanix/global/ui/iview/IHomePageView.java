/*
 * Home page callbacks for two loads, the page data and normal products, each with success and
 * failure, plus cart and buy-now actions keyed by stockAndPriceId and a seckill-group request.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;

public interface IHomePageView extends IBaseView {
    void onGetHomePageDataSuccess(HomePageBean bean);

    void onGetHomePageDataFailed(String msg);

    void onGetNormalProductDataSuccess(NormalProductBean bean);

    void onGetNormalProductDataFailed(String msg);

    void addToCart(String stockAndPriceId);

    void buyNow(String stockAndPriceId);

    void getSeckillProductFirstGroup();
}
