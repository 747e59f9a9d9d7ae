/*
 * ViewGroup that places visible children left to right and wraps them onto new lines. On every
 * line except the last, children are widened so the line fills the available width. onMeasure
 * measures children and groups them into Line objects in lines, and onLayout only positions from
 * that list, so it depends on the preceding measure pass. Spacing and maxLines setters schedule
 * requestLayout on the main looper, and lastLine is shared state that onLayout sets before each
 * Line.layoutLine call.
 */
package com.rendanix.tools.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局，除最后一行外，每行剩余宽度平均分给该行的子控件
 */
public class FlowLayout extends ViewGroup {
    private int horizontalSpacing = DEFAULT_SPACING;
    public static final int DEFAULT_SPACING = 20;
    private int verticalSpacing = DEFAULT_SPACING;

    /**
     * Starts true, so the first onLayout positions children only if changed is true; after any
     * positioning pass it is false and every later onLayout lays out.
     */
    boolean needsLayout = true;
    private int currentLineWidth = 0;
    private final List<Line> lines = new ArrayList<>();
    private Line currentLine = null;
    private int maxLines = Integer.MAX_VALUE;
    private boolean lastLine;
    /**
     * Bound to the main looper so requestLayoutAsync can post from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (this.horizontalSpacing != horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            requestLayoutAsync();
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (this.verticalSpacing != verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            requestLayoutAsync();
        }
    }

    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            requestLayoutAsync();
        }
    }

    /**
     * requestLayout runs later on the main thread, not during the setter call.
     */
    private void requestLayoutAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int mWidthMeasureSpec, int mHeightMeasureSpec) {
        int mWidth = MeasureSpec.getSize(mWidthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int mHeight = MeasureSpec.getSize(mHeightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int mWidthMode = MeasureSpec.getMode(mWidthMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(mHeightMeasureSpec);
        reset();
        int count = getChildCount();
        int index = 0;
        while (index < count) {
            View localView = getChildAt(index);
            if (localView.getVisibility() == GONE) {
                index++;
                continue;
            }
            // An EXACTLY parent width or height reaches children as AT_MOST, so children may
            // measure narrower than the full space.
            localView.measure(MeasureSpec.makeMeasureSpec(mWidth, mWidthMode == MeasureSpec.EXACTLY ?
                            MeasureSpec.AT_MOST : mWidthMode),
                    MeasureSpec.makeMeasureSpec(mHeight, mHeightMode == MeasureSpec.EXACTLY ?
                            MeasureSpec.AT_MOST : mHeightMode));
            if (currentLine == null) {
                currentLine = new Line();
            }
            int viewMeasuredWidth = localView.getMeasuredWidth();
            currentLineWidth += viewMeasuredWidth;
            // currentLineWidth already includes this child. Example: width 300, spacing 20,
            // children 100 wide. The first brings it to 100, then 120, and the second to 220, then
            // 240. The third reaches 340 and overflows, so the line closes and the third starts a
            // new one at 120.
            if (currentLineWidth <= mWidth) {
                currentLine.addView(localView);
                currentLineWidth += horizontalSpacing;
                // Once width plus trailing spacing reaches the limit, any further non-zero child
                // would overflow, so the line closes now.
                if (currentLineWidth >= mWidth) {
                    if (!addCurrentLine()) break;
                }
                index++;
                continue;
            }
            // A child wider than the whole width on an empty line gets a line of its own.
            if (currentLine.getViewCount() == 0) {
                currentLine.addView(localView);
                if (!addCurrentLine()) break;
                index++;
                continue;
            }
            if (!addCurrentLine()) break;
            currentLine.addView(localView);
            currentLineWidth += (viewMeasuredWidth + horizontalSpacing);
            index++;
        }
        // Adds the trailing partial line; the contains check skips a line already added when
        // addCurrentLine stopped the loop.
        if (currentLine != null && currentLine.getViewCount() > 0 && !lines.contains(currentLine)) {
            lines.add(currentLine);
        }
        int measureWidth = MeasureSpec.getSize(mWidthMeasureSpec);
        int measureHeight = 0;
        for (int i = 0, linesSize = lines.size(); i < linesSize; i++) {
            measureHeight += lines.get(i).height;
        }
        measureHeight += verticalSpacing * (lines.size() - 1);
        measureHeight += (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(measureWidth, resolveSize(measureHeight, mHeightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        if (!needsLayout || paramBoolean) {
            needsLayout = false;
            // layoutLine takes the x start, here left padding, then the y start, here top padding;
            // y then moves down by each line height plus verticalSpacing.
            int mTop = getPaddingLeft();
            int mLeft = getPaddingTop();
            for (int index = 0, linesSize = lines.size(); index < linesSize; index++) {
                Line line = lines.get(index);
                // Set before layoutLine, which reads it to skip widening on the final line.
                lastLine = (index == linesSize - 1);
                line.layoutLine(mTop, mLeft);
                mLeft += (line.height + verticalSpacing);
            }
        }
    }

    private void reset() {
        lines.clear();
        currentLine = new Line();
        currentLineWidth = 0;
    }

    /**
     * Returning false stops measuring, so the remaining children join no line and onLayout does
     * not position them.
     */
    private boolean addCurrentLine() {
        lines.add(currentLine);
        if (lines.size() < maxLines) {
            currentLine = new Line();
            currentLineWidth = 0;
            return true;
        }
        return false;
    }

    /**
     * Holds one row's children with the sum of their measured widths, spacing excluded, and the
     * tallest measured height.
     */
    class Line {
        int width = 0;
        int height = 0;
        List<View> views;

        Line() {
            this.views = new ArrayList<>();
        }

        public void addView(View paramView) {
            this.views.add(paramView);
            this.width += paramView.getMeasuredWidth();
            int viewMeasuredHeight = paramView.getMeasuredHeight();
            this.height = (this.height >= viewMeasuredHeight ? this.height : viewMeasuredHeight);
        }

        public int getViewCount() {
            return this.views.size();
        }

        public void layoutLine(int paramInt1, int paramInt2) {
            int viewCount = getViewCount();
            int allWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // Leftover width after children and gaps. Example: available 300, two children 100
            // wide, spacing 20 leave 80, so each gets 40 more and is 140 wide.
            int measureWidth = allWidth - this.width - (viewCount - 1) * horizontalSpacing;
            if (measureWidth >= 0) {
                // Integer division floors before 0.5 is added, so the result stays the floor: 80
                // over 3 children gives 26 each, leaving 2 pixels unused.
                int viewWidthAdd = (int) (measureWidth / viewCount + 0.5);
                int index = 0;
                while (index < viewCount) {
                    View view = this.views.get(index);
                    int measureViewWidth = view.getMeasuredWidth();
                    int measureViewHeight = view.getMeasuredHeight();
                    // Centers shorter children vertically within the line height, rounded to the
                    // nearest pixel.
                    int mTopAdd = (int) ((this.height - measureViewHeight) / 2.0 + 0.5);
                    if (mTopAdd < 0) {
                        mTopAdd = 0;
                    }
                    int viewWidth = measureViewWidth;
                    if (!lastLine) {
                        viewWidth += viewWidthAdd;
                    }
                    // Writes the new width into the child's layout params and, when widening
                    // happens, remeasures it EXACTLY so its content uses that width.
                    view.getLayoutParams().width = viewWidth;
                    if (viewWidthAdd > 0) {
                        view.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(measureViewHeight, View.MeasureSpec.EXACTLY));
                    }
                    view.layout(paramInt1, mTopAdd + paramInt2, paramInt1 + viewWidth, paramInt2 + (measureViewHeight + mTopAdd));
                    paramInt1 += (viewWidth + horizontalSpacing);
                    index++;
                }
            } else if (viewCount == 1) {
                View paramViewView = views.get(0);
                int viewMeasuredWidth = paramViewView.getMeasuredWidth();
                int viewMeasuredHeight = paramViewView.getMeasuredHeight();
                int left = paramInt1;
                int top = paramInt2;
                paramViewView.layout(left, top, left + viewMeasuredWidth, top + viewMeasuredHeight);
            }
        }
    }

}
