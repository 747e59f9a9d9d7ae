/*
 * Data model for a block with a title image and a list of HomePageBean.SlidAdv entries, extending
 * HomeBaseBean and holding no logic.
 */
package com.rendanix.global.manager.bean.catchtime;

import com.rendanix.global.manager.bean.homepage.HomeBaseBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;

import java.io.Serializable;
import java.util.List;

public class CatchTimeSpecialPickBean extends HomeBaseBean implements Serializable {
    public String titleImg;
    public List<HomePageBean.SlidAdv> list;
}
