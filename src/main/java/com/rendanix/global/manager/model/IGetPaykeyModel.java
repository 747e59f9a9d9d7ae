/*
 * Fetches a pay key for a user token and returns it through GetPayKeyListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.GetPayKeyListener;

public interface IGetPaykeyModel {

    void getPaykeyModel(String userToken, GetPayKeyListener getPayKeyListener);
}
