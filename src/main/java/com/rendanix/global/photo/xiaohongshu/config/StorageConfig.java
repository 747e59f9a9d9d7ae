/*
 * Process-wide static storage settings; storagePath is read once from the external storage root,
 * when the class first loads.
 */
package com.rendanix.global.photo.xiaohongshu.config;

import android.content.Context;
import android.os.Environment;

/**
 * 存储相关配置
 */

public class StorageConfig {

    public static Context appContext;

    public static String testVideoName = "MagicCamera_test.mp4";

    public static int maxRetries = 5;

    public static String storagePath = Environment.getExternalStorageDirectory().getPath();

}
