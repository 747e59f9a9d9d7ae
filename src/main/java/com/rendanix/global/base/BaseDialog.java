/*
 * Sets up dialogs with no title, a transparent background and a width equal to the display width,
 * and inflates the layout returned by getLayoutId. The constructor runs this setup, so getLayoutId
 * runs before subclass fields are initialised. A main-thread handler is shared with subclasses,
 * and its pending work is cleared on dismiss or cancel.
 */
package com.rendanix.global.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatDialog;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * dialog基类：无标题、透明背景、宽度铺满屏幕
 */

public abstract class BaseDialog extends AppCompatDialog {
    protected final Handler handler;

    public BaseDialog( Context context, int theme ) {
        super( context, theme );
        handler = new Handler(Looper.getMainLooper());
        init( context );
    }

    public BaseDialog( Context context ) {
        // Theme 0 makes AppCompatDialog fall back to the default dialog theme from the context.
        this( context, 0 );
    }

    private void init(Context context) {
        // Runs before setContentView because requestWindowFeature must be called before content is
        // added.
        setupWindow(context);
        setContentView(getLayoutId());
        fitWidthToScreen(context);
    }

    protected void setupWindow( Context context ) {
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setBackgroundDrawableResource( android.R.color.transparent );
        setCanceledOnTouchOutside( true );
    }

    protected void fitWidthToScreen( Context context ) {
        Window window = getWindow();
        // Casts the context, so the context must be an Activity or a ClassCastException is thrown.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = d.getWidth();
        window.setAttributes( attrs );
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if ( handler != null ) {
            // A null token removes every pending callback and message, so posted work cannot run
            // after the dialog closes.
            handler.removeCallbacksAndMessages( null );
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if ( handler != null ) {
            handler.removeCallbacksAndMessages( null );
        }
    }

    protected abstract int getLayoutId();
}
