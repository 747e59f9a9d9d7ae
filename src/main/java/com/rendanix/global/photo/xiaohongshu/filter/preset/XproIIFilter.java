/*
 * Builds a preset of contrast 1.4, saturation 1.2 and the library's default vignette, in that
 * order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * XproII: cross-processed: strong contrast and colour, dark corners.
 */
public class XproIIFilter extends BaseFilter {

    public XproIIFilter() {
        // Contrast 1.4 takes a 0.7 channel to 0.78 and a 0.3 channel to 0.22.
        super(new GPUImageContrastFilter(1.4f),
                new GPUImageSaturationFilter(1.2f),
                new GPUImageVignetteFilter());
    }
}
