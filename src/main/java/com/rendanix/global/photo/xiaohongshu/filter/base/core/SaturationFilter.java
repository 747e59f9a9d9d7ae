package com.rendanix.global.photo.xiaohongshu.filter.base.core;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * The editor's saturation adjustment: saturation, unchanged until set (0 to 2).
 */
public class SaturationFilter extends BaseFilter {

    public SaturationFilter() {
        super(new GPUImageSaturationFilter());
    }
}
