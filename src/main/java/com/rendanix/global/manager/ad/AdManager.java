package com.rendanix.global.manager.ad;

import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;

public interface AdManager {

    /**
     * The ads of the category page from the ad system.
     */
    interface AdCallback {
        void onAdBannerLoaded(AdSystemBean banner);

        void onAdDataLoaded(AdSystemNewBean ads);

        void onIqiyiCardLoaded(IqiyiCardBean cards);

        /**
         * The ad request failed; the page goes on without ads.
         */
        void onLoadDone();
    }
}
