/*
 * Requests a token for contacting service from a subject and a contact, through
 * IContactServiceListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IContactServiceListener;

public interface IContactServiceModel {

    void getToken(String subject, String contact, IContactServiceListener listener);
}
