package com.rendanix.global.ui.widget.ads;

public interface AdvertRallBack {

    /**
     * 开放的点击事件接口
     *
     * @param obj
     * @param position
     */
    public void clickItem(Object obj, int position);

}
