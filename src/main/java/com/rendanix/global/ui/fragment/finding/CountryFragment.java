/*
 * Shows a list of theme rows for one selected category and a SortView of that category's
 * grandchildren, and sends taps on them back to a FindingFragment listener. refreshThemes stores
 * the category at once. After 500 ms a handler callback refreshes ThemeAdapter and rebuilds the
 * SortView. ThemeAdapter reads selectedCategory each time it draws. Each row binds a banner
 * through bindBanner and a non-scrolling grid backed by its own CategoryGridAdapter. Grid taps are
 * tracked and then go through onCategorySelected, which SortView also calls. Banner taps go to
 * onAdvertClick. onStop clears selectedCategory, so later redraws show no rows, and onDestroy
 * drops any pending refresh.
 */
package com.rendanix.global.ui.fragment.finding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.ui.widget.sortview.SortView;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

@Deprecated
public final class CountryFragment extends BaseFragment implements SortView.OnCategorySelectedListener {
    private View rootView;
    private CategoryBean.Category selectedCategory;
    /**
     * Receives category opens and banner clicks. It is null until setListener is called, and both
     * click paths do nothing while it is null.
     */
    private FindingFragment listener;
    private ThemeAdapter themeAdapter;
    /**
     * Bound to the looper of the thread that builds the fragment. refreshThemes posts to it and
     * onDestroy clears it.
     */
    private Handler handler = new Handler(Looper.myLooper());

    private SortView sortView;

