/*
 * Builds a preset from a sepia tone at intensity 0.6, which mixes 60% of the sepia result into
 * each pixel, followed by the library's default vignette.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Antique: faded brown tones with dark corners.
 */
public class AntiqueFilter extends BaseFilter {

    public AntiqueFilter() {
        super(new GPUImageSepiaToneFilter(0.6f),
                new GPUImageVignetteFilter());
    }
}
