package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;

/**
 * The ads and floors a product page shows beside the product.
 */
public interface HomeAdvertContract {
    interface View {
        void onAdSystemLoaded(AdSystemBean result);

        void onHomePageLoaded(HomePageBean result);

        void onIqiyiCardLoaded(IqiyiCardBean result);
    }
}
