package com.rendanix.global.manager.contract.category;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;

/**
 * 商品列表相关的契约接口
 */
public interface CategoryContract {

    /**
     * 商城导航的回调
     */
    interface Callback2 {

        /**
         * 商品列表加载失败的回调接口
         *
         * @param errors
         */
        void onLoadFailed(String errors);

    }

    /**
     * 商品分类的view层接口
     */
    interface View2 extends LoadingView {
        /**
         * 显示商品筛选的分类列表
         *
         * @param category
         */
        void showCategories(CategoryBean category);

        /**
         * 显示错误信息
         *
         * @param errors
         */
        void showErrorMessage(String errors);
    }

}
