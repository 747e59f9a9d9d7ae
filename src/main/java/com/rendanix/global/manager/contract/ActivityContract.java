package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.PromotionLevelBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;

/**
 * An activity's page: its head (banners, floors) and its promotion tiers.
 */
public interface ActivityContract {

    interface ActivityView {

        void onHomeLoaded(HomePageBean data);

        void onPromotionLoaded(PromotionLevelBean data);
    }
}
