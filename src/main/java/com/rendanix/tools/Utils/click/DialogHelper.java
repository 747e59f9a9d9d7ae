/*
 * Delays a click callback until a pulse animation on the view has finished, and exposes the
 * list-entry layout animation from ViewAnimations. The callback interface lets each page override
 * whichever method name it uses. Several handle methods are aliases of handleClick.
 */
package com.rendanix.tools.Utils.click;

import android.view.View;
import android.view.animation.LayoutAnimationController;

import com.rendanix.tools.Utils.dialog.ViewAnimations;

/**
 * 点击时先播放按下动画，动画结束后再执行回调
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * 点击回调；各页面用不同名字实现，默认实现依次转给这些名字
     */
    public interface ClickCallback {
        /**
         * Each default forwards to the next, from onClick through onClicked, onHandled and
         * onCallback to onFinish. Overriding any one of them therefore receives the click, and
         * overriding an earlier one stops the chain there. With no abstract method, the interface
         * cannot be implemented by a lambda.
         */
        default void onClick(View view) {
            onClicked(view);
        }

        default void onClicked(View view) {
            onHandled(view);
        }

        default void onHandled(View view) {
            onCallback(view);
        }

        default void onCallback(View view) {
            onFinish(view);
        }

        default void onFinish(View view) {
        }
    }

    /**
     * callback可为null，此时只播放动画
     */
    public static void handleClick(View view, final ClickCallback callback) {
        ViewAnimations.pulseWithCallback(view, new ViewAnimations.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View v) {
                // The callback runs only when the pulse ends, so work started here follows the
                // animation rather than the tap itself.
                if (callback != null) {
                    callback.onClick(v);
                }
            }
        });
    }

    public static void handleClose(View view, ClickCallback callback) {
        handleClick(view, callback);
    }

    public static void handleDismissClick(View view, ClickCallback callback) {
        handleClick(view, callback);
    }

    public static void performClick(View view, ClickCallback callback) {
        handleClick(view, callback);
    }

    public static void performDeleteClick(View view, ClickCallback callback) {
        handleClick(view, callback);
    }

    public static void play(View view, ClickCallback callback) {
        handleClick(view, callback);
    }

    public static void playAnimation(View view, ClickCallback callback) {
        handleClick(view, callback);
    }

    public static void show(View view, ClickCallback callback) {
        handleClick(view, callback);
    }

    public static LayoutAnimationController getLayoutAnimation() {
        return ViewAnimations.createListEnterAnimation();
    }
}
