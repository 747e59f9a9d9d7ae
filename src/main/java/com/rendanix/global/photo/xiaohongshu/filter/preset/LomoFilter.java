/*
 * Builds a preset of contrast 1.3, saturation 1.2 and the library's default vignette, in that
 * order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Lomo: saturated colour, strong contrast, dark corners.
 */
public class LomoFilter extends BaseFilter {

    public LomoFilter() {
        // Contrast 1.3 takes a 0.8 channel to 0.89 and a 0.2 channel to 0.11.
        super(new GPUImageContrastFilter(1.3f),
                new GPUImageSaturationFilter(1.2f),
                new GPUImageVignetteFilter());
    }
}
