/*
 * Builds a preset of white balance at 6300 K with no tint, saturation 0.9 and contrast 1.05, in
 * that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Valencia: warm, slightly faded colour.
 */
public class ValenciaFilter extends BaseFilter {

    public ValenciaFilter() {
        // 6300 sits above the library's 5000 default, which gives a mild warm shift.
        super(new GPUImageWhiteBalanceFilter(6300f, 0f),
                new GPUImageSaturationFilter(0.9f),
                new GPUImageContrastFilter(1.05f));
    }
}
