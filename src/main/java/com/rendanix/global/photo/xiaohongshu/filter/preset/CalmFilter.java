/*
 * Builds a preset of saturation 0.6 followed by contrast 0.9.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Calm: quiet, low-saturation colour.
 */
public class CalmFilter extends BaseFilter {

    public CalmFilter() {
        // Saturation 0.6 keeps 60% of each pixel's distance from its grey luminance, and contrast
        // 0.9 then pulls values 10% toward 0.5.
        super(new GPUImageSaturationFilter(0.6f),
                new GPUImageContrastFilter(0.9f));
    }
}
