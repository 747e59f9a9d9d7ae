/*
 * Declares callbacks for user dynamics and announcements: a main listener that also receives
 * announcements, callbacks to request a load or report a failed delete, listeners for dynamic
 * settings and switching, and an announcement paging callback. Every listener here extends
 * LoadingView.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.dynamic.AnnouncementBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicStatusBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicSwitchBean;

/**
 * 动态/公告 Contract
 */
public interface DynamicCallbacks {

    // ===== 获取动态 =====
    interface DynamicListener extends LoadingView {
        void onDynamicLoaded(DynamicBean bean);
        void onDynamicFailed(String errorMsg);
        /**
         * Takes no arguments, unlike the failure methods, which pass a message.
         */
        void onDynamicEmpty();
        /**
         * Kept apart from onDynamicFailed, so a failed refresh can be handled differently from a
         * failed first load.
         */
        void onDynamicRefreshFailed(String errorMsg);
        /**
         * Announcements arrive through the same listener as dynamics, so an implementer must
         * handle both kinds of bean.
         */
        void onAnnouncementLoaded(AnnouncementBean announcementBean);
    }

    interface DynamicRequestCallback {
        /**
         * Takes no arguments, so any paging or filter state must live with the implementer.
         */
        void onDynamicRequested();
    }

    interface DynamicDeleteCallback {
        void onDynamicDeleteFailed(String errorMsg);
    }

    // ===== 获取动态设置 =====
    interface DynamicStatusListener extends LoadingView {
        void onDynamicStatusLoaded(DynamicStatusBean bean);
        void onDynamicStatusFailed(String errorMsg);
    }

    // ===== 切换动态 =====
    interface DynamicSwitchListener extends LoadingView {
        void onDynamicSwitchLoaded(DynamicSwitchBean bean);
        void onDynamicSwitchFailed(String errorMsg);
    }

    // ===== 公告 =====
    interface AnnouncementCallback {
        /**
         * The page id is an int; announcement failures are reported here too, not on the main
         * listener.
         */
        void onAnnouncementPageChanged(int pageId);
        void onAnnouncementFailed(String errorMsg);
    }
}
