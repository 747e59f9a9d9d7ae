/*
 * Builds a preset of white balance at 6000 K with no tint, brightness +0.1 and saturation 0.85, in
 * that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Walden: bright and yellowish, washed out.
 */
public class WaldenFilter extends BaseFilter {

    public WaldenFilter() {
        // Brightness +0.1 adds a tenth to each channel after the warm shift, so 0.5 becomes 0.6.
        super(new GPUImageWhiteBalanceFilter(6000f, 0f),
                new GPUImageBrightnessFilter(0.1f),
                new GPUImageSaturationFilter(0.85f));
    }
}
