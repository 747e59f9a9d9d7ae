package com.rendanix.global.manager.contract.goods;

/**
 * The head of a product page: title, subtitle and price as they change with the chosen specs.
 */
public interface GoodsInfoView {
    void onTitleChanged(String title);

    void onSubtitleChanged(String subtitle);

    void onPriceChanged(String price);
}
