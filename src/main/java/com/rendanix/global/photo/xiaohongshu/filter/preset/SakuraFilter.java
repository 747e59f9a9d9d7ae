/*
 * Builds a preset of channel gains 1.08, 0.96 and 1.02, brightness +0.08 and saturation 0.9, in
 * that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Sakura: light and pink, like cherry blossom.
 */
public class SakuraFilter extends BaseFilter {

    public SakuraFilter() {
        // A 0.5 grey becomes 0.54, 0.48, 0.51 after the gains, and then 0.62, 0.56, 0.59 after
        // brightness.
        super(new GPUImageRGBFilter(1.08f, 0.96f, 1.02f),
                new GPUImageBrightnessFilter(0.08f),
                new GPUImageSaturationFilter(0.9f));
    }
}
