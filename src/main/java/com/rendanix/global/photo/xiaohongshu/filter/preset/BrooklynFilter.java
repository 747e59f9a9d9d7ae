/*
 * Builds a preset of brightness +0.05, per-channel gains and contrast 0.9, in that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * Brooklyn: a light green-tinted wash.
 */
public class BrooklynFilter extends BaseFilter {

    public BrooklynFilter() {
        // The RGB filter scales red by 0.95 and green by 1.05 and leaves blue, so a 0.6 grey
        // brightens to 0.65 and then becomes about 0.62, 0.68, 0.65.
        super(new GPUImageBrightnessFilter(0.05f),
                new GPUImageRGBFilter(0.95f, 1.05f, 1.0f),
                new GPUImageContrastFilter(0.9f));
    }
}
