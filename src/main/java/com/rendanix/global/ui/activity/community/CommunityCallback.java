/*
 * Declares callbacks that show, hide, enable or disable an item at a position, and initialize the
 * layout.
 */
package com.rendanix.global.ui.activity.community;

public interface CommunityCallback {

        void setItemVisible(boolean visible,int pos);

        void setItemEnabled(int pos, boolean enable);

        void initLayout();

}
