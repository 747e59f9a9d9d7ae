package com.rendanix.global.manager.contract.home;

import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;

/**
 * The hot tab's first screen: the home page data and the startup config (tabs, ads) it shows.
 */
public interface HomeDataRequest {

    interface HomeDataListener {

        void onHomeSuccess(HomePageBean homePage);

        void onHomeError(String msg);

        void onLoadingAdLoaded(LoadingAdBean loadingAdBean);
    }
}
