package com.rendanix.global.manager.contract.product;

import com.rendanix.global.manager.bean.product.RecommendProductBean;

/**
 * 猜你喜欢的契约类
 */
public class RecommendProductContract {

    /**
     * 猜你喜欢的Model层
     */
    public interface Model {

        //获取猜你喜欢
        void requestRecommend(String goodId);
    }

    /**
     * 猜你喜欢的view层
     */
    public interface View2 {

        //展示猜你喜欢的内容
        void showRecommend(RecommendProductBean data);

        //展示猜你喜欢的异常错误信息
        void showRecommendError(String errors);
    }
}
