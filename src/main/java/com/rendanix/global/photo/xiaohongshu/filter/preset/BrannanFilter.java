/*
 * Builds a preset of contrast 1.3 followed by a sepia tone at intensity 0.3.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Brannan: hard contrast with a metallic tint.
 */
public class BrannanFilter extends BaseFilter {

    public BrannanFilter() {
        // Contrast 1.3 moves a 0.6 channel to 0.63 before 30% of the sepia result is mixed in.
        super(new GPUImageContrastFilter(1.3f),
                new GPUImageSepiaToneFilter(0.3f));
    }
}
