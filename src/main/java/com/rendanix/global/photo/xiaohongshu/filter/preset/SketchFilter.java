/*
 * Builds a preset from one GPUImage sketch filter with the library's default settings.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

/**
 * Sketch: a pencil sketch.
 */
public class SketchFilter extends BaseFilter {

    public SketchFilter() {
        super(new GPUImageSketchFilter());
    }
}
