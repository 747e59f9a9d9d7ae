package com.rendanix.global.manager.contract;

public interface SeckillContract {

    /**
     * A seckill product page; its answers come from SeckillProductPresenter.
     */
    interface SeckillView extends ProductDetailCallbacks.ProductDetailListener {
    }
}
