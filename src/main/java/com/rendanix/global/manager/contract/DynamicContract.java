package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.dynamic.AnnouncementBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;

public interface DynamicContract {

    /**
     * A tab of the member's message feed (activities, logistics, business).
     */
    interface DynamicView extends LoadingView {
        void onDataLoaded(DynamicBean result);

        void onLoadError(String msg);

        /**
         * The request ended, whatever the outcome; a pull-to-refresh stops here.
         */
        void onRequestComplete();

        void onAnnouncementLoaded(AnnouncementBean bean);

        void onAnnouncementError(String error);
    }
}
