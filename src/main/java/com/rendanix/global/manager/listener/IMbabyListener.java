/*
 * Generic callback: onSucess gets a value of type T, and onFailure gets a message.
 */
package com.rendanix.global.manager.listener;

public interface IMbabyListener<T> extends BaseListener {
    void onSucess(T t);

    void onFailure(String msg);
}
