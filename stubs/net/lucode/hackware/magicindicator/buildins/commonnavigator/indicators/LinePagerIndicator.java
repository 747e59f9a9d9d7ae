/*
 * Stand-in for LinePagerIndicator of MagicIndicator (net.lucode.hackware.magicindicator), written
 * for this project from its callers: no registry serves the library. A line along the bottom under
 * the current tab title, as wide as the title (MODE_MATCH_EDGE) or as its text (MODE_WRAP_CONTENT),
 * sliding and changing colour (one colour per page, the last one repeating) as the pages scroll.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private int mMode = MODE_MATCH_EDGE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();
    private final float mLineHeight;
    private List<Integer> mColors = new ArrayList<>();
    private List<PositionData> mPositions = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
    }

    private int color(int index) {
        if (mColors.isEmpty()) {
            return 0xff000000;
        }
        return mColors.get(Math.min(index, mColors.size() - 1));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositions.isEmpty()) {
            return;
        }
        PositionData current = mPositions.get(Math.min(position, mPositions.size() - 1));
        PositionData next = mPositions.get(Math.min(position + 1, mPositions.size() - 1));
        float left;
        float right;
        if (mMode == MODE_WRAP_CONTENT) {
            left = current.mContentLeft + (next.mContentLeft - current.mContentLeft) * positionOffset;
            right = current.mContentRight + (next.mContentRight - current.mContentRight) * positionOffset;
        } else {
            left = current.mLeft + (next.mLeft - current.mLeft) * positionOffset;
            right = current.mRight + (next.mRight - current.mRight) * positionOffset;
        }
        mLine.set(left, getHeight() - mLineHeight, right, getHeight());
        // The library blends the current and next page's colours by positionOffset and cycles the
        // colour list by page, while this stub switches colour at the half-way point and repeats
        // the last colour.
        mPaint.setColor(positionOffset < 0.5f ? color(position) : color(position + 1));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The library's corner radius is zero unless it is set, while this stub always rounds the
        // ends by half the line height.
        canvas.drawRoundRect(mLine, mLineHeight / 2, mLineHeight / 2, mPaint);
    }
}
