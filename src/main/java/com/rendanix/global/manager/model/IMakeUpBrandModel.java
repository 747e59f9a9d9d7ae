/*
 * Loads makeup brand data from a params string into an IMakeupBrandListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IMakeupBrandListener;

public interface IMakeUpBrandModel {

    void getMakeUpBrandData(String params, IMakeupBrandListener listener);
}
