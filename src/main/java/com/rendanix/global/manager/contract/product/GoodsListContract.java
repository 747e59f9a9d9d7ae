package com.rendanix.global.manager.contract.product;

import android.view.View;
import android.widget.AdapterView;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;

/**
 * 商品列表相关的契约接口
 */
public interface GoodsListContract {

    /**
     * 商品列表Model与Presenter交互接口
     */
    interface Model {

        /**
         * 请求商品列表
         *
         * @param moduleId
         */
        void requestGoodsList(String moduleId);

    }

    /**
     * 商品列表的view层接口
     */
    interface View2 extends LoadingView {

        /**
         * 商品列表为空
         */
        void showGoodsEmpty();

        /**
         * 商品列表数据展示
         *
         * @param goods
         */
        void showGoodsList(GoodsListBean goods);

        /**
         * 显示商品列表加载错误
         *
         * @param errors
         */
        void showGoodsListError(String errors);

        /**
         * 商品列表页面的点击
         *
         * @param id
         */
        void onGoodsItemClick(String id, AdapterView<?> parent, View view, String moduleId);

        /**
         * 商品列表刷新
         */
        void showGoodsRefresh();

        /**
         * 商品列表筛选
         *
         * @param categoryId
         * @param brandId
         * @param brandIds
         * @param price
         * @param volume
         */
        void filterGoods(String categoryId, String brandId, String price, String volume, String brandIds);
    }

}
