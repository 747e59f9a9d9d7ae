/*
 * Builds a preset from four GPUImage filters, handed to BaseFilter in this order: brightness
 * +0.05, contrast 1.1, saturation 1.1 and the library's default vignette.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Amaro: brighter centre, richer colour, dark corners.
 */
public class AmaroFilter extends BaseFilter {

    public AmaroFilter() {
        // Brightness runs before contrast, so a 0.5 channel becomes 0.55 and then (0.55 - 0.5) x
        // 1.1 + 0.5 = 0.555.
        super(new GPUImageBrightnessFilter(0.05f),
                new GPUImageContrastFilter(1.1f),
                new GPUImageSaturationFilter(1.1f),
                new GPUImageVignetteFilter());
    }
}
