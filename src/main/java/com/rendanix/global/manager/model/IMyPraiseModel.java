/*
 * Fetches praise data for an id and delivers it to MyPriaseListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.MyPriaseListener;

public interface IMyPraiseModel {

    void getPraiseModel(String id,MyPriaseListener listener);

}
