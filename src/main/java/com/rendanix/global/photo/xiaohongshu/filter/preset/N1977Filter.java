/*
 * Builds a preset of channel gains 1.1, 0.95 and 0.95, brightness +0.05 and contrast 0.9, in that
 * order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * N1977: a pinkish, faded seventies look.
 */
public class N1977Filter extends BaseFilter {

    public N1977Filter() {
        // A 0.5 grey becomes 0.55, 0.475, 0.475 after the gains, and then 0.6, 0.525, 0.525 after
        // brightness.
        super(new GPUImageRGBFilter(1.1f, 0.95f, 0.95f),
                new GPUImageBrightnessFilter(0.05f),
                new GPUImageContrastFilter(0.9f));
    }
}
