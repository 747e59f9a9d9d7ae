/*
 * Loads makeup effect data from a params string into an IMakeUpListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IMakeUpListener;

public interface IMakeUpEffectModel {

    void getMakeUpEffectData(String params, IMakeUpListener listener);
}
