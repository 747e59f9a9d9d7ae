package com.rendanix.global.manager.bean.koubei;

import java.io.Serializable;

/**
 * Standalone serializable label with an id, a name and a hasSelect flag marking whether it is
 * chosen.
 */
public class TagBean implements Serializable {
    /**
     * labelId : 1
     * labelName : 海淘必备(￣_,￣ )
     * hasSelect : false
     */
    public long labelId;
    public String labelName;
    public boolean hasSelect;
}
