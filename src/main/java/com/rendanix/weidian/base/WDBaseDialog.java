/*
 * Base dialog that, while being constructed, drops the title bar, makes the window background
 * transparent, allows cancelling by an outside touch, inflates the subclass's layout and widens
 * the window to the display width. It also owns a main-thread handler whose pending work is
 * cleared whenever the dialog is dismissed or cancelled.
 */
package com.rendanix.weidian.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatDialog;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public abstract class WDBaseDialog extends AppCompatDialog {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Dialog使用的主线程Handler
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public WDBaseDialog(Context context, int theme) {
        super(context, theme);
        // Runs overridable methods from the constructor, so subclass overrides of getLayoutId,
        // setupWindow or sizeToScreen execute before the subclass's own field initialisers.
        initDialog(context);
    }

    public WDBaseDialog(Context context) {
        this(context, 0);
    }


    /**
     * 初始化Dialog的全局布局
     */
    private void initDialog(Context context) {

        setupWindow(context);

        setContentView(getLayoutId());

        sizeToScreen(context);
    }


    protected abstract int getLayoutId();


    protected void setupWindow(Context context) {
        // Must come before setContentView, which initDialog calls next; requesting a window
        // feature after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setCanceledOnTouchOutside(true);
    }


    protected void sizeToScreen(Context context) {
        Window window = this.getWindow();
        // context must be an Activity, or this cast throws ClassCastException.
        Display d =((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (d.getWidth()); // 设置宽度
        window.setAttributes(lp);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
