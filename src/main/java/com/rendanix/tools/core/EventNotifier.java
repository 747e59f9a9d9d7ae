/*
 * Broadcasts events through java.util.Observable. postEvent wraps the action and payload in one
 * KeyValuePair and hands it to every registered Observer's update method, synchronously on the
 * posting thread.
 */
package com.rendanix.tools.core;

import com.rendanix.tools.d.KeyValuePair;

import java.util.Observable;

/**
 EventBus
<p/>
 */
public final class EventNotifier extends Observable {

    private static volatile EventNotifier instance;

    /**
     获取实体

     @return 实体
     */
    public static EventNotifier getInstance() {
        if (instance == null) {
            synchronized (EventNotifier.class) {
                if (instance == null) {
                    instance = new EventNotifier();
                }
            }
        }

        return instance;
    }

    /**
     接口发布方法，发布消息

     @param action action
     @param object object
     */
    public void postEvent(String action, Object object) {
        // notifyObservers does nothing unless the changed flag is set, and it clears the flag
        // after notifying.
        super.setChanged();
        super.notifyObservers(new KeyValuePair(action, object));
    }


}
