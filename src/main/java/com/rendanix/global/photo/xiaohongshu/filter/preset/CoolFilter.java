/*
 * Builds a preset from one white balance filter at 4000 K with no tint, which is below the
 * library's 5000 default and so shifts colour toward blue.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Cool: a cool blue cast.
 */
public class CoolFilter extends BaseFilter {

    public CoolFilter() {
        super(new GPUImageWhiteBalanceFilter(4000f, 0f));
    }
}
