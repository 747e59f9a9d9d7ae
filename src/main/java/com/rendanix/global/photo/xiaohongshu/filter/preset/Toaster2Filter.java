/*
 * Builds a preset of white balance at 7500 K with no tint, contrast 1.2 and the library's default
 * vignette, in that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Toaster2: burnt warm centre and dark corners.
 */
public class Toaster2Filter extends BaseFilter {

    public Toaster2Filter() {
        // 7500 is the warmest temperature among these presets, well above the library's 5000
        // default.
        super(new GPUImageWhiteBalanceFilter(7500f, 0f),
                new GPUImageContrastFilter(1.2f),
                new GPUImageVignetteFilter());
    }
}
