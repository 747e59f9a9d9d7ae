/*
 * Detects the soft keyboard being shown or hidden by watching the height of the window's visible
 * frame on each global layout pass. The static attach call creates a watcher, which registers its
 * layout callback in the constructor, and then sets the listener. The visible height is compared
 * with a stored baseline, and only a change of more than 200 pixels fires a callback.
 */
package com.rendanix.global.b;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过可见区域高度变化（超过200像素）判断软键盘的弹出与收起
 */
public class KeyboardHeightWatcher {

    private View decorView;
    private KeyboardListener listener;
    /**
     * Zero means no baseline has been recorded yet.
     */
    int previousHeight;

    public KeyboardHeightWatcher( Activity activity ) {
        this.decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame( r );
                int height = r.height();
                System.out.println( height + "" );
                // The first layout pass only records the baseline and never fires a callback.
                if ( previousHeight == 0 ) {
                    previousHeight = height;
                    return;
                } else if ( previousHeight == height ) {
                    return;
                } else {
                    // For example, a height of 1800 falling to 1100 gives 700 > 200, so
                    // onKeyboardShown(700) fires and 1100 becomes the new baseline.
                    if ( previousHeight - height > 200 ) {
                        if ( listener != null ) {
                            listener.onKeyboardShown( previousHeight - height );
                        }
                        previousHeight = height;
                        return;
                    }
                    // Changes of 200 or less in either direction leave the baseline unchanged, so
                    // later heights are still measured against the old value.
                    if ( height - previousHeight > 200 ) {
                        if ( listener != null ) {
                            listener.onKeyboardHidden( height - previousHeight );
                        }
                        previousHeight = height;
                        return;
                    }
                }
            }
        } );
    }

    private void setListener( KeyboardListener listener ) {
        this.listener = listener;
    }

    /**
     * The layout callback is registered before the listener is set, so it checks the listener for
     * null.
     */
    public static void attach( Activity act, KeyboardListener listener ) {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher( act );
        watcher.setListener( listener );
    }

    public interface KeyboardListener {
        void onKeyboardShown( int keyboardHeight );

        void onKeyboardHidden( int keyboardheight );
    }
}
