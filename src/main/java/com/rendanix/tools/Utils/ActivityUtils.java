/*
 * Exposes ActivityTransitions under the nested name TransitionHelper, a subclass that adds
 * nothing; the outer class cannot be instantiated.
 */
package com.rendanix.tools.Utils;

/**
 * 以 ActivityUtils.TransitionHelper 的写法使用 {@link com.rendanix.tools.Utils.dialog.ActivityTransitions}
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static class TransitionHelper extends com.rendanix.tools.Utils.dialog.ActivityTransitions {
    }
}
