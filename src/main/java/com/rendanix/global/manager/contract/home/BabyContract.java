package com.rendanix.global.manager.contract.home;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.baby.BabyAddBean;
import com.rendanix.global.manager.bean.baby.BabyArchivesBean;
import com.rendanix.global.manager.bean.baby.BabyBean;
import com.rendanix.global.manager.bean.baby.BabyCouponListBean;
import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.bean.baby.BabyProductListBean;

/**
 * 宝宝列表页面契约类
 */
public interface BabyContract {

    /**
     * 接口回调
     */
    interface Callback2 {

        /**
         * 添加宝宝的回调
         *
         * @param type
         * @param name
         * @param birth
         * @param img
         * @param sex
         * @param id
         */
        void onBabyAdded(String headImg, String backImg, long birthDay, String nickName, int babySex, int babyId);

        /**
         * 默认宝宝设置的回调
         *
         * @param id
         */
        void onDefaultSet(int id);
    }

    /**
     * Model层
     */
    interface Model {
        /**
         * 根据宝宝id获取宝宝详情
         *
         * @param babyId
         */
        void loadBabyDetail(long babyId);

        /**
         * 根据条件加载宝宝列表
         *
         * @param currentPage
         * @param pageSize
         * @param start
         */
        void loadBabyPage(int currentPage, int pageSize, int start);

        /**
         * 根据宝宝id 获取宝宝的档案信息
         *
         * @param id
         * @param type
         */
        void loadBabyArchives(int id, String type);

        /**
         * 获取宝宝可用优惠劵列表
         *
         * @param id
         * @param type
         * @param status
         * @param pageSize
         */
        void loadBabyCoupons(int id, String type, int status, int pageSize);

        /**
         * 保存宝宝详情
         *
         * @param sex
         * @param bir
         * @param name
         * @param img
         * @param mId
         * @param value
         */
        void saveBaby(String headImg, String backImg, long birthDay, String nickName, int babySex, int babyId);
    }

    /**
     * 宝宝详情模块view层
     */
    interface AddView extends LoadingView {

        /**
         * 加载宝宝详情发生异常
         *
         * @param msg
         */
        void showBabyError(String msg);

        /**
         * 删除宝宝后的结果
         */
        void showDeleteResult(String result);

        /**
         * 展示添加宝宝的结果
         *
         * @param result
         */
        void showBabyAdded(BabyAddBean result);

        /**
         * 展示宝宝详情
         *
         * @param babyBean
         */
        void showBaby(BabyBean babyBean);//宝宝数据加载完成
    }

    /**
     * 宝宝详情view层
     */
    interface ArchiveView extends LoadingView {

        /**
         * 显示提示信息
         *
         * @param results
         */
        void showTip(String results);

        /**
         * 加载宝宝信息
         *
         * @param babyBean
         */
        void showBabyInfo(BabyBean babyBean);

        /**
         * 显示保存宝宝的提示信息
         *
         * @param errors
         */
        void showSaveResult(String errors);

        /**
         * 加载宝宝列表
         *
         * @param shopBean
         */
        void showBabyList(BabyListBean shopBean);//加载宝宝列表

        /**
         * 显示加载宝宝档案成功信息
         *
         * @param archiveBean
         */
        void showArchives(BabyArchivesBean archiveBean);//加载宝宝档案

        /**
         * 删除宝宝档案后
         *
         * @param results
         */
        void showArchivesDeleteResult(String results);

        /**
         * 显示宝宝可用优惠劵
         *
         * @param childSpecialsBean
         */
        void showCoupons(BabyCouponListBean childSpecialsBean);//发现宝宝可用优惠券

        /**
         * 显示优惠劵异常提示
         *
         * @param errors
         */
        void showCouponError(String errors);

        /**
         * 显示商品列表
         *
         * @param result
         */
        void showBabyProducts(BabyProductListBean result);

        /**
         * 显示推荐商品发生的异常
         *
         * @param errors
         */
        void showProductError(String errors);
    }

}
