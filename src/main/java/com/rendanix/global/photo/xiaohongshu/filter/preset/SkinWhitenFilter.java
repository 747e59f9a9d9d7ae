/*
 * Builds a preset of gamma 0.8, brightness +0.08 and saturation 0.9, in that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * SkinWhiten: lighter mid-tones for fair skin.
 */
public class SkinWhitenFilter extends BaseFilter {

    public SkinWhitenFilter() {
        // Gamma raises each channel to the power 0.8, which lifts mid-tones most: 0.5 becomes
        // about 0.574, and then 0.654 after brightness.
        super(new GPUImageGammaFilter(0.8f),
                new GPUImageBrightnessFilter(0.08f),
                new GPUImageSaturationFilter(0.9f));
    }
}
