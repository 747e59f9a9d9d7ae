/*
 * Declares two small callback types for a generic action: one reports a failed request as a
 * message string, and the other is a LoadingView that is told when the action starts and ends.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;

/**
 * 通用操作状态 Contract
 */
public interface ActionStateCallbacks {

    interface ActionRequestCallback {
        void onActionRequestFailed(String errorMsg);
    }

    interface ActionStateListener extends LoadingView {
        void onActionStart();
        void onActionEnd();
    }
}
