package com.rendanix.global.manager.contract.goods;

import com.rendanix.global.manager.bean.product.DeliveryStateBean;

/**
 * Whether a product can be sent to the chosen address.
 */
public interface StockContract {
    interface Callback {
        void onStockChecked(boolean pass);

        void onStockCheckError(String msg);

        void updateDeliveryState(DeliveryStateBean body);
    }
}
