/*
 * Callback that receives a CategoryBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.goodslist.CategoryBean;

public interface ICategoryListener extends BaseListener {
    void onSuccess(CategoryBean bean);
    void onFailure(String msg);
}
