/*
 * Builds a preset of channel gains 1.05, 1.02 and 0.95 (red, green, blue), followed by saturation
 * 1.15.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Healthy: warm, lively skin tones.
 */
public class HealthyFilter extends BaseFilter {

    public HealthyFilter() {
        // A 0.6 grey becomes 0.63, 0.612, 0.57 before saturation widens the gap.
        super(new GPUImageRGBFilter(1.05f, 1.02f, 0.95f),
                new GPUImageSaturationFilter(1.15f));
    }
}
