/*
 * Fetches not-commented entries, with a limit passed as a string, through MyNotCommentsListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.MyNotCommentsListener;

public interface IMyNotCommentsModel {

    void getCommentsModel(String limit, MyNotCommentsListener notCommentsListener);

}
