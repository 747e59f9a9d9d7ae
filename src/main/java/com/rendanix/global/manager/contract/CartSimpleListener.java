package com.rendanix.global.manager.contract;

/**
 * Told the number of products in the cart after an add (CartItemAdder); it is
 * CartCallbacks.CartSimpleListener under the name some dialogs use.
 */
public interface CartSimpleListener extends CartCallbacks.CartSimpleListener {
}
