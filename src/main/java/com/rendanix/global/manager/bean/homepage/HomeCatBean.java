/*
 * Describes a home channel entry with ad text, image and time window; catList holds children of
 * the same type, so levels nest.
 */
package com.rendanix.global.manager.bean.homepage;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeCatBean extends HomeBaseBean implements Serializable {

    public String id;
    public String catId;
    public String sort;
    public String adDesc;
    public String adName;
    public String adImg;
    public String type;
    public String subcatId;
    public String startTime;
    public String endTime;

    public ArrayList<HomeCatBean> catList;//二级频道列表
}
