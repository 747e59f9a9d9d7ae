/*
 * Builds a preset of white balance at 6500 K with tint 10, brightness +0.05 and contrast 1.05, in
 * that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Sunrise: warm morning light.
 */
public class SunriseFilter extends BaseFilter {

    public SunriseFilter() {
        // The temperature is warmer than the library's 5000 default, and this is the only preset
        // here with a non-zero tint.
        super(new GPUImageWhiteBalanceFilter(6500f, 10f),
                new GPUImageBrightnessFilter(0.05f),
                new GPUImageContrastFilter(1.05f));
    }
}
