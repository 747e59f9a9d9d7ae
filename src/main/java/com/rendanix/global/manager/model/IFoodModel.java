/*
 * Loads food data from a params string and hands it to an IFoodListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IFoodListener;

public interface IFoodModel {

    void getFoodData(String params, IFoodListener listener);
}
