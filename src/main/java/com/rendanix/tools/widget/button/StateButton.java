/*
 * A button that shows whether it can be used: it is fully opaque when enabled and at half opacity
 * when disabled.
 */
package com.rendanix.tools.widget.button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 不可用时半透明的按钮
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Alpha is set only through this override, so a view that has not yet received a
        // setEnabled call keeps its default alpha.
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
