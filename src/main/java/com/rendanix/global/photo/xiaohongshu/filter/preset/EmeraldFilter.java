/*
 * Builds a preset from one RGB filter that scales red by 0.9 and green by 1.08 and leaves blue
 * unchanged.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * Emerald: an emerald-green cast.
 */
public class EmeraldFilter extends BaseFilter {

    public EmeraldFilter() {
        super(new GPUImageRGBFilter(0.9f, 1.08f, 1.0f));
    }
}
