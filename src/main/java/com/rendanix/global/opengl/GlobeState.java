/*
 * Static flags and an angle shared by the touch handler, spin thread and renderer.
 */
package com.rendanix.global.opengl;

public final class GlobeState {
    // 自转线程是否继续运行
    public static boolean running = true;
    // 绕X轴的倾斜角度
    public static float autoSpinSpeed = 20F;
    // 用户是否正在触摸地球
    public static boolean userInteracting = false;

}
