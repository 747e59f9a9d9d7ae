/*
 * Loads health product data from a params string into an IHealthProductListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IHealthProductListener;

public interface IHealthProductModel {

    void getHealthProductData(String params, IHealthProductListener listener);
}
