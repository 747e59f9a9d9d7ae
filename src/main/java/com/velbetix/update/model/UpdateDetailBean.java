package com.velbetix.update.model;

import java.io.Serializable;

/**
 * The update answer shown by {@link com.velbetix.update.UpgradePopWindow}; an updateType above 201 is mandatory.
 */
public class UpdateDetailBean implements Serializable {
    public int updateType;
    public int versionCode;
    public String message;
    public String downloadUrl;
    public String versionName;
}
