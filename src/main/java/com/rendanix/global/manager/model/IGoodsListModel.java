/*
 * Two goods-list queries from a params string, one for the list itself and one for its facets,
 * sharing GoodsListListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.GoodsListListener;

public interface IGoodsListModel {

    void getGoodsListModel(String params, GoodsListListener listener);

    void getGoodsListFacetModel(String params, GoodsListListener listener);

}
