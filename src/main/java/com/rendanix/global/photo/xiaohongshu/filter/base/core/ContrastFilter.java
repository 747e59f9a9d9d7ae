package com.rendanix.global.photo.xiaohongshu.filter.base.core;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/**
 * The editor's contrast adjustment: contrast, unchanged until set (0 to 4).
 */
public class ContrastFilter extends BaseFilter {

    public ContrastFilter() {
        super(new GPUImageContrastFilter());
    }
}
