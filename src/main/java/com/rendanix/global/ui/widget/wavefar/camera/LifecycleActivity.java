/*
 * Activity base class that lets other objects follow its lifecycle: registered LifecycleListener
 * objects receive create, start, stop and destroy events. Each event is delivered after the
 * matching super call, in registration order. Listeners stay registered until removeListener is
 * called.
 */
package com.rendanix.global.ui.widget.wavefar.camera;

import android.os.Bundle;

import java.util.ArrayList;

public class LifecycleActivity extends NoSearchActivity {

    private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

    /**
     * Add a lifecycle listener.
     *
     * @param listener A lifecycle listener that will respond to transitions between onCreate() and onDestroy()
     *                 inclusive.
     */
    public void addListener(LifecycleListener listener) {
        // Duplicates, judged by equals, are ignored, so each listener is called once per event.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Remove a lifecycle listener.
     *
     * @param listener The listener to remove.
     */
    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A listener added after onCreate has run does not receive it. Adding or removing
        // listeners inside a callback changes the list during iteration, which an ArrayList
        // iterator may reject with ConcurrentModificationException.
        for (LifecycleListener listener : listeners) {
            listener.onCreate2(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : listeners) {
            listener.onDestroy2(this);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : listeners) {
            listener.onStart2(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : listeners) {
            listener.onStop3(this);
        }
    }

    public interface LifecycleListener {
        void onCreate2(LifecycleActivity activity);

        void onDestroy2(LifecycleActivity activity);

        void onStart2(LifecycleActivity activity);

        void onStop3(LifecycleActivity activity);
    }

    /**
     * Leaves every callback empty, so a subclass overrides only the events it needs.
     */
    public static class LifecycleAdapter implements LifecycleListener {

        @Override
        public void onCreate2(LifecycleActivity activity) {
        }

        @Override
        public void onDestroy2(LifecycleActivity activity) {
        }

        @Override
        public void onStart2(LifecycleActivity activity) {
        }

        @Override
        public void onStop3(LifecycleActivity activity) {
        }
    }
}
