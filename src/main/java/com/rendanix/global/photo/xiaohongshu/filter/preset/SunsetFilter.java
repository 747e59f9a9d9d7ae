/*
 * Builds a preset of channel gains 1.1, 0.9 and 0.8, followed by contrast 1.1.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * Sunset: orange evening light.
 */
public class SunsetFilter extends BaseFilter {

    public SunsetFilter() {
        // A 0.5 grey becomes 0.55, 0.45, 0.4 before contrast widens the spread.
        super(new GPUImageRGBFilter(1.1f, 0.9f, 0.8f),
                new GPUImageContrastFilter(1.1f));
    }
}
