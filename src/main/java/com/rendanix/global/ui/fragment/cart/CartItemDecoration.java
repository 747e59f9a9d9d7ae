/*
 * Paints white rounded bands in the gaps between cart sections so that each section looks like a
 * rounded card. getItemOffsets reserves space above rows that start a section (title, header,
 * empty page, invalid) and above the first recommend row. onDraw then fills parts of that space
 * with rounded rectangles, and RecyclerView draws these before the item views. Both methods
 * classify rows by CartAdapter.getItemViewType and find the first recommend row from the adapter's
 * recommend and footer counts.
 */
package com.rendanix.global.ui.fragment.cart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ScreenUtils;

public class CartItemDecoration extends RecyclerView.ItemDecoration {

    public static final int FIRST_ITEM_TOP_OFFSET = ScreenUtils.dp2px(24.0F);
    public static final int CORNER_RADIUS = ScreenUtils.dp2px(12.0F);

    /**
     * Gap above a section start that is not at position 0; onDraw relies on it matching the 36dp
     * used here.
     */
    private int SECTION_TOP_OFFSET = ScreenUtils.dp2px(36.0F);
    private int DIVIDER_HALF_HEIGHT = ScreenUtils.dp2px(12.0F);

    private Context context;

    public CartItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Children with no adapter position give -1, which the adapter maps to NULL, so they get
        // no offset.
        int position = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() instanceof CartAdapter) {
            CartAdapter adapter = (CartAdapter) parent.getAdapter();
            int itemType = adapter.getItemViewType(position);
            if (itemType == CartAdapter.ItemType.TYPE_TITLE.getValue()
                    || itemType == CartAdapter.ItemType.TYPE_HEADER.getValue()
                    || itemType == CartAdapter.ItemType.TYPE_EMPTY_PAGE.getValue()
                    || itemType == CartAdapter.ItemType.TYPE_INVALID.getValue()) {
                if (position == 0 ) {
                    outRect.top = FIRST_ITEM_TOP_OFFSET;  // 第一个 title 高度设置大一些
                } else {
                    outRect.top = SECTION_TOP_OFFSET;
                }
            } else if(itemType == CartAdapter.ItemType.TYPE_RECOMMEND.getValue()) {
                // The first recommend row's position is the total count minus the recommend rows
                // and footer; for example, 10 rows with 3 recommend rows and 1 footer gives
                // position 6.
                if (position == parent.getAdapter().getItemCount() - adapter.getRecommendCount() - adapter.getFooterCount()) {
                    // 第一个推荐商品前加一个分割线
                    outRect.top = FIRST_ITEM_TOP_OFFSET;
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int itemCount = parent.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (parent.getAdapter() instanceof CartAdapter) {
                CartAdapter adapter = (CartAdapter) parent.getAdapter();
                int itemType = adapter.getItemViewType(position);
                Paint paint = new Paint();
                paint.setColor(context.getResources().getColor(R.color.white));
                if (itemType == CartAdapter.ItemType.TYPE_TITLE.getValue()
                        || itemType == CartAdapter.ItemType.TYPE_HEADER.getValue()
                        || itemType == CartAdapter.ItemType.TYPE_EMPTY_PAGE.getValue()
                        || itemType == CartAdapter.ItemType.TYPE_INVALID.getValue()) {
                    if (position == 0) {
                        // The first section gets one rounded band from top-12dp to top+12dp,
                        // inside its 24dp gap, which draws the card's rounded top edge.
                        c.drawRoundRect(new RectF(0,
                                child.getTop() - DIVIDER_HALF_HEIGHT,
                                parent.getWidth(), child.getTop() + DIVIDER_HALF_HEIGHT),
                                CORNER_RADIUS, CORNER_RADIUS, paint);
                    } else {
                        // 其它item绘制上下两个分割线层叠后的样子
                        c.drawRoundRect(new RectF(0, child.getTop() - SECTION_TOP_OFFSET - DIVIDER_HALF_HEIGHT,
                                parent.getWidth(), child.getTop() - SECTION_TOP_OFFSET + DIVIDER_HALF_HEIGHT),
                                CORNER_RADIUS, CORNER_RADIUS, paint);
                        c.drawRoundRect(new RectF(0, child.getTop() - DIVIDER_HALF_HEIGHT,
                                parent.getWidth(), child.getTop() + DIVIDER_HALF_HEIGHT),
                                CORNER_RADIUS, CORNER_RADIUS, paint);
                    }
                } else if(itemType == CartAdapter.ItemType.TYPE_RECOMMEND.getValue()) {
                    if (position == parent.getAdapter().getItemCount() - adapter.getRecommendCount() - adapter.getFooterCount()) {
                        // 第一个推荐商品前加一个分割线
                        c.drawRoundRect(new RectF(0, child.getTop() - FIRST_ITEM_TOP_OFFSET - DIVIDER_HALF_HEIGHT,
                                parent.getWidth(), child.getTop() - FIRST_ITEM_TOP_OFFSET + DIVIDER_HALF_HEIGHT),
                                CORNER_RADIUS, CORNER_RADIUS, paint);
                    }
                }
            }
        }
    }
}
