/*
 * Draws a line chart in an Android view: a grid, a gradient-filled area under the curve, axes,
 * value labels on the left, time labels along the bottom, and a highlighted selected point with an
 * optional tip box. Data enters through setData (drawn at once), setDataAnimatedPoints (revealed
 * one point per step) or setDataAnimatedSweep (revealed a pixel column at a time). Each path marks
 * hidden points, scales time and value to pixels in computeCoordinates, and fills the shared
 * visiblePoints list, which onDraw copies and hands to drawChart. Data set before the view has a
 * size waits in pendingPoints until the global layout listener applies it according to updateMode.
 * Animations run on a background thread that rewrites the shared lists and calls postInvalidate,
 * stopping once animating is cleared.
 */
package com.rendanix.weidian.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rendanix.tools.Utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class ChartView extends View {

    /**
     * Chart Data
     */
    public static class ChartPoint {
        /**
         * Horizontal quantity: computeCoordinates maps it to originX + time / maxTime *
         * chartWidth, so time 0 sits on the left axis.
         */
        public long time;
        /**
         * Vertical quantity, scaled between the rounded minValue and maxValue worked out in
         * computeCoordinates.
         */
        public long value;
        /**
         * 实际坐标值
         */
        public long x;
        /**
         * 实际坐标值
         */
        public long y;
        /**
         * 显示数据X坐标的文字标记
         */
        public String label;
        /**
         * 显示无效
         */
        public String subLabel;
        /**
         * Text shown in a StaticLayout beside the selected point when the tip is enabled; its
         * longest "\n"-separated line sets the layout width.
         */
        public String tip;
        /**
         * hidden默认为false,这意味所有添加的新节点默认都会画出实际点,
         * 将hidden设置为true,图形会根据线条连贯性,跳过预设值,
         * 但是使用此种方式过滤掉的点,不能作为选择项(selectedPosition),
         * 同时也不会影响去除这一项之后,图形在预设节点的刻度(和原来保持一致)
         */
        public boolean hidden = false;

        public ChartPoint() {
        }

        public ChartPoint(long time, long value) {
            this.time = time;
            this.value = value;
        }
    }

    private final String tag = this.getClass().getSimpleName();

    /**
     * Pixel position of the chart's lower-left corner, set by measureChart; screen y grows
     * downward, so larger values get smaller y.
     */
    private int originX, originY;

    private Paint gridPaint, axisPaint, areaPaint, curvePaint, labelPaint,
            dashPaint, pointPaint;
    private TextPaint markPaint;

    private LayoutInflater layoutInflater;

    /**
     * 画布宽度
     */
    private int viewWidth;
    /**
     * 画布高度
     */
    private int viewHeight;
    /**
     * Atomic because the animation threads read the chart size while the layout listener on the
     * main thread can change it.
     */
    private AtomicInteger chartWidth = new AtomicInteger(0);
    private AtomicInteger chartHeight = new AtomicInteger(0);
    private int coorPadding = ScreenUtils.dp2px(20.0f);
    private int coorPaddingBottom = ScreenUtils.dp2px(30.0f);
    /**
     * Left strip reserved for the value labels, which are centred horizontally inside it.
     */
    private int coorPaddingLeft = ScreenUtils.dp2px(60.0f);
    //实际显示点
    private List<ChartPoint> visiblePoints = new CopyOnWriteArrayList<>();
    //所有被过滤后的点,结合hidden会过滤掉部分预设点,保证图形连贯
    private List<ChartPoint> filteredPoints = new CopyOnWriteArrayList<>();
    //原始点
    private List<ChartPoint> dataPoints = new CopyOnWriteArrayList<>();
    //待确定的预设点
    private List<ChartPoint> pendingPoints = new CopyOnWriteArrayList<>();
    /**
     * Number of intervals the x axis is split into for labels (1 or 2), chosen in
     * computeCoordinates.
     */
    private long divisor = 2;
    /**
     * Number of value steps: the grid draws this many lines above the axis and the left axis gets
     * this count plus one labels.
     */
    private long yTickCount = 5;
    /**
     * Set by an animation when it starts; any later data call clears it, and the running thread
     * clears the lists and exits at its next check.
     */
    private AtomicBoolean animating = new AtomicBoolean(false);
    /**
     * Largest time among the points; xStepValue is maxTime / divisor, the time gap between x-axis
     * labels.
     */
    private long maxTime, xStepValue;
    /**
     * Rounded value range and label step; maxValue is always minValue + valueStep * yTickCount
     * after computeCoordinates.
     */
    private long maxValue, minValue, valueStep;
    /**
     * 绘制间隔
     */
    private int stepDelay = 200;
    /**
     * Milliseconds between sweep frames, recomputed in updateRateFactors from totalTime and the
     * view width.
     */
    private int fluencyDelay = 6;
    /**
     * 平滑动画每次推进的像素数
     */
    private int fluencyStep = 1;
    /**
     * 动画总时长(毫秒)
     */
    private int totalTime = 3000;
    /**
     * 如果和开始绘图干涉,延迟绘图
     */
    private boolean updating = false;
    /**
     * 1,适用于onGlobalLayout监听和无动画图表数据更新,2:适用于间隔动画绘图,3:适用于平滑动画绘图.
     */
    private int updateMode = 1;

    /**
     * Runs on the main looper, so delayed animation starts and the layout listener share the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The single pending animation start; each animated setter removes it before posting a new
     * one, so only the latest request runs.
     */
    private Runnable delayedTask;

    private int textSize = ScreenUtils.dp2px(9.0f);
    private String textColor = "#a3a3a3";
    private int lineWidth = ScreenUtils.dp2px(1.0f);
    private String lineColor = "#f2f2f2";
    private int coorLineWidth = ScreenUtils.dp2px(2.0f);
    private String coorLineColor = "#a3a3a3";
    private int curWidth = ScreenUtils.dp2px(2.0f);
    private String curColor = "#a3a3a3";
    private String areaStartColor = "#00ffffff";
    private String areaEndColor = "#a3a3a3";
    private int verWidth = ScreenUtils.dp2px(1.0f);
    private String verColor = "#aaaaaa";

    private boolean selectedEnabled = true;
    private boolean selectedTipEnabled = false;
    /**
     * Index into visiblePoints of the highlighted point; -1 means none.
     */
    private int selectedPosition = -1;

    private int pointRadius = ScreenUtils.dp2px(4.0f);
    private int pointRadiusSec = ScreenUtils.dp2px(5.0f);
    private int pointWidth = ScreenUtils.dp2px(1.0f);
    private String pointColor = "#a3a3a3";

    private int markSize = ScreenUtils.dp2px(11.0f);
    private int markPaddingTop = ScreenUtils.dp2px(6.0f);
    private int markPaddingLeft = ScreenUtils.dp2px(6.0f);
    private String markColor = "#a3a3a3";

    /**
     * Held for the whole of onDraw.
     */
    private ReentrantLock drawLock = new ReentrantLock();

    /**
     * 用户点击事件触发横轴显示坐标点坐标
     */
    private float touchDownX = 0.0f;
    /**
     * 用户点击事件触发纵轴显示坐标点坐标
     */
    private float touchDownY = 0.0f;
    /**
     * 滑动时的横坐标
     */
    private float touchMoveX = 0.0f;
    /**
     * 滑动时的纵坐标
     */
    private float touchMoveY = 0.0f;
    /**
     * 用户单击事件完成后结束时触发横轴显示坐标点坐标
     */
    private float touchUpX = 0.0f;
    /**
     * 用户单击事件完成后结束时触发纵轴显示坐标点坐标
     */
    private float touchUpY = 0.0f;
    /**
     * 用于标识图形区域内点击并移动时滑动方向:-1未移动,1：横向,2：纵向
     */
    private int moveDirection = -1;
    /**
     * 响应触摸事件的灵敏度,滑动阈值：视情况而定
     */
    private int touchSlop = ScreenUtils.dp2px(24.0f);
    /**
     * 确定选中列的点击横坐标
     */
    private float tapX = -1;
    /**
     * 确定选中列的点击纵坐标
     */
    private float tapY = -1;
    /**
     * 按下后是否尚未判定滑动方向
     */
    private boolean touchDown;
    /**
     * 滑动偏移量
     */
    private float deltaX, deltaY;

    public ChartView(@NonNull Context context) {
        super(context);
    }

    /**
     * Calls init, which builds the paints and registers the layout listener that sizes the chart
     * and applies any waiting data.
     */
    public ChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Values of 1000 ms or less are raised to 1000 ms; the new time only affects delays once
     * updateRateFactors runs on the next animated data set.
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
        if (this.totalTime <= 1000)
            this.totalTime = 1000;
    }

    /**
     * 根据新的数据重设定绘图速度
     */
    private void updateRateFactors() {
        // Worked example: totalTime 3000 with 11 points gives stepDelay floor(3000 / 10) = 300 ms
        // per revealed point; with viewWidth 1080 and fluencyStep 1, fluencyDelay = ceil(3000 /
        // 1080) = 3 ms per pixel. Callers reach this only with at least two unhidden points, so
        // the divisor is at least 1.
        if (viewWidth > 0) {
            Log.d(tag, "totalTime: " + totalTime);
            stepDelay = (int) Math.floor(((float) totalTime)
                    / (dataPoints.size() - 1));
            Log.d(tag, "rateFactor: " + stepDelay);
            fluencyDelay = (int) Math.ceil(((float) totalTime * fluencyStep)
                    / viewWidth);
            Log.d(tag, "rateFactorFluency: " + fluencyDelay);
            Log.d(tag, "rateFactorFluencyNumber: " + fluencyStep);
        }
    }

    /**
     * 无动画更新数据
     */
    public void setData(List<ChartPoint> points) {
        // An empty list is ignored and leaves the current chart as it is.
        if (points.size() < 1)
            return;
        // Stops a running animation and makes the calling thread sleep for the longer of the two
        // delays, roughly one animation step, so the old thread can wake, see the cleared flag and
        // empty the lists before new data goes in.
        if (animating.get()) {
            animating.set(false);
            try {
                Thread.sleep(stepDelay > fluencyDelay ? stepDelay
                        : fluencyDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // updating and updateMode tell the layout listener which path to take if the view has no
        // size yet.
        updating = true;
        updateMode = 1;
        if (viewHeight > 0 && viewWidth > 0) {
            applyData(points);
        } else {
            // Copied so later changes to the caller's list do not alter the waiting data.
            pendingPoints = new ArrayList<>(points);
        }
    }

    // set chart data (presentation)
    private void applyData(List<ChartPoint> points) {
        selectedPosition = -1;
        filterVisible(points);
        visiblePoints.clear();
        visiblePoints.addAll(points);
        dataPoints.clear();
        dataPoints.addAll(points);
        computeCoordinates(visiblePoints);
        sortPointsByX(visiblePoints);
        postInvalidate();
        selectedPosition = visiblePoints.size() - 1;
        selectedTipEnabled = true;
        postInvalidate();
        updating = false;
    }

    /**
     * 间隔绘图
     */
    public void setDataAnimatedPoints(final List<ChartPoint> points) {
        if (points.size() < 1)
            return;
        if (animating.get()) {
            animating.set(false);
        }
        handler.removeCallbacks(delayedTask);
        delayedTask = new Runnable() {
            @Override
            public void run() {
                updating = true;
                updateMode = 2;
                if (viewHeight > 0 && viewWidth > 0) {
                    animatePoints(points);
                } else {
                    pendingPoints = new ArrayList<>(points);
                }
            }
        };
        handler.postDelayed(delayedTask, stepDelay > fluencyDelay ? stepDelay
                : fluencyDelay);
    }

    /**
     * All-hidden data draws nothing. A single unhidden point falls back to setData, because a line
     * and per-point timing need two. Otherwise coordinates are computed over the full list before
     * the thread starts, so every frame uses the final scale.
     */
    private void animatePoints(final List<ChartPoint> points) {
        filterVisible(points);
        if (filteredPoints.size() == 0)
            return;
        if (filteredPoints.size() <= 1) {
            setData(points);
            return;
        }
        animating.set(true);
        dataPoints.clear();
        dataPoints.addAll(points);
        computeCoordinates(dataPoints);
        sortPointsByX(dataPoints);
        updateRateFactors();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Frame i shows the first i + 1 points; with 5 points that makes 5 frames, with a
                // stepDelay pause after each frame except the last.
                for (int i = 0; i < dataPoints.size(); ++i) {
                    visiblePoints.clear();
                    visiblePoints.addAll(dataPoints.subList(0, i + 1));
                    filterVisible(visiblePoints);
                    // The newest revealed point gets the ring, but its tip stays hidden until the
                    // animation ends.
                    selectedPosition = visiblePoints.size() - 1;
                    selectedTipEnabled = false;
                    postInvalidate();
                    if (i != dataPoints.size() - 1) {
                        try {
                            Thread.sleep(stepDelay);
                        } catch (InterruptedException e) {
                            visiblePoints.clear();
                            visiblePoints.addAll(points);
                            animating.set(false);
                            postInvalidate();
                        }
                    }
                    // A cleared flag means a newer data call or an interrupt: the lists are
                    // emptied so the newer data starts from a blank chart.
                    if (!animating.get()) {
                        visiblePoints.clear();
                        dataPoints.clear();
                        filteredPoints.clear();
                        postInvalidate();
                        break;
                    }
                    if (animating.get())
                        continue;
                    visiblePoints.clear();
                    dataPoints.clear();
                    filteredPoints.clear();
                    postInvalidate();
                    break;
                }
                // After the last frame, the final point is selected and its tip enabled.
                animating.set(false);
                selectedPosition = visiblePoints.size() - 1;
                selectedTipEnabled = true;
                postInvalidate();
            }
        }).start();
        // Cleared right away, while the thread is still running, so a later layout pass does not
        // apply the data a second time.
        updating = false;
    }

    /**
     * 平滑动画
     */
    public void setDataAnimatedSweep(final List<ChartPoint> points) {
        if (points.size() < 1)
            return;
        if (animating.get()) {
            animating.set(false);
        }
        handler.removeCallbacks(delayedTask);
        delayedTask = new Runnable() {
            @Override
            public void run() {
                updating = true;
                updateMode = 3;
                if (viewHeight > 0 && viewWidth > 0) {
                    animateSweep(points);
                } else {
                    pendingPoints = new ArrayList<>(points);
                }
            }
        };
        handler.postDelayed(delayedTask, stepDelay > fluencyDelay ? stepDelay
                : fluencyDelay);
    }

    /**
     * Uses the same guards as animatePoints. visiblePoints is emptied first so the sweep starts
     * from a blank area.
     */
    private void animateSweep(final List<ChartPoint> points) {
        filterVisible(points);
        if (filteredPoints.size() == 0)
            return;
        if (filteredPoints.size() <= 1) {
            setData(points);
            return;
        }
        animating.set(true);
        visiblePoints.clear();
        dataPoints.clear();
        dataPoints.addAll(points);
        computeCoordinates(dataPoints);
        sortPointsByX(dataPoints);
        updateRateFactors();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Moves a vertical cursor from the left axis to the right edge in fluencyStep
                // pixels. With chartWidth 800 and step 1 this makes 801 frames, each followed by a
                // fluencyDelay sleep.
                for (int currentX = originX; currentX <= originX
                        + chartWidth.get(); currentX += fluencyStep) {
                    if (currentX > originX + chartWidth.get())
                        currentX = originX + chartWidth.get();
                    float x = currentX;
                    visiblePoints.clear();
                    // calculate x/y
                    for (int i = 0; i < dataPoints.size() - 1; ++i) {
                        ChartPoint p = dataPoints.get(i);
                        ChartPoint next = dataPoints.get(i + 1);
                        float nextx = next.x;
                        float px = p.x;
                        float pvy = p.y;
                        float nvy = next.y;
                        visiblePoints.add(dataPoints.get(i));
                        // A cursor exactly on a point's x ends the frame at that point, with no
                        // extra point.
                        if (x == 0 || x == px)
                            break;
                        if (x > px && x < nextx) {
                            // The interpolated point has only x and y set, so its hidden flag is
                            // false and its tip is null.
                            ChartPoint chartPoint = new ChartPoint();
                            chartPoint.x = (int) x;
                            chartPoint.y = (int) ((x - px) * (nvy - pvy)
                                    / (nextx - px) + pvy);
                            visiblePoints.add(chartPoint);
                            break;
                        } else if (x == nextx) {
                            visiblePoints.add(dataPoints.get(i + 1));
                            break;
                        }
                    }
                    // Recomputed per frame so the drawn line, which uses filteredPoints, skips
                    // hidden points up to the cursor.
                    filterVisible(visiblePoints);
                    selectedPosition = visiblePoints.size() - 1;
                    selectedTipEnabled = false;
                    postInvalidate();
                    try {
                        Thread.sleep(fluencyDelay);
                    } catch (InterruptedException e) {
                        visiblePoints.clear();
                        visiblePoints.addAll(points);
                        animating.set(false);
                        postInvalidate();
                    }
                    // Same cancel rule as the point animation: clear everything and stop so newer
                    // data starts clean.
                    if (!animating.get()) {
                        visiblePoints.clear();
                        dataPoints.clear();
                        filteredPoints.clear();
                        postInvalidate();
                        break;
                    }
                }
                // After the sweep, the last visible point is selected and its tip enabled.
                animating.set(false);
                selectedPosition = visiblePoints.size() - 1;
                selectedTipEnabled = true;
                postInvalidate();
            }
        }).start();
        updating = false;
    }

    /**
     * Empties the data lists only; the grid and axes still draw because they depend only on the
     * view size.
     */
    public void clearData() {
        visiblePoints.clear();
        dataPoints.clear();
        filteredPoints.clear();
        postInvalidate();
    }

    /**
     * Rewrites the shared filteredPoints list in place. drawChart uses it for the curve and for
     * the two-point test on the fill, while the fill outline itself follows visiblePoints, hidden
     * points included.
     */
    private void filterVisible(List<ChartPoint> points) {
        filteredPoints.clear();
        for (ChartPoint p : points) {
            if (p.hidden)
                continue;
            filteredPoints.add(p);
        }
    }

    /**
     * 筛选出所有点中最大(TimeStamp,Value)值,确定轴坐标系和视图坐标系比例关系,缩放实际值到范围内
     */
    private void computeCoordinates(List<ChartPoint> points) {
        if (points.size() == 0)
            return;
        List<Long> xValues = new ArrayList<>();
        List<Long> yValues = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            ChartPoint p = points.get(i);
            xValues.add(p.time);
            yValues.add(p.value);
        }
        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareTimes((Long) lhs, (Long) rhs);
            }

            public int compareTimes(Long tx, Long ty) {
                if (tx > ty) {
                    return -1;
                } else if (tx < ty) {
                    return 1;
                }
                return 0;
            }
        };
        Collections.sort(xValues, comparator);
        Collections.sort(yValues, comparator);
        maxTime = xValues.get(0);
        maxValue = yValues.get(0);
        minValue = yValues.get(yValues.size() - 1);// min
        // Narrow ranges use a fixed step of 2. For values 5 to 9, minValue becomes 4 and maxValue
        // 4 + 2 * 5 = 14.
        if ((maxValue - minValue) < 8) {
            valueStep = 2;
        } else {
            // Wider example: values 0 to 250 give i = 55.56, halfI 55 and significantNumber 10, so
            // i = 6.556 and valueStep = 60, for an axis of 0 to 300. Dividing by 0.9 keeps roughly
            // a tenth of headroom above the data.
            float i = (maxValue - minValue) / 0.9f / yTickCount;
            int halfI = (int) i;
            int significantNumber = (int) Math
                    .pow(10, String.valueOf(halfI).length() - 1);
            i = i / significantNumber + 1;
            valueStep = (int) Math.floor(i) * significantNumber;
        }
        minValue = (long) (Math.floor(minValue / (double) valueStep) * valueStep);
        maxValue = minValue + valueStep * yTickCount;
        // Keeps the x scaling and the label positions from dividing by zero when every time is 0.
        if (maxTime == 0)
            maxTime = 1;// avoid divide by zero
        if (points.size() > 0) {
            if (maxTime == 1) {
                divisor = 1;
            } else {
                // An odd point count (n - 1 even) gives two label intervals, so the middle label
                // index (n - 1) / 2 lands on a real point; for example, 7 points put the middle
                // label on index 3. Even counts label only the two ends.
                if ((points.size() - 1) % 2 == 0) {
                    divisor = 2;
                } else {
                    divisor = 1;
                }
            }
            xStepValue = maxTime / divisor;
        }
        for (int i = 0; i < points.size(); i++) {
            ChartPoint p = points.get(i);
            // Example: time 5, maxTime 10, chartWidth 800 and originX 150 give x = 550. Value 25
            // on a 0 to 50 axis with chartHeight 400 and originY 420 gives y = 220.
            p.x = originX + (int) (((float) p.time / maxTime) * chartWidth.get());
            p.y = originY - (int) (((float) (p.value - minValue) / (maxValue - minValue)) * chartHeight.get());
        }
    }

    /**
     * 按x坐标对点排序后生成副本,排序结果未写回
     */
    private void sortPointsByX(List<ChartPoint> points) {
        if (points.size() == 0)
            return;
        ArrayList<ChartPoint> arrayList = new ArrayList<>(points);
        Collections.sort(arrayList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return comparePoints((ChartPoint) lhs, (ChartPoint) rhs);
            }

            public int comparePoints(ChartPoint point1, ChartPoint point2) {
                if (point1.x > point2.x) {
                    return 1;
                } else if (point1.x < point2.x) {
                    return -1;
                }
                return 0;
            }
        });
        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList(
                arrayList);
    }

    /**
     * createPaints must run before updatePaints, which only adjusts paints that already exist. The
     * layout listener fires on every layout pass, so size changes always refresh the chart area
     * and the gradient.
     */
    private void init() {
        layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //0:画笔
        createPaints();
        //1:初始化画笔
        updatePaints();
        //2:重绘
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //关联画布尺寸,和图形区域尺寸
                        measureChart();
                        //更新画笔
                        updatePaints();
                        // redraw graph
                        postInvalidate();
                        // Applies data that arrived while the view had no size, using the path
                        // recorded in updateMode. Clearing updating afterwards stops later layout
                        // passes from applying it again.
                        if (updating && pendingPoints != null
                                && pendingPoints.size() > 0) {
                            if (viewHeight <= 0 || viewWidth <= 0)
                                return;
                            if (updateMode == 1) {
                                applyData(pendingPoints);
                            } else if (updateMode == 2) {
                                animatePoints(pendingPoints);
                            } else if (updateMode == 3) {
                                animateSweep(pendingPoints);
                            }
                            updating = false;
                        }
                    }
                });
    }

    /**
     * 配置图形区域尺寸
     */
    private void measureChart() {
        //画布尺寸
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        //图形区域大小:画布减去坐标尺寸
        chartWidth.set(viewWidth - coorPadding - coorPaddingLeft);
        chartHeight.set(viewHeight - coorPadding - coorPaddingBottom);
        originX = 0 + coorPaddingLeft;
        originY = 0 + chartHeight.get() + coorPadding;
    }

    /**
     * 0:创建画笔
     */
    private void createPaints() {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.parseColor(lineColor));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(lineWidth);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.parseColor(coorLineColor));
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(coorLineWidth);

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);

        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setColor(Color.parseColor(curColor));
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(curWidth);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor(textColor));
        labelPaint.setTextSize(textSize);
        labelPaint.setTypeface(Typeface.SANS_SERIF);

        // The selection guide line is dashed with 3 dp drawn and 6 dp skipped.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{
                ScreenUtils.dp2px(3.0f), ScreenUtils.dp2px(6.0f)}, 1);
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(Color.parseColor(verColor));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(verWidth);
        dashPaint.setPathEffect(dashPathEffect);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.parseColor(pointColor));

        markPaint = new TextPaint();
        markPaint.setAntiAlias(true);
        markPaint.setColor(Color.parseColor(markColor));
        markPaint.setTextSize(markSize);
        markPaint.setTypeface(Typeface.SANS_SERIF);
    }

    /**
     * 1:更新所有画笔(关联外部数据设置)
     */
    private void updatePaints() {
        gridPaint.setColor(Color.parseColor(lineColor));
        gridPaint.setStrokeWidth(lineWidth);

        axisPaint.setColor(Color.parseColor(coorLineColor));
        axisPaint.setStrokeWidth(coorLineWidth);

        curvePaint.setColor(Color.parseColor(curColor));
        curvePaint.setStrokeWidth(curWidth);

        labelPaint.setColor(Color.parseColor(textColor));
        labelPaint.setTextSize(textSize);

        dashPaint.setColor(Color.parseColor(verColor));
        dashPaint.setStrokeWidth(verWidth);

        pointPaint.setColor(Color.parseColor(pointColor));

        markPaint.setColor(Color.parseColor(markColor));
        markPaint.setTextSize(markSize);

        // The area gradient runs from areaStartColor at y = chartHeight up to areaEndColor at y =
        // 0, clamped beyond those ends. It is rebuilt here because chartHeight changes on layout.
        Shader shader = new LinearGradient(0, chartHeight.get(), 0, 0,
                Color.parseColor(areaStartColor), Color.parseColor(areaEndColor),
                Shader.TileMode.CLAMP);
        areaPaint.setShader(shader);
    }

    /**
     * Scalars and lists are copied into locals while the lock is held, so one drawChart pass works
     * from a single set of values even while an animation thread rewrites the fields. The finally
     * block releases the lock if drawing throws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLock.lock();

        List<ChartPoint> localVisiblePoints = new ArrayList<>(visiblePoints);
        List<ChartPoint> localAllPoints = new ArrayList<>(dataPoints);
        List<ChartPoint> localNotHiddenPoints = new ArrayList<>(filteredPoints);

        long localMaxX = maxTime;
        long localMaxValue = maxValue;
        long localMinValue = minValue;
        long localDivisor = divisor;
        long localYTickCount = yTickCount;
        long localXTickCount = xStepValue;
        long localValueStep = valueStep;

        boolean localSelectedEnabled = selectedEnabled;
        boolean localSelectedTipEnabled = selectedTipEnabled;
        int localSelectedPosition = selectedPosition;

        try {
            drawChart(canvas, localVisiblePoints, localAllPoints,
                    localNotHiddenPoints, localMaxX, localMaxValue, localMinValue, localDivisor,
                    localYTickCount, localXTickCount, localValueStep, localSelectedEnabled,
                    localSelectedTipEnabled, localSelectedPosition);
        } finally {
            this.drawLock.unlock();
        }
    }

    /**
     * Draws in layer order: grid, filled area, curve, axes, value labels, time labels, then the
     * selection. Any part that needs size or points is skipped until measureChart has run.
     */
    private void drawChart(Canvas canvas, List<ChartPoint> localVisiblePoints,
                           List<ChartPoint> localAllPoints, List<ChartPoint> localNotHiddenPoints,
                           long localMaxX, long localMaxValue, long localMinValue, long localDivisor,
                           long localYTickCount, long localXTickCount, long localValueStep,
                           boolean localSelectedEnabled, boolean localSelectedTipEnabled,
                           int localSelectedPosition) {
        //图形区域横坐标
        if (viewWidth > 0 && viewHeight > 0) {
            // Grid lines sit at (i + 1) / yTickCount of the height. With 5 ticks that is 20% up to
            // 100%; the bottom line is left to the x axis.
            for (int i = 0; i < localYTickCount; i++) {
                int y = originY - (int) (((float) (i + 1) / localYTickCount) * chartHeight.get());
                Path path = new Path();
                path.moveTo(originX, y);
                path.lineTo(originX + chartWidth.get(), y);
                canvas.drawPath(path, gridPaint);
            }
        }

        //图形区域FillPath
        if (viewWidth > 0 && viewHeight > 0 && localVisiblePoints.size() > 0 && localNotHiddenPoints.size() > 1) {
            Path fillPath = new Path();
            fillPath.moveTo(originX, originY);
            long nextX = 0, nextY = 0;
            for (int i = 0; i < localVisiblePoints.size(); i++) {
                ChartPoint p = localVisiblePoints.get(i);
                if (i == 0) {
                    fillPath.lineTo(p.x, p.y);
                } else if (i == localVisiblePoints.size() - 1) {
                    fillPath.lineTo(p.x, p.y);
                    nextX = p.x;
                    nextY = p.y;
                } else {
                    fillPath.lineTo(p.x, p.y);
                }
            }
            fillPath.lineTo(nextX, originY);//填充区域
            fillPath.close();
            canvas.drawPath(fillPath, areaPaint);
        }

        //图形区域Line
        if (viewWidth > 0 && viewHeight > 0 && localVisiblePoints.size() > 0) {
            // A single unhidden point cannot form a line, so it is drawn as a filled dot. The
            // style is set each time because the selection code below leaves the paint in stroke
            // mode.
            if (localNotHiddenPoints.size() == 1) {
                ChartPoint p = localNotHiddenPoints.get(0);
                pointPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(p.x, p.y, pointRadius, pointPaint);
            } else {
                //Using a Path Object to Draw Multiple Lines
                Path graphPath = new Path();
                for (int i = 0; i < localNotHiddenPoints.size(); i++) {
                    ChartPoint p = localNotHiddenPoints.get(i);
                    if (i == 0) {
                        graphPath.moveTo(p.x, p.y);
                    } else if (i == localNotHiddenPoints.size() - 1) {
                        graphPath.lineTo(p.x, p.y);
                    } else {
                        graphPath.lineTo(p.x, p.y);
                    }
                }
                canvas.drawPath(graphPath, curvePaint);
            }
        }

        //图形区域边界:以originX,originY为原点X正向,Y正向
        if (viewWidth > 0 && viewHeight > 0) {
            // Draws the left axis from the top of the chart down to the origin, then the x axis
            // out to the right edge.
            Path borderPath = new Path();
            borderPath.moveTo(originX, originY - this.chartHeight.get());
            borderPath.lineTo(originX, originY);
            borderPath.lineTo(originX + this.chartWidth.get(), originY);
            canvas.drawPath(borderPath, this.axisPaint);
        }

        //图形区域纵坐标
        if (viewWidth > 0 && viewHeight > 0 && localVisiblePoints.size() > 0) {
            // Labels minValue + i * valueStep for i = 0 to yTickCount, for example 0, 10 … 50.
            // Each is placed at its scaled height, centred in the left padding and vertically on
            // its y.
            for (int i = 0; i <= localYTickCount; i++) {
                long value = localMinValue + (i * localValueStep);
                int y = originY - (int) (((float) (value - localMinValue) / (localMaxValue - localMinValue))
                        * chartHeight.get());
                String text = value == 0 ? "0" : String.valueOf(value);
                Rect bounds = new Rect();
                labelPaint.getTextBounds(text, 0, text.length(), bounds);
                int w = bounds.width();
                int h = bounds.height();
                canvas.drawText(text, (coorPaddingLeft - w) / 2, y + h / 2, labelPaint);
            }
        }

        //图形区域横坐标标记
        if (viewWidth > 0 && viewHeight > 0 && localVisiblePoints.size() > 0) {
            // Places divisor + 1 labels at i * xStepValue / maxTime of the width. With two
            // intervals they show the first, middle and last labels of the full data list. When
            // the list has no more points than divisor, the text stays empty.
            for (int i = 0; i <= localDivisor; i++) {
                int x = originX
                        + (int) (((float) (i * localXTickCount) / localMaxX) * chartWidth.get());
                String text = "";
                if (localDivisor == 1 && localAllPoints.size() > localDivisor) {
                    if (i == 0) {
                        text = localAllPoints.get(0).label;
                    } else {
                        text = localAllPoints.get(localAllPoints.size() - 1).label;
                    }
                } else if (localDivisor == 2 && localAllPoints.size() > localDivisor) {
                    if (i == 0) {
                        text = localAllPoints.get(0).label;
                    } else if (i == 1) {
                        text = localAllPoints.get((localAllPoints.size() - 1) / 2).label;
                    } else {
                        text = localAllPoints.get(localAllPoints.size() - 1).label;
                    }
                }
                Rect bounds = new Rect();
                labelPaint.getTextBounds(text, 0, text.length(), bounds);
                int w = bounds.width();
                int h = bounds.height();
                // Label centred on its tick and vertically in the middle of the bottom padding.
                canvas.drawText(text, x - w / 2, originY + coorPaddingBottom / 2 + h / 2, labelPaint);
            }
        }

        //用户点击事件
        if (localSelectedEnabled && localSelectedPosition >= 0 && localSelectedPosition < localVisiblePoints.size()
                && localVisiblePoints.size() > 0) {
            ChartPoint p = localVisiblePoints.get(localSelectedPosition);
            if (!p.hidden) {
                pointPaint.setStyle(android.graphics.Paint.Style.FILL);
                canvas.drawCircle(p.x, p.y, pointRadius, pointPaint);
                pointPaint.setStyle(android.graphics.Paint.Style.STROKE);
                pointPaint.setStrokeWidth(pointWidth);
                canvas.drawCircle(p.x, p.y, pointRadiusSec, pointPaint);

                if (localSelectedTipEnabled) {
                    Path dashPath = new Path();
                    dashPath.moveTo(p.x, originY);
                    dashPath.lineTo(p.x, p.y);
                    canvas.drawPath(dashPath, dashPaint);

                    // The tip box width is the longest tip line in characters times markSize, or
                    // 10 characters' worth if no line has any. For "ab\ncdef" that is 4 *
                    // markSize. A null tip turns into the text "null" here, but the isEmpty check
                    // below then skips drawing.
                    StaticLayout layout;
                    String tip = localVisiblePoints.get(localSelectedPosition).tip;
                    int colum = 10;
                    int maxLength = -1;
                    try {
                        String[] array = String.valueOf(tip).split("\n");
                        for (String s : array) {
                            if (s.length() > maxLength) {
                                maxLength = s.length();
                            }
                        }
                        if (maxLength > 0) {
                            colum = maxLength;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(tip)) {
                        layout = new StaticLayout(tip, markPaint, colum * markSize,
                                Layout.Alignment.ALIGN_CENTER, 1, 0, false);
                        int textWidth = layout.getWidth();
                        int textHeight = layout.getHeight();
                        // By default the tip is centred above the point with a markPaddingTop gap.
                        long tipX = p.x - textWidth / 2;
                        long tipY = p.y - markPaddingTop - textHeight;

                        // If the centred box would cross the left axis, it moves to the right of
                        // the point; the next branch mirrors this at the right edge. Vertically, a
                        // box that would drop below the x axis goes above the point, one that
                        // would pass the view's top goes below it, and otherwise it is centred on
                        // the point.
                        if (p.x - originX - textWidth / 2 < 0) {
                            tipX = p.x + markPaddingLeft;
                            tipY = p.y + textHeight / 2 - originY > 0 ? p.y - markPaddingTop - textHeight
                                    : p.y - textHeight / 2 < 0 ? p.y + markPaddingTop
                                    : p.y - textHeight / 2;
                        } else if (p.x + textWidth / 2 - originX - chartWidth.get() > 0) {
                            tipX = p.x - markPaddingLeft - textWidth;
                            tipY = p.y + textHeight / 2 - originY > 0 ? p.y - markPaddingTop - textHeight
                                    : p.y - textHeight / 2 < 0 ? p.y + markPaddingTop
                                    : p.y - textHeight / 2;
                        } else if (p.y - textHeight < 0) {
                            tipY = p.y + markPaddingTop;
                        }
                        canvas.save();
                        canvas.translate(tipX, tipY);
                        layout.draw(canvas);
                        canvas.restore();
                    }
                }
            }
        }
    }

    /**
     * On the first move after a press, if it falls within touchSlop of the chart area, no
     * animation is running, and both offsets are nonzero, the gesture is classed once as
     * horizontal or vertical. moveDirection keeps that choice until the next press.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case (MotionEvent.ACTION_DOWN):
                //用于横向/纵向滑动判定移动距离:
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchDown = true;
                moveDirection = -1;
                break;
            case (MotionEvent.ACTION_MOVE):
                //用于横向/纵向滑动判定移动距离:
                touchMoveX = event.getX();
                touchMoveY = event.getY();
                //在画布区域:触发点距离原点
                float deltaX2Orig = touchMoveX - originX;
                float deltaY2Orig = originY - touchMoveY;

                deltaX = touchMoveX - touchDownX;
                deltaY = touchMoveY - touchDownY;
                Log.d(tag, "dispatchTouchEvent: deltaX=" + deltaX);
                Log.d(tag, "dispatchTouchEvent: deltaY=" + deltaY);
                //在设置范围内,响应触摸事件:判定滑动方向
                if (deltaX2Orig >= 0 - touchSlop && chartWidth.get() - deltaX2Orig >= 0 - touchSlop
                        && deltaY2Orig >= 0 - touchSlop && chartHeight.get() - deltaY2Orig >= 0 - touchSlop
                        && !animating.get() && touchDown && Math.abs(deltaX) > 0F
                        && Math.abs(deltaY) > 0F) {
                    //横向滑动:水平移动距离大于竖直移动距离
                    if (Math.abs((touchMoveX - touchDownX)) - Math.abs((touchMoveY - touchDownY)) > 0F) {
                        moveDirection = 1;
                    } else {
                        moveDirection = 2;
                    }
                    touchDown = false;
                    Log.d(tag, "dispatchTouchEvent: moveFlag=" + moveDirection);
                }
                if (deltaX2Orig >= 0F && viewWidth - deltaX2Orig >= 0F && deltaY2Orig >= 0F) {
                }
            case (MotionEvent.ACTION_UP):
                //记录抬起位置并重置偏移量
                touchUpX = event.getX();
                touchUpY = event.getY();
                deltaX = 0F;
                deltaY = 0F;
                break;
            default:
                break;
        }

        // Horizontal gestures stop the parent from intercepting and are passed on normally, so
        // onTouchEvent can track the selection. Vertical ones let the parent intercept and return
        // false, handing the gesture to it.
        if (moveDirection == 1) {
            Log.d(tag, "dispatchTouchEvent: 横向滑动");
            getParent().requestDisallowInterceptTouchEvent(true);
            //这个事件可以正常拦截进入onTouchEvent方法
            return super.dispatchTouchEvent(event);
        } else if (moveDirection == 2) {
            Log.d(tag, "dispatchTouchEvent: 竖向滑动");
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        } else if (deltaX > 0F && deltaY > 0F) {
            Log.d(tag, "dispatchTouchEvent: 拦截");
            getParent().requestDisallowInterceptTouchEvent(false);
            return true;
        } else {
            Log.d(tag, "dispatchTouchEvent: 默认");
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Ignored while empty or animating. Any other event, whether press, move or release, reselects
     * by position, so a horizontal drag moves the highlight.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (visiblePoints.size() == 0)
            return true;
        if (animating.get())
            return true;
        tapX = event.getX();
        tapY = event.getY();
        selectNearestPoint();
        return true;
    }

    /**
     * 不用去判断是否点击了点,只要点的最近x坐标值在某一点一半相加之分区内,就算选择这个点
     */
    private void selectNearestPoint() {
        if (selectedEnabled && tapX > 0f && tapY > 0f) {
            long lineWidthValue = (long) (chartWidth.get() / maxTime / 2);
            float deltaX2Orig = tapX - originX;
            float deltaY2Orig = originY - tapY;
            if (deltaX2Orig >= 0 - touchSlop && chartWidth.get() - deltaX2Orig >= 0 - touchSlop
                    && deltaY2Orig >= 0 - touchSlop && chartHeight.get() - deltaY2Orig >= 0 - touchSlop) {
                for (int i = 0; i < visiblePoints.size(); i++) {
                    if ((deltaX2Orig - ((i - 1) * 2 + 1) * lineWidthValue) >= 0
                            && (deltaX2Orig - (i * 2 + 1) * lineWidthValue) < 0) {
                        selectedPosition = i;
                        selectedTipEnabled = true;
                        invalidate();
                        break;
                    }
                }
            }
            // Reset so a stale position is never reused; the next event must supply a new one.
            tapX = -1;
            tapY = -1;
        }
    }

    /**
     * The padding setters only store the value. measureChart picks it up on the next layout pass
     * and recomputes the chart area and origin.
     */
    public void setCoorPadding(int coorPadding) {
        this.coorPadding = coorPadding;
    }

    public void setCoorPaddingLeft(int coorPaddingLeft) {
        this.coorPaddingLeft = coorPaddingLeft;
    }

    public void setCoorPaddingBottom(int coorPaddingBottom) {
        this.coorPaddingBottom = coorPaddingBottom;
    }

    /**
     * The colour and size setters rebuild the paints at once but do not request a redraw.
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse.
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
        updatePaints();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updatePaints();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        updatePaints();
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
        updatePaints();
    }

    public void setCoorLineWidth(int coorLineWidth) {
        this.coorLineWidth = coorLineWidth;
        updatePaints();
    }

    public void setCoorLineColor(String coorLineColor) {
        this.coorLineColor = coorLineColor;
        updatePaints();
    }

    public void setCurWidth(int curWidth) {
        this.curWidth = curWidth;
        updatePaints();
    }

    public void setCurColor(String curColor) {
        this.curColor = curColor;
        updatePaints();
    }

    public void setAreaStartColor(String areaStartColor) {
        this.areaStartColor = areaStartColor;
        updatePaints();
    }

    public void setAreaEndColor(String areaEndColor) {
        this.areaEndColor = areaEndColor;
        updatePaints();
    }

    public void setVerWidth(int verWidth) {
        this.verWidth = verWidth;
        updatePaints();
    }

    public void setVerColor(String verColor) {
        this.verColor = verColor;
        updatePaints();
    }

    /**
     * Read on each draw and tap. When false, taps change nothing and no selection is drawn.
     */
    public void setSelectedPositionEnable(boolean selectedPositionEnable) {
        this.selectedEnabled = selectedPositionEnable;
    }

    public void setSelectedPositionTipEnable(boolean selectedPositionTipEnable) {
        this.selectedTipEnabled = selectedPositionTipEnable;
    }

    /**
     * Not redrawn here, and replaced by the last point whenever data is applied or an animation
     * ends.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Radii and widths are read at draw time; the updatePaints call only refreshes the colours and
     * strokes.
     */
    public void setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        updatePaints();
    }

    public void setPointRadiusSec(int pointRadiusSec) {
        this.pointRadiusSec = pointRadiusSec;
        updatePaints();
    }

    public void setPointWidth(int pointWidth) {
        this.pointWidth = pointWidth;
        updatePaints();
    }

    public void setPointColor(String pointColor) {
        this.pointColor = pointColor;
        updatePaints();
    }

    public void setMarkColor(String markColor) {
        this.markColor = markColor;
        updatePaints();
    }

    public void setMarkSize(int markSize) {
        this.markSize = markSize;
        updatePaints();
    }

    /**
     * Read when the tip is laid out, so it takes effect on the next draw.
     */
    public void setMarkPaddingTop(int markPaddingTop) {
        this.markPaddingTop = markPaddingTop;
    }

    /**
     * Applies one colour to the axes, curve, area gradient end, point and tip text; the grid and
     * label colours stay as they were. Each setter calls updatePaints, so the paints are rebuilt
     * five times.
     */
    public void setThemeColor(String color) {
        setCoorLineColor(color);
        setCurColor(color);
        setAreaEndColor(color);
        setPointColor(color);
        setMarkColor(color);
    }

}
