package com.rendanix.global.manager;

/**
 * Whether prices are shown in the "tax included" mode of the A/B test (IdfaAbManager): the cart
 * then shows the difference total and no separate tariff.
 */
public final class PriceModeManager {

    private static final PriceModeManager INSTANCE = new PriceModeManager();

    private PriceModeManager() {
    }

    public static PriceModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isDiffPriceMode() {
        return IdfaAbManager.getInstance().isIdfaAbControl();
    }
}
