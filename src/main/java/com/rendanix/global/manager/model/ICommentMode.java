/*
 * Pages comments for a product, filtered by a type string, with the page number and page size
 * passed separately as ints.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.ICommentListener;

public interface ICommentMode {

    void getComments(String productId, String type, int page, int pageSize,
                     ICommentListener listener);


}
