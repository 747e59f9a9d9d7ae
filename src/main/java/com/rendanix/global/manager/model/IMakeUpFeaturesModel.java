/*
 * Loads makeup features data from a params string and hands it to an IMakeupFeaturesListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IMakeupFeaturesListener;

public interface IMakeUpFeaturesModel {

    void getMakeUpFeaturesData(String params, IMakeupFeaturesListener listener);
}
