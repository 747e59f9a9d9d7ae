package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.express.OrderExpressBean;

/**
 * Function:物流
 */
public interface IOrderExpressView extends IBaseView {
    /**
     * 加载成功
     *
     * @param result
     */
    void onLoadOrderExpressSuccess(OrderExpressBean result);

    /**
     * 加载失败
     *
     * @param errorMsg
     */
    void onLoadOrderExpressFailure(String errorMsg);
}
