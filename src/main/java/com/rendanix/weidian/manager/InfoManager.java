/*
 * Keeps one shared copy of the user's data bean, reached through a lazily created single instance;
 * it reads null until setUserData stores a bean.
 */
package com.rendanix.weidian.manager;

import com.rendanix.weidian.bean.WDInfoBean;

public class InfoManager {
    /**
     * Volatile so that the double-checked creation below hands other threads a fully built
     * instance.
     */
    private static volatile InfoManager instance;
    private WDInfoBean.DataBean userData;

    public static InfoManager getInstance() {
        if (instance == null) {
            synchronized (InfoManager.class) {
                if (instance == null) {
                    instance = new InfoManager();
                }
            }
        }
        return instance;
    }

    public WDInfoBean.DataBean getUserData() {
        return userData;
    }

    public void setUserData(WDInfoBean.DataBean data) {
        userData = data;
    }
}
