/*
 * Vertical list with one row per country entry; each row has a full-width banner image above a
 * grid of that entry's children. Tapping the banner opens the product list for the entry's catId,
 * and tapping a grid image opens it for the child's catId. categories and subCategories are
 * parallel lists. Each row bind creates a CountryGridAdapter tied to the row index, and that
 * adapter reads subCategories at that index.
 */
package com.rendanix.weidian.ui.fragment.found;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.weidian.R;
import com.rendanix.weidian.bean.WDGoodsCategoriesTypeGetBean;
import com.rendanix.weidian.ui.activity.found.WDProductListActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * @Description: 国家View
 */
public class WDCountryView extends RelativeLayout {

    private View rootView;
    private LayoutInflater inflater;
    private ListView listView;
    private CountryListAdapter listAdapter;
    /**
     * Both lists start empty, so the list shows no rows until setData runs.
     */
    private List<WDGoodsCategoriesTypeGetBean.ChildCategoriesBeanX> categories = new ArrayList<>();
    private List<List<WDGoodsCategoriesTypeGetBean.ChildCategoriesBean>> subCategories = new ArrayList<>();
    private Context context;

    public WDCountryView(Context context, ClassifyFragment classifyFragment) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the constructor adds it as this layout's only child at the
        // end.
        rootView = inflater.inflate(R.layout.wd_view_country, null);
        rootView.setVisibility(VISIBLE);

        listView = (ListView) rootView.findViewById(R.id.wd_listView);
        OverScrollDecoratorHelper.setUpOverScroll(listView);
        listView.setFocusable(false);
        listAdapter = new CountryListAdapter();
        listView.setAdapter(listAdapter);
        addView(rootView);
    }

    public void setData(List<WDGoodsCategoriesTypeGetBean.ChildCategoriesBeanX> categories, List<List<WDGoodsCategoriesTypeGetBean.ChildCategoriesBean>> subCategories) {
        // Both lists are kept by reference. The notification rebuilds every visible row and its
        // grid.
        this.categories = categories;
        this.subCategories = subCategories;
        listAdapter.notifyDataSetChanged();
    }

    public void refresh() {
        this.listAdapter.notifyDataSetChanged();
    }

    private class CountryListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public WDGoodsCategoriesTypeGetBean.ChildCategoriesBeanX getCategory(int position) {
            return categories.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CountryListHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wd_item_counrty_list, parent, false);
                holder = new CountryListHolder();
                holder.gridView = (UnScrollGridView) convertView.findViewById(R.id.wd_noScrollGridView);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.wd_simpleDraweeView);
                // The banner size is set once, when a row is first inflated, and recycled rows
                // keep it. The banner is the full screen width by 30% of the screen height,
                // truncated by the cast; for example, a height of 1920 px gives 576 px.
                holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), (int) (ScreenUtils.getScreenHeight() * 0.3)));
                convertView.setTag(holder);

            } else {
                holder = (CountryListHolder) convertView.getTag();
            }

            // The banner's click listener is attached only when the entry has an image URL.
            if (!TextUtils.isEmpty(getCategory(position).imageUrl)) {
                ImageLoader.loadImage(holder.imageView, getCategory(position).imageUrl);

                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WDGoodsCategoriesTypeGetBean.ChildCategoriesBeanX classify = null;
                        try {
                            // The entry is read again at tap time. Any exception is printed and
                            // leaves classify null, and then no activity is started.
                            classify = getCategory(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (classify != null) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WDProductListActivity.class);
                            intent.putExtra("fCate", classify.catId);
                            getContext().startActivity(intent);
                        }

                    }
                });
            }

            // Each bind creates a new grid adapter tied to this row's index, so a recycled row
            // shows the grid for its new position.
            CountryGridAdapter gridAdapter = new CountryGridAdapter(position);
            holder.gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
            return convertView;
        }

        public class CountryListHolder {
            public UnScrollGridView gridView;
            public SimpleDraweeView imageView;
        }
    }

    private class CountryGridAdapter extends BaseAdapter {

        /**
         * This row's index into subCategories, fixed when the adapter is built. The position
         * parameters of the methods below shadow it.
         */
        private int position;

        public CountryGridAdapter(int position) {
            this.position = position;
        }

        @Override
        public int getCount() {
            // The number of cells is the number of children of this row's entry.
            return subCategories.get(position).size();
        }

        @Override
        public Object getItem(int position) {
            return getChildBean(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public WDGoodsCategoriesTypeGetBean.ChildCategoriesBean getChildBean(int position) {
            // Row index first, then cell index.
            return subCategories.get(this.position).get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            CountryGridHolder holder = null;
            if (convertView == null) {
                holder = new CountryGridHolder();
                // Inflated without a parent, so the layout params of the XML root are dropped. The
                // image size is set explicitly just below.
                convertView = inflater.inflate(R.layout.wd_item_country_grid, null, false);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.wd_simpleDraweeView);
                // Each cell image is a square a quarter of the screen width, using integer
                // division; for example, 1080 px gives 270 by 270.
                int width = ScreenUtils.getScreenWidth() / 4;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                holder.imageView.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (CountryGridHolder) convertView.getTag();
            }

            if (!TextUtils.isEmpty(getChildBean(position).imageUrl)) {
                ImageLoader.loadImage(holder.imageView, getChildBean(position).imageUrl);
            }

            // The listener is set on every bind so that a recycled cell opens the child at its
            // current position.
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WDGoodsCategoriesTypeGetBean.ChildCategoriesBean classify = null;
                    try {
                        // The field is qualified because the local position parameter shadows it.
                        // Any exception is printed and leaves classify null, and then no activity
                        // is started.
                        classify = subCategories.get(CountryGridAdapter.this.position).get(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (classify != null) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WDProductListActivity.class);
                        // Uses the same "fCate" key as the other taps, here carrying the child's
                        // catId.
                        intent.putExtra("fCate", classify.catId);
                        getContext().startActivity(intent);
                    }
                }
            });

            return convertView;
        }

        private class CountryGridHolder {
            SimpleDraweeView imageView;
        }

    }
}
