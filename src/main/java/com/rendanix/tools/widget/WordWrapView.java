/*
 * Arranges children in rows that wrap like FlowLayout, and adds no behavior of its own.
 */
package com.rendanix.tools.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动换行排列子View，同 {@link FlowLayout}
 */
public class WordWrapView extends FlowLayout {

    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
