package com.rendanix.global.manager;

/**
 * The ids of the products the user looked at, as FooterHistoryManager keeps them.
 */
public final class HistoryManager {

    private static final HistoryManager INSTANCE = new HistoryManager();

    private HistoryManager() {
    }

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    /**
     * Comma separated, newest first.
     */
    public String getHistoryProductIds() {
        return FooterHistoryManager.getInstance().getHistoryProductIds();
    }
}
