/*
 * Builds a preset of sepia at intensity 0.4, brightness +0.05 and the library's default vignette,
 * passed to BaseFilter in that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Earlybird: old-photo warmth with dark corners.
 */
public class EarlybirdFilter extends BaseFilter {

    public EarlybirdFilter() {
        // Brightness is added after the sepia mix, so it lifts the tinted result rather than the
        // original colours.
        super(new GPUImageSepiaToneFilter(0.4f),
                new GPUImageBrightnessFilter(0.05f),
                new GPUImageVignetteFilter());
    }
}
