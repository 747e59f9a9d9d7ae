package com.rendanix.global.manager.contract.goods;

import com.rendanix.global.manager.bean.product.ResponseComments;

/**
 * The comments shown on a product page.
 */
public interface CommentContract {
    interface Callback {
        void showComments(ResponseComments responseComments);
    }
}
