/*
 * Builds a preset of channel gains 0.95, 1.05 and 1.0 (red, green, blue), followed by saturation
 * 0.9.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Evergreen: a fresh green cast.
 */
public class EvergreenFilter extends BaseFilter {

    public EvergreenFilter() {
        // A 0.5 grey becomes 0.475, 0.525, 0.5 before saturation softens the difference.
        super(new GPUImageRGBFilter(0.95f, 1.05f, 1.0f),
                new GPUImageSaturationFilter(0.9f));
    }
}
