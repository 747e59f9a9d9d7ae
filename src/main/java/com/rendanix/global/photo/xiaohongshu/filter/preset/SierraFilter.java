/*
 * Builds a preset of saturation 0.8, contrast 0.9 and the library's default vignette, in that
 * order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Sierra: faded, softer colour with light corners.
 */
public class SierraFilter extends BaseFilter {

    public SierraFilter() {
        // Contrast 0.9 pulls a 0.8 channel down to 0.77 and lifts a 0.2 channel to 0.23.
        super(new GPUImageSaturationFilter(0.8f),
                new GPUImageContrastFilter(0.9f),
                new GPUImageVignetteFilter());
    }
}
