/*
 * Starts the tool library by calling AppInitializer.getInstance with the context; the returned
 * instance is not kept.
 */
package com.rendanix.tools;

import android.content.Context;

/**
 * 初始化工具库，同 {@link AppInitializer#getInstance(Context)}
 */
public final class ToolsInitializer {

    private ToolsInitializer() {
    }

    public static void init(Context context) {
        AppInitializer.getInstance(context);
    }
}
