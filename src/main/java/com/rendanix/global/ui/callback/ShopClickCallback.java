package com.rendanix.global.ui.callback;

/**
 * Implemented by the screen that hosts a product page: opens the shop of the product.
 */
public interface ShopClickCallback {
    void openShop(String shopId);
}
