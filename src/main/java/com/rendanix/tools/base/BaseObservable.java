/*
 * Wraps java.util.Observable so that each notification method builds a KeyValuePair of action and
 * data and sends it to all registered observers. The register and post variants are aliases; the
 * ones without a data argument send null as the data.
 */
package com.rendanix.tools.base;

import com.rendanix.tools.d.KeyValuePair;

import java.util.Observable;
import java.util.Observer;

/**
 * 可被观察的数据管理类的基类：每次通知把 {@link KeyValuePair}(事件名, 数据) 发给所有观察者
 */
public class BaseObservable extends Observable {

    /**
     * Observable ignores an observer that is already registered and throws NullPointerException
     * for null.
     */
    public void register(Observer observer) {
        addObserver(observer);
    }

    public void unregister(Observer observer) {
        deleteObserver(observer);
    }

    public void registerObserver(Observer observer) {
        addObserver(observer);
    }

    public void unregisterObserver(Observer observer) {
        deleteObserver(observer);
    }

    /**
     * 通知所有观察者，参数为 KeyValuePair(action, data)
     */
    public void notifyObservers(String action, Object data) {
        // setChanged must come first, or Observable.notifyObservers sends nothing; Observable
        // clears the flag again as part of notifying.
        setChanged();
        super.notifyObservers(new KeyValuePair(action, data));
    }

    public void notifyEvent(String action, Object data) {
        notifyObservers(action, data);
    }

    public void notifyEvent(String action) {
        notifyObservers(action, null);
    }

    public void post(String action, Object data) {
        notifyObservers(action, data);
    }

    public void postEvent(String action, Object data) {
        notifyObservers(action, data);
    }

    public void postEvent(String action) {
        notifyObservers(action, null);
    }

    public void postNotification(String action) {
        notifyObservers(action, null);
    }

    public void sendNotification(String action) {
        notifyObservers(action, null);
    }

    public void trackNotification(String action) {
        notifyObservers(action, null);
    }
}
