/*
 * Supplies observer bookkeeping for WheelAdapter implementations: observers live in a list created
 * on first registration, and subclasses call notifyDataSetChanged or notifyDataSetInvalidated to
 * send onChanged or onInvalidated to each one in registration order. getView returns null unless
 * overridden.
 */
package com.rendanix.tools.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseWheelAdapter implements WheelAdapter {

    public BaseWheelAdapter() {
    }

    private List<DataSetObserver> observers;

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        // The list is created lazily, so every other method checks it for null; registering one
        // observer twice stores it twice, and it then gets each callback twice.
        if (null == observers)
            observers = new LinkedList<DataSetObserver>();
        observers.add(dataSetObserver);

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        if (null != observers)
            observers.remove(dataSetObserver);
    }

    protected void notifyDataSetChanged() {
        if (null != observers)
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
    }

    protected void notifyDataSetInvalidated() {
        if (null != observers)
            for (DataSetObserver observer : observers) {
                observer.onInvalidated();
            }
    }

    @Override
    public View getView(View view, ViewGroup viewGroup) {
        return null;
    }
}
