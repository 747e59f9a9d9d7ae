/*
 * Builds a preset of contrast 1.2, saturation 1.3 and the library's default vignette, in that
 * order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Hefe: high contrast and saturation, dark corners.
 */
public class HefeFilter extends BaseFilter {

    public HefeFilter() {
        // Contrast 1.2 pushes values away from 0.5, so a 0.3 channel moves to 0.26 and a 0.7
        // channel to 0.74.
        super(new GPUImageContrastFilter(1.2f),
                new GPUImageSaturationFilter(1.3f),
                new GPUImageVignetteFilter());
    }
}
