/*
 * Holds static transform state for the renderer: a current model matrix with a push/pop stack, a
 * view matrix, a projection matrix, and camera and light positions in direct buffers. Callers
 * push, apply translate, rotate or scale, draw, and then pop. getFinalMatrix combines projection,
 * view and model for the shader. All of this state is static and unsynchronized, so every caller
 * shares one set of matrices.
 */
package com.rendanix.global.opengl;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Stack;

public final class MatrixUtils {
    //保存变换矩阵的栈
    public static Stack<float[]> matrixStack = new Stack<float[]>();
    //当前变换矩阵
    private static float[] currMatrix;
    //摄像机位置缓冲
    public static FloatBuffer eyeBuffer;
    //光源位置缓冲
    public static FloatBuffer lightBuffer;
    //投影矩阵
    private static float[] projB = new float[16];   //4x4矩阵 投影用
    //视图定位
    private static float[] catM = new float[16];  //摄像机位置朝向9参数矩阵
    //初始化变化矩阵的方法
    public static void initMatrix() {
        // Rotating by 0 degrees yields the identity. This must run before pushMatrix or any
        // transform, since currMatrix starts out null.
        currMatrix = new float[16];
        Matrix.setRotateM(
                currMatrix,
                0,
                0,
                1,
                0, 0);
    }

    /**
     * Saves a copy, so later transforms on currMatrix leave the saved one untouched. Each push
     * needs a matching popMatrix, and popping an empty stack throws EmptyStackException.
     */
    public static void pushMatrix() {
        //当前变换矩阵入栈保护
        matrixStack.push(currMatrix.clone());
    }

    public static void popMatrix() {
        //矩阵出栈恢复
        currMatrix = matrixStack.pop();
    }

    //设置平移
    public static void translate(float x, float y, float z) {
        Matrix.translateM(currMatrix, 0, x, y, z);
    }

    //设置绕xyz轴旋转
    public static void rotate(float angle, float x, float y, float z) {
        // The rotation is post-multiplied, so it acts on vertices before any transform applied
        // earlier.
        Matrix.rotateM(currMatrix, 0, angle, x, y, z);
    }

    //设置缩放
    public static void scale(float x, float y, float z) {
        Matrix.scaleM(currMatrix, 0, x, y, z);
    }

    //获取具体使用的矩阵
    public static float[] getFinalMatrix() {
        // The result is projection × view × model: the model transform applies first, then the
        // camera's look-at, then the frustum.
        float[] mMVPMatrix = new float[16];   //最终变换矩阵
        Matrix.multiplyMM(mMVPMatrix, 0, catM, 0, currMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, projB, 0, mMVPMatrix, 0);
        return mMVPMatrix;
    }

    //获取当前变换矩阵
    public static float[] getModelMatrix() {
        // Returns the live array, not a copy, so later transforms change what the caller holds.
        return currMatrix;
    }
    //设置摄像头的方法
    public static void setCamera
            (
                    float cx, //摄像机X坐标
                    float cy, //摄像机Y坐标
                    float cz, //摄像机Z坐标
                    float tx, //摄像机目标点X坐标
                    float ty, //摄像机目标点Y坐标
                    float tz, //摄像机目标点Z坐标
                    float upx, //摄像机up向量X分量
                    float upy, //摄像机up向量Y分量
                    float upz //摄像机up向量Z分量
            ) {
        //设置摄像头参数计算摄像矩阵
        Matrix.setLookAtM(catM, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
        //摄像头坐标数据
        float[] cameraLocation = new float[3]; //摄像机位置

        cameraLocation[0] = cx;
        cameraLocation[1] = cy;
        cameraLocation[2] = cz;

        // A new direct buffer is created on each call, and its position is reset so GL reads from
        // element 0.
        ByteBuffer llbb = ByteBuffer.allocateDirect(3 * 4);
        llbb.order(ByteOrder.nativeOrder());//设置字节顺序
        eyeBuffer = llbb.asFloatBuffer();
        eyeBuffer.put(cameraLocation);
        ((Buffer) eyeBuffer).position(0);
    }

    //设置投影矩阵的方法
    public static void setProjectFrustum
            (
                    float left,    //左
                    float right,    //右
                    float bottom,    //下
                    float top,    //上
                    float near,    //近
                    float far    //远
            ) {
        Matrix.frustumM(projB, 0, left, right, bottom, top, near, far);
    }

    /**
     * Writes the same projB as setProjectFrustum, so whichever setter runs last decides the
     * projection.
     */
    public static void setProjectOrtho
            (
                    float left,    //左
                    float right,    //右
                    float bottom,    //下
                    float top,    //上
                    float near,    //近
                    float far    //远
            ) {
        Matrix.orthoM(projB, 0, left, right, bottom, top, near, far);
    }

    //存放太阳位置的变量
    public static float[] lightPosition = {0, 0, 0};


    //设置灯光位置的方法
    public static void setLightLocation(float x, float y, float z) {
        // The position is kept in lightPosition as well, and the buffer is rebuilt on each call in
        // the same way as eyeBuffer.
        lightPosition[0] = x;
        lightPosition[1] = y;
        lightPosition[2] = z;

        ByteBuffer Lbb = ByteBuffer.allocateDirect(3 * 4);
        Lbb.order(ByteOrder.nativeOrder());//设置字节顺序
        lightBuffer = Lbb.asFloatBuffer();
        lightBuffer.put(lightPosition);
        ((Buffer) lightBuffer).position(0);
    }
}
