/*
 * Fetches the praise list for a token and delivers it to PraiseListListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.PraiseListListener;

public interface IPraiseListModel {

    void getPraiseListModel(String token, PraiseListListener praiseListListener);
}
