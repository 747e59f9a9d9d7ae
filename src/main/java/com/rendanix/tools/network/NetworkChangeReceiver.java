/*
 * Turns connectivity-change broadcasts into a single boolean callback. For each
 * CONNECTIVITY_ACTION intent it asks ConnectivityManager for the active network and tells the
 * listener whether one exists and is available. Other actions are ignored. With no listener set,
 * the lookup still runs but nothing is reported.
 */
package com.rendanix.tools.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络变化的广播接收器
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {

    private NetworkChangeListener listener;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo mNetworkInfo;

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // No active network, for example when all connections are down, is reported as false.
            boolean isAvailable = mNetworkInfo != null && mNetworkInfo.isAvailable();
            if (listener != null) {
                listener.onConnectivityChanged(isAvailable);
            }

        }
    }

    public interface NetworkChangeListener {

        /**
         * isConnect is true only when an active network exists and reports itself available.
         */
        void onConnectivityChanged(boolean isConnect);
    }
}
