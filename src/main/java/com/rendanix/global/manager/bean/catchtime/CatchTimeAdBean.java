package com.rendanix.global.manager.bean.catchtime;

import java.io.Serializable;

/**
 * One ad of the "catch time" list: a picture with a main and a sub title.
 */
public class CatchTimeAdBean implements Serializable {
    private String mainTitle;
    private String subTitle;

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
