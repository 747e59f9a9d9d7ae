/*
 * Builds a preset of sepia at intensity 0.25, brightness +0.06 and contrast 0.9, in that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Latte: creamy, light-brown tones.
 */
public class LatteFilter extends BaseFilter {

    public LatteFilter() {
        // Contrast comes last, so a channel that the sepia mix leaves at 0.5 brightens to 0.56 and
        // then ends at 0.554.
        super(new GPUImageSepiaToneFilter(0.25f),
                new GPUImageBrightnessFilter(0.06f),
                new GPUImageContrastFilter(0.9f));
    }
}
