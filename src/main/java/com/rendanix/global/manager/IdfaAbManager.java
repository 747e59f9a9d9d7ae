/*
 * Reports whether the stored "idfa_app_ab" flag marks the IDFA control group.
 */
package com.rendanix.global.manager;

import com.rendanix.tools.Utils.SpUtils;

public class IdfaAbManager {

    private static IdfaAbManager instance;

    private IdfaAbManager() {

    }

    public static IdfaAbManager getInstance() {
        if (null == instance) {
            synchronized (IdfaAbManager.class) {
                if (null == instance) {
                    instance = new IdfaAbManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取是否为IDFA控制类型：
     * 是：0/不是：1
     */
    public boolean isIdfaAbControl() {
        // Only the exact string "0" counts as control; a missing value or "1" gives false.
        return "0".equals(SpUtils.getString2("idfa_app_ab"));
    }
}
