/*
 * Singleton that passes an update flag on to the registered personal-page view. A view registers
 * through setinfo, and setUpdate forwards the flag only while one is registered. destroy drops
 * both the view and the instance, so the next getInstance builds a fresh manager with no view.
 */
package com.rendanix.global.manager;

import com.rendanix.global.ui.iview.IPersonalView;
import com.rendanix.global.utils.Utils;

/**
 * ClassName: PersonalManager

 * Description: 我的页面更新数据的管理类

 */

public class PersonalManager {
    /**
     * 单例
     */
    private static PersonalManager mPersonalManager;

    /**
     * 更新我的页面的接口
     */
    private IPersonalView iPersonalView;

    public static PersonalManager getInstance() {
        if (mPersonalManager == null) {
            mPersonalManager = new PersonalManager();
        }
        return mPersonalManager;
    }

    /**
     * 设置我的页面接口
     *
     * @param iPersonalView IPersonalView
     */
    public void setinfo(IPersonalView iPersonalView) {
        this.iPersonalView = iPersonalView;
    }

    public void setUpdate(boolean isUpdate) {
        if (!Utils.isNull(iPersonalView)) {
            iPersonalView.setUpdate(isUpdate);
        }
    }

    /**
     * 销毁类
     */
    public void destroy() {
        mPersonalManager = null;
        iPersonalView = null;
    }
}
