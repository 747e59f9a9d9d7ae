/*
 * Fixed file names and directory paths; the external root and avatar directory are built once, at
 * class initialisation, from the external storage directory plus "/weidian/" and then "avator/".
 */
package com.rendanix.weidian.storage;

import android.os.Environment;

public class StoragePaths {

    public static final String CACHE_DIR_NAME     = "bbgglobal";

    public static final String EXTERNAL_ROOT_DIR  = Environment.getExternalStorageDirectory() + "/weidian/";

    public static final String AVATAR_DIR         = EXTERNAL_ROOT_DIR + "avator/";

    public static final String AVATAR_IMAGE_NAME  = "yh_wd_shop.jpg";

    public static final String AREA_DB_NAME       = "bbg_mall_area_db2.db3";

    public static final String CACHE_DIR_PATH     = "/data/user/0/com.rendanix.global/cache/";

}
