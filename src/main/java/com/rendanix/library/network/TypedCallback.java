/*
 * Callback carrying its result class, returned by getType, with hooks for start, typed success and
 * failure.
 */
package com.rendanix.library.network;

public abstract class TypedCallback<T> {

    private Class <T> type;

    public Class getType() {
        return type;
    }

    public TypedCallback(Class<T> type){
        this.type = type;
    }

    public abstract void onStart();

    public abstract void onSuccess(T object);

    public abstract void onFailure(Throwable t);

}
