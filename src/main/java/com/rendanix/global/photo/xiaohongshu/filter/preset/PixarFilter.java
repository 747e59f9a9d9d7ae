/*
 * Builds a preset of saturation 1.3, brightness +0.05 and contrast 1.1, in that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Pixar: bright, cartoon-vivid colour.
 */
public class PixarFilter extends BaseFilter {

    public PixarFilter() {
        // After saturation, a 0.6 channel brightens to 0.65, and contrast then takes it to 0.665.
        super(new GPUImageSaturationFilter(1.3f),
                new GPUImageBrightnessFilter(0.05f),
                new GPUImageContrastFilter(1.1f));
    }
}
