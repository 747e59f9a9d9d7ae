package com.umeng.fb.model;

import java.util.Map;

/**
 * Stand-in for Umeng feedback, written for this project: the SDK is not served by any registry and
 * its feedback server is gone.
 * The user's contact details attached to the feedback.
 */
public class UserInfo {
    private Map<String, String> contact;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}
