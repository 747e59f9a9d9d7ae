/*
 * Builds a preset of contrast 1.4, brightness -0.1 and saturation 0.7, passed to BaseFilter in
 * that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * BlackCat: darker, with more contrast and less colour.
 */
public class BlackCatFilter extends BaseFilter {

    public BlackCatFilter() {
        // Contrast comes first: a 0.7 channel goes to 0.78, and brightness then lowers it to 0.68.
        super(new GPUImageContrastFilter(1.4f),
                new GPUImageBrightnessFilter(-0.1f),
                new GPUImageSaturationFilter(0.7f));
    }
}
