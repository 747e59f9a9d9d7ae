/*
 * Shows a fixed layout that offers to open the system permission settings or to quit. It stays up
 * until one of its two buttons is pressed, because outside touches and the back key are ignored.
 * Each button first plays a pulse animation and acts only when it ends. The settings button opens
 * permission settings through PermissionUtils before dismissing, and each button then calls its
 * optional caller listener with the animated view. The window is sized to four fifths of the
 * screen width.
 */
package com.rendanix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rendanix.tools.R;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;

/**
 * 没有权限dialog
 * <p/>
 */
public final class PermissionDialog extends Dialog {

    /**
     * Kept for inflating the layout and for opening the permission settings.
     */
    private Context context;

    /**
     * No listeners are given, so the buttons only dismiss the dialog, plus open settings for the
     * settings button.
     */
    public PermissionDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initWindow();
        setupButtons(null, null);
    }

    public PermissionDialog(Context context, int theme,
                            View.OnClickListener confirmClickListener,
                            View.OnClickListener cancelClickListener) {
        super(context, theme);
        this.context = context;
        // Same setup as the other constructor, with the caller's listeners, but the content is set
        // before the window width.
        setupButtons(confirmClickListener, cancelClickListener);
        initWindow();

    }

    private void initWindow() {
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The multiply runs before the divide. Example: 1080 * 4 / 5 = 864.
        lp.width = ScreenUtils.getScreenWidth() * 4 / 5;
        dialogWindow.setAttributes(lp);
    }


    private void setupButtons(final View.OnClickListener confirmClickListener,
                              final View.OnClickListener cancelClickListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
        View quit = view.findViewById(R.id.dialog_quit);
        View setting = view.findViewById(R.id.dialog_setting);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action waits for the animation-end callback so the pulse is visible before
                // the dialog closes.
                ViewAnimations.pulseWithCallback(view, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View v) {
                        // The dialog is dismissed before the caller's listener runs, so the
                        // listener sees it closed.
                        dismiss();
                        if (cancelClickListener != null) {
                            cancelClickListener.onClick(v);
                        }
                    }
                });

            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewAnimations.pulseWithCallback(view, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View v) {
                        // Settings are opened first, then the dialog is dismissed and the listener
                        // notified.
                        PermissionUtils.openPermissionSettings(context);
                        dismiss();
                        if (confirmClickListener != null) {
                            confirmClickListener.onClick(v);
                        }
                    }
                });

            }
        });
        setContentView(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key-down without calling super means the press is never handled by
        // Dialog, so back cannot close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
