/*
 * Builds a preset of channel gains 1.1, 0.95 and 1.0, followed by brightness +0.05.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * Romance: a soft pink cast.
 */
public class RomanceFilter extends BaseFilter {

    public RomanceFilter() {
        // A 0.5 grey becomes 0.6, 0.525, 0.55.
        super(new GPUImageRGBFilter(1.1f, 0.95f, 1.0f),
                new GPUImageBrightnessFilter(0.05f));
    }
}
