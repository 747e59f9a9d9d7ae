/*
 * Callback pair: a NormalProductBean through onSucess, or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.homepage.NormalProductBean;

public interface INormalProductsListener extends BaseListener{
    void onSucess(NormalProductBean bean);
    void onFailure(String msg);

}
