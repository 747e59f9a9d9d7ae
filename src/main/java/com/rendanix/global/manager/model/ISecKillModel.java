/*
 * Seckill product lists: the home-page set comes from params through IHomeSeckillListener, and a
 * set by product type through ISecKillListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IHomeSeckillListener;
import com.rendanix.global.manager.listener.ISecKillListener;

public interface ISecKillModel {

    void getHomeSecKillProducts(String params, IHomeSeckillListener listener);

    void getSecKillProducts(String productType, ISecKillListener listener);
}
