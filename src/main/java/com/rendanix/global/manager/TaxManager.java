package com.rendanix.global.manager;

/**
 * Whether the product page shows "商品税费" (tax borne for the buyer): the control group of the A/B
 * test (IdfaAbManager).
 */
public final class TaxManager {

    private static final TaxManager INSTANCE = new TaxManager();

    private TaxManager() {
    }

    public static TaxManager getInstance() {
        return INSTANCE;
    }

    public boolean isTaxFree() {
        return IdfaAbManager.getInstance().isIdfaAbControl();
    }
}
