/*
 * Hides the soft keyboard by forwarding to KeyboardUtils, either for a whole activity or for a
 * given view.
 */
package com.rendanix.tools.Utils;

import android.app.Activity;
import android.view.View;

/**
 * 隐藏键盘，同 {@link KeyboardUtils}
 */
public final class SoftInputUtils {

    private SoftInputUtils() {
    }

    public static void hide(Activity activity) {
        KeyboardUtils.hideKeyboard(activity);
    }

    public static void hideSoftInput(View view) {
        KeyboardUtils.hideKeyboardView(view);
    }
}
