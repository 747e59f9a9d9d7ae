package com.rendanix.global.photo.xiaohongshu.filter.base.core;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * The editor's sharpen adjustment: sharpness, unchanged until set (-4 to 4).
 */
public class SharpenFilter extends BaseFilter {

    public SharpenFilter() {
        super(new GPUImageSharpenFilter());
    }
}
