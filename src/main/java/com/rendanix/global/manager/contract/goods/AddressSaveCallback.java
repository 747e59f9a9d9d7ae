package com.rendanix.global.manager.contract.goods;

import com.rendanix.tools.Utils.location.LocationBean;

/**
 * Where a product page delivers to: the user located, or a store picked for the product.
 */
public interface AddressSaveCallback {
    void onLocationSuccess(LocationBean bean);

    void onLocationFail();

    interface SelectListener {
        void onStoreSelected(long productId, String name);
    }
}
