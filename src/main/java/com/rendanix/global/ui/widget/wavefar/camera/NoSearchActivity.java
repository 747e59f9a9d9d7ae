/*
 * Activity base whose search request returns false, starting no search.
 */
package com.rendanix.global.ui.widget.wavefar.camera;

import android.app.Activity;

public class NoSearchActivity extends Activity {

    @Override
    public boolean onSearchRequested() {
        return false;
    }

}
