/*
 * Backs a RecyclerView with one list, dataList, that holds the data items plus, when a footer is
 * set, a trailing null placeholder for it, while the header lives outside the list and adds one to
 * the item count. getItemViewType maps each adapter position to a negative type for the empty,
 * header or footer row, or to a layout resource id for a data row, and createItemHolder inflates
 * that id directly. bindItem shifts positions past the header before calling onItemBound and
 * wiring click listeners, and binding the footer asks the listener to load more. An empty view
 * replaces everything with one full-size row until addItem or a header or footer setter drops it.
 */
package com.rendanix.tools.recycler;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.tools.widget.pullrefresh.recycler.FooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加头部和底部的适配器
 */
public final class HeaderFooterAdapter extends RecyclerView.Adapter {
    /**
     * Event codes passed as the first argument of onItemEvent: load-more comes from a footer bind,
     * click and long click from bound data rows.
     */
    public static final int EVENT_LOAD_MORE = 1;
    public static final int EVENT_CLICK = 2;
    public static final int EVENT_LONG_CLICK = 3;
    /**
     * 头部View
     */
    private static final int TYPE_HEADER = -100;
    /**
     * 底部View
     */
    private static final int TYPE_FOOTER = -101;
    /**
     * 空View
     */
    private static final int TYPE_EMPTY = -102;
    /**
     * Used as both the inflated layout and the view type of every data row when no
     * ItemLayoutProvider is given.
     */
    private int layoutResId;
    private Context context;
    private LayoutInflater inflater;
    /**
     * These views are used as given, never inflated; while emptyView is non-null, getItemCount
     * returns 1.
     */
    private View headerView, footerView, emptyView;
    /**
     * When a footer is set, the last element is a null placeholder for it, and setEmptyView leaves
     * a single null here; getListSize counts these placeholders, getDataSize does not count the
     * footer one.
     */
    private List dataList;
    /**
     * Data size recorded when load-more was last posted, so rebinding the footer with unchanged
     * data does not repeat the request; reset to 0 whenever the footer is attached to the window.
     */
    private int footerLoadedCount;

    /**
     * footerEnabled only decides whether setItemListener installs a FooterView; the other two
     * flags gate bindClickListeners.
     */
    private boolean footerEnabled;
    private boolean clickEnabled;
    private boolean longClickEnabled;

    /**
     * Optional width and height copied onto the footer's params on attach; when null the footer
     * only gets MATCH_PARENT width.
     */
    private android.view.ViewGroup.LayoutParams footerLayoutParams;

    // ================================= 添加不同布局的数据 =====================================
    private ItemLayoutProvider itemTypeSelector;


    // ================================= 点击事件 =============================================
    private OnItemEventListener itemListener;


    // ================================= 数据分发到ViewHolder ===================================
    private ItemListProvider itemsProvider;

    /**
     * Each data row's view type and layout come from itemTypeSelector, so a null selector is
     * rejected with a RuntimeException.
     */
    public HeaderFooterAdapter(Context context, ItemLayoutProvider itemTypeSelector) {
        if (itemTypeSelector == null) {
            throw new RuntimeException("ItemSelector is null");
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemTypeSelector = itemTypeSelector;
        dataList = new ArrayList<>();
    }

    /**
     * Every data row inflates layoutResId, and itemTypeSelector stays null.
     */
    public HeaderFooterAdapter(Context context, int layoutResId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        dataList = new ArrayList<>();
    }

    /**
     * 添加ListItem监听器
     */
    public void setItemListener(OnItemEventListener itemListener, boolean footerEnabled, boolean clickEnabled, boolean longClickEnabled) {
        this.itemListener = itemListener;
        this.footerEnabled = footerEnabled;
        this.clickEnabled = clickEnabled;
        this.longClickEnabled = longClickEnabled;

        // setFooterView ignores a second view, so a FooterView is installed only if no footer
        // exists yet; installing it also appends the footer placeholder to dataList.
        if (footerEnabled) {
            setFooterView(new FooterView(context));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup: header and footer fill a whole row, every
        // other type, the empty row included, takes one span. The lookup calls getItemViewType
        // live, so it follows later header or footer changes.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (viewType == HeaderFooterAdapter.TYPE_HEADER
                            || viewType == HeaderFooterAdapter.TYPE_FOOTER) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemHolder, so the cast to CommonViewHolder holds.
        bindItem((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        adjustLayoutParams((CommonViewHolder) holder);
    }

    /*
     * 调整LayoutParams大小
     */
    public void adjustLayoutParams(CommonViewHolder holder) {
        // This method is the body of onViewAttachedToWindow, so it calls the base hook first and
        // runs on every attach, not only on creation.
        super.onViewAttachedToWindow(holder);
        View itemView = holder.itemView;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_EMPTY) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(params);
        } else if (viewType == TYPE_HEADER) {
            // StaggeredGridLayoutManager has no span lookup, so the header is made full span
            // through its layout params instead.
            if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
                layoutParams.setFullSpan(true);
            }
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(params);
        } else if (viewType == TYPE_FOOTER) {
            if (footerLayoutParams == null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = footerLayoutParams.width;
                params.height = footerLayoutParams.height;
            }
            itemView.setLayoutParams(params);
            // Clearing the recorded size lets the next footer bind post load-more again even if
            // the data size has not changed.
            footerLoadedCount = 0;
        }
    }

