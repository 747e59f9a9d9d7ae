/*
 * Builds a preset from one toon filter with edge threshold 0.3 and 12 colour levels, against the
 * library's defaults of 0.2 and 10.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

/**
 * Crayon: flat colour areas with drawn outlines.
 */
public class CrayonFilter extends BaseFilter {

    public CrayonFilter() {
        super(new GPUImageToonFilter(0.3f, 12f));
    }
}
