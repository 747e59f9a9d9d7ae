/*
 * Builds a preset of channel gains 1.05, 0.98 and 0.9, brightness +0.06, contrast 0.9 and sepia at
 * intensity 0.2, in that order.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Nashville: warm pastel tones.
 */
public class NashvilleFilter extends BaseFilter {

    public NashvilleFilter() {
        // Sepia comes last, so 20% of its result is mixed into the already warmed and softened
        // image; putting it earlier would change the final colour.
        super(new GPUImageRGBFilter(1.05f, 0.98f, 0.9f),
                new GPUImageBrightnessFilter(0.06f),
                new GPUImageContrastFilter(0.9f),
                new GPUImageSepiaToneFilter(0.2f));
    }
}
