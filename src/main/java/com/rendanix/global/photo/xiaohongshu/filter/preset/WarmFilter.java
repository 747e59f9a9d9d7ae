/*
 * Builds a preset from one white balance filter at 6800 K with no tint, which is warmer than the
 * library's 5000 default.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Warm: a warm orange cast.
 */
public class WarmFilter extends BaseFilter {

    public WarmFilter() {
        super(new GPUImageWhiteBalanceFilter(6800f, 0f));
    }
}
