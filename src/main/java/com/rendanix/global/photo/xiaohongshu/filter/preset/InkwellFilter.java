/*
 * Builds a preset of a grayscale filter followed by contrast 1.1.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/**
 * Inkwell: black and white.
 */
public class InkwellFilter extends BaseFilter {

    public InkwellFilter() {
        // Grayscale runs first, so contrast acts on grey values: 0.7 becomes 0.72.
        super(new GPUImageGrayscaleFilter(),
                new GPUImageContrastFilter(1.1f));
    }
}
