/*
 * Builds a preset of sepia at intensity 0.3, saturation 0.7, brightness -0.05 and the library's
 * default vignette, in that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Sutro: dark, muted and brownish.
 */
public class SutroFilter extends BaseFilter {

    public SutroFilter() {
        // Saturation runs after the sepia mix, so it also dulls the added brown; brightness then
        // subtracts 0.05 from each channel.
        super(new GPUImageSepiaToneFilter(0.3f),
                new GPUImageSaturationFilter(0.7f),
                new GPUImageBrightnessFilter(-0.05f),
                new GPUImageVignetteFilter());
    }
}
