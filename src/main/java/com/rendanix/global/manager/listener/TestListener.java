/*
 * Test callback: success hands back a plain string, and failure carries no detail at all.
 */
package com.rendanix.global.manager.listener;

public interface TestListener extends BaseListener {

    void onSuccess(String str);

    void onFailure();

}
