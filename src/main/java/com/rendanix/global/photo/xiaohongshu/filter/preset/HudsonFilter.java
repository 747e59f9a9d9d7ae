/*
 * Builds a preset of white balance at 4500 K with no tint, brightness +0.05 and contrast 1.1, in
 * that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Hudson: cool, bright and crisp.
 */
public class HudsonFilter extends BaseFilter {

    public HudsonFilter() {
        // 4500 is below the library's 5000 default, so the white balance shifts colour toward
        // blue.
        super(new GPUImageWhiteBalanceFilter(4500f, 0f),
                new GPUImageBrightnessFilter(0.05f),
                new GPUImageContrastFilter(1.1f));
    }
}
