/*
 * Pairs a title image with a list of CatchTimeAdBean entries on top of HomeBaseBean; it holds no
 * logic.
 */
package com.rendanix.global.manager.bean.catchtime;

import com.rendanix.global.manager.bean.homepage.HomeBaseBean;

import java.io.Serializable;
import java.util.List;

public class CatchTimeXJZDBean extends HomeBaseBean implements Serializable {
    public String titleImg;
    public List<CatchTimeAdBean> list;
}
