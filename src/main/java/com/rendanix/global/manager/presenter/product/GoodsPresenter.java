package com.rendanix.global.manager.presenter.product;

/**
 * The goods presenter the product page declares. The page sends its product requests through
 * ProductDetailPresenter, so nothing is asked of this one yet.
 */
public final class GoodsPresenter {
}
