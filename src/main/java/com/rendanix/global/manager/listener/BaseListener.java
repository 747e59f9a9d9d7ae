/*
 * Shared base of the listeners here, so every implementer must also supply parseError.
 */
package com.rendanix.global.manager.listener;

public interface BaseListener {
    void parseError();
}
