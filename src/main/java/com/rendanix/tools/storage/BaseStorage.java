/*
 * Observable store whose sendEvent passes an action name and a payload straight to
 * notifyObservers.
 */
package com.rendanix.tools.storage;

import com.rendanix.tools.base.BaseObservable;

/**
 * 可被观察的全局数据，见 {@link BaseObservable}
 */
public class BaseStorage extends BaseObservable {

    public void sendEvent(String action, Object data) {
        notifyObservers(action, data);
    }
}
