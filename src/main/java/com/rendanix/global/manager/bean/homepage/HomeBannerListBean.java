package com.rendanix.global.manager.bean.homepage;

import java.io.Serializable;
import java.util.List;

public class HomeBannerListBean extends HomeBaseBean implements Serializable {

    /**
     * Width and height arrive as text. Parse them before any numeric use.
     */
    public String width;//宽
    public String height;//高
    public List<HomeBannerBean> list;
}
