/*
 * Holds one string and returns it with null and empty both turned into "".
 */
package com.rendanix.global.manager.presenter;

import android.text.TextUtils;

public class StringHolder {
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
