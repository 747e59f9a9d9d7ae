/*
 * Logs out for a user token and reports to SettingsListener's loginOut callbacks.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.SettingsListener;

public interface ISettingsModel {

    void loginOutModel(String userToken, SettingsListener settingsListener);

}
