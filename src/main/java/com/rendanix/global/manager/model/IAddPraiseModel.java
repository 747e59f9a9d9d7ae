/*
 * Adds a praise for the given id and reports the outcome through an AddPraiseListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.AddPraiseListener;

public interface IAddPraiseModel {

    void AddPraiseModel(String id, AddPraiseListener addPraiseListener);
}
