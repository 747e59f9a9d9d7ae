/*
 * Wraps a list of HomePageBean.Configures entries as a home-page item that also has the shared
 * HomeBaseBean fields.
 */
package com.rendanix.global.manager.bean.homepage;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeConfigureBean extends HomeBaseBean implements Serializable {


    public ArrayList<HomePageBean.Configures> configures;
}