    /*
    * 获取布局类型
    */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked in priority order: empty, header, then a footer whose placeholder
        // is the only dataList entry; if none match, it is treated as a data row.
        if (position == 0) {
            if (emptyView != null) {
                // 空数据页面
                return TYPE_EMPTY;
            }
            if (headerView != null) {
                return TYPE_HEADER;
            }
            if (footerView != null && dataList.size() == 1) {
                // 列表中只有底部View的占位
                return TYPE_FOOTER;
            }
        } else {
            // Example: three items plus the placeholder give dataList size 4, so the footer is
            // position 3 without a header and position 4 with one.
            if ((footerView != null && headerView == null && position == dataList.size() - 1) || (footerView != null && headerView != null && position == dataList.size())) {
                // 1.没有头部View时，底部View位于position == dataList.size() - 1。
                // 2.存在头部View时，底部View位于position == dataList.size()。
                return TYPE_FOOTER;
            }
        }
        // Data-row view types are layout resource ids, which createItemHolder inflates directly;
        // the provider gets the dataList index with the header excluded.
        if (itemTypeSelector != null) {
            // 获取ItemView的布局Id开始找不同类型DataItem
            if (headerView == null) {
                // 不存在头部View，直接使用position
                return itemTypeSelector.getLayoutRes(position);
            }
            // 存在头部View时，数据位置需减1
            return itemTypeSelector.getLayoutRes(position - 1);
        }
        // 不使用ItemLayoutProvider，直接使用layoutResId
        return layoutResId;
    }

    /*
     * 装载View
     */
    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Each special type wraps its stored view as is; each check also requires that view to be
        // non-null.
        if (emptyView != null && viewType == TYPE_EMPTY) {
            return new CommonViewHolder(emptyView);
        }
        if (headerView != null && viewType == TYPE_HEADER) {
            return new CommonViewHolder(headerView);
        }
        if (footerView != null && viewType == TYPE_FOOTER) {
            return new CommonViewHolder(footerView);
        }
        if (itemTypeSelector != null) {
            // 使用ItemLayoutProvider，然后找到ViewType对应layoutId
            CommonViewHolder holder = new CommonViewHolder(inflater.inflate(viewType, parent, false));
            // The provider's list is read once per created holder, not on each bind.
            if (itemsProvider != null) {
                holder.setData(itemsProvider.getItems());
            }
            return holder;
        }
        // 不使用ItemLayoutProvider，直接使用layoutResId
        CommonViewHolder holder = new CommonViewHolder(inflater.inflate(layoutResId, parent, false));
        if (itemsProvider != null) {
            holder.setData(itemsProvider.getItems());
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The empty view hides header, footer and data and counts as the only item.
        if (emptyView != null) {
            return 1;
        }
        // The footer needs no extra count because its placeholder is already in dataList. Example:
        // header, 5 items and a footer give 6 + 1 = 7.
        return headerView != null ? dataList.size() + 1 : dataList.size();
    }

    /**
     * 获取数据长度
     * 总长 - Footer长度
     */
    public int getDataSize() {
        // Example: 5 items plus the footer placeholder give dataList size 6 and a result of 5; a
        // footer with only its placeholder gives 0.
        int size = 0;
        if (dataList != null) {
            size = dataList.size();
            if (footerView != null) {
                size = size - 1;
            }
        }
        return size;
    }


    @SuppressWarnings("unchecked")
    public void bindItem(final CommonViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The footer branch needs a listener and more than one data item; it shows the loading
        // state on every such bind but posts EVENT_LOAD_MORE only when the data size differs from
        // footerLoadedCount. Example: with 10 items the first bind stores 10 and posts, and a
        // rebind before new data or a reattach posts nothing.
        if (type == TYPE_FOOTER && itemListener != null && getDataSize() > 1) {
            // footer状态
            showFooterLoading();
            // 加载更多-调用一次
            if (footerLoadedCount != getDataSize()) {

                // 防止添加头部或者底部View时，过度触发onItemEvent
                footerLoadedCount = getDataSize();

                // The request is posted on the footer view with a 120 ms delay, so the listener
                // runs after this bind returns and receives the footer's adapter position.
                final int itemPosition = position;

                // 加载数据调用
                holder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        itemListener.onItemEvent(EVENT_LOAD_MORE, itemPosition, holder.itemView, null);
                    }
                }, 120);
            }
        }
        // Negative types are the empty, header and footer rows, which get no onItemBound call and
        // no click listeners.
        if (type < 0) {
            return;
        }
        // From here position is a dataList index, which is what onItemBound and the click events
        // receive.
        if (headerView != null) {
            position = position - 1;
        }
        if (itemListener != null) {
            itemListener.onItemBound(holder, position, type);
            bindClickListeners(holder, position);
        }

    }


    /**
     * Adds listeners to the holder
     */
    private void bindClickListeners(final CommonViewHolder holder, final int position) {
        // Each bind sets fresh listeners that capture this bind's dataList index, replacing those
        // set on an earlier bind of the same view.
        if (clickEnabled) {
            holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onItemEvent(EVENT_CLICK, position, holder.itemView, null);
                }
            });
        }
        if (longClickEnabled) {
            holder.itemView.setOnLongClickListener(new android.view.View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemListener.onItemEvent(EVENT_LONG_CLICK, position, holder.itemView, null);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }
    // ==================================== 增 ===============================================

    public void addItem(Object obj) {
        // Adding data ends empty-view mode so the count is taken from dataList again.
        removeEmptyView();
        if (footerView == null) {
            dataList.add(obj);
            // Without a footer the item is simply appended at the end of dataList.
            notifyItemInserted(dataList.size());
        } else {
            // position = dataList.size() - 1 为footerView的占位
            int position = dataList.size() - 1;
            // Inserting at the placeholder's index keeps the footer last. Example: [a, b, null]
            // becomes [a, b, c, null] with c at index 2.
            dataList.add(position, obj);
            notifyItemRangeChanged(position, 1);
        }
    }

    public void addAll(List objList) {
        // Null or empty lists are ignored; each element goes through addItem, so each gets its own
        // notification and the footer stays last.
        if (objList == null || objList.size() <= 0) {
            return;
        }
        int size = objList.size();
        for (int i = 0; i < size; i++) {
            addItem(objList.get(i));
        }
    }

    // ==================================== 删 ===============================================

    public void removeItem(int position) {
        // position is a dataList index, not an adapter position; out-of-range values are ignored.
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }


    // ==================================== 改 ===============================================

    public void setItem(int index, Object obj) {
        // Replaces the element at a dataList index in place; out-of-range indexes and any
        // exception are ignored without notice.
        try {
            if (index >= 0 && index < dataList.size()) {
                dataList.remove(index);
                dataList.add(index, obj);
                notifyItemChanged(index);
            }
        } catch (Exception e) {
        }

    }
    // ==================================== 插 ===============================================

    /**
     * 插入到指定position
     */
    public void insertItem(int position, Object obj) {
        try {
            // Only indexes already in the list are accepted, so this cannot append at the end;
            // with a footer, any accepted index puts the item before the placeholder.
            if (position >= 0 && position < dataList.size()) {
                dataList.add(position, obj);
                notifyItemInserted(position);
            }
        } catch (Exception e) {
        }
    }

    // ==================================== 查 ===============================================

    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        // The cast is unchecked, so a wrong T fails where the caller uses the result; a
        // placeholder comes back as null, the same as an out-of-range index.
        if (position >= 0 && position < dataList.size()) {
            return (T) (dataList.get(position));
        }
        return null;
    }

    /**
     * 清除数据，保留footer占位
     */
    public void clear() {
        dataList.clear();
        if (footerView != null) {
            // Keeping one null when a footer is set keeps the footer's placeholder as the last
            // dataList element.
            dataList.add(null);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取数据长度
     */
    public int getListSize() {
        // Unlike getDataSize, this counts the footer or empty placeholder too.
        return dataList == null ? 0 : dataList.size();
    }

    // ==================================== Header Footer ===============================================

    /**
     * If the adapter already has a Header,
     * it won't be set
     */
    public void setHeaderView(View view) {
        removeEmptyView();
        // Only the first header is kept; later calls still drop the empty view but change nothing
        // else.
        if (headerView == null) {
            headerView = view;
            notifyItemChanged(0);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * If the adapter already has a Footer
     * set,it won't be set
     */
    public void setFooterView(View view) {
        removeEmptyView();
        if (footerView == null) {
            footerView = view;
            // This null is the footer's slot in dataList; a second footer is ignored, so no second
            // slot is added.
            dataList.add(null);
            notifyItemChanged(dataList.size());
        }
    }

    /**
     * If the adapter already has a Footer
     * set,it won't be set
     */
    public void setFooterViewWithParams(View view, android.view.ViewGroup.LayoutParams params) {
        // The params are stored before setFooterView checks for an existing footer, so they
        // replace earlier params and apply on the next footer attach even when the view is not
        // replaced.
        footerLayoutParams = params;
        setFooterView(view);
    }

    public View getFooterView() {
        return footerView;
    }

    // ==================================== Empty ===============================================

    /**
     * Will change the data showed in the adapter
     * cleaning up all data
     */
    public void setEmptyView(View view) {
        // Only the first empty view is taken; the data is cleared and a single null stands for the
        // one empty row.
        if (emptyView != null) {
            return;
        }
        emptyView = view;
        if (dataList.size() > 0) {
            dataList.clear();
        }
        dataList.add(null);
        notifyDataSetChanged();
    }

    /**
     * Returns the empty view, if any.
     */
    public View getEmptyView() {
        return emptyView;
    }

    public void removeEmptyView() {
        // Only the reference is dropped; dataList is not edited and the RecyclerView is not
        // notified here.
        if (emptyView != null) {
            emptyView = null;
        }
    }

    // ==================================== 头尾部的状态 ===============================================

    public void showFooterLoading() {
        // State changes apply only to a FooterView; a custom footer view is left as is.
        if (footerView instanceof FooterView) {
            FooterView footer = (FooterView) footerView;
            footer.showLoading();
        }
    }

    public void showFooterError() {
        if (footerView instanceof FooterView) {
            FooterView footer = (FooterView) footerView;
            footer.showError();
        }
    }

    public void showFooterEnd() {
        if (footerView instanceof FooterView) {
            FooterView footer = (FooterView) footerView;
            footer.showEnd();
        }

    }

    public void showFooterIdle() {
        if (footerView instanceof FooterView) {
            FooterView footer = (FooterView) footerView;
            footer.showIdle();
        }

    }

    public void showFooterHidden() {
        if (footerView instanceof FooterView) {
            FooterView footer = (FooterView) footerView;
            footer.showHidden();
        }

    }

    public void setFooterBackgroundColor(@ColorInt int color) {
        // Unlike the state methods, the background colour applies to any footer view.
        if (footerView != null) {
            footerView.setBackgroundColor(color);
        }
    }

    /**
     * Takes effect for holders created afterwards, since the list is read in createItemHolder.
     */
    public void setItemsProvider(ItemListProvider itemsProvider) {
        this.itemsProvider = itemsProvider;
    }

    // ==================================== 数据分发到ViewHolder ===============================================

    public interface ItemListProvider {
        List<Object> getItems();
    }

    /**
     * The methods from here on are alternate names that delegate to the methods above.
     */
    public void addData(List objList) {
        addAll(objList);
    }

    public void addHeaderView(View view) {
        setHeaderView(view);
    }

    public void clearData() {
        clear();
    }

    public int getDataCount() {
        return getDataSize();
    }

    public void setItemEventListener(OnItemEventListener itemListener, boolean footerEnabled, boolean clickEnabled, boolean longClickEnabled) {
        setItemListener(itemListener, footerEnabled, clickEnabled, longClickEnabled);
    }

    public void showLoadingFooter() {
        showFooterLoading();
    }

    public void showNoMoreFooter() {
        showFooterEnd();
    }

    public void loadMoreComplete() {
        showFooterIdle();
    }

    /**
     * loadMoreEnd and showNoMoreFooter both show the same end state.
     */
    public void loadMoreEnd() {
        showFooterEnd();
    }

    public void loadMoreFail() {
        showFooterError();
    }
}
