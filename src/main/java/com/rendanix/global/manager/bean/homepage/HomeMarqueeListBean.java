/*
 * Holds a list of HomeMarqueeBean entries, with width and height kept as strings.
 */
package com.rendanix.global.manager.bean.homepage;

import java.io.Serializable;
import java.util.List;

public class HomeMarqueeListBean extends HomeBaseBean implements Serializable {

    public String width;
    public String height;
    public List<HomeMarqueeBean> list;
}
