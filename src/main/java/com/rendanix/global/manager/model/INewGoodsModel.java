/*
 * Loads one page of new goods, with the page given as a string, through NewGoodsListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.NewGoodsListener;

public interface INewGoodsModel {

    void NewGoodsModel(String page, NewGoodsListener listener);
}
