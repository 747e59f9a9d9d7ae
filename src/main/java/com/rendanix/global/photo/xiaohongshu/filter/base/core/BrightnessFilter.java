package com.rendanix.global.photo.xiaohongshu.filter.base.core;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/**
 * The editor's brightness adjustment: brightness, unchanged until set (-1 to 1).
 */
public class BrightnessFilter extends BaseFilter {

    public BrightnessFilter() {
        super(new GPUImageBrightnessFilter());
    }
}
