/*
 * Lists settlement products with an optional header and footer view, in one of two modes chosen
 * through setData. TYPE_PRODUCT_IMAGE collapses all products into one row bound by
 * WarehouseViewHolder, while TYPE_PRODUCT gives each product its own row bound by
 * SettleGoodsViewHolder. getItemCount and getItemViewType place the header at position 0 and the
 * footer at the last position, and onBindViewHolder shifts positions back by one when a header
 * exists. Every setter triggers a full refresh.
 */
package com.rendanix.global.ui.activity.offline.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.ui.activity.offline.settlement.SettleGoodsViewHolder;
import com.rendanix.global.ui.activity.offline.settlement.WarehouseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OfflineSettleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public because callers pass these two values to setData as the mode. They also serve as view
     * types, alongside the private header and footer types.
     */
    public static final int TYPE_PRODUCT_IMAGE = 3;

    public static final int TYPE_PRODUCT = 4;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Owned by the adapter; setData copies into it, so later changes to the caller's list are not
     * seen. The list passed to setData must be non-null.
     */
    private List<SettleAccountsBean.Product> products = new ArrayList<>();
    private Context context;
    private View headerView;
    private View footerView;

    /**
     * Handed to every product view holder on bind.
     */
    private String subtitle;

    // TYPE_PRODUCT_IMAGE shows all products in a single row, TYPE_PRODUCT one row per product
    private int mode = TYPE_PRODUCT_IMAGE;

    public OfflineSettleRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyDataSetChanged();
    }

    public void setData(int mode, List<SettleAccountsBean.Product> list) {
        this.mode = mode;
        products.clear();
        products.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_HEADER:
                // Header and footer holders wrap the views stored by the setters; the anonymous
                // subclass is needed because RecyclerView.ViewHolder is abstract.
                viewHolder = new RecyclerView.ViewHolder(headerView) {
                };
                break;
            case TYPE_PRODUCT_IMAGE: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_offline_product_image, viewGroup, false);
                viewHolder = new WarehouseViewHolder(context, view);
            }
            break;
            case TYPE_PRODUCT: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_offline_settle_product, viewGroup, false);
                viewHolder = new SettleGoodsViewHolder(context, view);
            }
            break;
            case TYPE_FOOTER:
                viewHolder = new RecyclerView.ViewHolder(footerView) {
                };
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (headerView != null) {
            // Turns the adapter position into a product index. With a header and three products in
            // TYPE_PRODUCT mode, positions 1 to 3 map to products 0 to 2.
            i--;
        }
        switch (viewHolder.getItemViewType()) {
            case TYPE_PRODUCT_IMAGE:
                // The single image row receives the whole product list, so the shifted index is
                // not used in this case.
                if (viewHolder instanceof WarehouseViewHolder) {
                    ((WarehouseViewHolder) viewHolder).bind(products, subtitle);
                }
                break;
            case TYPE_PRODUCT:
                if (viewHolder instanceof SettleGoodsViewHolder) {
                    ((SettleGoodsViewHolder) viewHolder).bind(products.get(i), i, subtitle);
                }
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // In TYPE_PRODUCT_IMAGE mode all products count as one row, even when the list is empty.
        // With a header, a footer and three products, this gives 5 in TYPE_PRODUCT mode and 3 in
        // TYPE_PRODUCT_IMAGE mode.
        int count = products.size();
        if (mode == TYPE_PRODUCT_IMAGE) {
            count = 1;
        }
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // The footer's position is taken from getItemCount, so it tracks the mode and the header.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (this.mode == TYPE_PRODUCT_IMAGE) {
            return TYPE_PRODUCT_IMAGE;
        }
        return TYPE_PRODUCT;
    }

    public void removeHeaderView() {
        this.headerView = null;
        notifyDataSetChanged();
    }
}
