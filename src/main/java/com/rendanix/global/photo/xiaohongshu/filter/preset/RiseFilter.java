/*
 * Builds a preset of white balance at 6200 K with no tint, brightness +0.08 and contrast 0.95, in
 * that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Rise: a soft warm glow.
 */
public class RiseFilter extends BaseFilter {

    public RiseFilter() {
        // 6200 is above the library's 5000 default, so the white balance shifts colour toward
        // warm.
        super(new GPUImageWhiteBalanceFilter(6200f, 0f),
                new GPUImageBrightnessFilter(0.08f),
                new GPUImageContrastFilter(0.95f));
    }
}
