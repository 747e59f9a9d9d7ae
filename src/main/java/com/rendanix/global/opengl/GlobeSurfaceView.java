/*
 * Shows the rotating globe and turns touch input into rotation and zoom. Touch events on the UI
 * thread update the shared rotationAngle and zoom. A background thread started from
 * onSurfaceChanged advances the spin and the atmosphere angle every 50 ms. The inner renderer
 * reads these values each frame on the GL thread and builds the model matrix through MatrixUtils.
 * Each rotation change goes to the optional RotationListener as a pair of angles, and pinch moves
 * report whether zoom exceeds 1.
 */
package com.rendanix.global.opengl;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ScreenUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GlobeSurfaceView extends GLSurfaceView {
    //缩放比例
    public static float zoom = 0.8f;
    //缩放比例的中间值
    public static float zoomBase = 0.8f;
    // 沿Y轴旋转角度
    private float rotationAngle;
    //上次触摸点X坐标,用于旋转的基准坐标
    private float lastTouchX;

    //上次触摸点Y坐标
    private float lastTouchY;

    //沿X轴旋转角度
    private float tiltAngle = 0.0f;

    //拖动距离换算为旋转角度的比例
    private final static float dragScale = 0.5625f;

    //初始化倾斜角度
    private final static float initialTilt = 0.0f;

    //自转角度
    private float atmosphereAngle = 0f;

    //光照距离太阳位置
    private final static float lightDistance = 20;

    //摄像人眼睛最远点距离球心距离
    private final static float farPlane = 1000;

    //初始时候的水平旋转角度
    private final static float initialSpinX = 0.0f;

    //初始时候的竖直旋转角度
    private final static float initialSpinY = 0.0f;
    //地球纹理id
    private int earthTexture;
    //自定义渲染器
    private GlobeRenderer renderer;
    //用户旋转时的水平速度
    private float spinVelocityX;
    //用户旋转时的竖直速度
    private float spinVelocityY;
    //两根指头之间的初始距离
    private double pinchStartDistance;
    //视点的位置
    private final static float eyeDistance = 64.8f;
    //views接口类
    private RotationListener surfaceListener;

    //是否在拖拽地球
    private boolean isDragging = false;

    /**
     * These are private and not assigned in this class, so they keep their default 0 and the
     * camera looks at the origin.
     */
    private static float targetX, targetY, targetZ;

    /**
     * Pinch zoom is clamped to [0.8, 2.5]. onSurfaceCreated starts zoom at 1.0, which lies inside
     * that range.
     */
    private static final float minZoom = 0.8f;
    private static final float maxZoom = 2.5f;

    /**
     * Continuous render mode redraws every frame, so angle changes from touch and from the spin
     * thread appear without requestRender calls.
     */
    public GlobeSurfaceView(Context context) {
        super(context);
        //使用OpenGL ES 2.0
        this.setEGLContextClientVersion(2);
        //创建渲染器
        renderer = new GlobeRenderer();
        //设置渲染器
        setRenderer(renderer);
        //设置持续渲染
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Any touch pauses the auto spin. resumeAutoRotate clears the flag one second after a
        // pinch ends or after an inertia step.
        GlobeState.userInteracting = true;
        int touchCount = e.getPointerCount();
        if (touchCount == 2) {
            isDragging = false;
            // The pinch distance change is divided by half the screen width. On a 1080 px screen,
            // fingers moving from 200 px to 470 px apart add 270 / 540 = 0.5, so a zoomBase of 0.8
            // becomes 1.3.
            int scale = ScreenUtils.getScreenWidth() / 2;
            int action = e.getAction();
            int absX = (int) Math.abs(e.getX(0) - e.getX(1));
            int absY = (int) Math.abs(e.getY(0) - e.getY(1));
            // Masking with 0xFF drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match
            // whichever finger moved.
            int mode = action & 0xFF;
            switch (mode) {
                // 两根点按下
                case MotionEvent.ACTION_POINTER_DOWN:
                    pinchStartDistance = Math.sqrt(absX * absX + absY * absY);
                    break;
                // 触点移动
                case MotionEvent.ACTION_MOVE:
                    // 放大地球
                    double moveDistance = Math.sqrt(absX * absX + absY * absY);
                    zoom = zoomBase + (float) (moveDistance - pinchStartDistance) / scale;
                    if (zoom > maxZoom) {
                        zoom = maxZoom;
                    }
                    if (zoom < minZoom) {
                        zoom = minZoom;
                    }
                    if (surfaceListener != null) {
                        surfaceListener.onPinchZoom(zoom > 1.0f);
                    }
                    notifyRotation();
                    break;
                // 两点抬起
                case MotionEvent.ACTION_POINTER_UP:
                    // Storing the final zoom as the new base makes the next pinch continue from
                    // here instead of jumping back.
                    zoomBase = zoom;
                    resumeAutoRotate();
                    break;
            }
            // The early return leaves lastTouchX and lastTouchY at their last single-finger values
            // during a pinch.
            return true;
        }

        //获取触摸点位置
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                break;
            // 回弹动画
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // 实时计算惯性
                    float finalA = spinVelocityX * dragScale;
                    int duration = Math.abs(finalA) > 1 ? 2000 : 200;
                    ValueAnimator va = ValueAnimator.ofFloat(finalA, 0);
                    va.setDuration(duration);
                    va.setInterpolator(new DecelerateInterpolator());
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float angle = (float) animation.getAnimatedValue();
                            // Each animation frame adds the current value, so the total extra turn
                            // depends on how many frames run, not only on finalA.
                            rotationAngle = rotationAngle + angle;
                            notifyRotation();
                            // Called on every frame, and each call posts its own one-second
                            // delayed reset of userInteracting.
                            resumeAutoRotate();
                        }
                    });
                    va.start();
                }
                break;
            // 拖拽
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    //计算变化量
                    spinVelocityX = x - lastTouchX;
                    if (zoom > 1.0f) {
                        spinVelocityX = spinVelocityX / zoom / zoom;
                    }
                    //根据水平方向上面触控屏的变化来确定水平方向的旋转角度
                    rotationAngle += spinVelocityX * dragScale;//设置沿y轴旋转的角度

                    spinVelocityY = y - lastTouchY;   // 计算触控笔Y位移
                    //根据垂直方向上面触控屏的变化来确定X轴的旋转角度
                    tiltAngle += spinVelocityY * dragScale;
                    notifyRotation();
                }
                break;
        }
        //记录触摸位置
        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    /**
     * 手指松开后,自动旋转地球
     */
    private void resumeAutoRotate() {
        // The one-second delay keeps the globe still briefly before the spin thread resumes
        // turning it.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                GlobeState.userInteracting = false;
            }
        }, 1000);
    }

    /**
     * 旋转地球
     */
    private void notifyRotation() {
        // Java % keeps the sign, so the angle lies in (-360, 360). It is then mapped to two angles
        // 180 apart for the listener. For example, 90 gives (-90, 90), 270 gives (90, -90), -90
        // gives (90, -90), -270 gives (-90, 90), 180 gives (180, 0) and 0 gives (0, 180).
        rotationAngle = rotationAngle % 360;
        if (surfaceListener != null) {
            if (rotationAngle == 0) {
                surfaceListener.onRotate(0, 180);
            } else if (rotationAngle < 0) {
                if (rotationAngle > -180) {
                    surfaceListener.onRotate(-rotationAngle, -(rotationAngle + 180));
                } else {
                    surfaceListener.onRotate(-(360 + rotationAngle), 180 - (360 + rotationAngle));
                }
            } else if (rotationAngle < 180) {
                surfaceListener.onRotate(-rotationAngle, -rotationAngle + 180);
            } else {
                surfaceListener.onRotate(360 - rotationAngle, -(rotationAngle - 180));
            }
        }
    }


    public void animateZoom() {
        // Animates zoom from 0 to 0.8 over 800 ms through the update listener. While zoom is below
        // 0.8, the spin thread skips its listener updates.
        ObjectAnimator mover = ObjectAnimator.ofFloat(this, "propertyName", 0.0f, 0.8f);
        mover.setDuration(800);

        mover.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoom = (float) animation.getAnimatedValue();
            }

        });
        mover.start();
    }

    //渲染器类
    private class GlobeRenderer implements GLSurfaceView.Renderer {
        EarthMesh earth;                   //地球
        AtmosphereLayer cloudLayer;           //大气层
        AtmosphereLayer atmosphereLayer;          //光圈

        @Override
        public void onDrawFrame(GL10 gl) {
            //清除深度缓冲与颜色缓冲
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
            // The earth's transform tilts about X by GlobeState.autoSpinSpeed, scales by zoom,
            // then spins about Y by rotationAngle. Each call post-multiplies, so vertices are spun
            // first, then scaled, then tilted.
            MatrixUtils.pushMatrix();
            //绕X轴倾斜地球
            MatrixUtils.rotate(GlobeState.autoSpinSpeed, 1.0f, 0.0f, 0.0f);
            //缩放地球
            MatrixUtils.scale(zoom, zoom, zoom);
            //绕Y轴旋转地球
            MatrixUtils.rotate(rotationAngle, 0.0f, 1.0f, 0.0f);
            //绘制地球
            try {
                earth.draw(earthTexture);
            } catch (Exception e) {
            }
            MatrixUtils.popMatrix();
            //进行光圈自旋
            MatrixUtils.pushMatrix();
            // The atmosphere layers get only their own slow Y spin, without the tilt, zoom or
            // touch rotation applied to the earth.
            MatrixUtils.rotate(atmosphereAngle, 0.0f, 1.0f, 0.0f);
            //绘制大气层
            cloudLayer.draw();
            //绘制光圈
            atmosphereLayer.draw();
            MatrixUtils.popMatrix();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            //设置窗口大小
            GLES20.glViewport(0, 0, width, height);
            //计算屏幕长宽比
            float ratio = (float) width / height;
            //调用此方法计算产生透视投影矩阵
            MatrixUtils.setProjectFrustum(-ratio, ratio, -1, 1, 12, farPlane);
            // The camera sits 64.8 units along +z with +y up, and the frustum keeps depths from 12
            // to 1000. The light is placed at (0, 20, 1000).
            MatrixUtils.setCamera(0, 0, eyeDistance, targetX, targetY, targetZ, 0f, 1f, 0f);
            // 光源位置
            MatrixUtils.setLightLocation(0, lightDistance, farPlane);
            //===打开背面剪裁
            GLES20.glEnable(GLES20.GL_CULL_FACE);
            //载入纹理
            earthTexture = loadTexture(R.drawable.earth);

            //启动一个线程来实现地球缓慢的自转
            new Thread() {
                // Every 50 ms the spin thread adds 0.3 degrees unless the user is touching, which
                // is 6 degrees per second or one turn per minute. It always adds 0.08 degrees to
                // the atmosphere, one turn in 225 s. Listener calls are posted to the main looper
                // so callbacks run on the UI thread. The loop continues while GlobeState.running
                // is true, and each onSurfaceChanged call starts a new thread.
                public void run() {
                    while (GlobeState.running) {
                        //自转角度
                        if (!GlobeState.userInteracting) {
                            rotationAngle = (rotationAngle + 0.3f) % 360;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    if(zoom >= 0.8f){
                                        notifyRotation();
                                    }
                                }
                            });
                        }
                        atmosphereAngle = (atmosphereAngle + 0.08f) % 360;
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            //设置屏幕背景颜色为黑色
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            //创建地球对象
            earth = new EarthMesh(GlobeSurfaceView.this, 6.0f);
            //创建大气层
            cloudLayer = new AtmosphereLayer(1, 0, 1000, GlobeSurfaceView.this);
            //创建光圈
            atmosphereLayer = new AtmosphereLayer(2, 0, 500, GlobeSurfaceView.this);
            //打开深度检测
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            //打开背面剪裁
            GLES20.glEnable(GLES20.GL_CULL_FACE);
            //初始化变换矩阵
            MatrixUtils.initMatrix();
            // This runs before the first frame, so the globe starts at zoom 1.0 rather than the
            // 0.8 field default. MatrixUtils.initMatrix above must come before any push or rotate.
            zoom = 1.0f;
        }
    }

    //加载纹理
    public int loadTexture(final int resourceId) {
        // Must run on the GL thread with a current context; onSurfaceChanged calls it there.
        final int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        int textureId = textureHandle[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        //通过输入流加载图片,解码失败时加大采样率重试
        int reSize = 1;
        // If opening or decoding throws, inSampleSize doubles (1, 2, 4 and so on), so each retry
        // decodes a quarter as many pixels. RGB_565 stores two bytes per pixel.
        while (true) {
            InputStream is = null;
            Bitmap bitmapTmp;
            try {
                //图片缩放
                is = getResources().openRawResource(resourceId);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = reSize;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmapTmp = BitmapFactory.decodeStream(is, null, opts);
            } catch (Exception e) {
                //缩小一倍
                reSize *= 2;
                System.gc();
                continue;
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //实质加载纹理
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapTmp, 0);
            // texImage2D has already handed the pixels to GL, so the Bitmap can be recycled before
            // the id is returned.
            bitmapTmp.recycle();
            return textureId;
        }
    }

    //设置surfaceview接口
    public void setSurfaceListener(RotationListener surfaceListener) {
        // Null is allowed, because every callback site checks for it.
        this.surfaceListener = surfaceListener;
    }

}
