/*
 * Reads ID cards for a user id and deletes one by its own id, both through IDCardlistener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IDCardlistener;

public interface IIDCardModel {
    void getIDCardModel(String userId, IDCardlistener listener);

    void delIDCardModel(String id,IDCardlistener listener);}
