package com.rendanix.tools;

import android.content.Context;

import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.SpUtils;

/**
 * 集中化管理所有工具类的初始化
 *
 */
public final class AppInitializer {
    private static volatile AppInitializer instance;
    private static Context appContext;

    /**
     * Double-checked locking on the volatile field means only the first caller's context is used,
     * and later context arguments are ignored.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    // Only the application context is kept, so the static reference does not hold
                    // an Activity.
                    instance = new AppInitializer(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AppInitializer(Context context) {
        // appContext is assigned before the utility initializers run, so they can call
        // getContext().
        appContext = context;
        ResUtils.init(appContext);
        ScreenUtils.init(appContext);
        SpUtils.init(appContext);

    }

    public static Context getContext(){
        // This returns null until getInstance has run once.
        return appContext;
    }

}
