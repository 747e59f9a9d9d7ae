/*
 * Fetches the not-commented count for an id through NotCommentsCountListener. IPersonalModel
 * reports its comment count through the same listener type.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.NotCommentsCountListener;

public interface INotCommentsCountModel {

    void getNotCommentsCountModel(String id, NotCommentsCountListener listener);
}
