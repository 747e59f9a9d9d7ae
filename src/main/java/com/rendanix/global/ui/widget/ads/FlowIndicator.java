package com.rendanix.global.ui.widget.ads;

/**
 * viewFlow 指示器
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * 这个为viewFlow 的滑动监听的回调
     *
     * @param h 当前位置
     * @param v 偏移量
     * @param oldh 原始位置
     * @param oldv 偏移量
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

    public void setViewFlow(ViewFlow view);

}
