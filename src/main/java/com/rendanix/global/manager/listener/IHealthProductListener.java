/*
 * Generic callback: onSucess gets a value of type T, and onFailure gets a message.
 */
package com.rendanix.global.manager.listener;

public interface IHealthProductListener<T> extends BaseListener {
    void onSucess(T bean);
    void onFailure(String msg);
}
