/*
 * Builds a preset of channel gains 1.02, 0.98 and 1.08, brightness +0.1 and saturation 0.9, in
 * that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Fairytale: a bright, dreamy violet cast.
 */
public class FairytaleFilter extends BaseFilter {

    public FairytaleFilter() {
        // The gains come before brightness, so a 0.5 blue channel becomes 0.54 and then 0.64.
        super(new GPUImageRGBFilter(1.02f, 0.98f, 1.08f),
                new GPUImageBrightnessFilter(0.1f),
                new GPUImageSaturationFilter(0.9f));
    }
}
