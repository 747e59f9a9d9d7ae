package com.rendanix.global.photo.xiaohongshu.filter.base.core;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * The filters of the photo editor: a chain of GPUImage filters applied in order, usable wherever a
 * GPUImageFilter is (GPUImage.setFilter, GPUImageView.setFilter).
 */
public class BaseFilter extends GPUImageFilterGroup {

    public BaseFilter(GPUImageFilter... filters) {
        super(Arrays.asList(filters));
    }
}
