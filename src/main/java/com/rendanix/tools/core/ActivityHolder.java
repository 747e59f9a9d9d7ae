/*
 * Keeps one Activity reference in a lazily created process-wide singleton, so code without a
 * Context can reach whichever Activity was last passed to setActivity. getActivity returns null
 * until the first setActivity call.
 */
package com.rendanix.tools.core;

import android.app.Activity;

/**
 当前Activity管理类
 */
public final class ActivityHolder {

    private static ActivityHolder instance;
    /**
     * This is a strong reference. Each setActivity call replaces it, and nothing in this class
     * clears it.
     */
    private Activity activity;


    private ActivityHolder() {
    }

    /**
     获取实体

     @return 实体
     */
    public static ActivityHolder getInstance() {
        if (instance == null) {
            synchronized (ActivityHolder.class) {
                if (instance == null) {
                    instance = new ActivityHolder();
                }
            }
        }
        return instance;
    }

    /**
     设置activity

     @param activity activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     获取当前activity

     @return activity
     */
    public Activity getActivity() {
        return activity;
    }
}
