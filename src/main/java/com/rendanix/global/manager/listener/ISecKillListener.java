/*
 * Callback that receives a SecKillProductBean on success or an error string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.homepage.SecKillProductBean;

public interface ISecKillListener extends BaseListener {
    void onSuccess(SecKillProductBean response);

    void onFailure(String error);
}
