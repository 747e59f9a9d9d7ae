package com.rendanix.tools.Utils.click;

import android.view.View;

/**
 * 过滤快速重复点击，同 {@link ClickHelper}
 */
public final class ViewClickUtils {

    private ViewClickUtils() {
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    public static void handleClick(View view, OnViewClickListener listener) {
        if (ClickHelper.isValidClick() && listener != null) {
            listener.onViewClick(view);
        }
    }
}
