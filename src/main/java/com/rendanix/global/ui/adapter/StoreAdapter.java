/*
 * Builds the shop home list from the shop's decoration components. setData keeps only published
 * components of types 1 to 8 and sorts them by order number. Each component type also serves as
 * the RecyclerView view type, so onCreateViewHolder and onBindViewHolder both pick the holder by
 * it. Positions run from an optional header, through the components or a single blank row when
 * emptyState is set, to an optional footer. Header, footer and blank rows use reserved view types
 * from 1000 up, and binding skips them. A tap on a title row reports one category id to both click
 * listeners.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.ui.widget.shophome.CouponViewHolder;
import com.rendanix.global.ui.widget.shophome.FooterViewHolder;
import com.rendanix.global.ui.widget.shophome.ImageBannerViewHolder;
import com.rendanix.global.ui.widget.shophome.ProductGridViewHolder;
import com.rendanix.global.ui.widget.shophome.RollBannerViewHolder;
import com.rendanix.global.ui.widget.shophome.ShopAdBannerHolder;
import com.rendanix.global.ui.widget.shophome.ShopProductListHolder;
import com.rendanix.global.ui.widget.shophome.ShopTitleHolder;
import com.rendanix.global.ui.widget.shophome.ShopVideoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The decorated shop home page: one row per published component of the shop, in the order the
 * shop set, each drawn by the holder of its component type, between optional header and footer
 * views. Tapping a title row opens the goods of its category.
 */
