package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;

public interface AdManager {

    /**
     * The ads of a page from the ad system.
     */
    interface AdCallback {
        void onAdSystemLoaded(AdSystemBean bean);

        void onAdSystemNewLoaded(AdSystemNewBean bean);

        void onIqiyiCardLoaded(IqiyiCardBean bean);

        /**
         * The ad request failed; the page goes on without ads.
         */
        void onLoadComplete();
    }
}
