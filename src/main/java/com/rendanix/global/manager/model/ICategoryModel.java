/*
 * Fetches categories for a user token and delivers them to an ICategoryListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.ICategoryListener;

public interface ICategoryModel {

    void getCategory(String userToken, ICategoryListener categoryListener);
}
