/*
 * Horizontal RecyclerView that runs its own adapter from an item layout resource, a copy of the
 * caller's list and an HItemBinder, with an optional single header and footer around the data.
 * Adapter positions run header (0 or 1), then the data items, then footer (0 or 1), and the binder
 * receives each data item's index rather than its adapter position. Spacing comes from an item
 * decoration that reads the spacing field each time offsets are computed, so setRect only needs to
 * invalidate decorations.
 */
package com.rendanix.tools.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.ItemHolder;
import com.rendanix.tools.recycler.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滑动的列表：给定条目布局、数据与绑定回调即可显示，可加头部、底部与条目间距
 */
public class HRecyclerView extends RecyclerView {

    /**
     * 条目绑定回调，position为数据下标；可按 CommonViewHolder 或 RecyclerViewHolder 实现
     */
    public interface HItemBinder {
        /**
         * The adapter only calls this overload; the default casts and forwards to the
         * RecyclerViewHolder overload, so implementing either one works.
         */
        default void setHItemView(CommonViewHolder holder, int position) {
            setHItemView((RecyclerViewHolder) holder, position);
        }

        default void setHItemView(RecyclerViewHolder holder, int position) {
        }
    }

    public interface HItemViewBinder extends HItemBinder {
    }

    public interface ItemBinder extends HItemBinder {
    }

    public interface ItemViewBinder extends HItemBinder {
    }

    public interface ItemBindListener extends HItemBinder {
        @Override
        default void setHItemView(CommonViewHolder holder, int position) {
            // Redirects the adapter's call to bind with the holder cast to ItemHolder.
            bind((ItemHolder) holder, position);
        }

        void bind(ItemHolder holder, int position);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;

    private int itemLayout;
    /**
     * Holds copies of the list's element references, so later changes to the caller's list appear
     * only after another setItems call.
     */
    private final List<Object> items = new ArrayList<>();
    private HItemBinder binder;
    private View headerView;
    private View footerView;
    private int spacing;
    /**
     * One adapter instance is reused across setItems calls.
     */
    private final HAdapter adapter = new HAdapter();

    public HRecyclerView(Context context) {
        this(context, null);
    }

    public HRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // 条目之间与第一个条目左侧留出spacing
                int position = parent.getChildAdapterPosition(view);
                // position is the adapter position, so with a header the header gets the left gap;
                // example: spacing 8 gives the first child 8 on both sides and every other child 8
                // on the right only.
                outRect.set(position == 0 ? spacing : 0, 0, spacing, 0);
            }
        });
    }

    /**
     * 设置条目布局、数据与绑定回调并显示
     */
    public void setItems(int layoutRes, List<?> list, HItemBinder binder) {
        this.itemLayout = layoutRes;
        this.binder = binder;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // The first call attaches the adapter; later calls only notify, so the same adapter
        // instance stays attached.
        if (getAdapter() != adapter) {
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setData(int layoutRes, List<?> list, HItemBinder binder) {
        setItems(layoutRes, list, binder);
    }

    public void bind(int layoutRes, List<?> list, HItemBinder binder) {
        setItems(layoutRes, list, binder);
    }

    public void bindData(int layoutRes, List<?> list, HItemBinder binder) {
        setItems(layoutRes, list, binder);
    }

    /**
     * 条目间距（像素）
     */
    public void setRect(int spacing) {
        this.spacing = spacing;
        // Makes the RecyclerView request offsets again, so the new spacing takes effect on the
        // next layout.
        invalidateItemDecorations();
    }

    public void addHeaderView(View view, ViewGroup.LayoutParams params) {
        // RecyclerView children need RecyclerView.LayoutParams; a later call replaces the previous
        // header, since only one is kept.
        view.setLayoutParams(new RecyclerView.LayoutParams(params));
        headerView = view;
        adapter.notifyDataSetChanged();
    }

    public void addFooterView(View view, ViewGroup.LayoutParams params) {
        view.setLayoutParams(new RecyclerView.LayoutParams(params));
        footerView = view;
        adapter.notifyDataSetChanged();
    }

    public void setFooter(View view, ViewGroup.LayoutParams params) {
        addFooterView(view, params);
    }

    private class HAdapter extends Adapter<ItemHolder> {

        private int headerCount() {
            return headerView == null ? 0 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            // The footer always occupies the last position when present.
            if (footerView != null && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // The same header view instance becomes the holder's item view.
                return new ItemHolder(headerView);
            }
            if (viewType == TYPE_FOOTER) {
                return new ItemHolder(footerView);
            }
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            if (getItemViewType(position) == TYPE_ITEM && binder != null) {
                // Example: with a header, adapter position 3 is passed to the binder as data index
                // 2.
                binder.setHItemView((CommonViewHolder) holder, position - headerCount());
            }
        }

        @Override
        public int getItemCount() {
            // Example: a header, 5 items and a footer give 7 positions.
            return headerCount() + items.size() + (footerView == null ? 0 : 1);
        }
    }
}