    /**
     * Factory that puts an empty "tagType" string in the arguments and sets nothing else, so the
     * caller must still call setListener.
     */
    public static CountryFragment onRefresh() {
        CountryFragment countryFragment = new CountryFragment();
        Bundle args = new Bundle();
        args.putString("tagType", "");
        countryFragment.setArguments(args);
        return countryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept. If it still has a parent from an earlier
        // container, it is detached first, because Android will not add a view that already has a
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_finding_country, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * The category is stored at once, but the adapter and sort view change only after 500 ms. Two
     * calls within that window post two runnables, and both read the latest selectedCategory.
     */
    public void refreshThemes(CategoryBean.Category category) {
        selectedCategory = category;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (themeAdapter != null) {
                    themeAdapter.notifyDataSetChanged();
                }
                if (selectedCategory != null) {
                    // Flattens the grandchildren. For example, children A (leaves a1, a2) and B
                    // (leaf b1) give [a1, a2, b1]. Null children, or children with no child list,
                    // add nothing.
                    ArrayList<CategoryBean.Category> leftCategories = new ArrayList<CategoryBean.Category>();
                    for (CategoryBean.Category c : selectedCategory.childCategories) {
                        if (c != null && c.childCategories != null) {
                            for (CategoryBean.Category leafBean : c.childCategories) {
                                leftCategories.add(leafBean);
                            }
                        }
                    }


                    if (sortView != null) {
                        sortView.setCategories(CountryFragment.this, leftCategories);
                    }

                }
            }
        }, 500);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        sortView = (SortView) recycler.findView(R.id.sort_view);
        ListView listView = (ListView) recycler.findView(R.id.country_list_view);
        listView.setFocusable(false);

        // The adapter holds no data of its own and shows zero rows until refreshThemes sets
        // selectedCategory.
        themeAdapter = new ThemeAdapter();
        listView.setAdapter(themeAdapter);
    }

    @Override
    public void onCategorySelected(CategoryBean.Category item) {
        if (listener != null) {
            listener.openCategory(item, false);
        }
    }

    /**
     * One row per direct child of selectedCategory. Each row is a banner above a grid of that
     * child's own children.
     */
    private final class ThemeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedCategory != null ? selectedCategory.childCategories.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return selectedCategory != null ? selectedCategory.childCategories.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThemeHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_categroy_grid_country, parent, false);
                holder = new ThemeHolder();
                holder.gridView = (UnScrollGridView) convertView.findViewById(R.id.listview_item_gridview);
                holder.themeImage = (SimpleDraweeView) convertView.findViewById(R.id.img_country_theme);
                // The banner view is full screen width and 30% of screen height. On a 1920 px tall
                // screen that is 576 px.
                holder.themeImage.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(),
                        (int) (ScreenUtils.getScreenHeight() * 0.3)));
                convertView.setTag(holder);
            } else {
                holder = (ThemeHolder) convertView.getTag();
            }
            if (selectedCategory != null && selectedCategory.childCategories != null) {
                CategoryBean.Category category = selectedCategory.childCategories.get(position);
                bindBanner(category, holder.themeImage, position);

                // A new grid adapter is built on every bind, so a recycled row never keeps the
                // previous row's grid contents.
                CategoryGridAdapter adapter = new CategoryGridAdapter(category.childCategories);
                holder.gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            return convertView;
        }

        private final class ThemeHolder {
            UnScrollGridView gridView;
            SimpleDraweeView themeImage;
        }
    }

    private final class CategoryGridAdapter extends BaseAdapter {

        private ArrayList<CategoryBean.Category> categories;

        /**
         * Keeps the list reference it is given. A null list yields zero cells.
         */
        private CategoryGridAdapter(ArrayList<CategoryBean.Category> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories != null ? categories.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return categories != null ? categories.get(position) : null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Cells are square at a quarter of the screen width. A 1080 px wide screen gives 270 ×
            // 270 px.
            int size = ScreenUtils.getScreenWidth() / 4;
            CategoryHolder holder;
            if (convertView == null) {
                holder = new CategoryHolder();
                convertView = layoutInflater.inflate(R.layout.item_finding_country, null, false);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.gridview_item_button);
                holder.image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                convertView.setTag(holder);
            } else {
                holder = (CategoryHolder) convertView.getTag();
            }

            // The listener is replaced on every bind so that its captured position matches the
            // cell now shown in a recycled view.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryBean.Category category = categories.get(position);
                    //埋点
                    EventTracker.trackEvent(activity, "", "",
                            "", position + 1, "", category.catName, PageRoute.CATEGORY.getRouteCode(),
                            PageRoute.NATION.getRouteCode(), PageRoute.CATEGORY_SUBTAB.appendSubPath(category.catId));
                    //umeng
                    Analytics.onEvent(activity, "8_2_1");
                    // After the two tracking calls, the tap takes the same route as a SortView
                    // selection.
                    onCategorySelected(category);
                }
            });

            ImageLoader.load(holder.image, categories.get(position).imageUrl, size, size);
            return convertView;
        }

        private final class CategoryHolder {
            SimpleDraweeView image;
        }

    }

    /**
     * Builds an AdvertResult for each slide of the category, but attaches and loads only the first
     * one. With no slides it loads the category's own image. Null categories are ignored.
     */
    public void bindBanner(final CategoryBean.Category category, SimpleDraweeView bannerImage, final int position) {
        if (category == null) {
            return;
        }
        if (category.slid != null && category.slid.size() > 0) {
            ArrayList<AdvertResult> urls = new ArrayList<AdvertResult>();
            for (HomePageBean.SlidAdv ad : category.slid) {
                AdvertResult result = new AdvertResult();
                result.image = ad.adImg;
                // Each optional field is copied only past its length threshold: adUrl longer than
                // 2 characters, adName longer than 1, the others non-empty. Otherwise the
                // AdvertResult keeps its default.
                if (ad.adUrl != null && ad.adUrl.length() > 2) {
                    result.adUrl = ad.adUrl;
                }
                if (ad.productId != null && ad.productId.length() > 0) {
                    result.productId = ad.productId;
                }
                if (ad.adName != null && ad.adName.length() > 1) {
                    result.adName = ad.adName;
                }
                if (ad.pointType != null && ad.pointType.length() > 0) {
                    result.pointType = ad.pointType;
                }
                if (ad.searchWords != null && ad.searchWords.length() > 0) {
                    result.searchWords = ad.searchWords;
                }
                if (!NavigationHelper.isEmptyObject((Object) ad.isNav)) {
                    // isNav becomes true only for the exact string "1".
                    result.isNav = "1".equals(ad.isNav);
                }
                result.secKill = ad.secKill;
                if (!NavigationHelper.isEmptyObject((Object) ad.activityId)) {
                    result.activityId = ad.activityId;
                }
                urls.add(result);
            }
            // The click handler reads the advert from the view tag, so the tag must be set before
            // any click is possible.
            bannerImage.setTag(urls.get(0));
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() instanceof AdvertResult) {
                        AdvertResult result = (AdvertResult) view.getTag();
                        if (listener != null) {
                            listener.onAdvertClick(result, position);
                        }
                    }
                }
            });
            ImageLoader.setPlaceholder(bannerImage, R.mipmap.default_banner);
            // The image is requested at screen width by 180 dp, whatever the laid-out height is.
            ImageLoader.load(bannerImage, urls.get(0).image, ScreenUtils.getScreenWidth(),
                    ScreenUtils.dp2px(180.0F));
        } else {
            // Clearing the tag makes any click listener left on this recycled view by an earlier
            // bind find no AdvertResult and do nothing.
            bannerImage.setTag(null);
            ImageLoader.load(bannerImage, category.imageUrl, ScreenUtils.getScreenWidth(),
                    ScreenUtils.dp2px(180.0F));
        }
    }

    @Override
    public void onStop() {
        // With the category cleared, any later adapter refresh shows an empty list until
        // refreshThemes is called again.
        selectedCategory = null;
        super.onStop();
    }

    public void setListener(FindingFragment listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removes a pending refresh so it cannot run after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
