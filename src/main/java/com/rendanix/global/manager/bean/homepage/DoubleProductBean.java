/*
 * Groups home items in list, which starts as an empty ArrayList rather than null.
 */
package com.rendanix.global.manager.bean.homepage;

import java.util.ArrayList;

public final class DoubleProductBean extends HomeBaseBean {
    public ArrayList<HomeBaseBean> list = new ArrayList();
}
