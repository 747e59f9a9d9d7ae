package com.rendanix.global.manager.contract.goods;

import com.rendanix.global.manager.contract.product.ShopGroupContract;

/**
 * A product page that picks the store group (the nearby stores) a product ships from; it is
 * ShopGroupContract under the name some pieces use.
 */
public interface ShopGroupView extends ShopGroupContract {
}
