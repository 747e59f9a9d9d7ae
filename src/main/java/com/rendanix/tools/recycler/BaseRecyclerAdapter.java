/*
 * Lays out adapter positions as header views, then data items, then an optional load-more footer,
 * and gives each a viewType: headers get TYPE_HEADER minus their index, the footer gets
 * TYPE_FOOTER, and data items get a layout id from getDataViewType. Binding of data items is
 * handed to an OnItemEventListener, which also receives click, long-click and load-more events
 * keyed by data index. Load more is a handshake over shared state: binding the footer fires
 * EVENT_LOAD_MORE once per data size, and the caller then reports loadMoreComplete, loadMoreEnd or
 * loadMoreFail, which update noMore, loadMoreCount and the footer view. Every data or header
 * change calls notifyDataSetChanged, except set, which notifies one position.
 */
package com.rendanix.tools.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.tools.widget.pullrefresh.recycler.FooterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 可加头部、带加载更多底部的列表适配器。
 * 数据条目的viewType为其布局id，绑定时回调 {@link OnItemEventListener#onItemBound}，位置为数据下标（不含头部）；
 * 开启加载更多后，底部显示且数据量变化后首次绑定底部时回调 {@link #EVENT_LOAD_MORE}。
 */
public class BaseRecyclerAdapter extends RecyclerView.Adapter<ItemHolder> {

    /**
     * Event codes passed as the first argument of OnItemEventListener.onItemEvent.
     */
    public static final int EVENT_LOAD_MORE = 1;
    public static final int EVENT_CLICK = 2;
    public static final int EVENT_LONG_CLICK = 3;

    /**
     * Header types are all at or below TYPE_HEADER, so checks use viewType <= TYPE_HEADER; data
     * viewTypes must stay above -1000 and differ from -101, as CommonAdapter's -99 and -89 do.
     */
    private static final int TYPE_FOOTER = -101;
    /**
     * 第i个头部的viewType为 TYPE_HEADER - i
     */
    private static final int TYPE_HEADER = -1000;

    protected final Context context;
    private final LayoutInflater inflater;
    private final List<Object> data = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private int layoutRes;
    private LayoutProvider layoutProvider;
    private OnItemEventListener listener;
    private boolean loadMoreEnabled;
    private boolean clickEnabled;
    private boolean longClickEnabled;
    /**
     * Non-null exactly when load more is enabled; its presence adds the extra last position.
     */
    private FooterView footerView;
    /**
     * 上次触发加载更多时的数据量，数据量不变时不再触发
     */
    private int loadMoreCount = -1;
    /**
     * Set by loadMoreEnd so the footer stops requesting pages until loadMoreComplete, setData or
     * clear sets it back to false.
     */
    private boolean noMore;

    public BaseRecyclerAdapter(Context context, int layoutRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
    }

    public BaseRecyclerAdapter(Context context, List<?> items, int layoutRes) {
        this(context, layoutRes);
        if (items != null) {
            data.addAll(items);
        }
    }

    public BaseRecyclerAdapter(Context context, LayoutProvider layoutProvider) {
        // layoutRes is 0 here, but getDataViewType prefers the provider, so 0 is never inflated.
        this(context, 0);
        this.layoutProvider = layoutProvider;
    }

    /**
     * 条目布局由callback按数据位置提供
     */
    public BaseRecyclerAdapter(Context context, final LoadMoreCallback callback) {
        // The callback only supplies layouts here; to receive binds and events it must still be
        // passed to setItemListener.
        this(context, new LayoutProvider() {
            @Override
            public int getItemLayout(int position) {
                return callback.getItemLayoutId(position);
            }
        });
    }

    /**
     * @param listener         绑定与事件回调
     * @param loadMoreEnabled  是否显示底部并在滑到底部时回调加载更多
     * @param clickEnabled     是否回调条目点击
     * @param longClickEnabled 是否回调条目长按
     */
    public void setItemListener(OnItemEventListener listener, boolean loadMoreEnabled, boolean clickEnabled,
                                boolean longClickEnabled) {
        this.listener = listener;
        this.loadMoreEnabled = loadMoreEnabled;
        this.clickEnabled = clickEnabled;
        this.longClickEnabled = longClickEnabled;
        // An existing footer is kept while load more stays on, so its shown state survives
        // repeated calls; turning load more off drops the footer and with it the last position.
        if (loadMoreEnabled && footerView == null) {
            footerView = new FooterView(context);
        } else if (!loadMoreEnabled) {
            footerView = null;
        }
        // A full refresh, because the item count may have gained or lost the footer.
        notifyDataSetChanged();
    }

    public void setItemListener(OnItemEventListener listener) {
        // Defaults: no load more, click on, long click off.
        setItemListener(listener, false, true, false);
    }

    /**
     * Alias of setItemListener, as are the four setters below.
     */
    public void setListener(OnItemEventListener listener, boolean loadMore, boolean click, boolean longClick) {
        setItemListener(listener, loadMore, click, longClick);
    }

    public void setListeners(OnItemEventListener listener, boolean loadMore, boolean click, boolean longClick) {
        setItemListener(listener, loadMore, click, longClick);
    }

    public void setLoadMoreCallback(OnItemEventListener listener, boolean loadMore, boolean click, boolean longClick) {
        setItemListener(listener, loadMore, click, longClick);
    }

    public void setOnItemEventListener(OnItemEventListener listener, boolean loadMore, boolean click, boolean longClick) {
        setItemListener(listener, loadMore, click, longClick);
    }

    public void setup(OnItemEventListener listener, boolean loadMore, boolean click, boolean longClick) {
        setItemListener(listener, loadMore, click, longClick);
    }

    // ============================== 布局 ==============================

    /**
     * 数据条目的viewType，默认为布局id
     */
    protected int getDataViewType(int dataPosition) {
        // With a provider the type is the provider's layout for that data index; otherwise every
        // item shares layoutRes.
        return layoutProvider != null ? layoutProvider.getItemLayout(dataPosition) : layoutRes;
    }

    /**
     * viewType对应的布局id，默认viewType即布局id
     */
    protected int getLayoutForType(int viewType) {
        // Subclasses that return symbolic viewTypes override this to map them back to layouts, as
        // CommonAdapter does.
        return viewType;
    }

    private boolean hasFooter() {
        return footerView != null;
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. two headers, three items and the footer give a count of 6: positions 0 and 1 return
        // -1000 and -1001, positions 2 to 4 return data types for indices 0 to 2, and position 5
        // returns TYPE_FOOTER.
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        // Checked after the headers, so with no data the footer comes straight after them.
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getDataViewType(position - headers.size());
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Header and footer holders wrap the adapter's own views rather than inflating new
            // ones.
            return new ItemHolder(footerView);
        }
        if (viewType <= TYPE_HEADER) {
            // Reverses TYPE_HEADER - i to get the header index, e.g. -1001 gives index 1.
            return new ItemHolder(headers.get(TYPE_HEADER - viewType));
        }
        // Inflated against parent so the item gets its layout params, but not attached;
        // RecyclerView attaches it.
        return new ItemHolder(inflater.inflate(getLayoutForType(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            bindFooter(holder);
            return;
        }
        if (type <= TYPE_HEADER) {
            // Headers get no binding or listeners; their views show as they were added.
            return;
        }
        final int dataPosition = position - headers.size();
        // Without a listener, data items are left unbound and get no click handlers.
        if (listener == null) {
            return;
        }
        listener.onItemBound(holder, dataPosition, type);
        if (clickEnabled) {
            // Handlers are set again on every bind so the captured dataPosition matches this
            // binding; getItem returns null if the data has shrunk since.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemEvent(EVENT_CLICK, dataPosition, holder.itemView, getItem(dataPosition));
                }
            });
        }
        if (longClickEnabled) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemEvent(EVENT_LONG_CLICK, dataPosition, holder.itemView, getItem(dataPosition));
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    private void bindFooter(final ItemHolder holder) {
        // Fires at most once per data size: it is skipped when load more is off, there is no
        // listener, the end was reached, there is no data yet, or this size has already triggered
        // or failed.
        if (!loadMoreEnabled || listener == null || noMore || data.isEmpty() || loadMoreCount == data.size()) {
            return;
        }
        // Recording the size before the call means repeated footer binds while scrolling don't
        // request the same page twice; e.g. at 20 items the request fires once, and the next fires
        // only after the size changes.
        loadMoreCount = data.size();
        footerView.showLoading();
        // Equals the index the next loaded item will take.
        final int position = data.size();
        // Posted so the listener runs after the current layout pass rather than inside
        // onBindViewHolder, where RecyclerView rejects adapter change notifications.
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                listener.onItemEvent(EVENT_LOAD_MORE, position, holder.itemView, null);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the layout manager present when the adapter is attached is handled; one set
        // afterwards gets no span lookup from here.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Headers and the footer span the whole row; each data item takes one column.
                    return type == TYPE_FOOTER || type <= TYPE_HEADER ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(ItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The staggered-grid counterpart sets full span on attach, when the item's layout params
        // exist.
        int type = holder.getItemViewType();
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if ((type == TYPE_FOOTER || type <= TYPE_HEADER) && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    // ============================== 头部 ==============================

    public void addHeaderView(View view) {
        // Appended after the existing headers, so all data positions shift by one.
        headers.add(view);
        notifyDataSetChanged();
    }

    /**
     * 只保留这一个头部
     */
    public void setHeaderView(View view) {
        headers.clear();
        addHeaderView(view);
    }

    // ============================== 数据 ==============================

    /**
     * 替换全部数据，并重新允许加载更多
     */
    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Reset so a new first page can trigger load more again even if its size equals the old
        // loadMoreCount.
        resetLoadMore();
        notifyDataSetChanged();
    }

    /**
     * 追加一条；传入集合时追加其全部元素
     */
    public void addData(Object item) {
        // A Collection argument is spread into its elements, so a list cannot be stored as a
        // single item through this method.
        if (item instanceof Collection) {
            addAll((Collection<?>) item);
        } else {
            data.add(item);
            notifyDataSetChanged();
        }
    }

    public void add(Object item) {
        addData(item);
    }

    public void addItem(Object item) {
        addData(item);
    }

    public void addAll(Collection<?> items) {
        // Null or empty input is ignored without a refresh.
        if (items != null && !items.isEmpty()) {
            data.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void insert(int position, Object item) {
        // position may equal the size to append; any other out-of-range index is ignored silently.
        if (position >= 0 && position <= data.size()) {
            data.add(position, item);
            notifyDataSetChanged();
        }
    }

    public void set(int position, Object item) {
        if (position >= 0 && position < data.size()) {
            data.set(position, item);
            // Only one item is notified; the header count is added to turn the data index into an
            // adapter position.
            notifyItemChanged(position + headers.size());
        }
    }

    public void remove(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        resetLoadMore();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    /**
     * 数据下标越界时返回null
     */
    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public Object getItemData(int position) {
        return getItem(position);
    }

    public List<Object> getData() {
        // Returns the live backing list, so callers who change it must call a notify method
        // themselves.
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    public int getCount() {
        return data.size();
    }

    // ============================== 加载更多 ==============================

    private void resetLoadMore() {
        noMore = false;
        loadMoreCount = -1;
        if (footerView != null) {
            footerView.showIdle();
        }
    }

    /**
     * Maps FooterView state constants to its show calls; any other value shows idle.
     */
    private void footer(int state) {
        if (footerView == null) {
            return;
        }
        if (state == FooterView.STATE_LOADING) {
            footerView.showLoading();
        } else if (state == FooterView.STATE_END) {
            footerView.showEnd();
        } else if (state == FooterView.STATE_ERROR) {
            footerView.showError();
        } else {
            footerView.showIdle();
        }
    }

    /**
     * 本页加载完成，可以继续加载
     */
    public void loadMoreComplete() {
        // loadMoreCount is left alone, so the next request still needs the data size to change,
        // normally through the page just added.
        noMore = false;
        footer(FooterView.STATE_IDLE);
    }

    /**
     * 没有更多数据，不再触发加载更多
     */
    public void loadMoreEnd() {
        noMore = true;
        footer(FooterView.STATE_END);
    }

    /**
     * 加载失败，数据量变化或重新设置数据后可再次触发
     */
    public void loadMoreFail() {
        // Storing the current size in loadMoreCount is what makes bindFooter skip until the size
        // changes or resetLoadMore runs.
        loadMoreCount = data.size();
        footer(FooterView.STATE_ERROR);
    }

    public void showLoadMore() {
        loadMoreComplete();
    }

    public void stopLoadMore() {
        loadMoreComplete();
    }

    /**
     * Only changes the footer view; no event fires and no load-more state changes.
     */
    public void showLoadingMore() {
        footer(FooterView.STATE_LOADING);
    }

    public void startLoadMore() {
        showLoadingMore();
    }

    public void showLoadEnd() {
        loadMoreEnd();
    }

    public void showNoMore() {
        loadMoreEnd();
    }

    public void showLoadError() {
        loadMoreFail();
    }
}
