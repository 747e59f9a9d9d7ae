package com.rendanix.global.photo.xiaohongshu.filter.base.core;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

/**
 * The editor's hue adjustment: hue, unchanged until set (degrees).
 */
public class HueFilter extends BaseFilter {

    public HueFilter() {
        super(new GPUImageHueFilter(0f));
    }
}
