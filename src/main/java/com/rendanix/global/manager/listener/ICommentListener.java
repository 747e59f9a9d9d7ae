/*
 * Callback that receives Comments through onGetSuccess or an error string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.product.Comments;

public interface ICommentListener extends BaseListener{
    void onGetSuccess(Comments response);
    void onFailure(String error);
}
