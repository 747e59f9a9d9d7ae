/*
 * Generic success/failure callback whose type parameter fixes what onSuccess receives, for example
 * PatchBean in IPatchModel.
 */
package com.rendanix.global.manager.listener;

public interface VolleyResponseListener<T> extends BaseListener {

    void onSuccess(T t);

    void onFailure(String msg);
}
