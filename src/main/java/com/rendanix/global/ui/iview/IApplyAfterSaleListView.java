package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyListBean;

/**
 * Function:退换货申请
 */
public interface IApplyAfterSaleListView extends IBaseView {
    /**
     * 数据加载成功
     *
     * @param result
     */
    void GetAfterSaleApplyListSuccess(AfterSaleApplyListBean result);

    /**
     * 数据加载失败
     */
    void GetAfterSaleApplyListFailure(String errorMsg);

    /**
     * 取消申请
     *
     * @param order
     */
    void CancelAfterSaleApply(AfterSaleApplyListBean.OrderData order);

    /**
     * 取消申请成功
     *
     * @param result
     */
    void CancelAfterSaleApplySuccess(AfterSaleApplyCancelBean result);

    /**
     * 取消申请失败
     *
     * @param errorMsg
     */
    void CancelAfterSaleApplyFailure(String errorMsg);

    /**
     * 退换货详情
     *
     * @param order
     */
    void StartAfterSaleApplyDetail(AfterSaleApplyListBean.OrderData order);

    /**
     * 退货物流
     *
     * @param order
     */
    void StartAfterSaleApplyExpress(AfterSaleApplyListBean.OrderData order);
}
