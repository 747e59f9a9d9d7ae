/*
 * Cancels a praise for the given id and reports through CancelPriaseListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.CancelPriaseListener;

public interface ICancelPraiseModel {

    void cancelPraiseModel(String id, CancelPriaseListener praiseListener);
}
