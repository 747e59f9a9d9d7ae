/*
 * Home page loading: page data is keyed by a page id and normal product data comes from params,
 * each with its own listener type.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IHomePageListener;
import com.rendanix.global.manager.listener.INormalProductsListener;

public interface IHomePageModel {
    void getHomePageData(String pageId, IHomePageListener listener);

    void getNormalProductsData(String params, INormalProductsListener listener);
}
