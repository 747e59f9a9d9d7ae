package com.rendanix.global.ui.callback;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 支持下拉放大功能的View定义
 */
public interface PullZoomView<T extends View> {

    /**
     * 初始化属性
     *
     * @param attr TypedArray
     */
    void initAttributes(TypedArray attr);

    /**
     * 是否支持下拉刷新功能
     *
     * @return boolean
     */
    boolean isPullEnabled();

    /**
     * 是否支持下拉放大功能
     *
     * @return boolean
     */
    boolean isPullZoomEnabled();

    /**
     * 是否设置了Header View，并可进行缩放
     *
     * @return boolean
     */
    boolean isHeaderEnabled();

    /**
     * 是否在缩放过程中
     *
     * @return boolean
     */
    boolean isZoomEnabled();

    /**
     * 获取顶级View
     *
     * @return T extends View
     */
    T getPullRootView();

    /**
     * 获取Header view
     *
     * @return View
     */
    View getHeaderView();

    /**
     * 获取缩放View
     *
     * @return View
     */
    View getZoomView();

}
