/*
 * Shows one picture that the user can drag with one finger and pinch-zoom inside a square view,
 * keeping a crop position for each picture. Touch events go first to a GestureDetector, which
 * handles one-finger scrolls and damps them past the edges, and then to a ScaleGestureDetector,
 * which scales about the pinch focus. Both edit the shared imageMatrix and record it with
 * saveState when keepState is set. When the finger lifts, a scale outside minScale..maxScale is
 * eased back by a chain of Handler messages; otherwise constrainMatrix animates the translation
 * back to the frame edges. onGlobalLayout builds the starting fill or fit matrix, loadImage
 * restores saved matrices from stateCache, and saveCroppedImages cuts each saved region out of its
 * source bitmap and writes it to a file.
 */
package com.rendanix.global.photo.xiaohongshu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.rendanix.global.app.AppConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCropImageView extends android.support.v7.widget.AppCompatImageView
        implements ViewTreeObserver.OnGlobalLayoutListener {

    //裁剪框矩状线条分隔数
    private static int gridRows = 3;
    /**
     * Grid lines are drawn between cells, so 3 rows and 3 columns give two horizontal and two
     * vertical lines.
     */
    private static int gridColumns = 3;
    //放大/缩小 消息
    private static int MSG_ZOOM_MIN = 1;
    /**
     * The two message codes tell the snap-back handler which bound to set at the end; MSG_ZOOM_MAX
     * is never assigned, so it keeps its default of 0 and stays distinct from MSG_ZOOM_MIN.
     */
    private static int MSG_ZOOM_MAX;

    // 归位弹性大小
    private static float elasticity = 9;
    // 缩放到边界时的滑动阻尼系数
    private static int edgeDivisor = 3;

    //归位动画次数
    private static int animSteps = 10;

    //默认最大缩放倍数
    private final float defaultMaxScaleLimit = 5F;

    /**
     * When set, layout at the origin trims the view bounds to a 5:4 or 3:4 band, chosen by
     * isLandscape.
     */
    private boolean squareCrop;
    /**
     * Selects fit scaling in onGlobalLayout and centred edge targets in constrainMatrix; otherwise
     * the image fills the view and snaps to the view edges.
     */
    private boolean insetMode;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Consumed by onGlobalLayout: while true, the next layout pass rebuilds the matrix from
     * scratch; afterwards the layout pass only re-applies imageMatrix.
     */
    private boolean needsReset;
    /**
     * The single matrix that every gesture, animation and restore edits; changes appear only after
     * it is pushed with setImageMatrix.
     */
    private Matrix imageMatrix;
    private boolean showGrid;
    private Paint gridPaint;
    private boolean isLandscape;
    //用于每次动画的偏移系数的修改
    private int animStep;
    private float minScale = 1f;
    private float maxScale = 5F;
    /**
     * The last pinch focus, reused as the pivot for the snap-back scaling in animHandler.
     */
    private float focusX;
    private float focusY;
    /**
     * The scale factor reported by the previous onScale call, reset to 1 on finger up so that each
     * pinch starts from 1.
     */
    private float lastScaleFactor = 1f;
    private ValueAnimator animator;
    /**
     * -1 means the slop has not been read from ViewConfiguration yet; it is fetched on the first
     * touch.
     */
    private int touchSlop = -1;
    //是否需要保持裁剪区域
    private boolean keepState;

    /**
     * Without a sizeOf override, the LruCache counts entries, so it holds at most 30 bitmaps keyed
     * by image path.
     */
    private LruCache<String, Bitmap> bitmapCache;

    public MCropImageView(Context context) {
        this(context, null);
    }

    public MCropImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCropImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureDetector = new GestureDetector(context, gestureListener);
        needsReset = true;
        imageMatrix = new Matrix();
        // MATRIX scale type is required for setImageMatrix to take effect; other scale types would
        // ignore imageMatrix.
        setScaleType(ScaleType.MATRIX);
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(dpToPx(context, 0.5f));

        bitmapCache = new LruCache<>(30);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag once a touch starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                showGrid = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastScaleFactor = 1f;
                animStep = 0;
                showGrid = false;
                invalidate();
                // Only the X scale is read, since pinches and snap-back always scale X and Y by
                // the same factor.
                float scaleX = getMatrixScaleX();
                // 缩放到最大尺寸
                if (scaleX > maxScale) {
                    // root gives a per-step factor whose animSteps-th power is the needed ratio:
                    // at scale 8 with a maximum of 5, 0.625 to the power 1/10 is about 0.954, and
                    // ten steps of that bring the scale to 5; the first step runs at once.
                    sendScaleMessage(root(maxScale / scaleX, animSteps), MSG_ZOOM_MAX, 0);
                }  // 缩放到最小尺寸 / 不能越界
                else if (scaleX < minScale) {
                    sendScaleMessage(root(minScale / scaleX, animSteps), MSG_ZOOM_MIN, 0);
                } else {
                    // The scale is already in range, so only the translation is pulled back to the
                    // edges.
                    constrainMatrix();
                }

                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        //先到gesture事件监听
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        //后到缩放事件监听
        scaleDetector.onTouchEvent(event);
        return true;
    }

    /***
     * 定义x轴变正常大小动画
     *
     * @param from
     * @param to
     * @param horizontal
     */
    private void animateTranslate(float from, float to, final boolean horizontal) {
        // Animates one translation entry of imageMatrix (X when horizontal, otherwise Y) linearly
        // over 200 ms and saves the state on every frame, leaving the scale untouched.
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float valueAnim = (float) animation.getAnimatedValue();
                float[] values = new float[9];
                imageMatrix.getValues(values);
                values[horizontal ? Matrix.MTRANS_X : Matrix.MTRANS_Y] = valueAnim;
                imageMatrix.setValues(values);

                setImageMatrix(imageMatrix);
                saveState();
            }
        });
        animator.start();
    }

    /***
     * 以宽高中较小的一边测量为正方形
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are set to the smaller requested size, so a 1080 by 1500 slot measures as
        // 1080 by 1080.
        if (MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec)) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec); // because you want square
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec); // because you want square
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // The trim applies only when the view is laid out at the origin. Landscape uses 1.25: with
        // h=1000, yDiff=125, so top becomes 125 and bottom 875. Portrait uses 0.75: with w=1000,
        // xDiff=125, so the width shrinks to 750.
        if (squareCrop) {
            if (l == 0 && t == 0) {
                float aspectRatio = isLandscape ? (5f / 4f) : (3f / 4f);

                int w = r - l;
                int h = b - t;
                if (aspectRatio > 1) {
                    int yDiff = (int) (h * (aspectRatio - 1) / 2f);
                    t += yDiff;
                    b = b - yDiff;
                } else if (aspectRatio < 1) {
                    int xDiff = (int) (w * (1 - aspectRatio) / 2f);
                    l += xDiff;
                    r = r - xDiff;
                }
            }
        }
        super.layout(l, t, r, b);
    }

    /***
     * 入口
     */
    public void resetInset() {
        // Each reset entry clears the matrix and every saved crop, sets needsReset and requests
        // layout, so onGlobalLayout rebuilds the matrix under the new mode; the three resets
        // differ only in the insetMode and squareCrop flags.
        insetMode = true;
        squareCrop = false;

        imageMatrix.reset();
        stateCache.clear();

        needsReset = true;
        maxScale = defaultMaxScaleLimit;
        requestLayout();
    }

    public void resetDefault() {
        // Default mode: the image fills the view without the squareCrop trim.
        insetMode = false;
        squareCrop = false;

        imageMatrix.reset();
        stateCache.clear();

        needsReset = true;
        maxScale = defaultMaxScaleLimit;
        requestLayout();
    }

    public void resetSquare() {
        // Fill scaling plus the squareCrop band trim in layout.
        insetMode = false;
        squareCrop = true;

        imageMatrix.reset();
        stateCache.clear();

        needsReset = true;
        maxScale = defaultMaxScaleLimit;
        requestLayout();
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every global layout pass, and loadImage and setImageRes also call it directly.
        if (needsReset) {
            needsReset = false;
            maxScale = defaultMaxScaleLimit;
            imageMatrix.reset();

            int maxW = getWidth();
            int maxH = getHeight();
            Drawable drawable = getDrawable();
            // needsReset is already cleared here, so with no drawable the matrix stays reset until
            // another reset request.
            if (drawable == null) {
                return;
            }
            int imgW = drawable.getIntrinsicWidth();
            int imgH = drawable.getIntrinsicHeight();

            isLandscape = imgW > imgH;

            // The subtraction is integer division before the float conversion, so an odd
            // difference loses half a pixel.
            float dx = (maxW - imgW) / 2;
            float dy = (maxH - imgH) / 2;

            float scaleX = (float) maxW / imgW;
            float scaleY = (float) maxH / imgH;

            float scaleFill = Math.max(scaleX, scaleY);
            float scaleFit = Math.min(scaleX, scaleY);
            // For a 1000 by 1000 view and a 2000 by 1000 image, scaleX is 0.5 and scaleY is 1, so
            // fill is 1.0 and fit is 0.5; after the translate by dx=-500, inset scaling by 0.5
            // about (500,500) places the image at x 0..1000 and y 250..750.
            minScale = insetMode ? scaleFit : scaleFill;

            imageMatrix.postTranslate(dx, dy);
            imageMatrix.postScale(minScale, minScale, maxW / 2, maxH / 2);
            setImageMatrix(imageMatrix);

            //最大放大倍数不会大于2(与scaleFill有关)+初始缩放的系数
            if (scaleFill >= maxScale) {
                maxScale = ((int) Math.floor(minScale)) + 2;
            } else if (scaleFill < 1) {
                maxScale = 1;
            }
            saveState();

        } else {
            setImageMatrix(imageMatrix);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lets every layout pass reach onGlobalLayout, which is where pending resets
        // are applied.
        getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        if (animHandler != null) {
            // Drops queued snap-back steps and the pending hideGridTask so that they cannot run
            // after the view is detached.
            animHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
        //监听布局变化的监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The listener-removal method was renamed at API 16, so the older name is used below
            // that level.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

    /***
     * View与Drawable的关系映射,返回图片缩放后的矩形区域
     *
     * @return
     */
    private RectF getMatrixRectF() {
        // Maps the drawable's intrinsic bounds through imageMatrix to get the image's on-screen
        // rectangle; with no drawable, the result is an empty rect at 0,0.
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            imageMatrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * Per-image snapshot stored in stateCache under the image key by saveState and read back by
     * loadImage and saveCroppedImages.
     */
    private class CropState {
        float[] scaleXY;
        float[] translation;
        boolean landscape;
        float minScale;
        float maxScale;
    }

    //每张图都会保存自己的裁剪框范围 key：图片地址为唯一key
    private Map<String, CropState> stateCache = new HashMap<>();

    /***
     * 设置矩阵的具体的值
     *
     * @param translationX
     * @param translationY
     * @param scaleXY
     */
    public void setMatrixValues(float translationX, float translationY, float scaleXY) {
        // Overwrites both scale entries and both translations while keeping the other matrix
        // entries; it does not save state by itself.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        values[Matrix.MSCALE_X] = scaleXY;
        values[Matrix.MSCALE_Y] = scaleXY;
        values[Matrix.MTRANS_X] = translationX;
        values[Matrix.MTRANS_Y] = translationY;
        imageMatrix.setValues(values);
        setImageMatrix(imageMatrix);
    }

    /**
     * Returns the current translation pair, the same values as getTransition.
     */
    public float[] getLocation() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    /***
     * 获取缩放系数
     *
     * @return
     */
    private float getMatrixScaleX() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private float[] getMatrixScaleXY() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return new float[]{values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]};
    }

    /**
     * 获取移动系数
     *
     * @return 0:transX;1:transY
     */
    private float[] getTransition() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    /***
     * 翻转缩放的可行系数---简单的小数尝试，便于启动动画渐变
     *
     * @param m x
     * @param n y
     * @return
     */
    private static float root(double m, double n) {
        // Returns m to the power 1/n, or 1 when n is 0, so that applying the result n times
        // multiplies the scale by m.
        float r = 1f;
        if (n != 0) {
            r = (float) Math.pow(m, 1f / n);
        }
        return r;
    }

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // With no drawable or matrix, the event is reported as handled and nothing changes.
            if (getDrawable() == null) {
                return true;
            }
            if (imageMatrix == null) {
                return true;
            }
            showGrid = true;

            // Returning false below keeps the detector's previous span, so the reported factor
            // stays relative to the pinch start. Only the change since the last call is applied:
            // from 1.00 to 1.05 applies 1.05, and from 1.05 to 1.08 applies 1.03.
            float scaleFactor = scaleDetector.getScaleFactor();
            float delta = scaleFactor - lastScaleFactor;

            if (scaleFactor != 1f && delta != 0) {
                float factor = delta + 1f;
                focusX = scaleDetector.getFocusX();
                focusY = scaleDetector.getFocusY();

                imageMatrix.postScale(factor, factor, focusX, focusY);
                setImageMatrix(imageMatrix);
                saveState();
            }
            lastScaleFactor = scaleFactor;
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true is required for the detector to deliver onScale calls.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    };

    /***
     * 移动监听分 4个大象限+4个坐标点+完全包含
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Multi-finger moves are left to the scale detector; only one-finger drags pan the
            // image.
            if (e1.getPointerCount() != e2.getPointerCount() || e1.getPointerCount() != 1) {

                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            showGrid = true;

            RectF images = getMatrixRectF();
            float translationX = images.left;
            float translationY = images.top;

            float startOffsetX = translationX;
            float startOffsetY = translationY;
            // This reduces to images.right minus the view width, so a positive value means the
            // image extends past the right edge and a negative value means there is a gap on the
            // right.
            float endOffsetX = images.right + translationX - images.left - getWidth();
            float endOffsetY = images.bottom + translationY - images.top - getHeight();

            // Overscroll allowance is one third of the view, for example 360 px on a 1080 px view.
            int freeSpaceX = getWidth() / edgeDivisor;
            int freeSpaceY = getHeight() / edgeDivisor;


            // Gap on the left: a drag to the right (distanceX<0) is divided by int(9/360*gap)+1,
            // so a gap of 180 gives int(4.5)+1 = 5, and at 360 the drag stops. The case where the
            // image covers both edges is left undamped.
            if (startOffsetX > 0 && endOffsetX > 0) {
                // 开始缩放之前的宽度扩张（区域强扩展）必须收缩或往左滑动查看
                if (distanceX < 0) { // may allow
                    if (startOffsetX < freeSpaceX) {
                        distanceX /= (int) ((elasticity / freeSpaceX) * startOffsetX) + 1;
                    } else {
                        distanceX = 0;
                    }
                }
            } else if (endOffsetX < 0 && startOffsetX < 0) {  // 缩放之前宽度小于容器宽度（区域收缩）区间（收缩或者往右滑动查看）
                if (distanceX > 0) {
                    if (endOffsetX > -freeSpaceX) {
                        distanceX /= (int) ((elasticity / freeSpaceX) * (-endOffsetX)) + 1;
                    } else {
                        distanceX = 0;
                    }
                }
            } else if (startOffsetX > 0 && endOffsetX < 0) { // 区间某段的滑动(容器包裹区域)
                int sectionX = getWidth() / 2;
                float startOffsetCenterX = (images.right - images.left) / 2.0f + images.left;
                //左边部分偏左
                boolean isLeftSection = startOffsetCenterX >= sectionX ? true : false;
                //已经偏右
                if (distanceX < 0 && isLeftSection) {
                    distanceX /= (int) ((elasticity / freeSpaceX) * (startOffsetCenterX - sectionX)) + 1;
                } else if (distanceX > 0 && !isLeftSection) {
                    distanceX /= (int) ((elasticity / freeSpaceX) * (sectionX - startOffsetCenterX)) + 1;
                }
            }

            // The vertical axis repeats the horizontal rules, using the top gap, the bottom gap
            // and the view's vertical centre.
            if (startOffsetY > 0 && endOffsetY > 0) {
                if (distanceY < 0) {
                    if (startOffsetY < freeSpaceY) {
                        distanceY /= (int) ((elasticity / freeSpaceY) * startOffsetY) + 1;
                    } else {
                        distanceY = 0;
                    }
                }
            } else if (endOffsetY < 0 && startOffsetY < 0) {
                if (distanceY > 0) {
                    if (endOffsetY > -freeSpaceY) {
                        distanceY /= (int) ((elasticity / freeSpaceY) * (-endOffsetY)) + 1;
                    } else {
                        distanceY = 0;
                    }
                }
            } else if (startOffsetY > 0 && endOffsetY < 0) {
                int sectionY = getHeight() / 2;
                float startOffsetCenterY = (images.bottom - images.top) / 2.0f + images.top;
                boolean isLargeUpSection = startOffsetCenterY >= sectionY ? true : false;
                if (distanceY < 0 && isLargeUpSection) {
                    distanceY /= (int) ((elasticity / freeSpaceY) * (startOffsetCenterY - sectionY)) + 1;
                } else if (distanceY > 0 && !isLargeUpSection) {
                    distanceY /= (int) ((elasticity / freeSpaceY) * (sectionY - startOffsetCenterY)) + 1;
                }
            }

            // Scroll distances are the previous position minus the current one, hence the
            // negation.
            imageMatrix.postTranslate(-distanceX, -distanceY);
            setImageMatrix(imageMatrix);
            saveState();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    };

    //Msg触发不停的回弹动画绘制
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;


            if (animStep < animSteps) {
                float speed = (float) msg.obj;
                imageMatrix.postScale(speed, speed, focusX, focusY);
                setImageMatrix(imageMatrix);
                animStep += 1;
                sendScaleMessage(speed, msg.what, animSteps);
            } else if (animStep >= animSteps) {
                // 动画结束，进入轨控
                float[] values = new float[9];
                imageMatrix.getValues(values);
                animStep = 0;
                if (msg.what == MSG_ZOOM_MAX) {
                    values[Matrix.MSCALE_X] = maxScale;
                    values[Matrix.MSCALE_Y] = maxScale;
                } else if (msg.what == MSG_ZOOM_MIN) {
                    values[Matrix.MSCALE_X] = minScale;
                    values[Matrix.MSCALE_Y] = minScale;
                }

                imageMatrix.setValues(values);
                setImageMatrix(imageMatrix);
                constrainMatrix();
            }
        }
    };

    private void sendScaleMessage(float r, int msgWhat, long delay) {
        // The factor travels boxed as a Float in obj and is unboxed by the handler's cast.
        Message msg = new Message();
        msg.obj = r;
        msg.what = msgWhat;
        animHandler.sendMessageDelayed(msg, delay);
    }

    /***
     * 矩阵的约束管理
     */
    private void constrainMatrix() {

        // Starts a translate animation for each edge that shows a gap: in fill mode the targets
        // are the view edges, and in inset mode the targets centre an image smaller than the view.
        RectF images = getMatrixRectF();
        float scaleWidth = (images.right - images.left);
        float scaleHeight = (images.bottom - images.top);

        //左右边界宽度
        int left;
        int right = 0;
        int top;
        int bottom = 0;

        //普通情况下的缩放回弹到边界
        left = (int) (getWidth() - scaleWidth) / 2;
        // In inset mode, a 500 px wide image in a 1000 px view gets left=250 and right=750, so
        // either check animates images.left to 250; for an image wider than the view, left clamps
        // to 0.
        if (left <= 0)
            left = 0;

        float widthLeft = insetMode ? left : 0;

        if (images.left >= widthLeft) {
            animateTranslate(images.left, widthLeft, true);
        }

        if (insetMode)
            right = getWidth() - left;
        else right = getWidth();

        if (images.right <= right) {
            animateTranslate(images.left, right - scaleWidth, true);
        }

        top = (int) (getHeight() - scaleHeight) / 2;
        if (top <= 0)
            top = 0;

        float heightTop = insetMode ? top : 0;

        if (images.top >= heightTop) {
            animateTranslate(images.top, heightTop, false);
        }

        if (insetMode)
            bottom = getHeight() - top;
        else bottom = getHeight();

        if (images.bottom <= bottom) {
            animateTranslate(images.top, bottom - scaleHeight, false);
        }
    }

    /**
     * The grid is hidden this many milliseconds after its last draw.
     */
    private static int gridStripDurationMillis = 400;

    /***
     * 矩形框绘制画线
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        // Clamps the image rectangle to the view so that the grid covers only the visible part of
        // the image.
        RectF imageRect = getMatrixRectF();
        float left = imageRect.left <= 0 ? 0.0f : imageRect.left;
        float top = imageRect.top <= 0 ? 0.0f : imageRect.top;
        float right = imageRect.right >= getWidth() ? getWidth() : imageRect.right;
        float bottom = imageRect.bottom >= getHeight() ? getHeight() : imageRect.bottom;
        float width = right - left;
        float height = bottom - top;
        for (int i = 1; i < gridRows; i++) {
            float y = height / gridRows * i;
            canvas.drawLine(left + 0.0f, top + y, right, top + height / gridRows * i, gridPaint);
        }
        for (int i = 1; i < gridColumns; i++) {
            float x = width / gridColumns * i;
            canvas.drawLine(left + x, top, left + width / gridColumns * i, bottom, gridPaint);
        }

        // Re-posting on every draw keeps the grid visible while gestures keep redrawing, and hides
        // it 400 ms after they stop.
        animHandler.removeCallbacks(hideGridTask);
        animHandler.postDelayed(hideGridTask, gridStripDurationMillis);
    }

    private Runnable hideGridTask = new Runnable() {
        @Override
        public void run() {
            showGrid = false;
            invalidate();
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showGrid) {
            canvas.save();
            drawGrid(canvas);
            canvas.restore();
        }
    }

    /**
     * Key under which saveState records the current matrix.
     */
    private String currentKey;

    public synchronized void loadImage(String key, boolean keepState) {
        // A null or empty key is ignored and leaves the current image in place.
        if (key == null || key.equals("")) {
            return;
        }
        this.keepState = keepState;
        currentKey = key;
        // Bitmaps are reused from bitmapCache and are loaded and cached only on a miss.
        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap == null) {
            bitmap = PhotoUtils.loadBitmap(getContext(), key);
            bitmapCache.put(key, bitmap);
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
            // A saved state restores the bounds, landscape flag and matrix; without one,
            // needsReset makes the direct onGlobalLayout call below build the starting matrix.
            if (stateCache.containsKey(key)) {
                CropState state = stateCache.get(key);
                if (state != null) {
                    minScale = state.minScale;
                    isLandscape = state.landscape;
                    maxScale = state.maxScale;
                    setMatrixValues(state.translation[0], state.translation[1], state.scaleXY[0]);
                } else {
                    needsReset = true;
                }
            } else {
                needsReset = true;
            }
            // Called directly instead of waiting for a layout pass, so the matrix applies at once
            // at the current view size.
            onGlobalLayout();
        }
    }

    @Deprecated
    public void setImageRes(int res) {
        // Forces a fresh starting matrix for the new resource at once.
        setImageResource(res);
        needsReset = true;
        maxScale = defaultMaxScaleLimit;
        onGlobalLayout();
    }


    /***
     * Drawable的绘制-获取裁剪之后的Bitmap
     *
     * @return
     */
    public Bitmap getCroppedBitmap() {
        // -1 is 0xFFFFFFFF, so the background behind the image is opaque white.
        return renderCroppedBitmap(-1);

    }

    /***
     * 将保存的焦点图进行裁剪
     *
     * @param col 背景颜色
     * @return
     */
    public Bitmap renderCroppedBitmap(int col) {
        // Draws the whole view at its current size into an ARGB_8888 bitmap filled with col, so
        // the output is exactly what the view shows.
        int widthCanvas = getWidth();
        int heightCanvas = getHeight();

        Bitmap source = null;
        source = Bitmap.createBitmap(widthCanvas, heightCanvas, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(source);
        c.drawColor(col);
        // layout at the origin goes through the override above, so with squareCrop the bounds are
        // trimmed again before drawing.
        layout(0, 0, widthCanvas, heightCanvas);
        draw(c);
        return source;

    }

    /***
     * cacheMap：另存为本地文件
     *
     * @param dir
     * @param fileName
     * @return
     */
    public List<String> saveCroppedImages(List<String> dir, String fileName) {

        // Keys with a saved CropState are cut from the source bitmap, saved as index plus
        // fileName, and replaced in the passed list by the saved file path; keys without a state
        // stay unchanged. The list is edited in place and returned.
        for (int i = 0; i < dir.size(); i++) {
            String key = dir.get(i);

            Bitmap sourceBitmap = bitmapCache.get(key);
            if (sourceBitmap == null) {
                sourceBitmap = PhotoUtils.loadBitmap(getContext(), key);
                bitmapCache.put(key, sourceBitmap);
            }

            CropState currentState = stateCache.get(key);
            if (currentState != null) {

                //按序号分别保存图片
                String currentFileName = i + fileName;

                int positionX;
                int positionY;
                int dstX;
                int dstY;
                Matrix matrix = new Matrix();
                float[] values = new float[9];
                matrix.getValues(values);

                values[Matrix.MSCALE_X] = currentState.scaleXY[0];
                values[Matrix.MSCALE_Y] = currentState.scaleXY[1];
                values[Matrix.MTRANS_X] = currentState.translation[0];
                values[Matrix.MTRANS_Y] = currentState.translation[1];
                matrix.setValues(values);

                //x,y轴坐标
                positionX = (int) Math.abs(currentState.translation[0] / currentState.scaleXY[0]);
                positionY = (int) Math.abs(currentState.translation[1] / currentState.scaleXY[1]);

                // The source origin is the translation divided by the scale, and the size is the
                // view size divided by the scale, cut short at the bitmap edge: translation -300
                // at scale 1.5 gives x 200, and a 1000 px view gives 666 px, reduced to 600 on an
                // 800 px wide source.
                dstX = (int) (getWidth() / currentState.scaleXY[0]) + positionX > sourceBitmap.getWidth() ? sourceBitmap.getWidth() - positionX : (int) (getWidth() / currentState.scaleXY[0]);
                dstY = (int) (getHeight() / currentState.scaleXY[1]) + positionY > sourceBitmap.getHeight() ? sourceBitmap.getHeight() - positionY : (int) (getHeight() / currentState.scaleXY[1]);

                Bitmap value = Bitmap.createBitmap(sourceBitmap, positionX, positionY
                        , dstX
                        , dstY);

                com.rendanix.tools.Utils.ImageUtils2.FileHelper.saveBitmap(value, AppConstants.NOTE_IMAGE_DIR, currentFileName);

                //找到原先的位置重新填入
                dir.remove(i);
                // The path gets ".jpg" appended and takes the original key's slot, so the list
                // keeps its order.
                dir.add(i, AppConstants.NOTE_IMAGE_DIR + currentFileName + ".jpg");
            }
        }
        return dir;
    }

    public static int dpToPx(Context ctx, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 0.5 dp at density 3 gives
        // 1.5+0.5, which becomes 2.
        float density = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void saveState() {
        // Records nothing unless the last loadImage asked to keep state; otherwise the latest
        // matrix, bounds and orientation are stored under currentKey, reusing the existing entry.
        if (!keepState)
            return;

        CropState state = stateCache.get(currentKey);
        if (state == null) {
            state = new CropState();
        }
        state.translation = getLocation();
        state.scaleXY = getMatrixScaleXY();
        state.maxScale = maxScale;
        state.landscape = isLandscape;
        state.minScale = minScale;
        stateCache.put(currentKey, state);
    }
}
