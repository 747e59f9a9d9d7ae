/*
 * Lists a shop's product categories, each as a title row over a grid of its subcategories, under a
 * header that links to all of the shop's goods. onStart shows loading and asks ShopSortPresenter
 * for the categories of shopId. showShopSort refills the categories list and refreshes
 * CommonAdapter, which calls onItemBound for each row. Every link opens SearchListFilterActivity
 * with the shop id and this page as referrer, adding shopCate for a category or subcategory.
 * initData must create the presenter before onStart runs.
 */
package com.rendanix.global.ui.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.product.shop.ChildBean;
import com.rendanix.global.manager.bean.product.shop.ShopSortBean;
import com.rendanix.global.manager.contract.ShopCallbacks;
import com.rendanix.global.manager.shop.presenter.ShopSortPresenter;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.tools.recycler.CommonAdapter;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情———商品分类
 */
public final class ShopSortFragment
        extends BaseFragment
        implements View.OnClickListener, ShopCallbacks.ShopSortListener, OnItemEventListener {

    private static final String ARG_EMPTY = "";

    private View rootView;
    private CommonAdapter sortAdapter;
    private ShopSortPresenter sortPresenter;
    private long shopId;
    /**
     * Filled only by showShopSort and read by position in onItemBound and its click handler.
     */
    private ArrayList<ShopSortBean.DataBean> categories = new ArrayList<>();

    /**
     * The "shopId" and "ref_page" keys must match the ones read back in initViews.
     */
    public static ShopSortFragment newInstance(long shopId, String refPage) {
        Bundle args = new Bundle();
        args.putLong("shopId", shopId);
        args.putString("ref_page", refPage);
        ShopSortFragment fragment = new ShopSortFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations and detached from its old parent
        // before being returned, since a view cannot be added to a second parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shop_sort, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        if (getArguments() != null) {
            shopId = getArguments().getLong("shopId");
            referrerPage = getArguments().getString("ref_page");
        }
        // The page view is reported with the category route and a sub-path built from the shop id.
        EventTracker.trackPageView(context, PageRoute.SHOP_DECORATE_CATEGORY.getRouteCode(),
                PageRoute.SHOP_DECORATE_CATEGORY.appendSubPath(String.valueOf(shopId)), referrerPage);
        setTitleWithColors("", R.mipmap.icon_back, R.color.white, R.color.color_3);

        // The header is inflated without a parent, and its all-goods text is handled by this
        // fragment's onClick.
        View layout_head = LayoutInflater.from(context).inflate(R.layout.layout_grid_head, null);
        TextView tv_allgoods = (TextView) layout_head.findViewById(R.id.tv_all_goods);
        tv_allgoods.setOnClickListener(this);

        sortAdapter = new CommonAdapter(context, categories, R.layout.item_shop_sort);
        sortAdapter.setOnItemEventListener(this, false, false, false);
        sortAdapter.setHeaderView(layout_head);

        RecyclerView recyclerView = (RecyclerView) recycler.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(sortAdapter);
    }

    @Override
    public void initData() {
        if (sortPresenter == null) {
            sortPresenter = new ShopSortPresenter(this, lifecycleBinder);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the page reloads the categories, and the loading
        // indicator is hidden by showShopSort, showShopSortError or completeShopSort.
        // sortPresenter is not null-checked, so initData must already have run.
        showLoading(false, "");
        sortPresenter.useShopId(shopId);
    }

    @Override
    public void onItemBound(CommonViewHolder viewHolder, final int position, int dataType) {
        UnScrollGridView gridView = (UnScrollGridView) viewHolder.findView(R.id.gridview);
        TextView title = (TextView) viewHolder.findView(R.id.tv_title);
        LinearLayout lineTitle = (LinearLayout) viewHolder.findView(R.id.line_title);
        // A fresh ChildAdapter is made on each bind because setChildItems appends; reusing one
        // adapter on a recycled row would mix the previous category's children into this one.
        ChildAdapter adapter = new ChildAdapter();
        gridView.setAdapter(adapter);
        title.setText(categories.get(position).name);
        adapter.setChildItems(categories.get(position).childList);

        //点击大类一级目录后的跳转列表事件
        lineTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is read at click time through the captured position, and cateId
                // becomes text by string concatenation.
                String shopCate_Id = categories.get(position).cateId + "";
                Intent intent = new Intent(activity, SearchListFilterActivity.class);
                intent.putExtra("shopId", String.valueOf(shopId));
                intent.putExtra("shopCate", shopCate_Id);
                intent.putExtra("ref_page", PageRoute.SHOP_DECORATE_CATEGORY.appendSubPath(String.valueOf(shopId)));
                activity.overridePendingTransition(R.anim.activity_goodslist_open, R.anim.activity_goodslist_close);
                activity.startActivity(intent);
                // The click is reported with a 1-based rank, e.g. the first row (position 0) is
                // sent as 1, together with the category id and the shop, category and search
                // routes.
                EventTracker.trackEvent(context,
                        "",
                        "",
                        "", position + 1, "", shopCate_Id,
                        PageRoute.SHOP_DECORATE.appendSubPath(String.valueOf(shopId)),
                        PageRoute.SHOP_DECORATE_CATEGORY.appendSubPath(String.valueOf(shopId)),
                        PageRoute.SEARCH_CATEGORY.appendSubPath(shopCate_Id));
            }
        });
    }

    @Override
    public void showShopSort(ShopSortBean bean) {
        hideLoading();
        // A null bean or null data leaves the current list and display unchanged.
        if (bean != null && bean.data != null) {
            categories.clear();
            categories.addAll(bean.data);
            sortAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showShopSortError(String error) {
        hideLoading();
        ToastUtils.show(getActivity(), error);
    }

    @Override
    public void completeShopSort() {
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        //全部商品列表点击事件
        if (v.getId() == R.id.tv_all_goods) {
            Intent intent = new Intent(context, SearchListFilterActivity.class);
            intent.putExtra("shopId", String.valueOf(shopId));
            intent.putExtra("ref_page", PageRoute.SHOP_DECORATE_CATEGORY.appendSubPath(String.valueOf(shopId)));
            startActivity(intent);
            Analytics.onEvent(context, "12_5_2");
        }
    }

    @Override
    public void onItemEvent(int type, int position, View itemView, Object data) {

    }

    /**
     * Grid adapter for one category's subcategories; onItemBound creates a new instance on each
     * row bind.
     */
    private class ChildAdapter extends BaseAdapter {

        private ArrayList<ChildBean> childItems = new ArrayList<>();

        /**
         * null resets to an empty list; otherwise the items are appended to whatever is already
         * held, and then the grid is redrawn.
         */
        private void setChildItems(List<ChildBean> temp) {
            if (temp == null) {
                childItems = new ArrayList<>();
            } else {
                childItems.addAll(temp);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return childItems.size();
        }

        @Override
        public Object getItem(int position) {
            return childItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id identifies an item only while the list is
            // unchanged.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SortItemHolder holder;
            // View-holder reuse: a new cell is inflated only when no recycled view is given, and
            // its holder is stored in the tag for later binds.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_grid, parent, false);
                holder = new SortItemHolder();

                holder.titleView = (TextView) convertView.findViewById(R.id.tv_sort_name);
                convertView.setTag(holder);
            } else {
                holder = (SortItemHolder) convertView.getTag();
            }

            holder.titleView.setText(childItems.get(position).name);

            //二级目录点击跳转事件
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SearchListFilterActivity.class);
                    intent.putExtra("shopId", String.valueOf(shopId));
                    intent.putExtra("shopCate", String.valueOf(childItems.get(position).cateId));
                    intent.putExtra("ref_page", PageRoute.SHOP_DECORATE_CATEGORY.appendSubPath(String.valueOf(shopId)));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a grid cell's name TextView so getView skips findViewById on recycled views.
     */
    private class SortItemHolder {
        TextView titleView;
    }
}
