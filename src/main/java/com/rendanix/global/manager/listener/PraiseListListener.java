/*
 * Callback that receives a PraiseListBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.product.goods.PraiseListBean;

public interface PraiseListListener extends BaseListener {
    void onSuccess(PraiseListBean bean);
    void onFailure(String msg);
}
