/*
 * Builds a preset of sepia at intensity 0.5, which mixes half of the sepia result into each pixel,
 * followed by contrast 0.9.
 */
package com.rendanix.global.photo.xiaohongshu.filter.preset;

import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Nostalgia: old-photo brown tones.
 */
public class NostalgiaFilter extends BaseFilter {

    public NostalgiaFilter() {
        super(new GPUImageSepiaToneFilter(0.5f),
                new GPUImageContrastFilter(0.9f));
    }
}
