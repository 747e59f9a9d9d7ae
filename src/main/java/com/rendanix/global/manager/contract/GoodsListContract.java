package com.rendanix.global.manager.contract;

public interface GoodsListContract {

    /**
     * A shop's product list; the products and facets come from GoodsListPresenter.
     */
    interface GoodsListView extends SearchCallbacks.GoodsListListener {
    }

    /**
     * An activity's product list.
     */
    interface View2 extends com.rendanix.global.manager.contract.product.GoodsListContract.View2 {
    }
}
