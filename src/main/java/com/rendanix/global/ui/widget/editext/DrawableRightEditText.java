/*
 * Adds to the clearable field a watcher that hands each finished edit to one listener, and an
 * editor action hook for the keyboard's done, go or enter key. The base constructor sets up the
 * clear icon first, so these watchers run alongside its own.
 */
package com.rendanix.global.ui.widget.editext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The phone and code fields of the SMS login: a clearable field that reports each change and the
 * enter key.
 */
public class DrawableRightEditText extends ClearEditText {

    /**
     * Null until setTextChangeListener is called; until then edits are not reported.
     */
    private OnTextChangeListener textChangeListener;

    public interface OnTextChangeListener {
        void onTextChanged2(Editable text);
    }

    public interface OnEnterListener {
        void onEnterPressed();
    }

    public DrawableRightEditText(Context context) {
        this(context, null);
    }

    public DrawableRightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A second watcher next to the base one; its afterTextChanged runs after every edit,
        // including the clear tap.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged2(s);
                }
            }
        });
    }

    public void setTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * The listener hears the enter (done) key of the keyboard.
     */
    public void setOnKeyListener(final OnEnterListener listener) {
        // This takes the editor action listener slot, replacing any listener set earlier. It is an
        // overload next to View.setOnKeyListener and does not touch the key listener.
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and go cover soft keyboards; the enter key-down covers hardware keys, whose
                // event may be null for soft actions.
                boolean enter = actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
                if (enter) {
                    listener.onEnterPressed();
                }
                // Returning true consumes the action, so the keyboard's default handling does not
                // run after the listener.
                return enter;
            }
        });
    }

    /**
     * Focuses the field and opens the keyboard on it.
     */
    public void requestEditFocus() {
        requestFocus();
        // The cursor goes to the end of the current text; an empty field puts it at 0.
        setSelection(getText() == null ? 0 : getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it; a missing input service
            // skips this step.
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
