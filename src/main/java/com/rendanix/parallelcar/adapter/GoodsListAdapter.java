package com.rendanix.parallelcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.tools.recycler.BaseRecyclerAdapter;
import com.rendanix.tools.recycler.ItemHolder;
import com.rendanix.tools.recycler.OnItemEventListener;

/**
 * The car search list: one row layout, a load-more footer, and an empty view shown in place of
 * the rows while there are none.
 */
public class GoodsListAdapter extends BaseRecyclerAdapter {

    /**
     * Each empty view gets a view type of its own (-500 down to -899), so a holder of the one
     * before is not reused for it.
     */
    private int emptyType = -500;

    private View emptyView;

    public GoodsListAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    public void setItemEventListener(OnItemEventListener listener, boolean loadMoreEnabled, boolean clickEnabled, boolean longClickEnabled) {
        setItemListener(listener, loadMoreEnabled, clickEnabled, longClickEnabled);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        emptyType = emptyType <= -899 ? -500 : emptyType - 1;
        notifyDataSetChanged();
    }

    public void hideLoadMore() {
        stopLoadMore();
    }

    private boolean showsEmpty() {
        return emptyView != null && getDataCount() == 0;
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmpty() ? emptyType : super.getItemViewType(position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (showsEmpty() && viewType == emptyType) {
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            return new ItemHolder(emptyView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (!showsEmpty()) {
            super.onBindViewHolder(holder, position);
        }
    }
}
