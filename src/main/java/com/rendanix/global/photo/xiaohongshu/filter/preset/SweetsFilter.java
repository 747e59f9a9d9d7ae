/*
 * Builds a preset of channel gains 1.08, 0.98 and 1.05, brightness +0.08 and saturation 1.1, in
 * that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Sweets: bright candy colour.
 */
public class SweetsFilter extends BaseFilter {

    public SweetsFilter() {
        // A 0.5 grey becomes 0.54, 0.49, 0.525 after the gains, and then 0.62, 0.57, 0.605 after
        // brightness.
        super(new GPUImageRGBFilter(1.08f, 0.98f, 1.05f),
                new GPUImageBrightnessFilter(0.08f),
                new GPUImageSaturationFilter(1.1f));
    }
}
