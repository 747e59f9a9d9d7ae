/*
 * Turns system connectivity broadcasts into one true/false callback. onReceive looks up the active
 * network and passes its availability to the single registered listener. NetworkChangeListener
 * chains its default methods so an implementer can override whichever level it prefers.
 */
package com.rendanix.tools.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

public final class NetworkBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkStateListener {
        void onStateChanged(boolean connected);
    }

    /**
     * 以 onNetworkChanged 接收的 {@link NetworkStateListener}
     */
    public interface NetworkChangeListener extends NetworkStateListener {
        /**
         * The chain runs onStateChanged, then onNetworkChanged, then onNetworkStateChanged, which
         * does nothing. Overriding one level cuts off the levels below it.
         */
        @Override
        default void onStateChanged(boolean connected) {
            onNetworkChanged(connected);
        }

        default void onNetworkChanged(boolean connected) {
            onNetworkStateChanged(connected);
        }

        default void onNetworkStateChanged(boolean connected) {
        }
    }

    private NetworkStateListener listener;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);

        String action = intent.getAction();

        // 监听网络连接状态
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {

            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();

            // Stays false when there is no active network, so the listener hears false both when
            // there is no network and when the network is not available.
            boolean available = false;

            if (null != networkInfo) {
                available = networkInfo.isAvailable();
            }

            if (listener != null) {
                listener.onStateChanged(available);
            }
        }

    }

    /**
     * Both setters replace the one listener held by setListener; a second listener is not added
     * alongside the first.
     */
    public void setNetworkStateListener(NetworkStateListener listener) {
        setListener(listener);
    }

    public void setNetworkChangeListener(NetworkStateListener listener) {
        setListener(listener);
    }
}
