package com.rendanix.global.manager;

/**
 * What the recommendation calls send to tailor their lists: the ids of the products the user
 * looked at (FooterHistoryManager's), comma separated, newest first.
 */
public final class CityManager {

    private static final CityManager INSTANCE = new CityManager();

    private CityManager() {
    }

    public static CityManager getInstance() {
        return INSTANCE;
    }

    public String getCityId() {
        return FooterHistoryManager.getInstance().getHistoryProductIds();
    }

    public String getCityCode() {
        return FooterHistoryManager.getInstance().getHistoryProductIds();
    }
}
