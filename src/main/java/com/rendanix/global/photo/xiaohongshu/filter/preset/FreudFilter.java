/*
 * Builds a preset of saturation 1.2, sepia at intensity 0.25 and contrast 1.1, passed to
 * BaseFilter in that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Freud: strong colour with a warm sepia tint.
 */
public class FreudFilter extends BaseFilter {

    public FreudFilter() {
        // Saturation above 1 pushes each colour 20% further from its grey luminance before the
        // sepia mix is applied.
        super(new GPUImageSaturationFilter(1.2f),
                new GPUImageSepiaToneFilter(0.25f),
                new GPUImageContrastFilter(1.1f));
    }
}
