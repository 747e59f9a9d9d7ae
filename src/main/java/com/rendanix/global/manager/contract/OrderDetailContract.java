package com.rendanix.global.manager.contract;

public interface OrderDetailContract {

    /**
     * The order detail page; its orders come from express.list.OrderDetailPresenter.
     */
    interface OrderDetailCallback extends OrderPayCallback.OrderDetailCallback {
    }
}
