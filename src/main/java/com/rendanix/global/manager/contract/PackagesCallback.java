package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.global.manager.bean.usercenter.order.PackagesCountBean;
import com.rendanix.global.manager.bean.usercenter.order.PackagesListBean;

/**
 * Callbacks for the package list, order tracking and package count.
 */
public interface PackagesCallback {

    /**
     * 获取包裹信息
     */
    interface PackagesListCallback extends LoadingView {

        void onSuccess(PackagesListBean.Data data);

        void onFail(String code);
    }

    interface PackagesIdCallback {

        void onId(long orderId);
    }

    interface PackagesTextCallback {

        void onText(String msg);
    }

    interface OrderTrackCallback {

        /**
         * This interface offers onStart and onSuccess only, with no failure method.
         */
        void onStart();

        void onSuccess(OrderTrackInfoBean result);
    }

    interface PackagesFailCallback {

        void onFail(String code);
    }

    interface PackagesCountCallback {

        /**
         * Like OrderTrackCallback, this interface has no failure method.
         */
        void onStart();

        void onSuccess(PackagesCountBean result);
    }
}
