/*
 * Builds an adjustable chain of brightness, contrast, saturation, exposure, hue and sharpen
 * filters, handed to BaseFilter in that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * ImageAdjust: brightness, contrast, saturation, exposure, hue and sharpness in one chain, all unchanged until set.
 */
public class ImageAdjustFilter extends BaseFilter {

    public ImageAdjustFilter() {
        // Each filter starts at its neutral value: brightness 0, contrast 1, saturation 1,
        // exposure 0, hue 0 degrees and sharpness 0. The hue filter is given 0 explicitly because
        // its no-argument default is 90 degrees.
        super(new GPUImageBrightnessFilter(),
                new GPUImageContrastFilter(),
                new GPUImageSaturationFilter(),
                new GPUImageExposureFilter(),
                new GPUImageHueFilter(0f),
                new GPUImageSharpenFilter());
    }
}
