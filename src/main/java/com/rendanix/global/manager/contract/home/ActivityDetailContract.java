package com.rendanix.global.manager.contract.home;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.activity.ActivityDetailBean;

/**
 * 活动详情页的契约接口类
 */
public interface ActivityDetailContract {

    /**
     * 活动详情页的回调
     */
    interface Callback2 {

        /**
         * 完成时的回调接口
         */
        void onComplete();
    }

    /**
     * 活动详情页view层的接口
     */
    interface View2 extends LoadingView {

        /**
         * 活动详情加载失败
         *
         * @param msg
         */
        void showLoadError(String msg);

        /**
         * 显示活动详情加载成功的数据
         *
         * @param mActivityDetail
         */
        void showActivityDetail(ActivityDetailBean mActivityDetail);
    }
}
