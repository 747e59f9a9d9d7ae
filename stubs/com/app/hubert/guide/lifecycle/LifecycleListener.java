/*
 * Stand-in for LifecycleListener of NewbieGuide (com.app.hubert.guide), written for this project
 * from its callers (the project's lifecycle/V4ListenerFragment): no registry serves the library.
 * Told the lifecycle events of the fragment that a guide is shown over.
 */
package com.app.hubert.guide.lifecycle;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
