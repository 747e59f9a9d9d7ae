/*
 * Watches the bottom edge passed to onLayout and treats its largest value as the height without a
 * keyboard. Any layout below that height reports SHOW, and the first layout back at full height
 * after a SHOW reports HIDE. The listener also receives INIT once, on the first layout.
 */
package com.rendanix.global.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A root layout that notices the soft keyboard by its own height change: it shrinks when the
 * keyboard is shown and grows back when it is hidden.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    /**
     * The states are negative constants passed to onKeyboardStateChanged.
     */
    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    private boolean hasInit = false;
    private boolean hasKeyboard = false;
    /**
     * The largest bottom edge seen so far, taken as the height with no keyboard.
     */
    private int initHeight;
    private IOnKeyboardStateChangedListener listener;

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    /**
     * Adds nothing to the interface it extends.
     */
    public interface KeyboardStateListener extends IOnKeyboardStateChangedListener {
    }

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first layout only records the height and reports INIT; without a listener set by
        // then, INIT is missed.
        if (!hasInit) {
            hasInit = true;
            initHeight = b;
            notifyState(KEYBOARD_STATE_INIT);
        } else {
            // The height grows if a later layout is taller, so the window starting short does not
            // fix a wrong height.
            initHeight = Math.max(initHeight, b);
        }
        // This fires on every layout shorter than the maximum, so SHOW can be reported several
        // times while the keyboard is open.
        if (hasInit && initHeight > b) {
            hasKeyboard = true;
            notifyState(KEYBOARD_STATE_SHOW);
        }
        // Example: first layout 1800, keyboard shown gives 1000 and SHOW, back to 1800 gives HIDE
        // once, because hasKeyboard is then cleared.
        if (hasInit && hasKeyboard && initHeight == b) {
            hasKeyboard = false;
            notifyState(KEYBOARD_STATE_HIDE);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onKeyboardStateChanged(state);
        }
    }
}
