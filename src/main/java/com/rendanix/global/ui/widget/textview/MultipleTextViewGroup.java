/*
 * Builds wrapping rows of clickable TextView labels inside a RelativeLayout and places each label
 * by its left and top margins. The constructor reads styling and computes maxWidth, the row limit.
 * setTextViews measures each new label, breaks rows on width or item count and records the rows in
 * a map. It can then widen each label's padding so every row spreads to maxWidth, and only after
 * that adds the labels. A click reports the label's index in the input list through
 * OnMultipleTVItemClickListener.
 */
package com.rendanix.global.ui.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流式标签布局
 */
public class MultipleTextViewGroup extends RelativeLayout {
    private int textColor;

    private int backgroundRes;
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;

    //水平方向布局间距
    private int horizontalSpacing;
    //垂直方向布局间距
    private int verticalSpacing;
    //字体大小
    private float textSize;

    //每个子item是否居中？
    private boolean justify;

    //一行最多显示item个数
    private int maxItemsPerRow;
    private int maxWidth;
    private OnMultipleTVItemClickListener onItemClickListener;

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultipleTextViewGroup);
        // Values are read by their position in the MultipleTextViewGroup styleable array, so
        // reordering that declaration changes which value lands in which field.
        textColor = a.getColor(0, 0xff00ff00);

        textSize = a.getDimension(1, 24);
        // spToPx divides by scaledDensity and rounds, which turns the pixel dimension into the sp
        // value TextView.setTextSize(float) expects; for example, 48px at scaledDensity 2 becomes
        // 24.
        textSize = spToPx(context, textSize);
        horizontalSpacing = a.getDimensionPixelSize(2, 0);
        verticalSpacing = a.getDimensionPixelSize(3, 0);
        backgroundRes = a.getResourceId(4, -1);
        paddingLeft = a.getDimensionPixelSize(5, 0);
        paddingRight = a.getDimensionPixelSize(6, 0);
        paddingTop = a.getDimensionPixelSize(7, 0);
        paddingBottom = a.getDimensionPixelSize(8, 0);
        justify = a.getBoolean(9, false);

        // With the default of 1000, rows are limited only by width unless the attribute is set.
        maxItemsPerRow = a.getInteger(10, 1000);
        a.recycle();

        final int[] attrsArray = new int[]{android.R.attr.id, // 0
                android.R.attr.background, // 1
                android.R.attr.layout_width, // 2
                android.R.attr.layout_height, // 3
                android.R.attr.layout_marginLeft, // 4
                android.R.attr.layout_marginRight // 5
        };
        final TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);

        try {
            // A layout_width given as a dimension is used as is. A non-dimension value such as
            // match_parent throws, and the screen width is used instead. An absent attribute
            // leaves -1.
            maxWidth = ta.getDimensionPixelSize(2, -1);
        } catch (Exception ex) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            maxWidth = displayMetrics.widthPixels;
        }
        // Subtracts both side margins and four horizontal spacings; for example, a 1080px screen
        // with 16px margins and 10px spacing gives 1080 - 32 - 40 = 1008.
        maxWidth -= ta.getDimensionPixelSize(4, 0) + ta.getDimensionPixelSize(5, 0) + horizontalSpacing * 4;
        ta.recycle();
    }


    public OnMultipleTVItemClickListener getOnMultipleTVItemClickListener() {
        return onItemClickListener;
    }


    public void setOnMultipleTVItemClickListener(
            OnMultipleTVItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private Context context;

    public void setTextViews(List<String> list) {
        // Null or empty input is ignored. Existing children are not removed, so each call adds
        // another set of labels.
        if (list == null || list.size() == 0) {
            return;
        }
        Map<Integer, List<TextView>> map = new HashMap<Integer, List<TextView>>();
        List<TextView> rowViews = new ArrayList<TextView>();
        map.put(0, rowViews);
        int currentLength = 0;
        int height = 0;
        int currentRow = 0;
        for (int i = 0; i < list.size(); i++) {
            TextView tv = new TextView(context);
            tv.setText(list.get(i));
            tv.setTextSize(textSize);
            if (backgroundRes != -1) {
                tv.setBackgroundResource(backgroundRes);
            }
            tv.setTextColor(textColor);
            tv.setPadding(paddingLeft, paddingTop, paddingRight,
                    paddingBottom);
            // The tag stores the list index, which the click handler reads back as the position.
            tv.setTag(i);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick2(v,
                                (int) v.getTag());
                    }
                }
            });

            // Measuring without constraints gives each label its natural size before it is
            // attached; getItemWidth and the row break depend on that size.
            tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int currentHeight = tv.getMeasuredHeight();

            int currentWidth = getItemWidth(tv);
            RelativeLayout.LayoutParams params = new RelativeLayout.
                    LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // A new row starts when this label would pass maxWidth or the current row already
            // holds maxItemsPerRow labels. The row's top offset then grows by this label's
            // measured height plus verticalSpacing.
            if (currentLength + currentWidth > maxWidth || map.get(currentRow).size() >= maxItemsPerRow) {
                height += currentHeight + verticalSpacing;
                currentRow += 1;
                currentLength = 0;
                map.put(currentRow, new ArrayList<TextView>());
            }

            // currentLength is the next free x position, so a label's leftMargin is the sum of the
            // earlier labels' widths plus one horizontalSpacing after each.
            params.leftMargin = currentLength;
            params.topMargin = height;
            currentLength += currentWidth + horizontalSpacing;
            tv.setLayoutParams(params);
            map.get(currentRow).add(tv);

        }

        // currentRow is the last row index, so this loop visits every row built above, starting at
        // row 0.
        for (int row = 0; row <= currentRow; row++) {

            int spacing = 0;
            if (justify) {
                int children = map.get(row).size();
                TextView view = map.get(row).get(children - 1);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                //上一个视图的开始位置和自己的宽度
                int used = params.leftMargin + getItemWidth(view);
                // Spreads the gap between the row's right edge and maxWidth over both sides of
                // every label, and integer division drops the remainder. Example: maxWidth 1000,
                // right edge 880 and 3 labels give 120 / 6 = 20px per side.
                spacing = (int) (((maxWidth - used)
                        / (children * 2)));
            }
            int moveLeft = 0;
            for (int column = 0; column < map.get(row).size(); column++) {
                TextView textView = map.get(row).get(column);
                if (justify) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    params.leftMargin = params.leftMargin + moveLeft;
                    //每个view的padding增加spacing, 则左移的距离增加2 * spacing
                    moveLeft = 2 * spacing * (column + 1);
                }

                // With justify off, spacing is 0, so the padding stays as configured.
                textView.setPadding(textView.getPaddingLeft() + spacing, textView.getPaddingTop(),
                        textView.getPaddingRight() + spacing, textView.getPaddingBottom());

                addView(textView);
            }
        }
    }

    /**
     * Returns the last measured width, which is only meaningful after measure has run on the view.
     */
    public int getItemWidth(View view) {
        int width = view.getMeasuredWidth();
        return width;
    }

    public static int spToPx(Context context, float sp) {

        final float scale = context.getResources()

                .getDisplayMetrics().scaledDensity;

        return (int) (sp / scale + 0.5f);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public interface OnMultipleTVItemClickListener {
        void onItemClick2(View view, int position);
    }

}
