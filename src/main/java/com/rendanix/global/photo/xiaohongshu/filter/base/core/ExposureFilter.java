package com.rendanix.global.photo.xiaohongshu.filter.base.core;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

/**
 * The editor's exposure adjustment: exposure, unchanged until set (-10 to 10).
 */
public class ExposureFilter extends BaseFilter {

    public ExposureFilter() {
        super(new GPUImageExposureFilter());
    }
}
