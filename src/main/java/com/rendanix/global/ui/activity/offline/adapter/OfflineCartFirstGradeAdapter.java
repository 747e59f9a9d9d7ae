/*
 * A RecyclerView adapter for the offline shopping cart. It shows one row per shop cart group, then
 * one row per invalid product, with an optional header row first and an optional footer row last.
 * When an empty view is set, the group and product lists are cleared and a single empty row is
 * shown at position 0. Each data setter copies elements into a list the adapter owns, removes the
 * empty row and refreshes every row. The three listeners are only stored here and are handed to
 * each group holder when it is bound. The Javadoc on setEmptyView asks for it to be called before
 * setCartGroups, because it clears whatever data is already loaded.
 */
package com.rendanix.global.ui.activity.offline.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.ui.activity.offline.holder.CartGroupViewHolder;
import com.rendanix.global.ui.activity.offline.holder.InvalidProductViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @desction:线下购物车
 */
public class OfflineCartFirstGradeAdapter extends RecyclerView.Adapter {


    /**
     * Handed unchanged to every group row holder, which decides when to call it.
     */
    public interface OnRefreshListener {
        public void onRefresh();

    }

    /**
     * Handed unchanged to every group row holder, together with a position and a list of
     * sub-items.
     */
    public interface OnGroupChangeListener {
        public void onGroupChanged(int position, List subChilds);
    }

    /**
     * 所有动作的集合
     */
    public interface OnCartActionListener {
        public void onCartAction(String action, Long id, int count, String oldProperty);
    }

    /**
     * Owned by the adapter and refilled in place by setCartGroups, so this list object never
     * changes.
     */
    private List<NewCart.NewCartData.CartGroups> cartGroups = new ArrayList<>();
    /**
     * Rows for these products come after all group rows, so their list index is offset by
     * cartGroups.size() when binding.
     */
    private List<NewCart.NewCartData.InvalidProduct> invalidProducts = new ArrayList<>();
    private Context context;
    /**
     * These ids are returned by getItemViewType and matched in onCreateViewHolder; each row kind
     * needs a distinct value.
     */
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_INVALID = 2;
    private static final int TYPE_HEADER = 3;
    private static final int TYPE_FOOTER = 4;
    private static final int TYPE_EMPTY = 5;

    /**
     * Each of these views adds exactly one row to getItemCount while it is non-null.
     */
    private View headerView;
    private View footerView;
    private View emptyView;
    private OnGroupChangeListener groupListener;
    private OnRefreshListener refreshListener;
    private OnCartActionListener actionListener;


    public OfflineCartFirstGradeAdapter(Context context) {
        this.context = context;
    }

    /**
     * The empty row is stretched to fill the list in both directions and the footer is stretched
     * to full width. This runs every time the row is attached, so the externally supplied views
     * get these sizes whatever params they carried before.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View inflate = holder.itemView;
        ViewGroup.LayoutParams lp = inflate.getLayoutParams();
        int holderType = holder.getItemViewType();

        if (holderType == TYPE_EMPTY) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            inflate.setLayoutParams(lp);
        }

        if (holderType == TYPE_FOOTER) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            inflate.setLayoutParams(lp);
        }
    }

    /**
     * Passing null removes the header. A full refresh is used because every later position shifts
     * by one.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    /**
     * Clears the empty view so its row stops being counted, then copies the caller's elements in.
     * Later changes to the caller's list do not reach the adapter.
     */
    public void setCartGroups(List<NewCart.NewCartData.CartGroups> groups) {
        if (emptyView != null) {
            emptyView = null;
        }
        cartGroups.clear();
        cartGroups.addAll(groups);
        notifyDataSetChanged();
    }

    /**
     * 设置失效宝贝
     *
     * @param invalids
     */
    public void setInvalidProducts(List<NewCart.NewCartData.InvalidProduct> invalids) {
        if (emptyView != null) {
            emptyView = null;
        }
        invalidProducts.clear();
        invalidProducts.addAll(invalids);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_GROUP:
                View group = LayoutInflater.from(context).inflate(R.layout.item_offline_shop_group, parent, false);
                holder = new CartGroupViewHolder(context, group);
                break;
            case TYPE_INVALID:
                View item = LayoutInflater.from(context).inflate(R.layout.item_offline_invalid_products, parent, false);
                holder = new InvalidProductViewHolder(item);
                break;
            case TYPE_HEADER:
                // ViewHolder is abstract, so the supplied header, footer and empty views are
                // wrapped in empty anonymous subclasses.
                holder = new RecyclerView.ViewHolder(headerView) {
                };
                break;
            case TYPE_FOOTER:
                holder = new RecyclerView.ViewHolder(footerView) {
                };
                break;
            case TYPE_EMPTY:
                holder = new RecyclerView.ViewHolder(emptyView) {
                };
                break;
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Removes the header row from the position. For example, with a header present, position 3
        // maps to cartGroups index 2.
        int index = headerView != null ? position - 1 : position;
        switch (holder.getItemViewType()) {
            case TYPE_GROUP:
                if (holder instanceof CartGroupViewHolder) {
                    NewCart.NewCartData.CartGroups group = cartGroups.get(index);
                    CartGroupViewHolder groupHolder = (CartGroupViewHolder) holder;

                    groupHolder.bind(group);
                    // Listeners are reapplied on every bind, so a recycled holder always carries
                    // the adapter's current listeners.
                    groupHolder.setOnGroupChangeListener(groupListener);
                    groupHolder.setOnCartActionListener(actionListener);
                    groupHolder.setOnRefreshListener(refreshListener);
                }
                break;

            case TYPE_INVALID:
                //失效宝贝item
                if (holder instanceof InvalidProductViewHolder && invalidProducts.size() > 0) {
                    // Subtracts the group rows from the index. For example, with a header and 2
                    // groups, position 4 gives index 3 and invalid product 1.
                    NewCart.NewCartData.InvalidProduct invalid = invalidProducts.get(index - cartGroups.size());
                    InvalidProductViewHolder itemHolder = (InvalidProductViewHolder) holder;
                    itemHolder.bind(invalid);
                }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 2 groups, 1 invalid product, a header and a footer give 2 + 1 + 1 + 1 = 5
        // rows.
        int count = cartGroups.size() + invalidProducts.size();
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        if (emptyView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // The empty check runs before the header check, so at position 0 the empty row takes
        // precedence when both views are set.
        if (emptyView != null && position == 0) {
            return TYPE_EMPTY;
        }
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }

        // The footer always occupies the last position, computed from the current item count.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        if (position < cartGroups.size()) {
            return TYPE_GROUP;

        }


        // Positions after the group rows, up to groups plus invalid products, are typed as invalid
        // product rows.
        if (position >= cartGroups.size() && position <= cartGroups.size() + invalidProducts.size()) {
            return TYPE_INVALID;

        }

        return super.getItemViewType(position);

    }

    /**
     * Removes only the footer row and refreshes every row.
     */
    public void removeFooterView() {
        footerView = null;
        notifyDataSetChanged();
    }

    /**
     * 需要在setCartGroups执行之前调用
     *
     * @param emptyView
     */
    public void setEmptyView(View emptyView) {
        // Clears both lists, so only the empty row and any header or footer rows remain until new
        // data is set.
        this.emptyView = emptyView;
        cartGroups.clear();
        invalidProducts.clear();
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered here; the new listener reaches group holders the next time they are
     * bound.
     */
    public void setGroupListener(OnGroupChangeListener groupListener) {
        this.groupListener = groupListener;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setActionListener(OnCartActionListener actionListener) {
        this.actionListener = actionListener;
    }


}
