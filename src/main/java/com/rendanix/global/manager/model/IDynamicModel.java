/*
 * Loads dynamic data from a params string into an IDynamicListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IDynamicListener;

public interface IDynamicModel {

    void getDynamicData(String params, IDynamicListener listener);
}
