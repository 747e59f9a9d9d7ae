/*
 * Stand-in for AndroidLifecycleUtils of PhotoPicker (me.iwf.photopicker), written for this project
 * from its callers: no registry serves the library. Tells whether images may still be loaded for a
 * context: not once its activity is finishing or destroyed.
 */
package me.iwf.photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class AndroidLifecycleUtils {

    public static boolean canLoadImage(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
