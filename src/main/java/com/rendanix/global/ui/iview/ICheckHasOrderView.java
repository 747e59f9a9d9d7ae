package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;

public interface ICheckHasOrderView extends IBaseView {

    /**
     * 判断成功 hasOrder 是否有订单商品，switchResult 判断的对象
     * @param hasOrder
     * @param switchResult
     */
    void checkHasOrder(boolean hasOrder, long switchResult);

    /**
     * Error path of the check; only a message arrives, with no switchResult passed back.
     */
    void vollyError(String msg);
}
