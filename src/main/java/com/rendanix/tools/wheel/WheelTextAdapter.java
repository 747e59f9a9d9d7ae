/*
 * Abstract text wheel adapter whose only addition over AbstractWheelTextAdapter is
 * configureItemLayout, which calls the inherited configureItems on the given container.
 */
package com.rendanix.tools.wheel;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 文字滚轮适配器，同 {@link AbstractWheelTextAdapter}
 */
public abstract class WheelTextAdapter extends AbstractWheelTextAdapter {

    protected WheelTextAdapter(Context context) {
        super(context);
    }

    /**
     * 按条目在容器中的位置设置文字样式，同 {@link #configureItems(LinearLayout)}
     */
    public void configureItemLayout(LinearLayout container) {
        super.configureItems(container);
    }
}
