/*
 * Builds a preset of white balance at 7000 K with no tint, which is warmer than the library's 5000
 * default, followed by saturation 1.1.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Kevin: a warm, golden cast.
 */
public class KevinFilter extends BaseFilter {

    public KevinFilter() {
        super(new GPUImageWhiteBalanceFilter(7000f, 0f),
                new GPUImageSaturationFilter(1.1f));
    }
}
