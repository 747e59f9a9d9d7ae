/*
 * Callbacks from the globe view for rotation and pinch-zoom changes.
 */
package com.rendanix.global.opengl;

public interface RotationListener {

    void onRotate(float angle1, float lowAngle);

    void onPinchZoom(boolean isZoom);
}
