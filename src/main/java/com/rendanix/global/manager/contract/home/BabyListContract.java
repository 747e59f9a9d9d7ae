package com.rendanix.global.manager.contract.home;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.baby.BabyListBean;

/**
 * 宝宝列表的契约类
 */
public interface BabyListContract {

    /**
     * 宝宝列表页面的回调接口
     */
    interface Callback2 {

        /**
         * 宝宝删除后的回调
         */
        void onBabyRemoved(long id);

    }

    /**
     * view层
     */
    interface View2 extends LoadingView {

        /**
         * 展示宝宝列表的错误信息
         *
         * @param errors
         */
        void showBabyListError(String errors);

        /**
         * 宝宝列表数据请求完成
         *
         * @param shopBean
         */
        void showBabyList(BabyListBean shopBean);
    }

    /**
     * The babies of the member, for a home tab.
     */
    interface BabyListCallback extends LoadingView {
        void onBabyListLoaded(BabyListBean result);

        void onBabyListError(String message);
    }
}
