/*
 * Builds a preset of brightness +0.06, saturation 0.85 and contrast 0.9, in that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Tender: soft, light, low-contrast colour.
 */
public class TenderFilter extends BaseFilter {

    public TenderFilter() {
        // Brightness comes before contrast, so a 0.5 channel goes to 0.56 and then to 0.554.
        super(new GPUImageBrightnessFilter(0.06f),
                new GPUImageSaturationFilter(0.85f),
                new GPUImageContrastFilter(0.9f));
    }
}