public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Component types, as the shop decoration sends them. */
    public static final int COMPONENT_TITLE = 1;
    public static final int COMPONENT_AD = 2;
    public static final int COMPONENT_IMAGES = 3;
    public static final int COMPONENT_ROLL_BANNER = 4;
    public static final int COMPONENT_COUPONS = 5;
    public static final int COMPONENT_GOODS_GRID = 6;
    public static final int COMPONENT_GOODS_LIST = 7;
    public static final int COMPONENT_VIDEO = 8;

    /**
     * The reserved types start at 1000, above every component type, so onBindViewHolder can
     * separate them from components with a single check against TYPE_HEADER.
     */
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_FOOTER = 1001;
    private static final int TYPE_EMPTY = 1002;

    private final Context context;
    private final long shopId;
    /**
     * Holds only published components of a known type, in orderNo order; an adapter position minus
     * headerCount() indexes into it.
     */
    private final List<ShopHomeListBean.DataBean.ComponentsBean> components = new ArrayList<>();
    private View headerView;
    private View footerView;
    /**
     * While true, the body is one blank row whatever the components are; setData sets it back to
     * false.
     */
    private boolean emptyState;
    /**
     * Both setOnItemClickListener and setOnStoreItemClickListener write this field, so the last
     * call wins.
     */
    private OnItemClickListener onItemClickListener;
    private OnCategoryClickListener onCategoryClickListener;

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    /**
     * Declares nothing beyond OnItemClickListener, and its setter stores into the same field.
     */
    public interface OnStoreItemClickListener extends OnItemClickListener {
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int categoryId);
    }

    public StoreAdapter(Context context, long shopId) {
        this.context = context;
        this.shopId = shopId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnStoreItemClickListener(OnStoreItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.onCategoryClickListener = listener;
    }

    public void addHeaderView(View view) {
        // Only one header is held, so a second call replaces the first view.
        headerView = view;
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    /**
     * Shows a blank page instead of the components, e.g. when the shop has not decorated one.
     */
    public void setEmptyState(boolean empty) {
        emptyState = empty;
        notifyDataSetChanged();
    }

    /**
     * Shows the published components of the answer, sorted by their order number.
     */
    public void setData(ShopHomeListBean bean) {
        // The list is cleared before it is filled, so a null bean or a bean without components
        // leaves an empty body.
        components.clear();
        if (bean != null && bean.data != null && bean.data.components != null) {
            for (ShopHomeListBean.DataBean.ComponentsBean component : bean.data.components) {
                // Unpublished components and types outside 1..8 are dropped here. An unknown type
                // would otherwise reach the default branch of onCreateViewHolder and be drawn as a
                // video.
                if (component.isPublished == 1 && isKnownType(component.componentType)) {
                    components.add(component);
                }
            }
            java.util.Collections.sort(components, new java.util.Comparator<ShopHomeListBean.DataBean.ComponentsBean>() {
                @Override
                public int compare(ShopHomeListBean.DataBean.ComponentsBean a, ShopHomeListBean.DataBean.ComponentsBean b) {
                    // Sorts ascending by orderNo: orders 3, 1, 2 come out as 1, 2, 3. Components
                    // with equal numbers keep their input order, because Collections.sort is
                    // stable.
                    return a.orderNo - b.orderNo;
                }
            });
        }
        // New data always ends the blank state, even when no component passed the filter.
        emptyState = false;
        notifyDataSetChanged();
    }

    private static boolean isKnownType(int type) {
        return type >= COMPONENT_TITLE && type <= COMPONENT_VIDEO;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // With a header, three components and a footer there are 1 + 3 + 1 = 5 rows. In the empty
        // state with a header and no footer there are 1 + 1 = 2 rows.
        int body = emptyState ? 1 : components.size();
        return headerCount() + body + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        int index = position - headerCount();
        if (emptyState) {
            // In the empty state only body index 0 is the blank row, and anything after it is the
            // footer.
            return index == 0 ? TYPE_EMPTY : TYPE_FOOTER;
        }
        // An index past the components means the footer: with a header and 3 components, position
        // 4 gives index 3, which is the footer.
        if (index >= components.size()) {
            return TYPE_FOOTER;
        }
        // The component's own type is returned as the view type.
        return components.get(index).componentType;
    }

    private View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new PlainHolder(headerView);
            case TYPE_FOOTER:
                // A footer view that was set is wrapped as it is; otherwise a footer holder with
                // its own inflated layout is created.
                return footerView != null ? new PlainHolder(footerView) : new FooterViewHolder(inflate(R.layout.core_shop_item_footer, parent));
            case TYPE_EMPTY:
                // The blank row is a plain empty View, so it is never bound.
                return new PlainHolder(new View(context));
            case COMPONENT_TITLE:
                return new ShopTitleHolder(inflate(R.layout.core_shop_item_title, parent), shopId);
            case COMPONENT_AD:
                return new ShopAdBannerHolder(inflate(R.layout.core_shop_item_ad, parent), shopId);
            case COMPONENT_IMAGES:
                return new ImageBannerViewHolder(inflate(R.layout.core_shop_item_images, parent), shopId, context);
            case COMPONENT_ROLL_BANNER:
                return new RollBannerViewHolder(inflate(R.layout.core_shop_item_roll, parent), context, shopId);
            case COMPONENT_COUPONS:
                return new CouponViewHolder(inflate(R.layout.core_shop_item_coupons, parent), context);
            case COMPONENT_GOODS_GRID:
                return new ProductGridViewHolder(context, inflate(R.layout.core_shop_item_grid, parent), shopId);
            case COMPONENT_GOODS_LIST:
                return new ShopProductListHolder(inflate(R.layout.core_shop_item_list, parent), context, shopId);
            // After the filter in setData, the only type left for this branch is COMPONENT_VIDEO.
            default:
                return new ShopVideoHolder(inflate(R.layout.core_shop_item_video, parent));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Header, footer and blank rows have no component, so they return before the components
        // list is indexed.
        if (type >= TYPE_HEADER) {
            return;
        }
        // The component index is the adapter position minus the header row.
        final ShopHomeListBean.DataBean.ComponentsBean component = components.get(position - headerCount());
        switch (type) {
            case COMPONENT_TITLE:
                ((ShopTitleHolder) holder).bind(context, component);
                // The listener is set again on every bind, so a recycled row reports the component
                // it shows now and not an earlier one.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both listeners receive the same id, and each is called only if it is
                        // set.
                        int categoryId = parseCategory(component);
                        if (onCategoryClickListener != null) {
                            onCategoryClickListener.onCategoryClick(categoryId);
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(categoryId);
                        }
                    }
                });
                break;
            case COMPONENT_AD:
                ((ShopAdBannerHolder) holder).bind(context, component);
                break;
            case COMPONENT_IMAGES:
                ((ImageBannerViewHolder) holder).bind(component);
                break;
            case COMPONENT_ROLL_BANNER:
                ((RollBannerViewHolder) holder).bindImages(component.imgs);
                break;
            case COMPONENT_COUPONS:
                ((CouponViewHolder) holder).setCoupons(component.coupons == null
                        ? new ArrayList<ShopHomeListBean.DataBean.ComponentsBean.CouponsBean>() : component.coupons);
                break;
            case COMPONENT_GOODS_GRID:
                ((ProductGridViewHolder) holder).bind(component);
                break;
            case COMPONENT_GOODS_LIST:
                ((ShopProductListHolder) holder).bind(component);
                break;
            default:
                ((ShopVideoHolder) holder).bind(component);
                break;
        }
    }

    /**
     * The goods category of a title row, or its component id when it names none.
     */
    private static int parseCategory(ShopHomeListBean.DataBean.ComponentsBean component) {
        try {
            // A null or non-numeric goodsCategory makes parseInt throw NumberFormatException, and
            // the catch then returns the component id instead.
            return Integer.parseInt(component.goodsCategory);
        } catch (NumberFormatException e) {
            return component.componentId;
        }
    }

    /**
     * Wraps the header, footer and blank views, which need no binding.
     */
    private static final class PlainHolder extends RecyclerView.ViewHolder {
        PlainHolder(View itemView) {
            super(itemView);
        }
    }
}
