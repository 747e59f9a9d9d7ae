/*
 * Callback that receives a HomePageBean through onSucess or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.homepage.HomePageBean;

public interface IHomePageListener extends BaseListener {
    void onSucess(HomePageBean homePageBean);
    void onFailure(String msg);
}
