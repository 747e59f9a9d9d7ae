/*
 * Holds a list of HomeDayNewProBean blocks as one home-page item.
 */
package com.rendanix.global.manager.bean.homepage;

import java.io.Serializable;
import java.util.List;

public class HomeDayNewProListBean extends HomeBaseBean implements Serializable {

    public List<HomeDayNewProBean> list;


}
