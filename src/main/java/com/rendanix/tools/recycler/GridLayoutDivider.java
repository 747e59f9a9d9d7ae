/*
 * Gives each grid data item a bottom gap of spacing and splits the horizontal gaps between columns
 * so all columns stay equally wide; onDraw then paints those gaps in one color. The first
 * headerCount and last footerCount adapter positions get no offsets and no paint. Both counts
 * default to 0 and must be set to match the adapter.
 */
package com.rendanix.tools.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格条目之间的间隔，间隔处填充颜色；开头的头部与结尾的底部条目不留间隔
 */
public class GridLayoutDivider extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final Paint paint = new Paint();
    private int headerCount;
    private int footerCount;

    public GridLayoutDivider(Context context, int spacing, @ColorRes int colorRes) {
        this.spacing = spacing;
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    public void setHeaderFooterCount(int headerCount, int footerCount) {
        this.headerCount = headerCount;
        this.footerCount = footerCount;
    }

    public void setOffsets(int headerCount, int footerCount) {
        setHeaderFooterCount(headerCount, footerCount);
    }

    private boolean isItem(RecyclerView parent, int position) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // E.g. with 1 header, 1 footer and 10 adapter items, positions 1 to 8 count as items;
        // NO_POSITION (-1) is below any headerCount of 0 or more, so it is excluded too.
        return position >= headerCount && position < count - footerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !isItem(parent, position)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Columns are counted from the first item after the headers, so headers don't shift them;
        // this relies on each item spanning exactly one column.
        int column = (position - headerCount) % spanCount;
        // 每列左右共分得 spacing*(spanCount-1)/spanCount，使各列宽度相同
        outRect.left = column * spacing / spanCount;
        // E.g. with spanCount 3 and spacing 9, columns get left/right of 0/6, 3/3 and 6/0: each
        // gives up 6, and neighbouring right and left offsets add up to 9.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = 0;
        // Only a bottom gap is added, so the first row has no gap above it.
        outRect.bottom = spacing;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isItem(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            Rect bounds = new Rect();
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Three rectangles paint the bottom gap across the whole decorated width, then the
            // right and left gaps over the full height; the top offset is zero, so nothing is
            // painted above the child.
            canvas.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
            canvas.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            canvas.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
        }
    }
}
