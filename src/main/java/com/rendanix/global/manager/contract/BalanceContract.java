package com.rendanix.global.manager.contract;

/**
 * A type the product page (ui.fragment.product.ProductDetailFragment) says it implements;
 * nothing calls it back through this type, so it declares no members.
 */
public interface BalanceContract {
    interface Callback {
    }
}
