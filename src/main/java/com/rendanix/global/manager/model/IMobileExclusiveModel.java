/*
 * Loads one page of mobile-exclusive items, with the page given as a string, through
 * MobileExclusiveListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.MobileExclusiveListener;

public interface IMobileExclusiveModel {

    void MobileExclusiveModel(String page, MobileExclusiveListener mobileExclusiveListener);


}
