/*
 * Fetches more comments for a product id through MoreCommentsListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.MoreCommentsListener;

public interface IMoreCommentsModel {

    void getCommentsModel(String productId, MoreCommentsListener moreCommentsListener);

}
