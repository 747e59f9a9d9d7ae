package com.rendanix.global.utils.pay;

import java.io.Serializable;

/**
 * One selectable payment option; type holds a PayType value that picks the icons and title.
 */
public final class PayChannel implements Serializable {

    public int iconRes;
    public String title;
    public boolean enabled = true;
    public boolean selected;

    public int type;

    public int disabledIconRes;
    public String payCode;
    public String payDesc;
    /**
     * Icons served by the backend; fallbackIconUrl is shown when iconUrl is empty and
     * disabledIconUrl while the channel cannot be used.
     */
    public String iconUrl;
    public String fallbackIconUrl;
    public String disabledIconUrl;

}
