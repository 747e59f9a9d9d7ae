/*
 * Two comment lists built from params, ordinary comments and dynamic comments, sharing
 * MyCommentsListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.MyCommentsListener;

public interface IMyCommentsModel {


    void getCommentsModel(String params, MyCommentsListener listener);

    void getDynamicCommentsModel(String params, MyCommentsListener listener);
}
