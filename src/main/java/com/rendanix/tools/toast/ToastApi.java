/*
 * Shared toast interface: each setter returns the instance so calls can be chained, and show or
 * cancel ends the chain.
 */
package com.rendanix.tools.toast;

import android.view.View;

/**
 * 系统Toast与自定义Toast的共同接口
 */
public interface ToastApi {

    ToastApi setGravity(int gravity, int xOffset, int yOffset);

    ToastApi setDuration(long duration);

    ToastApi setView(View view);

    ToastApi setMargin(float horizontalMargin, float verticalMargin);

    ToastApi setText(String text);

    void show();

    void cancel();
}
