package com.rendanix.global.manager.contract.home;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.OtherTabProductBean;

/**
 * 首页tab页面的整合
 */
public interface HomeTabContract {

    /**
     * 首页tab页面Model层
     */
    interface Model {

        /**
         * 首页请求
         *
         * @param moduleId
         */
        void requestHomeTab(String moduleId);

        /**
         * 分页请求
         *
         * @param moduleId
         * @param currentPage
         * @param pageSize
         */
        void requestTabProducts(String moduleId, int currentPage, int pageSize);
    }

    /**
     * 首页tab页面view层
     */
    interface View2 extends LoadingView {

        /**
         * 显示首页tab页面的数据
         *
         * @param result
         */
        void showHomePage(HomePageBean result);

        /**
         * 显示更多首页面分页列表数据
         *
         * @param result
         */
        void showOtherTabProducts(OtherTabProductBean result);

        /**
         * 其他tab下的商品列表加载错误
         *
         * @param errors
         */
        void showTabError(String errors);

        /**
         * 首页数据加载错误
         *
         * @param errors
         */
        void showHomeError(String errors);
    }
}
