package com.velbetix.update.bean;

import java.io.Serializable;

/**
 * An update answer: the lowest version that must update, the offered version and where to get it.
 */
public class UpdateDetail implements Serializable {
    public int forceUpdateCode;
    public int versionCode;
    public String updateMessage;
    public String downloadUrl;
    public String versionName;
}
