/*
 * Single-method callback that hands one boolean result back to its caller.
 */
package com.rendanix.global.ui.fragment.home;

public interface BoolCallback {
    void onResult2(boolean result);
}
