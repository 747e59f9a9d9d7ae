package com.rendanix.global.ui.widget.screening.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

import com.rendanix.global.R;

/**
 * Colours and backgrounds of the filter panel. They are theme attributes, resolved against the
 * panel theme laid over the screen's own theme, so a screen theme can restyle the panel.
 */
public final class ScreeningManager {

    private static volatile ScreeningManager instance;
    private Context themedContext;

    private ScreeningManager() {
    }

    public static ScreeningManager getInstance() {
        if (instance == null) {
            synchronized (ScreeningManager.class) {
                if (instance == null) {
                    instance = new ScreeningManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        themedContext = new ContextThemeWrapper(context, R.style.core_ScreeningTheme);
    }

    public Drawable getDrawable(int attr) {
        TypedArray a = themedContext.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    public int getColor(int attr) {
        TypedArray a = themedContext.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, Color.BLACK);
        } finally {
            a.recycle();
        }
    }

    /**
     * Forgets the screen the panel was styled for.
     */
    public void reset() {
        themedContext = null;
    }

    public void clear() {
        reset();
    }
}
