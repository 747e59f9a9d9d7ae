/*
 * Callbacks for add-to-cart and direct-buy actions, with the buyable flag and stock passed as
 * strings.
 */
package com.rendanix.global.ui.callback;

public interface ShopCartListener {

    void onAddToCart(String skuCode, String buyableFlag, String availableStock, String sku, String picture);

    void onDirectBuy(String skuCode, String buyableFlag, String availableStock, String picture);
}
