/*
 * Builds a preset of brightness +0.1, saturation 0.8 and white balance at 4800 K with no tint, in
 * that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * WhiteCat: brighter, cooler and a little paler.
 */
public class WhiteCatFilter extends BaseFilter {

    public WhiteCatFilter() {
        // 4800 is just below the library's 5000 default, so the final step cools the colour
        // slightly.
        super(new GPUImageBrightnessFilter(0.1f),
                new GPUImageSaturationFilter(0.8f),
                new GPUImageWhiteBalanceFilter(4800f, 0f));
    }
}
