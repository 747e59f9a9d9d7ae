/*
 * Serializable sticker descriptor; its resource id both decodes the bitmap and keys the cache.
 */
package com.rendanix.global.photo.xiaohongshu.paster;

import java.io.Serializable;

/**
 * 动态贴纸
 */

public class PasterInfo implements Serializable {
    public int resourceId;
}
