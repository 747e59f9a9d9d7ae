/*
 * breakPoints is a stack of section end times; its top is the length recorded so far.
 * setCurrentState stamps sectionStart, and while the state is START, onDraw adds the time elapsed
 * since then and schedules the next frame, so the bar animates until the state changes. The caller
 * pushes a break point when a section ends and pops one to undo it.
 */
package com.rendanix.global.photo.qiniu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Stack;

/**
 * The bar over the video recorder: the recorded sections (ends at the break points, in ms of the
 * finished video) out of the total time, a mark at the shortest length allowed (the first point),
 * and while recording (START) the running section growing at the record speed.
 */
public class SectionProgressBar extends View {

    public enum SectionState {
        START,
        PAUSE
    }

    private final Paint progressPaint = new Paint();
    private final Paint breakPaint = new Paint();
    private final Paint firstPointPaint = new Paint();
    /**
     * End times are pushed in recording order, so the top is the latest and also the largest.
     */
    private final Stack<Long> breakPoints = new Stack<>();
    private long totalTime;
    private long firstPointTime;
    private double speed = 1;
    private SectionState state = SectionState.PAUSE;
    /**
     * Uptime when the state was last set; it is read only while the state is START.
     */
    private long sectionStart;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(Color.parseColor("#E6465A"));
        breakPaint.setColor(Color.WHITE);
        firstPointPaint.setColor(Color.WHITE);
    }

    public void setFirstPointTime(long firstPointTime) {
        this.firstPointTime = firstPointTime;
        invalidate();
    }

    public void setProceedingSpeed(double speed) {
        this.speed = speed;
    }

    public void setTotalTime(Context context, long totalTime) {
        this.totalTime = totalTime;
        invalidate();
    }

    public void addBreakPointTime(long time) {
        breakPoints.push(time);
        invalidate();
    }

    public void removeLastBreakPoint() {
        if (!breakPoints.isEmpty()) {
            breakPoints.pop();
        }
        invalidate();
    }

    /** Whether any section has been recorded. */
    public boolean isRecorded() {
        return !breakPoints.isEmpty();
    }

    public void setCurrentState(SectionState state) {
        this.state = state;
        // Restamped on every state change, so the running section is measured from the moment
        // START was set.
        sectionStart = SystemClock.uptimeMillis();
        invalidate();
    }

    private float x(long time) {
        // With width 1000 and totalTime 15000, time 6000 maps to 400; the result is capped at the
        // width, and a totalTime of 0 or less gives 0 instead of dividing by zero.
        return totalTime <= 0 ? 0 : Math.min(getWidth(), getWidth() * time / (float) totalTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long recorded = breakPoints.isEmpty() ? 0 : breakPoints.peek();
        if (state == SectionState.START) {
            // Wall time is divided by speed, so 3000 ms recorded at speed 2.0 adds 1500 ms of
            // finished video.
            recorded += (long) ((SystemClock.uptimeMillis() - sectionStart) / speed);
            postInvalidateOnAnimation();
        }
        int height = getHeight();
        canvas.drawRect(0, 0, x(recorded), height, progressPaint);
        // Marks are a third of the bar's height wide, but at least 2 px.
        float markWidth = Math.max(2, height / 3f);
        for (Long point : breakPoints) {
            // Each mark ends exactly at its break point and extends to the left of it.
            canvas.drawRect(x(point) - markWidth, 0, x(point), height, breakPaint);
        }
        // The minimum-length mark is hidden once the recording reaches it.
        if (recorded < firstPointTime) {
            canvas.drawRect(x(firstPointTime), 0, x(firstPointTime) + markWidth, height, firstPointPaint);
        }
    }
}
