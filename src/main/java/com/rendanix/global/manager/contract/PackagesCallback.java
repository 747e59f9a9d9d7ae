/*
 * Declares a LoadingView-based view for a package list and plain interfaces that load the list by
 * a long orderId, the package count by a String orderId and track info by a URL. Each of these
 * loads has its own result interface.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.global.manager.bean.usercenter.order.PackagesCountBean;
import com.rendanix.global.manager.bean.usercenter.order.PackagesListBean;

public interface PackagesCallback {

    /**
     * 获取包裹信息
     */
    interface PackagesListCallback extends LoadingView {
        void onPackagesList(PackagesListBean.Data data);

        void onPackagesListError(String msg);
    }

    interface PackagesIdCallback {
        void loadPackagesList(long orderId);
    }

    interface PackagesTextCallback {
        void loadOrderTrack(String url);
    }

    interface OrderTrackCallback {
        void onOrderTrack(OrderTrackInfoBean data);

        /**
         * The track and count error methods take no arguments, so no message reaches the
         * implementer.
         */
        void onOrderTrackError();
    }

    interface PackagesFailCallback {
        void loadPackagesCount(String orderId);
    }

    interface PackagesCountCallback {
        void onPackagesCount(PackagesCountBean data);

        void onPackagesCountError();
    }
}
