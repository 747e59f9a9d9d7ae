/*
 * A Model requests seckill data for a module id, and View2, a LoadingView, receives the
 * HomeRecomSeckillBean or an error text.
 */
package com.rendanix.global.manager.contract.home;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.homepage.HomeRecomSeckillBean;

/**
 * 首页秒杀的契约接口类
 */
public interface HomeSeckillContract {

    interface Model {

        /**
         * 秒杀请求
         *
         * @param moduleId
         */
        void requestSeckill(String moduleId);
    }

    interface View2 extends LoadingView {

        void showSeckill(HomeRecomSeckillBean result);//秒杀

        /**
         * Error path for the same request that showSeckill serves.
         */
        void showSeckillError(String errors);
    }
}
