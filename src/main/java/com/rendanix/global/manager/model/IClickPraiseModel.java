/*
 * Paired praise toggle: clicking and cancelling a praise both take an id and report to the same
 * ClickPraiseListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.ClickPraiseListener;

public interface IClickPraiseModel {


    void clickPraiseModel(String id, ClickPraiseListener clickPraiseListener);


    void cancelClickPraiseModel(String id,ClickPraiseListener clickPraiseListener);
}
