/*
 * Passes the support fragment's start, stop, view-destroy and destroy callbacks on to one
 * LifecycleListener set through setListener. Each of these runs the superclass first and forwards
 * only when a listener is set. The pause, resume, hidden-change and visibility-hint overrides only
 * report to the VdsAgent hook and never reach the listener.
 */
package com.app.hubert.guide.lifecycle;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.logging.GuideLog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Fragment that forwards its lifecycle events to a listener
 */
@Instrumented
public class V4ListenerFragment extends Fragment {
    /**
     * Stays null until setListener is called; each forwarding method checks for null, so a
     * fragment with no listener just runs the normal lifecycle.
     */
    LifecycleListener listener;

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        GuideLog.log("onStart: ");
        if (listener != null)
            listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null)
            listener.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null)
            listener.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GuideLog.log("onDestroy: ");
        if (listener != null)
            listener.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
